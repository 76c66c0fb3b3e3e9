/*
 * Shows the purchase-limit pop-up when its dynamic-template event fires. It reads
 * params.data.limitInfos, a string holding a JSON array, and parses it into a list of strings.
 * LimitPopAdapter shows each string as one row inside a board with a title and a close button.
 */
package com.alibaba.wireless.detail_dx.dxui.limit;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.widget.PopUpBoard;
import com.alibaba.wireless.detail.widget.PopUpView;
import com.alibaba.wireless.detail_dx.dxui.service.ServicePopUpEventHandler;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

/**
 * 限购浮层
 */
public class LimitPopUpEventHandler extends AbsDinamicEventHandler {

    private PopUpBoard board;
    private PopUpView popUp;
    private LimitPopAdapter adapter;

    @Override
    public void handleEvent(View view, String eventName, Object eventSource, Object paramsObj, Object ext) {
        super.handleEvent(view, eventName, eventSource, paramsObj, ext);

        JSONObject root = (JSONObject) paramsObj;
        JSONObject dataObject = root.getJSONObject("data");
        String limitStr = dataObject.getString("limitInfos");
        // For example, a limitInfos value of ["a","b"] yields two rows. The adapter reads the
        // parsed list's size directly, so this field is expected to be present.
        List<String> limitInfos = JSON.parseArray(limitStr, String.class);

        Activity activity = ServicePopUpEventHandler.getActivity(view);

        board = new PopUpBoard(activity);
        popUp = new PopUpView(activity);
        // Captured locally, so the close button hides the pop-up from this event rather than
        // whatever the field holds later.
        final PopUpView thisPopUp = popUp;
        adapter = new LimitPopAdapter(activity, limitInfos);

        board.setTitle("限购");
        board.setButtonText("关闭");
        board.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thisPopUp.unShow();
            }
        });
        board.setAdapter(adapter);

        popUp.addContentView(board);

        popUp.addToActivity(activity);
        popUp.show();
    }
}
