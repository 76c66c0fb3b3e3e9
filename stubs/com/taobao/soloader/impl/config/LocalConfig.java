// Stand-in for the outside class LocalConfig (com.taobao.soloader.impl.config, not served): the SoLoader remote .so SDK; no library is downloaded here: the members that the app calls, with plain default answers.
package com.taobao.soloader.impl.config;

public class LocalConfig {
    public LocalConfig() {
    }

    public LocalConfig(Object a0) {
    }

    public boolean enabled() {
        return false;
    }
}
