/*
 * State codes that onUpdate compares against the item data's "state".
 */
@file:JvmName("ExpandMoreOrderViewKt")

package com.alibaba.wireless.buyerorder.widget

const val SHOW = 1
const val HIDE = 2
const val LOADING = 3
