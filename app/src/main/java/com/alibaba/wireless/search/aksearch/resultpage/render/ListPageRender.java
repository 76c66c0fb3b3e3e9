/*
 * Renders the search result list page on top of the bottom-layer page renderer. It picks the page
 * layout type from the SearchList component's show style, and it broadcasts a SwitchLayoutEvent
 * when this instance belongs to the active tab. It borrows its host view from ViewCacheManager and
 * hands it back later. It renders header views only on the first pass. Two pieces of state are
 * shared: isNeedRefresh is set in renderHeaderViews and read by isNeedSkipRefresh, and viewCache
 * is set by loadLayoutFromCache and cleared by releaseCacheView, so a release only has effect
 * after a load.
 */
package com.alibaba.wireless.search.aksearch.resultpage.render;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.CTPageComponentV2;
import com.alibaba.wireless.cybertron.protocol.multilayer.BottomLayerPageRenderer;
import com.alibaba.wireless.cybertron.protocol.multilayer.HeaderComponentTuple;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.util.LayoutStatusManager;
import com.alibaba.wireless.search.dynamic.event.SwitchLayoutEvent;
import com.alibaba.wireless.search.viewcache.ViewCacheManager;
import com.taobao.application.common.ApmManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ListPageRender extends BottomLayerPageRenderer {
    /**
     * Stays false until renderHeaderViews finds no stored header tuples, so refresh is skipped
     * before the first header render and again on every later one.
     */
    private boolean isNeedRefresh = false;
    /**
     * Keeps the view borrowed from the cache so releaseCacheView can return it; null means nothing
     * is held.
     */
    private View viewCache;

    public ListPageRender(LayoutProtocolDO layout, CTSDKInstance instance) {
        super(layout, instance);
    }

    @Override
    public boolean isNeedSkipRefresh() {
        return !this.isNeedRefresh;
    }

    @Override
    public boolean isSkipEmptyDataComponent() {
        return true;
    }

    @Override
    public String getLayoutType(LayoutProtocolDO layout) {
        String tabcode = FilterManager.getInstance().getTabCode();
        String layoutType = super.getLayoutType(layout);
        // Every SearchList component is checked and the last one with style "1" or "2" wins; any
        // other style keeps the parent's type. For example, styles "1" then "2" give "staggered".
        if (layout.getComponents() != null) {
            for (CTComponentDO componentDO : layout.getComponents()) {
                if ("SearchList".equals(componentDO.getComponentType())) {
                    if ("1".equals(componentDO.getShowStyleType())) {
                        layoutType = "list";
                    } else if ("2".equals(componentDO.getShowStyleType())) {
                        layoutType = "staggered";
                    }
                }
            }
        }
        // The chosen type is also written back onto the layout object, not only returned.
        layout.setPageLayoutType(layoutType);
        String currentTabCode = this.instance.getOptions().get("tabCode");
        // A null active tab defaults to "productTab", so an instance whose tabCode option is
        // "productTab" still posts the event.
        if (tabcode == null) {
            tabcode = "productTab";
        }
        // Status is recorded and the event posted only when this instance's own non-empty tabCode
        // equals the active tab, so instances for other tabs stay silent.
        if (!TextUtils.isEmpty(currentTabCode) && tabcode.equals(currentTabCode)) {
            LayoutStatusManager.getInstance().updateLayoutStatus(tabcode, layoutType);
            SwitchLayoutEvent layoutEvent = new SwitchLayoutEvent(getActivity(), layoutType, tabcode);
            EventBus.getDefault().post(layoutEvent);
            Log.d("SwitchLayoutEvent", "getLayoutType\t" + JSON.toJSONString(layoutEvent));
        }
        return layoutType;
    }

    @Override
    public View loadLayoutFromCache(int layoutType) {
        // Replaces any earlier reference without releasing it, so each load should be paired with
        // releaseCacheView.
        this.viewCache = ViewCacheManager.getInstance().getView(layoutType);
        return this.viewCache;
    }

    @Override
    public void releaseCacheView() {
        if (this.viewCache != null) {
            ViewCacheManager.getInstance().releaseView(this.viewCache);
            // Clearing the field makes a second release call do nothing instead of returning the
            // same view twice.
            this.viewCache = null;
        }
    }

    @Override
    public View render(NativePageComponent component) {
        View layout = super.render(component);
        // The cast requires the component to be a CTPageComponentV2, and the headers are rendered
        // after the parent has built the body view.
        renderHeaderViews(((CTPageComponentV2) component).getAllHeaderComponentTuples());
        return layout;
    }

    @Override
    public int getHostLayoutId() {
        return R.layout.ak_search_list_layout;
    }

    // Header views are rendered only once; later refreshes are skipped.
    @Override
    public void renderHeaderViews(ArrayList<HeaderComponentTuple> tuples) {
        // The same check also sets the flag that isNeedSkipRefresh reads.
        this.isNeedRefresh = getHeaderComponentTuples() == null;
        if (this.isNeedRefresh) {
            super.renderHeaderViews(tuples);
        }
    }

    @Override
    public void refreshComponents() {
        super.refreshComponents();
    }

    @Override
    public boolean removeComponent(RocUIComponent inComponent) {
        boolean removed = super.removeComponent(inComponent);
        // If direct removal fails, the associated component is tried next and then the attached
        // one, stopping at the first success; a null input just returns the parent's result.
        if (!removed && inComponent != null) {
            removed = super.removeComponent(inComponent.getAssociatedUIComponent());
            if (!removed) {
                removed = super.removeComponent(inComponent.getAttachedUIComponent());
            }
        }
        return removed;
    }

    protected Activity getActivity() {
        // A PageContext is unwrapped to its base context first; if no Activity results, the top
        // activity from ApmManager is used, else null.
        Context context = this.instance.getContext();
        if (context instanceof PageContext) {
            context = ((PageContext) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (ApmManager.getTopActivity() != null) {
            return ApmManager.getTopActivity();
        }
        return null;
    }
}
