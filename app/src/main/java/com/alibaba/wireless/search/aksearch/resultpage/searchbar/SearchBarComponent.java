/*
 * Supplies the search result page's navigation bar as a component view, reusing a bar cached for
 * the top activity when one exists. changeStyle passes light/dark switches to the bar only when
 * the value differs from the last one requested. bindData refreshes the bar's title. onDestroy
 * releases the host's cached view and sets the bar back to the light style.
 */
package com.alibaba.wireless.search.aksearch.resultpage.searchbar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.search.aksearch.uikit.SearchNavBar;
import com.alibaba.wireless.search.viewcache.ViewCacheManager;
import com.taobao.application.common.ApmManager;

public class SearchBarComponent extends RocUIComponent<ComponentData> {

    /**
     * Null until the first changeStyle call, so that first call always reaches the bar.
     */
    private Boolean lastIsLight = null;
    private SearchNavBar navBar;

    public SearchBarComponent(Context mContext) {
        super(mContext);
    }

    @Override
    public Class<ComponentData> getTransferClass() {
        return ComponentData.class;
    }

    @Override
    public View createView() {
        // The cache key is the string form of the top activity's hashCode; a cache miss builds a
        // fresh bar.
        if ((navBar = ViewCacheManager.getInstance().getCachedNavBar(String.valueOf(ApmManager.getTopActivity().hashCode()))) == null) {
            navBar = new SearchNavBar(mContext);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        navBar.setLayoutParams(layoutParams);
        return navBar;
    }

    public void changeStyle(boolean light) {
        if (this.lastIsLight != null && this.lastIsLight.booleanValue() == light) {
            return;
        }

        this.lastIsLight = light;

        if (navBar != null) {
            navBar.changeStyle(light);
        }
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // navBar is only set once createView has run, so binding before that does nothing extra.
        if (navBar != null) {
            navBar.initTitle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        /**
         * release the cached view of the host
         */
        if (mHost != null) {
            ViewCacheManager.getInstance().releaseView(mHost, false);
        }

        // Teardown always forces the light style, whatever was last requested.
        if (this.navBar != null) {
            this.navBar.onMiniSearchNarClean();
            this.navBar.changeStyle(true);
        }
    }
}
