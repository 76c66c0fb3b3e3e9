/*
 * Runs once after the dialog's quantity field is laid out, and hands keyboard setup to
 * DispatchRunnable kind 0.
 */
package lightoff.sku.ui;

import android.view.ViewTreeObserver;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.commonlightoff.sku.SkuPriceQuantityDialog;

/**
 * 数量输入控件布局监听器
 */
public final class SkuLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

  public final SkuPriceQuantityDialog dialog;

  private transient static ISurgeon $surgeonFlag;

  public SkuLayoutListener(SkuPriceQuantityDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onGlobalLayout() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this});
      return;
    }
    // The listener is removed first, so later layouts do not post the runnable again.
    dialog.quantityInput.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    // The work runs from the field's message queue after this callback returns.
    dialog.quantityInput.post(new DispatchRunnable(0, this));
  }
}
