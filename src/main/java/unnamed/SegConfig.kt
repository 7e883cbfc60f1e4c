/*
 * Finds a document's four-sided outline in a photo and produces a warped output bitmap, all inside
 * a GlobalScope coroutine. The image is capped at 3000 px on its long side and squashed to 288x288
 * for SmartCropper.b. ContourFitter.helper.fitOutline turns the returned mask into corner points
 * and per-edge point lists on a 0..288 scale. These are mapped back to the capped image, and the
 * edges are padded and flattened for the native remap. The remap result is fitted to desRatio
 * before callback gets it together with the corners. onResult then gets a debug copy with the
 * outline drawn on it.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import com.me.pqpo.smartcropperlib.SmartCropper
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

public class SegConfig {

    public companion object Defaults {
        /**
         * The model input is this square size, and the points from fitOutline are treated as lying
         * on the same 0..288 scale, so every mapping back to image pixels divides by this value.
         */
        private val inputSize: Int = 288;

        /**
         * callback gets (null, empty list) when the model file is missing or fewer than four
         * corners come back. Otherwise it gets (resized warp result, corners in capped-image
         * pixels). It is skipped when a resize fails, the remap returns null, or an exception is
         * caught first. desRatio is output width over height.
         */
        public fun predict(bitmapIn: Bitmap, context: Context, desRatio: Float, callback: ((Bitmap?, ArrayList<PointF>) -> Unit), onResult: ((Bitmap) -> Unit)) {
            // launch() with no dispatcher runs on Dispatchers.Default, off the calling thread, and
            // GlobalScope ties the task to no lifecycle.
            GlobalScope.launch() {
                try {
                    var width = bitmapIn.width;
                    var height = bitmapIn.height;
                    val maxLen = 3000;
                    val longLen = Math.max(width, height);
                    // Example: 4000x3000 gives a ratio of 0.75 and becomes 3000x2250. Under the
                    // cap the ratio goes unused, the size is kept, and ResizeUtils hands back the
                    // same bitmap.
                    val ratio = maxLen / longLen.toFloat();
                    if (longLen > maxLen) {
                        width = (width * ratio).toInt();
                        height = (height * ratio).toInt();
                    }
                    val bitmapOri = ResizeUtils.resize(bitmapIn, width, height);
                    if (bitmapOri == null) {
                        return@launch;
                    }
                    // Squashing to 288x288 ignores the aspect ratio; the later mapping undoes this
                    // by scaling x and y separately.
                    val bitmap: Bitmap? = ResizeUtils.resize(bitmapOri, inputSize, inputSize);
                    if (bitmap == null) {
                        return@launch;
                    }
                    // 模型文件不存在时先从 assets 解压
                    val loadModelPath = fun(): String {
                        val dirPath = File(context.cacheDir, "models_seg");
                        if (!dirPath.exists()) {
                            dirPath.mkdirs();
                        }
                        val destinationFile = File(dirPath, "seg.nb")
                        if (!destinationFile.exists()) {
                            AssetUtils.unzip(context, "lite/seg.zip", dirPath.path);
                            val files = dirPath.listFiles()
                            if (files != null) {
                                for (f in files) {
                                    // 打log
                                    ZtLog.debug("files in models: ${f.name} ${f.length()/1024/1024} MB");
                                }
                            }
                        }
                        // This second check is needed because AssetUtils.unzip reports failure
                        // only through its log.
                        if (!destinationFile.exists()) {
                            ZtLog.error("error when load, no model files");
                            return "";
                        }
                        ZtLog.debug("file exists " + destinationFile.path);
                        return destinationFile.path;
                    };
                    val filename = loadModelPath();
                    if (filename == "") {
                        callback.invoke(null, ArrayList<PointF>());
                        return@launch;
                    }

                    ZtLog.debug("start to call native get seg");
                    val segMask = SmartCropper.b(bitmap, filename);
                    ZtLog.debug("end of invoke native get seg");

                    val rois = ArrayList<PointF>();
                    // The lambda receives outputNormal, the outline's corner points, and
                    // segListNormal, one point list per edge, both on the 0..inputSize scale.
                    ContourFitter.helper.fitOutline(segMask, rois, inputSize) { outputNormal: ArrayList<PointF>, segListNormal: ArrayList<ArrayList<PointF>> ->
                        val resultCoords = ArrayList<PointF>();

                        // Fewer than four corners could not fill capture[0..3] below, so failure
                        // is reported with an empty list.
                        if (outputNormal.size < 4) {
                            callback.invoke(null, resultCoords);
                        } else {
                            // 将归一化坐标映射到原图尺寸
                            val capture = ArrayList<PointF>();
                            for (p in outputNormal) {
                                // Example: x=144 on a 3000-wide image maps to 144/288*3000 = 1500.
                                capture.add(PointF(p.x.toFloat() / inputSize * bitmapOri.width, p.y.toFloat() / inputSize * bitmapOri.height));
                            }
                            resultCoords.addAll(capture);
                            // Adding opposite sides gives width and height as twice the mean side
                            // length, and the factor of two cancels in aspectRatio.
                            val tl = ContourFitter.helper.distance(capture[0], capture[1]);
                            val lr = ContourFitter.helper.distance(capture[2], capture[1]);
                            val bl = ContourFitter.helper.distance(capture[2], capture[3]);
                            val tb = ContourFitter.helper.distance(capture[0], capture[3]);
                            val width = tl + bl;
                            val height = lr + tb;
                            // 计算宽高比
                            val aspectRatio = width / height;

                            val a4 = 210f/297f;
                            val a4T = 297f/210f;
                            ZtLog.debug("宽: ${width}");
                            ZtLog.debug("高: ${height}");
                            ZtLog.debug("aspectRatio: ${aspectRatio}");
                            ZtLog.debug("a4: ${a4}");
                            ZtLog.debug("a4T: ${a4T}");
                            // 计算该宽高比与a4比较的变化率
                            val a4Rate = Math.abs(a4 - aspectRatio) / a4;
                            if (a4Rate < 0.15) {
                                ZtLog.debug("接近A4，修正为A4 ${a4Rate}");
                            } else {
                                val a4TRate = Math.abs(a4T - aspectRatio) / a4T;
                                if (a4TRate < 0.15) {
                                    ZtLog.debug("接近A4T，修正为A4T ${a4TRate}");
                                } else {
                                    ZtLog.debug("distance to a4: ${Math.abs(a4 - aspectRatio) / a4}");
                                }
                            }
                            // 开始为生成 bitmap 构造映射矩阵
                            val startTime = System.currentTimeMillis();
                            ZtLog.error("开始生成${bitmapOri.width}x${bitmapOri.height}的后向映射矩阵");
                            val paddedEdgePoints = ArrayList<PointF>();
                            // 每条边补齐到 288 个点
                            for (seg in segListNormal) {
                                ZtLog.debug("it.size is ${seg.size}");
                                // Pads each edge to 288 points with (-1, -1) so the edges sit at a
                                // fixed stride in paddedEdgePoints, and four edges give 1152 points. Lists
                                // that already have 288 or more points are not trimmed. The
                                // padding goes into segListNormal itself, so the drawing loop
                                // below also visits it.
                                while (seg.size < 288) {
                                    seg.add(PointF(-1f, -1f));
                                }
                                paddedEdgePoints.addAll(seg);
                            }
                            val elapsed = System.currentTimeMillis() - startTime;
                            ZtLog.error("生成${bitmapOri.width}x${bitmapOri.height}的后向映射矩阵 cost time: ${elapsed} ms");
                            // 进行remap
                            // 需要计算输出尺寸
                            var bitmapRatio = bitmapOri.width.toFloat() / bitmapOri.height.toFloat();
                            // Shortens one side of the capped image to match desRatio. Example:
                            // 3000x2250 with desRatio 0.75 keeps the height of 2250 and sets the
                            // width to round(1687.5) = 1688.
                            var widthDes = bitmapOri.width;
                            var heightDes = bitmapOri.height;
                            if (bitmapRatio >= desRatio) {
                                widthDes = (heightDes * desRatio).roundToInt();
                            } else {
                                heightDes = (widthDes / desRatio).roundToInt();
                            }
                            val startTime2 = System.currentTimeMillis();
                            SmartCropper.a(desRatio, widthDes, heightDes);
                            val result =
                                SmartCropper.b(bitmapOri, paddedEdgePoints.toTypedArray(), widthDes, heightDes);
                            if (result != null) {
                                val elapsed2 = System.currentTimeMillis() - startTime2;
                                ZtLog.error("open的remapEx cost time: ${elapsed2} ms");
                                ZtLog.debug("result of remapEx: ${result.width}x${result.height}");
                                ZtLog.debug("result of newSize: ${widthDes}x${heightDes}");
                                // This is the same fitting applied to the remap output.
                                // ResizeUtils then scales rather than crops, so any change
                                // stretches the image along one axis.
                                bitmapRatio = result.width.toFloat() / result.height.toFloat();
                                widthDes = result.width;
                                heightDes = result.height;
                                if (bitmapRatio >= desRatio) {
                                    widthDes = (heightDes * desRatio).roundToInt();
                                } else {
                                    heightDes = (widthDes / desRatio).roundToInt();
                                }
                                // 尝试缩放
                                val resultResized = ResizeUtils.resize(result, widthDes, heightDes);
                                if (resultResized != null) {
                                    ZtLog.debug("result of resize: ${resultResized.width}x${resultResized.height}");
                                    callback.invoke(resultResized, resultCoords);
                                }
                            }
                            // scaleX and scaleY map the 0..288 scale onto this bitmap per axis.
                            // Example: 3000x2250 gives about 10.42 and 7.81.
                            bitmapOri.let { bitmap ->
                                val scaleX = bitmap.width.toFloat()/inputSize;
                                val scaleY = bitmap.height.toFloat()/inputSize;
                                // 根据scale resize segListNormal
                                val segListNormalResized = ArrayList<ArrayList<PointF>>();
                                for (seg in segListNormal) {
                                    val pList = ArrayList<PointF>();
                                    for (p in seg) {
                                        pList.add(PointF(p.x.toFloat() * scaleX, p.y.toFloat() * scaleY));
                                    }
                                    segListNormalResized.add(pList);
                                }
                                // 根据scale resize outputNormal
                                val outputNormalResized = ArrayList<PointF>();
                                for (p in outputNormal) {
                                    outputNormalResized.add(PointF(p.x * scaleX, p.y * scaleY));
                                }

                                // 在bitmap副本上绘制调试图
                                val segMaskBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                                val canvas = Canvas(segMaskBitmap);
                                // 用轮廓点构造闭合路径
                                val path = Path();
                                // Starting at the last corner and then visiting every corner,
                                // including the first, closes the outline without close().
                                path.moveTo(outputNormalResized.last().x, outputNormalResized.last().y);
                                for (p in outputNormalResized) {
                                    path.lineTo(p.x, p.y);
                                }
                                // 绘制凸框为青色
                                val paint = Paint();
                                paint.color = 0xFF00FFFF.toInt();
                                // Stroke width and circle radius follow the bitmap width (1% and
                                // 1/30 of it), so the overlay keeps its proportions at any
                                // resolution.
                                paint.strokeWidth = segMaskBitmap.width / 100f;
                                paint.style = Paint.Style.STROKE;
                                paint.isAntiAlias = true;
                                paint.strokeJoin = Paint.Join.ROUND;
                                canvas.drawPath(path, paint);
                                // 将outputNormal的所有点圆圈绘制为品红色
                                val paint2 = Paint();
                                paint2.color = 0xFFFF00FF.toInt();
                                paint2.strokeWidth = segMaskBitmap.width / 100f;
                                paint2.style = Paint.Style.STROKE;
                                paint2.isAntiAlias = true;
                                paint2.strokeJoin = Paint.Join.ROUND;
                                for (p in outputNormalResized) {
                                    canvas.drawCircle(p.x, p.y, segMaskBitmap.width / 30f, paint2);
                                }
                                // 每条边的采样点按对应颜色绘制
                                // 画点而不是画框
                                val paint3 = Paint();
                                paint3.color = 0xFFFF00FF.toInt();
                                paint3.strokeWidth = 12f;
                                paint3.style = Paint.Style.STROKE;
                                paint3.isAntiAlias = true;
                                paint3.strokeJoin = Paint.Join.ROUND;
                                val colors = arrayListOf<Int>(0xffff0000.toInt(), 0xffffff00.toInt(), 0xff0000ff.toInt(), 0xff00ff00.toInt());
                                // colors gives one colour per edge, in order red, yellow, blue,
                                // green. The (-1,-1) padding points scale to small negative
                                // positions, outside the canvas.
                                for ((index, seg) in segListNormal.withIndex()) {
                                    // 按边的序号取颜色
                                    paint3.color = colors[index];
                                    for (p in seg) {
                                        val p2 = PointF(p.x * scaleX, p.y * scaleY);
                                        canvas.drawPoint(p2.x, p2.y, paint3);
                                    }
                                }
                                // on result
                                onResult.invoke(segMaskBitmap);
                            }
                        }
                    };
                    ZtLog.debug("end of task");
                } catch (e: Exception) {
                    // A caught exception ends the task with only this log line, and any callback
                    // not yet invoked by then is never invoked.
                    ZtLog.error("error when load: ${e} ${e.stackTrace.contentToString()}");
                }
            }
        }
    }
}
