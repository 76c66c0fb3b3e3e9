// Stand-in for the outside class MultiNBCache (com.taobao.nbcache, not served): the members that the app calls, with plain default answers.
package com.taobao.nbcache;

import android.content.Context;

public class MultiNBCache {
    public MultiNBCache() {
    }

    public static boolean init(String a0, Context a1) {
        return false;
    }

    public static boolean isInited() {
        return false;
    }

    public static byte[] read(String a0, String a1) {
        return null;
    }

    public static boolean remove(String a0, String a1) {
        return false;
    }

    public static boolean removeBlock(String a0) {
        return false;
    }

    public static boolean setBlockConfig(String a0, ConfigObject a1) {
        return false;
    }

    public static boolean write(String a0, String a1, byte[] a2, boolean a3, int a4) {
        return false;
    }
}
