// Stand-in for the outside class MsgRouter (com.taobao.tao.messagekit.base, not served): the message router that the message kit binds to the application. With no message channel it only keeps the application it was started with.
package com.taobao.tao.messagekit.base;

import android.app.Application;

public class MsgRouter {
    private static final MsgRouter INSTANCE = new MsgRouter();

    private Application application;

    public MsgRouter() {
    }

    public static MsgRouter getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        this.application = application;
    }

    public synchronized Application getApplication() {
        return application;
    }
}
