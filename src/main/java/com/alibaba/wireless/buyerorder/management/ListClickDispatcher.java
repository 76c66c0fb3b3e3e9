package com.alibaba.wireless.buyerorder.management;

import android.view.View;

import com.alibaba.wireless.cyber.v2.preview.CyberDevInfoActivity;
import com.alibaba.wireless.newdetailv3.component.rotate.NewDRotateImageView;
import com.alibaba.wireless.newsearch.result.replacecard.view.RecommendCardGridView;
import com.alibaba.wireless.newsearch.result.view.title.SearchTitleView;
import com.alibaba.wireless.privatedomain.publish.components.PrivateDomainGoodsPicker;
import com.alibaba.wireless.melvitro.view.MelviTroBottomBarViewV2;

/**
 * Click listener covering seven targets. Submethod 0 to 5 each pick one handler, and anything else
 * routes to MelviTroBottomBarViewV2.onSendClick. SearchTitleView and PrivateDomainGoodsPicker also
 * appear in other dispatchers with different methods, so the same receiver type can map to
 * different handlers depending on the dispatcher class and submethod.
 */
public final class ListClickDispatcher implements View.OnClickListener {

    /** submethod selector. */
    public final int submethod;

    /** Receiver instance. */
    public final Object invokeObject;

    public ListClickDispatcher(int submethod, Object invokeObject) {
        this.submethod = submethod;
        this.invokeObject = invokeObject;
    }

    @Override
    public final void onClick(View view) {
        // Each case ends in break. Without one, control would fall into the next case and cast
        // invokeObject to an unrelated type.
        switch (submethod) {
            case 0:
                ClickActionHandler.handleItemClick((ClickActionHandler) invokeObject, view);
                break;
            case 1:
                CyberDevInfoActivity.showDevInfo((CyberDevInfoActivity) invokeObject, view);
                break;
            case 2:
                NewDRotateImageView.onListClick((NewDRotateImageView) invokeObject, view);
                break;
            case 3:
                RecommendCardGridView.onCardClick((RecommendCardGridView) invokeObject, view);
                break;
            case 4:
                SearchTitleView.onMiniSearchExpandClick((SearchTitleView) invokeObject, view);
                break;
            case 5:
                PrivateDomainGoodsPicker.onGoodsClick((PrivateDomainGoodsPicker) invokeObject, view);
                break;
            default:
                MelviTroBottomBarViewV2.onSendClick((MelviTroBottomBarViewV2) invokeObject, view);
                break;
        }
    }
}
