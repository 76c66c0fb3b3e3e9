/*
 * Background task that starts UC kernel setup when the app lacks support: run returns at once if
 * support is already present, otherwise calls initUCCore with the application and a callback.
 */
package app.pha.bridge;

import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.webview.CoreEventCallback;

import com.alibaba.wireless.util.AppUtil;

public final class UcCoreInitializer implements Runnable {
  @Override
  public final void run() {
    if (WVCore.getInstance().isUCSupport()) {
      return;
    }
    WVCore.getInstance().initUCCore(AppUtil.getApplication(), null, null, new UcCoreCallback());
  }

  /**
   * Adds no behaviour beyond the base prepared event.
   */
  public static final class UcCoreCallback extends CoreEventCallback {
    @Override
    public final void onUCCorePrepared() {
      super.onUCCorePrepared();
    }
  }
}
