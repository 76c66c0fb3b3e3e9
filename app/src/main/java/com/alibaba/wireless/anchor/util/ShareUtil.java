/*
 * Builds a ShareModel for a live session, an anchor page or a notice and starts the app's own
 * share screen with it. Each public method fills title, picture, URL and the imgtext QR type, and
 * enables token use and token copying. The methods differ in where those fields come from.
 * sharePersonalAnchorNewStyle is the only one reading shared state: it takes the extra and main
 * live data held by the LiveDataManager singleton, and falls back to the ShareBean when no live
 * video is loaded. In both branches it uses getShareInfoJson to serialize the bean for a mini-app
 * template URL.
 */
package com.alibaba.wireless.anchor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.createlive.support.bean.ShareBean;
import com.alibaba.wireless.anchor.mtop.AliLiveDetailExtraResponse;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class ShareUtil {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    private ShareUtil(){

    }

    /**
     * The title is a fixed prefix, then shopName if present, then a replay phrase for liveType "3"
     * or a live phrase otherwise, then title and a fixed suffix. liveId is concatenated into
     * rpg_link before formatting. The two %s then take detailUrl as user id and liveId as feed id.
     * Example: "3", "u1", "9" gives userId=u1&feedId=9&rpg_link=sh_lv.9&living=false.
     */
    public static void share(Activity activity, String detailUrl, String liveId, String shopName,
                             String title, String sharePic, String liveType) {
        ShareModel shareModel = new ShareModel();
        StringBuilder titleBuilder = new StringBuilder();
        String urlFact = "https://view.shop.example/cms/mobile/live.html?userId=%s&feedId=%s&rpg_link=sh_lv." + liveId;
        titleBuilder.append("\u7528\u624b\u673a\u963f\u91cc\u6216\u652f\u4ed8\u5b9d\u89c2\u770b,");

        if (!TextUtils.isEmpty(shopName)) {
            titleBuilder.append(shopName);
        }

        if ("3".equals(liveType)) {
            titleBuilder.append("\u76f4\u64ad\u56de\u653e\uff0c");
            urlFact = urlFact + "&living=false";
        } else {
            titleBuilder.append("\u6b63\u5728\u76f4\u64ad\uff0c");
        }

        titleBuilder.append(title).append("\uff0c\u5feb\u6765\u56f4\u89c2");

        if (!TextUtils.isEmpty(shopName)) {
            shareModel.setShareContent(shopName);
        }

        shareModel.setShareTitle(titleBuilder.toString());
        shareModel.setSharePicUrl(sharePic);
        shareModel.setTypeQr("imgtext");
        shareModel.setShareUrl(String.format(urlFact,detailUrl,liveId));

        if ("3".equals(liveType)) {
            shareModel.setFromWhere("1688live_replay");
        } else {
            shareModel.setFromWhere("1688live_living");
        }

        shareModel.setUseToken(true);
        shareModel.setCopyTokenEnable(true);
        // Setting the package limits resolution of this action to components inside the app
        // itself.
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        intent.putExtra("shareModel", shareModel);
        intent.setPackage(AppUtil.getApplication().getPackageName());
        activity.startActivity(intent);
    }


    /**
     * The URL takes detailUrl as the user id. fromWhere becomes the replay tag for anchor "3" and
     * the advance tag for "1"; any other value leaves it unset here.
     */
    public static void sharePersonalAnchor(Activity activity,String detailUrl, String shopName, String sharePic, String anchor) {
        ShareModel shareModel = new ShareModel();
        StringBuilder titleBuilder = new StringBuilder();
        String urlFact = "https://view.shop.example/cms/mobile/anchor.html?__showtitle__=\u5217\u8868\u7f16\u8f91&userId=%s";
        if (!TextUtils.isEmpty(shopName)) {
            titleBuilder.append(shopName);
        }

        titleBuilder.append("\u57281688\u7684\u76f4\u64ad").append("\uff0c\u5feb\u6765\u56f4\u89c2");

        if (!TextUtils.isEmpty(shopName)) {
            shareModel.setShareContent(shopName);
        }

        shareModel.setShareTitle(titleBuilder.toString());
        shareModel.setSharePicUrl(sharePic);
        shareModel.setTypeQr("imgtext");
        shareModel.setShareUrl(String.format(urlFact,detailUrl));

        if ("3".equals(anchor)) {
            shareModel.setFromWhere("1688live_replay");
        } else if("1".equals(anchor)){
            shareModel.setFromWhere("1688live_advance");
        }
        shareModel.setUseToken(true);
        shareModel.setCopyTokenEnable(true);
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        intent.putExtra("shareModel", shareModel);
        intent.setPackage(AppUtil.getApplication().getPackageName());
        activity.startActivity(intent);
    }




    /**
     * With live video data loaded, it uses the living tag and takes content title and picture from
     * the broadcaster and cover, overwriting the bean's coverImg with that cover. Otherwise it
     * uses the advance tag and takes the picture, mini-app id and path from the bean. In that case
     * the content is the login company name, or the login id when that is empty.
     */
    public static void sharePersonalAnchorNewStyle(Context context, ShareBean data) {
        ShareModel shareModel = new ShareModel();
        AliLiveDetailExtraResponse.AliLiveDetailExtraData extra = LiveDataManager.getInstance().getExtraData();
        AliLiveAnchorDetailData main = null;
        String urlFact = "";
        String templateid = "";
        String miniAppId = "";
        String path = "";
        String sharedTitle = "";
        String sharedPicture = "";
        String fromWhere;
        // The extra data supplies the configured share URL, template id and mini-app id and page
        // path. All stay empty strings when it is null.
        if (extra != null) {
            urlFact = extra.shareUrl;
            templateid = extra.shareTemplate;
            if (extra.miniAppConfig != null){
                miniAppId = extra.miniAppConfig.miniappOriginalId;
                path = extra.miniAppConfig.miniappPagePath;
            }

        }
        String templateUrl = "";
        main = LiveDataManager.getInstance().getLiveData();
        if (main != null && main.liveVideoDO != null) {
            fromWhere = "1688live_living";
            JSONObject sharedInfo = new JSONObject();
            // The sharedInfo payload and its template URL exist only when feed and broadcaster are
            // present and extra has a mini-app config. Otherwise templateUrl stays empty.
            if (main != null && main.feedModel != null && main.liveVideoDO != null && main.liveVideoDO.broadCaster != null) {
                sharedInfo.put("liveId",main.liveVideoDO.liveId);
                sharedInfo.put("feedId",main.feedModel.feedId);
                sharedInfo.put("streamerCompanyName",main.liveVideoDO.broadCaster.accountName);
                String data1 = getShareInfoJson(sharedInfo, data);
                if (extra != null && extra.miniAppConfig != null){
                    templateUrl = data.templateUrl + "?sharedInfo=" + Uri.encode(data1);
                }
            }
            // With no configured URL, a live page URL is formatted from the broadcaster account id
            // and the live id. The live id fills both the feed id and the rpg_link slot.
            if (TextUtils.isEmpty(urlFact)) {
                urlFact = "https://view.shop.example/cms/mobile/live.html?userId=%s&feedId=%s&rpg_link=sh_lv.%s";
                urlFact = String.format(urlFact, main.liveVideoDO.broadCaster.accountId, main.liveVideoDO.liveId, main.liveVideoDO.liveId);
            }
            sharedTitle = main.liveVideoDO.broadCaster.accountName;
            data.coverImg = main.liveVideoDO.coverImg;
            sharedPicture = data.coverImg;
        } else {
            fromWhere = "1688live_advance";

            try {
                URLEncoder.encode(LoginStorage.getInstance().getLoginId(), "UTF-8");
                if (TextUtils.isEmpty(urlFact)) {
                    urlFact = data.shareUrl;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                if (TextUtils.isEmpty(urlFact)) {
                    urlFact = data.shareUrl;
                }
            }

            String companyName = LoginStorage.getInstance().getCompany();
            if (TextUtils.isEmpty(companyName)) {
                companyName = LoginStorage.getInstance().getLoginId();
            }
            sharedTitle = companyName;
            sharedPicture = data.coverImg;
            JSONObject sharedInfo = new JSONObject();
            sharedInfo.put("streamerCompanyName",data.streamerCompanyName);
            String data1 = getShareInfoJson(sharedInfo, data);
            // In this branch the template URL is always built, with the JSON Uri-encoded into the
            // sharedInfo parameter. The bean's mini-app id and path replace any values from extra.
            templateUrl = data.templateUrl + "?sharedInfo=" + Uri.encode(data1);
            miniAppId = data.miniAppId;
            path = data.miniAppPagePath;
        }
        shareModel.setTemplateUrl(templateUrl);
        shareModel.setMiniAppId(miniAppId);
        shareModel.setPath(path);
        shareModel.setShareContent(sharedTitle);
        shareModel.setShareTitle(data.title);
        shareModel.setSharePicUrl(sharedPicture);
        shareModel.setTypeQr("imgtext");
        shareModel.setShareUrl(urlFact);
        shareModel.setFromWhere(fromWhere);
        // The template id is set only when the extra data provided one.
        if (!TextUtils.isEmpty(templateid)) {
            shareModel.setShareTemplate(templateid);
        }

        shareModel.setUseToken(true);
        shareModel.setCopyTokenEnable(true);
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        intent.putExtra("shareModel", shareModel);
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    /**
     * Adds the bean's product list, start time, head picture, status, title and house number to
     * the caller's sharedInfo object. Returns the whole object as JSON, including keys the caller
     * put first.
     */
    private static String getShareInfoJson(JSONObject sharedInfo, ShareBean data) {
        sharedInfo.put("prdList",data.prdList);
        sharedInfo.put("startLiveTime",data.startLiveTime);
        sharedInfo.put("headPicture",data.headPicture);
        sharedInfo.put("liveStatus",data.liveStatus);
        sharedInfo.put("feedTitle",data.title);
        sharedInfo.put("houseNo",data.houseNo);
        return sharedInfo.toJSONString();
    }

    /**
     * fromWhere is always the advance tag here, and the title is shopName if present plus fixed
     * text.
     */
    public static void shareNotice(Activity activity, String detailUrl, String liveId, String shopName, String sharePic) {
        ShareModel shareModel = new ShareModel();
        StringBuilder titleBuilder = new StringBuilder();
        // detailUrl is a format pattern that takes the live id
        String urlFact = detailUrl;
        if (!TextUtils.isEmpty(shopName)) {
            titleBuilder.append(shopName);
        }


        titleBuilder.append("\u57281688\u7684\u9884\u544a").append("\uff0c\u5feb\u6765\u56f4\u89c2");

        if (!TextUtils.isEmpty(shopName)) {
            shareModel.setShareContent(shopName);
        }

        shareModel.setShareTitle(titleBuilder.toString());
        shareModel.setSharePicUrl(sharePic);
        shareModel.setTypeQr("imgtext");
        shareModel.setShareUrl(String.format(urlFact,liveId));

        shareModel.setFromWhere("1688live_advance");

        shareModel.setUseToken(true);
        shareModel.setCopyTokenEnable(true);
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        intent.putExtra("shareModel", shareModel);
        intent.setPackage(AppUtil.getApplication().getPackageName());
        activity.startActivity(intent);
    }

}
