/*
 * Supplies share data to a ShareContext or to its callers. fetchLinkCardData and fetchPic each
 * build an MtopApi with ECODE and session flags set, send it as a POST through
 * NetService.syncConnect, and act on the result read back from that call. fetchLinkCardData
 * returns the card data or null. fetchPic writes its results into the given ShareContext and sends
 * a realtime report. Both show a toast when the call fails. fetchDataMock and
 * fetchLinkCardDataMock build fixed objects in memory without any request.
 */
package com.alibaba.wireless.privatedomain.distribute;

import android.text.TextUtils;

import com.ali.user.mobile.data.MtopRequestBuilder;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.privatedomain.distribute.core.ShareContext;
import com.alibaba.wireless.privatedomain.distribute.model.ShareDataResponseData;
import com.alibaba.wireless.privatedomain.distribute.model.ShareImgResponse;
import com.alibaba.wireless.privatedomain.distribute.model.ShareImgResponseData;
import com.alibaba.wireless.privatedomain.distribute.model.ShareLinkCardResponse;
import com.alibaba.wireless.privatedomain.distribute.model.ShareLinkCardResponseData;
import com.alibaba.wireless.privatedomain.distribute.model.ShareOfferResponseData;
import com.alibaba.wireless.privatedomain.track.RealtimeReportRepository;
import com.alibaba.wireless.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;

public class NewShareFetcher {
    /**
     * Builds a title and three share types without any request: "link" with a model id,
     * "single_poster" with one URL, and "multi_poster". Stores them in shareContext.shareData,
     * replacing any earlier value, and always returns true.
     */
    public static boolean fetchDataMock(ShareContext shareContext) {
        ShareDataResponseData data = new ShareDataResponseData();
        ShareDataResponseData.ShareModel model = new ShareDataResponseData.ShareModel();
        data.model = model;
        model.title = "tsss";
        model.types = new ArrayList<>();
        ShareDataResponseData.ShareType typeOne = new ShareDataResponseData.ShareType();
        typeOne.typeName = "链接";
        typeOne.typeKey = "link";
        typeOne.shareModelId = "123";
        data.model.types.add(typeOne);

        ShareDataResponseData.ShareType typeTwo = new ShareDataResponseData.ShareType();
        typeTwo.typeName = "单海报";
        typeTwo.typeKey = "single_poster";
        typeTwo.typeUrl = "https://poster.example/wg/page1.html?__pageId__=51951&cms_id=51951";
        data.model.types.add(typeTwo);

        ShareDataResponseData.ShareType typeThird = new ShareDataResponseData.ShareType();
        typeThird.typeName = "多海报";
        typeThird.typeKey = "multi_poster";
        // The sub-entries are ShareType objects that carry only a name and a URL, with no typeKey.
        typeThird.typeSubUrls = new ArrayList<>();

        ShareDataResponseData.ShareType typeThirdOne = new ShareDataResponseData.ShareType();
        typeThirdOne.typeName = "海报1";
        typeThirdOne.typeUrl = "https://poster.example/wg/page2.html?wh_weex=true&cms_id=12290&__weex__=true&__pageId__=12290";
        typeThird.typeSubUrls.add(typeThirdOne);

        ShareDataResponseData.ShareType typeThirdTwo = new ShareDataResponseData.ShareType();
        typeThirdTwo.typeName = "海报2";
        typeThirdTwo.typeUrl = "https://poster.example/wg/page3.html?__pageId__=22038&cms_id=22038";
        typeThird.typeSubUrls.add(typeThirdTwo);
        data.model.types.add(typeThird);

        shareContext.shareData = data;
        return true;
    }

    /**
     * 获取分享链接
     */
    public static ShareLinkCardResponseData fetchLinkCardData(String shareModelId) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.alibaba.wireless.microsupply.share.querysharemodel";
        api.NEED_ECODE = true;
        api.NEED_SESSION = true;
        NetRequest request = MtopRequestBuilder.buildRequest(api, "shareModelId", shareModelId, api, ShareLinkCardResponse.class);
        request.setMethodPost(true);

        NetService netService = ServiceLocator.get(NetService.class);
        NetResult netResult = netService.syncConnect(request);

