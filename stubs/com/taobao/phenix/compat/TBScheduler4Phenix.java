// Stand-in for the Phenix image-loading SDK class TBScheduler4Phenix: only what the app calls.
package com.taobao.phenix.compat;

public class TBScheduler4Phenix {
    public static void setupScheduler(boolean arg0, boolean arg1) { }
}
