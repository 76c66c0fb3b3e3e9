// Stand-in for the Taopai SDK interface com.taobao.taopai.logging.Logger: a host-supplied sink for the SDK's log
// lines, one method a level, each with the module (tag), the message and an optional throwable.
package com.taobao.taopai.logging;

public interface Logger {

    void v(String module, String message, Throwable t);

    void d(String module, String message, Throwable t);

    void i(String module, String message, Throwable t);

    void w(String module, String message, Throwable t);

    void e(String module, String message, Throwable t);
}
