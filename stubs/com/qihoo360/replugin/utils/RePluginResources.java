// Stand-in for the plug-in host framework's resource helper (the host is not served): it hands
// the look-up on to the given Resources.
package com.qihoo360.replugin.utils;

import android.content.res.Resources;

public class RePluginResources {

    public static int getIdentifier(Resources resources, String name, String defType, String defPackage) {
        return resources.getIdentifier(name, defType, defPackage);
    }
}
