/*
 * Gives the sign-in state, the signed-in account's info and a way to start a login.
 */
package com.qihoo.browser.scanner.sdk.account;

/** The host's sign-in. */
public interface ILogin {
    boolean isLoggedIn();

    AccountInfo getInfo();

    boolean login();
}
