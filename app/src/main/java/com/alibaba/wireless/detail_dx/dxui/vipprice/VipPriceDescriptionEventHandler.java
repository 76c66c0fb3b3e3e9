/*
 * Opens a member-price popup when a Dinamic event fires. It pulls the rightQA array from the
 * event's data object and fills a list board with it through the description adapter. It then
 * attaches the popup to the activity hosting the tapped view and shows it. Each event builds a
 * fresh board, popup and adapter, replacing the ones held in the fields.
 */
package com.alibaba.wireless.detail_dx.dxui.vipprice;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.widget.PopUpBoard;
import com.alibaba.wireless.detail.widget.PopUpView;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class VipPriceDescriptionEventHandler extends AbsDinamicEventHandler {

    public VipPriceDescriptionEventHandler() {

    }

    private PopUpBoard board;
    private PopUpView popUp;
    private VipPriceDescriptionAdapter adapter;

    @Override
    public void handleEvent(View view, String view1, Object args, Object obj, Object args2) {
        super.handleEvent(view, view1, args, obj, args2);
        // The payload must be a JSON object holding a data object; a null or empty rightQA list
        // ends the call before anything is built.
        JSONObject para = (JSONObject) obj;
        JSONObject data = para.getJSONObject("data");
        JSONArray qaList = data.getJSONArray("rightQA");
        if(qaList == null || qaList.size() == 0) return;
        Activity activity = getActivity(view);
        board = new PopUpBoard(activity);
        popUp = new PopUpView(activity);
        // The click listener captures this local copy, so its close button hides the popup made in
        // this call even after a later event replaces the field.
        final PopUpView thisPopUp = popUp;
        adapter = new VipPriceDescriptionAdapter(activity);
        board.setTitle("会员价");
        board.setButtonText("关闭");
        board.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the popup that this board was built for.
                thisPopUp.unShow();
            }
        });
        board.setAdapter(adapter);
        popUp.addContentView(board);
        adapter.bind(qaList);
        popUp.addToActivity(activity);
        popUp.show();
    }

    /**
     * Climbs the parent chain from the view until it reaches the ancestor whose id is the window
     * content frame, then casts that frame's context to an Activity.
     */
    public static Activity getActivity(View view) {
        ViewGroup contentView = (ViewGroup) view.getParent();
        while (view != null) {
            if(contentView.getId() != android.R.id.content) {
                view = (View)(contentView = (ViewGroup) view.getParent());
            } else break;
        }
        return (Activity) contentView.getContext();
    }
}
