// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.RVLBuilder. The engine itself is not here.
package com.taobao.android.riverlogger;

public class RVLBuilder {
    public void append(String p0, Object p1) { }
    public void done() { }
}
