/*
 * Renders a throwable's full stack trace, including its causes, into a string.
 */
package com.taobao.taopai.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Throwables {

    /**
     * 获取堆栈信息
     */
    public static String toString(Throwable t){
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // A null t throws NullPointerException here.
        t.printStackTrace(printWriter);
        return writer.toString();
    }
}
