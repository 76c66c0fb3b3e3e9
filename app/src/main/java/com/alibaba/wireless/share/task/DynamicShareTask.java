/*
 * Fetches dynamic share content from the server for one ShareModel and passes it to an
 * IDynamicShareView. doInBackground checks the view, the model and the network, builds a
 * DynamicShareRequest from the model in four builder steps, and calls it synchronously through
 * AliApiProxy. Each failure path after the view check calls onNoData or onNoNet on the view from
 * the worker thread and returns null. onPostExecute forwards only a non-null result through
 * onShareDataReturn.
 */
package com.alibaba.wireless.share.task;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetResult;
import app.share.token.ShareUtils2;
import com.alibaba.wireless.share.model.DynamicPageContent;
import com.alibaba.wireless.share.model.DynamicShareModel;
import com.alibaba.wireless.share.model.ShareExtraInfo;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.mtop.DynamicShareExtraInfo;
import com.alibaba.wireless.share.mtop.DynamicShareRequest;
import com.alibaba.wireless.share.mtop.DynamicShareResponse;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.NetWorkUtils;

import java.util.ArrayList;

public class DynamicShareTask extends ShareAsyncTask<ShareModel, Void, DynamicShareModel> {
    public DynamicShareTask(IDynamicShareView shareView) {
        super(shareView);
    }

    @Override
    protected DynamicShareModel doInBackground(ShareModel... shareModels) {
        // Only the first argument is used; execute() with no arguments would throw
        // ArrayIndexOutOfBoundsException here.
        final ShareModel shareModel = shareModels[0];
        // With the view already gone there is no one to notify, so the task ends silently.
        final IDynamicShareView shareView = getShareView();
        if (null == shareView) {
            return null;
        }

        if (null == shareModel) {
            shareView.onNoData();
            return null;
        }

        if (!NetWorkUtils.isNetworkAvailable(AppUtil.getApplication())) {
            shareView.onNoNet();
            return null;
        }

        final Object apiParam = buildRequest(shareModel);
        final AliApiProxy proxy = new AliApiProxy();
        // Blocks the worker thread until the response arrives; its data is cast to
        // DynamicShareResponse below.
        final NetResult result = proxy.syncApiCall(apiParam, DynamicShareResponse.class);
        if (result == null || result.getData() == null) {
            shareView.onNoData();
            return null;
        }

        final DynamicShareResponse response = (DynamicShareResponse) result.data;
        if (response == null) {
            shareView.onNoData();
            return null;
        }

        if (response.data == null) {
            shareView.onNoData();
            return null;
        }
        return response.data;
    }

    /**
     * Fills the request in order: top-level fields, page content, token info, then extra tags. The
     * later steps write into the pageContent, extraInfo.aliTokenInfo and extraInfo.tags objects
     * held by the request rather than creating them.
     */
    private Object buildRequest(ShareModel shareModel) {
        final DynamicShareRequest request = new DynamicShareRequest();
        if (shareModel == null) {
            return request;
        }
        buildNormalInfo(request, shareModel);
        buildPageContent(request.pageContent, shareModel);
        buildAliTokenInfo(request.extraInfo.aliTokenInfo, shareModel);
        buildExtraInfo(request.extraInfo, shareModel);
        return request;
    }

    private void buildNormalInfo(DynamicShareRequest request, ShareModel shareModel) {
        request.originalUrl = shareModel.getShareUrl();
        // Short-link encryption is the inverse of forbidUrlShort: a model with forbidUrlShort true
        // sends encrypt false.
        request.encrypt = !shareModel.isForbidUrlShort();
        request.scene = shareModel.getFromWhere();
        request.shareType = ShareUtils2.getShareType(shareModel);
        request.useZhiToken = shareModel.isUseToken();
        request.useSystemShare = false;//这里强制关闭系统分享
        request.templateUrl = shareModel.getTemplateUrl();
        request.shareContentTemplate = shareModel.getShareTemplate();

        // bizParam travels as a JSON string, e.g. keys type=share, scene=shop, id=123 for a shop
        // share whose business id is 123.
        final JSONObject bizParam = new JSONObject();
        bizParam.put("type", "share");
        bizParam.put("scene", shareModel.getFromWhere());
        bizParam.put("id", shareModel.getBusinessId());

        request.bizParam = bizParam.toJSONString();
    }

    private void buildPageContent(DynamicPageContent pageContent, ShareModel shareModel) {
        pageContent.title = shareModel.getShareTitle();
        pageContent.content = shareModel.getShareContent();
        pageContent.businessId = shareModel.getBusinessId();

        // The single picture URL goes first, then the list, with duplicates kept; picUrl "a" with
        // picUrls ["b","c"] gives ["a","b","c"], and both empty give an empty list.
        final ArrayList<String> imgUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(shareModel.getSharePicUrl())) {
            imgUrls.add(shareModel.getSharePicUrl());
        }

        if (!CollectionUtil.isEmpty(shareModel.getSharePicUrls())) {
            imgUrls.addAll(shareModel.getSharePicUrls());
        }

        pageContent.picUrls = imgUrls;
    }

    private void buildAliTokenInfo(DynamicShareExtraInfo.AliTokenInfo aliTokenInfo, ShareModel shareModel) {
        aliTokenInfo.rightBtnLink = shareModel.getShareUrl();
        final String right = shareModel.getRightButtonName();
        // Blank or null button names fall back to the default labels.
        aliTokenInfo.rightBtnText = TextUtils.isEmpty(right) ? "立即查看" : right;
        final String left = shareModel.getLeftButtonName();
        aliTokenInfo.leftBtnText = TextUtils.isEmpty(left) ? "取消" : left;
        final String fromWhere = shareModel.getFromWhere();
        // The title follows the scene: "offerdetail" and "shop" get their own texts, and any other
        // value, including null, gets the generic one.
        aliTokenInfo.title = "offerdetail".equals(fromWhere) ? "好友分享的商品" : ("shop".equals(fromWhere) ? "好友分享的店铺" : "来自好友的分享");
        aliTokenInfo.bizType = "SHORT";
        aliTokenInfo.iconLink = shareModel.getSharePicUrl();
        aliTokenInfo.desc = shareModel.getShareTitle();
        aliTokenInfo.source = shareModel.getFromWhere();
        // offerId is set from businessId on an offer detail scene, or elsewhere when the extra
        // info's content type is "offer"; in all other cases it stays as the request created it.
        if ("offerdetail".equals(shareModel.getFromWhere())) {
            aliTokenInfo.offerId = shareModel.getBusinessId();
        } else {
            final ShareExtraInfo shareExtraInfo = shareModel.getShareExtraInfo();
            if (null != shareExtraInfo && "offer".equals(shareExtraInfo.getShareContentType())) {
                aliTokenInfo.offerId = shareModel.getBusinessId();
            }
        }
    }

    private void buildExtraInfo(DynamicShareExtraInfo extraInfo, ShareModel shareModel) {
        final String offerTag = shareModel.getOfferTag();
        // A null or empty tag adds nothing, leaving tags as the request created it.
        if (!TextUtils.isEmpty(offerTag)) {
            extraInfo.tags.add(offerTag);
        }
    }

    @Override
    protected void onPostExecute(DynamicShareModel result) {
        // Failures already notified the view in doInBackground, so a null result is ignored here.
        if (result != null) {
            final IDynamicShareView shareView = getShareView();
            if (shareView == null) {
                return;
            }
            shareView.onShareDataReturn(result);
        }
    }
}
