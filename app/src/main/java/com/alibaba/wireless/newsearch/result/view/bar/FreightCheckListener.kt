/*
 * Forwards the checkbox's checked state to the view model's free-shipping setter on each click.
 */
package com.alibaba.wireless.newsearch.result.view.bar

import android.view.View
import android.widget.CheckBox

/**
 * 运费勾选框点击监听，将勾选状态回传给 ViewModel。
 */
internal class FreightCheckListener(
    private val viewModel: PriceFilterViewModel,
    private val freight: CheckBox,
) : View.OnClickListener {
    /**
     * 勾选变化后立即回传给 ViewModel。
     */
    override fun onClick(v: View) {
        // CheckBox toggles itself before calling its click listener, so this reads the new state.
        viewModel.setFreeShipping(freight.isChecked)
    }
}
