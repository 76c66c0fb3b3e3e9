// Stand-in for the IM SDK class CustomPrinter (com.alibaba.tcms.util.CustomPrinter): a PrintWriter over a stream for the push service's dump, marking where a dump begins and ends.
package com.alibaba.tcms.util;

import java.io.PrintStream;
import java.io.PrintWriter;

public class CustomPrinter extends PrintWriter {
    public CustomPrinter(PrintStream out) {
        super(out, true);
    }

    public CustomPrinter startWrite() {
        println("---- dump begin ----");
        return this;
    }

    public void endWrite() {
        println("---- dump end ----");
        flush();
    }
}
