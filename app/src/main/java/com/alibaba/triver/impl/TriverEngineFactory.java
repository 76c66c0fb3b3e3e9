/*
 * Chooses the engine for a node. An App whose start params hold isCanal equal to the string "true"
 * gets an engine class loaded by name through reflection. Every other node gets a
 * TriverEngineImpl. The type argument is only logged, and getEngineType reports TINY for any
 * input.
 */
package com.alibaba.triver.impl;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.engine.api.EngineFactory;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.engine.TriverEngineImpl;

import java.lang.reflect.Constructor;

public class TriverEngineFactory implements EngineFactory {
    private static final String TAG = "TriverEngineFactory";

    static {
        com.alibaba.wireless.belrevia.Dog.watch(22, "com.alibaba.ariver:ariver-engine-api");
        com.alibaba.wireless.belrevia.Dog.watch(4, "com.taobao.android:triver");
    }

    @Override
    public RVEngine createEngine(String type, Node node, String id) {
        RVLogger.d(TAG, "createEngine " + type);

        // All three checks must pass. A node that is not an App, or has no start params, falls
        // through to the default engine. TextUtils.equals treats a missing isCanal value as not
        // equal.
        if (
                (node instanceof App) &&
                        ((App) node).getStartParams() != null &&
                        TextUtils.equals("true", ((App) node).getStartParams().getString("isCanal"))) {
            // Canal engine is loaded reflectively; null if it is not available
            BaseEngineImpl baseEngine = null;
            // Any failure to find, construct or cast the class is caught and logged, and null is
            // returned; it does not fall back to TriverEngineImpl.
            try {
                Class canalEngineClazz = Class.forName("com.alibaba.triver.cannal_engine.engine.TRCanalEngineImpl");
                Constructor constructor = canalEngineClazz.getConstructor(String.class, Node.class);
                baseEngine = (BaseEngineImpl) constructor.newInstance(id, node);
            } catch(Throwable e) {
                RVLogger.e(TAG, e);
            }
            return baseEngine;
        } else {
            return new TriverEngineImpl(id, node);
        }
    }

    @Override
    public String getEngineType(String s) {
        // The argument is not read; every engine type maps to the same string.
        return "TINY";
    }
}
