/*
 * Defers one of two UI actions, chosen by kind. Kind 0 shows a delegate's popup window as a
 * drop-down from the anchor view with the given x and y offsets. Kind 1 passes a RecyclerView, the
 * first int, a LinearLayoutManager and the second int to ScrollAlignmentHelper.alignToPosition.
 * The constructor used fixes kind and what the shared fields hold.
 */
package melvitro.chart.popup;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.melvitro.view.chart.SizePopupDelegate;
import com.taobao.message.chat.component.messageflow.view.helper.ScrollAlignmentHelper;

public final class DeferredPopupTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int xOffset;
    /**
     * Holds the anchor View for kind 0 and the LinearLayoutManager for kind 1; run casts it
     * according to kind.
     */
    public final Object anchor;
    public final int yOffset;

    public DeferredPopupTask(SizePopupDelegate sizePopupDelegate, View view, int i, int i2) {
        this.kind = 0;
        this.target = sizePopupDelegate;
        this.anchor = view;
        this.xOffset = i;
        this.yOffset = i2;
    }

    public DeferredPopupTask(RecyclerView recyclerView, int i, LinearLayoutManager linearLayoutManager, int i2) {
        this.kind = 1;
        this.target = recyclerView;
        this.xOffset = i;
        this.anchor = linearLayoutManager;
        this.yOffset = i2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        if (i == 0) {
            SizePopupDelegate sizePopupDelegate = (SizePopupDelegate) obj;
            sizePopupDelegate.popupWindow.showAsDropDown((View) this.anchor, this.xOffset, this.yOffset);
        } else {
            ScrollAlignmentHelper.alignToPosition((RecyclerView) obj, this.xOffset, (LinearLayoutManager) this.anchor, this.yOffset);
        }
    }
}
