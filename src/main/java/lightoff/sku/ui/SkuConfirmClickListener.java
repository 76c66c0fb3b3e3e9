package lightoff.sku.ui;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.commonlightoff.sku.SkuPriceQuantityDialog;

/**
 * 确认按钮监听器
 */
public final class SkuConfirmClickListener implements View.OnClickListener {

  public final SkuPriceQuantityDialog dialog;

  private transient static ISurgeon $surgeonFlag;

  /**
   * Holds the dialog whose confirm action runs on click.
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
    // Confirmation logic lives in the dialog.
    dialog.onConfirm();
  }
}
