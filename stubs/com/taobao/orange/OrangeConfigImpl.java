// Stand-in for the Orange remote-config SDK class OrangeConfigImpl: the instance that
// OrangeConfig.getInstance() answers with (see OrangeConfig).
package com.taobao.orange;

public class OrangeConfigImpl extends OrangeConfig {

    static final OrangeConfigImpl INSTANCE = new OrangeConfigImpl();

    public static OrangeConfigImpl getInstance() {
        return INSTANCE;
    }
}
