/*
 * Hands every URL it handles to an LWHttpURLConnection, which carries the HTTP exchange over LWP;
 * the proxy argument is ignored, and a null URL yields a null connection.
 */
package com.alibaba.wukong.adapter;

import com.alibaba.wukong.adapter.impl.LWHttpURLConnection;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class LWURLStreamHandler extends URLStreamHandler {
    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        return openConnection(u, null);
    }

    @Override
    protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
        if (u == null) {
            return null;
        }
        return new LWHttpURLConnection(u);
    }
}
