/*
 * Passes the model's value for the key to TagView.changeType, once the surgeon dispatch check for
 * id "1" has declined the call.
 */
package app.bratarel;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.SyncValueHelper;
import com.alibaba.wireless.offersupply.widget.TagView;

public final class TypeViewSync implements ISyncToView {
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
      final TagView tv = (TagView) view;
      // The value is cast to Integer and unboxed, so a non-null value of another type throws
      // ClassCastException; null values are skipped above.
      tv.changeType((Integer) value);
    }
  }
}
