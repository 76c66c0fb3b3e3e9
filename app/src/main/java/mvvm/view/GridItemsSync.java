/*
 * Prepares a GridLayout for an item list: view creation reads the itemLayout and itemData
 * attributes, fixes the grid geometry and installs a GridAdapter once, after which the itemData
 * binding sends list changes to GridItemsSyncToView. Surgeon hooks keyed "1", "2" and "3" can
 * replace each stage.
 */
package mvvm.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import grid.GridAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.sync.SyncValueHelper;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.uikit.component.GridLayout;

import java.util.List;

import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;

public final class GridItemsSync extends ViewSync {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void buildSyncs() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.buildSyncs();
        bind("itemData", new GridItemsSyncToView());
    }

    @Override
    public void onCreateView(AttributeEvent viewContext, BindContext bindContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, viewContext, bindContext});
            return;
        }
        View view = viewContext.getView();
        String itemLayout = viewContext.getValueXPath("itemLayout");
        // The initial item list comes from the view model and is cast to List, unchecked, when the
        // adapter is built.
        Object resolveItemValue = SyncValueHelper.resolveItemValue(viewContext, bindContext.iViewModel, "itemData");
        // The raw itemData path is kept so the adapter receives it alongside the resolved list.
        String itemDataKey = viewContext.getValueXPath("itemData");
        GridLayout layout = (GridLayout) view;
        layout.setSpace(false);
        layout.setStandard(true);
        // Three items per row with 10dp gaps both ways, converted to pixels for the device
        // density.
        layout.setRowNum(3);
        layout.setHorizontalSpace(DensityUtil2.dp2px(10.0f));
        layout.setVerticalSpace(DensityUtil2.dp2px(10.0f));
        ViewParent parent = layout.getParent();
        // When the grid sits in a ViewGroup, that parent's left and right padding are handed to
        // the grid as extra padding.
        if (parent != null && (parent instanceof ViewGroup)) {
            ViewGroup vp = (ViewGroup) parent;
            layout.setExtraPaddingArray(new int[]{vp.getPaddingLeft(), vp.getPaddingRight()});
        }
        // A second hook, keyed "2", may take over adapter creation after the geometry is already
        // set.
        ISurgeon iSurgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon2, "2")) {
            iSurgeon2.surgeon$dispatch("2", new Object[]{this, layout, itemLayout, resolveItemValue, bindContext, itemDataKey});
        } else if (layout.getAdapter() == null) {
            GridAdapter adapter = new GridAdapter((List) resolveItemValue, itemLayout, bindContext, itemDataKey);
            layout.setAdapter(adapter);
        }
    }
}
