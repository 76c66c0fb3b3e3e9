/*
 * Handles a tap on the bottom bar's reminder button. It parses the payload into a MiniOffer and
 * always logs a click, with offerId attached only when present. When offerId is non-empty it
 * builds a SpikeBO from offerId, activityId and sceneKey and requests a reminder. The confirmation
 * toast appears when the result reports a reminder, or on failure code 1001.
 */
package com.alibaba.wireless.detail_dx.dxui.bottombar;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.detail.netdata.SpikeBO;
import com.alibaba.wireless.detail_dx.dxui.bottombar.model.MiniOffer;
import com.alibaba.wireless.detail_dx.dxui.bottombar.model.MiniOfferDataModel;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.HashMap;

public class RemindEventHandler extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View view, String s, Object o, Object object, Object dinamicContext) {
        super.handleEvent(view, s, o, object, dinamicContext);
        MiniOffer miniOffer = JSON.parseObject(JSON.toJSONString(object), MiniOfferDataModel.class).offerModel;
        String offerId = miniOffer.bottomBar.offerId;
        HashMap<String, String> map = new HashMap<>();
        // An empty offerId still logs the click, with an empty parameter map, before the early
        // return below.
        if (!TextUtils.isEmpty(offerId)) {
            map.put("offerId", offerId);
        }
        DetailUTHelper.commitClickEvent("remind_btn_click", map);
        if (TextUtils.isEmpty(offerId)) {
            return;
        }
        // A non-numeric offerId makes Long.parseLong throw here, so no reminder is requested.
        SpikeBO bo = new SpikeBO(Long.parseLong(offerId), miniOffer.bottomBar.activityId, miniOffer.bottomBar.sceneKey, true);
        doSetRemind(bo);
    }

    private void doSetRemind(SpikeBO bo){
        if(bo != null){
            bo.remind(new SpikeBO.ResonseCallback() {
                @Override
                public void onDone(SpikeBO spikeBO) {
                    // A completed call that does not report a reminder shows nothing.
                    if(spikeBO.isRemind()){
                        setRemind();
                    }
                }

                @Override
                public void onFail(SpikeBO spikeBO, int i) {
                    // 1001: a reminder is already set
                    if(i == 1001){
                        setRemind();
                    }
                }

                private void setRemind(){
                    ToastUtil.showToast("您已设置开抢提醒，可在消息中心查看");
                }
            });
        }
    }
}
