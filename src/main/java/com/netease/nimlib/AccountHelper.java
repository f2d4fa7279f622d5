/*
 * Keeps the current account in one static field; volatile makes a value set on one thread visible
 * to reads on any other.
 */
package com.netease.nimlib;

/**
 * The account logged in to the SDK: null while nobody is.
 */
public class AccountHelper {
    private static volatile String currentAccount;

    public static String getCurrentAccount() {
        return currentAccount;
    }

    public static void setCurrentAccount(String account) {
        currentAccount = account;
    }
}
