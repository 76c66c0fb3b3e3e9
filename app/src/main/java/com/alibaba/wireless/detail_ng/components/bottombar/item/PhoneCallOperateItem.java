/*
 * Bottom-bar button for phoning the seller. When its view is built, it fires an asynchronous MTOP
 * query for the seller's phone number, and a click opens the system dialer with that number. The
 * callback stores the number in phoneNum and, when it is missing, posts a job that greys the saved
 * itemView. A click before the query returns, or after it fails, finds no number, so it dials
 * nothing but still records the click event. createItemView must run first, because it sets
 * itemView and starts the query.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_ng.components.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.components.bottombar.view.ButtonView;
import com.alibaba.wireless.detail_ng.context.DetailContext;
import com.alibaba.wireless.detail_ng.ut.DetailUTHelper;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import java.util.HashMap;

public class PhoneCallOperateItem extends BaseUIOperateItem {
    private static final String PHONE_CALL_URL = "https://flutter.m.shop.example/?un_flutter=true&transparent=true&flutter_path=imPhonePage&targetNick=";
    /**
     * Holds the view returned by the base createItemView, so the network callback can restyle it
     * later.
     */
    private View itemView;

    public PhoneCallOperateItem(DetailContext context) {
        super(context);
    }

    @Override
    public View createItemView(final Context context, final int index, BottomBarModel bottomBarModel, BaseItemModel item, ViewGroup parent, final boolean needTrackInfo) {
        itemView = super.createItemView(context, index, bottomBarModel, item, parent, needTrackInfo);
        // The query starts after the view exists, so updateGrayStatus has a target. The seller's
        // member id is sent as the memberId parameter.
        queryPhoneStatus(context, bottomBarModel.sellerMemberId);
        return itemView;
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel bottomBarModel, BaseItemModel itemModel) {
        // String.valueOf turns a missing map entry into the text null, so that value is rejected
        // just like an empty string.
        if (!TextUtils.isEmpty(phoneNum) && !"null".equals(phoneNum)) {
            goDailActivity(context, phoneNum);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("offerId", bottomBarModel.offerId);
        DetailUTHelper.commitClickEvent(context, "hyoffer_call", map);
    }

    /**
     * Written by the network callback and read on click; it stays null until a response with a
     * data map arrives.
     */
    private String phoneNum;

    private void queryPhoneStatus(Context context, String sellerLoginId) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        api.VERSION = "1.0";
        // The request calls a widget service component by id. Its own arguments go as a JSON
        // string in the params field.
        api.put("cid", "odPhoneNumber:odPhoneNumber");
        api.put("methodName", "execute");
        JSONObject object = new JSONObject();
        object.put("memberId", sellerLoginId);
        api.put("params", object.toJSONString());
        NetRequest request = new NetRequest(api, MtopResponseData.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isApiSuccess() && netResult.data != null) {
                    MtopResponseData data = (MtopResponseData) netResult.data;
                    HashMap dataMap = data.getData();
                    // A failed call or a missing data map returns quietly, leaving the button in
                    // its normal style.
                    if (dataMap == null) {
                        return;
                    }
                    phoneNum = String.valueOf(dataMap.get("phoneNum"));
                    if (TextUtils.isEmpty(phoneNum) || "null".equals(phoneNum)) {
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                updateGrayStatus();
                            }
                        });
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }


    private void goDailActivity(Context context, String phoneNum) {
        if (!TextUtils.isEmpty(phoneNum)) {
            // ACTION_DIAL only fills in the dialer without placing the call. The NEW_TASK flag
            // lets the start work from a context that is not an activity.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                IntentPackageAdapter.startActivity(context, intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast("系统不支持跳转到拨号界面，请手动拨号");
            }
        }
    }

    private void updateGrayStatus() {
        // Only a ButtonView is restyled, with a grey fill, white text and a different action icon;
        // any other view type is left unchanged.
        if (itemView instanceof ButtonView) {
            ButtonView buttonView = (ButtonView) itemView;
            buttonView.setBackgroundColor(Color.parseColor("#CCCCCC"));
            buttonView.setTextColor(Color.WHITE);
            buttonView.setActionIcon("https://gw.cdn.example/imgextra/i4/O1CN01tK1t731YmIriPqG8G_!!6000000003101-2-tps-50-54.png");
        }
    }
}
