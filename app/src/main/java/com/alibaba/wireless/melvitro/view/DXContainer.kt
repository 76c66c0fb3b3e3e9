/*
 * Wraps a DXRootView in a FrameLayout used as a RecyclerView row and keeps the DXChatData last
 * given to setData. When the DinamicSettings tool flag is on, it lays a debug text button over the
 * centre of the row. Tapping that button writes the held data's template, data and param as JSON
 * into a debug cache, then starts a debug activity. Each method first checks InstrumentAPI.support
 * with the shared surgeonFlag, and hands the call to surgeon$dispatch when the handler accepts the
 * key.
 */
package com.alibaba.wireless.melvitro.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.container.cache.ContainerCacheFacade
import com.alibaba.wireless.roc.debug.DinamicSettings
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.melvitro.data.DXChatData
import com.taobao.android.pelrito.DXRootView

class DXContainer(context: Context, dxView: DXRootView): FrameLayout(context) {
    private var dxView: DXRootView

    private var chatData: DXChatData? = null

    init {
        this.dxView = dxView
        // The container's own params are RecyclerView ones, full width and wrapped height, so it
        // fits as a list row. The DX view inside keeps its wrap-content size, aligned to the start
        // edge.
        val lp = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        layoutParams = lp
        val layoutParams = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.START
        dxView.layoutParams = layoutParams
        addView(dxView)
        if (DinamicSettings.isDinamicToolOpen) {
            val tvDebug = TextView(getContext())
            tvDebug.text = "查看数据"
            tvDebug.textSize = 13f
            val gradientDrawable = GradientDrawable()
            gradientDrawable.setColor(Color.parseColor("#A0ff5900"))
            tvDebug.background = gradientDrawable
            tvDebug.setPadding(4, 4, 4, 4)
            tvDebug.setTextColor(Color.WHITE)
            // The handler receives this container and reads chatData only at tap time, so whatever
            // setData stored last is what gets cached.
            tvDebug.setOnClickListener { v -> onDebugClicked(this@DXContainer, v) }
            val lpDebug = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            lpDebug.gravity = Gravity.CENTER
            tvDebug.layoutParams = lpDebug
            addView(tvDebug)

        }
    }

    fun getDXRootView(): DXRootView {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon!!.`surgeon$dispatch`("3", this) as DXRootView
        } else {
            return dxView
        }
    }

    fun getData(): DXChatData? {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon!!.`surgeon$dispatch`("2", this) as DXChatData?
        } else {
            return chatData
        }
    }

    /**
     * Only keeps the reference; nothing is re-rendered here.
     */
    fun setData(chatData: DXChatData) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", this, chatData)
        } else {
            this.chatData = chatData
        }
    } companion object {
    private var surgeonFlag : ISurgeon? =null

    // Caches the item's template, data and chat info and opens the debug page
    private fun onDebugClicked(dxContainer: DXContainer, v: View?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", dxContainer, v)
        } else {
            val cacheFacade = ContainerCacheFacade("DINAMIC_DEBUG_INFO")
            // All three cache writes happen before the activity starts, so the debug page can read
            // them when it opens. With no chatData, each safe call yields null.
            cacheFacade.put("DINAMIC_PROTOCOL", JSON.toJSONString(dxContainer.chatData?.template))
            cacheFacade.put("DINAMIC_DATA", JSON.toJSONString(dxContainer.chatData?.getData()))
            cacheFacade.put("MELVITRO_CHAT_INFO", JSON.toJSONString(dxContainer.chatData?.param))
            val intent = Intent("com.alibaba.android.melvitro.roc.debug.activity")
            intent.putExtra("KEY_TEMPLATE_ID", dxContainer.chatData?.template?.componentType)
            // NEW_TASK is needed because the start goes through the application context, which has
            // no activity task of its own.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Pins the implicit action intent to this app's own package.
            intent.setPackage(AppUtil.getPackageName())
            IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent)
        }
    }

}
}
