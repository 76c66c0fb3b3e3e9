// Stand-in for the tboot plugin framework interface com.alibaba.tboot.api.router.IRouterPlugin: the router plugin's one action, as its implementation in the tree overrides it.
package com.alibaba.tboot.api.router;

import android.content.Context;

import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.domain.IPluginCallback;

public interface IRouterPlugin extends IPlugin {
    void openURL(Context context, String url, IPluginCallback callback);
}
