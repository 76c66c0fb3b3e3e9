package com.alibaba.wireless.im.ui.widget

/**
 * Private to this file, so the same names in other files of this package do not clash.
 */
private const val ARG_PARAM1 = "userId"
private const val ARG_PARAM2 = "param2"
