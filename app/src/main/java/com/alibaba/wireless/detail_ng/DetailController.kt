/*
 * Forwards the detail page's lifecycle and data events to an ordered list of BaseModule tasks,
 * keeping shared page state in the DetailContext passed to the constructor. Every method first
 * asks InstrumentAPI whether the companion's surgeon hook handles its key; if so, the call is
 * handed over with this and its arguments, and the method returns without running its own body.
 * onActivityCreated registers an APM page listener, and onActivityDestroyed removes it. The
 * listener and onNetDataFinish each check the other's flag on DetailContext, so the second of the
 * two schedules onPageInteractive once, two seconds later. The create, net-receive and net-finish
 * passes stop early when a module marks the context invalid.
 */
package com.alibaba.wireless.detail_ng

import android.os.SystemClock
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.detail_ng.lifecycle.EmptyDetailLifeCycle
import com.alibaba.wireless.detail_ng.module.BaseModule
import com.alibaba.wireless.detail_ng.performance.PerformanceTokenUtil
import com.alibaba.wireless.detail_ng.performance.PerformanceUtils
import com.alibaba.wireless.detail_ng.utils.DetailLog
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtil
import com.taobao.application.common.Apm
import com.taobao.application.common.IPageListener
import com.taobao.application.common.impl.ApmImpl
import java.util.LinkedList

class DetailController(private val detailContextValue: DetailContext): EmptyDetailLifeCycle() {

    /**
     * The ordered modules every lifecycle callback iterates. getTaskList returns this same mutable
     * list, so modules added through it are the ones run, in insertion order.
     */
    private val taskListValue = LinkedList<BaseModule>()

