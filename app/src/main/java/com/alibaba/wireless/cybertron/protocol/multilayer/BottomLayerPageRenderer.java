/*
 * Renders a list page and also builds the header views that are shown on a separate layer. render
 * runs the base list render, then passes the page's header tuples to renderHeaderViews. That
 * method prepares each component's view and packs runs of consecutive "grid" tuples into a
 * horizontal LinearLayout, wrapped as a single tuple, producing mHeaderComponentTuples.
 * BottomLayerHelper reads that list through getHeaderComponentTuples along with getRecyclerView.
 * The grid views and their wrappers are kept so refreshHeaderViews can reapply spacing, and
 * onPause and onDestroy forward to each header component.
 */
package com.alibaba.wireless.cybertron.protocol.multilayer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.CTPageComponentV2;
import com.alibaba.wireless.cybertron.render.ListPageRenderer;
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.alibaba.wireless.util.ApplicationHolder;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;

import java.util.ArrayList;
import java.util.List;

public class BottomLayerPageRenderer extends ListPageRenderer {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until the first renderHeaderViews, and that null marks the first load. Each render
     * swaps in a new list, so a caller holding the old list keeps the old tuples.
     */
    public ArrayList<HeaderComponentTuple> mHeaderComponentTuples = null;

    public BottomLayerPageRenderer(LayoutProtocolDO pLayoutProtocolDO, CTSDKInstance pCTSDKInstance) {
        super(pLayoutProtocolDO, pCTSDKInstance);
    }

    // 对 arrangement: 'grid' 的组件在 header view 中重新进行布局处理
    protected ArrayList<View> mNeedRelayoutViews = new ArrayList<>();
    /**
     * Wrappers made by tempGrid. These are cleared together with mNeedRelayoutViews on each render
     * and in destroy.
     */
    protected ArrayList<LinearLayout> mNeedRelayoutLinearLayouts = new ArrayList<>();

