package com.alibaba.wukong.adapter;

import android.text.TextUtils;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class AdapterService {

    private static Mode mMode;

    private static boolean sFactoryInstalled;

    /**
     * A null mode is ignored and installs no factory.
     */
    public static void setMode(Mode mode) {
        if (mode != null) {
            mMode = mode;
            if (!sFactoryInstalled) {
                init();
                sFactoryInstalled = true;
            }
        }
    }

    private static void init() {
        // URL.setURLStreamHandlerFactory may be installed only once per JVM and throws an Error on
        // a second call, so setMode installs it only on the first call.
        URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
            @Override
            public URLStreamHandler createURLStreamHandler(String protocol) {
                if (!TextUtils.isEmpty(protocol)) {
                    protocol = protocol.toLowerCase();
                    // mMode is read on each lookup, but the JDK caches handlers per protocol, so a
                    // mode change may not apply to protocols already resolved.
                    if (mMode == Mode.ALL_HTTP) {
                        if ("http".equals(protocol) || "https".equals(protocol)) {
                            return new LWURLStreamHandler();
                        }
                    } else if (mMode == Mode.LW_HTTP) {
                        if ("lwhttp".equals(protocol) || "lwhttps".equals(protocol)) {
                            return new LWURLStreamHandler();
                        }
                    }
                }
                // Returning null leaves the protocol to the platform's default handler, which also
                // covers Mode.NONE.
                return null;
            }
        });
    }

    /**
     * 设置 url 适配分发模式，控制 lwp 通道使用范围。
     */
    public static enum Mode {
        /**
         * 关闭 wukong url 适配分发
         */
        NONE,
        /**
         * 分发 URL path 是 http 或 https 的请求到 lwp 通道
         */
        ALL_HTTP,
        /**
         * 分发 URL path 是 lwhttp 或 lwhttps 的请求到 lwp 通道
         */
        LW_HTTP
    }

}
