package com.alibaba.wireless.buyerorder.fragment;

import android.view.View;

import com.alibaba.wireless.home.component.taobaosame.TaobaoSimilarCardComponent;
import com.alibaba.wireless.newsearch.result.dismatch.DismatchPopView;
import com.alibaba.wireless.orderlistV2.aitab.PurchaseAiTabView;
import com.amap.agenui.render.component.A2UIComponent;

/**
 * Click listener that forwards to one of five static handlers. The receiver is fixed per instance,
 * so one listener object cannot switch targets after construction.
 */
public final class ViewClickRouter implements View.OnClickListener {

    /** Selects the target method. */
    public final int submethod;

    /** Kept receiver reference used for forwarding. */
    public final Object invokeObject;

    public ViewClickRouter(int submethod, Object invokeObject) {
        this.submethod = submethod;
        this.invokeObject = invokeObject;
    }

    @Override
    public final void onClick(View view) {
        // Classic switch with explicit breaks. Removing a break would run the next case with a
        // receiver of the wrong type and throw ClassCastException.
        switch (submethod) {
            case 1:
                TaobaoSimilarCardComponent.onHeaderClick((TaobaoSimilarCardComponent) invokeObject, view);
                break;
            case 2:
                DismatchPopView.onCloseClick((DismatchPopView) invokeObject, view);
                break;
            case 3:
                PurchaseAiTabView.onHintActionClick((PurchaseAiTabView) invokeObject, view);
                break;
            // Every submethod from 4 upward, and any negative value, lands here.
            default:
                A2UIComponent.a((A2UIComponent) invokeObject, view);
                break;
        }
    }
}
