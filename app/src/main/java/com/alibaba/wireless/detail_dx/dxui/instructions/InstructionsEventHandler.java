/*
 * Opens a product-document pop-up when its dynamic-template event fires, provided the params carry
 * a non-empty fileList array. Each event builds a fresh board, pop-up and InstructionsAdapter,
 * wires the close button and binds the file list. It then attaches the pop-up to the activity that
 * hosts the tapped view.
 */
package com.alibaba.wireless.detail_dx.dxui.instructions;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.widget.PopUpBoard;
import com.alibaba.wireless.detail.widget.PopUpView;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class InstructionsEventHandler extends AbsDinamicEventHandler {

    private PopUpBoard board;
    private PopUpView popUp;

    private InstructionsAdapter adapter;

    @Override
    public void handleEvent(View view, String eventName, Object eventSource, Object paramsObj, Object ext) {
        super.handleEvent(view, eventName, eventSource, paramsObj, ext);

        JSONObject root = (JSONObject) paramsObj;
        JSONArray fileList = root.getJSONArray("fileList");
        if (fileList == null || fileList.size() == 0) {
            return;
        }

        Activity activity = InstructionsEventHandler.getActivity(view);

        board = new PopUpBoard(activity);
        popUp = new PopUpView(activity);
        // The close listener captures this local copy, so it hides the pop-up built in this call
        // even after a later event replaces the popUp field.
        final PopUpView thisPopUp = popUp;
        adapter = new InstructionsAdapter(activity);

        board.setTitle("产品文档");
        board.setButtonText("关闭");
        board.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thisPopUp.unShow();
            }
        });
        board.setAdapter(adapter);

        popUp.addContentView(board);
        adapter.bind(fileList);

        popUp.addToActivity(activity);
        popUp.show();
    }

    /**
     * Climbs the view tree until the current view's parent has the android.R.id.content id, then
     * returns that parent's context as the Activity. The view must therefore sit inside an
     * activity's content frame.
     */
    public static Activity getActivity(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        while (view != null && parent.getId() != android.R.id.content) {
            view = (View) view.getParent();
            parent = (ViewGroup) view.getParent();
        }
        return (Activity) parent.getContext();
    }
}
