/*
 * Reacts to the accept-card template event registered in VideoDinamicManger. handleEvent does
 * nothing when args is null. Otherwise it captures the top activity, posts a task to Handler_ and
 * logs a click. The posted task calls receiveCardAndReturn only when that activity is a
 * VideoChatActivity and FragmentSwitchManager's current fragment is a ChattingFragment.
 */
package com.alibaba.wireless.imvideo.chatroom.cybertEvent;

import android.app.Activity;

import com.alibaba.wireless.imvideo.chatroom.ChattingFragment;
import com.alibaba.wireless.imvideo.utils.FragmentSwitchManager;
import com.alibaba.wireless.imvideo.utils.UTLogHelper;
import com.alibaba.wireless.imvideo.view.VideoChatActivity;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.application.common.ApmManager;

/**
 * Handles the PelriTo accept card event by asking the current chatting screen to take the card.
 */
public class DXFactory_accept_cardEventHandler extends DXAbsEventHandler {

    /**
     * Event id used when registering this handler with the PelriTo engine; must match the id the
     * template fires.
     */
    public static final long DX_EVENT_FACTORY_ACCEPT_CARD = 8459462265010684883L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        if (args != null) {
            // The top activity is read now, at event time, but the current fragment is read later
            // inside the posted task, so the two checks can reflect different moments.
            final Activity activity = ApmManager.getTopActivity();
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (activity instanceof VideoChatActivity
                            && FragmentSwitchManager.getCurrentFragment() instanceof ChattingFragment) {
                        ((ChattingFragment) FragmentSwitchManager.getCurrentFragment()).receiveCardAndReturn();
                    }
                }
            });
            // The click log runs at once for any non-null args, whether or not the posted task
            // later finds a chatting fragment.
            UTLogHelper.viewClick("buyer_accept_change_card");
        }
    }


}
