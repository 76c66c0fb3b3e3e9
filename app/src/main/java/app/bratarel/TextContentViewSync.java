/*
 * Shows a model value as the text of a TTextView. On each sync with a non-null value it first sets
 * the text size to 15 dp converted to pixels. It then sets the value itself if it is a
 * CharSequence, or its toString otherwise.
 */
package app.bratarel;

import android.util.TypedValue;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.SyncValueHelper;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.uikit.feature.view.TTextView;

public final class TextContentViewSync implements ISyncToView {
  private static transient ISurgeon $surgeonFlag;

  @Override
  public final void syncToView(View view, String keyName, IViewModel model, Object item) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this, view, keyName, model, item});
      return;
    }
    final Object value = SyncValueHelper.resolveValue(keyName, model);
    if (value != null) {
      final TTextView tv = (TTextView) view;
      // The size unit is pixels (COMPLEX_UNIT_PX), so the 15 dp value is converted with
      // DensityUtil2.dipToPixel before it is applied.
      tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dipToPixel(15.0F));
      tv.requestLayout();
      // Passing a CharSequence as-is keeps any spans it carries; any other type falls back to its
      // toString.
      if (value instanceof CharSequence) {
        tv.setText((CharSequence) value);
      } else {
        tv.setText(value.toString());
      }
    }
  }
}
