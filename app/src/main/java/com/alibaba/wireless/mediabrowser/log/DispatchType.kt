/*
 * Dispatch kind reported through IMBInterceptor.trackDispatch; each value equals its constant
 * name.
 */
package com.alibaba.wireless.mediabrowser.log

enum class DispatchType(val value: String) {
    DEFAULT("DEFAULT"),
    DIRECT_SELECT("DIRECT_SELECT")
}
