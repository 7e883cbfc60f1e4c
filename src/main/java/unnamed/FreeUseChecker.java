package unnamed;

import android.text.TextUtils;

/**
 * 免费使用相关工具
 */

public final class FreeUseChecker {

    /**
     * 产品为 aibrowser 且 free_use 配置为 0 时返回 true
     */
    public static boolean isAiBrowserFreeUse() {
        // A missing free_use key reads as 0, so aibrowser defaults to free use.
        return TextUtils.equals(ScannerConfig.getProductKey(), "aibrowser") &&
                AppPreferences.getInstance().getInt("free_use", 0) == 0;
    }
}
