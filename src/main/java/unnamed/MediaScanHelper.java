/*
 * Provides device and channel checks and a one-shot media scan of a single file. scanMediaFile
 * opens a MediaScannerConnection kept in a shared static field. When that connection connects, it
 * asks for a scan of the path, and when the scan completes it disconnects and clears the field.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public final class MediaScanHelper {

    static MediaScannerConnection scanner;

    private static String mediaPath;

    /**
     * True only when the device brand equals the fixed brand string, ignoring case, and the
     * configured channel matches the fixed channel code; an empty brand gives false.
     */
    public static boolean isHuaweiChannel() {
        String channelCode = AppConfigHolder.getInstance().config.getChannel();
        String huaweiKey = "huawei";
        String brand = Build.BRAND;
        boolean brandEmpty = TextUtils.isEmpty(brand);
        boolean brandMatches = brandEmpty ? false : brand.equalsIgnoreCase(huaweiKey);
        return brandMatches && "ltb00003".equalsIgnoreCase(channelCode);
    }

    public static boolean isNotRestricted() {
        // True only when AccountManager2 reports neither logged-in nor free and AppState reports
        // no through action.
        return !AccountManager2.isLoggedInOrFree() && !AppState.hasThroughAction();
    }

    /**
     * 无任务进行中
     */
    public static boolean hasNoTasksPending() {
        // Calls init before reading the pending task list; the result is true only when the list
        // is empty and there is no through action.
        AccountManager.init();
        return AccountManager.getPendingTasks().isEmpty() && !AppState.hasThroughAction();
    }

    public static void scanMediaFile(String path) {
        try {
            scanner = new MediaScannerConnection(AppState.getAppContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                    try {
                        if (scanner != null) {
                            if (scanner.isConnected()) {
                                scanner.scanFile(path, null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onScanCompleted(String p, Uri u) {
                    try {
                        if (scanner != null) {
                            if (scanner.isConnected()) {
                                scanner.disconnect();
                                scanner = null;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            scanner.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
