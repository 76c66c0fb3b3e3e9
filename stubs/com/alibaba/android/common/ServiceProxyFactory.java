// Stand-in for the outside class ServiceProxyFactory (com.alibaba.android.common, not served): the members that the app calls, with plain default answers.
package com.alibaba.android.common;

public class ServiceProxyFactory {
    public ServiceProxyFactory() {
    }

    public static <T> T getProxy() {
        return null;
    }

    public static void registerProxy(Object a0) {
    }

    public static void registerProxy(String a0, Object a1) {
    }
}
