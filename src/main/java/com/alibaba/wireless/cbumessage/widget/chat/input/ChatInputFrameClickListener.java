/*
 * Routes clicks for several FrameLayout subclasses through one listener class, with caseIndex
 * choosing the static handler and layout passed in as the clicked owner.
 */
package com.alibaba.wireless.cbumessage.widget.chat.input;

import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.newdetailv3.component.feedback.NewDFeedbackView;
import com.alibaba.wireless.newsearch.result.view.bar.SearchSortBar;

/**
 * Forwards a click to the layout handler selected by caseIndex.
 */

public final class ChatInputFrameClickListener implements View.OnClickListener {


	public final int caseIndex;
    /**
     * Declared as FrameLayout but cast to ChatInputView, NewDFeedbackView or SearchSortBar
     * depending on caseIndex.
     */
    public final FrameLayout layout;

    public ChatInputFrameClickListener(int caseIndex, FrameLayout target) {
        this.caseIndex = caseIndex;
        this.layout = target;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0: {
                        ChatInputView.onInputLayoutClick((ChatInputView) this.layout, v);
            } break;
            case 1: {
                        NewDFeedbackView.onFeedbackViewClick((NewDFeedbackView) this.layout, v);
            } break;
            // Every caseIndex other than 0 and 1 ends here, so layout must then be a
            // SearchSortBar.
            default: {
                        SearchSortBar.onSortBarLayoutClick((SearchSortBar) this.layout, v);
            } break;
        }
    }
}
