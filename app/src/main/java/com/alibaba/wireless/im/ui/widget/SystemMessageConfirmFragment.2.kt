package com.alibaba.wireless.im.ui.widget

/**
 * File-private, so it does not clash with the same constants in ConfirmFragment.kt.
 */
private const val ARG_PARAM1 = "userId"
private const val ARG_PARAM2 = "param2"