    // 把连续的 arrangement: 'grid' 组件放进一个横向 LinearLayout 中
    private void tempGrid(List<HeaderComponentTuple> data) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, data});
            return;
        }
        // An empty run does nothing, so calling this after every non-grid tuple and once at the
        // end is harmless. Side padding of 3 plus each view's 3 margin gives 6 at the edges and
        // 3+3=6 between neighbours.
        if (data.size() > 0) {
            Context context = data.get(0).getView().getContext();
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            linearLayout.setLayoutParams(new HeaderLayout.LayoutParams(HeaderLayout.LayoutParams.MATCH_PARENT,
                    HeaderLayout.LayoutParams.WRAP_CONTENT));
            // 左右和底部的间距
            linearLayout.setPadding(DXScreenTool.ap2px(context, 3), 0, DXScreenTool.ap2px(context, 3),
                    DXScreenTool.ap2px(context, 7));
            mNeedRelayoutLinearLayouts.add(linearLayout);
            for (HeaderComponentTuple tuple : data) {
                linearLayout.addView(tuple.getView());
            }
            // The wrapper stands in the header list as one tuple built from the LinearLayout and
            // the run. The header list must already exist when this is called.
            HeaderComponentTuple tuple = new HeaderComponentTuple(linearLayout, data);
            mHeaderComponentTuples.add((tuple));

        }
    }

    @Override
    public View render(NativePageComponent nativePageComponent) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (View) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, nativePageComponent});
        }
        // Header views are rebuilt only for a CTPageComponentV2; other page components leave the
        // header tuples unchanged.
        View view = super.render(nativePageComponent);
        if (nativePageComponent instanceof CTPageComponentV2) {
            renderHeaderViews(((CTPageComponentV2) nativePageComponent).getAllHeaderComponentTuples());
        }
        return view;
    }

    @Override
    public void destroy() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // The relayout caches are cleared, but mHeaderComponentTuples is kept.
        super.destroy();
        mNeedRelayoutViews.clear();
        mNeedRelayoutLinearLayouts.clear();
    }

    public void onPause() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Null tuples and tuples without a UI component are skipped.
        if (mHeaderComponentTuples != null) {
            for (HeaderComponentTuple tuple : mHeaderComponentTuples) {
                if (tuple != null && tuple.getRocUIComponent() != null) {
                    tuple.getRocUIComponent().onPause();
                }
            }
        }
    }

    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if (mHeaderComponentTuples != null) {
            for (HeaderComponentTuple tuple : mHeaderComponentTuples) {
                if (tuple != null && tuple.getRocUIComponent() != null) {
                    tuple.getRocUIComponent().onDestroy();
                }
            }
        }
    }

    /**
     * Both hooks return false here, so every render rebuilds the headers and components with empty
     * data are kept.
     */
    public boolean isNeedSkipRefresh() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return false;
    }

    public boolean isSkipEmptyDataComponent() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return false;
    }

    public void renderHeaderViews(ArrayList<HeaderComponentTuple> headerViews) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, headerViews});
            return;
        }
        //没有绑定过数据时为第一次加载，第一次加载不跳过
        boolean isFirstLoad = mHeaderComponentTuples == null;
        if (isNeedSkipRefresh() && !isFirstLoad) {
            return;
        }
        mHeaderComponentTuples = new ArrayList<>();
        // 清除缓存
        mNeedRelayoutViews.clear();
        mNeedRelayoutLinearLayouts.clear();
        // 收集连续的 arrangement: 'grid' 组件
        List<HeaderComponentTuple> data = new ArrayList<>();
        for (HeaderComponentTuple tuple : headerViews) {
            RocUIComponent uiComponent = tuple.getRocUIComponent();
            // When the hook is on, a component whose original data string is empty is left out of
            // the header entirely.
            if (isSkipEmptyDataComponent() && TextUtils.isEmpty(uiComponent.mRocComponent.getOriginalDataString())) {
                continue;
            }
            uiComponent.setUsing(true);
            // The view is taken out of any earlier container so it can join a grid wrapper or be
            // passed to the top layer.
            View view = uiComponent.getView();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            tuple.setView(view);
            uiComponent.attachComponent(uiComponent);
            uiComponent.flushView();

            //曝光埋点
            ExposeHelper.exposeComponent(view, uiComponent, 0, true);

            // 对 arrangement: 'grid' 的组件在 header view 中重新进行布局处理
            if ("grid".equals(tuple.getArrangement())) {
                // A grid view sizes to its content with 3 side margins and waits in the current
                // run. Example: grid, grid, list, grid yields [wrapper(grid1, grid2), list,
                // wrapper(grid3)], keeping the original order.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DXScreenTool.ap2px(view.getContext(), 3), 0, DXScreenTool.ap2px(view.getContext(), 3), 0);
                view.setLayoutParams(layoutParams);
                data.add(tuple);
                mNeedRelayoutViews.add(view);
                continue;
            }

            // A non-grid tuple closes the pending grid run first, which keeps the wrapper ahead of
            // it.
            tempGrid(data);
            data = new ArrayList<>();
            view.setLayoutParams(new HeaderLayout.LayoutParams(HeaderLayout.LayoutParams.MATCH_PARENT,
                    HeaderLayout.LayoutParams.WRAP_CONTENT));
            mHeaderComponentTuples.add(tuple);
        }
        // 处理末尾剩下的 grid 组件
        tempGrid(data);
    }

    /**
     * 刷新顶部Views
     */
    public void refreshHeaderViews() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Only tuples from the page component are notified, not the wrappers made by tempGrid.
        if (pageComponent != null && pageComponent instanceof CTPageComponentV2) {
            ArrayList<HeaderComponentTuple> headerViews = ((CTPageComponentV2) pageComponent).getAllHeaderComponentTuples();
            for (HeaderComponentTuple tuple : headerViews) {
                if (tuple != null && tuple.getRocUIComponent() != null) {
                    tuple.getRocUIComponent().notifyItemChange();
                }
            }
        }

        // 重新设置 grid 组件的间距和所在 LinearLayout 的 padding
        for (View view : mNeedRelayoutViews) {
            // Spacing is reapplied using the application context with the same values as
            // renderHeaderViews and tempGrid. Views whose params are no longer LinearLayout params
            // are skipped.
            if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.setMargins(DXScreenTool.ap2px(ApplicationHolder.getApplication(), 3), 0, DXScreenTool.ap2px(ApplicationHolder.getApplication(), 3), 0);
                view.setLayoutParams(layoutParams);
            }
        }

        for (LinearLayout view : mNeedRelayoutLinearLayouts) {
            view.setPadding(DXScreenTool.ap2px(ApplicationHolder.getApplication(), 3), 0, DXScreenTool.ap2px(ApplicationHolder.getApplication(), 3), DXScreenTool.ap2px(ApplicationHolder.getApplication(), 7));
        }
    }

    public PartnerRecyclerView getRecyclerView() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (PartnerRecyclerView) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }
        // Throws ClassCastException if the base renderer's list is not a PartnerRecyclerView.
        return (PartnerRecyclerView) mRecyclerView;
    }

    public List<HeaderComponentTuple> getHeaderComponentTuples() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (List<HeaderComponentTuple>) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        // Null before the first renderHeaderViews.
        return mHeaderComponentTuples;
    }

}
