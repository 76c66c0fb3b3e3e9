package app.ui.action;

import com.alibaba.wireless.cbumessage.widget.chat.menu.MessageMenuComponent;
import com.alibaba.wireless.cyber.v2.multitab.CyberTabPager;
import com.alibaba.wireless.divine_imagesearch.screenshot.ScreenshotSearchSession;
import com.alibaba.wireless.home.v10.view.NewHomeSignInView$1$1;
import com.alibaba.wireless.home.v9.viewcache.HomeViewCacheManager;
import com.alibaba.wireless.melvitro.view.MelviTroBottomBarViewV2;

import app.mediabrowser.ui.LoadingViewHolder;

/** Runs one of several deferred UI actions on {@code target}, selected by {@code action}. */
public final class UiActionRunnable implements Runnable {
  public final int action;
  public final Object target;

  public UiActionRunnable(int action, Object target) {
    this.action = action;
    this.target = target;
  }

  @Override
  public void run() {
    // Each action value fixes the target type; a mismatched target fails with ClassCastException
    // when run.
    switch (action) {
      case 0:
        MessageMenuComponent.handleLongPress((MessageMenuComponent) target);
        break;
      case 1:
        CyberTabPager.setupPager((CyberTabPager) target);
        break;
      case 2:
        ScreenshotSearchSession.onChangeDetected((ScreenshotSearchSession) target);
        break;
      case 3:
        NewHomeSignInView$1$1.hidePlusViews((NewHomeSignInView$1$1) target);
        break;
      case 4:
        HomeViewCacheManager.startPreRenderV10Job((HomeViewCacheManager) target);
        break;
      case 5:
        LoadingViewHolder.showLoadingView((LoadingViewHolder) target);
        break;
      // Every action outside 0 to 5 lands here, so the target must then be a
      // MelviTroBottomBarViewV2.
      default:
        MelviTroBottomBarViewV2.resetRepeatFlag((MelviTroBottomBarViewV2) target);
        break;
    }
  }
}
