/*
 * Opens a delivery-info popup in response to a Dinamic event. The first element of the params
 * list, if it is a JSONArray, is flattened into one display string and handed to a
 * DeliverPopUpBoard. That board is wrapped in a PopUpView attached to the activity found by
 * walking up from the event's view, and its close listener hides the container.
 */
package com.alibaba.wireless.detail_dx.dxui.deliver;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.detail.widget.DeliverPopUpBoard;
import com.alibaba.wireless.detail.widget.PopUpView;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

public class DeliverInfoPopupEventHandler extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String eventName, Object params, Object dataContext, Object extra) {
        super.handleEvent(view, eventName, params, dataContext, extra);
    }

    @Override
    public void handleEvent(final View view, Object params) {
        super.handleEvent(view, params);
        // The popup opens only for a non-empty ArrayList; anything else returns here without
        // showing anything.
        boolean haveData = false;

        if(params instanceof ArrayList) {
            if(((ArrayList) params).size()>0) {
                haveData = true;
            }
        }

        if(!haveData) {
            return;
        }

        Object object = ((ArrayList) params).get(0);

        String dataString = "";

        // If the first element is not a JSONArray, the board gets an empty string.
        if(object instanceof JSONArray) {
            // For example, ["A","B"] prints as ["A","B"], which loses its brackets and quotes to
            // become A,B and then A、B.
            dataString = ((JSONArray) object).toString().replaceAll("[\\[\\]\"]","").replaceAll(",","、");
        }

        Activity activity = getActivity(view);
        final DeliverPopUpBoard deliverPopUpBoard = new DeliverPopUpBoard(activity,dataString);
        final PopUpView popUpContainer = new PopUpView(activity);

        deliverPopUpBoard.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpContainer.unShow();
            }
        });

        // The content is added before the container is attached and shown.
        popUpContainer.addContentView(deliverPopUpBoard);
        popUpContainer.addToActivity(activity);
        popUpContainer.show();

    }

    public Activity getActivity(View view) {
        // The loop walks the ancestors until the parent's id is android.R.id.content, then casts
        // that container's context to the Activity.
        ViewGroup contentViewGroup = (ViewGroup) view.getParent();

        // climb up the hierarchy until the activity's content container is reached
        while (view != null && contentViewGroup.getId() != android.R.id.content) {
            view = ((ViewGroup) view.getParent());
            contentViewGroup = (ViewGroup) view.getParent();

        }

        return (Activity) contentViewGroup.getContext();
    }


}
