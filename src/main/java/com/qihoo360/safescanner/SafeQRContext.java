package com.qihoo360.safescanner;

import android.content.Context;

import unnamed.AppState;

/** The QR scanner's context (the application's) and its debug switch. */
public final class SafeQRContext {
    public static boolean debug = false;

    public static Context getInstance() {
        return AppState.getAppContext();
    }
}
