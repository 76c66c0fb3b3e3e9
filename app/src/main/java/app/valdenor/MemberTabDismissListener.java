/*
 * Dismiss listener that removes the bottom dialog fragment from the tab component's fragment
 * manager once the dialog closes.
 */
package app.valdenor;

import android.content.DialogInterface;

import com.alibaba.wireless.valdenor.component.MemberTabBottomDialog;
import com.alibaba.wireless.valdenor.component.PlusVipTabComponent;

/**
 * 弹窗关闭时移除MemberTabBottomDialog
 */
public final class MemberTabDismissListener implements DialogInterface.OnDismissListener {

    public final PlusVipTabComponent shopComponent;
    public final MemberTabBottomDialog dialog;

    public MemberTabDismissListener(PlusVipTabComponent shopComponent,
                                    MemberTabBottomDialog dialog) {
        this.shopComponent = shopComponent;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removes the stored fragment, not the DialogInterface argument, which shadows the field;
        // commitAllowingStateLoss lets the removal run after the host saved its state, where
        // commit would throw.
        shopComponent.getFragmentManager().beginTransaction()
                .remove(this.dialog).commitAllowingStateLoss();
    }
}
