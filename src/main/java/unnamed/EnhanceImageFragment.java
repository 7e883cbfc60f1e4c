/*
 * Abstract base for image-enhancement screens. It inflates the layout given by getLayoutId, keeps
 * the root view, runs initView, configures loadingDialog and then runs initData. Subclasses
 * implement selection, processing, paths and scan-result handling through the abstract methods.
 * Other code reads the image list and the view model through the final getters.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.browser.scanner.ai.model.ImageProcessModel;
import com.qihoo.browser.scanner.viewmodel.EnhanceImageViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片增强页面的Fragment基类
 */
public abstract class EnhanceImageFragment extends Fragment {

    protected View rootView;
    protected EnhanceImageViewModel viewModel;
    /**
     * onViewCreated calls methods on this dialog right after initView returns, so a subclass must
     * assign it by then.
     */
    public LoadingDialog loadingDialog;
    public int selectedCount = 0;
    public int processedCount = 0;
    protected boolean isEditing = false;
    /**
     * getImageModels returns this same list, so changes made by callers show up here.
     */
    public ArrayList<ImageProcessModel> imageModels = new ArrayList();
    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

    protected abstract void initData();

    public final List<ImageProcessModel> getImageModels() {
        return this.imageModels;
    }

    public abstract void finishProcess();

    public abstract void resetState();

    public abstract void updateSelection(int selectedCount, boolean isEditMode, ArrayList<String> selectedPaths);

    public abstract void loadData();
    
    public abstract void setScanResult(ScanDocumentBean ds);

    public abstract void setPaths(ArrayList<String> paths);

    public abstract void setProcessing(boolean processing);

    public abstract boolean isProcessing();

    public abstract int getCurrentIndex();

    public abstract String getTitle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to its
        // container.
        return inflater.inflate(this.getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.rootView = view;
        this.initView(view);
        // The dialog can be closed neither by the back key nor by a touch outside it.
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.initData();
    }

    public final EnhanceImageViewModel getViewModel() {
        return this.viewModel;
    }
}
