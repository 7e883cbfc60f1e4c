/*
 * Renders a view into a bitmap, moves one view over another by translation, runs code once before
 * the next draw, and toggles or detaches views. Offsets come from walking parent chains.
 * getAncestors lists a view's ancestors root first so alignTo can find a shared ancestor, and
 * getOffsetInAncestor sums positions up to that ancestor.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import kotlin.math.min

object ViewUtils {
    @JvmStatic
    fun captureView(view: View, size: Pair<Int?, Int?>?, backgroundTransparent: Boolean): Bitmap {
        // A null pair or a null element falls back to the view's last measured size.
        val windowWidth = size?.first ?: view.measuredWidth
        val windowHeight = size?.second ?: view.measuredHeight
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(windowWidth, View.MeasureSpec.EXACTLY)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(windowHeight, View.MeasureSpec.EXACTLY)
        // The view is forced through an exact measure and a layout at the origin so that it draws
        // at the capture size. requestLayout in finally asks for a normal layout pass afterwards,
        // even when createBitmap throws on a zero size.
        view.forceLayout()
        view.measure(widthMeasureSpec, heightMeasureSpec)
        view.layout(0, 0, windowWidth, windowHeight)
        try {
            val bitmap =
                Bitmap.createBitmap(windowWidth, windowHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            return bitmap
        } finally {
            view.requestLayout()
        }
    }

    @JvmStatic
    private fun getOffsetInAncestor(view: View?, ancestor: View?): Pair<Int, Int> {
        if (view == null || ancestor == null || view == ancestor) {
            return Pair(0, 0);
        }

        // ancestor must lie on view's parent chain; past the root the parent is not a View and
        // this cast throws. Each level adds left, top and translation, so a view at left 10 with
        // translationX 5 inside a parent at left 20 gives 35.
        val parent = view.parent as View
        val (dx, dy) = getOffsetInAncestor(parent, ancestor)
        return Pair((dx.toFloat() + view.left + view.translationX).toInt(), (dy.toFloat() + view.top + view.translationY).toInt())
    }

    @JvmStatic
    private fun getAncestors(view: View): List<View> {
        var parent = view
        val ancestors = mutableListOf<View>()
        // Walking up and inserting at index 0 yields a root-first list that excludes view itself,
        // so equal prefixes of two such lists are shared ancestors.
        while (parent.parent is View) {
            parent = parent.parent as View
            ancestors.add(0, parent)
        }
        return ancestors
    }

    @JvmStatic
    fun alignTo(view: View, target: View, ancestor: View?) {
        var finalAncestor = ancestor
        if (ancestor == null) {
            val ancestors1 = getAncestors(view)
            val ancestors2 = getAncestors(target)
            // Picks the deepest shared ancestor: the last index where both chains, root first,
            // still match. If none is found, finalAncestor stays null, both offsets are (0, 0),
            // and nothing moves.
            for (i in 0 until min(
                ancestors1.size,
                ancestors2.size
            )) {
                if (ancestors1[i] != ancestors2[i]) {
                    break
                }
                finalAncestor = ancestors1[i]
            }
        }
        val (dx1, dy1) = getOffsetInAncestor(view, finalAncestor)
        val (dx2, dy2) = getOffsetInAncestor(target, finalAncestor)
        Log.d("ViewUtils", "alignTo: offset1 = " + Pair(dx1, dy1) + ", offset2 = " + Pair(dx2, dy2))
        // Offsets include the current translation, so adding the difference moves view's top-left
        // onto target's: offsets (10, 20) and (40, 25) add 30 and 5. A repeated call finds equal
        // offsets and changes nothing.
        view.translationX += dx2 - dx1
        view.translationY += dy2 - dy1
    }

    @JvmStatic
    fun <T : View> whenPreDraw(view: T, block: T.() -> Unit) {
        view.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removing the listener first makes the block run only once, and returning true
                // lets that frame draw.
                view.viewTreeObserver.removeOnPreDrawListener(this)
                block.invoke(view)
                return true
            }
        });
    }

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        // GONE also frees the view's layout space, unlike INVISIBLE.
        view.visibility = View.GONE
    }

    /**
     * Does nothing when the view has no parent or its parent is not a ViewGroup.
     */
    @JvmStatic
    fun <T : View> removeFromParent(view: T) {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
