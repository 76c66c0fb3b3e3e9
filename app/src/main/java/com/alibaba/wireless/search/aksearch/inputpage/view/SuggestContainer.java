/*
 * Suggestion page instance that overrides the loading, no-network and no-data callbacks with empty
 * bodies, so none of those status tips is drawn. A successful layout request goes straight to the
 * parent's handling.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.roc.component.page.PageContext;

/**
 * AK搜索输入页面联想词容器
 */
public final class SuggestContainer extends PageSDKInstance {
    public SuggestContainer(PageContext pageContext) {
        super(pageContext);
    }

    @Override
    public final void onLoading() {
//        隐藏nonet等其它tip
    }

    @Override
    public final void onNoNet() {
//        隐藏nonet等其它tip
    }

    @Override
    public final void onNoData() {
        // 隐藏nodata提示
    }

    @Override
    public final boolean requestSuccessImpl(LayoutProtocolDO layoutProtocolDO) {
        return super.requestSuccessImpl(layoutProtocolDO);
    }
}
