package unnamed;

import android.content.Context;

public final class ResourceUtils {
    /**
     * The callee takes name before defType, the reverse of this method's parameters.
     */
    public static int getResourceIdentifier(Context context, String defType, String name) {
        return StatusBarUtils3.getIdentifier(context, name, defType, context.getPackageName());
    }
}
