/*
 * When the region popup closes, rotates the arrow icon back to 0 degrees over 200 ms. It also
 * clears the shared popup reference, so code holding the same Ref sees no open popup.
 */
package com.alibaba.wireless.newsearch.result.view.bar

import android.widget.PopupWindow
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import kotlin.jvm.internal.Ref

internal class RegionPopupDismissListener(
    private val regionArrow: AlibabaImageView,
    private val regionPopup: Ref.ObjectRef<PopupWindow?>,
) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        regionArrow.animate().rotation(0f).setDuration(200).start()
        regionPopup.element = null
    }
}
