/*
 * Click handler for the sure button of a single-button ResendDialog: it reports the confirm to the
 * callback, if one was given, and then dismisses the dialog.
 */
package app.dialog;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ConfirmClickListener implements View.OnClickListener {
  public final ResendDialog.ResendCallback callback;
  public final ResendDialog dialog;
  private static transient ISurgeon $surgeonFlag;

  public ConfirmClickListener(ResendDialog.ResendCallback paramResendCallback, ResendDialog paramResendDialog)
  {
    this.callback = paramResendCallback;
    this.dialog = paramResendDialog;
  }

  @Override
  public void onClick(View paramView)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "1")) {
      localISurgeon.surgeon$dispatch("1", new Object[] { this, paramView });
      return;
    }
    // A null callback is allowed; onConfirm is called before dismiss is requested.
    if (this.callback != null)
      this.callback.onConfirm();
    this.dialog.dismiss();
  }
}
