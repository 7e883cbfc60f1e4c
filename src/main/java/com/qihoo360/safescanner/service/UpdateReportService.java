package com.qihoo360.safescanner.service;

import android.app.IntentService;
import android.content.Intent;

import unnamed.Reporter;

/** Reports a QR code the service recognised (EXTRA_QR_DATA_PARAM), off the main thread. */
public final class UpdateReportService extends IntentService {

    public UpdateReportService() {
        super("UpdateReportService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            Reporter.report("scan", intent.getStringExtra("EXTRA_QR_DATA_PARAM"));
        }
    }
}
