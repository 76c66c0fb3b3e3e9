/*
 * Routes a view click to one of several static handlers chosen by kind, passing the stored target
 * cast to that handler's type.
 */
package com.alibaba.wireless.im.ui.widget;

import android.view.View;

import com.alibaba.wireless.orderlist.page.activity.CartSearchResultActivity;
import com.alibaba.wireless.wangwang.mtop.ResourceBarResult;
import com.alibaba.wireless.workbench.myali.mywidget.ImagePagerDialog;
import com.amap.agenui.render.component.impl.ModalComponent;

public final class ClickDispatcher implements View.OnClickListener{
    public final int kind;
    public final Object target;

    public ClickDispatcher(int kind, Object target){
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object k = this.target;
        // Kinds 0, 1 and 2 pick the yellow bar action, the cart search back click and the image
        // pager click; any other kind goes to ModalComponent. A target of the wrong type for its
        // kind throws ClassCastException.
        switch(i) {
            case 0:
                YellowBar.onActionClick((ResourceBarResult)k, view);
                break;
            case 1:
                CartSearchResultActivity.onBackClick((CartSearchResultActivity)k, view);
                break;
            case 2:
                ImagePagerDialog.onViewClick((ImagePagerDialog)k, view);
                break;
            default:
                ModalComponent.f((ModalComponent) k, view);
                break;
        }

    }
}
