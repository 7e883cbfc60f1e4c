/*
 * Describes which camera to open as a set of requirements, and only the lens-facing ones are read.
 * getLensFacing reduces them to one facing string. selectCameraId walks the camera ids in the
 * manager's order and returns the first id whose LENS_FACING matches.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * 设计为不可变类，每次设置，更新等都必须使用Builder实例实现
 */
public final class CameraSelector implements CameraRequirement {
    // 默认对象
    public final static CameraSelector BACK_CAMERA =
            new Builder().addLensFacing(CameraCharacteristics.LENS_FACING_BACK + "").build();
    public final static CameraSelector FRONT_CAMERA =
            new Builder().addLensFacing(CameraCharacteristics.LENS_FACING_FRONT + "").build();
    private LinkedHashSet<CameraRequirement> requirements;

    CameraSelector(LinkedHashSet<CameraRequirement> requirements) {
        this.requirements = requirements;
    }

    /**
     * Returns null when no facing is required. Repeating the same facing is allowed, but two
     * different facings throw IllegalStateException.
     */
    public final String getLensFacing() {
        String lensDirection = null;
        Iterator<CameraRequirement> iterator = this.requirements.iterator();

        while (iterator.hasNext()) {
            CameraRequirement cameraRequirement = iterator.next();
            if (cameraRequirement instanceof LensFacingRequirement) {
                String nextDirection = ((LensFacingRequirement) cameraRequirement).lensFacing;
                if (lensDirection == null) {
                    lensDirection = nextDirection;
                } else if (!lensDirection.equals(nextDirection)) {
                    throw new IllegalStateException("Multiple conflicting lens facing requirements exist.");
                }
            }
        }
        return lensDirection;
    }

    /**
     * The id of the first camera whose LENS_FACING is the required facing (any camera without a
     * facing requirement).
     */
    public final String selectCameraId(CameraManager manager) throws CameraAccessException {
        String lensFacing = getLensFacing();
        for (String id : manager.getCameraIdList()) {
            Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            // Facings are compared as text, so BACK_CAMERA's "1" matches a camera whose
            // LENS_FACING is 1. With no requirement, the first listed id wins.
            if (lensFacing == null || String.valueOf(facing).equals(lensFacing)) {
                return id;
            }
        }
        // Reached when the list is empty or no camera matches; the message names the facing that
        // was wanted.
        throw new CameraAccessException(CameraAccessException.CAMERA_ERROR, "No camera faces " + lensFacing);
    }

    public final static class Builder {
        /**
         * The set keeps insertion order, so conflicts are reported against the first facing added.
         */
        private final LinkedHashSet<CameraRequirement> requirements = new LinkedHashSet<>();

        public final Builder addLensFacing(String lensFacing) {
            this.requirements.add(new LensFacingRequirement(lensFacing));
            return this;
        }

        public final CameraSelector build() {
            return new CameraSelector(this.requirements);
        }
    }

}
