// Stand-in for the native document cropper with its on-device models (no model runtime is served
// here). The mask calls check that the model file exists and then mark the bright document
// against its darker background from the bitmap itself; the crop calls do the real perspective
// warp of the corners onto a rectangle.
package com.me.pqpo.smartcropperlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import java.io.File;

public class SmartCropper {
    /** Side of the segmentation model's input, in which the remap's edge points are given. */
    private static final int SEG_SIZE = 288;

    /** The quad model's mask of the bitmap: 1 for document pixels, 0 for the background. */
    public static byte[] a(Bitmap bitmap, String modelPath) {
        return mask(bitmap, modelPath);
    }

    /** The segmentation model's mask of the bitmap: 1 for document pixels, 0 for background. */
    public static byte[] b(Bitmap bitmap, String modelPath) {
        return mask(bitmap, modelPath);
    }

    /** Prepares the remap for an output of that ratio and size; the warp here needs nothing. */
    public static void a(float ratio, int width, int height) {
    }

    /** The document inside the bitmap's four corners (tl, tr, br, bl), warped to a rectangle. */
    public static Bitmap a(Bitmap bitmap, PointF[] corners) {
        float width = (distance(corners[0], corners[1]) + distance(corners[3], corners[2])) / 2;
        float height = (distance(corners[0], corners[3]) + distance(corners[1], corners[2])) / 2;
        return warp(bitmap, corners, Math.round(width), Math.round(height));
    }

    /**
     * The document whose edge points (in the segmentation input's space, (-1, -1) for padding)
     * outline it, warped to width x height.
     */
    public static Bitmap b(Bitmap bitmap, PointF[] edgePoints, int width, int height) {
        PointF tl = null, tr = null, br = null, bl = null;
        for (PointF p : edgePoints) {
            if (p.x < 0 || p.y < 0) continue;
            if (tl == null || p.x + p.y < tl.x + tl.y) tl = p;
            if (br == null || p.x + p.y > br.x + br.y) br = p;
            if (tr == null || p.x - p.y > tr.x - tr.y) tr = p;
            if (bl == null || p.x - p.y < bl.x - bl.y) bl = p;
        }
        if (tl == null) return null;
        float sx = bitmap.getWidth() / (float) SEG_SIZE, sy = bitmap.getHeight() / (float) SEG_SIZE;
        PointF[] corners = {new PointF(tl.x * sx, tl.y * sy), new PointF(tr.x * sx, tr.y * sy),
                new PointF(br.x * sx, br.y * sy), new PointF(bl.x * sx, bl.y * sy)};
        return warp(bitmap, corners, width, height);
    }

    private static byte[] mask(Bitmap bitmap, String modelPath) {
        if (!new File(modelPath).isFile()) throw new IllegalStateException("no model at " + modelPath);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int min = 255, max = 0;
        int[] luma = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            luma[i] = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            min = Math.min(min, luma[i]);
            max = Math.max(max, luma[i]);
        }
        int threshold = (min + max) / 2;
        byte[] out = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) out[i] = (byte) (max > min && luma[i] > threshold ? 1 : 0);
        return out;
    }

    private static Bitmap warp(Bitmap bitmap, PointF[] corners, int width, int height) {
        if (width <= 0 || height <= 0) return null;
        float[] src = {corners[0].x, corners[0].y, corners[1].x, corners[1].y,
                corners[2].x, corners[2].y, corners[3].x, corners[3].y};
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        if (!matrix.setPolyToPoly(src, 0, dst, 0, 4)) return null;
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    private static float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }
}
