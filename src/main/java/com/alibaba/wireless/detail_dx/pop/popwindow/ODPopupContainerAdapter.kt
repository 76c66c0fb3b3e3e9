/*
 * Chooses the popup container from the type carried in the uri. "OD_H5" gives a plain
 * ODH5PopupContainer and OD_PRE_RENDER_H5 gives the pre-render container. Every other or missing
 * type goes to the base adapter, and a null activity yields no container.
 */
package com.alibaba.wireless.detail_dx.pop.popwindow

import android.app.Activity
import android.net.Uri

import com.alibaba.wireless.cybertron.dialog.PopupContainer
import com.alibaba.wireless.popwindow.adapter.PopWindowContainerAdapter

class ODPopupContainerAdapter : PopWindowContainerAdapter() {

    override fun onCreateCustomContainer(context: Activity?, type: String?, uri: Uri?): PopupContainer? {
        if (context == null) {
            return null
        }
        // The type is upper-cased before matching, so a lowercase od_pre_render_h5 in the uri also
        // selects the pre-render container.
        var container: PopupContainer? = null
        // The container type is taken from the uri, not from the type argument
        when (getType(uri)?.uppercase()) {
            "OD_H5" -> {
                container = ODH5PopupContainer(context, mCTPopupWindow, uri?.toString())
            }
            ODH5PreRenderContainer.TYPE -> {
                container = ODH5PreRenderContainer(context, mCTPopupWindow, uri?.toString())
            }
            else -> {
                container = super.onCreateCustomContainer(context, type, uri)
            }
        }
        return container
    }
}
