/*
 * Builds share-button lists off the main thread from a caller-supplied ChannelConfig, resolving
 * each ChannelSetting against a bundled asset JSON chosen by noRedBook. Only configs[0] is used;
 * its shareCard, shareImage and shareLink settings become three lists holding channels that are
 * fixed or whose app is installed. onPostExecute hands a non-empty map to onChannelDataReturn
 * while the view is still referenced.
 */
package com.alibaba.wireless.share.task;

import android.content.pm.ResolveInfo;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.share.ShareConfig;
import app.share.token.ShareUtils2;
import com.alibaba.wireless.share.model.ChannelConfig;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.model.ShareButtonModel;
import com.alibaba.wireless.share.util.ShareAppInfoUtil;
import com.alibaba.wireless.share.xhs.xhsShare;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareChannelInitTask extends ShareAsyncTask<ChannelConfig, Void, Map<String, List<ShareButtonModel>>> {
    private boolean noRedBook;

    public ShareChannelInitTask(IDynamicShareView shareView, boolean noRedBook) {
        super(shareView);
        this.noRedBook = noRedBook;
    }

    @Override
    protected Map<String, List<ShareButtonModel>> doInBackground(ChannelConfig... configs) {
        // No config means a null result, which onPostExecute drops without telling the view.
        if (configs == null || configs.length == 0) {
            return null;
        }

        final Map<String, List<ShareButtonModel>> tempMap = new HashMap<>();
        final JSONObject allChannelConfig;
        if (noRedBook) {
            allChannelConfig = JSONObject.parseObject(ShareUtils2.readAssetText(AppUtil.getApplication(), ShareConfig.SHARE_CHANNEL_FILE_NAME_NO_REDBOOK));
        } else {
            allChannelConfig = JSONObject.parseObject(ShareUtils2.readAssetText(AppUtil.getApplication(), ShareConfig.SHARE_CHANNEL_FILE_NAME));
        }
        // Queried once and shared by the three lists.
        final Map<String, ResolveInfo> shareAppMap = ShareAppInfoUtil.getShareAppMap(AppUtil.getApplication());

        tempMap.put("shareCard", addModelList(allChannelConfig, configs[0].getShareCard(), shareAppMap));
        tempMap.put("shareImage", addModelList(allChannelConfig, configs[0].getShareImage(), shareAppMap));
        tempMap.put("shareLink", addModelList(allChannelConfig, configs[0].getShareLink(), shareAppMap));
        return tempMap;
    }

    @Override
    protected void onPostExecute(Map<String, List<ShareButtonModel>> result) {
        super.onPostExecute(result);

        // The map from doInBackground always holds three keys, possibly with empty lists, so only
        // a null result stops here.
        if (result == null || result.isEmpty()) {
            return;
        }

        final IDynamicShareView shareView = getShareView();
        if (shareView == null) {
            return;
        }
        shareView.onChannelDataReturn(result);
    }

    /**
     * @param allChannelConfig 总的分享渠道jsonObject
     * @param settingList 当前类型的分享方式
     * @param shareAppMap 当前手机已安装分享渠道，主要是来校验一些可变渠道是否存在
     */
    private List<ShareButtonModel> addModelList(JSONObject allChannelConfig, List<ChannelSetting> settingList, Map<String, ResolveInfo> shareAppMap) {
        final List<ShareButtonModel> modelList = new ArrayList<>();
        if (settingList == null) {
            return modelList;
        }

        for (ChannelSetting setting : settingList) {
            // channelName is the key of the channel's object in the asset JSON; unknown names are
            // skipped, and order and repeats follow settingList.
            final JSONObject jsonObject = allChannelConfig.getJSONObject(setting.channelName);
            if (jsonObject == null) {
                continue;
            }

            final ShareButtonModel model = JSONObject.parseObject(jsonObject.toJSONString(), ShareButtonModel.class);
            // Kept when marked fixed or when its package is an installed share app; share type 12
            // is instead kept when xhsShare.isXhsInstalled reports true.
            if (model.isFixChannel() || shareAppMap.containsKey(model.getPackageName())) {
                modelList.add(model);
            } else if (12 == model.getShareType()) {
                if (xhsShare.isXhsInstalled(AppUtil.getApplication())) {
                    modelList.add(model);
                }
            }
        }
        return modelList;
    }
}
