/*
 * Bottom-bar item that, on click, sends a distribute request for the bar's offer and opens the URL
 * returned by the server. The answer arrives in a NetDataListener. A failed call, a missing
 * response body or an empty URL all end in the same retry-later toast instead of navigation.
 */
package com.alibaba.wireless.detail_dx.bottombar.item;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.dxui.consign.request.ConsignRequestCenter;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.ToastUtil;

public class DistributeOperateItem extends BaseUIOperateItem {

    public DistributeOperateItem(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel model, BaseItemModel baseItemModel) {
        ConsignRequestCenter.distribute(model.offerId, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Both the transport result and the API result must succeed before the payload is
                // read.
                if (!netResult.isSuccess() || !netResult.isApiSuccess()) {
                    ToastUtil.showToast("稍后再试");
                    return;
                }
                // The payload is cast to a POJOResponse whose JSON object holds the target URL
                // under the key "data".
                POJOResponse response = (POJOResponse) netResult.getData();
                if (response == null || response.getData() == null){
                    ToastUtil.showToast("稍后再试");
                    return;
                } else {
                    JSONObject data = response.getData();
                    String url = data.getString("data");
                    // Navigation happens only for a non-empty URL.
                    if (!TextUtils.isEmpty(url)) {
                        Navn.from().to(Uri.parse(url));
                    } else {
                        ToastUtil.showToast("稍后再试");
                    }
                }

            }

            // Progress updates are not used.
            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }
}
