package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

/** Picks the camera's output size for a format that is closest in area to a target. */
final class CameraSizeSelector {

    /** The target itself when the camera lists no sizes for the format. */
    static Size selectSize(CameraCharacteristics characteristics, int format, Size target) {
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map == null ? null : map.getOutputSizes(format);
        if (sizes == null || sizes.length == 0) return target;
        Size best = sizes[0];
        long want = (long) target.getWidth() * target.getHeight();
        for (Size size : sizes) {
            if (Math.abs((long) size.getWidth() * size.getHeight() - want) < Math.abs((long) best.getWidth() * best.getHeight() - want)) {
                best = size;
            }
        }
        return best;
    }
}
