package androidx.camera.core;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.alibaba.wireless.home.component.taobaosame.TaobaoSimilarCardComponent;
import com.alibaba.wireless.home.newb.fragment.HaoHuoFragmentV2;
import com.alibaba.wireless.im.ui.chat.title.ChatTitleBuilder;
import com.alibaba.wireless.privatedomain.publish.PublishMomentActivity;
import com.alibaba.wireless.privatedomain.publish.PublishMomentActivity$publish$requestCallback$1;
import com.taobao.message.chat.page.base.PageProxy;

import app.detail.OdBottomFloatController;
import app.misc2.PermissionUtil2;

/**
 * Runs one of several unrelated tasks on b, chosen by a; the cast in each case only holds if the
 * constructor got a matching pair of selector and object.
 */
public final class u_2 implements Runnable {
    // Selects which task run() performs on b.
    public final int a;
    public final Object b;

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.a;
        Object obj = this.b;
        switch (i) {
            // Completes the future with a null result, the usual way to signal success for a Void
            // future.
            case 0:
                ((CallbackToFutureAdapter.Completer) obj).set(null);
                return;
            case 1:
                OdBottomFloatController.restoreAfterReturn((OdBottomFloatController) obj);
                return;
            case 2:
                TaobaoSimilarCardComponent.onSwipeRevealEnd((TaobaoSimilarCardComponent) obj);
                return;
            case 3:
                HaoHuoFragmentV2.resetRefreshTask((HaoHuoFragmentV2) obj);
                return;
            case 4:
                ChatTitleBuilder.applyDefaultHeaderTitle((ChatTitleBuilder) obj);
                return;
            case 5:
                PublishMomentActivity$publish$requestCallback$1.onPublishSuccess((PublishMomentActivity) obj);
                return;
            // Case 6 is the only case that tolerates a null b; the others cast and call straight
            // through.
            case 6:
                PermissionUtil2.PermissionCallback permissionCallback = (PermissionUtil2.PermissionCallback) obj;
                if (permissionCallback != null) {
                    permissionCallback.onPermissionDenied();
                    return;
                }
                return;
            // Every selector outside 0 to 6 lands here, so an unexpected value is treated as a
            // PageProxy rather than rejected.
            default:
                PageProxy.recheckInitAndLoginOf((PageProxy) obj);
                return;
        }
    }

    public u_2(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }
}
