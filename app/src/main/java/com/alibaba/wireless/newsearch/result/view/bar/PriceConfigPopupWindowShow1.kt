/*
 * Supplies a dialog callback that ignores its BottomSheetDialog argument, including null.
 */
package com.alibaba.wireless.newsearch.result.view.bar

import com.google.android.material.bottomsheet.BottomSheetDialog

object PriceConfigPopupWindowShow1 : (BottomSheetDialog?) -> Unit {
    override fun invoke(dialog: BottomSheetDialog?) {
        // Intentionally does nothing.
    }
}
