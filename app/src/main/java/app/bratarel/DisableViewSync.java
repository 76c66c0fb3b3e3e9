/*
 * Pushes a model value onto a CoverLinearLayout: the value for the key is resolved from the view
 * model and, when it is a Boolean, passed to setDisable.
 */
package app.bratarel;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.SyncValueHelper;
import com.alibaba.wireless.offersupply.widget.CoverLinearLayout;

public final class DisableViewSync implements ISyncToView {
  private static transient ISurgeon $surgeonFlag;

  @Override
  public final void syncToView(View view, String keyName, IViewModel model, Object item) {
    ISurgeon surgeon = $surgeonFlag;
    // When support returns true for id "1", the surgeon receives this plus every argument, and the
    // local logic below is skipped.
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this, view, keyName, model, item});
      return;
    }
    final Object value = SyncValueHelper.resolveValue(keyName, model);
    // A null value leaves the view unchanged, and so does a non-Boolean one; the cast comes before
    // the Boolean check, so the view must be a CoverLinearLayout whenever the value is non-null.
    if (value != null) {
      final CoverLinearLayout tv = (CoverLinearLayout) view;
      if (value instanceof Boolean) {
        tv.setDisable((boolean) value);
      }
    }
  }
}
