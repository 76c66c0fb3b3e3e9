// Stand-in for the Weex SDK class com.taobao.weex.InitConfig: the adapters and options the app gives the engine at
// initialization, built with its Builder and kept as given.
package com.taobao.weex;

public class InitConfig {
    private com.taobao.weex.adapter.IWXImgLoaderAdapter imgAdapter;
    private com.taobao.weex.adapter.IWXHttpAdapter httpAdapter;
    private Object utAdapter;
    private Object webSocketAdapterFactory;
    private Object apmGenerater;
    private Object jsExceptionAdapter;
    private Object drawableLoader;
    private String framework;

    public com.taobao.weex.adapter.IWXImgLoaderAdapter getImgAdapter() { return imgAdapter; }
    public com.taobao.weex.adapter.IWXHttpAdapter getHttpAdapter() { return httpAdapter; }
    public Object getUtAdapter() { return utAdapter; }
    public Object getWebSocketAdapterFactory() { return webSocketAdapterFactory; }
    public Object getApmGenerater() { return apmGenerater; }
    public Object getJSExceptionAdapter() { return jsExceptionAdapter; }
    public Object getDrawableLoader() { return drawableLoader; }
    public String getFramework() { return framework; }

    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder setImgAdapter(com.taobao.weex.adapter.IWXImgLoaderAdapter a) { config.imgAdapter = a; return this; }
        public Builder setHttpAdapter(com.taobao.weex.adapter.IWXHttpAdapter a) { config.httpAdapter = a; return this; }
        public Builder setUtAdapter(Object a) { config.utAdapter = a; return this; }
        public Builder setWebSocketAdapterFactory(Object f) { config.webSocketAdapterFactory = f; return this; }
        public Builder setApmGenerater(Object g) { config.apmGenerater = g; return this; }
        public Builder setJSExceptionAdapter(Object a) { config.jsExceptionAdapter = a; return this; }
        public Builder setDrawableLoader(Object l) { config.drawableLoader = l; return this; }
        public Builder setFramework(String f) { config.framework = f; return this; }

        public InitConfig build() { return config; }
    }
}
