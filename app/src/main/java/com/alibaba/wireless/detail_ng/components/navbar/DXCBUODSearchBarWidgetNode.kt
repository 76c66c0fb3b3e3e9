/*
 * Provides a PelriTo widget node that, when its view is created, picks one of two search navigator
 * views based on the nav-icon component data of the current detail page. onCreateView finds the
 * hosting Activity and takes its DetailPageState when that Activity is a DetailContextProvider. It
 * then asks isUpgradeSearchBox which bar to build, and records the new view's generated id on the
 * page state. Each override first checks its companion ISurgeon flag, and if that flag supports
 * the method's key, hands the call to it instead of running the body. The nested Builder creates
 * fresh nodes the same way.
 */
package com.alibaba.wireless.detail_ng.components.navbar

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import app.detail4.DetailPageState
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.widget.title.ODSearchNavigator24V2
import com.alibaba.wireless.widget.title.ODSearchNavigator26V1
import com.taobao.android.pelrito.widget.DXWidgetNode
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode

class DXCBUODSearchBarWidgetNode : DXWidgetNode() {
    /**
     * Reads searchBoxStyle from the ODNavIcon.NAME component data, using the nested "data" object
     * when present and the top level only when it is absent. For example
     * {"data":{"searchBoxStyle":"upgrade"}} gives true, but {"data":{},"searchBoxStyle":"upgrade"}
     * gives false because the nested object wins even without the key. A null page state or
     * missing component yields false.
     */
    private fun isUpgradeSearchBox(pageState: DetailPageState?): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            return surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, pageState)) as Boolean
        }
        // 缺省值
        if (pageState == null) return false
        val navItem: JSONObject? = pageState.getComponentData(ODNavIcon.NAME);
        if (navItem == null) return false
        val data = navItem.getJSONObject("data")
        val value: String?
        if (data == null) {
            value = navItem.getString("searchBoxStyle")
        } else {
            value = data.getString("searchBoxStyle")
        }
        return value == "upgrade"
    }

    /**
     * Returns a new, unconfigured node rather than a copy of this one; data is only passed on to
     * the surgeon dispatch.
     */
    override fun build(data: Any?): DXWidgetNode? {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, data)) as DXWidgetNode?
        }
        return DXCBUODSearchBarWidgetNode()
    }

    /**
     * Like onMeasure and onRenderView, this adds nothing beyond the surgeon check, and the base
     * class otherwise does the work.
     */
    override fun onBindEvent(context: Context?, view: View?, i: Long) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, context, view, java.lang.Long.valueOf(i)))
            return
        }
        super.onBindEvent(context, view, i)
    }

    override fun onCreateView(context: Context): View? {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            return surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, context)) as View?
        }
        // PelriTo may hand over a ContextWrapper, so one level of baseContext is unwrapped;
        // deeper wrapping yields null and falls back to the default bar.
        var activity: Activity? =
            when {
                context is Activity -> context
                context is ContextWrapper && context.baseContext is Activity -> context.getBaseContext() as Activity
                else -> null
            }

        // With no DetailContextProvider host, pageState stays null, so isUpgradeSearchBox returns
        // false and ODSearchNavigator24V2 is built.
        var pageState: DetailPageState? = null
        if (activity is DetailContextProvider) {
            pageState = activity.getDetailContext()
        }
        var view = if (isUpgradeSearchBox(pageState)) {
            ODSearchNavigator26V1(context)
        } else {
            ODSearchNavigator24V2(context)
        }
        // A new id is generated for every created view, so each call overwrites the value stored
        // through setSelectedIndex.
        val viewID = View.generateViewId()
        view.setId(viewID)
        if (pageState != null) {
            pageState.setSelectedIndex(viewID)
        }
        return view
    }

    override fun onMeasure(i: Int, i2: Int) {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "6",
                arrayOf<Any?>(this, java.lang.Integer.valueOf(i), java.lang.Integer.valueOf(i2))
            )
            return
        }
        super.onMeasure(i, i2)
    }

    override fun onRenderView(context: Context?, view: View?) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, context, view))
            return
        }
        super.onRenderView(context, view)
    }

    /**
     * Factory for this node whose build returns a new DXCBUODSearchBarWidgetNode, unless its own
     * companion surgeon flag, separate from the outer class's flag, supports key "1".
     */
    class Builder : IDXBuilderWidgetNode {
        override fun build(data: Any?): DXWidgetNode? {
            if (InstrumentAPI.support(com.alibaba.wireless.detail_ng.components.navbar.DXCBUODSearchBarWidgetNode.Builder.surgeonFlag, "1")) {
                return com.alibaba.wireless.detail_ng.components.navbar.DXCBUODSearchBarWidgetNode.Builder.surgeonFlag!!.`surgeon$dispatch`(
                    "1",
                    arrayOf<Any?>(this, data)
                ) as DXWidgetNode?
            }
            return DXCBUODSearchBarWidgetNode()
        }

        companion object {
            @Transient
            private var surgeonFlag: ISurgeon? =
                null
        }
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? =
            null
        const val DXCBUODSEARCHBAR_CBUODSEARCHBAR = 1044152192220622054L
    }
}
