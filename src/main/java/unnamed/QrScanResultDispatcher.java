/*
 * Forwards each QR scan outcome to every registered listener and, when the result code counts as a
 * success, starts UpdateReportService with the raw scanned string. A null parsed result is
 * reported to listeners as null, together with a code of -1 and a localized message for an
 * unrecognized QR code. Listeners are added with addListener and are never removed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.qihoo.browser.scanner.R;

import com.qihoo360.safescanner.service.UpdateReportService;

import java.util.HashSet;

public final class QrScanResultDispatcher {
    private final Context context;
    /**
     * A HashSet drops duplicate registrations and does not call listeners in any fixed order.
     */
    private HashSet<ScanResultListener> listeners;

    public QrScanResultDispatcher(Context context) {
        this.context = context;
        listeners = new HashSet<>();
    }

    public final void dispatchScanResult(String qrcodeString, int result, String msg, ScanResult scannedResult) {
        // The null branch passes -1 and the unknown-QR message to notifyListeners, while the other
        // branch passes the caller's code and message.
        if (scannedResult == null) {
            notifyListeners(null, -1, context.getString(R.string.qr_scan_unknown_qr));
        } else {
            notifyListeners(scannedResult, result, msg);
        }
        // This check depends only on the result code, so the report service can start even when
        // scannedResult is null.
        if (QrcodeApi.isSuccess(result)) {
            Intent intent = new Intent(context, UpdateReportService.class);
            intent.putExtra("EXTRA_QR_DATA_PARAM", qrcodeString);
            context.startService(intent);
        }
    }

    private void notifyListeners(ScanResult result, int resultCode, String message) {
        // A listener that calls addListener from inside onScanResult changes the set during
        // iteration, which makes HashSet throw ConcurrentModificationException.
        for (ScanResultListener listener : listeners) {
            listener.onScanResult(result);
        }
    }

    public final void addListener(ScanResultListener listener) {
        listeners.add(listener);
    }

    public interface ScanResultListener {
        void onScanResult(ScanResult scannedResult);
    }
}
