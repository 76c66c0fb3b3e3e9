/*
 * Page instance for the user growth page, built from a PageContext and a UserGrowthDataSource,
 * that sets mContainerType to "UserGrowthPageRender" after the super constructor.
 */
package app.usergrowth;

import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.roc.component.page.PageContext;

public final class UserGrowthContainer extends PageSDKInstance {
    public UserGrowthContainer(PageContext context, UserGrowthDataSource dataSource) {
        super(context, dataSource);
        mContainerType = "UserGrowthPageRender";
    }
}
