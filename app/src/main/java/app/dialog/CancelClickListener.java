/*
 * Click handler for a ResendDialog's cancel button, attached by its constructor; create later
 * swaps in a listener that also reports onCancel to the callback.
 */
package app.dialog;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class CancelClickListener implements View.OnClickListener {
  public final ResendDialog dialog;
  private static transient ISurgeon $surgeonFlag;

  public CancelClickListener(ResendDialog paramResendDialog)
  {
    this.dialog = paramResendDialog;
  }

  @Override
  public void onClick(View paramView)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    // When the ISurgeon in $surgeonFlag supports key "1", it takes the click and the dismiss below
    // is skipped.
    if (InstrumentAPI.support(localISurgeon, "1")) {
      localISurgeon.surgeon$dispatch("1", new Object[] { this, paramView });
      return;
    }
    this.dialog.dismiss();
  }
}
