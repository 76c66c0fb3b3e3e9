// Stand-in for the app-update SDK interface Log: its logger.
package com.taobao.update.datasource.logger;

public interface Log {

    void d(String msg);

    void i(String msg);

    void w(String msg);

    void e(String msg);
}
