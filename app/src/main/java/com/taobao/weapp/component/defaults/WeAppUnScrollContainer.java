/*
 * A non-scrolling grid container: a WeBasicAbsListViewLinearLayout built with the style's column
 * count and column and row gaps, filled with one cloned cell per item of the data source list.
 * Data comes either from a network response in onSuccess or from the local source in refreshView.
 * Both paths regenerate the subview DOs, call addChildren, and refresh each cell with its list
 * index, and an empty list reports ERROR to the engine's hardware render manager. Setting
 * mRefreshViewFromSuccess before super.onSuccess makes the next refreshView skip the local rebuild
 * once.
 */
package com.taobao.weapp.component.defaults;

import android.app.Activity;
import android.view.View;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.component.WeAppComponentFactory;
import com.taobao.weapp.component.WeAppContainer;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.data.network.WeAppResponse;
import com.taobao.weapp.render.WeAppHardwareRenderManager;
import com.taobao.weapp.utils.ViewUtils;
import com.taobao.weapp.view.WeBasicAbsListViewLinearLayout;
import com.taobao.weapp.view.WeBasicLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ConfigurableView对象
 * <p/>
 * 继承WeAppContainer，封装WeBasicAbsListViewLinearLayout
 */
public class WeAppUnScrollContainer extends WeAppContainer {

    protected WeBasicAbsListViewLinearLayout mAbsListView;

    public WeAppUnScrollContainer(Activity context, WeAppComponentDO wvd, View parent, WeAppEngine engine, Map<String,Object> data) {
        super(context, wvd, parent, engine,data);
    }

    @Override
    protected void initView() {
        // The column count and gaps are read once, when the grid is created.
        mAbsListView = new WeBasicAbsListViewLinearLayout(context, mStyleManager.getGridColumn(), mStyleManager.getlGridColumnGap(), mStyleManager.getGridRowGap());
        view = mAbsListView;
        // Builds the first cell DOs from local data, with no response passed in.
        generateSubViews(mDataManager.getDataSourceList(null));
    }

    @Override
    protected void bindingData() {
        super.bindingData();

    }

    /**
     * 生成子对象
     */
    protected void generateSubViews(List<?> data) {
        // With no data or no cell template it returns at once, leaving the existing children and
        // subViews untouched.
        if (data == null || data.size() == 0 || configurableViewDO == null
                || configurableViewDO.cell == null) {
            return;
        }
        // Clears the old grid before the subview list is replaced.
        clearSubView();
        configurableViewDO.subViews = new ArrayList<WeAppComponentDO>();
        for (int i = 0; i < data.size(); i++) {
            // Every item clones the first cell template, and its list index ties it to that item;
            // three items give clones with indexes 0, 1 and 2.
            WeAppComponentDO cd = configurableViewDO.cell.get(0).clone();
            cd.setListIndex(i);
            configurableViewDO.subViews.add(cd);
        }
    }

    /**
     * 添加Cell子对象
     */
    protected void addCellSubViews(List<?> data) {
        generateSubViews(data);
        addChildren();

        refreshCell();
    }
    @Override
    public WeAppComponent generateAndAddSubView(WeAppComponentDO wvd, int variableDataSize, View tempViewGroup,boolean isHeader,Map<String,Object> instanceData) {
        WeAppComponent cv = null;
        // The item index is placed on the container DO that goes to the factory, and is reset to
        // -1 after a child view was produced.
        configurableViewDO.setListIndex(variableDataSize);
        cv = WeAppComponentFactory.generateFromParent(context, wvd, configurableViewDO, tempViewGroup,
                engine,instanceData,variableDataSize,isHeader);
        if (cv != null && cv.getView() != null) {
            // addSubview here always returns true, so addSubviews runs for every child that has a
            // view.
            if(addSubview(cv, tempViewGroup,isHeader)){
                addSubviews(cv);
            }
            configurableViewDO.setListIndex(-1);
        } else {
            cv = null;
        }
        return cv;
    }

    /**
     * 加载数据回调
     */
    @Override
    public void onSuccess(int request,Object context, WeAppResponse mtopResponse) {
        if (mtopResponse != null) {
            // Set before the inherited handling, so that a refreshView triggered after this call
            // does not rebuild the cells from local data a second time.
            mRefreshViewFromSuccess = true;
            super.onSuccess(request,context,mtopResponse);
            // Errors from reading the list or building the cells are printed and swallowed.
            try {
                List<?> tempList = mDataManager
                        .getDataSourceList(mtopResponse.getData());
                if (tempList == null || tempList.size() == 0) {//本身有数据为0
                    engine.getHardwardRenderManager().notifyRenderFinishObserver(
                            WeAppHardwareRenderManager.RenderState.ERROR);
                } else {
                    if (tempList != null && tempList.size() > 0) {
                        addCellSubViews(tempList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    protected boolean addSubview(WeAppComponent childView, View tempViewGroup, boolean isHeader) {
        // Always reports success. The child view is handed to the grid's addCellView.
        mAbsListView.addCellView(childView.getView());
        return true;
    }

    /**
     * True from onSuccess until the next refreshView, which then skips its local rebuild.
     */
    protected boolean mRefreshViewFromSuccess = false;

    @Override
    public void refreshView() {
        super.refreshView();
        if (!mRefreshViewFromSuccess) {
            try {
                List<?> tempList = mDataManager
                        .getDataSourceList(null);
                if (tempList == null || tempList.size() == 0) {
                    engine.getHardwardRenderManager().notifyRenderFinishObserver(
                            WeAppHardwareRenderManager.RenderState.ERROR);
                } else {
                    if (tempList != null && tempList.size() > 0) {
                        addCellSubViews(tempList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Always reset, so only one refresh is skipped.
        mRefreshViewFromSuccess = false;
    }

    /**
     * 刷新子对象
     */
    private void refreshCell() {
        if (subViews != null) {
            // foreach subviews are skipped. Each other cell is refreshed with the list index of
            // its own cloned DO.
            for (WeAppComponent cv : subViews) {
                if (cv != null && !cv.isForeachSubView()) {
                    cv.refreshView(cv.configurableViewDO.getListIndex());
                }
            }
        }
    }

    private void clearSubView() {
        if (mAbsListView != null) {
            WeBasicLinearLayout[] columns = mAbsListView.getColumnLinearLayoutArr();
            if (columns != null) {
                for (WeBasicLinearLayout weBasicLinearLayout : columns) {
                    weBasicLinearLayout.removeAllViews();
                }
                // A new zero array, one entry per column, restarts the column height tracking for
                // the next fill.
                mAbsListView.setColumnHeightArr(new int[mStyleManager.getGridColumn()]);
            }
        }

    }

    @Override
    public int getLazyLoadRecommendHeight() {
        // Recommends the full screen height as the lazy-load placeholder.
        return ViewUtils.SCREEN_HEIGHT;
    }

}
