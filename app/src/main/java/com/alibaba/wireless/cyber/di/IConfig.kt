/*
 * Contract for getting a page's container layout and data repository. Both results are nullable,
 * so callers must handle a missing object.
 */
package com.alibaba.wireless.cyber.di

import android.content.Context
import cyber.monitor.CyberPageMonitor
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.cyber.view.CyberContainerLayout

interface IConfig {
    fun getCyberContainer(context: Context): CyberContainerLayout?
    fun getRepository(pageModel: PageModel, cyberLoadMonitor: CyberPageMonitor, cacheKey: String): IRepository?
}
