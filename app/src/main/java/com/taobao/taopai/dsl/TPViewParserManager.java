/*
 * Places DSL components into a container and routes click messages. addView sizes each component
 * and offsets it with margins. The shared callback reads a message id from the event JSON of a
 * clicked component and passes it to sendEvent, which forwards it to the message manager.
 */
package com.taobao.taopai.dsl;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.dsl.event.TPMessageManager;
import com.taobao.taopai.utils.MapUtils;

import java.util.List;

public class TPViewParserManager {

    private static TPMessageManager tpMessageManager;
    /**
     * Handlers attached through bindEvent call this with the event JSON they were given when
     * bound.
     */
    public static ITPEventCallback itpEventCallback = new ITPEventCallback() {
        @Override
        public void onEvent(Object event) {

            String messageId = MapUtils.getString((JSONObject) event, "click", "");
            // A missing or empty "click" value means the click carries no message, so nothing is
            // sent.
            if (messageId.equals("")) {
                return;
            }

            sendEvent(messageId);

        }
    };

    static void addView(List<ComponentInfo> viewInfoList, ViewGroup rootView) {
        for (ComponentInfo componentInfo : viewInfoList) {
            // Components without a view are skipped rather than adding an empty slot.
            if (componentInfo.view == null) {
                continue;
            }
            // Width and height become the size, and posX and poxY become left and top margins. For
            // example, x=20 and y=40 place the view 20 px right of and 40 px below the container's
            // top-left corner.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(componentInfo.width, componentInfo.height);
            params.leftMargin = componentInfo.posX;
            params.topMargin = componentInfo.poxY;
            rootView.addView(componentInfo.view, params);
        }


    }

    public static void sendEvent(String key) {
        tpMessageManager.handEvent(key);
    }

}
