/*
 * A popup view that inflates the appeal layout into itself and wires its close and submit buttons
 * to dismiss the surrounding PopWindow. The owner must pass the window through setPopWindow before
 * either button can be clicked, because onClick calls it directly.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.browser.scanner.R;

/**
 * 申诉窗口
 */
public final class AppealView extends RelativeLayout implements View.OnClickListener, PopupContent {
    private Context context;
    private PopWindow popWindow;

    protected View closeButton, submitButton;

    public AppealView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.appeal_layout, this);

        // In the layout editor the buttons are not looked up, so no click listeners are wired
        // there.
        if (isInEditMode()) {
            return;
        }

        closeButton = findViewById(R.id.appeal_close_btn);
        submitButton = findViewById(R.id.appeal_submit_btn);

        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public final void setPopWindow(PopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    public final void onClick(View v) {
        // Both branches only dismiss the popup; the submit branch sends nothing and has no
        // callback.
        int id = v.getId();
        if (id == R.id.appeal_close_btn) {
            // 关闭
            popWindow.dismiss();
        } else if (id == R.id.appeal_submit_btn) {
            // 提交
            popWindow.dismiss();
        }
    }
}
