/*
 * Click handler for a ResendDialog's close icon, attached by its constructor and not replaced by
 * create, so a close click only dismisses and reports nothing to any callback.
 */
package app.dialog;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class CloseClickListener implements View.OnClickListener {
  public final ResendDialog dialog;
  private static transient ISurgeon $surgeonFlag;

  public CloseClickListener(ResendDialog paramResendDialog)
  {
    this.dialog = paramResendDialog;
  }

  @Override
  public void onClick(View paramView)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    // A supporting ISurgeon for key "1" handles the click in place of dismiss.
    if (InstrumentAPI.support(localISurgeon, "1")) {
      localISurgeon.surgeon$dispatch("1", new Object[] { this, paramView });
      return;
    }
    this.dialog.dismiss();
  }
}
