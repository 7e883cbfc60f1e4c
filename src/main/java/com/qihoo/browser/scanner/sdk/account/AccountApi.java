package com.qihoo.browser.scanner.sdk.account;

/** What the host's account SDK tells the plug-in: the sign-in to use and account changes. */
public interface AccountApi {
    void setILogin(ILogin login);

    void onLoggedIn();

    void onMembershipChanged();

    void onLoggedOut();

    void onUuidChange(String uuid);
}
