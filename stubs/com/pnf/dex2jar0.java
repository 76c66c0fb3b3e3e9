// Stand-in for the outside class dex2jar0 (com.pnf, not served): the obfuscator's marker class; the calls it put in method bodies do nothing.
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
