/*
 * Holds a process-wide mutable flag, and hitUnfold just returns its current value.
 */
package com.alibaba.wireless.shop.config

object NavigatorEvoHelper {
    var unFold: Boolean = false

    fun hitUnfold() = unFold
}
