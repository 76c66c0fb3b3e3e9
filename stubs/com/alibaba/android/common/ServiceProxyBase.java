// Stand-in for the outside class ServiceProxyBase (com.alibaba.android.common, not served): the members that the app calls, with plain default answers.
package com.alibaba.android.common;

import android.content.Context;

public class ServiceProxyBase {
    public ServiceProxyBase() {
    }

    public ServiceProxyBase(Object a0) {
    }

    protected Object createServiceDelegate(String a0) {
        return null;
    }

    public void setApplicationContext(Context a0) {
    }

    public static class CustomDownloadedState {
        public CustomDownloadedState() {
        }
    }

    public static class DownloadedState {
        public DownloadedState() {
        }
    }

    public static class DownloadingState {
        public DownloadingState() {
        }
    }

    public static class Logger {
        public Logger() {
        }
    }

    public static class UndownloadState {
        public UndownloadState() {
        }
    }
}
