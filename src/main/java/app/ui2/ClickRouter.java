/*
 * Click listener that routes a tap to one of three static handlers, chosen by kind. It passes the
 * stored target, cast to that handler's type, together with the clicked view.
 */
package app.ui2;

import android.view.View;

import com.alibaba.wireless.newsearch.result.pzcy.Pzcy3DRotate2Card;
import com.alibaba.wireless.privatedomain.publish.components.PrivateDomainGoodsPicker;
import com.alibaba.wireless.scan.popup.CameraCaptureMenuPopupWindow;

public final class ClickRouter implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickRouter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // kind 0 and kind 1 pick their own handlers. Every other value, such as 2 or -1, reaches
        // CameraCaptureMenuPopupWindow.handleUseDescriptionClick. A target of the wrong type
        // throws ClassCastException at click time.
        switch (kind) {
            case 0:
                Pzcy3DRotate2Card.onPurchaseClick((Pzcy3DRotate2Card) target, v);
                break;
            case 1:
                PrivateDomainGoodsPicker.handleClick((PrivateDomainGoodsPicker) target, v);
                break;
            default:
                CameraCaptureMenuPopupWindow.handleUseDescriptionClick((CameraCaptureMenuPopupWindow) target, v);
                break;
        }
    }
}
