/*
 * Wraps a PopupContent view in a dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/** A plain dialog around a PopupContent view. */
public final class PopWindow extends Dialog {

    private PopWindow(Activity activity) {
        super(activity);
    }

    public static <T extends View & PopupContent> PopWindow show(Activity activity, T content) {
        PopWindow window = new PopWindow(activity);
        window.setContentView(content);
        // The content gets the window before show, so it can dismiss it.
        content.setPopWindow(window);
        window.show();
        return window;
    }
}
