/*
 * Shows a ranking strip for an offer. On each data change it sends an mtop request with the offer
 * id and turns the returned map into a BDModel. It then posts initData through Handler_, which
 * fills in the list name and number, sets the container height and makes the whole view open the
 * jump URL. initData writes to the views found in createView, so it relies on createView having
 * run first.
 */
package com.alibaba.wireless.detail_v2.component.bangdan;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;

/**
 * 榜单
 */

public class BDComponent extends RocUIComponent<BDVM> {

    private View container;
    private TextView textView;
    private TextView tvNum;
    private View host;

    public BDComponent(Context context) {
        super(context);
    }

    @Override
    public Class<BDVM> getTransferClass() {
        return BDVM.class;
    }

    @Override
    protected View createView() {
        host = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_bangdan_layout, null);
        textView = (TextView) host.findViewById(R.id.text);
        tvNum = (TextView) host.findViewById(R.id.tv_num);
        container = host.findViewById(R.id.bd_container);

        return host;
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();

        // A new request is sent on every data change.
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        api.VERSION = "1.0";
        api.put("cid", "getOfferBillboard:getOfferBillboard");
        api.put("methodName", "execute");
        JSONObject inputObj = new JSONObject();
        inputObj.put("offerId", mData.offerId);
        // The offer id goes inside a JSON object, which is sent as a string under params.
        api.put("params", inputObj.toJSONString());
        NetRequest request = new NetRequest(api, MtopResponseData.class);
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isApiSuccess() && netResult.data != null) {
                    // A failed result, null data or a null map leaves the view unchanged.
                    final HashMap map = ((MtopResponseData) netResult.data).getData();
                    if (map == null) {
                        return;
                    }

                    // The map is serialized back to JSON and parsed, so that fastjson binds its
                    // keys onto BDModel's public fields; for example, a nested
                    // offerTopModel.topNum ends up as model.offerTopModel.topNum.
                    final BDModel model = JSONObject.parseObject(JSON.toJSONString(map), BDModel.class);
                    if (model != null) {
                        // The view update runs in a Runnable posted through Handler_ rather than
                        // inside the network listener.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                initData(model);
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

    private void initData(final BDModel model) {
        // Only a missing offerTopModel or an explicit false success stops the update; a null
        // success still goes ahead.
        if (model.offerTopModel == null || model.success == Boolean.FALSE) {
            return;
        }

        // The container is given its 40dp height only here, once ranking data is present.
        container.getLayoutParams().height = DisplayUtil.dipToPixel(40);
        textView.setText(model.offerTopModel.topListName);
        tvNum.setText(model.offerTopModel.topNum);
        host.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty jumpUrl makes the click do nothing.
                if (!TextUtils.isEmpty(model.offerTopModel.jumpUrl)) {
                    Navn.from().to(Uri.parse(model.offerTopModel.jumpUrl));
                }
            }
        });
    }
}
