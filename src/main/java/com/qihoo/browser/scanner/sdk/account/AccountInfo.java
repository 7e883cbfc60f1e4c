package com.qihoo.browser.scanner.sdk.account;

/** The signed-in account. */
public class AccountInfo {
    public String qid;
}
