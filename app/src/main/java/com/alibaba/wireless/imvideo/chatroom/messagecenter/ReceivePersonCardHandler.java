/*
 * Handles card exchange channel messages whose actionType is "reqestExchangeCard" or "acceptCard";
 * other types return false. The first maps to type FACTORY and the second to USER. It reads the
 * factory and buyer login ids from actionData and posts a task. That task shows the person card on
 * the weakly held view and opens a bottom popup at the configured change-card URL, with type and
 * ids appended as query parameters.
 */
package com.alibaba.wireless.imvideo.chatroom.messagecenter;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.dialog.CTPopupWindow;
import com.alibaba.wireless.imvideo.chatroom.ChatRoomConfigHelper;
import com.alibaba.wireless.imvideo.chatroom.IShowPersonCard;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;
import com.taobao.application.common.ApmManager;

import java.lang.ref.WeakReference;

public class ReceivePersonCardHandler implements IMessageHandler {

    private WeakReference<IShowPersonCard> view;

    public ReceivePersonCardHandler(IShowPersonCard view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public boolean onHandlerChannelMessage(JSONObject msg) {
        String actionType = msg.getString("actionType");
        if (!"reqestExchangeCard".equals(actionType) && !"acceptCard".equals(actionType)) {
            return false;
        }
        // For example, an "acceptCard" message yields type USER, so the URL gets "&type=USER".
        final String type = "reqestExchangeCard".equals(actionType) ? "FACTORY" : "USER";
        JSONObject actionData = msg.getJSONObject("actionData");
        final String facLoginId = actionData.getString("facLoginId");
        final String buyerLoginId = actionData.getString("buyerLoginId");
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (view.get() != null) {
                    view.get().showPersonCard();
                }
                Activity activity = ApmManager.getTopActivity();
                // Height and margin come from ChatRoomConfigHelper at run time, so config changes
                // apply to the next popup.
                int height = ChatRoomConfigHelper.getInstance().getCardHeight();
                int bottom = ChatRoomConfigHelper.getInstance().getCardBottomMargin();
                // Popup height in pixels is the card height converted with ap2px plus the bottom
                // margin converted with dip2px, both measured against the top activity.
                int pxHeight = DXScreenTool.ap2px(activity, height) + DXScreenTool.dip2px(activity, bottom);
                // Parameters are appended starting with "&", so the configured base URL must
                // already contain a query string.
                CTPopupWindow.newInstance(activity, ChatRoomConfigHelper.getInstance().getChangeCardUrl() + "&type=" + type + "&facLoginId=" + facLoginId + "&buyerLoginId=" + buyerLoginId)
                        .layout(CTPopupWindow.Orientation.fromBottom, -1, pxHeight)
                        .duration(10)
                        .startShow();
            }
        });

        return true;
    }
}
