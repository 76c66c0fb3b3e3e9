/*
 * Declares a plugin contract registered under the NAME constant, with one method taking a URL plus
 * an annotated Context and result callback.
 */
package com.alibaba.mibezo.api.router;

import android.content.Context;

import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.anno.CallbackParam;
import com.alibaba.mibezo.plugin.anno.ContextParam;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;

public interface IRouterPlugin extends IPlugin {

    public static final String NAME = "router";

    void openURL(@ContextParam Context context, String url, @CallbackParam IPluginCallback pluginCallback);
}
