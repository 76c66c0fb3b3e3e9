/*
 * Pairs a button label, which has a default, with the action it runs.
 */
package com.alibaba.wireless.newdetailv2.debug

data class DebugButton(val name: String = "错啦", val action: () -> Unit)
