/*
 * Loads the GCanvas native library, then hands GCanvas a callback that, once GCanvas reports
 * initialization, registers the image-loading plugin and the exception-trace plugin with their
 * plugin managers.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import com.alibaba.mobile.canvas.plugin.CanvasPluginManager;
import com.alibaba.mobile.tinycanvas.plugin.TinyPluginManager;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.gcanvas.GCanvasJNI;

public class CanvasBooter {

    static {
        Dog.watch(332, "com.taobao.android:triver_render");
    }

    /**
     * Synchronized so concurrent callers do not overlap loading and registration; each call still
     * passes a new callback to addGCanvasInitCallback.
     */
    public static synchronized void init() {
        GCanvasJNI.load();
        initPlugin();
    }

    public static void initPlugin() {
        GCanvasJNI.addGCanvasInitCallback(new Runnable() {
            @Override
            public void run() {
                TinyPluginManager.getInstance().registerImagePlugin(new ImagePluginImpl());
                CanvasPluginManager.getInstance().registerTracePlugin(new ExceptionTraceImpl());
            }
        });
    }
}
