/*
 * Shows a string in a TextView with the text between the first "{" and first "}" spanned and both
 * braces removed; if either brace is missing the raw string is shown instead.
 */
package unnamed

import android.text.ParcelableSpan
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.widget.TextView

class HighlightSpanUtils {
    companion object{

        fun setHighlightedText(view: TextView, s: String?, span: ParcelableSpan) {
            if (s == null || TextUtils.isEmpty(s)) {
               return
            }
            val start=s.indexOf("{")
            var end=s.indexOf("}")
            // Removing "{" shifts later characters left by one: "a{bc}d" gives start 1, end 3,
            // spanning "bc" in "abcd".
            end=end.minus(1)
            if (!(start >= 0 && start < s.length)|| !(end >= 0 && end < s.length)){
                view.text=s
                return
            }
            val targetT=s.replace("{","").replace("}","");
            val spannableString = SpannableString(targetT)
            spannableString.setSpan(span, start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.text = spannableString
        }
    }
}
