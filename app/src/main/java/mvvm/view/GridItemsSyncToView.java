/*
 * Replaces a GridLayout's items when the bound list changes, resolving the value from the model
 * and handing it to the grid's existing GridAdapter.
 */
package mvvm.view;

import android.view.View;

import grid.GridAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.SyncValueHelper;
import com.taobao.uikit.component.GridLayout;

import java.util.Collections;
import java.util.List;

public final class GridItemsSyncToView implements ISyncToView {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void syncToView(View view, String propName, IViewModel model, Object newValue) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, view, propName, model, newValue});
            return;
        }
        // The view must be a GridLayout whose adapter is already a GridAdapter, as GridItemsSync
        // installs on view creation.
        GridLayout grid = (GridLayout) view;
        Object value = SyncValueHelper.resolveValue(propName, model);
        // A missing value becomes an empty list, so the grid is cleared.
        if (value == null) {
            value = Collections.emptyList();
        }
        ((GridAdapter) grid.getAdapter()).setItems((List) value);
    }
}
