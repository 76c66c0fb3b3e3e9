/*
 * Renders the find-factory page and keeps a pinned copy of its filter bar above the list. On each
 * data change it sums the heights of components above the filter component. It then rebuilds the
 * pin container with a new FindFactoryFilter that receives the same FindFactoryFilterLogic as the
 * pinned filter component. Scroll events with the up flag show the container and others hide it.
 * After 50dp of accumulated movement the shared logic switches category display mode, and every
 * scroll is forwarded to registered listeners.
 */
package com.alibaba.wireless.home.findfactory.framework;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.ICTPageComponent;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.component.FindFactoryFilter;
import com.alibaba.wireless.home.findfactory.component.FindFactoryFilterComponent;
import com.alibaba.wireless.home.findfactory.component.OnScrolledListener;
import com.alibaba.wireless.home.findfactory.logic.FindFactoryFilterLogic;
import com.alibaba.wireless.home.v10.container.V10HomePageRender;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.cybertron.protocol.multilayer.PartnerRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PinPageRenderer extends V10HomePageRender implements View.OnClickListener, OnScrolledListener {

    private LinearLayout mPinContainer;
    private View mBtnFootPrinter;
    /**
     * Recomputed from zero on every renderHeaderViews call.
     */
    private int mHeaderComponentsHeight = 0;
    private FindFactoryFilter mPinFindFactoryFilter;
    private List<RocUIComponent> mPinComponents = new ArrayList<RocUIComponent>();
    /**
     * The previous pinned filter is removed just before its replacement is added, so each rebuild
     * leaves one pinned filter here.
     */
    private List<OnScrolledListener> mOnScrolledListeners = new ArrayList<OnScrolledListener>();

    private int pinScrollY = 0; // 粘底下滚动到一定距离时，吸附类目展示
    private int currentCategoryShowMode = 0; // 吸附时的类目展示形态；需要记录变化的瞬间

    private FindFactoryFilterLogic mFindFactoryFilterLogic = new FindFactoryFilterLogic();

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    /**
     * Computed once, when the class is loaded.
     */
    private static final int PIN_SCROLL_THRESHOLD = DisplayUtil.dipToPixel(50f); // 约50dp

    public PinPageRenderer(LayoutProtocolDO layoutProtocolDO, CTSDKInstance instance) {
        super(layoutProtocolDO, instance);
        // Categories are requested as soon as the renderer is built, before any filter is bound to
        // this logic instance.
        mFindFactoryFilterLogic.requestCategories();

        // These views come from the host layout, so it must contain both ids. A missing footprint
        // button would throw on the next line.
        mPinContainer = (LinearLayout) mRenderContainer.findViewById(R.id.cybertron_top);
        mBtnFootPrinter = mRenderContainer.findViewById(R.id.btn_footprint);
        mBtnFootPrinter.setOnClickListener(this);
    }

    @Override
    public int getHostLayoutId() {
        return R.layout.l_layout_find_factory_fragment;
    }

    @Override
    public void notifyDataChange(ICTPageComponent ctPageComponent) {
        // Header height is computed before the pin views are rebuilt. The cast requires the page
        // component to be a CTPageComponent.
        super.notifyDataChange(ctPageComponent);
        renderHeaderViews(ctPageComponent.getAllComponents());
        renderPinViews(((CTPageComponent) ctPageComponent).getPinComponents());
    }

    /**
     * 累计筛选组件之上的头部组件高度
     */
    protected void renderHeaderViews(List<RocUIComponent> headerComponents) {
        // Example: heights 120 and 80 followed by the filter component give 200. If no filter
        // component is present, the heights of all components are summed.
        mHeaderComponentsHeight = 0;
        if (headerComponents != null) {
            for (RocUIComponent component : headerComponents) {
                if (component instanceof FindFactoryFilterComponent) {
                    return;
                }
                mHeaderComponentsHeight += component.getHeight();
            }
        }

    }

    protected void renderPinViews(List<RocUIComponent> pinComponents) {
        if (pinComponents != null && pinComponents.size() != 0) {

            if (mPinContainer != null) {
                // Old pinned views are cleared first, so only the newest pinned filter stays on
                // screen.
                mPinContainer.removeAllViews();
            }

            mPinComponents.addAll(pinComponents);
            for (RocUIComponent component : pinComponents) {
                if (component instanceof FindFactoryFilterComponent) {
                    FindFactoryFilterComponent filterComponent = (FindFactoryFilterComponent) component;
                    filterComponent.setFindFactoryFilterLogic(mFindFactoryFilterLogic);
                    // Drops the filter being replaced so scrolls stop reaching it. On the first
                    // call this removes null, which changes nothing.
                    mOnScrolledListeners.remove(mPinFindFactoryFilter);
                    mPinFindFactoryFilter = new FindFactoryFilter(filterComponent.mContext, true);
                    // The new pinned filter and the filter component receive the same logic
                    // instance.
                    mPinFindFactoryFilter.setLogic(true, mFindFactoryFilterLogic);
                    mOnScrolledListeners.add(mPinFindFactoryFilter);
                    mPinContainer.addView(mPinFindFactoryFilter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    // Only the first filter component in the list is pinned.
                    break;
                }
            }
        } else {
            // With no pin components the pinned area is hidden.
            mPinContainer.setVisibility(View.GONE);
        }


    }

    public View getPinContainer() {
        return mPinContainer;
    }

    public PartnerRecyclerView getRecyclerView() {
        return (PartnerRecyclerView) mRecyclerView;
    }

    public int getHeaderHeight() {
        return mHeaderComponentsHeight;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy, boolean isUpboolean) {
        // Distance accumulates only while the up flag is set, and any event without it resets the
        // distance to 0.
        if (isUpboolean){
            // This adds dy, the vertical delta.
            pinScrollY += dy;
        } else {
            pinScrollY = 0;
        }
        //控制吸顶出现时的ad/card出现动画
        if (isUpboolean) {
            // Example with a 150 px threshold: dy of 60, 60, 60 reaches 180 and switches the mode
            // to 1 once, because the stored mode keeps it from firing again. A distance exactly
            // equal to the threshold changes neither way.
            if (pinScrollY > PIN_SCROLL_THRESHOLD && this.currentCategoryShowMode == 0) { // 滚动超过50dp
                mFindFactoryFilterLogic.updateCategoryShowMode(1);
                this.currentCategoryShowMode = 1;
            } else if (pinScrollY < PIN_SCROLL_THRESHOLD && this.currentCategoryShowMode == 1) { // 滚动回到50dp以下范围
                mFindFactoryFilterLogic.updateCategoryShowMode(0);
                this.currentCategoryShowMode = 0;
            }
        }
        //控制吸顶布局的显示与隐藏
        if (isUpboolean && mPinContainer.getVisibility() == View.GONE) {
            mPinContainer.setVisibility(View.VISIBLE);
        } else if (!isUpboolean && mPinContainer.getVisibility() == View.VISIBLE) {
            mPinContainer.setVisibility(View.GONE);
            mFindFactoryFilterLogic.updateCategoryShowMode(0);
            this.currentCategoryShowMode = 0;
        }

        //同步Filter滑动处理
        for (OnScrolledListener scrollListener : mOnScrolledListeners) {
            scrollListener.onScrolled(recyclerView, dx, dy, isUpboolean);
        }
    }

    /**
     * Does nothing until renderPinViews has pinned a filter.
     */
    public void expandFilter() {
        if (mPinFindFactoryFilter != null) {
            mPinFindFactoryFilter.expandFilter();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        switch (id) {
            case R.id.btn_footprint:
                break;
            default:
        }
    }
}
