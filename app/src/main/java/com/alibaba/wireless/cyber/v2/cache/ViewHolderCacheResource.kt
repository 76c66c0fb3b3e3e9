/*
 * Pairs a component with an optional view result so both can be cached together.
 */
package com.alibaba.wireless.cyber.v2.cache

import android.view.View
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.model.Component

data class ViewHolderCacheResource(val component: Component, val viewResult: ViewResult<out View>?) {
}
