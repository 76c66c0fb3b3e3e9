/*
 * Routes a click by integer action id. Id 0 calls BSRViewCreator's delete-offer callback, id 1
 * dispatches a header click for a CentralControlDo, and id 2 dismisses a PopupWindow.
 */
package com.alibaba.wireless.guess.pelrito.view

import android.view.View
import android.widget.PopupWindow
import com.alibaba.wireless.home.component.centralcontrol.model.CentralControlDo
import com.alibaba.wireless.home.component.centralcontrol.order.NewOfferContainer

// Shared click listener; actionId selects which kind of target handles the click.
internal class ClickActionListener(private val actionId: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        // The target is cast to the type its id expects, and a mismatch throws ClassCastException;
        // any other id does nothing.
        when (actionId) {
            0 -> (target as BSRViewCreator).callback.onDelOfferClick()
            1 -> {
                NewOfferContainer.dispatchHeaderClick(target as CentralControlDo, view)
            }
            2 -> {
                val popupWindow = target as PopupWindow
                popupWindow.dismiss()
            }
        }
    }
}
