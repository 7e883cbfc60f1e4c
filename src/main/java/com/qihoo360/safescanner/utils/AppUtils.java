package com.qihoo360.safescanner.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;

import unnamed.Md5Utils;

/** What the scan results ask about other apps. */
public final class AppUtils {

    /** Whether pkgName is installed and, when pkgSign is given, signed with it (MD5 of the signature, hex). */
    public static boolean getIsAppInstalled(Context context, String pkgName, String pkgSign) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            if (TextUtils.isEmpty(pkgSign)) {
                return true;
            }
            String md5 = Md5Utils.streamMd5(new ByteArrayInputStream(info.signatures[0].toByteArray()));
            return pkgSign.equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether the app can be had from the market: the market app is installed. */
    public static boolean isAppInMarket(Context context, String pkgName, String marketPkg) {
        return getIsAppInstalled(context, marketPkg, null);
    }
}
