/*
 * Turns a promotion bubble payload into an app-wide event. setData lets the PopComponent base
 * parse the incoming object into a PromotionBubblePOJO, the type returned by getTransferClass.
 * When both the image and link URLs are present, showBubble posts a PromotionEvent on the default
 * EventBus and the component then reports its exposure. Each method first asks InstrumentAPI
 * whether its key is supported; if so, it hands its arguments to $surgeonFlag and skips its own
 * body.
 */
package com.alibaba.wireless.home.component.promotionbubble;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.component.promotionbubble.data.PromotionBubblePOJO;
import com.alibaba.wireless.home.event.PromotionEvent;
import com.alibaba.wireless.roc.component.PopComponent;

import de.greenrobot.event.EventBus;

/**
 * 促销气泡
 */
public class PromotionBubbleComponent extends PopComponent<PromotionBubblePOJO> {
    private static transient ISurgeon $surgeonFlag;

    public PromotionBubbleComponent(Context context) {
        super(context);
    }

    @Override
    public Class<PromotionBubblePOJO> getTransferClass() {
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            return (Class<PromotionBubblePOJO>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return PromotionBubblePOJO.class;
    }

    @Override
    public void setData(Object data) {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        // Exceptions from the base parse are printed and swallowed, so the mData check below still
        // runs when parsing failed.
        try {
            super.setData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != mData) {
            String imageUrl = mData.imageUrl;
            String linkUrl = mData.linkUrl;
            // Both URLs must be non-empty; if either is missing, nothing is posted and no exposure
            // is recorded.
            if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(linkUrl)) {
                showBubble(imageUrl, linkUrl);
                exposeComponent();
            }
        }
    }

    // 通过eventbus进行通信
    private void showBubble(String btnImg, String btnLink) {
        if(InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, btnImg, btnLink});
            return;
        }
        // Subscribers to PromotionEvent on the default bus receive the image and link; the type is
        // fixed at 1 here.
        PromotionEvent promotionEvent = new PromotionEvent();
        promotionEvent.setType(1);
        promotionEvent.setBtnImg(btnImg);
        promotionEvent.setBtnLink(btnLink);
        EventBus.getDefault().post(promotionEvent);
    }
}
