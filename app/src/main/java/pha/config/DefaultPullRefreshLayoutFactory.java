/*
 * Supplies the default pull-to-refresh container. Each call returns a new DefaultPullRefreshLayout
 * built from the Context alone, whatever the page model.
 */
package pha.config;

import android.content.Context;

import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.phacontainer.pullrefresh.DefaultPullRefreshLayout;
import com.taobao.pha.core.phacontainer.pullrefresh.IPullRefreshLayout;

public final class DefaultPullRefreshLayoutFactory implements IPullRefreshLayout.IPullRefreshLayoutFactory {
    @Override
    public final IPullRefreshLayout createPullRefreshLayout(final Context context, final PageModel pageModel) {
        return new DefaultPullRefreshLayout(context);
    }
}
