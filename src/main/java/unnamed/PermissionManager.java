/*
 * Collects the names of all public fields of Manifest.permission into a set by reflection when an
 * instance is constructed. initialize only forwards to AppInitializer.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionManager {
    private static final String TAG = "bda";

    private final Set<String> allowedSet;
    private final Set<String> permissionNames;
    private final List<WeakReference<Object>> contextRefs;
    private static PermissionManager instance;


    /**
     * The enable argument is ignored; AppInitializer always gets true.
     */
    public static void initialize(Context appContext, boolean enable) {
        AppInitializer.init(appContext, true);
    }

    private PermissionManager() {
        allowedSet = new HashSet<>(1);
        permissionNames = new HashSet<>(1);
        contextRefs = new ArrayList<>(1);
        loadPermissions();
    }


    /**
     * Called from the constructor, so the set is filled before the instance is used.
     */
    private synchronized void loadPermissions() {
        // getFields returns the public static String constants, whose values are the permission
        // strings.
        for (Field field : Manifest.permission.class.getFields()) {
            String permission = null;
            try {
                // Field.get ignores its argument for static fields, so the object passed does not
                // matter.
                permission = (String) field.get("");
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Could not access field", e);
            }
            // If access failed, null is added to the set.
            permissionNames.add(permission);
        }
    }

}
