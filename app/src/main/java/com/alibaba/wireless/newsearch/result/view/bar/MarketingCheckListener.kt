/*
 * On every click, the marketing checkbox's current checked state is copied into the view model's
 * guaranteed flag.
 */
package com.alibaba.wireless.newsearch.result.view.bar

import android.view.View
import android.widget.CheckBox

internal class MarketingCheckListener(
    private val viewModel: PriceFilterViewModel,
    private val marketing: CheckBox
) : View.OnClickListener {
    override fun onClick(view: View?) {
        viewModel.setGuaranteed(marketing.isChecked)
    }
}
