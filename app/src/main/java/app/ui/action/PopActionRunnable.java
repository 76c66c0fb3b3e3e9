package app.ui.action;

import com.alibaba.wireless.splash.SplashPresenter;

/** Runs one of several deferred actions on {@code target}, selected by {@code action}. */
public final class PopActionRunnable implements Runnable {
  public final int action;
  public final Object target;

  @Override
  public void run() {
    // Each action value fixes the target type; a mismatched target fails with ClassCastException
    // when run.
    switch (action) {
      case 5:
        ((SplashPresenter) target).finishToHome();
        break;
    }
  }

  public PopActionRunnable(int action, Object target) {
    this.action = action;
    this.target = target;
  }
}
