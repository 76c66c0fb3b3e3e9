/*
 * Handles two navigator menu actions. Share passes realData's "shareModel" object to the
 * component. WangWang opens the stored URL from the wangwang view's context, then records a view
 * track. Each action does nothing when its source value is null.
 */
package com.alibaba.wireless.shop.component.impl

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.shop.component.api.IComponent
import com.alibaba.wireless.shop.ext.MenuClickListener
import com.alibaba.wireless.shop.ext.dataQuery
import com.alibaba.wireless.shop.ext.jsonToMap
import com.taobao.android.nav.Nav

class NavigatorMenuClickListener : MenuClickListener {
    private val realData: JSONObject
    private val component: NavigatorComponent
    private val wangWangUrl: String?
    private val viewHolder: IComponent.ViewHolder
    private val trackInfo: JSONObject

    /**
     * Being internal, the constructor can only be called from this module, and every field is
     * fixed here for the listener's lifetime.
     */
    internal constructor(realData: JSONObject, component: NavigatorComponent, wangWangUrl: String?, viewHolder: IComponent.ViewHolder, trackInfo: JSONObject) {
        this.realData = realData
        this.component = component
        this.wangWangUrl = wangWangUrl
        this.viewHolder = viewHolder
        this.trackInfo = trackInfo
    }

    //分享
    override fun shareClick() {
        val shareModel = realData.dataQuery<JSONObject>("shareModel")
        shareModel?.let {
            component.startShare(it)
        }
    }

    //旺旺
    override fun wpWWClick() {
        wangWangUrl?.let {
            // component.wangwangView must already be set whenever wangWangUrl is non-null, because
            // its context is what starts navigation.
            Nav.from(component.wangwangView!!.context).toUri(it)
            // When trackInfo lacks "wangwang.args", the track is sent with null arguments instead
            // of a map.
            viewHolder.iShopView.viewTrack("/1688.shop.navfotter.wangwang", trackInfo.dataQuery<JSONObject>("wangwang.args")?.let { args -> args.jsonToMap() })
        }
    }
}
