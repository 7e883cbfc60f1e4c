/*
 * Static helpers that resolve a resource id by name in the application's package, put plain text
 * on the clipboard, and run a command and return its standard output.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.qihoo360.replugin.utils.RePluginResources;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class MiscUtils {
    private static final String TAG = "bkc";

    /**
     * Resolves through RePluginResources using the application's package name. bindNotice uses it
     * with "mipmap", and a 0 result makes the later drawable lookup throw.
     */
    public static int getResourceId(Context context, String name, String defType) {
        String packageName = context.getApplicationInfo().packageName;
        return RePluginResources
                .getIdentifier(context.getResources(), name, defType, packageName);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "qrscanner" is only the clip's descriptive label; the text is the clip's content.
        ClipData clipData = ClipData.newPlainText("qrscanner", text);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * Reads standard output to its end, closes the reader, then waits for the process. Only
     * standard output is captured, and any exception returns "", the same as a command that
     * printed nothing.
     */
    public static String execShellCommand(String command) {
        try {
            Process process = Runtime.getRuntime().exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            int read;
            char[] buffer = new char[4096];
            StringBuffer output = new StringBuffer();
            while ((read = reader.read(buffer)) > 0) {
                output.append(buffer, 0, read);
            }
            reader.close();
            process.waitFor();
            return output.toString();
        } catch (Exception e) {
        }
        return "";
    }
}
