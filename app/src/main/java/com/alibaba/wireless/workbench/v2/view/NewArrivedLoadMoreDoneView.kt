/*
 * Shows the footer at the end of a list, with text chosen by the last DoneEvent received. The view
 * registers with the default EventBus when it is created and unregisters in onDestroy. Because the
 * subscription is sticky, the most recent DoneEvent already posted is delivered as soon as it
 * registers. updateText only stores the chosen text; nothing changes on screen until onUpdate
 * applies it, either hiding the view or setting the text and showing it.
 */
package com.alibaba.wireless.workbench.v2.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.renderer.INativeComponent
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import app.event2.DoneEvent
import logging.AppLog

/**
 * 显示已经到底了
 */
class NewArrivedLoadMoreDoneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), INativeComponent {

    /**
     * Empty until a DoneEvent arrives; the value "notShow" is a marker that hides the view rather
     * than text to display.
     */
    private var text = ""
    /**
     * Null when the inflated layout has no TextView with that id, in which case onUpdate only
     * toggles visibility.
     */
    private var tvExpandToLoadMore: TextView? = null

    init {
        // The check keeps the same object from being registered twice with the bus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        LayoutInflater.from(context).inflate(R.layout.layout_new_arrived_load_more_done, this, true)

        tvExpandToLoadMore = findViewById<View>(R.id.tv_expand_to_load_more) as? TextView
    }

    override fun onDestroy(context: Context) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1",
                arrayOf(
                    this,
                    context
                )
            )
            return
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onUpdate(context: Context, itemModel: ItemModel) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2",
                arrayOf(
                    this,
                    context,
                    itemModel
                )
            )
            return
        }

        AppLog.logDebug("LoadMoreDoneView", "onUpdate: $text")
        if ("notShow" == text) {
            visibility = GONE
        } else {
            // With no event yet, text stays empty, so the layout's own text is kept and the view
            // is still made visible.
            if (text.isNotEmpty()) {
                tvExpandToLoadMore?.text = text
            }
            visibility = VISIBLE
        }
    }

    /**
     * 根据事件的 position 展示不同的文案
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    fun updateText(event: DoneEvent) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3",
                arrayOf(
                    this,
                    event
                )
            )
            return
        }

        // Position 0 selects the hide marker, 999 selects one fixed text, and any other position
        // picks one of two texts by isLastIndex; for example, position 3 that is not the last
        // index gets the longer text.
        if (event.position == 0) {
            text = "notShow"
        } else if (event.position == 999) {
            text = "-到底了-"
        } else {
            if (event.isLastIndex()) {
                text = "到底啦"
            } else {
                text = "到底啦，上拉浏览下一个店铺新品"
            }
        }
    }

    companion object {
        @JvmStatic
        private var surgeonFlag: ISurgeon? = null
    }
}
