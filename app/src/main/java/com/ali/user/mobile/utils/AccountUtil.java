/*
 * Masks account identifiers for display. hideName drops the first character of a name. hideAccount
 * shortens the local part of an e-mail address or hides the middle digits of an 11-digit number
 * that starts with 1, and returns any other input unchanged.
 */
package com.ali.user.mobile.utils;

import android.text.TextUtils;

public class AccountUtil {
    public static String hideName(String name) {
        // A null name throws here, while a one-character or empty name is returned as is, so "Li"
        // becomes "i".
        int length = name.length();
        return length > 1 ? name.substring(1, length) : name;
    }

    public static String hideAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        if (account.contains("@")) {
            int atIndex = account.indexOf("@");
            String localPart = account.substring(0, atIndex);
            account = account.substring(atIndex, account.length());
            if (localPart.length() >= 3) {
                String shortLocalPart = localPart.substring(0, 3);
                StringBuilder shortBuilder = new StringBuilder();
                shortBuilder.append(shortLocalPart);
                shortBuilder.append("***");
                shortBuilder.append(account);
                return shortBuilder.toString();
            }
            StringBuilder fullBuilder = new StringBuilder();
            fullBuilder.append(localPart);
            fullBuilder.append("***");
            fullBuilder.append(account);
            return fullBuilder.toString();
        }
        // Keeps the first three and last four digits, so "13812345678" becomes "138****5678".
        if (account.matches("1\\d{10}")) {
            String head = account.substring(0, 3);
            String tail = account.substring(7, account.length());
            StringBuilder phoneBuilder = new StringBuilder();
            phoneBuilder.append(head);
            phoneBuilder.append("****");
            phoneBuilder.append(tail);
            return phoneBuilder.toString();
        }
        return account;
    }
}
