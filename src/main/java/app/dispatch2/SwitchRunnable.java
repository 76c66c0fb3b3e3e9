/*
 * Runnable whose run picks one of five actions by kind and applies it to target. target must be of
 * the type that case casts to, or run throws ClassCastException.
 */
package app.dispatch2;

import com.alibaba.wireless.home.h5.HomeCH5Fragment;
import com.alibaba.wireless.home.v9.viewcache.HomeViewCacheManager;
import com.alibaba.wireless.newdetailv3.component.rotate.RotateController;
import com.alibaba.wireless.splash.SplashPresenter;
import com.alibaba.wireless.workbench.component2019.toolLists.WorkbenchSwipeView;

import kotlin.reflect.KFunction;

public final class SwitchRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public SwitchRunnable(int type, Object instance) {
        kind = type;
        target = instance;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                HomeCH5Fragment.loadPageUrl((HomeCH5Fragment) target);
                return;
            case 1:
                HomeViewCacheManager.startPreRenderV10Task((HomeViewCacheManager) target);
                return;
            case 2:
                RotateController.invokeFunction((KFunction) target);
                return;
            case 3:
                ((SplashPresenter) target).isFinished.update();
                return;
            // Any kind other than 0 to 3, including negative values, lands here and treats target
            // as a WorkbenchSwipeView.
            default:
                WorkbenchSwipeView.refreshAdapters((WorkbenchSwipeView) target);
                return;
        }
    }

}
