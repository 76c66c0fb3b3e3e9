// Stand-in for the APM SDK class APMAdapterFactoryProxy: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.performance;

public class APMAdapterFactoryProxy {
    private static final APMAdapterFactoryProxy INSTANCE = new APMAdapterFactoryProxy();

    public static APMAdapterFactoryProxy instance() {
        return INSTANCE;
    }

    public IWXApmAdapter createApmAdapter() {
        return null;
    }

    public IWXApmAdapter createApmAdapterByType(String value) {
        return null;
    }
}
