/*
 * Lets a bottom view be told which child receives nested scrolling.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view

import android.view.View

interface IBottomView {

    fun setPreferredNestedScrollChild(view: View?)

}
