/*
 * Runnable posted on the UI thread when the cancel request answers; it closes the QR login screen
 * with RESULT_CANCELED.
 */
package com.alibaba.wireless.ma;

import android.app.Activity;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class LoginCancelRunnable implements Runnable {

  private static transient ISurgeon $surgeonFlag;

  public final QrCodeLoginActivity listener;

  public LoginCancelRunnable(final QrCodeLoginActivity listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[] {this});

      return;
    }
    final QrCodeLoginActivity activity = this.listener;
    // RESULT_CANCELED is 0, the same value the activity reports if it finishes without setting a
    // result.
    activity.setResult(Activity.RESULT_CANCELED);
    activity.finish();
  }
}
