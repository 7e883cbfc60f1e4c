/*
 * Base fragment that inflates the layout given by getLayoutId without attaching it, then in
 * onViewCreated keeps the root view and calls initView before initData. Because of that order,
 * initData can use any views that initView has looked up.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基础Fragment：加载布局后初始化视图和数据
 */
public abstract class SimpleFragment extends Fragment {
    protected View rootView;

    
    protected abstract void initView(View view);

    
    protected abstract int getLayoutId();
    
    protected abstract void initData();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.rootView = view;
        initView(view);
        initData();
    }
}
