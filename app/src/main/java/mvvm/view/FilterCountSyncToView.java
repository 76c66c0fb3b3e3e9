/*
 * Pushes a resolved "<count>_<row>" value into a FilterGridContainer by splitting it on
 * underscores and passing both numbers to setCount; a surgeon hook keyed "1" can replace the whole
 * step.
 */
package mvvm.view;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.activity.v2.filter.view.FilterGridContainer;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.SyncValueHelper;

public final class FilterCountSyncToView implements ISyncToView {
    private static transient ISurgeon $surgeonFlag;

    public FilterCountSyncToView() {
    }

    @Override
    public void syncToView(View view, String syncValue, IViewModel dataModel, Object extra) {
        Object obj = view;
        String str = syncValue;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, obj, str, dataModel, extra});
            return;
        }
        // The cast sits outside the try, so any view that is not a FilterGridContainer throws
        // ClassCastException.
        FilterGridContainer filter = (FilterGridContainer) view;
        Object value = SyncValueHelper.resolveValue(str, dataModel);
        // A null value or a non-numeric part throws here and is swallowed, leaving the view
        // unchanged.
        try {
            // value has the form "<count>_<row>"
            String[] array = value.toString().split("_");
            // "12_3" sets count 12 and row 3; "12" or "1_2_3" are ignored.
            if (array.length == 2) {
                filter.setCount(Integer.valueOf(array[0]), Integer.valueOf(array[1]));
            }
        } catch (Throwable th) {
        }
    }
}
