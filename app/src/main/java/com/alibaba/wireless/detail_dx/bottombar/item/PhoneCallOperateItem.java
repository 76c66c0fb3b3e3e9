/*
 * Drives the bottom-bar button for phoning the seller. createItemView keeps the built view in
 * itemView and starts an async query keyed on the seller's member id. The response stores the
 * number in phoneNum. If no usable number comes back, a posted task greys out the button. A tap
 * opens the system dialer only when phoneNum holds a real number, and it always sends a
 * click-tracking event.
 */
package com.alibaba.wireless.detail_dx.bottombar.item;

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
import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.view.ButtonView;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import java.util.HashMap;

public class PhoneCallOperateItem extends BaseUIOperateItem {

    public PhoneCallOperateItem(DXOfferDetailData offerData) {
        super(offerData);
    }

    private static final String PHONE_CALL_URL = "https://flutter.m.shop.example/?un_flutter=true&transparent=true&flutter_path=imPhonePage&targetNick=";
    /**
     * Null until the query answers. It can also hold the literal text "null", because
     * String.valueOf turns a missing map entry into that string.
     */
    private String phoneNum;
    /**
     * Kept so that updateGrayStatus can restyle the button after the async response arrives.
     */
    private View itemView;

  @Override
  public View createItemView(Context context, int index, BottomBarModel bottomBarData, BaseItemModel model, ViewGroup parent,boolean b) {
    // The view is assigned before the query starts, so the callback finds it in place.
    itemView = super.createItemView(context, index, bottomBarData, model, parent, b);
    queryPhoneStatus(context, bottomBarData.sellerMemberId);
    return itemView;
  }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel bottomBarData, BaseItemModel model) {
      // Both the empty case and the "null" text count as no number. The tap then only records the
      // tracking event.
      if(!TextUtils.isEmpty(phoneNum) && !"null".equals(phoneNum)) {
      goDailActivity(context, phoneNum);
        }

      HashMap<String, String> param = new HashMap<>();
      param.put("offerId", bottomBarData.offerId);
      DetailUTHelper.commitClickEvent(context,"hyoffer_call",param);
    }

  private void goDailActivity(Context context, String phoneNum) {
    if (!TextUtils.isEmpty(phoneNum)) {
      // ACTION_DIAL opens the dialer with the number filled in but places no call.
      // FLAG_ACTIVITY_NEW_TASK allows starting it from a context that is not an activity.
      Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // If no activity can handle the intent, the exception is caught and a toast asks the user to
      // dial by hand.
      try {
        IntentPackageAdapter.startActivity(context, i);
      } catch (Exception e) {
        e.printStackTrace();
        ToastUtil.showToast("系统不支持跳转到拨号界面，请手动拨号");
      }
    }
  }

    /**
     * 查询是否可以电话沟通
     */
    private void queryPhoneStatus(Context context, String sellerMemberId) {

        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        api.VERSION = "1.0";
        api.put("cid", "odPhoneNumber:odPhoneNumber");
        api.put("methodName", "execute");
        JSONObject param = new JSONObject();
        param.put("memberId", sellerMemberId);
        // Here the params object is sent as a serialized JSON string, not as a JSON object.
        api.put("params", param.toJSONString());

        NetRequest request = new NetRequest(api, MtopResponseData.class);
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Any API failure leaves phoneNum as it was and keeps the button's normal styling.
                if (!netResult.isApiSuccess()) {
                    return;
                }
                if (netResult.data != null) {
                    MtopResponseData responseData = ((MtopResponseData) netResult.data);
                    HashMap<String, String> dataMap = responseData.getData();
                    if (dataMap == null) {
                        return;
                    }
                    phoneNum = String.valueOf(dataMap.get("phoneNum"));
                    if (TextUtils.isEmpty(phoneNum) || "null".equals(phoneNum)) {
                        // The restyle is posted through Handler_ instead of running inside the
                        // network callback.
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

  /**
   * This only acts when the built view is a ButtonView. It sets a #CCCCCC background, white text
   * and a fixed icon image.
   */
  private void updateGrayStatus() {
    if (itemView instanceof ButtonView) {
      ButtonView buttonView = (ButtonView) itemView;
      buttonView.setBackgroundColor(Color.parseColor("#CCCCCC"));
      buttonView.setTextColor(Color.WHITE);
      buttonView.setActionIcon("https://img.cdn.example/imgextra/i4/O1CN01tK1t731YmIriPqG8G_!!6000000003101-2-tps-50-54.png");
    }
  }

}
