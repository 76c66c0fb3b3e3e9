/*
 * Builds the default share-button lists off the main thread from a bundled asset JSON and hands
 * them to an IDynamicShareView. doInBackground picks one of two asset files by noRedBook, reads
 * the channel-name lists under "defaultChannels", and turns each name into a ShareButtonModel
 * through addModelList. onPostExecute then delivers the map if the view is still referenced.
 */
package com.alibaba.wireless.share.task;

import android.content.pm.ResolveInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.share.ShareConfig;
import app.share.token.ShareUtils2;
import com.alibaba.wireless.share.model.ShareButtonModel;
import com.alibaba.wireless.share.util.ShareAppInfoUtil;
import com.alibaba.wireless.share.xhs.xhsShare;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultChannelInitTask extends ShareAsyncTask<Void, Void, Map<String, List<ShareButtonModel>>> {
    /**
     * Selects SHARE_CHANNEL_FILE_NAME_NO_REDBOOK instead of SHARE_CHANNEL_FILE_NAME; set once at
     * construction.
     */
    private boolean noRedBook;

    public DefaultChannelInitTask(IDynamicShareView shareView, boolean noRedBook) {
        super(shareView);
        this.noRedBook = noRedBook;
    }

    @Override
    protected Map<String, List<ShareButtonModel>> doInBackground(Void... params) {
        String jsonFileStr;
        if (noRedBook) {
            jsonFileStr = ShareUtils2.readAssetText(AppUtil.getApplication(), ShareConfig.SHARE_CHANNEL_FILE_NAME_NO_REDBOOK);
        } else {
            jsonFileStr = ShareUtils2.readAssetText(AppUtil.getApplication(), ShareConfig.SHARE_CHANNEL_FILE_NAME);
        }
        final JSONObject allChannelConfig = JSONObject.parseObject(jsonFileStr);
        // A null parse gives a null result, while a config without defaultChannels gives an empty
        // map.
        if (allChannelConfig == null) {
            return null;
        }

        final Map defaultShareConfig = (Map) allChannelConfig.get("defaultChannels");
        if (defaultShareConfig == null) {
            return new HashMap<>();
        }

        // Once defaultChannels exists, all three keys are always put; e.g. {"shareCard":["a"]}
        // gives empty lists for shareImage and shareLink.
        final Map<String, List<ShareButtonModel>> channelMap = new HashMap<>();
        // Installed share apps are looked up once and shared by the three lists.
        final Map<String, ResolveInfo> shareAppMap = ShareAppInfoUtil.getShareAppMap(AppUtil.getApplication());
        channelMap.put("shareCard", addModelList(allChannelConfig, (List) defaultShareConfig.get("shareCard"), shareAppMap));
        channelMap.put("shareImage", addModelList(allChannelConfig, (List) defaultShareConfig.get("shareImage"), shareAppMap));
        channelMap.put("shareLink", addModelList(allChannelConfig, (List) defaultShareConfig.get("shareLink"), shareAppMap));

        return channelMap;
    }

    @Override
    protected void onPostExecute(Map<String, List<ShareButtonModel>> result) {
        super.onPostExecute(result);
        final IDynamicShareView shareView = getShareView();
        if (shareView == null) {
            return;
        }

        // Forwarded even when result is null or empty, so the view must handle both.
        shareView.onDefaultChannelDataReturn(result);
    }

    /**
     * Each entry of list is a key into the same top-level JSON, and names with no object there are
     * skipped. Output keeps the list's order, and a repeated name yields a repeated button.
     */
    private List<ShareButtonModel> addModelList(JSONObject allChannelConfig, List<String> list, Map<String, ResolveInfo> shareAppMap) {
        final List<ShareButtonModel> modelList = new ArrayList<>();
        if (list == null) {
            return modelList;
        }

        for (String s : list) {
            final JSONObject jsonObject = allChannelConfig.getJSONObject(s);
            if (jsonObject == null) {
                continue;
            }

            final ShareButtonModel model = JSON.parseObject(jsonObject.toJSONString(), ShareButtonModel.class);
            // A channel is kept if marked fixed or if its package name is among the installed
            // share apps; otherwise only share type 12 gets a second check.
            if (model.isFixChannel() || shareAppMap.containsKey(model.getPackageName())) {
                modelList.add(model);
            } else if (12 == model.getShareType()) {
                // 分享类型 12 的渠道只要小红书已安装就保留
                if (xhsShare.isXhsInstalled(AppUtil.getApplication())) {
                    modelList.add(model);
                }
            }
        }
        return modelList;
    }
}
