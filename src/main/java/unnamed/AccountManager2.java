/*
 * Bridges an account SDK to app listeners. The SDK hands in an ILogin through accountApi.setILogin
 * and reports login, logout and membership events through the same object, which relays each one
 * to every registered AccountListener via ThreadUtils.postMain. The static queries read the stored
 * ILogin and return false or null until setILogin has supplied one. A debug-mode preference makes
 * both the login check and the membership check return true.
 */
package unnamed;

import com.qihoo.browser.scanner.sdk.account.AccountApi;
import com.qihoo.browser.scanner.sdk.account.AccountInfo;
import com.qihoo.browser.scanner.sdk.account.ILogin;

import java.util.ArrayList;
import java.util.List;

public final class AccountManager2 {
    /**
     * Registration list shared by addListener, removeListener and the three notify loops in
     * accountApi.
     */
    private static final List<AccountListener> listeners = new ArrayList<>();
    private static ILogin login = null;

    private static int cachedState = -1;

    /**
     * SDK-facing callback object; its on* methods do not call listeners directly but post the
     * notify loops through ThreadUtils.postMain.
     */
    public static final AccountApi accountApi = new AccountApi() {
        @Override
        public final void setILogin(ILogin login) {
            AccountManager2.login = login;
        }

        @Override
        public final void onLoggedIn() {
            ThreadUtils.postMain(() -> notifyLoggedIn());
        }

        private static void notifyLoggedIn() {
            for (AccountListener listener : listeners) {
                listener.onLoggedIn();
            }
        }

        @Override
        public final void onMembershipChanged() {
            // The membership check and order tracking run on the calling thread, before listeners
            // are notified.
            if (isMember()) {
                EventTracker.trackOrder("MSPAY_PAY");
            }
            ThreadUtils.postMain(() -> notifyMembershipChanged());
        }

        private static void notifyMembershipChanged() {
            for (AccountListener listener : listeners) {
                listener.onMembershipChanged();
            }
        }

        @Override
        public final void onLoggedOut() {
            ThreadUtils.postMain(() -> notifyLoggedOut());
        }

        private static void notifyLoggedOut() {
            for (AccountListener listener : listeners) {
                listener.onLoggedOut();
            }
        }

        @Override
        public void onUuidChange(String uuid) {
            // Only persists the new uuid; listeners are not told.
            ScannerConfig.INSTANCE.saveUuid(uuid);
        }
    };

    public static boolean isLoggedInOrFree() {
        // The debug preference short-circuits, so login is not consulted when it is set.
        return AppPreferences.getInstance().getBoolean(AppPreferences.KEY_DEBUG_MODEL, false)
                || (login != null && login.isLoggedIn());
    }

    public static AccountInfo getAccountInfo() {
        return login != null ? login.getInfo() : null;
    }

    public static boolean isMember() {
        // The status must be strictly above 3, so a status of 3 or lower counts as non-member
        // unless the debug preference is set.
        return AppPreferences.getInstance().getBoolean(AppPreferences.KEY_DEBUG_MODEL, false) || MsPayLauncher.get().queryStatus() > 3;
    }

    public static boolean loginNow() {
        // Returns false without attempting a login when no ILogin has been set.
        return login != null && login.login();
    }

    public static void addListener(AccountListener listener) {
        // contains uses equals, so adding the same listener twice registers it once and it is
        // notified once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(AccountListener listener) {
        listeners.remove(listener);
    }

    public interface AccountListener {
        void onLoggedIn();

        void onLoggedOut();

        void onMembershipChanged();
    }
}
