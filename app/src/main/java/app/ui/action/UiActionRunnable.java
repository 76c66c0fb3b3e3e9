package app.ui.action;

import com.alibaba.wireless.home.v9.viewcache.HomeViewCacheManager;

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
    // when run. The other actions named members that stand nowhere (their callers run them
    // directly), and were dropped.
    switch (action) {
      case 4:
        HomeViewCacheManager.startPreRenderV10Job((HomeViewCacheManager) target);
        break;
    }
  }
}
