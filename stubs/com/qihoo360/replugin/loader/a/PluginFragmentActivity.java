// Stand-in for the host framework's plug-in activity base (the host program is not served here):
// a plain FragmentActivity.
package com.qihoo360.replugin.loader.a;

import android.support.v4.app.FragmentActivity;

public class PluginFragmentActivity extends FragmentActivity {
}
