/*
 * Shows a popup listing an offer's product attributes. The list is read from the "propsList"
 * string under the event source's "data" object and parsed into OfferFeature items. A
 * FeatureAdapter renders them inside a PopUpBoard, and the board is placed in a PopUpView attached
 * to the clicked view's Activity. Each event builds a new board, popup and adapter and overwrites
 * the fields.
 */
package com.alibaba.wireless.detail_dx.dxui.attribute;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFeature;
import com.alibaba.wireless.detail.widget.PopUpBoard;
import com.alibaba.wireless.detail.widget.PopUpView;
import com.alibaba.wireless.detail_dx.dxui.service.ServicePopUpEventHandler;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class AttributePopUpEventHandler extends AbsDinamicEventHandler {
    private PopUpBoard board;
    private PopUpView popUp;
    private FeatureAdapter adapter;

    @Override
    public void handleEvent(View view, String eventId, Object params, Object eventSource, Object dinamicContext) {
        super.handleEvent(view, eventId, params, eventSource, dinamicContext);
        JSONObject jsonObject = ((DinamicComponentData) eventSource).getJSONObject("data");
        String data = jsonObject.getString("propsList");
        List<OfferFeature> featureList = JSON.parseArray(data, OfferFeature.class);
        Activity activity = ServicePopUpEventHandler.getActivity(view);
        board = new PopUpBoard(activity);
        popUp = new PopUpView(activity);
        // Held in a final local so the close listener dismisses the popup created by this call,
        // even after a later event replaces the popUp field.
        final PopUpView thisPopUp = popUp;
        adapter = new FeatureAdapter(activity);

        board.setTitle("产品属性");
        board.setButtonText("关闭");
        board.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the popup that this board was built for.
                thisPopUp.unShow();
            }
        });
        board.setAdapter(adapter);

        popUp.addContentView(board);
        adapter.bind(featureList);
        // The popup is attached to the Activity before show is called, and only after the board
        // content and adapter data are in place.
        popUp.addToActivity(activity);
        popUp.show();
    }
}
