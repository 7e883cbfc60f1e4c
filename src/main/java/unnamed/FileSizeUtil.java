/*
 * Formats a byte count as a localized, human-readable size string with Android's Formatter.
 */
package unnamed;

import android.content.Context;
import android.text.format.Formatter;

/**
 * Description: 文件大小格式化工具类
 */

public final class FileSizeUtil {

    public static String formatFileSize(Context context, long sizeBytes) {
        return Formatter.formatFileSize(context, sizeBytes);
    }


}
