// Stand-in for the tboot plugin framework interface IPluginCallback: told how a plugin call ended.
package com.alibaba.tboot.plugin.domain;

public interface IPluginCallback {
    void callSuccess(PluginResult result);

    void callFailed(PluginResult result);
}
