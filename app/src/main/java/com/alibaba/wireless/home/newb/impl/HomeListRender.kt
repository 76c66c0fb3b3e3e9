/*
 * Makes the list renderer hand back a HomeBelvoZa instead of its default view. Pull-to-refresh and
 * load-more are turned off before the view is returned.
 */
package com.alibaba.wireless.home.newb.impl

import android.content.Context
import com.alibaba.wireless.cyber.v2.container.ListRenderer
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.home.newb.view.HomeBelvoZa

class HomeListRender : ListRenderer() {

    /**
     * 重写父类的方法，使用HomeBelvoZa，不开启刷新和加载更多
     */
    override fun createView(id: String, context: Context, cyberContext: CyberContext): BelvoZa {
        val belvoZa: BelvoZa = HomeBelvoZa(id, context, cyberContext)
        belvoZa.initRefreshAndLoadMore(false, false)
        return belvoZa
    }
}
