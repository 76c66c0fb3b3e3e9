/*
 * A DinamicX frame layout that runs a VeloPrefetcher scene config on each touch-down, using the
 * scene name and JSON params set beforehand. Prefetch fires only once a non-empty scene and
 * non-null params are both present. The setters may be called in any order. An empty or null scene
 * disables prefetching.
 */
package com.alibaba.wireless.orderlistV2.dx.wedgetnode.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.alibaba.fastjson.JSONObject
import com.taobao.android.dinamicx.view.DXNativeFrameLayout
import app.velo.prefetch.VeloPrefetcher

/**
 * desc:支持触摸自动预加载的DX组件
 */
class DXPrefetchOnTouchNativeLayout : DXNativeFrameLayout {

    private var mScene: String? = ""
    private var mParams: JSONObject? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    fun setScene(scene: String?) {
        mScene = scene
    }

    fun setParams(params: JSONObject) {
        mParams = params
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN && !mScene.isNullOrEmpty() && mParams != null) {
            VeloPrefetcher.runSceneConfig(mParams!!, mScene!!)
        }
        // The prefetch call never consumes or alters the event, so normal dispatch to children
        // still happens for every action.
        return super.dispatchTouchEvent(ev)
    }

}
