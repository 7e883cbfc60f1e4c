/*
 * Builds a dialog from one fixed layout. Callers set the Builder's public fields, and create()
 * inflates the layout, fills the title, the two buttons and the message, then returns the dialog
 * without showing it. A button is hidden when its text is null or empty. Its listener receives the
 * dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. The click handlers only forward to the listener
 * and never dismiss the dialog, so the listener has to do that.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.scanner.R;

public final class CustomDialog extends Dialog {

    /**
     * Protected, so callers obtain instances through Builder.create().
     */
    protected CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Fields are read only inside create(), so changes made after create() do not reach an
     * existing dialog.
     */
    public static final class Builder {
        private Context context;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public String title;
        public String positiveText;
        public String negativeText;
        public String message;

        public Builder(Context context) {
            this.context = context;
        }

        public final CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Declared final so the anonymous click handlers can pass this dialog to the
            // listeners.
            final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
            View layout = inflater.inflate(R.layout.custom_dialog_layout, null);

            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            // set the dialog title
            ((TextView) layout.findViewById(R.id.textview_custom_dialog_title_id))
                    .setText(title);
            // set the confirm button

            if (!TextUtils.isEmpty(positiveText)) {
                ((Button) layout.findViewById(R.id.button_custom_dialog_ok_id))
                .setText(positiveText);
                // With text but no listener, the button stays visible and a click does nothing.
                if (positiveListener != null) {
                    layout.findViewById(R.id.button_custom_dialog_ok_id)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    positiveListener.onClick(dialog,
                                                    DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.button_custom_dialog_ok_id).setVisibility(View.GONE);
            }
            // set the cancel button
            if (!TextUtils.isEmpty(negativeText)) {
                ((Button) layout.findViewById(R.id.button_custom_dialog_cancel_id))
                .setText(negativeText);
                if (negativeListener != null) {
                    layout.findViewById(R.id.button_custom_dialog_cancel_id).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                // A missing cancel text hides the button. A null message, checked next, leaves the
                // layout's own content text in place.
                layout.findViewById(R.id.button_custom_dialog_cancel_id).setVisibility(View.GONE);
            }
            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.textview_custom_dialog_content_id))
                        .setText(message);
            }

            dialog.setContentView(layout);
            return dialog;
        }
    }
}
