package com.alibaba.wireless.cyber.di

import android.content.Context
import com.alibaba.wireless.cyber.log.CyberLoadMonitor
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.cyber.view.CyberContainerLayout

/**
 * Factory for the container view and data repository; implementations may return null.
 */
interface IConfig {
    fun getCyberContainer(context: Context): CyberContainerLayout?
    fun getRepository(pageModel: PageModel, cyberLoadMonitor: CyberLoadMonitor, cacheKey: String): IRepository?
}
