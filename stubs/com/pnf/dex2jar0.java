// Stand-in for the outside class dex2jar0 (com.pnf, not served): the members that the app calls, with plain default answers.
package com.pnf;

public class dex2jar0 {
    public dex2jar0() {
    }

    public static boolean a() {
        return false;
    }

    public static void b(int a0) {
    }
}
