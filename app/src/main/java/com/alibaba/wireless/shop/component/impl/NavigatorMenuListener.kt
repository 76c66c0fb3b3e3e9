/*
 * Reacts to the navigator's menu clicks. shareClick pulls the shareModel object out of shareData
 * and passes it to the component's startShare, doing nothing when either is absent. wpWWClick acts
 * only when navUrl is set: it hands navUrl to Nav, then records a view track with args read from
 * wangwang.args in wangwangData.
 */
package com.alibaba.wireless.shop.component.impl

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.shop.component.api.IComponent
import com.alibaba.wireless.shop.ext.MenuClickListener
import com.alibaba.wireless.shop.ext.toTrackArgs
import com.alibaba.wireless.shop.ext.valueAtPath
import com.taobao.android.nav.Nav

class NavigatorMenuListener(val shareData: JSONObject?, val component: NavigatorComponent, val navUrl: String?, val viewHolder: IComponent.ViewHolder, val wangwangData: JSONObject?):
    MenuClickListener {
    override fun shareClick() {
        shareData
            .valueAtPath<JSONObject>("shareModel")
            ?.let { component.startShare(it) }

    }

    override fun wpWWClick() {
        navUrl?.let {
            // The !! requires the component's wangwangView to be set by the time this click
            // arrives; otherwise it throws.
            Nav(component.wangwangView!!.context)
                .e(it)
            viewHolder.shopView.viewTrack("/1688.shop.navfotter.wangwang", wangwangData.valueAtPath<JSONObject>("wangwang.args")?.toTrackArgs(), false)
        }
    }
}
