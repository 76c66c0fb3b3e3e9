/*
 * Single click listener shared by six screens. The kind fixed at construction picks which static
 * handler gets the target and the clicked view.
 */
package com.alibaba.wireless.divine_imagesearch.halfsimilar.view;

import android.view.View;

import com.alibaba.wireless.im.ui.widget.SystemMessageConfirmFragment;
import com.alibaba.wireless.newsearch.result.view.bar.AddressBottomSheetDialog;
import com.alibaba.wireless.orderlistV2.ui.view.SummaryDialog;
import com.alibaba.wireless.workbench.myali.ImagePagerDialog;
import com.amap.agenui.render.component.impl.ModalComponent;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ViewClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 4 map to their own cases. Every other value, including negative ones, falls
        // to the ModalComponent handler, so the target must match the chosen case or the cast
        // throws ClassCastException.
        switch (this.kind) {
            case 0:
                HalfZuHuoTitleView.onCloseClicked((HalfZuHuoTitleView) this.target, view);
                return;
            case 1:
                SystemMessageConfirmFragment.onViewClicked((SystemMessageConfirmFragment) this.target, view);
                return;
            case 2:
                // The target is cast to BottomSheetDialog, not AddressBottomSheetDialog, so any
                // BottomSheetDialog instance is accepted for kind 2.
                AddressBottomSheetDialog.onDialogViewClicked((BottomSheetDialog) this.target, view);
                return;
            case 3:
                SummaryDialog.onBackgroundClicked((SummaryDialog) this.target, view);
                return;
            case 4:
                ImagePagerDialog.onViewClicked((ImagePagerDialog) this.target, view);
                return;
            default:
                ModalComponent.onViewClicked((ModalComponent) this.target, view);
                return;
        }
    }
}
