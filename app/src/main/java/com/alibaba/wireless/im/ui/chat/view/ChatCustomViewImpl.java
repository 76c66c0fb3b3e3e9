/*
 * Builds the chat page's slot-rendered header views. getBanner takes its render parameters from
 * the template URL itself. getOldSecondTitle builds them from the target user, the service flag
 * and extras of the launching Activity, then renders a fixed chat page URL.
 */
package com.alibaba.wireless.im.ui.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;

import java.util.HashMap;
import java.util.Map;

public class ChatCustomViewImpl {

    public IMSlotRenderNewContainer getBanner(Context context,String templateSrc) {
        IMSlotRenderNewContainer slotContainer = new IMSlotRenderNewContainer(context);
        Map<String, String> params = LayoutProtocolUrlParse.parse(templateSrc);
        slotContainer.renderByUrl("slot_banner", templateSrc, params, null);

        return slotContainer;
    }
    public IMSlotRenderContainer getOldSecondTitle(Context context,String targetUserId,boolean isService,Runnable renderCallback) {
        String sellerId = null;
        String couponId = null;
        // When the context is not an Activity, sellerId and couponId stay null and are still put
        // into the map as null values.
        if (context != null && context instanceof Activity) {
            Intent intent = ((Activity)context).getIntent();
            if (intent != null) {
                sellerId = intent.getStringExtra("sellerId");
                couponId = intent.getStringExtra("couponId");
            }
        }
        IMSlotRenderContainer slotContainer = new IMSlotRenderContainer(context);
        Map<String, String> params = new HashMap<>();
        params.put("findLoginId", targetUserId);
        params.put("couponId", couponId);
        params.put("sellerId", sellerId);
        params.put("isXiaoEr", String.valueOf(isService));

        slotContainer.renderByUrl("wangwangChat", "https://pages.market.example/page/chat.html?sceneName=chat", params, null);
        // The callback is set after rendering has started; onViewCreated runs it only if it is
        // already set when the view arrives.
        slotContainer.setRenderCallback(renderCallback);
        return slotContainer;
    }
}
