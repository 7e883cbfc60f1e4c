/*
 * Checks membership and account state against the billing host's test hooks. Status comes from
 * MsPayHost, and payment requests are recorded there as JSON in lastRequest. Sign-in events fed to
 * AccountManager2.accountApi reach registered listeners on the main looper. Status is reset to 0
 * after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qihoo.browser.scanner.sdk.account.HostLogin;
import com.qihoo.mspay.MsPayHost;
import com.qihoo.mspay.MsPayModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentAccountTest {

    @After
    public void unpaid() {
        MsPayHost.setStatusForTest(0);
    }

    @Test
    public void membershipFollowsTheBillingServicesStatus() {
        // The default status 0 is not a member; setting 4 makes isMember true.
        assertEquals(0, MsPayLauncher.get().queryStatus());
        assertFalse(AccountManager2.isMember());
        MsPayHost.setStatusForTest(4);
        assertTrue(AccountManager2.isMember());
    }

    @Test
    public void paymentsAreSentToTheBillingService() {
        // payFull records from, the module name and the plugin; payLite with nulls keeps from as
        // JSON null but writes module as an empty string.
        MsPayLauncher.get().payFull(2, "home", MsPayModule.MEASURE);
        assertEquals("{\"from\":\"home\",\"module\":\"MEASURE\",\"plugin\":\"scanner\"}", MsPayHost.lastRequest);
        MsPayLauncher.get().payLite(2, null, null);
        assertEquals("{\"from\":null,\"module\":\"\",\"plugin\":\"scanner\"}", MsPayHost.lastRequest);
    }

    @Test
    public void accountListenersHearSignInChangesAndTheUuidIsKept() {
        List<String> heard = new ArrayList<>();
        AccountManager2.addListener(new AccountManager2.AccountListener() {
            public void onLoggedIn() { heard.add("in"); }
            public void onLoggedOut() { heard.add("out"); }
            public void onMembershipChanged() { heard.add("member"); }
        });
        HostLogin login = new HostLogin();
        // The HostLogin is installed before any event, and signing it in as q1 is what later makes
        // the account info and logged-in check pass.
        AccountManager2.accountApi.setILogin(login);
        assertFalse(AccountManager2.isLoggedInOrFree());
        login.logInForTest("q1");
        AccountManager2.accountApi.onLoggedIn();
        AccountManager2.accountApi.onMembershipChanged();
        AccountManager2.accountApi.onLoggedOut();
        // Listeners are notified through the main looper, so it is idled before checking; the
        // events must arrive in the order they were sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("in", "member", "out"), heard);
        assertTrue(AccountManager2.isLoggedInOrFree());
        assertEquals("q1", AccountManager2.getAccountInfo().qid);

        // A uuid change is stored in ScannerConfig.
        AccountManager2.accountApi.onUuidChange("UUID1");
        assertEquals("UUID1", ScannerConfig.INSTANCE.getUuid());
    }
}
