// Stand-in for the host's billing service (not served here), published as the host's
// "MsPayWrapper" global binder. It always answers unpaid (status 0) and shows no payment page;
// only a test's own call to setStatusForTest gives another status.
package com.qihoo.mspay;

import unnamed.MsPayWrapper;

public class MsPayHost extends MsPayWrapper.Stub {
    private static int status = 0;
    public static String lastRequest;

    public static void setStatusForTest(int value) {
        status = value;
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    public void sendRequest(boolean zEncrPkg, int iCmd, String sReq) {
        lastRequest = sReq;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public boolean hasFeature(int feature) {
        return false;
    }
}
