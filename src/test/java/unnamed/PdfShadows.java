/*
 * Robolectric shadows make a PDF round trip through a small text file. The document shadow gives
 * each started page a Canvas over a fresh bitmap and keeps that bitmap on finishPage. writeTo
 * emits one /MediaBox entry per kept page, and the renderer shadow parses those entries back into
 * page sizes. Pages opened from the renderer report those sizes and render white, so tests can
 * check page counts and dimensions but not what was drawn.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper: the device's PDF writer and renderer, which Robolectric lacks. Pages draw on
 * bitmaps (kept for the test to read); the file holds each page's /MediaBox; rendering paints
 * the page white.
 */
final class PdfShadows {

    @Implements(PdfDocument.class)
    public static class Document {
        final List<Bitmap> pages = new ArrayList<>();
        /**
         * Holds the page started last; startPage must come before finishPage, and a second
         * startPage before finishing replaces it.
         */
        private Bitmap open;

        @Implementation
        protected long nativeCreateDocument() {
            return 1;
        }

        @Implementation
        protected void nativeClose(long document) {
        }

        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
            open = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
            // Page's constructor is not public, so it is called reflectively with the canvas over
            // the new bitmap and the page info.
            return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                    ClassParameter.from(Canvas.class, new Canvas(open)),
                    ClassParameter.from(PdfDocument.PageInfo.class, info));
        }

        @Implementation
        protected void finishPage(PdfDocument.Page page) {
            // Pages are kept in finish order, and tests read their bitmaps through pages.
            pages.add(open);
        }

        @Implementation
        protected void writeTo(OutputStream out) throws java.io.IOException {
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            for (Bitmap page : pages) {
                // A 595 x 842 page, for example, yields << /Type /Page /MediaBox [0 0 595 842] >>.
                pdf.append("<< /Type /Page /MediaBox [0 0 ").append(page.getWidth()).append(' ').append(page.getHeight()).append("] >>\n");
            }
            // The ASCII encoding matches what Renderer decodes.
            out.write(pdf.append("%%EOF\n").toString().getBytes(StandardCharsets.US_ASCII));
        }
    }

    @Implements(PdfRenderer.class)
    public static class Renderer {
        final List<int[]> sizes = new ArrayList<>();

        /**
         * Replaces PdfRenderer's constructor and reads the whole descriptor into memory.
         */
        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws java.io.IOException {
            byte[] bytes;
            try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
                bytes = in.readAllBytes();
            }
            // Each MediaBox with origin 0 0 and integer sizes becomes one page, in file order; a
            // file with none throws IOException.
            Matcher box = Pattern.compile("/MediaBox \\[0 0 (\\d+) (\\d+)]").matcher(new String(bytes, StandardCharsets.US_ASCII));
            while (box.find()) sizes.add(new int[]{Integer.parseInt(box.group(1)), Integer.parseInt(box.group(2))});
            if (sizes.isEmpty()) throw new java.io.IOException("not a PDF");
        }

        @Implementation
        protected int getPageCount() {
            return sizes.size();
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // newInstanceOf builds a Page without running its constructor, and the width and
            // height fields are set directly so the page reports the stored size; an index past
            // the list throws.
            PdfRenderer.Page page = Shadow.newInstanceOf(PdfRenderer.Page.class);
            ReflectionHelpers.setField(page, "mWidth", sizes.get(index)[0]);
            ReflectionHelpers.setField(page, "mHeight", sizes.get(index)[1]);
            return page;
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class Page {
        @Implementation
        protected void render(Bitmap destination, Rect clip, Matrix transform, int mode) {
            // Ignores the clip, transform and mode, and fills the whole destination white.
            destination.eraseColor(Color.WHITE);
        }

        @Implementation
        protected void close() {
        }
    }
}
