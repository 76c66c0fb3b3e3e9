/*
 * Opens a pop-up listing a product's service guarantees when a Dinamic view fires its event.
 * handleEvent parses the "serviceDetail" text from the event's data into OfferGuaranteeModel items
 * and finds a host Activity through getActivity. It then builds a titled PopUpBoard, backed by an
 * XinBaoAdapter, inside a PopUpView, binds the items, attaches the PopUpView to the Activity and
 * shows it.
 */
package com.alibaba.wireless.detail_dx.dxui.service;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferGuaranteeModel;
import com.alibaba.wireless.detail.widget.PopUpBoard;
import com.alibaba.wireless.detail.widget.PopUpView;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;
import com.alibaba.wireless.v5.detail.adapter.XinBaoAdapter;
import com.taobao.application.common.ApmManager;

import java.util.List;

public class ServicePopUpEventHandler extends AbsDinamicEventHandler {

    /**
     * The three fields are replaced on every event. The close listener reads popUp when it is
     * clicked, so it hides whichever PopUpView the latest event created.
     */
    private PopUpBoard board;
    private XinBaoAdapter adapter;
    private PopUpView popUp;

    @Override
    public void handleEvent(View view, String eventName, Object eventParams, Object dinamicParams, Object dinamicContext) {
        super.handleEvent(view, eventName, eventParams, dinamicParams, dinamicContext);
        JSONObject dataJsonObj = ((JSONObject) dinamicParams).getJSONObject("data");
        String serviceDetail = dataJsonObj.getString("serviceDetail");
        // "serviceDetail" holds a JSON array as text. It is parsed before the Activity check, so
        // parsing happens even when no pop-up is shown.
        List<OfferGuaranteeModel> serviceDetailModels = JSON.parseArray(serviceDetail, OfferGuaranteeModel.class);
        Activity activity = getActivity(view);
        if (activity == null) {
            return;
        }
        board = new PopUpBoard(activity);
        popUp = new PopUpView(activity);
        adapter = new XinBaoAdapter(activity);
        board.setTitle("服务保障");
        board.setButtonText("关闭");
        board.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popUp.unShow();
            }
        });
        board.setAdapter(adapter);
        popUp.addContentView(board);
        adapter.bind(serviceDetailModels);
        popUp.addToActivity(activity);
        popUp.show();
    }

    /**
     * Returns ApmManager.getTopActivity() when the view is null, when it has no
     * android.R.id.content ancestor, or when that ancestor's context is not an Activity.
     */
    public static Activity getActivity(View nativeRootView) {
        if (nativeRootView != null) {
            // walk up the parents until the activity's content view is reached
            ViewGroup contentView = nativeRootView.getParent() instanceof ViewGroup ? (ViewGroup) nativeRootView.getParent() : null;
            while (contentView != null && contentView.getId() != android.R.id.content) {
                contentView = nativeRootView.getParent() instanceof ViewGroup ? (ViewGroup) nativeRootView.getParent() : null;
                nativeRootView = contentView;
            }
            if (contentView != null && contentView.getContext() instanceof Activity) {
                return (Activity) contentView.getContext();
            }
        }
        return ApmManager.getTopActivity();
    }
}
