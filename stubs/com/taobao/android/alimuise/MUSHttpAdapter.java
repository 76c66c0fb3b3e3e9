// Stand-in for the outside class MUSHttpAdapter (com.taobao.android.alimuise, not served): the members that the app calls, with plain default answers.
package com.taobao.android.alimuise;

import android.net.Uri;

public class MUSHttpAdapter {
    public MUSHttpAdapter() {
    }

    public Object MUSEnvironment;

    public Object threadPoolExecutor;

    public static boolean isBundledUrl(Uri a0) {
        return false;
    }

    protected void onHttpFinish(HttpRequestListener a0, com.taobao.android.weex_framework.common.MUSResponse a1) {
    }

    public static interface HttpRequestListener {
        void onHttpFinish(Object a0);

        void onHttpStart();
    }
}
