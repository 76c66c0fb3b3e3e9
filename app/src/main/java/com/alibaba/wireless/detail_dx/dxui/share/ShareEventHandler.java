/*
 * Starts the app's share screen for an offer. handleEvent builds a ShareModel from the Dinamic
 * params with genShareModel and sends it as the "shareModel" extra of an Intent limited to this
 * app's package. CopyTitleEventHandler reuses genShareModel for its clipboard text. Every model
 * field comes from the "shareActionExt" object under "data", plus fixed values for the QR type,
 * the token flag and the origin.
 */
package com.alibaba.wireless.detail_dx.dxui.share;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class ShareEventHandler extends AbsDinamicEventHandler {

    private static final String OFFER_URL_PREFIX_NEW = "https://m.shop.example/offer/?.html";

    @Override
    public void handleEvent(View view, String eventName, Object eventParams, Object dinamicParams, Object dinamicContext) {
        super.handleEvent(view, eventName, eventParams, dinamicParams, dinamicContext);
        final ShareModel shareModel = genShareModel((JSONObject) dinamicParams);
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity") ;
        intent.setPackage(AppUtil.getPackageName());
        intent.putExtra("shareModel", shareModel);
        IntentPackageAdapter.startActivity(view.getContext(), intent);

    }

    /**
     * Requires data to hold a "data" object containing "shareActionExt"; neither is checked for
     * null here.
     */
    public static ShareModel genShareModel(JSONObject data) {
        ShareModel shareModel = new ShareModel();
        JSONObject pageData = data.getJSONObject("data");
        final JSONObject shareActionExt = pageData.getJSONObject("shareActionExt");
        final String companyName = shareActionExt.getString("companyName");
        shareModel.setShareTitle(shareActionExt.getString("subject"));
        shareModel.setShareContent(companyName);
        // templateUrl is set only when the key exists; a key present with a null value still
        // passes containsKey.
        if (shareActionExt.containsKey("templateUrl")){
            shareModel.setTemplateUrl(shareActionExt.getString("templateUrl"));
        }

        String offerId;
        String sk;
        // A missing or empty Sk gives "?rpg-cnt=share.offerDetail", and Sk "abc" gives
        // "?rpg-cnt=share.offerDetail&sk=abc". The suffix is appended after the replace, so its
        // own "?" is kept.
        String query = TextUtils.isEmpty(shareActionExt.getString("Sk")) ? "?rpg-cnt=share.offerDetail"
                : "?rpg-cnt=share.offerDetail&sk="
                + shareActionExt.getString("Sk");
        sk = query;
        offerId = shareActionExt.getString("offerId");
        // Logs a "share" click on every call, including calls made from CopyTitleEventHandler.
        UTLog.pageButtonClickExt("share", "offerId=" + offerId);
        // the "?" in the prefix is the placeholder for the offer id
        shareModel.setShareUrl(OFFER_URL_PREFIX_NEW.replace("?", offerId) + sk);

        shareModel.setSharePicUrl(shareActionExt.getString("picUrl"));
        shareModel.setCompanyName(companyName);
        shareModel.setTypeQr("imgtext");
        shareModel.setUseToken(true);
        shareModel.setFromWhere("offerdetail");
        shareModel.setBusinessId(offerId);
        // offerTag is optional; without it the model's offer tag stays unset.
        JSONObject offerTag = shareActionExt.getJSONObject("offerTag");
        if (null != offerTag) {
            shareModel.setOfferTag(offerTag.getString("tagContent"));
        }
        return shareModel;

    }
}
