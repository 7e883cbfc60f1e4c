/*
 * Builds an AF/AE metering square around a touch point, in sensor coordinates. The
 * PreviewTransform carries the touch into sensor space, a square sized from the sensor width is
 * centred on it and clamped inside sensorBounds, and the result gets the maximum weight.
 * sensorBounds and transform must be assigned before the first call.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.params.MeteringRectangle;

/**
 * 测光区域[MeteringRectangle]计算器
 */
public final class MeteringRegionCalculator {
    private float touchX;
    private float touchY;
    public Rect sensorBounds;
    public PreviewTransform transform;
    /**
     * Every call reuses this Rect, and each MeteringRectangle is built from its current values.
     */
    private Rect meteringBounds = new Rect();
    private static final int METERING_WEIGHT_MAX = 1000;

    /**
     * With a sensor 4000 pixels wide, large gives an 800 square and otherwise a 1000 square.
     */
    public final MeteringRectangle createMeteringRectangle(float x, float y, boolean large) {
        this.touchX = x;
        this.touchY = y;
        if (large){
            return buildRectangle(sensorBounds.width() / 5, METERING_WEIGHT_MAX); // 测光区域，约20%sensor宽度
        }else {
            return buildRectangle(sensorBounds.width() / 4, METERING_WEIGHT_MAX); // 测光区域，约25%sensor宽度
        }
    }

    private MeteringRectangle buildRectangle(int size, int weight) {
        int halfSize = size / 2;
        // 先把触摸点换算到sensor坐标系，再以它为中心取边长size的正方形
        RectF touch = transform.mapRect(new RectF(touchX, touchY, touchX, touchY));
        // Keeps the whole square inside sensorBounds, e.g. sensor x 100 with size 800 gives left 0
        // rather than -300.
        int left = clamp(Math.round(touch.centerX()) - halfSize, sensorBounds.left, sensorBounds.right - size);
        int top = clamp(Math.round(touch.centerY()) - halfSize, sensorBounds.top, sensorBounds.bottom - size);
        // 分别从左边、顶边 加上size的边长获取到右边、底部坐标
        RectF rectF = new RectF(left, top, left + size, top + size);
        applyRect(rectF);
        return new MeteringRectangle(meteringBounds, METERING_WEIGHT_MAX);
    }

    private void applyRect(RectF rectF) {
        this.meteringBounds.left = Math.round(rectF.left);
        this.meteringBounds.top = Math.round(rectF.top);
        this.meteringBounds.right = Math.round(rectF.right);
        this.meteringBounds.bottom = Math.round(rectF.bottom);
    }

    /**
     * max is tested first, so when max is below min, any value above max comes back as max.
     */
    private static int clamp(int value, int min, int max) {
        if (value > max) {
            return max;
        } else if (value < min) {
            return min;
        } else {
            return value;
        }
    }
}
