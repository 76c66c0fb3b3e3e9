/*
 * Handles a Dinamic event by showing a popup board that displays one text entry. The event's o1
 * object must hold a "data" object with non-empty "title" and "description", otherwise nothing is
 * shown. The handler finds the hosting Activity by walking up the view's parents, builds a titled
 * board with one button, and wraps the description in a one-element array for a PricePowerAdapter.
 * It then attaches the popup to that Activity and shows it.
 */
package com.alibaba.wireless.detail_dx.dxui.pricepower;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.widget.PopUpBoard;
import com.alibaba.wireless.detail.widget.PopUpView;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class PricePowerEventHandler extends AbsDinamicEventHandler {


    private PopUpView popUp;
    private PopUpBoard board;
    private PricePowerAdapter adapter;

    @Override
    public void handleEvent(View view, String s, Object o, Object o1, Object o2) {
        super.handleEvent(view, s, o, o1, o2);

        // The cast and the two lookups assume o1 is a JSONObject holding a "data" object; anything
        // else throws before the emptiness check.
        JSONObject object = (JSONObject)o1;

        String title = object.getJSONObject("data").getString("title");
        String content = object.getJSONObject("data").getString("description");

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return;
        }

        Activity activity = getActivity(view);

        // Each event builds a new board, popup and adapter. The close button hides the popup built
        // with its board.
        board = new PopUpBoard(activity);
        popUp = new PopUpView(activity);
        // A final copy is required because the popUp field is reassigned on the next event;
        // reading the field inside the listener would close the newest popup instead of this one.
        final PopUpView thisPopUp = popUp;
        adapter = new PricePowerAdapter(activity);
        board.setTitle(title);
        board.setButtonText("关闭");
        board.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thisPopUp.unShow();
            }
        });
        board.setAdapter(adapter);
        popUp.addContentView(board);
        // The description becomes the "text" of the single row, the key PricePowerAdapter reads.
        JSONArray array = new JSONArray();
        JSONObject o3 = new JSONObject();
        o3.put("text",content);
        array.add(o3);
        adapter.bind(array);
        popUp.addToActivity(activity);
        popUp.show();




    }

    // Walks up the parents until the android.R.id.content container and returns its context
    public static Activity getActivity(View view) {
        ViewGroup rootView = (ViewGroup) view.getParent();
        while (true) {
            if (view == null) {
                break;
            }
            view = (View) view.getParent();
            // On each pass view first moves up to the current rootView, then rootView moves one
            // level higher. The two stay one level apart, and the loop ends with rootView on the
            // content container, whose context is cast to Activity.
            if (rootView.getId() == android.R.id.content) {
                break;
            }
            rootView = (ViewGroup) view.getParent();
        }
        return (Activity) rootView.getContext();
    }
}
