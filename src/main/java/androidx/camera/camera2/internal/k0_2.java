package androidx.camera.camera2.internal;

import android.view.Surface;
import android.widget.ProgressBar;

import com.alibaba.wireless.buyerorder.fragment.OrderListSearchInputFragment;
import com.alibaba.wireless.cyber.v2.a2ui.component.A2UISurfaceHost;
import com.alibaba.wireless.home.v11.fragment.tab.BaseCyberV2ThirdFragment;
import com.alibaba.wireless.login.AliSSOLoginSupporter;
import com.alibaba.wireless.privatedomain.moments.cyberv2.MomentsCyberTabPager;
import com.alibaba.wireless.widget.pulltorefresh.WWRefreshContainer;

import progress.bar.HorizontalProgressBar;

/**
 * Runnable that performs one of several actions, selected by {@link #a}, on the target {@link #b}.
 */
public final class k0_2 implements Runnable {
    public final int a;
    public final Object b;

    public k0_2(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // a picks the action and the runtime type of b must match it, or the cast throws
        // ClassCastException. 0 to 7 are explicit and anything else runs the default.
        int i = this.a;
        Object obj = this.b;
        switch (i) {
            case 0:
                ((Camera2CameraImpl) obj).m();
                return;
            case 1:
                ((Surface) obj).release();
                return;
            case 2:
                OrderListSearchInputFragment.runHideKeyboard((OrderListSearchInputFragment) obj);
                return;
            case 3:
                A2UISurfaceHost.runGridInvalidate((A2UISurfaceHost) obj);
                return;
            case 4:
                BaseCyberV2ThirdFragment.scrollToTopDelayed((BaseCyberV2ThirdFragment) obj);
                return;
            case 5:
                AliSSOLoginSupporter aliSSOLoginSupporter = (AliSSOLoginSupporter) obj;
                AliSSOLoginSupporter sharedSupporter = AliSSOLoginSupporter.instance;
                // The state is refreshed first so the saved value is the current one.
                aliSSOLoginSupporter.refreshState();
                aliSSOLoginSupporter.saveState("taobaoSpState", aliSSOLoginSupporter.getState());
                return;
            case 6:
                MomentsCyberTabPager.bindTabsWithPager((MomentsCyberTabPager) obj);
                return;
            case 7:
                ((WWRefreshContainer) obj).resetRefresh();
                return;
            default:
                // Removes the progress bar from its stored parent. It is not re-added here.
                HorizontalProgressBar horizontalProgressBar = (HorizontalProgressBar) obj;
                ProgressBar progressBar = horizontalProgressBar.progressBar;
                horizontalProgressBar.parent.removeView(progressBar);
                return;
        }
    }
}
