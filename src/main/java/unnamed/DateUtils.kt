package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /** [time] in milliseconds, in the local time zone, as [pattern] gives it. */
    @JvmStatic
    fun format(time: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
}
