/*
 * Finds the four corners of a shape in a 128 by 128 byte mask. detectCorners starts a row of
 * probes on each border, propagateFall moves them inward until they land on a positive pixel, and
 * the landed probes become one point list per side. fitLineRobust fits a line to each list through
 * fitLine, dropping far points while the fit is loose, and intersect meets adjacent lines to give
 * the corners. A line travels as a Triple of a point on it, a direction (u, v) and the mean
 * point-to-line distance.
 */
package unnamed

import android.graphics.PointF
import com.qihoo.deeplearn.lite.OpenCVHelper
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sqrt

class LinePointSolver {
    companion object {

        /**
         * Intersects two lines given as point plus direction; degenerate pairs return a negative
         * sentinel point instead. Example: a line through (0,0) with direction (1,1) and one
         * through (0,2) with direction (1,-1) give k1 = 1 and k2 = -1, so ix = (0 - 0 + 2 - 0) / 2
         * = 1 and iy = (0 - 0 + 0 + 2) / 2 = 1, the point (1,1).
         */
        private fun intersect(
            uv1: Triple<PointF, PointF, Float>,
            uv2: Triple<PointF, PointF, Float>
        ): PointF {
            val x1 = uv1.first.x
            val y1 = uv1.first.y
            val u1 = uv1.second.x
            val v1 = uv1.second.y
            val x2 = uv2.first.x
            val y2 = uv2.first.y
            val u2 = uv2.second.x
            val v2 = uv2.second.y
            // intersect uv1 and uv2
            if (u1 == 0f && u2 == 0f) {
                ZtLog.logger.debug("无法相交1")
                return PointF(-1f, -1f)
            }
            if (v1 == 0f && v2 == 0f) {
                ZtLog.logger.debug("无法相交2")
                return PointF(-3f, -3f)
            }
            val k1: Float
            val k2: Float
            val ix: Float
            val iy: Float

            // A horizontal line fixes iy at its own y, and the other line is walked along its
            // direction to that y; this also covers a horizontal line meeting a vertical one,
            // since u = 0 leaves x unchanged.
            if (v1 == 0f || v2 == 0f) {
                ZtLog.logger.debug("存在水平的线")
                if (v1 == 0f) {
                    ix = x2 + u2 * (y1 - y2) / v2
                    iy = y1
                } else {
                    ix = x1 + u1 * (y2 - y1) / v1
                    iy = y2
                }
            } else if (u1 == 0f || u2 == 0f) {
                ZtLog.logger.debug("存在竖直的线")
                if (u1 == 0f) {
                    ix = x1
                    iy = y2 + v2 * (x1 - x2) / u2
                } else {
                    ix = x2
                    iy = y1 + v1 * (x2 - x1) / u1
                }
            } else {
                k1 = v1 / u1
                k2 = v2 / u2
                if (k1 == k2) {
                    ZtLog.logger.debug("无法相交3")
                    return PointF(-2f, -2f)
                }
                // Solves y1 + k1(X - x1) = y2 + k2(X - x2) for X, and the same pair written with
                // inverse slopes u/v for Y.
                ix = ((x1 * v1 / u1 - y1 + y2 - x2 * v2 / u2) / (k1 - k2))
                iy = ((y1 * u1 / v1 - x1 + x2 - y2 * u2 / v2) / (u1 / v1 - u2 / v2))
            }

            return PointF(ix, iy)
        }

        /**
         * Writes i at (x, y) in a row-major square mask of side width; anything outside 0..width-1
         * on either axis is ignored.
         */
        private fun markPixel(
            inputMat: ByteArray,
            x: Int,
            y: Int,
            i: Byte,
            width: Int
        ) {
            if (x < 0) {
                return
            }
            if (x > width - 1) {
                return
            }

            if (y < 0) {
                return
            }
            if (y > width - 1) {
                return
            }
            inputMat[x + y * width] = i;
        }

        /**
         * Moves each probe one pixel per pass along y (dir true) or x (dir false) by sign until it
         * sits on a pixel whose signed byte is positive, then flags it with third = 1. The grid
         * needs at least width cells and the mask width*width bytes. Cells are visited in index
         * order, so a cell sees its left neighbour's move from the same pass.
         */
        private fun propagateFall(
            inputMat: ByteArray,
            grid: ArrayList<Triple<Int, Int, Int>>,//x,y,success-value
            dir: Boolean,//vertical ->
            sign: Int,
            width: Int
        ) {
            ZtLog.logger.debug("start to fall: ${grid.size}, $dir, $sign, width:$width")
            for (i in 0 until width) {
                for (j in 0 until width) {
                    val cell = grid.get(j)
                    val x = cell.first
                    val y = cell.second
                    if (cell.third.toInt() == 1)
                        continue

                    //find 255
                    if (x in 0..<width && y in 0..<width &&
                        inputMat[(x + y * width)] > 0.5
                    ) {//255
                        //got it, mark it
                        grid.set(j, Triple(x, y, 1))
                        markPixel(
                            inputMat,
                            x,
                            y,
                            1,
                            width
                        )
                        continue
                    }
                    // The end probes never move and land only if their starting pixel is already
                    // positive.
                    if (j == 0 || j == width - 1) {
                        continue
                    }
                    //still not find good point
                    val left = grid[j.minus(1)]
                    val right = grid[j.plus(1)]
                    //move
                    if (dir) {
                        // A probe waits while it is one step past either neighbour. With both ends
                        // fixed at depth 0, probe j reaches at most depth min(j, width-1-j); for
                        // width 128 probe 1 stops at depth 1 and probe 64 at 63, and a neighbour
                        // landed at depth d holds it at d+1.
                        if (y == left.second + sign || y == right.second + sign) {
                            continue
                        }
                        grid.set(j, Triple(x, y + sign, 0))
                    } else {
                        if (x == left.first + sign || x == right.first + sign) {
                            continue
                        }
                        grid.set(j, Triple(x + sign, y, 0))
                    }
                }
            }
        }

        /**
         * Removes the farthest point and refits while the mean distance exceeds thres and more
         * than 11 points remain, so the returned mean can still exceed thres. Points are removed
         * from data itself.
         */
        private fun fitLineRobust(
            data: ArrayList<PointF>,
            thres: Float
        ): Triple<PointF, PointF, Float> {
            var uv = fitLine(data)
            ZtLog.logger.debug("ret2 mean: ${uv.third} ,${uv.first} ${uv.second}")
            while (uv.third > thres && data.size > 11) {
                var maxDistance = Float.MIN_VALUE
                var maxIndex = -1
                var index = 0
                data.forEach { point ->
                    val dis = pointLineDistance(
                        point,
                        uv.first.x,
                        uv.first.y,
                        uv.second.x,
                        uv.second.y
                    )
                    if (maxDistance < dis) {
                        maxDistance = dis
                        maxIndex = index
                    }
                    index += 1
                }
                if (maxIndex != -1) {
                    // The caller's list shrinks here, so sizes read later in detectCorners count
                    // only kept points.
                    data.removeAt(maxIndex)
                }
                uv = fitLine(data)
            }
            return uv
        }

        /**
         * Distance to the line through (x, y) with direction (u, v), written as v*X - u*Y + (u*y -
         * x*v) = 0. Example: point (0,0) and a line through (0,1) with direction (1,1) give A = 1,
         * B = -1, C = 1, so 1 / sqrt(2), about 0.707.
         */
        private fun pointLineDistance(
            point: PointF,
            x: Float,
            y: Float,
            u: Float,
            v: Float
        ): Float {
            if (v == 0f) {
                return abs(y - point.y)
            }
            if (u == 0f) {
                return abs(x - point.x)
            }
            val A = v
            val B = -1 * u
            val C = u * y - x * v

            // calculate the distance
            return abs((A * point.x + B * point.y + C)) / sqrt(A * A + B.toDouble() * B).toFloat()
        }

        /**
         * getKB fills four floats; the first two are used as the direction (u, v), the last two as
         * a point on the line, and the mean distance of all points is returned third.
         */
        fun fitLine(data: ArrayList<PointF>): Triple<PointF, PointF, Float> {
            // Every field becomes Float.MAX_VALUE; fitLineRobust then stops at once, since such a
            // list has at most 11 points.
            if (data.size < 2) {
                return Triple(PointF(Float.MAX_VALUE, Float.MAX_VALUE),
                    PointF(Float.MAX_VALUE, Float.MAX_VALUE),
                    Float.MAX_VALUE)
            }

            //init KB
            val KB = FloatArray(4)
            val points = data.toTypedArray()
            val solveLibrary = OpenCVHelper()
            solveLibrary.getKB(points, KB)
            val k = KB[0]
            val b = KB[1]
            val startX = KB[2]
            val startY = KB[3]

            var mean = 0f

            val p = PointF(startX, startY)
            val uv = PointF(k, b)

            val x = uv.x
            val y = uv.y
            data.forEach { point ->
                val dis = pointLineDistance(
                    point,
                    p.x,
                    p.y,
                    x,
                    y
                )
                mean += dis
            }
            mean = mean / data.size

            return Triple(p, uv, mean)
        }



        /**
         * collect good points,
         */
        private fun collectGoodPoints(grid: ArrayList<Triple<Int, Int, Int>>): ArrayList<PointF> {
            // Keeps only probes flagged 1; cells still at -1 or 0 are dropped.
            val goodPoints: ArrayList<PointF> = arrayListOf()
            for (cell in grid) {
                if (cell.third.toInt() == 1) {
                    goodPoints.add(PointF(cell.first.toFloat(), cell.second.toFloat()))
                }
            }
            ZtLog.logger.debug("get good points size: ${goodPoints.size}")
            return goodPoints
        }

        /**
         * Hands the corners to onDetectCornerSuccess once on every path, as four points or an
         * empty list. The size 128 is fixed here, input must hold 128*128 bytes, and landed pixels
         * are overwritten with 1.
         */
        fun detectCorners(
            input: ByteArray,
            score: Float,
            quardPoints: ArrayList<Int>,
            imageWidth: Int,
            onDetectCornerSuccess: (ArrayList<PointF>) -> Unit,
            labelId: Int,
        ) {
            // Probes start on the top, right, bottom and left edges and move down, left, up and
            // right; -1 marks a probe not yet landed.
            val resultSide1: ArrayList<Triple<Int, Int, Int>> = arrayListOf()
            for (i in 0 until 128) {
                resultSide1.add(Triple(i, 0, -1))
            }
            val resultSide2: ArrayList<Triple<Int, Int, Int>> = arrayListOf()
            for (i in 0 until 128) {
                resultSide2.add(Triple(127, i, -1))
            }
            val resultSide3: ArrayList<Triple<Int, Int, Int>> = arrayListOf()
            for (i in 0 until 128) {
                resultSide3.add(Triple(i, 127, -1))
            }
            val resultSide4: ArrayList<Triple<Int, Int, Int>> = arrayListOf()
            for (i in 0 until 128) {
                resultSide4.add(Triple(0, i, -1))
            }


            propagateFall(
                input,
                resultSide1,
                dir = true,
                sign = 1,
                width = 128
            )
            propagateFall(
                input,
                resultSide2,
                dir = false,
                sign = -1,
                width = 128
            )
            propagateFall(
                input,
                resultSide3,
                dir = true,
                sign = -1,
                width = 128
            )
            propagateFall(
                input,
                resultSide4,
                dir = false,
                sign = 1,
                width = 128
            )

            //save points back to raw canvas
            //draw point and get four line
            val goodPoints1 = collectGoodPoints(resultSide1)
            goodPoints1.forEach {
                markPixel(
                    input,
                    it.x.roundToInt(),
                    it.y.roundToInt(),
                    1,
                    128
                )
            }
            val uv1 = fitLineRobust(goodPoints1, 2f)


            // Line2
            val goodPoints2 = collectGoodPoints(resultSide2)
            goodPoints2.forEach {
                markPixel(
                    input,
                    it.x.roundToInt(),
                    it.y.roundToInt(),
                    1,
                    128
                )
            }
            val uv2 = fitLineRobust(goodPoints2, 2f)


            // Line3
            val goodPoints3 = collectGoodPoints(resultSide3)
            goodPoints3.forEach {
                markPixel(
                    input,
                    it.x.roundToInt(),
                    it.y.roundToInt(),
                    1,
                    128
                )
            }
            val uv3 = fitLineRobust(goodPoints3, 2f)

            // Line4
            val goodPoints4 = collectGoodPoints(resultSide4)
            goodPoints4.forEach {
                markPixel(
                    input,
                    it.x.roundToInt(),
                    it.y.roundToInt(),
                    1,
                    128
                )
            }
            val uv4 = fitLineRobust(goodPoints4, 2f)

            ZtLog.logger.debug("get p1 ${uv1.first}, uv1 ${uv1.second}, mean: ${uv1.third}, size:${goodPoints1.size}")
            ZtLog.logger.debug("get p2 ${uv2.first}, uv2 ${uv2.second}, mean: ${uv2.third}, size:${goodPoints2.size}")
            ZtLog.logger.debug("get p3 ${uv3.first}, uv3 ${uv3.second}, mean: ${uv3.third}, size:${goodPoints3.size}")
            ZtLog.logger.debug("get p4 ${uv4.first}, uv4 ${uv4.second}, mean: ${uv4.third}, size:${goodPoints4.size}")


            val maxMean = 2f
            // Each side must keep at least 25 points after trimming.
            if (goodPoints1.size < 25 || goodPoints2.size < 25 || goodPoints3.size < 25 || goodPoints4.size < 25) {
                ZtLog.logger.error("good points NOT enough")
                onDetectCornerSuccess.invoke(arrayListOf())
                return
            }

            // Corners run top-left, top-right, bottom-right, bottom-left, with y growing downward.
            var p1 = intersect(uv1, uv4)
            var p2 = intersect(uv1, uv2)
            var p3 = intersect(uv2, uv3)
            var p4 = intersect(uv3, uv4)

            ZtLog.logger.debug("p1: $p1")
            ZtLog.logger.debug("p2: $p2")
            ZtLog.logger.debug("p3: $p3")
            ZtLog.logger.debug("p4: $p4")
            val pts = arrayListOf<PointF>()
            // The four means must sum below 4; for example 0.9 + 1.1 + 0.8 + 1.0 = 3.8 passes.
            if (uv1.third + uv2.third + uv3.third + uv4.third < maxMean * 2) {
                pts.add(p1)
                pts.add(p2)
                pts.add(p3)
                pts.add(p4)
            } else {
                ZtLog.logger.error("sum of mean is too big")
            }
            ZtLog.logger.debug("return success: $pts")
            onDetectCornerSuccess.invoke(pts)
        }
    }
}
