// Stand-in for the Phenix image-loading SDK class TBImageFlowMonitor: only what the app calls.
package com.taobao.phenix.compat.stat;

public class TBImageFlowMonitor {
    public TBImageFlowMonitor(Object arg0) { }
    public TBImageFlowMonitor() { }
    public Object h;
    public Object i;
    public static void p() { }

    /** The observer that tells which page an image loads for. */
    public void setNavigationInfoObtainer(Object obtainer) { this.h = obtainer; }
}
