/*
 * A base class for alert popups: a subclass supplies the layout resource, and init inflates it and
 * wires the shared close and submit button ids. The close button only dismisses the PopWindow,
 * while the submit button dismisses it and then calls the optional SureListener. The order of
 * calls matters: construct, call init, then setPopWindow before any click.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.scanner.R;

/**
 * 警告类弹窗布局的基类
 * <p/>
 * 各种警告类弹窗应继承本类
 */
public abstract class BaseAlertView extends RelativeLayout implements View.OnClickListener, PopupContent {
    private Context context;
    private PopWindow popWindow;

    /**
     * 取消按钮
     */
    protected View closeButton;
    /**
     * 确认按钮
     */
    protected TextView submitButton;
    /**
     * 点击确认的回调
     */
    private SureListener sureListener;

    /**
     * The constructor inflates nothing; the subclass or caller must call init afterwards, or the
     * view stays empty and the button fields stay null.
     */
    public BaseAlertView(Context context) {
        super(context);
    }

    public final void init(Context context) {
        this.context = context;
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Every subclass layout must contain views with the ids alert_close_btn and
        // alert_submit_btn, because they are looked up right after inflation and used without a
        // null check.
        inflater.inflate(getLayoutResid(), this);

        if (isInEditMode()) {
            return;
        }
        closeButton = findViewById(R.id.alert_close_btn);
        submitButton = findViewById(R.id.alert_submit_btn);

        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * 获取布局文件
     */
    protected abstract int getLayoutResid();

    @Override
    public void setPopWindow(PopWindow popWindow) {
        this.popWindow = popWindow;
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.alert_close_btn) {
            popWindow.dismiss();
        } else if (id == R.id.alert_submit_btn) {
            // The popup is dismissed before the listener runs, so any onSure callback happens
            // after the window has started to close; with no listener set, submit just closes it.
            popWindow.dismiss();

            if (sureListener != null) {
                sureListener.onSure();
            }
        }
    }

    /**
     * 点击确认的回调
     */
    public interface SureListener {
        void onSure();
    }
}
