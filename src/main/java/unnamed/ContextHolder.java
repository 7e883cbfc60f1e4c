package unnamed;

import android.content.Context;

/** The application context that CameraController keeps for the camera classes. */
final class ContextHolder {
    static Context appContext;
}
