/*
 * Boots the canvas runtime, with each call holding the class lock: it calls GCanvasJNI.load,
 * registers a TinyImageLoaderPlugin as the plugin named ImageLoader, and points CLog output at
 * LogUtils through LogImpl. LogImpl forwards each log level to the matching LogUtils call.
 */
package com.alibaba.triver.triver_render.view.canvas.misc;

import com.ali.log.CLog;
import com.ali.log.CLogInterface;
import com.alibaba.triver.triver_render.view.canvas.util.LogUtils;
import com.taobao.gcanvas.GCanvasJNI;
import com.taobao.gcanvas.plugin.PluginManager;

public class CanvasBooter {
    public static synchronized void init() {
        GCanvasJNI.load();
        PluginManager.RegisterPlugin("ImageLoader", new TinyImageLoaderPlugin());
        CLog.setLogImpl(new LogImpl());
    }

    public static class LogImpl implements CLogInterface {
        @Override
        public void v(String tag, String msg) {
            LogUtils.v(tag, msg);
        }

        @Override
        public void d(String tag, String msg) {
            // Debug messages are written at verbose level, since they go to LogUtils.v.
            LogUtils.v(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            LogUtils.i(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            LogUtils.w(tag, msg);
        }

        @Override
        public void w(String tag, Throwable e) {
            LogUtils.w(tag, e);
        }

        @Override
        public void e(String tag, String msg) {
            LogUtils.e(tag, msg);
        }

        @Override
        public void e(String tag, Throwable e) {
            LogUtils.e(tag, e);
        }
    }
}
