/*
 * Extends the title-bar base with a grid and an empty view found in the host layout, and switches
 * between them as page data arrives. initView must run before bindPagerData, since it fills both
 * fields. The grid is registered with this component as its item-view callback.
 */
package workbench.card;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.R;
import com.alibaba.wireless.workbench.widget_dpl.DPLGridLayout;

/**
 * 带标题栏和网格列表的组件基类，无数据时显示空视图。
 */
public abstract class PagerGridComponent extends TitleBarComponent implements DPLGridLayout.OnItemViewCallback {

    public DPLGridLayout gridLayout;

    public View emptyView;

    public PagerGridComponent(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
      gridLayout = (DPLGridLayout) this.mHost.findViewById(R.id.grid);
        gridLayout.setCallback(this);
        if (gridLayout != null) {
            gridLayout.setSpace(false);
            gridLayout.setStandard(true);
        }
        emptyView = mHost.findViewById(R.id.lay_empty);
    }

    public final DPLGridLayout getGridLayout() {
        return gridLayout;
    }

    public final void bindPagerData(JSONArray models) {
        if (gridLayout == null) {
            return;
        }
        // Null or empty models hide the grid and show the empty view; otherwise the reverse
        // happens and the grid receives the models.
        if (models == null || models.size() == 0) {
            gridLayout.setVisibility(View.GONE);
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            gridLayout.setVisibility(View.VISIBLE);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            gridLayout.updatePagerData(models);
        }
    }
}
