/*
 * Embeds a child Weex page and, when the host instance is a RapWXSdkInstance, rewrites "rap:" page
 * addresses into a plugin bundle address before the standard embed loads it.
 */
package com.alibaba.wireless.plugin.bridge;

import android.text.TextUtils;

import com.alibaba.wireless.plugin.container.weex.RapWXSdkInstance;
import com.alibaba.wireless.plugin.pkg.PluginPkgMgr;
import com.alibaba.wireless.plugin.runtime.PluginIntent;
import com.alibaba.wireless.plugin.utlis.RapUrlParser;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXEmbed;
import com.taobao.weex.ui.component.WXVContainer;

public class RapEmbed extends WXEmbed {

    public RapEmbed(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy,
                    BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public RapEmbed(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Runtime info for the last "rap:" address resolved in setSrc; it stays null until one is
     * resolved.
     */
    PluginIntent pluginIntent;


    @Override
    public void setSrc(String pageUrl) {
        String targetPageUrl = pageUrl;

        WXSDKInstance instance = getInstance();

        if(instance != null){
            if(instance instanceof RapWXSdkInstance){
                RapWXSdkInstance rapWXSdkInstance = (RapWXSdkInstance) instance;

                // Only "rap:" addresses are rewritten. Other addresses, and every address from a
                // non-Rap instance, go to the superclass unchanged. pageUrl must be non-null here,
                // or startsWith throws.
                if(pageUrl.startsWith("rap:")){
                    String appKey = rapWXSdkInstance.getPageContext().getAppKey();
                    // Without an app key the link is not expanded, and the raw "rap:" address is
                    // looked up as it is.
                    if(!TextUtils.isEmpty(appKey)){
                        targetPageUrl = RapUrlParser.parseLinkUrl(pageUrl, appKey);
                    }
                    pluginIntent = PluginPkgMgr.getInstance().getPluginRuntimeInfo(targetPageUrl);
                    // The embed loads the bundle address from the plugin runtime info instead of
                    // the page address it was given.
                    targetPageUrl = pluginIntent.getPageBundleUrl();
                }

            }
        }

        super.setSrc(targetPageUrl);

    }
}
