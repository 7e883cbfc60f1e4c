// Stand-in for the host's sign-in service (not served here): logged out, and login() shows no
// sign-in page; only a test's own call to logInForTest signs an account in.
package com.qihoo.browser.scanner.sdk.account;

public class HostLogin implements ILogin {
    private AccountInfo info;

    public void logInForTest(String qid) {
        info = new AccountInfo();
        info.qid = qid;
    }

    @Override
    public boolean isLoggedIn() {
        return info != null;
    }

    @Override
    public AccountInfo getInfo() {
        return info;
    }

    @Override
    public boolean login() {
        return false;
    }
}
