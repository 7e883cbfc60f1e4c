/*
 * Tracks whether a camera frame is bright by averaging every 20th byte of its YUV data and
 * comparing the average with a threshold of 100. The average and the flag are static, so all
 * callers share one state.
 */
package unnamed;

/**
 * 光线亮度监测辅助类
 */

public final class BrightnessDetector {
    //图像平均亮度
    static int averageBrightness;

    // 平均亮度阈值，如果整体图像的light值高于阈值，则光线较强
    private static int threshold = 100;

    private static boolean bright = true; //标记光线是否较强

    public static boolean updateBrightness(byte[] yuvData) {
        // An empty frame keeps the previous average and re-evaluates it.
        if (yuvData.length == 0) {
            return evaluateDarkState();
        }
        //图像的亮度
        long totalBrightness = 0;
        long count = 0;

        // Sampling every 20th byte of a 100-byte frame reads indices 0 to 80, which is 5 samples.
        // Any non-empty frame gives at least one sample, so the division below never divides by
        // zero.
        for (int i = 0; i < yuvData.length; i += 20) {
            int luma = yuvData[i] & 0xff;
            totalBrightness += luma;
            count++;
        }

        averageBrightness = (int) (totalBrightness / count);
        return evaluateDarkState();
    }

    private static boolean evaluateDarkState() {
        // An average exactly equal to the threshold changes neither branch, so the previous state
        // is kept.
        if (averageBrightness > threshold) {
            if (!bright) {
                bright = true;
            }
        }
        if (averageBrightness < threshold) {
            if (bright) {
                bright = false;
            }
        }
        return bright;
    }

}
