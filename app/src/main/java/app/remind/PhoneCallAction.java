/*
 * Call button that looks up the seller's phone number when its view is built and dials it on
 * click. createItemView keeps the base view and sends an asynchronous widget-service request;
 * PhoneNumListener writes phoneNumber back and, when no number came, has markUnavailable grey the
 * kept view. A click dials only once a real number has arrived, but records the call event every
 * time.
 */
package app.remind;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.components.bottombar.view.ButtonView;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.ToastUtils;
import barmodel.BarItemModel;
import bottombar.BottomBarItem;
import app.detail4.DetailPageState;
import params.JsonParams;
import service.ServiceLocator;
import app.track.OfferDetailTracker;

import java.util.HashMap;

public final class PhoneCallAction extends BottomBarItem {
    /**
     * Kept so markUnavailable can restyle the button after the network reply; null until
     * createItemView runs.
     */
    public View buttonView;
    /**
     * Empty until PhoneNumListener writes it; it may then hold the literal text "null" when the
     * reply lacks a number.
     */
    public String phoneNumber = "";

    public PhoneCallAction(DetailPageState detailPage) {
        super(detailPage);
    }

    @Override
    public final View createItemView(Context ctx, int position, BottomBarModel model, BarItemModel itemModel, ViewGroup parent, boolean attachToRoot) {
        buttonView = super.createItemView(ctx, position, model, itemModel, parent, attachToRoot);
        String sellerMemberId = model.sellerMemberId;

        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        mtopApi.VERSION = "1.0";
        mtopApi.put("cid", "odPhoneNumber:odPhoneNumber");
        mtopApi.put("methodName", "execute");
        JSONObject params = new JSONObject();
        params.put("memberId", sellerMemberId);
        // The params object is sent serialized as a JSON string, keyed by the seller's member id.
        mtopApi.put("params", params.toJSONString());
        final NetRequest getPhoneNum = new NetRequest(mtopApi, MtopResponseData.class);

        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(getPhoneNum, new PhoneNumListener(this));

        return buttonView;
    }

    @Override
    public final void onItemClick(View view, Context ctx, BottomBarModel model, BarItemModel itemModel) {
        // Both an empty value and the text "null" mean no number, so the click skips dialing but
        // still tracks.
        if (!(TextUtils.isEmpty(phoneNumber)) && !("null".equals(phoneNumber))) {
            PhoneCallAction.dial(ctx, phoneNumber);
        }
        HashMap<String, String> extendParams = new HashMap<String, String>();
        extendParams.put("offerId", model.offerId);
        OfferDetailTracker.trackClickWithArgs(ctx, "hyoffer_call", extendParams);
    }

    public static void markUnavailable(PhoneCallAction phoneCallAction) {
        // Only a ButtonView is restyled: grey background, text color -1 (opaque white as an ARGB
        // int) and a replacement action icon; other view types are left as they are.
        if ((phoneCallAction.buttonView instanceof ButtonView)) {
            ButtonView buttonView2 = (ButtonView) phoneCallAction.buttonView;
            buttonView2.setBackgroundColor(Color.parseColor("#CCCCCC"));
            buttonView2.setTextColor(-1);
            buttonView2.setActionIcon("https://static.example/imgextra/i4/O1CN01tK1t731YmIriPqG8G_!!6000000003101-2-tps-50-54.png");
        }
    }

    private static void dial(Context ctx, String s) {
        if (!TextUtils.isEmpty(s)) {
            // The DIAL action with a tel: URI opens the dialer with the number filled in rather
            // than placing the call; NEW_TASK allows starting it from a non-Activity context.
            Intent intent = new Intent("android.intent.action.DIAL", JsonParams.parseUri("tel:", s));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                IntentPackageAdapter.startActivity(ctx, intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToastSafe(0, "\u7cfb\u7edf\u4e0d\u652f\u6301\u8df3\u8f6c\u5230\u62e8\u53f7\u754c\u9762\uff0c\u8bf7\u624b\u52a8\u62e8\u53f7", false);
            }
        }
    }
}
