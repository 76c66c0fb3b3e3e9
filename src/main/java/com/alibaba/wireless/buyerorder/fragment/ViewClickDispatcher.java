package com.alibaba.wireless.buyerorder.fragment;

import android.view.View;

import com.alibaba.wireless.cbumessage.widget.chat.input.ChatInputView;
import com.alibaba.wireless.newdetailv3.component.feedback.NewDFeedbackView;
import com.alibaba.wireless.melvitro.view.OrderOfferComparesView;

/**
 * Shared click listener for several view types. The submethod given at construction must match the
 * runtime type of invokeObject, or the cast throws on the first click.
 */
public final class ViewClickDispatcher implements View.OnClickListener {

    /** Dispatch discriminator. */
    public final int submethod;

    /** Bound receiver instance. */
    public final Object invokeObject;

    public ViewClickDispatcher(int submethod, Object invokeObject) {
        this.submethod = submethod;
        this.invokeObject = invokeObject;
    }

    @Override
    public final void onClick(View view) {
        // Values 3 and above all reach the default branch, so a new target needs its own case
        // ahead of it.
        switch (submethod) {
            case 1 -> ChatInputView.onExpressionButtonClick((ChatInputView) invokeObject, view);
            case 2 -> NewDFeedbackView.handleCloseIconClick((NewDFeedbackView) invokeObject, view);
            default -> OrderOfferComparesView.onCompareClick((OrderOfferComparesView) invokeObject, view);
        }
    }
}
