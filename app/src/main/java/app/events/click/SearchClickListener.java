/*
 * Adapts a marquee search click to the nav bar's tracking call. It passes the clicked data along
 * with the params, nav bar, page key and source fixed at construction.
 */
package app.events.click;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_ng.components.navbar.ODNavBar;
import com.alibaba.wireless.widget.title.SearchNavigatorMarquee;

public final class SearchClickListener implements SearchNavigatorMarquee.OnSearchClickListener {
    public final ODNavBar navBar;
    public final String pageKey;
    public final JSONObject params;
    public final String source;

    /**
     * The arguments arrive in a different order from the one trackSearchClick takes. Each is
     * stored by name, so the order used in onSearchClick is what counts.
     */
    public SearchClickListener(JSONObject params, ODNavBar navBar, String pageKey, String source) {
        this.params = params;
        this.pageKey = pageKey;
        this.navBar = navBar;
        this.source = source;
    }

    @Override
    public final void onSearchClick(JSONObject data) {
        ODNavBar.HotWordListener.trackSearchClick(data, this.source, this.navBar, this.pageKey, this.params);
    }
}
