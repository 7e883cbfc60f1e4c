// Stand-in for the host app's main API, which MainApiHelper reaches by reflection: this host
// knows no device id and hands out no blacklist of QR texts; only a test's own call sets one.
package com.qihoo360.mobilesafe.opti.api;

public final class MainApi {
    private static String blacklist = "";

    public static String getM2() {
        return null;
    }

    /** The host's QR text blacklist: {"data": [Base64 words]}. */
    public static String gtbarblt() {
        return blacklist;
    }

    public static void setBlacklistForTest(String json) {
        blacklist = json;
    }
}
