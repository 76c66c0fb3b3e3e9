/*
 * Resizes a TitleLabelImageView from a model value written as "width_height". The value's string
 * form is split on "_". When exactly two parts result, they are parsed as integers and written
 * into the view's RelativeLayout params.
 */
package app.bratarel;

import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.SyncValueHelper;
import com.alibaba.wireless.offersupply.widget.TitleLabelImageView;

public final class SizeViewSync implements ISyncToView {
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
      final TitleLabelImageView tv = (TitleLabelImageView) view;
      final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
      // No change is made while the view has no layout params; the params must be
      // RelativeLayout.LayoutParams, since they are cast.
      if (lp != null) {
        final String widthAndHeight = value.toString();
        final String[] splits = widthAndHeight.split("_");
        // For example, "120_80" sets width 120 and height 80, while "120" or "1_2_3" gives a split
        // length other than 2 and is ignored.
        if (splits.length == 2) {
          // Integer.valueOf throws NumberFormatException for a part that is not a whole number,
          // such as "12.5".
          final int width = Integer.valueOf(splits[0]);
          final int height = Integer.valueOf(splits[1]);

          lp.width = width;
          // The fields are changed and the params are set back on the view, which requests a
          // layout so the new size is applied.
          lp.height = height;
          tv.setLayoutParams(lp);
        }
      }
    }
  }
}
