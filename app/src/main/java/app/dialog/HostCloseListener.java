/*
 * Click handler that calls dismiss on its DialogHost; a supporting ISurgeon in $surgeonFlag for
 * key "1" takes the click instead.
 */
package app.dialog;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class HostCloseListener implements View.OnClickListener {
  /**
   * Set once in the constructor; each click acts on this host.
   */
  public final DialogHost host;
  private static transient ISurgeon $surgeonFlag;

  public HostCloseListener(DialogHost paramDialogHost)
  {
    this.host = paramDialogHost;
  }

  @Override
  public void onClick(View paramView)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "1")) {
      localISurgeon.surgeon$dispatch("1", new Object[] { this, paramView });
      return;
    }
    this.host.dismiss();
  }
}
