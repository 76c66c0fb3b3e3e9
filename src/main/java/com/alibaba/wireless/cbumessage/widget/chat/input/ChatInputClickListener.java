package com.alibaba.wireless.cbumessage.widget.chat.input;

import android.view.View;

import app.detail.OdBottomFloatController;

import com.alibaba.wireless.newdetailv3.component.NewDFirstGuideView;
import com.alibaba.wireless.newdetailv3.component.NewDFirstGuideView$root$2;
import com.alibaba.wireless.newsearch.result.view.bar.SearchSortBar;
import com.alibaba.wireless.privatedomain.publish.PublishMomentActivity;
import com.alibaba.wireless.shop.media.ShopVideoView;
import com.alibaba.wireless.melvitro.view.OrderOfferComparesView;

/**
 * Forwards a click to the handler selected by caseIndex.
 */

public final class ChatInputClickListener implements View.OnClickListener {


	/**
	 * Picks which handler onClick calls. Any value other than 0 to 5 goes to the compares-view
	 * handler.
	 */
	public final int caseIndex;
    /**
     * Must match the type for its caseIndex. A mismatch only shows up at click time as
     * ClassCastException.
     */
    public final Object target;

    public ChatInputClickListener(int caseIndex, Object target) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0: {
                        ChatInputView.onInputViewClick((ChatInputView) this.target, v);
            } break;
            case 1: {
                        OdBottomFloatController.onBottomFloatClick((OdBottomFloatController) this.target, v);
            } break;
            case 2: {
                        // This handler takes the outer view as its target, not a
                        // NewDFirstGuideView$root$2 instance.
                        NewDFirstGuideView$root$2.onRootClick((NewDFirstGuideView) this.target, v);
            } break;
            case 3: {
                        SearchSortBar.onSortBarClick((SearchSortBar) this.target, v);
            } break;
            case 4: {
                        PublishMomentActivity.onMomentViewClick((PublishMomentActivity) this.target, v);
            } break;
            case 5: {
                        ShopVideoView.onVideoViewClick((ShopVideoView) this.target, v);
            } break;
            default: {
                        OrderOfferComparesView.onComparesViewClick((OrderOfferComparesView) this.target, v);
            } break;
        }
    }
}
