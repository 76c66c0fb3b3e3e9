/*
 * Contract, registered through AdapterFactory.setJSCore, for preparing a JavaScript environment
 * for a TNodeEngine on a given Handler and creating JsCoreInterface instances.
 */
package com.taobao.tao.flexbox.layoutmanager.adapter;

import android.os.Handler;

import com.taobao.tao.flexbox.layoutmanager.ac.JsCoreInterface;
import com.taobao.tao.flexbox.layoutmanager.core.TNodeEngine;

/**
 * Jscore adapter to let TNode support android jscore
 *
 */
public interface JSCoreAdapter {

    void initJSEnv(TNodeEngine tNodeEngine, Handler handler, Runnable jsHandlerInitRunnable);

    JsCoreInterface createJSCoreInstance();

}
