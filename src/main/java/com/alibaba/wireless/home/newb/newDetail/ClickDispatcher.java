/*
 * One click-listener type serves four unrelated click sites. kind picks which static handler gets
 * the click, and target is cast to that handler's owner type.
 */
package com.alibaba.wireless.home.newb.newDetail;

import android.view.View;

import com.alibaba.wireless.im.ui.home.WWMessageFrag;
import com.alibaba.wireless.mediabrowser.page.gallery.fragment.AlbumFragment;
import com.alibaba.wireless.orderlistV2.ui.CouponDetailDialog;

// Shared click listener; kind selects the target's handler.
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kinds 0 to 2 are matched exactly, and any other value, including negatives, goes to
        // CouponDetailDialog. target must match the type for its kind, or the cast fails when
        // clicked.
        switch (this.kind) {
            case 0:
                NavBarBinding.onShareClick((NavBarBinding) this.target, view);
                break;
            case 1:
                WWMessageFrag.onReturnTopClick((WWMessageFrag) this.target, view);
                break;
            case 2:
                AlbumFragment.onInitViewClick((AlbumFragment) this.target, view);
                break;
            default:
                CouponDetailDialog.onCouponDetailClick((CouponDetailDialog) this.target, view);
                break;
        }
    }
}
