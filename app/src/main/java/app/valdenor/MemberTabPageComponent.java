/*
 * Custom page component for the member tab that installs the member-tab data binding manager.
 * Before each refresh, it copies the page context's "filter" option into the page URL parameters,
 * so the reload sees the current filter.
 */
package app.valdenor;

import android.content.Context;

import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.roc.binding.DataBindingManager;

import java.util.Map;

/**
 * Cybertron自定义分页组件：member tab
 */
public final class MemberTabPageComponent extends CTPageComponent {

    public MemberTabPageComponent(Context context, CTPageProtocol ctPageProtocol, Map<String, String> nativePageParams) {
        super(context, ctPageProtocol, nativePageParams);
    }

    @Override
    public DataBindingManager createDataBindingManager() {
        return new MemberTabDataBindingManager(this);
    }

    @Override
    public void refreshComponent() {
        // Either a null URL-parameter map or a null option map skips the copy; the refresh itself
        // still runs.
        if (mPageUrlParams != null) {
            if (mPageContext.getOption() != null) {
                mPageUrlParams.put("filter", mPageContext.getOption().get("filter"));
            }
        }
        super.refreshComponent();
    }
}
