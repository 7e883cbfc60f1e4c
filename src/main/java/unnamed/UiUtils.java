package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Toast;

public class UiUtils {
	@SuppressWarnings("unused")
	private static final String TAG = "bhs";
	private static Toast toast;
	private static TypedValue typedValue = new TypedValue();

	public static int dpToPx(Context context, float dp) {
		// With density 2.0, 420 dp gives 420 × 2.0 + 0.5 = 840.5, which truncates to 840. The +0.5
		// rounds positive values to the nearest pixel.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
	}
	private static int lastState;
	private static int pendingCount;
	private static int displayMode;
	private static final String SHORTCUT_COLUMNS[] = new String[]{"_id", "title", "intent"};
}
