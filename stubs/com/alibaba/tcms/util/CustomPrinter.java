// Stand-in for the IM SDK class CustomPrinter (com.alibaba.tcms.util.CustomPrinter): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.tcms.util;

public class CustomPrinter {
    public <T> T startWrite() {
        return null;
    }

    public void endWrite() {
    }
}
