/*
 * Holds one click listener class for several unrelated views. Each instance's fixed caseIndex
 * selects which static click handler receives target and the clicked view.
 */
package com.alibaba.wireless.cbumessage.widget.chat;

import android.view.View;

import com.alibaba.wireless.divine_imagesearch.capture.service.FloatScreenShotGuide;
import com.alibaba.wireless.guess.feedback.CyberV2MiniFeedbackHandler$btnDelPic$2;
import com.alibaba.wireless.guess.feedback.FeedbackPanel;
import com.alibaba.wireless.home.component.centralcontrol.order.OrderContainer;
import com.alibaba.wireless.newdetailv2.debug.DebugButton;
import com.alibaba.wireless.newdetailv2.debug.DebugButtonViewHolder;
import com.alibaba.wireless.widget.title.ODSearchNavigator26V1;

/**
 * Forwards a click to the handler selected by caseIndex.
 */

public final class ChatViewClickListener implements View.OnClickListener {


	/**
	 * Selects the handler: 0 to 4 map to the cases below, and any other value, including
	 * negatives, goes to the navigator handler.
	 */
	public final int caseIndex;
    /**
     * Must be an instance of the type that the selected case casts to; otherwise onClick throws
     * ClassCastException.
     */
    public final Object target;

    public ChatViewClickListener(int caseIndex, Object target) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0: {
                        ChatFloatingButtonView.onFloatingButtonClick((ChatFloatingButtonView) this.target, v);
            } break;
            case 1: {
                        FloatScreenShotGuide.onGuideClick((FloatScreenShotGuide) this.target, v);
            } break;
            case 2: {
                        CyberV2MiniFeedbackHandler$btnDelPic$2.onDelPicClick((FeedbackPanel) this.target, v);
            } break;
            case 3: {
                        OrderContainer.onOrderContainerClick((OrderContainer) this.target, v);
            } break;
            case 4: {
                        DebugButtonViewHolder.onDebugButtonClick((DebugButton) this.target, v);
            } break;
            // Every caseIndex outside 0 to 4 lands here, so target must then be an
            // ODSearchNavigator26V1.
            default: {
                        ODSearchNavigator26V1.onNavigatorClick((ODSearchNavigator26V1) this.target, v);
            } break;
        }
    }
}
