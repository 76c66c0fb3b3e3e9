// Stand-in for the outside class Dex2OatService (com.taobao.android.runtime, not served): the ART runtime tuning SDK's background dex2oat service, as the tree's RuntimeUtils sets its boot flag.
package com.taobao.android.runtime;

public class Dex2OatService {
    /** Whether the device has finished booting, so background compiling may start. */
    public static boolean sBootCompleted;
}
