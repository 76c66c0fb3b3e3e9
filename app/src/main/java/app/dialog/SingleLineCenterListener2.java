/*
 * Layout listener for a ResendDialog's content text: after each layout it centers the text when it
 * fits on one line. createSingleButton attaches it to single-button dialogs.
 */
package app.dialog;

import android.view.Gravity;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class SingleLineCenterListener2 implements View.OnLayoutChangeListener {
  public final ResendDialog dialog;
  private static transient ISurgeon $surgeonFlag;

  public SingleLineCenterListener2(ResendDialog paramResendDialog)
  {
    this.dialog = paramResendDialog;
  }

  @Override
  public final void onLayoutChange(View paramView, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "1")) {
      localISurgeon.surgeon$dispatch("1", new Object[] { this, paramView, Integer.valueOf(paramInt1), Integer.valueOf(paramInt2), Integer.valueOf(paramInt3), Integer.valueOf(paramInt4), Integer.valueOf(paramInt5), Integer.valueOf(paramInt6), Integer.valueOf(paramInt7), Integer.valueOf(paramInt8) });
      return;
    }
    // getLineCount is only meaningful after layout, which is why this runs in onLayoutChange; with
    // two or more lines the gravity is left unchanged, and once centered it is not reset here.
    if (this.dialog.contentView.getLineCount() == 1)
      this.dialog.contentView.setGravity(Gravity.CENTER);
  }
}
