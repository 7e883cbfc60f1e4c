/*
 * Detects a document quadrilateral in a bitmap and reports it through two callbacks. detectQuads
 * launches work on CoroutineScopes.ioScope and shrinks the image to 128 by 128. It gets a model
 * path from ModelPathResolver and hands the result of SmartCropper.a, together with a
 * QuadResultHandler, to LinePointSolver.detectCorners. The handler maps corners from the 128 grid
 * back to the full bitmap, picks an expected aspect ratio and sends a crop of a widened quad to
 * onResult. It then draws the raw corners on a copy of the bitmap for onCropped.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import com.me.pqpo.smartcropperlib.SmartCropper
import kotlinx.coroutines.launch
import java.io.File
import java.util.Arrays
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class QuadDetector {

    companion object QuadDetectorHelper {
        /**
         * Returns as soon as the coroutine is launched, so results arrive only through the
         * callbacks. Any Exception thrown inside the launched block is logged with its stack trace
         * and not rethrown.
         */
        fun detectQuads(
            context: Context, bitmap: Bitmap,
            skipAdjust: Boolean,
            onResult: (
                croppedBitmap: Bitmap?,
                quads: ArrayList<PointF>,
                expectedRatio: Float
            ) -> Unit,
            onCropped: (
                croppedBitmap: Bitmap
            ) -> Unit
        ) {
            ZtLog.logger.debug(" start for test paddle lite")
            CoroutineScopes.ioScope.launch {
                try {
                    val resizer = ResizeUtils.resizer

                    // The 128 by 128 size must match the 128 passed to detectCorners and the /128f
                    // scaling in QuadResultHandler. A null resize ends the coroutine without
                    // calling either callback.
                    val resizeBitmap = resizer.resize(bitmap, 128, 128)
                    if (resizeBitmap == null) return@launch

                    val modelPath = ModelPathResolver(context).resolveModelPath()
                    // An empty path is how ModelPathResolver signals failure, and the caller then
                    // gets no bitmap, an empty corner list and ratio 1.
                    if (modelPath.isEmpty()) {
                        onResult(
                            null,
                            ArrayList(),
                            1f
                        )
                    } else {
                        ZtLog.logger.debug("start to call native get quads")
                        val quads = SmartCropper.a(resizeBitmap, modelPath)
                        ZtLog.logger.debug("end of invoke native get quads")

                        // The 128 here is the same grid size as the resize above. The handler goes
                        // in as a plain function value of type (ArrayList<PointF>) -> Unit.
                        LinePointSolver.detectCorners(
                            quads, 2f, ArrayList(), 128,
                            QuadResultHandler(onResult, bitmap, skipAdjust, onCropped), 0
                        )

                        ZtLog.logger.debug("end of task")
                    }
                } catch (e: Exception) {
                    ZtLog.logger.error("error when load: " + e.toString() + " " + Arrays.toString(e.stackTrace))
                }
            }
        }

        /**
         * Keeps the model unpacked under the app cache directory, so the asset zip is expanded
         * only when quads5.nb is missing there.
         */
        class ModelPathResolver(
            private val context: Context
        ) {
            fun resolveModelPath(): String {
                val modelFiles = File(context.cacheDir, "models_quads5")

                if (modelFiles.exists().not()) {
                    modelFiles.mkdirs()
                }

                val nbFile = File(modelFiles, "quads5.nb")

                if (nbFile.exists().not()) {
                    AssetUtils.unzipper.unzip(
                        context,
                        "lite/quads5.zip",
                        modelFiles.path
                    )
                    modelFiles.listFiles()?.forEach {
                        // Sizes use integer division, so a 700 KB file logs as 0 MB.
                        ZtLog.logger.debug("files in models: " + it.name + " " + (it.length() / 1024 / 1024) + " MB")
                    }
                }

                // Checked again after unzipping. It returns an empty string rather than throwing,
                // and detectQuads treats that as no model.
                if (nbFile.exists().not()) {
                    ZtLog.logger.error("error when load, no model files")
                    return ""
                }

                ZtLog.logger.debug("file exists " + nbFile.path)
                return nbFile.path
            }

        }

        /**
         * quadsResultScaled keeps the unwidened corners for onResult, while quadsScaled is widened
         * and used for cropping only.
         */
        class QuadResultHandler(
            private val onResult: (Bitmap?, ArrayList<PointF>, Float) -> Unit,
            private val bitmap: Bitmap,
            private val skipAdjust: Boolean,
            val onCropped: (
                croppedBitmap: Bitmap
            ) -> Unit
        ) : (ArrayList<PointF>) -> Unit {
            override fun invoke(quadsResult: ArrayList<PointF>) {
                val quadsResultScaled = ArrayList<PointF>()

                // Fewer than four points cannot form a quad, so onResult gets an empty list and
                // ratio 1, and onCropped is not called.
                if (quadsResult.size < 4) {
                    onResult(
                        null,
                        quadsResultScaled,
                        1f
                    )
                    return
                }

                // Maps grid coordinates to bitmap pixels. For example, x 64 on a 1080-wide bitmap
                // becomes 64 / 128 × 1080 = 540.
                val quadsScaled = quadsResult.mapTo(ArrayList()) {
                    PointF(
                        it.x / 128f * bitmap.width,
                        it.y / 128f * bitmap.height
                    )
                }
                // This copies references to the same PointF objects. The widening below replaces
                // elements of quadsScaled rather than mutating them, so onResult still receives the
                // unwidened corners.
                quadsResultScaled.addAll(quadsScaled)

                // With skipAdjust the scaled corners are returned with no crop, no ratio
                // correction and no preview.
                if (skipAdjust) {
                    onResult(
                        null,
                        quadsResultScaled,
                        1f
                    )
                    return
                }

                // The side lengths treat the corners as a ring 0→1→2→3. length1 and length3 are
                // opposite sides, as are length2 and length4, and any points beyond four are
                // ignored here.
                val length1 = ContourFitter.helper.distance(quadsScaled[0], quadsScaled[1])
                val length2 = ContourFitter.helper.distance(quadsScaled[2], quadsScaled[1])
                val length3 = ContourFitter.helper.distance(quadsScaled[2], quadsScaled[3])
                val length4 = ContourFitter.helper.distance(quadsScaled[0], quadsScaled[3])

                val l1 = length1 + length3
                val l2 = length2 + length4
                // Summing opposite sides averages out perspective. For example, l1 = 1400 and l2 =
                // 2000 give an aspect ratio of 0.7.
                val aspectRatio = (l1 / l2)

                ZtLog.logger.debug("宽: $l1")
                ZtLog.logger.debug("高: $l2")
                ZtLog.logger.debug("aspectRatio: " + aspectRatio)

                // A4 portrait (210 / 297) and landscape (297 / 210) aspect ratios
                val a4AspectRatio = 0.7070707f
                val a4TAspectRatio = 1.4142857f

                var actualExpectedRatio = a4TAspectRatio

                ZtLog.logger.debug("a4: " + a4AspectRatio)
                ZtLog.logger.debug("a4T: " + a4TAspectRatio)

                // Uses relative distance, so within 15% of 0.7071 means an aspect between about
                // 0.601 and 0.813, and the landscape band is about 1.202 to 1.626. For example,
                // 0.7 is about 0.010 away and snaps to portrait, while 1.0 is 0.41 and 0.29 away
                // and is kept as measured.
                val distanceToA4 = (a4AspectRatio - aspectRatio) / a4AspectRatio
                if (abs(distanceToA4) < 0.15) {
                    actualExpectedRatio = a4AspectRatio
                    ZtLog.logger.debug("接近A4，修正为A4 " + abs(distanceToA4))
                } else if (abs(a4TAspectRatio - aspectRatio) / a4TAspectRatio < 0.15) {
                    actualExpectedRatio = a4TAspectRatio
                    ZtLog.logger.debug("接近A4T，修正为A4T " + abs(a4TAspectRatio - aspectRatio) / a4TAspectRatio)
                } else {
                    actualExpectedRatio = aspectRatio
                    ZtLog.logger.debug("distance to a4: " + abs(distanceToA4))
                }

                // widen the detected quad by a margin, clamped to the bitmap bounds
                val offset = (bitmap.width / 15)
                // Each corner moves outward as if the order were top-left, top-right,
                // bottom-right, bottom-left. It is then clamped to 0..width and 0..height.
                quadsScaled[0] = PointF(
                    max(quadsScaled[0].x - offset, 0f),
                    max(quadsScaled[0].y - offset, 0f)
                )
                quadsScaled[1] = PointF(
                    min(quadsScaled[1].x + offset, bitmap.width.toFloat()),
                    max(quadsScaled[1].y - offset, 0f)
                )
                quadsScaled[2] = PointF(
                    min(quadsScaled[2].x + offset, bitmap.width.toFloat()),
                    min(quadsScaled[2].y + offset, bitmap.height.toFloat())
                )
                quadsScaled[3] = PointF(
                    max(quadsScaled[3].x - offset, 0f),
                    min(quadsScaled[3].y + offset, bitmap.height.toFloat())
                )

                ZtLog.logger.debug("try to crop after first stage")
                // The widened corners go in with the full-size bitmap. A non-null result is
                // resized to the bitmap's own dimensions, then sent along with the unwidened
                // corners and the chosen ratio.
                val quadResized = SmartCropper.a(bitmap, quadsScaled.toTypedArray())
                // If either step yields null, onResult is not called for this quad, but the
                // preview below is still drawn and passed to onCropped.
                if (quadResized != null) {
                    val resizer = ResizeUtils.resizer
                    val resizedBitmap = resizer.resize(quadResized, bitmap.width, bitmap.height)
                    if (resizedBitmap != null) {
                        ZtLog.logger.debug("crop success after first stage")
                        onResult(
                            resizedBitmap, quadsResultScaled, actualExpectedRatio
                        )
                    }
                }
                 //render result
                 val widthRatio = bitmap.width / 128f
                 val heightRatio = bitmap.height / 128f
                 // draw quadsResult to input bitmap
                 val quadsResultRatio = quadsResult.map {
                     PointF(it.x * widthRatio, it.y * heightRatio)
                 }
                 // Drawing on a mutable copy leaves the caller's bitmap unchanged.
                 val mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                 val canvas = android.graphics.Canvas(mutableBitmap)
                 val path = android.graphics.Path()
                 // Starting at the last point and drawing a line to each point in turn gives a
                 // closed outline, including the edge from the last corner back to the first.
                 path.moveTo(quadsResultRatio.last().x, quadsResultRatio.last().y)
                 quadsResultRatio.forEach {
                     path.lineTo(it.x, it.y)
                 }
                 val paintPath = Paint()
                 paintPath.color = Color.CYAN
                 // Stroke width and circle radius scale with the bitmap width, so 1080 px gives a
                 // 10.8 px line and 36 px circles.
                 paintPath.strokeWidth = mutableBitmap.width / 100f
                 paintPath.style = Paint.Style.STROKE
                 paintPath.isAntiAlias = true
                 paintPath.strokeJoin = Paint.Join.ROUND
                 canvas.drawPath(path, paintPath)
                 val paintPoint = Paint()
                 paintPoint.color = Color.MAGENTA
                 paintPoint.strokeWidth = mutableBitmap.width / 100f
                 paintPoint.style = Paint.Style.STROKE
                 paintPoint.isAntiAlias = true
                 paintPoint.strokeJoin = Paint.Join.ROUND
                 quadsResultRatio.forEach {
                     canvas.drawCircle(it.x, it.y, mutableBitmap.width / 30f, paintPoint)
                 }

                 // onCropped receives the annotated full-size copy, not a cropped image.
                 onCropped(
                     mutableBitmap
                 )
            }

        }

    }

}
