/*
 * Supplies the script engine; every call to createJSCoreInstance builds a new DuktapeJSCore.
 */
package com.taobao.android.layoutmanager.adapter.impl;

import android.os.Handler;

import com.taobao.tao.flexbox.layoutmanager.ac.JsCoreInterface;
import com.taobao.tao.flexbox.layoutmanager.adapter.JSCoreAdapter;
import com.taobao.tao.flexbox.layoutmanager.core.TNodeEngine;
import com.taobao.tao.flexbox.layoutmanager.jscore.DuktapeJSCore;

public class JSCoreImpl implements JSCoreAdapter {

    @Override
    public void initJSEnv(TNodeEngine engine, Handler handler, Runnable initTask) {
        // The init task runs at once on the calling thread; the engine and handler arguments are
        // not used.
        initTask.run();
    }

    @Override
    public JsCoreInterface createJSCoreInstance() {
        return new DuktapeJSCore();
    }
}
