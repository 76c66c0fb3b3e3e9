/*
 * Takes a tag and a message string through each of four single-letter methods.
 */
package com.alibaba.android.halo.base.log;

public interface LogDelegate {
    void i(String tag, String msg);

    void e(String tag, String msg);

    void w(String tag, String msg);

    void d(String tag, String msg);
}
