/*
 * Handles a Dinamic event by turning its second argument into a ShareModel for an offer and
 * starting the app's share screen with it. createShareModel reads each value from the
 * data.shareActionExt object and builds the share link from the offer id plus a tracking route.
 */
package app.share6;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public final class OfferShareEventHandler extends AbsDinamicEventHandler {

    private transient static ISurgeon $surgeonFlag;

    @Override
    public void handleEvent(View view, String eventName, Object args0, Object args1, Object args2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, view, eventName, args0, args1, args2});
            return;
        }
        // args1 must be a JSONObject holding data.shareActionExt; any other type fails the cast.
        super.handleEvent(view, eventName, args0, args1, args2);
        JSONObject shareParams = (JSONObject)args1;
        ShareModel shareModel = createShareModel(shareParams);
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        // setPackage limits the intent to this app's own package, so only an activity of this app
        // with that action can receive it.
        intent.setPackage(AppUtil.getPackageName());
        intent.putExtra("shareModel", shareModel);
        IntentPackageAdapter.startActivity(view.getContext(), intent);
    }

    private static ShareModel createShareModel(JSONObject shareParams) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (ShareModel)iSurgeon.surgeon$dispatch("2", new Object[]{shareParams});
        }
        ShareModel shareModel = new ShareModel();
        // A missing data or shareActionExt key yields null here and fails on the next dereference.
        JSONObject data = shareParams.getJSONObject("data");
        JSONObject shareActionExt = data.getJSONObject("shareActionExt");

        String companyName = shareActionExt.getString("companyName");
        shareModel.setShareTitle(shareActionExt.getString("subject"));
        shareModel.setShareContent(companyName);

        if (shareActionExt.containsKey("templateUrl")) {
            shareModel.setTemplateUrl(shareActionExt.getString("templateUrl"));
        }

        String sk = shareActionExt.getString("Sk");
        // The route always carries rpg-cnt=share.offerDetail; a non-empty Sk adds &sk=<Sk>.
        String route = "";
        if (!TextUtils.isEmpty(sk)) {
            route = "?rpg-cnt" + "=" + "share.offerDetail";
            route = route + "&sk=" + shareActionExt.getString("Sk");
        } else {
            route = "?rpg-cnt" + "=" + "share.offerDetail";
        }

        String offerId = shareActionExt.getString("offerId");
        UTLog.pageButtonClickExt("share", "offerId=" + offerId);
        // Each '?' in the template is replaced by the offer id and the route is appended, so offer
        // 123 ends the link with 123.html?rpg-cnt=share.offerDetail.
        shareModel.setShareUrl("https://m.shop.example/offer/?.html".replace("?", offerId) + route);
        shareModel.setSharePicUrl(shareActionExt.getString("picUrl"));
        shareModel.setCompanyName(companyName);
        shareModel.setTypeQr("imgtext");
        shareModel.setUseToken(true);
        shareModel.setFromWhere("offerdetail");
        shareModel.setBusinessId(offerId);

        // offerTag is optional; without it no tag is set.
        JSONObject offerTag = shareActionExt.getJSONObject("offerTag");
        if (offerTag != null) {
            shareModel.setOfferTag(offerTag.getString("tagContent"));
        }

        return shareModel;
    }
}
