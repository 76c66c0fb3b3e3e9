// Stand-in for the AliWeex SDK class com.alibaba.aliweex.AliWeex: the app-level Weex setup: the application and the
// module adapters (share, user, event, navigation bar, page info, config) the app gives in its Config, kept as given.
// The Weex engine itself is not here.
package com.alibaba.aliweex;

import android.app.Application;

public class AliWeex {
    private static final AliWeex INSTANCE = new AliWeex();

    public static AliWeex getInstance() { return INSTANCE; }

    private Application application;
    private Config config = new Config();
    private boolean openAbilityInit;

    public void initWithConfig(Application application, Config config) {
        this.application = application;
        if (config != null) this.config = config;
    }

    public Application getApplication() { return application; }

    public android.content.Context getContext() { return application; }

    public Config getConfig() { return config; }

    public IConfigAdapter getConfigAdapter() { return config.configAdapter; }

    @SuppressWarnings("unchecked")
    public <T> T getEventModuleAdapter() { return (T) config.eventModuleAdapter; }

    @SuppressWarnings("unchecked")
    public <T> T getShareModuleAdapter() { return (T) config.shareModuleAdapter; }

    @SuppressWarnings("unchecked")
    public <T> T getUserModuleAdapter() { return (T) config.userModuleAdapter; }

    @SuppressWarnings("unchecked")
    public <T> T getNavigationBarModuleAdapter() { return (T) config.navigationBarModuleAdapter; }

    @SuppressWarnings("unchecked")
    public <T> T getPageInfoModuleAdapter() { return (T) config.pageInfoModuleAdapter; }

    public boolean isIsInitOpenAbilityInit() { return openAbilityInit; }

    public void setIsOpenAbilityInit(boolean init) { openAbilityInit = init; }

    public static class Config {
        /** Without the app's config adapter, each setting answers its default. */
        IConfigAdapter configAdapter = new IConfigAdapter() {
            @Override
            public String getConfig(String group, String key, String defaultValue) { return defaultValue; }
        };
        Object shareModuleAdapter;
        Object userModuleAdapter;
        Object eventModuleAdapter;
        Object navigationBarModuleAdapter;
        Object pageInfoModuleAdapter;

        public static class Builder {
            private final Config config = new Config();

            public Builder setConfigAdapter(IConfigAdapter a) { if (a != null) config.configAdapter = a; return this; }
            public Builder setShareModuleAdapter(Object a) { config.shareModuleAdapter = a; return this; }
            public Builder setUserModuleAdapter(Object a) { config.userModuleAdapter = a; return this; }
            public Builder setEventModuleAdapter(Object a) { config.eventModuleAdapter = a; return this; }
            public Builder setNavigationBarModuleAdapter(Object a) { config.navigationBarModuleAdapter = a; return this; }
            public Builder setPageInfoModuleAdapter(Object a) { config.pageInfoModuleAdapter = a; return this; }

            public Config build() { return config; }
        }
    }
}
