/*
 * Loads, scales, rotates, crops, blurs, compresses and saves Android bitmaps through static
 * helpers. Most loaders run two passes. A bounds-only pass fills the options' outWidth and
 * outHeight, an integer inSampleSize is derived from the longer side, and the same options are
 * passed again for the real decode. compressImageFile and compressImageToWidth also read the EXIF
 * orientation, redraw the decoded bitmap through a matrix built from it, and re-encode the result
 * as JPEG at falling quality until it fits a kilobyte budget. File streams come from MediaFiles.
 * The rotation helpers rotateByExif and rotateInternal can recycle the bitmap they receive.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtil {
    public static long maxBytes = 4 * 1000 * 1024; //4M

    private static long cachedLength = -1;

    /**
     * 根据文件路径读取图片，返回RGB565类型的图片以减小内存占用
     *
     * @param realFilePath 图片路径
     */
    public static Bitmap decodeRgb565(String realFilePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        // RGB_565 keeps two bytes per pixel and no alpha, so a 1000x1000 image takes about 2 MB
        // instead of the 4 MB of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return decodeFileSafely(realFilePath, options);
    }


    /**
     * 根据字节数组生成图片
     */
    public static Bitmap decodeBytes(byte[] data, int offset, int length) {
        // An OutOfMemoryError is retried once after System.gc(). A second OutOfMemoryError or any
        // other exception ends in null.
        try {
            return BitmapFactory.decodeByteArray(data, offset, length);
        } catch (OutOfMemoryError ex) {
            System.gc();
            try {
                return BitmapFactory.decodeByteArray(data, offset, length);
            } catch (OutOfMemoryError ex2) {
                ex2.printStackTrace();
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
        return null;
    }

    /**
     * 使用inputStream解码
     * 注意此方法需要try/catch OOM
     *
     * @param realPath 图片路径
     */
    public static Bitmap decodeStream(String realPath) {
        InputStream inputStream = null;
        try {
            inputStream = MediaFiles.INSTANCE.openInputStream(realPath);
            // Exceptions from opening or decoding are caught and give null, but an
            // OutOfMemoryError is not an Exception and still reaches the caller.
            return BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            MediaFiles.INSTANCE.closeQuietly(inputStream);
        }
        return null;
    }

    /**
     * 将Bitmap保存为jpg格式
     *
     * @param realFilePath 保存路径
     */
    public static boolean saveJpeg(Bitmap bmp, String realFilePath) {
        boolean result = false;
        OutputStream outputStream = null;
        try {
            outputStream = MediaFiles.INSTANCE.openOutputStream(realFilePath);
            // compress writes a full-quality JPEG, and its return value is reported only if the
            // following flush does not throw; any IOException gives false.
            result = bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every path, including the early returns from the catch blocks.
            MediaFiles.INSTANCE.closeQuietly(outputStream);
        }
        return result;
    }

    /**
     * 根据filePath加载Bitmap。通过options的inSampleSize参数对图片进行等比缩放
     * 图片超出最大宽高时会被等比缩放（不会高度压缩）.注意此函数会涉及到IO操作应当尽量减少调用
     *
     * @param filePath  图片路径
     * @param maxWidth  最大宽度
     * @param maxHeight 最大高度
     */
    public static Bitmap loadScaledBitmap(String filePath, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills options.outWidth and outHeight; the second decodeThumbnail call
        // below reuses the same options with the computed inSampleSize.
        MediaFiles.decodeThumbnail(filePath, null, options);
        int sampleSize;
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        // Only the longer side is checked against its limit; a square image is checked by its
        // width. For example, 4000x3000 with maxWidth 1000 gives 4, while 1500 wide gives 1.5,
        // which truncates to 1.
        if (outWidth >= outHeight && outWidth > maxWidth) {
            sampleSize = (int) ((float) options.outWidth / maxWidth);
        } else if (outWidth < outHeight && outHeight > maxHeight) {
            sampleSize = (int) ((float) options.outHeight / maxHeight);
        } else {
            sampleSize = 1;
        }
        // A negative limit would give a sample size below 1, so it is raised to 1. BitmapFactory
        // rounds inSampleSize down to a power of two, so a computed 3 decodes as 2.
        options.inSampleSize = sampleSize <= 0 ? 1 : sampleSize;
        options.inJustDecodeBounds = false;
        return MediaFiles.decodeThumbnail(filePath, null, options);
    }

    /**
     * 调整图片尺寸使图片在给定的宽高内显示
     *
     * @param width  最大宽度
     * @param height 最大高度
     */
    public static Bitmap fitWithin(Bitmap bitmap, int width, int height) {
        // Returns the same instance when it already fits, so a caller cannot assume it received a
        // new bitmap.
        if (bitmap.getWidth() <= width && bitmap.getHeight() <= height) {
            return bitmap;
        }
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        float scaleX = width / (float) originWidth;
        float scaleY = height / (float) originHeight;
        // The smaller factor fits both limits while keeping the aspect ratio. For example,
        // 2000x1000 into 500x500 gives scaleX 0.25 and scaleY 0.5, so 0.25 is used and the result
        // is 500x250.
        float scale = Math.min(scaleX, scaleY);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // A filter value of false scales without bilinear filtering.
        return Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, matrix, false);
    }

    /***
     * @param maxKb 最大图片大小
     */
    private static Bitmap compressToSize(Bitmap bitmap, long maxKb) {
        if (bitmap == null)
            return null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The first encode at quality 100 gives the starting size; sizes are compared in whole
            // kilobytes by integer division.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 90;
            DebugLog.logger.debug("BitmapUtil_origin_length::" + baos.toByteArray().length / 1024);
            // Quality steps 90, 80 and so on down to 0, then the loop stops even if the data is
            // still over maxKb. For example, with maxKb 300 the loop stops at the first quality
            // whose encoding is 300 KB or less.
            while (baos.toByteArray().length / 1024 > maxKb && options >= 0) {
                baos.reset();//重置baos即清空baos
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
                options -= 10;
            }
            DebugLog.logger.debug("BitmapUtil_result_length::" + baos.toByteArray().length / 1024);
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
            // The budget applies only to the encoded bytes. The returned bitmap is a fresh decode
            // with JPEG artifacts, and its memory still depends on its pixel dimensions.
            Bitmap returnBitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
            baos.close();
            isBm.close();
            return returnBitmap;
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * 安全解码文件，当遇到OOM时将调用gc尝试解码
     *
     * @param filePath 图片路径
     * @param options  解码参数
     */
    private static Bitmap decodeFileSafely(String filePath, BitmapFactory.Options options) {
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError oom) {
            // One retry after a collection; a second OutOfMemoryError leaves bm null, and so does
            // any other exception.
            System.gc();
            Log.d("BitmapUtil", "decodeFile: out of memory, causing gc...");
            try {
                bm = BitmapFactory.decodeFile(filePath, options);
            } catch (OutOfMemoryError out) {
                Log.d("BitmapUtil", "decodeFile: still no memory after gc...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * 将Drawable转换为Bitmap
     *
     * @param drawable 待转换的Drawable
     * @param w        生成的Bitmap宽度
     * @param h        生成的Bitmap高度
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int w, int h) {
        // A width or height of 0 or less falls back to the drawable's intrinsic size. Drawables
        // without one report -1, and createBitmap rejects sizes of 0 or less, so such drawables
        // need explicit positive sizes.
        if (w <= 0)
            w = drawable.getIntrinsicWidth();
        if (h <= 0)
            h = drawable.getIntrinsicHeight();
        // RGB_565 has no alpha channel, so any drawable not reported as OPAQUE gets ARGB_8888 to
        // keep its transparency.
        Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Without these bounds the drawable would draw at whatever bounds it already had instead
        // of filling the new bitmap.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /***
     * Text:调整图片选择大小
     */
    public static Bitmap compressImageDefault(String filePath) {
        // Zeros make compressImageFile use 3072 for width, height and the kilobyte budget.
        return compressImageFile(filePath, 0, 0, 0);
    }

    /***
     * Text:调整图片选择大小
     */
    public static Bitmap compressImageFile(String filePath, int maxWidth, int maxHeight, int maxSize) {
        Bitmap bitmap = null;
        int ratio;
        Matrix matrix;
        long startLoadTime = System.currentTimeMillis();
        // A value of 0 selects 3072. size is later passed to compressToSize as maxKb.
        int width = maxWidth == 0 ? 3072 : maxWidth;
        int height = maxHeight == 0 ? 3072 : maxHeight;
        int size = maxSize == 0 ? 3072 : maxSize;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        MediaFiles.decodeThumbnail(filePath, null, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;

        int exifOrientation = readExifOrientation(filePath);

        // For 90 and 270 degree orientations the stored pixels lie sideways, so width and height
        // are swapped to check the image as displayed. A stored 4000x3000 photo is then checked as
        // 3000x4000 against the height limit.
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90 || exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            outWidth = options.outHeight;
            outHeight = options.outWidth;
        }
        matrix = ExifOrientationUtils.orientationToMatrix(exifOrientation);
        // The ratio truncates, so an image under twice the limit is not subsampled. For example,
        // 6000 wide against the default 3072 gives 1.95, which becomes 1.
        if (outWidth >= outHeight && outWidth > width) {
            ratio = (int) ((float) outWidth / (float) width);
        } else if (outWidth < outHeight && outHeight > height) {
            ratio = (int) ((float) outHeight / (float) height);
        } else {
            ratio = 1;
        }
        ratio = ratio <= 0 ? 1 : ratio;
        options.inSampleSize = ratio;
        options.inJustDecodeBounds = false;
        DebugLog.logger.debug("BitmapUtil_ratio::" + ratio + "\norigin w::" + outWidth + "\norigin h::" + outHeight);
        bitmap = MediaFiles.decodeThumbnail(filePath, null, options);
        if (bitmap == null) return null;
        // Redraws the decoded pixels through the orientation matrix with filtering, so the result
        // is upright.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can hand back the same instance, so the intermediate bitmap is recycled
        // only when a new one was made.
        if (rotatedBitmap != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        try {
            // The finally block logs the elapsed time even if compressToSize throws.
            return compressToSize(rotatedBitmap, size);
        } finally {
            long duration = System.currentTimeMillis() - startLoadTime;
            Log.i("compressImage", " duration =  " + duration);
        }
    }

    /**
     * Decodes the file without setting inSampleSize, rotates it by its EXIF orientation and scales
     * it so its displayed width becomes width, or the screen width when width is smaller. It then
     * compresses the result to size kilobytes.
     */
    public static Bitmap compressImageToWidth(String filePath, int width, int size) {
        Bitmap bitmap = null;
        Matrix matrix;
        float ratio;
        long startLoadTime = System.currentTimeMillis();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        MediaFiles.decodeThumbnail(filePath, null, options);
        int outWidth = options.outWidth;

        int exifOrientation = readExifOrientation(filePath);

        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90 || exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            outWidth = options.outHeight;
        }

        matrix = ExifOrientationUtils.orientationToMatrix(exifOrientation);
        if (width >= ScreenUtil.getScreenWidth(AppState.getAppContext())) {
            // outWidth is the displayed width after the 90 or 270 degree swap, so the scaled and
            // rotated result has the target width. For example, a width of 1440 and an outWidth of
            // 3000 give 0.48; narrower images get a ratio above 1 and are enlarged.
            ratio = width / (float) outWidth;
        } else {
            // A width below the screen's still scales the image to the screen width.
            ratio = ScreenUtil.getScreenWidth(AppState.getAppContext()) / (float) outWidth;
        }
        ratio = ratio <= 0 ? 1 : ratio;
        options.inJustDecodeBounds = false;
        // postScale applies after the orientation transform, so the scaling acts on the rotated
        // image.
        matrix.postScale(ratio, ratio);
        DebugLog.logger.debug("BitmapUtil_ratio::" + ratio + "\norigin w::" + outWidth);
        bitmap = MediaFiles.decodeThumbnail(filePath, null, options);
        if (bitmap == null) return null;
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotatedBitmap != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        try {
            return compressToSize(rotatedBitmap, size);
        } finally {
            long duration = System.currentTimeMillis() - startLoadTime;
            Log.i("compressImage", " duration =  " + duration);
        }
    }

    private static int readExifOrientation(String filepath) {
        try {
            ExifInterface exifReader = new ExifInterface(filepath);

            // A missing tag, like an unreadable file in the catch below, yields
            // ORIENTATION_NORMAL, so callers treat such images as unrotated.
            return exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ExifInterface.ORIENTATION_NORMAL;
    }

    /***
     * Text:保存至文件
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String filePath) {
        boolean result = false;
        try {
            File file = new File(filePath);
            File path = file.getParentFile();
            if (!path.exists()) {
                path.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(file);
            result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Returns the result of compress; an exception from opening, flushing or closing the
            // stream gives false.
            return result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    public static Bitmap rotateByExif(Bitmap bitmap, int exifOrientation, boolean shouldRecycleRaw) {
        float degree;
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                // -180 is the same rotation as 180. Every other orientation, including NORMAL and
                // the mirrored values, returns the input untouched from the default branch.
                degree = -180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            default:
                return bitmap;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(degree);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        // Every degree that reaches this point gives a non-identity matrix, so the input is always
        // recycled here and must not be used afterwards.
        if (bitmap.isMutable() || !matrix.isIdentity()) {
            bitmap.recycle();
        }

        return result;
    }

    private static Bitmap rotateInternal(Bitmap bitmap, float degree, boolean shouldRecycleRaw) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(degree);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        // For a degree like 0 on an immutable input, createBitmap can return the input itself,
        // which is then kept. Otherwise the input is recycled.
        if (bitmap.isMutable() || !matrix.isIdentity()) {
            bitmap.recycle();
        }
        return result;
    }

    public static Bitmap rotate(final Bitmap bitmap, float degree, boolean shouldRecycleRaw) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final Matrix matrix = new Matrix();
        // Unlike the other rotation helpers, this leaves the input bitmap alive.
        matrix.setRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    public static BitmapFactory.Options decodeBounds(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The options come back holding outWidth and outHeight from a bounds-only pass.
        MediaFiles.decodeThumbnail(filePath, null, options);
        return options;
    }

    public static InputStream bitmapToStream(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The whole encoded image is held in memory. Quality 100 matters only for lossy formats
        // such as JPEG.
        bitmap.compress(format, 100, bos);
        return new ByteArrayInputStream(bos.toByteArray());
    }

    public static Bitmap centerCrop(Bitmap src, int maxW, int maxH) {
        int w = src.getWidth();
        int h = src.getHeight();
        float scale;
        Matrix matrix = new Matrix();
        int scaleWidth = 0;
        int scaleHeight = 0;
        int offsetX = 0;
        int offsetY = 0;
        // The scale makes the side that is kept whole match its target: the height when the source
        // is wider in ratio than the target, else the width. The crop rectangle is chosen in
        // source pixels and then scaled. For example, 400x200 into 100x100 gives scale 0.5, a
        // 200x200 crop at offsetX 100, and a 100x100 result.
        if ((float) w / h >= (float) maxW / maxH) {
            scale = maxH / (float) h;
        } else {
            scale = maxW / (float) w;
        }
        matrix.postScale(scale, scale);

        final float fWidth = w;
        final float fHeight = h;
        final float viewRatio = (float) maxW / maxH;
        float bmpRatio = fWidth / fHeight;
        // Equal ratios return the source at its own size even when it differs from maxW by maxH;
        // for example, 200x200 asked for 100x100 comes back as 200x200.
        if (bmpRatio == viewRatio) {
            return src;
        } else if (bmpRatio > viewRatio) {
            //需要横向中心crop
            scaleHeight = h;
            // Truncating to int keeps the crop inside the source even when the product has a
            // fraction.
            scaleWidth = (int) (fHeight * viewRatio);
            offsetX = (w - scaleWidth) / 2;
        } else {
            //需要纵向中心crop
            scaleWidth = w;
            scaleHeight = (int) (fWidth / viewRatio);
            offsetY = (h - scaleHeight) / 2;
        }
        return Bitmap.createBitmap(src, offsetX, offsetY, scaleWidth, scaleHeight, matrix, false);
    }

    /**
     * 模糊效果
     *
     * @param context
     * @param image   需要模糊的图片
     * @return 模糊处理后的图片
     */
    public static Bitmap blurBitmap(Context context, Bitmap image) {
        // 创建一张渲染后的输出图片。
        Bitmap outputBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_4444);

        // 创建RenderScript内核对象
        RenderScript rs = RenderScript.create(context);
        // 创建一个模糊效果的RenderScript的工具对象
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // 由于RenderScript并没有使用VM来分配内存,所以需要使用Allocation类来创建和分配内存空间。
        Allocation tmpIn = Allocation.createFromBitmap(rs, image);
        // Both allocations take their shape from their bitmaps, which share the input's width and
        // height.
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

        // 设置渲染的模糊程度, 25f是最大模糊度
        blurScript.setRadius(25f);
        // 设置blurScript对象的输入内存
        blurScript.setInput(tmpIn);
        // 将输出数据保存到输出内存中
        blurScript.forEach(tmpOut);

        // 将输出内存的数据复制到输出图片中
        tmpOut.copyTo(outputBitmap);

        // The blurred pixels are already copied into outputBitmap, so the context can be released
        // before returning.
        rs.destroy();

        return outputBitmap;
    }

    public static Bitmap captureView(Activity activity, View view) throws Exception {
        // 1.得到根视图
        View decorView = activity.getWindow().getDecorView();
        View rootView = decorView.getRootView();
        Bitmap bitmap = null;
        // ARGB_4444 stores 4 bits per channel, so the capture uses half the memory of ARGB_8888 at
        // lower color depth.
        bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        rootView.draw(canvas);


        if (bitmap != null) {
            // 3.需要截取图片的宽和高
            int outWidth = view.getMeasuredWidth();
            int outHeight = view.getMeasuredHeight();
            // 4.需要截取的xy坐标
            int[] viewLocationArray = new int[2];
            view.getLocationOnScreen(viewLocationArray);
            // 5.从屏幕这张图片里面，截取指定区域
            bitmap = Bitmap.createBitmap(bitmap, viewLocationArray[0], viewLocationArray[1], outWidth, outHeight);
        }

        return bitmap;
    }

    public static Bitmap flipBitmap(Bitmap bitmap, boolean vertical, boolean horizontally) {
        if (bitmap == null)
            return bitmap;
        Matrix mirrorMatrix = new Matrix();
        // vertical mirrors left to right and horizontally mirrors top to bottom; setting both
        // gives the same image as a 180 degree rotation.
        if (vertical)
            mirrorMatrix.postScale(-1, 1);
        if (horizontally)
            mirrorMatrix.postScale(1, -1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mirrorMatrix, false);
    }

    public static String cropAndEncode(View cropView, View fatherView, Bitmap source, int flipMode) {
        // The source is rotated 90 degrees first, and rotateInternal recycles the original because
        // this matrix is never the identity.
        source = BitmapUtil.rotateInternal(source, 90, true);
        int parentHeight = fatherView.getHeight();
        int parentWidth = fatherView.getWidth();

        float startXratio = (cropView.getLeft() * 1f / parentWidth);
        float startYratio = (cropView.getTop() * 1f / parentHeight);
        float cropWidthRatio = (cropView.getWidth() * 1f / parentWidth);
        float cropHeightRatio = (cropView.getHeight() * 1f / parentHeight);
        // The crop view's rectangle is turned into fractions of the parent and applied to the
        // rotated bitmap. For example, parent 1000x2000, crop left 100, top 500, size 800x1000 and
        // a rotated 3000x4000 bitmap give x 300, y 1000, width 2400 and height 2000.
        Bitmap cropped = Bitmap.createBitmap(source,
                (int) (startXratio * source.getWidth()),
                (int) (startYratio * source.getHeight()),
                (int) (cropWidthRatio * source.getWidth()),
                (int) (cropHeightRatio * source.getHeight()));

        // ORIENTATION_ROTATE_180 rotates a further 90 degrees, and ORIENTATION_NORMAL rotates back
        // by -90. Every other value keeps the first rotation.
        if (flipMode == ExifInterface.ORIENTATION_ROTATE_180) {
            cropped = BitmapUtil.rotateInternal(cropped, 90, true);
        } else if (flipMode == ExifInterface.ORIENTATION_NORMAL) {
            cropped = BitmapUtil.rotateInternal(cropped, -90, true);
        }
        return BitmapEncoder.encode(cropped, 100);
    }

}
