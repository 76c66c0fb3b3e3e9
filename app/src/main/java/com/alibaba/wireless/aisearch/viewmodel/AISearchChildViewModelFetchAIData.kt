/*
 * Function object taking no arguments whose invoke does nothing when called.
 */
package com.alibaba.wireless.aisearch.viewmodel

class AISearchChildViewModelFetchAIData() : () -> Unit {
    override fun invoke() {
    }
}
