/*
 * Builds an NV21 array from a camera Image. The Y plane is copied whole, then the chroma planes at
 * half resolution with V bytes before U. Each plane is read through its own row and pixel strides.
 */
package unnamed;

import android.media.Image;

import java.nio.ByteBuffer;

/** Copies a YUV_420_888 camera image into an NV21 array (Y, then V and U interleaved). */
final class YuvConverter {

    static byte[] imageToNv21(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // For 640x480 this is 460800 bytes: 307200 of Y from offset 0, then 76800 VU pairs from
        // offset 307200.
        byte[] nv21 = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        copyPlane(planes[0], width, height, nv21, 0, 1);
        copyPlane(planes[2], width / 2, height / 2, nv21, width * height, 2);
        copyPlane(planes[1], width / 2, height / 2, nv21, width * height + 1, 2);
        return nv21;
    }

    private static void copyPlane(Image.Plane plane, int width, int height, byte[] out, int offset, int step) {
        ByteBuffer buffer = plane.getBuffer();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // The strides let this read planes whose rows are padded or whose chroma bytes are
                // interleaved.
                out[offset] = buffer.get(row * rowStride + col * pixelStride);
                offset += step;
            }
        }
    }
}
