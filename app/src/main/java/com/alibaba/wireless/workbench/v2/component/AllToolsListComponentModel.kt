/*
 * Shows the full tool list as a single page: loadMore ignores its repository, params and listener
 * and sends no request.
 */
package com.alibaba.wireless.workbench.v2.component

import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.ParamsModel
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.net.NetDataListener

/**
 * 业务逻辑：全部工具列表
 *
 */
class AllToolsListComponentModel(componentProtocol: ComponentProtocol) :
    ListComponentModel(componentProtocol) {

    /**
     * Marks the footer as having no more data right away, so paging stops after the first load.
     */
    override fun loadMore(
        repository: IRepository,
        paramsModel: ParamsModel,
        netDataListener: NetDataListener
    ) {
        // 不加载更多，直接显示没有更多数据
        loadMoreFooterItemModel.setLoadNoData()
    }

}
