/*
 * Builds the list of share targets for a tag. Two fixed tags return hard-coded lists, each model
 * made from a drawable and a display name. The "ISV" tag loads its models from the plugin
 * service's JSON. Any other tag, including null, gets an empty list because the equals checks
 * fail.
 */
package app.share.menu;

import androidx.annotation.DrawableRes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.plugin.PluginService;
import com.alibaba.wireless.share.micro.share.adapter.ShareModel;

import service.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public final class ShareMenuFactory {

    public static List<ShareModel> getShareModels(String tag) {

        if ("THY".equals(tag)) {
            List<ShareModel> models = new ArrayList<ShareModel>();
            // Models built here carry only a name and an icon; no URL is set.
            models.add(createShareModel(R.drawable.icon_tao,"淘宝"));
            return models;
        } else if ("WG".equals(tag)) {
            List<ShareModel> models = new ArrayList<ShareModel>();
            models.add(createShareModel(R.drawable.icon_wechat,"微信好友"));
            models.add(createShareModel(R.drawable.icon_quan,"朋友圈"));
            models.add(createShareModel(R.drawable.icon_caiyuanbao,"采源宝"));
            return models;
        }

        if ("ISV".equals(tag)) {
            List<ShareModel> models = new ArrayList<ShareModel>();
            PluginService pluginService = ServiceLocator.get(PluginService.class);
            if (pluginService != null) {
                JSONObject pluginsObj = pluginService.getPlugins();
                if (pluginsObj != null) {
                    // Expects a JSON array under "list". A value of another type under that key
                    // makes this cast throw.
                    JSONArray plugins = (JSONArray) pluginsObj.get("list");
                    if (plugins != null) {
                        models = JSON.parseArray(plugins.toString(), ShareModel.class);
                    }
                }
            }
            // If the service, its plugin object or the list is absent, the empty list created
            // above is returned rather than null.
            return models;
        }

        return new ArrayList<ShareModel>();
    }

    public static ShareModel createShareModel(@DrawableRes int drawableRes,String name) {
        ShareModel model = new ShareModel();
        model.setName(name);
        model.setIcon(drawableRes);
        return model;
    }

}
