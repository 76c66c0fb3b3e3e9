// Stand-in for the IM SDK class WVResult (com.alibaba.mobileim.extra.xblink.jsbridge.WVResult): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.extra.xblink.jsbridge;

public class WVResult {
    private String result;

    public void setResult(String p0) {
        this.result = p0;
    }

    public void addData(String p0, String p1) {
    }
}
