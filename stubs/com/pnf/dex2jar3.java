// Stand-in for the outside class dex2jar3 (com.pnf, not served): the obfuscator's marker class; the calls it put in method bodies do nothing.
package com.pnf;

public class dex2jar3 {
    public dex2jar3() {
    }

    public static boolean a() {
        return false;
    }

    public static void b(int a0) {
    }

    public static boolean isEnabled() {
        return false;
    }

    public static void mark(int a0) {
    }
}
