/*
 * Top-level log tag and two animation timing constants for this widget.
 */
package com.alibaba.wireless.newdetail.widget.hotwords

const val TAG = "HotWordsSearchBarView"

const val ANIM_PERIOD = 3500L

const val ANIM_DURATION = 500L
