/*
 * Implements one click listener that forwards each click to one of four static handlers, picking
 * the handler by the index fixed at construction and passing the stored target and the clicked
 * view.
 */
package app.dispatch;

import android.view.View;

import com.alibaba.wireless.buyerorder.popup.ShareInstructionWindow;
import com.alibaba.wireless.im.ui.contact.view.ContactTitleBarView;
import com.alibaba.wireless.mediabrowser.page.gallery.base.BaseGalleryFragment;
import com.alibaba.wireless.orderlistV2.semiFloat.MixBatchDialogFragment;

/**
 * 按索引把点击事件转发给对应类的静态处理方法
 */
public final class ClickRouterLite implements View.OnClickListener {
    /**
     * Values 0 to 2 pick a specific handler, and every other value, negatives included, falls to
     * the default branch.
     */
    public final int index;
    public final java.lang.Object target;

    public ClickRouterLite(int index, java.lang.Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View view) {
        // The target is cast only when the click happens, so an object of the wrong class throws
        // ClassCastException at tap time.
        switch (index) {
            case 0:
                ShareInstructionWindow.onConfirmClick((ShareInstructionWindow) target, view);
                return;

            case 1:
                ContactTitleBarView.onBackClick((ContactTitleBarView) target, view);
                return;

            case 2:
                BaseGalleryFragment.onAlbumContainerClicked((BaseGalleryFragment) target, view);
                return;

            default:
                MixBatchDialogFragment.onRootClicked((MixBatchDialogFragment) target, view);
                return;
        }
    }
}
