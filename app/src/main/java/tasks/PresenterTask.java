package tasks;

import com.alibaba.wireless.splash.SplashPresenter;

/**
 * Background work a presenter hands to the task executor, chosen by kind. Kind 3: once the splash
 * hands over to home, refresh the splash config (a synchronous request, hence off the main thread).
 * No other kind is used; any other kind does nothing.
 */
public final class PresenterTask implements Runnable {
    public final int kind;
    public final Object target;

    public PresenterTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 3) {
            ((SplashPresenter) target).splashService.update();
        }
    }
}
