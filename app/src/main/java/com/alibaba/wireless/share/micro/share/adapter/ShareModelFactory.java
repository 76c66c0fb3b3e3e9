/*
 * Builds a fresh list of share targets for a type string. "THY" yields one fixed entry and "WG"
 * yields three, each made from a display name and a drawable id. "ISV" is read at call time from
 * PluginService's plugin JSON. Any other type, null included, gets an empty list.
 */
package com.alibaba.wireless.share.micro.share.adapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.plugin.PluginService;

import java.util.ArrayList;
import java.util.List;

public class ShareModelFactory {

    public static List<ShareModel> getShareModels(String type){
        // Constant-first equals makes a null type fall through every branch to the empty list.
        if ("THY".equals(type)){
            List<ShareModel> shareModels = new ArrayList<>();
            ShareModel taobao = createModel("淘宝", R.drawable.icon_tao);
            shareModels.add(taobao);
            return shareModels;
        }
        if ("WG".equals(type)){
            List<ShareModel> shareModels = new ArrayList<>();
            ShareModel model = createModel("微信好友", R.drawable.icon_wechat);
            shareModels.add(model);
            ShareModel pengyouquan = createModel("朋友圈", R.drawable.icon_quan);
            shareModels.add(pengyouquan);
            ShareModel cyb = createModel("采源宝", R.drawable.icon_caiyuanbao);
            shareModels.add(cyb);
            return shareModels;
        }
        // Each missing piece (no PluginService, no plugins object, no "list") falls back to an
        // empty list. The get is cast to JSONArray, so a "list" of another JSON type throws
        // ClassCastException. Parsing with fastjson lets plugin entries fill fields such as
        // iconUrl and url, which the fixed entries never set.
        if ("ISV".equals(type)){
            List<ShareModel> shareModels = new ArrayList<>();
            PluginService pluginService = ServiceManager.get(PluginService.class);
            if (pluginService != null) {
                JSONObject plugins = pluginService.getPlugins();
                if (plugins != null) {
                    JSONArray plugin = (JSONArray)plugins.get("list");
                    if (plugin != null) {
                        shareModels = JSON.parseArray(plugin.toString(), ShareModel.class);
                    }
                }
            }
            return shareModels;
        }
        return new ArrayList<>();
    }

    /**
     * Sets only name and icon, leaving url and iconUrl unset, so the adapter draws these from the
     * drawable id and their click events carry the model's unset url.
     */
    private static ShareModel createModel(String name, int id){
        ShareModel shareModel = new ShareModel();
        shareModel.setName(name);
        shareModel.setIcon(id);
        return shareModel;
    }
}
