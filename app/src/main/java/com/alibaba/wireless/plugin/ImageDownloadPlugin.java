/*
 * Registers a global plugin named "CBUImages" whose "saveToAlbum" action takes a JSON array string
 * of image URLs. It parses that string into a list and passes it, with the application context, to
 * ImageUtil.permissionAndDownload. onCreate and onDestroy do nothing.
 */
package com.alibaba.wireless.plugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.PluginScope;
import com.alibaba.mibezo.plugin.anno.Action;
import com.alibaba.mibezo.plugin.anno.Param;
import com.alibaba.wireless.detail.util.ImageUtil;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;

public class ImageDownloadPlugin implements IPlugin {

    public static final String NAME = "CBUImages";

    @Action(action="saveToAlbum")
    public void skuData(@Param(value = "imageUrls") String json) {
        // Expects a JSON array of strings, such as ["u1","u2"].
        List<String> imageUrls = JSON.parseArray(json, String.class);
        ImageUtil.permissionAndDownload(AppUtil.getApplication(), imageUrls);
    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
