// Stand-in for the outside class BasicTools (com.zenrelin.httpdns.util, not served): the members that the app calls, with plain default answers.
package com.zenrelin.httpdns.util;

public class BasicTools {
    public BasicTools() {
    }

    public static boolean checkNullOrEmpty(String a0) {
        return false;
    }
}
