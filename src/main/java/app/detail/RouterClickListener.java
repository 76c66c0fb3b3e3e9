package app.detail;

import android.view.View;

import com.alibaba.wireless.divine_imagesearch.capture.service.FloatScreenShotGuide;
import com.alibaba.wireless.guess.feedback.CyberV2MiniFeedbackHandler$recOverLayView$2;
import com.alibaba.wireless.guess.feedback.RecOverlayView;
import com.alibaba.wireless.newsearch.result.view.title.AISearchResultKeywordBar;
import com.alibaba.wireless.privatedomain.publish.PublishMomentActivity;
import com.alibaba.wireless.melvitro.view.DXContainer;

/**
 * The value of kind picks the handler, and target must match the type cast for that kind. A
 * mismatch throws ClassCastException when the view is clicked.
 */
public final class RouterClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public RouterClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                OdBottomFloatController.onScrollTopClick((OdBottomFloatController) obj, view);
                return;
            case 1:
                FloatScreenShotGuide.onCloseClick((FloatScreenShotGuide) obj, view);
                return;
            case 2:
                CyberV2MiniFeedbackHandler$recOverLayView$2.onOverlayClick((RecOverlayView) obj, view);
                return;
            case 3:
                AISearchResultKeywordBar.onBarClick((AISearchResultKeywordBar) obj, view);
                return;
            case 4:
                PublishMomentActivity.onBackClick((PublishMomentActivity) obj, view);
                return;
            // Every kind other than 0 to 4 falls through to this case.
            default:
                DXContainer.onDebugClicked((DXContainer) obj, view);
                return;
        }
    }
}
