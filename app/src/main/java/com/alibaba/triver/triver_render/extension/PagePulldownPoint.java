/*
 * Extension point through which implementers receive pull-down refresh events for an app's page;
 * both callbacks are marked with the URGENT executor type.
 */
package com.alibaba.triver.triver_render.extension;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;

public interface PagePulldownPoint extends Extension {

    @ThreadType(ExecutorType.URGENT)
    void onReachPullRefreshDistance(App app, int distance);

    @ThreadType(ExecutorType.URGENT)
    void onRefresh(App app);
}
