/*
 * Pairs a CyberContext with its optional built view result for handoff through ViewCache.
 */
package com.alibaba.wireless.cyber.v2.cache

import android.view.View
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.context.CyberContext

data class ViewCacheResource(val cyberContext: CyberContext, val viewResult: ViewResult<out View>?)
