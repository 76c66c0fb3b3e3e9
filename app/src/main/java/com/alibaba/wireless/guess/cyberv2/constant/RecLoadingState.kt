/*
 * States that a recommendation list's loading can be in.
 */
package com.alibaba.wireless.guess.cyberv2.constant

enum class RecLoadingState {
    DONE, LOADING, NO_MORE_DATA, ERROR
}
