/*
 * A view holder that also keeps the Component it shows, which stays null until assigned.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.adapter

import android.view.View
import com.alibaba.wireless.cyber.v2.model.Component

internal class HeaderItemViewHolder(view: View) : QViewHolder(view) {
    var component: Component? = null
}
