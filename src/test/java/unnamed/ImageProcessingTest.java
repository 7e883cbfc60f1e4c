/*
 * Exercises the image pipeline under Robolectric on synthetic pictures. A light four-cornered
 * shape drawn on a dark background feeds both the segmentation and the quad detector. Their
 * callbacks may come on another thread, so each result goes into a two-slot array and a
 * CountDownLatch tells the test when it is there. Further tests check bitmap flipping, EXIF
 * rotation, offset decoding, scaling and cropping to requested sizes, composed share pages,
 * watermark drawing, and vertical stitching saved through a fake media provider. The utilities
 * under test take file paths, so pictures are written first as PNG files in the cache directory.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Native graphics mode, set by the next annotation, makes Canvas drawing and getPixel work on real
 * pixels, and the colour and corner assertions depend on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageProcessingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A light sheet with corners (150,100) (450,120) (460,700) (140,690) on a dark table. */
    private static Bitmap sheet() {
        // The 600-pixel width matters: the quad detector test expects its cropped output to keep
        // it.
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff303030);
        Path path = new Path();
        path.moveTo(150, 100);
        path.lineTo(450, 120);
        path.lineTo(460, 700);
        path.lineTo(140, 690);
        path.close();
        Paint paint = new Paint();
        // This fill colour is the exact value the segmentation test expects at the centre of the
        // straightened crop.
        paint.setColor(0xfff0f0f0);
        new Canvas(bitmap).drawPath(path, paint);
        return bitmap;
    }

    /**
     * Passes when each coordinate differs from (x, y) by less than tolerance, which is a square
     * window and not a distance; the failure message prints the point found.
     */
    private static void assertNear(float x, float y, PointF p, float tolerance) {
        assertTrue(p + " near " + x + "," + y, Math.abs(p.x - x) < tolerance && Math.abs(p.y - y) < tolerance);
    }

    @Test
    public void segmentationFindsTheSheetAndStraightensIt() throws Exception {
        // The latch is released inside the callback, and await bounds the wait at 20 seconds; a
        // false return fails the test instead of hanging it.
        CountDownLatch done = new CountDownLatch(1);
        Object[] result = new Object[2];
        // 210/297 is the width-to-height ratio asked of the straightened page, about 0.707; the
        // second callback, which receives an annotated bitmap, is ignored, and both return Unit
        // because they are Kotlin function types.
        SegConfig.Defaults.predict(sheet(), context, 210f / 297f, (cropped, corners) -> {
            result[0] = cropped;
            result[1] = corners;
            done.countDown();
            return kotlin.Unit.INSTANCE;
        }, annotated -> kotlin.Unit.INSTANCE);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // The checks expect the corners in order from the top-left (150,100), with the opposite
        // corner (460,700) at index 2, within 40 pixels on each axis.
        @SuppressWarnings("unchecked") List<PointF> corners = (List<PointF>) result[1];
        assertEquals(4, corners.size());
        assertNear(150, 100, corners.get(0), 40);
        assertNear(460, 700, corners.get(2), 40);
        Bitmap cropped = (Bitmap) result[0];
        // The crop must match the requested ratio within 0.01 and be exactly the sheet colour at
        // its centre.
        assertEquals(210f / 297f, cropped.getWidth() / (float) cropped.getHeight(), 0.01f);
        assertEquals(0xfff0f0f0, cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2));
    }

    @Test
    public void quadDetectorCropsTheSheetAndAnEmptyMaskHasNoCorners() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        Object[] result = new Object[2];
        // The callback receives the cropped bitmap, the quad points and a ratio, and the ratio is
        // ignored; the second callback is unused.
        QuadDetector.QuadDetectorHelper.detectQuads(context, sheet(), false, (cropped, quads, ratio) -> {
            result[0] = cropped;
            result[1] = quads;
            done.countDown();
            return kotlin.Unit.INSTANCE;
        }, cropped -> kotlin.Unit.INSTANCE);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        @SuppressWarnings("unchecked") List<PointF> quads = (List<PointF>) result[1];
        assertEquals(4, quads.size());
        // Index 1 must be the top-right corner (450,120), and the cropped bitmap keeps the
        // source's 600-pixel width.
        assertNear(450, 120, quads.get(1), 40);
        assertEquals(600, ((Bitmap) result[0]).getWidth());

        List<List<PointF>> found = new ArrayList<>();
        // A 128 x 128 mask of zeros holds no sheet; found is read right after the call, so the
        // solver must call back before returning and pass an empty list.
        LinePointSolver.Companion.detectCorners(new byte[128 * 128], 2f, new ArrayList<>(), 128,
                corners -> { found.add(corners); return kotlin.Unit.INSTANCE; }, 0);
        assertEquals(0, found.get(0).size());
    }

    @Test
    public void bitmapUtilitiesFlipRotateAndDecode() {
        // A 4 x 2 bitmap with one red pixel at (0,0); flipping both axes moves it to (3,1).
        Bitmap bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.RED);
        Bitmap flipped = BitmapUtil.flipBitmap(bitmap, true, true);
        assertEquals(Color.RED, flipped.getPixel(3, 1));
        // A 270-degree EXIF rotation turns 4 x 2 into 2 x 4 and carries (0,0) to (0,3), the
        // bottom-left.
        Bitmap turned = BitmapUtil.rotateByExif(bitmap.copy(Bitmap.Config.ARGB_8888, false), ExifInterface.ORIENTATION_ROTATE_270, false);
        assertEquals(2, turned.getWidth());
        assertEquals(Color.RED, turned.getPixel(0, 3));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A leading byte 7 shifts the PNG by one, so decodeBytes reads back the 4-pixel width only
        // if it honours offset 1 and length n - 1.
        png.write(7);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] bytes = png.toByteArray();
        assertEquals(4, BitmapUtil.decodeBytes(bytes, 1, bytes.length - 1).getWidth());
    }

    @Test
    public void picturesAreScaledAndCroppedToTheSizesAsked() throws Exception {
        // A 400 x 400 picture asked down to 100 x 100 comes back 100 wide.
        Bitmap square = BitmapUtil.loadScaledBitmap(png("square.png", 400, 400, Color.RED), 100, 100);
        assertEquals(100, square.getWidth());

        // An activity is set up before the screen width is read. That width must be below 400, so
        // compressing the 400-wide picture shows it narrowed to the screen width rather than kept.
        Robolectric.buildActivity(com.qihoo.browser.scanner.activity.BaseActivity.class).setup();
        int screenWidth = ScreenUtil.getScreenWidth(context);
        assertTrue(screenWidth < 400);
        Bitmap narrow = BitmapUtil.compressImageToWidth(png("wide.png", 400, 200, Color.BLUE), 100, 5120);
        assertEquals(screenWidth, narrow.getWidth());

        // Centre-cropping 400 x 300 to 200 x 100 yields exactly the requested size.
        Bitmap cropped = BitmapUtil.centerCrop(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888), 200, 100);
        assertEquals(200, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
    }

    /**
     * Writes a solid-colour PNG of the given size into the cache directory and returns its path; a
     * later call with the same name overwrites the file.
     */
    private String png(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void shareImagesAreComposedOnA4AndMeasuredCards() throws Exception {
        Activity activity = Robolectric.buildActivity(com.qihoo.browser.scanner.activity.BaseActivity.class).setup().get();
        String front = png("front.png", 856, 540, Color.BLUE);
        // Front and rear 856 x 540 pictures compose onto a 2480 x 3507 page, and the single-sided
        // version with empty text gives the same height.
        Bitmap page = ScreenshotComposer.composeIdCardDouble(front, png("rear.png", 856, 540, Color.GREEN), "仅供办理业务使用");
        assertEquals(2480, page.getWidth());
        assertEquals(3507, page.getHeight());
        assertEquals(3507, ScreenshotComposer.composeIdCardSingle(front, "").getHeight());
        // The area-measurement card, given a value string and a label, must come out taller than
        // wide.
        Bitmap card = ScreenshotComposer.composeAreaScreenshot(activity, front, ScanModeCodes.TAKE_PHOTOS_MEASURE_AREA, "25000", "桌面");
        assertTrue(card.getHeight() > card.getWidth());
    }

    /**
     * The 20-second timeout bounds the whole test, including both draws.
     */
    @Test(timeout = 20_000)
    public void aWatermarkIsDrawnAtTheAngleItIsGiven() {
        Activity activity = Robolectric.buildActivity(com.qihoo.browser.scanner.activity.BaseActivity.class).setup().get();
        // The singleton builder is configured and then applied to a fresh FrameLayout to produce
        // the drawable.
        WatermarkBuilder.WatermarkDrawable mark = WatermarkBuilder.getInstance().setText("仅供办理业务使用").setRotation(-45f)
                .setAlpha(40).applyTo(activity, new android.widget.FrameLayout(activity));
        mark.setBounds(0, 0, 400, 300);
        List<Float> angles = new ArrayList<>();
        // The anonymous Canvas subclass records every rotate call; the whole draw must rotate
        // exactly once, by -45 degrees.
        mark.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void rotate(float degrees) {
                angles.add(degrees);
                super.rotate(degrees);
            }
        });
        assertEquals(List.of(-45f), angles);

        // Empty text must draw without throwing; no assertion follows.
        WatermarkBuilder.WatermarkDrawable blank = WatermarkBuilder.getInstance().setText("")
                .applyTo(activity, new android.widget.FrameLayout(activity));
        blank.setBounds(0, 0, 400, 300);
        blank.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void picturesAreStitchedIntoOneSavedPicture() throws Exception {
        // Registers FakeMediaStore under the media authority so the stitched picture can be
        // inserted and read back through the content resolver.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        List<String> pictures = Arrays.asList(png("a.png", 100, 50, Color.RED), png("b.png", 200, 100, Color.BLUE));
        // The result is 100 x 100: the red 100 x 50 picture on top, and the blue 200 x 100 picture
        // scaled to 100 x 50 below it.
        String uri = GlideImageLoader.stitchImagesVertically(pictures, "long.jpg", 100, false);
        Bitmap stitched;
        try (InputStream in = context.getContentResolver().openInputStream(android.net.Uri.parse(uri))) {
            stitched = BitmapFactory.decodeStream(in);
        }
        assertNotNull(stitched);
        assertEquals(100, stitched.getWidth());
        assertEquals(100, stitched.getHeight());
        // The channel thresholds above 200, rather than exact colours, leave room for JPEG loss.
        assertTrue(Color.red(stitched.getPixel(50, 25)) > 200);
        assertTrue(Color.blue(stitched.getPixel(50, 75)) > 200);
    }
}
