/*
 * Keeps the SKU quantity field within the dialog's maximum. Only afterTextChanged has local work:
 * it strips a leading zero. When the number is above maxQuantity or cannot be parsed, it sets the
 * text to the maximum, moves the caret to the end and shows moreThanMaxText. Every callback is
 * first offered to the surgeon hook, which replaces the local body when it handles that key.
 */
package lightoff.sku.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.commonlightoff.sku.SkuPriceQuantityDialog;
import com.alibaba.wireless.util.ToastUtils;

/**
 * 输入框文本变化监听器
 */
public final class SkuQuantityWatcher implements TextWatcher {

  public final SkuPriceQuantityDialog dialog;

  private transient static ISurgeon $surgeonFlag;

  public SkuQuantityWatcher(SkuPriceQuantityDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
    }
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
    SkuPriceQuantityDialog dialog = this.dialog;
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      surgeon.surgeon$dispatch("3", new Object[]{this, s});
      return;
    }
    String str = s.toString();
    // Editing the Editable calls this watcher again with the new text, so "007" loses one zero per
    // pass until "7" remains. A lone "0" is kept.
    if (str.startsWith("0") && str.length() > 1) {
      s.replace(0, 1, "");
    }
    // Empty text is accepted, so the field can be cleared.
    if (!str.isEmpty()) {
      // Input that cannot be parsed (e.g. too large for an int) counts as exceeding the maximum
      boolean overOne = true;
      try {
        // str still holds the text from before the zero was stripped, but parseInt ignores leading
        // zeros, so "05" compares as 5.
        overOne = Integer.parseInt(str) > dialog.maxQuantity;
      } catch (NumberFormatException e) {
      }
      if (overOne) {
        // setText calls this watcher again with the maximum, which is not above itself, so the
        // replacement stops there. For example, maxQuantity 99 with input "150" becomes "99".
        dialog.quantityInput.setText(String.valueOf(dialog.maxQuantity));
        dialog.quantityInput.setSelection(dialog.quantityInput.getText().toString().length());
        if (!TextUtils.isEmpty(dialog.moreThanMaxText)) {
          // The {maxQuantity} placeholder becomes the number, and the toast is skipped when no
          // text is set.
          ToastUtils.showToastSafe(Toast.LENGTH_SHORT, dialog.moreThanMaxText.replace("{maxQuantity}", String.valueOf(dialog.maxQuantity)), false);
        }
      }
    }
  }
}
