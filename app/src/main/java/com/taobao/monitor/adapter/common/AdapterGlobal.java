/*
 * Lazily creates one shared AdapterGlobal that exposes the handler taken from Global.instance().
 * The holder class is initialized on the first instance() call, and JVM class initialization runs
 * that creation once, even across threads.
 */
package com.taobao.monitor.adapter.common;

import android.os.Handler;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.monitor.impl.common.Global;

/**
 * 各平台适配的全局类
 * */
public class AdapterGlobal {

    private final Handler handler;

    static {
        Dog.watch(411, "com.taobao.android:applicationmonitor_compose");
    }

    private AdapterGlobal() {
        // Fetched once at construction and returned by every later handler() call.
        handler = Global.instance().handler();
    }


    public static AdapterGlobal instance(){
       return Holder.INSTANCE;
    }



    private static class Holder{
        static {
            Dog.watch(411, "com.taobao.android:applicationmonitor_compose");
        }

        final static AdapterGlobal INSTANCE = new AdapterGlobal();
    }

    public Handler handler() {
        return handler;
    }

}
