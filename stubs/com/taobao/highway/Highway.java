// Stand-in for the outside class Highway (com.taobao.highway, not served): the members that the app calls, with plain default answers.
package com.taobao.highway;

import android.content.Context;

public class Highway {
    public Highway() {
    }

    public void execute(Object a0) {
    }

    public static Context getContext() {
        return null;
    }

    public static HighwayClient getHighwayClient() {
        return null;
    }

    public static Highway getHighwayExecutor() {
        return new Highway();
    }
}
