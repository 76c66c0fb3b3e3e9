package com.alibaba.wireless.buyerorder.fragment;

import android.view.View;

import app.detail.OdBottomFloatController;

/**
 * Routes a click by kind. The target must match that kind's cast. The cases that no caller selects were dropped.
 */
public final class OfferDeleteClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // For kind 2 the target is a controller, not a view.
            case 2: OdBottomFloatController.onFootprintClick((OdBottomFloatController) this.target, view);
                return;
        }
    }

    public OfferDeleteClickListener(int i3, Object obj) {
        this.kind = i3;
        this.target = obj;
    }
}
