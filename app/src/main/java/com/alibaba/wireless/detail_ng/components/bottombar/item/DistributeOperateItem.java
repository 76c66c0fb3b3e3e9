/*
 * Handles a bottom-bar button click by asking ConsignRequestCenter to run a distribute request for
 * the offer. When the response arrives, the listener opens the URI carried in the response, or
 * shows a toast otherwise. The click only starts the request, so nothing visible happens until the
 * network answers.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_ng.components.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.context.DetailContext;
import com.alibaba.wireless.detail_ng.utils.consign.ConsignRequestCenter;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.ToastUtil;

public class DistributeOperateItem extends BaseUIOperateItem {
    public DistributeOperateItem(DetailContext context) {
        super(context);
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel bottomBarModel, BaseItemModel itemModel) {

        // The offer id comes from the bottom-bar model rather than the item model; the click view
        // and context are not used.
        ConsignRequestCenter.distribute(bottomBarModel.offerId, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Both the transport and the API result must succeed. A nested data object whose
                // string field data is non-empty is treated as a link; every other path, including
                // null payloads, falls through to the toast.
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    POJOResponse data = (POJOResponse) netResult.getData();
                    if (data != null && data.getData() != null) {
                        JSONObject jsonObject = data.getData();
                        if (!TextUtils.isEmpty(jsonObject.getString("data"))) {
                            Navn.from().to(Uri.parse((jsonObject.getString("data"))));
                            return;
                        }
                    }
                }
                ToastUtil.showToast("稍后再试");
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }
}
