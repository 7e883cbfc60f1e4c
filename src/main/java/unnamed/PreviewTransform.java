/*
 * Builds one Matrix that maps coordinates on the preview view to the camera sensor's active array.
 * The constructor mirrors for a front lens, rotates by the negative sensor orientation, and then
 * stretches the rotated preview bounds onto the active array. mapRect applies the finished matrix.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;

/**
 * 坐标转换，x,y 在预览控件上的位置 换算为sensor坐标系中的位置
 */
public final class PreviewTransform {
    private RectF sensorRect;
    // 用作坐标转换的矩阵
    private final Matrix transform;

    public PreviewTransform(CameraCharacteristics characteristics, RectF previewRect) {
        if (previewRect.width() == 0 || previewRect.height() == 0) {
            throw new IllegalArgumentException("previewRect");
        }
        Rect activeArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        int sensorOrientation = null == orientation ? 90 : orientation; // 为null时默认90

        Matrix matrix = new Matrix();
        sensorRect = new RectF(activeArraySize);

        // Compute transformation matrix
        Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
        boolean mirror =
                (null != lensFacing) && (lensFacing == CameraCharacteristics.LENS_FACING_FRONT);

        matrix.setScale(mirror ?
                -1 :
                1, 1);
        matrix.postRotate(-sensorOrientation);
        // mapRect(RectF) works in place, so the caller's previewRect is overwritten with its
        // rotated bounds. For example, 1080x1920 at orientation 90 becomes x 0..1920 and y
        // -1080..0.
        matrix.mapRect(previewRect);

        Matrix transform = new Matrix();
        // FILL scales each axis on its own, so the preview centre (540, 960) lands on the centre
        // (2000, 1500) of a 4000x3000 array.
        transform.setRectToRect(previewRect, sensorRect, Matrix.ScaleToFit.FILL);

        // 先镜像、旋转，再拉伸到sensor区域
        matrix.setConcat(transform, matrix);

        // 此矩阵把预览上的坐标映射到**传感器坐标系**
        this.transform = matrix;
    }

    /**
     * 把x,y坐标点对应的Rect转换为sensor矩阵坐标系
     */
    public final RectF mapRect(RectF rectF) {
        RectF r = new RectF();
        transform.mapRect(r, rectF);
        return r;
    }
}
