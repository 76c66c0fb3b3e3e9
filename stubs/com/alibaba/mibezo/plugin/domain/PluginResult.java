// Stand-in for the outside class PluginResult (com.alibaba.mibezo.plugin.domain, not served): the MibeZo plugin kernel: the members that the app calls, with plain default answers.
package com.alibaba.mibezo.plugin.domain;

public class PluginResult {
    public PluginResult() {
    }

    public PluginResult getData() {
        return this;
    }

    public Object getStatus() {
        return null;
    }

    public java.lang.String getString(String a0) {
        return null;
    }

    public boolean isSuccess() {
        return false;
    }
}
