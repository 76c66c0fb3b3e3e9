/*
 * One click listener shared by several screens: kind picks which static handler receives the
 * click, and target is cast to the type that handler expects. Kinds 0 to 3 go to the feedback
 * delete-category, often-purchase, media chat guide and sales sort popup handlers. Any other kind
 * goes to the AtPopManager cancel handler.
 */
package com.alibaba.wireless.guess.feedback;

import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.wireless.home.component.centralcontrol.order.OftenPurchaseContainer;
import com.alibaba.wireless.im.ui.chat.input.MediaChatGuideFragment;
import com.alibaba.wireless.newsearch.result.view.bar.SalesSortPopups;
import com.taobao.message.chat.component.group.feature.input.at.AtPopManager;

public final class PartClickListener implements View.OnClickListener {

    /**
     * Its runtime type must match the cast used for the chosen kind, or onClick throws
     * ClassCastException.
     */
    public final Object target;
    public final int kind;

    public PartClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                CyberV2MiniFeedbackHandler$btnDelCate$2.onDelCate((CyberV2MiniFeedbackHandler) target, view);
                break;
            }
            case 1: {
                OftenPurchaseContainer.onPartClick((OftenPurchaseContainer) target, view);
                break;
            }
            case 2: {
                MediaChatGuideFragment.dismissOnClick((MediaChatGuideFragment) target, view);
                break;
            }
            case 3: {
                SalesSortPopups.dismissPopup((PopupWindow) target, view);
                break;
            }
            default: {
                AtPopManager.handleCancelClick((AtPopManager) target, view);
                break;
            }
        }
    }
}
