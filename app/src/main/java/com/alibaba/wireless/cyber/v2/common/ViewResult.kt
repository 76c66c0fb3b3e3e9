/*
 * Pairs a possibly null view with the state that says how it was obtained; both can be reassigned.
 */
package com.alibaba.wireless.cyber.v2.common

data class ViewResult<V>(
    var view: V?,
    var state: ViewResultState
)
