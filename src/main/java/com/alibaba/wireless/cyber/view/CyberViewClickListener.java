/*
 * Click listener that routes each click by its integer type to one of four handlers, passing the
 * cast target and, in all but one case, the clicked view.
 */
package com.alibaba.wireless.cyber.view;

import android.view.View;

import com.alibaba.wireless.divine_imagesearch.capture.service.CaptureService;
import com.alibaba.wireless.guess.pelrito.view.BSRViewCreator;
import com.alibaba.wireless.widget.feedback.view.FeedbackFindSimilarView;

public final class CyberViewClickListener implements View.OnClickListener {
    public final int type;

    public final Object target;

    public CyberViewClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                CyberItemContainerView.onDebugClick$lambda$6((CyberItemContainerView) this.target, view);
                return;
            case 1:
                CaptureService.onNoMoreTipsClick$lambda$2((CaptureService) this.target, view);
                return;
            // This case reads the target's listener field directly and calls onBSRClick, ignoring
            // the clicked view.
            case 2:
                ((BSRViewCreator) this.target).listener.onBSRClick();
                return;
            // Any type other than 0, 1 or 2 lands here.
            default:
                FeedbackFindSimilarView.handleClick$lambda$3((FeedbackFindSimilarView) this.target, view);
                return;
        }
    }
}