    fun getDetailContext(): DetailContext {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf(this)) as DetailContext
        }
        return detailContextValue
    }

    /**
     * The unchecked cast to LinkedList<BaseModule> only applies to whatever the hook returns; the
     * normal path returns the field itself, not a copy.
     */
    fun getTaskList(): LinkedList<BaseModule> {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon!!.`surgeon$dispatch`("2", arrayOf(this)) as LinkedList<BaseModule>
        }
        return taskListValue
    }

    /**
     * Uptime in milliseconds taken in onActivityCreated; the page listener subtracts it from the
     * stage timestamp to get the interactive duration.
     */
    private var initTime: Long = 0L

    override fun onNav() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf(this))
            return
        }
        // Runs every module with no validity check, unlike the create and net-data passes.
        taskListValue.forEach {
            it.runInNav()
        }
    }

    override fun onActivityCreated() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf(this))
            return
        }
        initTime = SystemClock.uptimeMillis()
        val tmp = this
        // tmp captures the controller so the nested lambdas can pass it to the hook and call
        // onPageInteractive on it.
        apmPaggeListener = Apm.OnPageListener { pageName, stageId, timestamp ->
            val surgeon1 = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon1, "21")) {
                surgeon1!!.`surgeon$dispatch`("21", arrayOf(tmp, pageName, stageId, timestamp))
                return@OnPageListener
            }
            // Only stage 3 of the page named "DetailActivity" counts; events for other pages or
            // stages are ignored.
            if (pageName == "DetailActivity" && stageId == 3) {
                // For example, if initTime is 1000 and the stage timestamp is 1850, the duration
                // logged and stored under "interactive" is 850.
                val interactiveTime = timestamp - initTime
                DetailLog.loge("DetailController", "可交互耗时：$interactiveTime")
                PerformanceUtils.putDurationPerformanceStageValue(PerformanceTokenUtil.getToken(), "interactive", interactiveTime)
                detailContextValue.isPageInteractive = true
                // Schedules onPageInteractive only if network data has fully arrived and it has
                // not already been scheduled. Setting hasExecuteInteractive first keeps the
                // listener and onNetDataFinish from both posting it.
                if (detailContextValue.isNetDataAllArrived && !detailContextValue.hasExecuteInteractive) {
                    detailContextValue.hasExecuteInteractive = true
                    // The 2000 ms delay is measured from whichever of the two conditions is met
                    // second.
                    Handler_.getInstance().postDelayed({
                        val surgeon2 = `$surgeonFlag`
                        if (InstrumentAPI.support(surgeon2, "20")) {
                            surgeon2!!.`surgeon$dispatch`("20", arrayOf(tmp))
                            return@postDelayed
                        }
                        tmp.onPageInteractive()
                    }, 2000L)
                }
            }
        }
        // The listener is kept in apmPaggeListener so onActivityDestroyed can remove the same
        // instance.
        ApmImpl.instance().addPageListener(apmPaggeListener as IPageListener?)
        // After each module the loop checks isValid; once a module clears it, the remaining
        // modules do not run, and debug builds show a toast.
        for (module in taskListValue) {
            module.runInCreate()
            if (!detailContextValue.isValid) {
                if (Global.isDebug()) {
                    ToastUtil.showToast("Module执行失败，停止后续流程")
                }
                break
            }
        }
    }

    override fun onLocalCacheArrive() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf(this))
            return
        }
        taskListValue.forEach {
            it.runInLocalCacheArrive()
        }
    }

    override fun onNetDataFinish() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf(this))
            return
        }
        // The "parse" timestamp is stored before the modules run, and "parseEnd" and "dispatch"
        // are stored after them, so the gap covers all module work in this pass.
        PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(), "parse", System.currentTimeMillis())
        for (module in taskListValue) {
            module.runInNetDataFinish()
            if (!detailContextValue.isValid) {
                if (Global.isDebug()) {
                    ToastUtil.showToast("Module执行失败，停止后续流程")
                }
                break
            }
        }
        val startTime = PerformanceUtils.getPerformanceContainer(PerformanceTokenUtil.getToken())["parse"]?.toLong()
        PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(), "parseEnd", System.currentTimeMillis())
        PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(), "dispatch", System.currentTimeMillis())
        // The other half of the interactive handshake: if the APM interactive stage was already
        // seen and nothing has been scheduled, onPageInteractive is posted here after 2000 ms.
        if (detailContextValue.isPageInteractive && !detailContextValue.hasExecuteInteractive) {
            detailContextValue.hasExecuteInteractive = true
            val tmp = this
            Handler_.getInstance().postDelayed({
                val surgeon1 = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon1, "22")) {
                    surgeon1!!.`surgeon$dispatch`("22", arrayOf(tmp))
                    return@postDelayed
                }
                tmp.onPageInteractive()
            }, 2000L)
        }
    }

    override fun onNetDataReceive(data: JSONObject) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon!!.`surgeon$dispatch`("7", arrayOf(this, data))
            return
        }
        // Each module gets the same JSONObject, in list order; the pass stops as soon as a module
        // leaves the context invalid.
        for (module in taskListValue) {
            module.runInNetDataReceive(data)
            if (!detailContextValue.isValid) {
                if (Global.isDebug()) {
                    ToastUtil.showToast("Module执行失败，停止后续流程")
                }
                break
            }
        }
    }

    /**
     * Apart from the hook check, nothing runs on start; onActivityStopped behaves the same way.
     */
    override fun onActivityStarted() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon!!.`surgeon$dispatch`("8", arrayOf(this))
            return
        }
    }

    override fun onActivityResumed() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon!!.`surgeon$dispatch`("9", arrayOf(this))
            return
        }
        // isResumed is set before the modules run, so each runInResume already sees the page as
        // resumed; onActivityPaused clears it before runInPause in the same way.
        detailContextValue.isResumed = true
        taskListValue.forEach {
            it.runInResume()
        }
    }

    override fun onActivityStopped() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon!!.`surgeon$dispatch`("11", arrayOf(this))
            return
        }
    }

    override fun onActivityPaused() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon!!.`surgeon$dispatch`("10", arrayOf(this))
            return
        }
        detailContextValue.isResumed = false
        taskListValue.forEach {
            it.runInPause()
        }
    }

    override fun onActivityDestroyed() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon!!.`surgeon$dispatch`("12", arrayOf(this))
            return
        }
        taskListValue.forEach {
            it.runInDestroy()
        }
        // Removes the listener after every module's runInDestroy has run; if onActivityCreated
        // never ran, the value passed is null.
        ApmImpl.instance().removePageListener(apmPaggeListener as IPageListener?)
    }

    override fun onPageInteractive() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon!!.`surgeon$dispatch`("13", arrayOf(this))
            return
        }
        // Skips the refresh entirely if the activity is finishing; if mActivity is null, the
        // comparison with true fails and the modules still run.
        if (detailContextValue.mActivity?.isFinishing == true) {
            return
        }
        // "refreshLayout" and "refreshLayoutEnd" bracket the modules' runInPageInteractive calls.
        PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(), "refreshLayout", System.currentTimeMillis())
        taskListValue.forEach {
            it.runInPageInteractive()
        }
        PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(), "refreshLayoutEnd", System.currentTimeMillis())
    }

    fun onUserStartInteractive() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon!!.`surgeon$dispatch`("14", arrayOf(this))
            return
        }
        taskListValue.forEach {
            it.runInUserBeginInteractive()
        }
    }

    /**
     * The index is passed unchanged to every module; no range check is done here.
     */
    fun onPageScrollToIndex(index: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon!!.`surgeon$dispatch`("15", arrayOf(this, index))
            return
        }
        taskListValue.forEach {
            it.runInScrollToIndex(index)
        }
    }

    /**
     * 详情开始新建时调用，不得耽误太多时间，越快越好
     */
    fun trackPerformanceInitStart() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon!!.`surgeon$dispatch`("16", arrayOf(this))
            return
        }
        val startTime = System.currentTimeMillis()
        // A null activity, a null intent or a missing extra all give 0.
        val startActivityTime = detailContextValue.mActivity?.let {
            it.intent?.getLongExtra("NAV_START_ACTIVITY_TIME", 0L)
        }?: 0L
        // Negative values are not stored, but the default 0 passes this check and is recorded as
        // "startPage".
        if (startActivityTime >= 0) {
            PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(), "startPage", startActivityTime)
        }
        // "containerInit" records the wall-clock time read when this method was entered.
        PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(), "containerInit", startTime)
    }

    /**
     * 详情新建时调用
     */
    fun trackPerformanceInitEnd(constructorCreateTime: Long) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon!!.`surgeon$dispatch`("17", arrayOf(this, constructorCreateTime))
            return
        }
        // Both stages are recorded only when the context holds an activity; otherwise nothing is
        // stored.
        if (detailContextValue.mActivity != null) {
            PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(), "initPage", constructorCreateTime)
            PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(), "containerInitEnd", System.currentTimeMillis())
        }
    }

    override fun refresh() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon!!.`surgeon$dispatch`("18", arrayOf(this))
            return
        }
        // Unlike the create and net-data passes, refresh and refreshWithParams run every module
        // without checking isValid.
        taskListValue.forEach {
            it.runInRefresh()
        }
    }

    override fun refreshWithParams(params: JSONObject) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon!!.`surgeon$dispatch`("19", arrayOf(this, params))
            return
        }
        taskListValue.forEach {
            it.runInRefreshWithParams(params)
        }
    }

    /**
     * Null until onActivityCreated assigns it.
     */
    private var apmPaggeListener: Apm.OnPageListener? = null

    companion object {
        // 热修复分发入口，由 Surgeon 框架按名称注入
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

}
