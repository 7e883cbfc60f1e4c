/*
 * Converts between PDFs and images. It renders every page, or only the first, of a PDF to JPEG
 * files in the app's external cache directory, and builds a new PDF with one A4-sized page per
 * image. Rendering writes into a folder named after the PDF plus a second string and reuses any
 * page image already there, so a repeat call skips work. The public @JvmStatic entry points choose
 * the cache directory or fix arguments, then hand off to private workers. Most failures are
 * printed and end in an empty list, null or false.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.pdf.PdfDocument
import android.graphics.pdf.PdfRenderer
import android.util.Log

import java.io.File
import java.io.OutputStream

import kotlin.math.roundToInt

object PdfProcessor {
    /**
     * A4 size in points (1/72 inch), portrait width then height; landscape pages swap the two.
     */
    private val a4PointSize = arrayOf(595, 842)

    /**
     * Renders into the external cache directory; completionBlock gets (page number or paths
     * collected, page count, finished) on the main thread.
     */
    @JvmStatic
    fun renderPagesToCache(
        file: String,
        baseFileName: String,
        completionBlock: ((Int, Int, Boolean) -> Unit)?,
        reversed: Int,
    ): List<String> = renderPages(file, AppState.getAppContext().externalCacheDir!!.absolutePath, completionBlock)

    @JvmStatic
    private fun renderPages(
        file: String,
        cacheDir: String,
        completionBlock: ((Int, Int, Boolean) -> Unit)?,
    ): List<String> {
        val outputPaths = ArrayList<String>()
        val nameWithoutExtension = MediaFiles.getFileNameWithoutExtension(file)
        // Stays -1 if setup fails, so the failure callback reports a page count of -1.
        var pdfPageCount = -1

        val dirFile: File
        val pdfRenderer: PdfRenderer
        try {
            // The folder is cacheDir/name-without-extension/value from Md5Utils.streamMd5; the
            // stream is opened only for that value and is closed before the renderer opens its own
            // descriptor.
            val uri = MediaFiles.getFileInfo(file)?.uri!!
            val inputStream = AppState.getAppContext().contentResolver.openInputStream(uri)
            val md5 = Md5Utils.streamMd5(inputStream)
            dirFile = File("$cacheDir/$nameWithoutExtension/$md5")
            dirFile.mkdirs()
            inputStream?.close()
            val descriptor = AppState.getAppContext().contentResolver.openFileDescriptor(uri, "r") ?: return outputPaths
            pdfRenderer = PdfRenderer(descriptor)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            if (completionBlock != null) {
                ThreadUtils.postMain { completionBlock(outputPaths.size, pdfPageCount, true) }
            }
            return outputPaths
        }

        try {
            pdfPageCount = pdfRenderer.pageCount
            for (i in 0 until pdfPageCount) {
                val imageFile = File(dirFile, "$i.jpg")
                if (completionBlock != null) {
                    // Progress is posted before each page is reused or rendered. For a 3-page PDF
                    // the calls are (1,3,false), (2,3,false), (3,3,false), then (n,3,true), where
                    // n counts the paths collected.
                    ThreadUtils.postMain { completionBlock(i + 1, pdfPageCount, false) }
                }
                when {
                    // A page image left by an earlier run is reused without opening the page.
                    imageFile.exists() -> outputPaths.add(imageFile.absolutePath)
                    else -> {
                        val currentPage = pdfRenderer.openPage(i)
                        // The bitmap is 1.5 times the page size, using integer division: a 595x842
                        // page gives 892x1263.
                        try {
                            // PdfRenderer.RENDER_MODE_FOR_DISPLAY rather than
                            // PdfRenderer.RENDER_MODE_FOR_PRINT
                            val bitmap = Bitmap.createBitmap(
                                currentPage.width * 3 / 2,
                                currentPage.height * 3 / 2,
                                Bitmap.Config.ARGB_8888
                            )
                            // Filling white first makes areas the page leaves unpainted come out
                            // white instead of transparent.
                            Canvas(bitmap).drawColor(Color.WHITE)
                            currentPage.render(bitmap, null, null,
                                                   PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                                               )
                            BitmapSaver.save(bitmap, imageFile)
                            bitmap.recycle()
                            outputPaths.add(imageFile.absolutePath)
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                        // PdfRenderer allows only one open page at a time, so this close is needed
                        // before openPage(i + 1).
                        currentPage.close()
                    }
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            // Runs even when the loop throws, so the renderer is always released here.
            MediaFiles.closeQuietly(pdfRenderer)
        }

        // Reports how many paths were collected, which may be fewer than the page count.
        if (completionBlock != null) {
            ThreadUtils.postMain { completionBlock(outputPaths.size, pdfPageCount, true) }
        }
        return outputPaths
    }

    /**
     * Returns the path of a JPEG of page 0 in the external cache directory, or null.
     */
    @JvmStatic
    fun renderFirstPageToCache(file: String, outputPath: String, unused: Int): String? =
        renderFirstPage(file, AppState.getAppContext().externalCacheDir!!.absolutePath)

    @JvmStatic
    private fun renderFirstPage(
        file: String,
        cacheDir: String,
    ): String? {
        val nameWithoutExtension = MediaFiles.getFileNameWithoutExtension(file)
        val dirFile: File
        val pdfRenderer: PdfRenderer
        try {
            // Here the second folder component is the string MediaFiles.readString returns for the
            // file.
            val md5 = MediaFiles.readString(file)
            dirFile = File("$cacheDir/$nameWithoutExtension/$md5")
            dirFile.mkdirs()
            val descriptor = MediaFiles.openFileDescriptor(file, "r") ?: return null
            pdfRenderer = PdfRenderer(descriptor)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return null
        }

        val imageFile = File(dirFile, "0.jpg")
        // A cached 0.jpg skips rendering, but the renderer was already opened and must be closed
        // before returning.
        if (imageFile.exists()) {
            val absolutePath = imageFile.absolutePath
            MediaFiles.closeQuietly(pdfRenderer)
            return absolutePath
        }

        try {
            val currentPage = pdfRenderer.openPage(0)
            // The same 1.5x, white-filled render as in renderPages, for page 0 only.
            try {
                // PdfRenderer.RENDER_MODE_FOR_DISPLAY rather than
                // PdfRenderer.RENDER_MODE_FOR_PRINT
                val bitmap = Bitmap.createBitmap(
                    currentPage.width * 3 / 2,
                    currentPage.height * 3 / 2,
                    Bitmap.Config.ARGB_8888
                )
                Canvas(bitmap).drawColor(Color.WHITE)
                currentPage.render(bitmap, null, null,
                                   PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                               )
                BitmapSaver.save(bitmap, imageFile)
                bitmap.recycle()
                currentPage.close()
                val absolutePath = imageFile.absolutePath
                MediaFiles.closeQuietly(pdfRenderer)
                return absolutePath
            } catch (exception: Exception) {
                exception.printStackTrace()
                currentPage.close()
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

        MediaFiles.closeQuietly(pdfRenderer)
        return null
    }

    /**
     * Passes setupTitle as false, so with stampPages the bottom band is reserved and drawLayout is
     * given true.
     */
    @JvmStatic
    fun createPdfFromImages(
        filePaths: List<String>,
        outputFile: String,
        stampPages: Boolean,
        setupTitle: Boolean,
        interfaceWidth: Int
    ): Boolean = createPdf(filePaths, outputFile, stampPages, false)

    /**
     * Puts each image on its own page in list order, with pages numbered from 1, and writes the
     * document to outputFile's content URI only after every page is finished.
     */
    @JvmStatic
    private fun createPdf(filePaths: List<String>, outputFile: String, stampPages: Boolean, setupTitle: Boolean): Boolean {
        val pdfDocument = PdfDocument()
        val layoutConfig = PageLayoutUtils.defaultConfig()
        var outputStream: OutputStream? = null
        var pdfCreated = false

        try {
            var pageIndex = 1
            val it = filePaths.iterator()
            // The output is opened only once the iterator is exhausted, so any failure while
            // drawing pages skips the write and leaves pdfCreated false.
            while (true) {
                if (!it.hasNext()) {
                    val contentResolver = AppState.getAppContext().contentResolver
                    val outputUri = MediaFiles.getFileInfo(outputFile)?.uri
                    outputStream = contentResolver.openOutputStream(outputUri!!)
                    pdfDocument.writeTo(outputStream)
                    Log.d("PdfProcessor", "createPDF: $outputFile")
                    pdfCreated = true
                    break
                }

                val imagePath = it.next()
                // Each image is requested at 1.5 times A4, 892x1263, matching the render
                // resolution used for PDF pages.
                val bitmap = BitmapUtil.loadScaledBitmap(imagePath, a4PointSize[0] * 3 / 2, a4PointSize[1] * 3 / 2)
                // Height >= width picks portrait, so square images get a portrait page; otherwise
                // the page is 842x595.
                val pageInfo = if (bitmap.height >= bitmap.width) {
                    PdfDocument.PageInfo.Builder(a4PointSize[0], a4PointSize[1], pageIndex++).create()
                } else {
                    PdfDocument.PageInfo.Builder(a4PointSize[1], a4PointSize[0], pageIndex++).create()
                }

                // These hold the content width and height inside one margin on each side.
                val contentRight = pageInfo.pageWidth - (layoutConfig.margin * 2)
                val contentBottom = pageInfo.pageHeight - (layoutConfig.margin * 2)
                // With stamping and no title, the content height loses one more margin plus the
                // spacing, reserving a band at the bottom.
                val maxContentBottom = if (stampPages && !setupTitle) contentBottom - (layoutConfig.margin + layoutConfig.spacing) else contentBottom
                // The scale fits the image in the content area and is capped at 1, so images are
                // only shrunk. With a margin of 0, a 400x300 image on a landscape page gives
                // min(1, 842/400, 595/300) = 1, so it is drawn at 400x300.
                val scale = 1f.coerceAtMost(minOf(contentRight.toFloat() / bitmap.width, maxContentBottom.toFloat() / bitmap.height))
                val scaledWidth = (bitmap.width * scale).toInt()
                val scaledHeight = (bitmap.height * scale).toInt()

                // Centres the image in the content area. Continuing the example, left =
                // round((842-400)*0.5) = 221 and top = round((595-300)*0.5) = round(147.5) = 148.
                val left = layoutConfig.margin + ((contentRight - scaledWidth).toFloat() * 0.5f).roundToInt()
                val top = layoutConfig.margin + ((maxContentBottom - scaledHeight).toFloat() * 0.5f).roundToInt()
                val dstRect = Rect(left, top, left + scaledWidth, top + scaledHeight)

                val currentPage = pdfDocument.startPage(pageInfo)
                val canvas = currentPage.canvas
                canvas.drawBitmap(bitmap, Rect(0, 0, bitmap.width, bitmap.height), dstRect, null)
                bitmap.recycle()

                // The stamp is drawn relative to dstRect on the same page canvas, before
                // finishPage.
                if (stampPages) {
                    PageLayoutUtils.drawLayout(
                        canvas,
                        dstRect,
                        null,
                        !setupTitle,
                        null,
                        layoutConfig,
                        false
                    )
                }

                pdfDocument.finishPage(currentPage)
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            Log.d("PdfProcessor", "createPDF: $throwable${Log.getStackTraceString(throwable)}")
        }

        // The stream and document are closed whether or not writing succeeded; pdfCreated carries
        // the outcome.
        if (outputStream != null) {
            MediaFiles.closeQuietly(outputStream)
        }
        try {
            pdfDocument.close()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return pdfCreated
    }
}
