/*
 * Callback fired when the auto-scrolling view ends its backward stepping.
 */
package com.alibaba.wireless.home.v10.tab

interface OnScrollStopListener {
    fun onStop()
}
