/*
 * Popup for picking a ship service. The constructor installs a ShipServiceSelectView, wires its OK
 * button and immediately requests the options. getShipService sends member, user and category ids
 * as JSON to an MTOP call. On success it hands the list to setData, which posts to the main thread
 * to rebuild the list adapter. Pressing OK posts a PopFinishEvent on the default EventBus. The
 * event carries the selected Result under SHIPSERVICE and this class's canonical name as its
 * finish marker.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.shipservice;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.anchor.view.pulishoffer.LiveAnchorSp;
import com.alibaba.wireless.anchor.view.pulishoffer.popup.BasePopUp;
import com.alibaba.wireless.anchor.view.pulishoffer.popup.PopFinishEvent;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.common.LiveRoomApiConst;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShipServicePopUp extends BasePopUp {
    private ShipServiceSelectView mShipServiceSelectView;
    /**
     * Key under which the chosen Result is put in the finish event's params; receivers must read
     * it with the same key.
     */
    public static final String SHIPSERVICE = "shipservice";

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public ShipServicePopUp(Activity context) {
        super(context);
        mShipServiceSelectView = new ShipServiceSelectView(context);
        setContentView(mShipServiceSelectView);
        // If pressed before the list has loaded, getSelectData returns null and null is sent as
        // the value.
        mShipServiceSelectView.setOK(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShipServiceData.Result yunfei = mShipServiceSelectView.getSelectData();
                PopFinishEvent finishEvent = new PopFinishEvent();
                HashMap<String,Object> params = new HashMap<String, Object>();
                params.put(SHIPSERVICE, yunfei);
                finishEvent.setParams(params);
                // Marks this popup class as the one that finished, so subscribers can tell which
                // popup sent the event.
                finishEvent.setFinish(ShipServicePopUp.class.getCanonicalName());
                EventBus.getDefault().post(finishEvent);
            }
        });
        // The request starts from the constructor, so the list fills in asynchronously after the
        // popup is built.
        getShipService();
    }

    private void getShipService(){
        String categoryId = LiveAnchorSp.getInstance().getCateoryId();
        AliLiveAnchorDetailData aliLiveAnchorDetailData = LiveDataManager.getInstance().getLiveData();
        // Without live data, a feed model or a category id no request is sent and the list stays
        // empty.
        if(null == aliLiveAnchorDetailData || null == aliLiveAnchorDetailData.feedModel || TextUtils.isEmpty(categoryId)){
            return;
        }

        String memberId = aliLiveAnchorDetailData.feedModel.memberId;
        String userId = aliLiveAnchorDetailData.feedModel.userId;

        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.COUPONS_LIST,
            true, true);
        api.put("cid","getOfferInfoProtection:getOfferInfoProtection");
        api.put("methodName","execute");

        // The three query arguments are serialised into one JSON string and sent as the single
        // params value.
        Map<String,String> map = new HashMap<String, String>();
        map.put("memberId", memberId);
        map.put("userId", userId);
        map.put("catId",categoryId);

        String jsonString = JSONObject.toJSONString(map);
        api.put("params",jsonString);

        ((NetService) ServiceManager.get(NetService.class)).asynConnect(new NetRequest(api, ShipServiceResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Responses that arrive after the popup has finished are dropped, so a closed
                // popup is never updated.
                if (isFinish()) {
                    return;
                }
                // A null result and a result without data show the same no-service toast; a code
                // other than SUCCESS shows the server's description instead.
                if (netResult == null) {
                    ToastUtil.showToast("没有发货服务信息");
                    return;
                } else if (!"SUCCESS".equals(netResult.errCode)) {
                    ToastUtil.showToast(netResult.description);
                    return;
                } else {
                        if (netResult != null && netResult.getData() != null) {
                            ShipServiceResponse shipServiceResponse = (ShipServiceResponse) netResult.getData();

                            ShipServiceData shipServiceData = (ShipServiceData) shipServiceResponse.getData();

                            // A missing or empty list leaves the view unchanged and shows no
                            // toast.
                            if (shipServiceData != null && shipServiceData.result != null && !CollectionUtil.isEmpty(shipServiceData.result)) {
                                setData(shipServiceData.result);
                            }

                        } else {
                            ToastUtil.showToast("没有发货服务信息");
                            return;
                        }

                }
            }

            @Override
            public void onProgress(String objectKey, int code, int idx) {

            }
        });
    }


    /**
     * Each call makes the view build a new adapter, so the highlighted row is recomputed from the
     * saved choice.
     */
    private void setData(final List<ShipServiceData.Result> list){
        // Adapter updates must run on the main thread
        Handler_.getInstance().post(new Runnable() {
            public void run() {
                ShipServicePopUp.this.mShipServiceSelectView.setData(list);
            }
        });
    }
}
