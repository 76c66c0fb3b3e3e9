/*
 * Handles a channel message that carries actionData.popviewUrl. It returns true at once and posts
 * a task that tells the held view to show its chatted-offer entry and opens a popup for that URL.
 * Messages with no actionData or an empty URL return false. The view is held through a weak
 * reference, so this handler does not keep the screen reachable.
 */
package com.alibaba.wireless.imvideo.chatroom.messagecenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.dialog.CTPopupWindow;
import com.alibaba.wireless.imvideo.chatroom.IShowChattedOffer;
import com.alibaba.wireless.imvideo.view.VideoChatActivity;
import com.alibaba.wireless.util.Handler_;
import com.taobao.application.common.ApmManager;

import java.lang.ref.WeakReference;

public class ReceiveOfferHandler implements IMessageHandler {

    private WeakReference<IShowChattedOffer> view;

    public ReceiveOfferHandler(IShowChattedOffer view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public boolean onHandlerChannelMessage(JSONObject msg) {
        String actionType = msg.getString("actionType");
        // A message without actionData is left for other handlers.
        JSONObject actionData = msg.getJSONObject("actionData");
        if (actionData == null) {
            return false;
        }
        final String popUrl = actionData.getString("popviewUrl");
        if (TextUtils.isEmpty(popUrl)) {
            return false;
        }

        // Posting to Handler_ means the view and popup work runs later, after true has already
        // been returned.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (view.get() != null) {
                    view.get().showChattedOfferEntry();
                }
                // The popup opens only if the top activity at run time is a VideoChatActivity,
                // while the offer entry is shown whenever the view is still reachable.
                Activity activity = ApmManager.getTopActivity();
                if (activity instanceof VideoChatActivity) {
                    CTPopupWindow.newInstance(activity, popUrl).startShow();
                }
            }
        });

        return true;
    }


}
