package lightoff.sku.ui;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.commonlightoff.sku.SkuPriceQuantityDialog;

/**
 * The default listener of the dialog's close icon: closes the dialog (setCloseClickListener
 * replaces it).
 */
public final class SkuConfirmClickListener implements View.OnClickListener {

  public final SkuPriceQuantityDialog dialog;

  private transient static ISurgeon $surgeonFlag;

  /**
   * Holds the dialog that a click closes.
   */
  public SkuConfirmClickListener(SkuPriceQuantityDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this, v});
      return;
    }
    dialog.dismiss();
  }
}
