/*
 * Fills list rows from cell templates, and each row map picks its template by its "cellIndex"
 * entry, or 0 when that entry is absent. view2Holder clones that template into a component inside
 * the row frame. isSameCell allows reuse only when the holder was built from the same template
 * index. bindView points the holder at the row map and refreshes the component with the row's
 * stored list index. A row is not refreshed again while the engine reports an unchanged list and
 * the holder already holds the same map object.
 */
package com.taobao.weapp.view.adapter;

import android.app.Activity;
import android.widget.FrameLayout;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.component.WeAppComponentFactory;
import com.taobao.weapp.component.defaults.WeAppListView;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.WeAppLogUtils;
import com.taobao.weapp.view.controller.WeAppBasicViewController;

import java.util.List;
import java.util.Map;

public class WeAppCellViewAdapter extends ViewAdapter {
    private List<WeAppComponentDO> cellList;
    private WeAppEngine mEngine;
    private boolean isFirstLoad = true;
    private WeAppBasicViewController mViewController;

    public WeAppCellViewAdapter(Activity context, List<?> dataList) {
        super(context, dataList);

    }

    /**
     * The engine, controller and templates are set only here. With the two-argument constructor
     * cellList stays null, so view2Holder returns null holders and bindView does nothing.
     */
    public WeAppCellViewAdapter(Activity context, WeAppBasicViewController viewContoller, List<WeAppComponentDO> cellDataList,
            WeAppEngine engine, List<?> dataList) {
        this(context, dataList);
        this.mContext = context;
        this.mEngine = engine;
        this.cellList = cellDataList;
        this.mViewController = viewContoller;

    }

    @Override
    protected void bindView(WeAppViewHolder holder, Map<String, Object> listcellDO) {
        if (holder != null) {
            if (mEngine != null && !mEngine.isDataListChanged() && holder.data != null
                    && holder.data == listcellDO) {
                if (ConfigUtils.isApkDebugable()) {
                    WeAppLogUtils.print("WeAppOpt list src data equals dest,donot set and refresh");
                }
                return;
            }

            holder.data = listcellDO;

            final WeAppComponent cv = holder.component;

            if (cv != null) {
                WeAppComponentDO wacd = cv.getConfigurableViewDO();
                int listIndex = -1;
                if (wacd != null && listcellDO != null) {
                    Object tmpindex = listcellDO.get(INDEX_KEY);
                    if (tmpindex != null) {
                        try {
                            // The index comes from INDEX_KEY, which getView sets. If it cannot be
                            // parsed, listIndex stays -1 and the component is still refreshed with
                            // -1.
                            listIndex = Integer.parseInt(tmpindex.toString());
                            wacd.setListIndex(listIndex);
                        } catch (Exception e) {
                        }
                    }
                }
                cv.refreshView(listIndex);
                // Refreshed components go to the list view's cache only when the controller's
                // component is a WeAppListView.
                if (mViewController != null && mViewController.getComponent() != null
                        && mViewController.getComponent() instanceof WeAppListView) {
                    ((WeAppListView) mViewController.getComponent()).addCellToCache(cv);
                }
            }
        }

    }

    @Override
    protected boolean isSameCell(Object tag, Map<String, Object> listcellDO) {

        // A null tag, from a blank or new view, never matches.
        if (tag != null && ((WeAppViewHolder) tag).cellIndex == this.getCellIndex(listcellDO)) {
            return true;
        }
        return false;
    }

    @Override
    protected WeAppViewHolder view2Holder(FrameLayout convertView, Map<String, Object> listcellDO) {
        WeAppViewHolder holder = null;
        if (cellList != null && cellList.size() != 0) {

            holder = new WeAppViewHolder();
            int cellIndex = this.getCellIndex(listcellDO);
            // Each row gets its own clone of the template, renamed by its index; template 2 gives
            // the id "cellroot_2".
            WeAppComponentDO cellDO = cellList.get(cellIndex).clone();
            cellDO.id = "cellroot_" + cellIndex;

            WeAppComponent cv = WeAppComponentFactory.newInstance(mContext, cellDO, convertView, mEngine, null);
            // If the factory yields no component or no view, the holder keeps a null component and
            // cellIndex 0, so bindView does nothing for that row.
            if (cv != null && cv.getView() != null) {

                convertView.addView(cv.getView());
                holder.component = cv;
                holder.contentView = convertView;
                holder.cellIndex = cellIndex;
            }

        }
        return holder;
    }

    private int getCellIndex(Map<String, Object> dataObj) {
        int cellIndex = 0;
        if (dataObj != null && dataObj.containsKey("cellIndex")) {
            // The value is unboxed directly, so it must be stored as an Integer. It also indexes
            // cellList in view2Holder, so it must fall within the template list.
            cellIndex = (Integer) dataObj.get("cellIndex");
        }
        return cellIndex;
    }

    public WeAppBasicViewController getViewController() {
        return mViewController;
    }

    public static class WeAppViewHolder {
        public Object data;
        public FrameLayout contentView;
        public String viewId;
        public int cellIndex;
        public WeAppComponent component;
    }

}
