/*
 * Serves as one global-layout listener and routes each layout pass by kind. Kind 0 passes the
 * target to KeyboardAdjuster.adjustForKeyboard, and any other value passes it to
 * PurchaseAiTabLayoutManager.refreshLayout. The target must be of the type that matches its kind,
 * or the cast throws ClassCastException.
 */
package keyboard.layout;

import android.view.ViewTreeObserver;

import com.alibaba.wireless.orderlistV2.aitab.PurchaseAiTabLayoutManager;

public final class LayoutDispatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int kind;
    public final Object target;


    public LayoutDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        switch (kind) {
            case 0: {
                KeyboardAdjuster.adjustForKeyboard((KeyboardAdjuster) target);
                break;
            }
            // Every nonzero kind, including negative values, takes this branch.
            default: {
                PurchaseAiTabLayoutManager.refreshLayout((PurchaseAiTabLayoutManager) target);
                break;
            }
        }
    }
}
