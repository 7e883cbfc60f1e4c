/*
 * Fits a four-sided outline to a square mask. Four rows of probe points start on the image borders
 * and step inward until they land on set pixels. Each side is then cut between its nearest meeting
 * points with the neighbouring sides, smoothed by a moving average, and possibly replaced by
 * points on a fitted straight line. fitOutline runs fall, nearestPair, smoothLine and nearestPoint
 * in that order and passes four corners and four side polylines to a callback.
 */
package unnamed

import android.graphics.PointF
import androidx.core.graphics.component1
import androidx.core.graphics.component2
import kotlin.math.max
import kotlin.math.min

/**
 * The class holds no fields; every routine sits in the companion and works only on its arguments.
 */
class ContourFitter {

    companion object helper {

        // Whether (x, y) lies inside the square image of side width
        private inline fun inRange(x: Int, y: Int, width: Int) =
            x >= 0 && x <= width - 1 && y >= 0 && y <= width - 1

        /**
         * Writes 1 into the caller's row-major mask; coordinates outside the square are ignored
         * instead of indexing past the array.
         */
        private inline fun setPixel(pixels: ByteArray, x: Int, y: Int, width: Int) {
            if (inRange(x, y, width)) {
                pixels[y * width + x] = 1
            }
        }

        /**
         * Euclidean distance between integer points, e.g. (0, 0) to (3, 4) gives 5.0.
         */
        private inline fun distance(x1: Int, y1: Int, x2: Int, y2: Int) =
            Math.sqrt((x1 - x2).toDouble() * (x1 - x2) + (y1 - y2) * (y1 - y2)).toFloat()

        /**
         * Moves a row of probes one offset step per pass along y (vertical) or x until each lands
         * on a set pixel. Each Triple is (x, y, state): -1 not yet moved, 0 moved, 1 settled.
         * points must hold at least width entries and width must be at least 2, because the ends
         * read neighbours 1 and width-2. A probe that leaves the image is never settled.
         */
        private fun fall(
            pixels: ByteArray,
            points: ArrayList<Triple<Int, Int, Int>>,
            vertical: Boolean,
            offset: Int,
            width: Int
        ) {
            ZtLog.logger.debug("start to fall: ${points.size}, $vertical, $offset, width:$width")

            // A probe advances at most one step per pass, so width passes let it cross the whole
            // square.
            for (i in 0 until width) {
                for (j in 0 until width) {
                    val (x, y, v) = points[j]

                    if (v == 1) {
                        continue
                    }
                    // Bytes are signed, so only values 1 to 127 count as set. A probe on one is
                    // frozen, and its pixel is rewritten as 1 in the caller's mask.
                    if (inRange(x, y, width) && pixels[y * width + x] > 0.5) {
                        points[j] = Triple(x, y, 1)
                        setPixel(pixels, x, y, width)
                        continue
                    }

                    // An end probe has one neighbour and advances unless it already sits one step
                    // beyond that neighbour.
                    if (j == 0 || j == width - 1) {
                        if ((if (j == 0) points[1] else points[width - 2]).let {
                                if (vertical) {
                                    y != it.second + offset
                                } else {
                                    x != it.first + offset
                                }
                            }) {
                            if (vertical) {
                                points[j] = Triple(x, y + offset, 0)
                            } else {
                                points[j] = Triple(x + offset, y, 0)
                            }
                        }
                        continue
                    }

                    // prev has already been updated in this pass. An interior probe advances only
                    // if it is not already one step beyond either neighbour, so it can stop at
                    // most one step past a settled neighbour. Example on the top row with offset
                    // 1: prev settled at y 3 and this probe at y 4 equals 3 + 1, so it stays.
                    val prev = points[j - 1]
                    val next = points[j + 1]
                    if (vertical) {
                        if (y != prev.second + offset && y != next.second + offset) {
                            points[j] = Triple(x, y + offset, 0)
                        }
                    } else {
                        if (x != prev.first + offset && x != next.first + offset) {
                            points[j] = Triple(x + offset, y, 0)
                        }
                    }
                }
            }
        }

        fun distance(p: PointF, q: PointF) =
            Math.sqrt((p.x - q.x).toDouble() * (p.x - q.x) + (p.y - q.y) * (p.y - q.y)).toFloat()

        /**
         * Checks every pair across the two lists and returns the member of the closest pair that
         * comes from the first list. The first of equally close pairs wins, empty input gives (-1,
         * -1), and the state value is ignored. Cost is the product of the list sizes.
         */
        private fun nearestPair(points: ArrayList<Triple<Int, Int, Int>>, points1: ArrayList<Triple<Int, Int, Int>>): PointF {
            var distance = Float.MAX_VALUE
            var pair = PointF(-1f, -1f)
            for (a in points) {
                for (b in points1) {
                    val distance2 = distance(a.first, a.second, b.first, b.second)
                    if (distance2 < distance) {
                        pair = PointF(a.first.toFloat(), a.second.toFloat())
                        distance = distance2
                    }
                }
            }
            return pair
        }

        /**
         * Works like nearestPair, but the result mixes the closest pair: x from the point in
         * points, y from the one in points1. fitOutline passes a vertical side first, so a corner
         * takes its x from a side line and its y from the top or bottom line. Empty input gives
         * (-1, -1).
         */
        private fun nearestPoint(points: ArrayList<PointF>, points1: ArrayList<PointF>): PointF {
            var distance = Float.MAX_VALUE
            var pair = PointF(-1f, -1f)
            for (a in points) {
                for (b in points1) {
                    val distance2 = distance(a, b)
                    if (distance2 < distance) {
                        pair = PointF(a.x, b.y)
                        distance = distance2
                    }
                }
            }
            return pair
        }

        /**
         * Averages window points centred on index when window is odd; an even window returns the
         * point unchanged. Callers must keep index ± (window-1)/2 inside the list. Example: index
         * 2 with window 5 averages indices 0 to 4.
         */
        private fun windowMean(points: ArrayList<PointF>, index: Int, window: Int): PointF {
            if (window % 2 == 1) {
                val s = (window - 1) / 2
                var (auxX, auxY) = arrayOf( 0F, 0F )
                ((index - s)..(index + s)).forEach {
                    auxX += points[it].x
                    auxY += points[it].y
                }
                return PointF(auxX / window, auxY / window)
            } else {
                return points[index]
            }
        }

        /**
         * Returns a smoothed copy of points and a flag that is 1 when the copy was projected onto
         * a fitted straight line. Every change stores a new PointF in points2, so the input list
         * and its points stay as they were, and fitOutline can smooth the same side again. edge (0
         * top, 1 right, 2 bottom, 3 left) picks the shift direction.
         */
        private fun smoothLine(
            points: ArrayList<PointF>,
            vertical: Boolean,
            edge: Int,
            force: Boolean,
            shift: Boolean
        ):  Pair<ArrayList<PointF>, Int>{
            val points2 = ArrayList<PointF>(points)
            // s0 is always even, so window is odd and at least 25. Example: 200 points give s0 50,
            // window 51, s 25; 80 points give s0 20, so window stays 25 and s is 12.
            val s0 = points.size / 8 * 2
            val window = max(1 + s0, 25)
            val s = (window - 1) / 2
            // A line shorter than two half-windows keeps its ends unsmoothed rather than reading
            // past them.
            (1 until min(s, points.size - s)).forEach {
                // Near the start the window shrinks to 2*it+1, so it reaches exactly back to index
                // 0; index 0 keeps its raw value.
                points2[it] = windowMean(points, it, it * 2 + 1)
            }
            ((s until points.size - s)).forEach {
                points2[it] = windowMean(points, it, window)
            }
            ((max(points.size - s, s) until points.size-1)).forEach {
                // This mirrors the head loop, with the window ending exactly at the last index,
                // which stays raw. Example: size 100, s 12 and it 95 give window 9, covering 91 to
                // 99.
                points2[it] = windowMean(points, it, ((points.size - it) * 2 - 1))
            }
            // A third result below 1.5 makes the smoothed points get projected onto the fitted
            // line. Setting force does the same.
            val (center, direct, mean) = LinePointSolver.fitLine(points2)
            val zeroMean = mean < 1.5f
            ZtLog.logger.debug("mean : $mean")
            if (zeroMean || force) {
                for (i in points2.indices) {
                     val (u, v) = points2[i]
                    if (vertical) {
                        //v以x方向数据为主
                        val (a, b) = center
                        val (dx, dy) = direct
                        // x is kept and y is solved on the line through center along direct; a
                        // vertical direction has no single y and gives NaN. Example: center (10,
                        // 5), direct (2, 1) and u 14 give y = 5 + 4 * 1 / 2 = 7.
                        val y = when {
                            dy == 0F -> b
                            dx == 0F -> Float.NaN
                            else -> b + (u - a) * dy / dx
                        }
                        points2[i] = PointF(u, y)

                    } else {
                        //u以y方向数据为主
                        val (a, b) = center
                        val (dx, dy) = direct
                        // The roles swap here: y is kept and x is solved, and a horizontal
                        // direction gives NaN.
                        val x = when {
                            dy == 0F -> Float.NaN
                            dx == 0F -> a
                            else -> a + (v - b) * dx / dy
                        }
                        points2[i] = PointF(x, v)

                    }
                }
            }
            // Each side moves 3 pixels toward the image centre: top down, right left, bottom up,
            // left right. fitOutline passes its vertical argument as shift, so that argument
            // switches this offset.
            if (edge != -1 && shift) {
                points2.forEachIndexed { index, pointF ->
                    var (i, j) = pointF
                    when (edge) {
                        0 -> {
                            j += 3f
                        }
                        1 -> {
                            i -= 3f
                        }
                        2 -> {
                            j -= 3f
                        }
                        3 -> {
                            i += 3f
                        }
                    }
                    points2[index] = PointF(i, j)
                }
            }
            // The flag uses the same condition as the projection, so fitOutline can count how many
            // sides came out straight.
            return points2 to if (zeroMean || force) 1 else 0
        }


        /**
         * Takes a size-by-size mask and reports, through function, the corners in the order
         * left-top, right-top, right-bottom, left-bottom, and the side lines in the order top,
         * right, bottom, left. pixels must hold at least size*size bytes.
         */
        fun fitOutline(
            pixels: ByteArray,
            points: ArrayList<PointF>,
            size: Int,
            vertical: Boolean = true,
            function: (ArrayList<PointF>, ArrayList<ArrayList<PointF>>) -> (Unit)
        ) {
            // Each side starts with one probe per border pixel, all in state -1; top holds (0, 0)
            // to (size-1, 0).
            val top = ArrayList<Triple<Int, Int, Int>>()
            (0 until size).forEach {
                top.add(Triple(it, 0, -1))
            }

            val right = ArrayList<Triple<Int, Int, Int>>()
            (0 until size).forEach {
                right.add(Triple(size - 1, it, -1))
            }

            val bot = ArrayList<Triple<Int, Int, Int>>()
            (0 until size).forEach {
                bot.add(Triple(it, size - 1, -1))
            }

            val left = ArrayList<Triple<Int, Int, Int>>()
            (0 until size).forEach {
                left.add(Triple(0, it, -1))
            }
            // Top and left step with +1, right and bottom with -1, so every row moves toward the
            // interior.
            fall(pixels, top, true, 1, size)
            fall(pixels, right, false, -1, size)
            fall(pixels, bot, true, -1, size)
            fall(pixels, left, false, 1, size)

            // Each estimate is the top or bottom probe closest to the adjacent side row. Its x
            // bounds the top and bottom sides, and its y bounds the left and right ones.
            val leftTop = nearestPair(top, left)
            val rightTop = nearestPair(top, right)
            val rightBot = nearestPair(bot, right)
            val leftBot = nearestPair(bot, left)

            val lines = ArrayList<ArrayList<PointF>>()
            //top
            val topLine = ArrayList<PointF>()
            top.forEach {
                if (it.first >= leftTop.x && it.first <= rightTop.x) {
                    topLine.add(PointF(it.first.toFloat(), it.second.toFloat()))
                }
            }

            //right
            val rightLine = ArrayList<PointF>()
            right.forEach {
                if (it.second >= rightTop.y && it.second <= rightBot.y) {
                    rightLine.add(PointF(it.first.toFloat(), it.second.toFloat()))
                }
            }

            //bot
            val botLine = ArrayList<PointF>()
            bot.forEach {
                if (it.first >= leftBot.x && it.first <= rightBot.x) {
                    botLine.add(PointF(it.first.toFloat(), it.second.toFloat()))
                }
            }

            //left
            val leftLine = ArrayList<PointF>()
            left.forEach {
                if (it.second >= leftTop.y && it.second <= leftBot.y) {
                    leftLine.add(PointF(it.first.toFloat(), it.second.toFloat()))
                }
            }

            // Each side is smoothed once without force; e0 to e3 record which sides were projected
            // onto straight lines.
            val (l0,e0) = smoothLine(topLine, true, 0, false, vertical)
            lines.add(l0)
            val (l1,e1) =  smoothLine(rightLine, false, 1, false, vertical)
            lines.add(l1)
            val (l2,e2) = smoothLine(botLine, true, 2, false, vertical)
            lines.add(l2)
            val (l3,e3) = smoothLine(leftLine, false, 3, false, vertical)
            lines.add(l3)

            // When exactly three sides came out straight, all four are redone with force so the
            // fourth is straightened too. With zero, one, two or four straight sides, the first
            // results stand.
            if (e0 + e1 + e2 + e3 == 3) {
                lines.clear()
                lines.add(smoothLine(topLine, true, 0, true, vertical).first)
                lines.add(smoothLine( rightLine, false, 1, true, vertical).first)
                lines.add(smoothLine( botLine, true, 2, true, vertical).first)
                lines.add(smoothLine(leftLine, false, 3, true, vertical).first)
            }

            ZtLog.logger.debug("print line0 ${lines[0]}")
            // Corners come from the smoothed lines, each taking x from a vertical side and y from
            // a horizontal one.
            val cornerLeftTop = nearestPoint(lines[3], lines[0])
            val cornerRightTop = nearestPoint(lines[1], lines[0])
            val cornerRightBot = nearestPoint(lines[1], lines[2])
            val cornerLeftBot = nearestPoint(lines[3], lines[2])


            //top
            val topLine2 = ArrayList<PointF>()
            // Lines are trimmed again to the span between the new corners. A point with a NaN
            // coordinate fails both comparisons and is dropped.
            lines[0].forEach {
                if (it.x >= cornerLeftTop.x && it.x <= cornerRightTop.x) {
                    topLine2.add(PointF(it.x, it.y))
                }
            }

            //right
            val rightLine2 = ArrayList<PointF>()
            lines[1].forEach {
                if (it.y >= cornerRightTop.y && it.y <= cornerRightBot.y) {
                    rightLine2.add(PointF(it.x, it.y))
                }
            }

            //bot
            val botLine2 = ArrayList<PointF>()
            lines[2].forEach {
                if (it.x >= cornerLeftBot.x && it.x <= cornerRightBot.x) {
                    botLine2.add(PointF(it.x, it.y))
                }
            }


            //left
            val leftLine2 = ArrayList<PointF>()
            lines[3].forEach {
                if (it.y >= cornerLeftTop.y && it.y <= cornerLeftBot.y) {
                    leftLine2.add(PointF(it.x, it.y))
                }
            }
            val lines2 = ArrayList<ArrayList<PointF>>()
            lines2.add(topLine2)
            lines2.add(rightLine2)
            lines2.add(botLine2)
            lines2.add(leftLine2)

            val corners = ArrayList<PointF>()
            corners.add(cornerLeftTop)
            corners.add(cornerRightTop)
            corners.add(cornerRightBot)
            corners.add(cornerLeftBot)
            ZtLog.logger.debug("return success: $corners")
            // The callback runs before fitOutline returns and receives lists built fresh in this
            // call.
            function(corners, lines2)
        }
    }

}