        // The result counts only if both the transport and the API report success. Any other
        // outcome skips to the toast.
        if (netResult.isSuccess() && netResult.isApiSuccess()) {
            ShareLinkCardResponseData newData = ((ShareLinkCardResponse) netResult.getData()).getData();
            // A response without a model counts as a failure and also falls through to the toast
            // and null.
            if (newData.model != null) {
                return newData;
            }
        }

        // Every failure path ends here, so callers must handle a null return.
        ToastUtils.showToastSafe(0, "分享失败，请重试", false);
        return null;

    }

    /**
     * Returns a fixed card with target URL, title, description and icon URL. The shareId argument
     * is not read.
     */
    public static ShareLinkCardResponseData fetchLinkCardDataMock(String shareId) {
        ShareLinkCardResponseData linkCardData = new ShareLinkCardResponseData();
        ShareLinkCardResponseData.ShareModel model = new ShareLinkCardResponseData.ShareModel();
        linkCardData.model = model;
        model.targetUrl = "https://poster.example/wg/page3.html?__pageId__=22038&cms_id=22038";
        model.data = new ShareLinkCardResponseData.ShareModelData();
        model.data.des = "大厂直供，品牌代工，全场包邮，退换无忧";
        model.data.title = "好货铺今日必抢";
        model.data.iconUrl = "https://img.example/tfs/icon-156-156.png";
        return linkCardData;
    }

    /**
     * Returns nothing and puts its results on shareContext. When the request fails, the context is
     * left as it was and only a toast is shown.
     */
    public static void fetchPic(ShareContext shareContext) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.private.domain.feed.forward";
        api.NEED_ECODE = true;
        api.NEED_SESSION = true;
        // Feed id, feed type and author id travel as extra API parameters, and offerId is passed
        // separately through buildRequest.
        api.put("feedId", shareContext.feedId);
        api.put("feedType", shareContext.feedType);
        api.put("authorId", shareContext.authorId);
        NetRequest request = MtopRequestBuilder.buildRequest(api, "offerId", shareContext.offerId, api, ShareImgResponse.class);
        request.setMethodPost(true);

        NetService netService = ServiceLocator.get(NetService.class);
        NetResult netResult = netService.syncConnect(request);
        if (netResult.isSuccess() && netResult.isApiSuccess()) {
            ShareImgResponseData newData = ((ShareImgResponse) netResult.getData()).getData();
            // picUrls is replaced even when imgList is null. Title and feedContent below replace
            // the existing values only when the response has non-empty text.
            shareContext.picUrls = newData.imgList;
            if (!TextUtils.isEmpty(newData.title)) {
                shareContext.content = newData.title;
            }
            if (!TextUtils.isEmpty(newData.feedContent)) {
                shareContext.feedContent = newData.feedContent;
            }
            // Only the first video is used, for its URL and its cover. Any later entries in
            // videoList are ignored.
            if (newData.videoList != null && newData.videoList.size() > 0) {
                shareContext.videoPath = newData.videoList.get(0).videoUrl;
                shareContext.coverUrl = newData.videoList.get(0).coverUrl;
            }
            shareContext.originData = newData;
            // offerData keeps its earlier value when customForwardInfo is absent.
            if (newData.customForwardInfo != null) {
                shareContext.offerData = newData.customForwardInfo;
            }
            shareContext.isSelf = newData.self;
            // 图片分享上报
            try {
                // The report is a JSON array holding one object with spm-cnt, feed_id and the
                // joined offer ids.
                List<JSONObject> logExtra = new ArrayList<>();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("spm-cnt", "a262eq.24842086.0.0");
                jsonObject.put("feed_id", shareContext.feedId);

                StringBuilder offerIdBuiler = new StringBuilder();
                if (newData.offerInfos != null){
                    // Joins the offer ids with "_" between them. For example, ids 11, 22 and 33
                    // give "11_22_33", a single id gives "11", and a null or empty list gives "".
                    for (int i = 0; i < newData.offerInfos.size(); i++){
                        offerIdBuiler.append(newData.offerInfos.get(i).offerId);
                        if (i < newData.offerInfos.size() -1){
                            offerIdBuiler.append("_");
                        }
                    }
                }

                jsonObject.put("offerId",offerIdBuiler.toString());

                logExtra.add(jsonObject);
                String json = JSON.toJSONString(logExtra);
                RealtimeReportRepository.report(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showToastSafe(0, "服务出错了!", false);
        }
    }
}
