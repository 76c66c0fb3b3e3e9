/*
 * Names three loading states: idle, in progress and failed.
 */
package com.alibaba.wireless.newdetailv3.repo

enum class NDLoadingState {
    IDLE, LOADING, FAIL
}
