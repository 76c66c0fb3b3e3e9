// Stand-in for the outside class UserInfo (com.alibaba.android.split.core.splitinstall, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split.core.splitinstall;

public class UserInfo {
    public UserInfo() {
    }

    public static String userId;
}
