/*
 * Writes one debug log line for each callback of six Cyber lifecycle interfaces: pipeline, load,
 * view, DX render, native render and performance. Each callback first asks needLog; only if it is
 * true does the callback build a message and pass it to CyberLog.d, so nothing is formatted when
 * logging is off. Every message starts with cyberContext.bizKey and the interface tag, then the
 * event name and the ids, sizes, times or results of that event. The only state is the
 * CyberContext given to the constructor, which is read at each call and never changed. When and in
 * which order callbacks run is decided by the code that calls them.
 */
package com.alibaba.wireless.cyber.v2.common

import android.view.View

import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.config.CyberConfigCenter
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.ICyberDXRenderLifecycle
import com.alibaba.wireless.cyber.v2.lifecycle.ICyberLoadLifecycle
import com.alibaba.wireless.cyber.v2.lifecycle.ICyberNativeRenderLifecycle
import com.alibaba.wireless.cyber.v2.lifecycle.ICyberPerformanceLifecycle
import com.alibaba.wireless.cyber.v2.lifecycle.ICyberPipelineLifecycle
import com.alibaba.wireless.cyber.v2.lifecycle.ICyberViewLifecycle
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template
import com.taobao.android.dinamicx.DXError
import com.taobao.android.dinamicx.DXPerformInfo
import com.taobao.android.dinamicx.template.download.DXTemplateItem

import logging.GlobalFlags

/**
 * 默认提供的一个输出日志的监控Lifecycle，为了使用方便，通过Cyber的Switch统一管理输出，开发阶段可以打开，正式上线时就需要关闭。
 */
class LogCyberLifecycle(private val cyberContext: CyberContext) :
    ICyberPipelineLifecycle,
    ICyberLoadLifecycle,
    ICyberViewLifecycle,
    ICyberDXRenderLifecycle,
    ICyberNativeRenderLifecycle,
    ICyberPerformanceLifecycle {

    /**
     * The three switches are ORed with short-circuit, so isDebugOpen and the config-center lookup
     * for cyberContext.biz run only when GlobalFlags.isDebuggable() is false. They are checked
     * again on every callback and the result is not cached, so turning a switch on or off takes
     * effect at the next event. The parameter hides the property of the same name, but every
     * caller in the class passes the property, so both are the same object.
     */
    private fun needLog(cyberContext: CyberContext): Boolean {
        return GlobalFlags.isDebuggable() || isDebugOpen() || CyberConfigCenter.isDebugLogEnable(cyberContext.biz)
    }

    /**
     * Returns a fixed string each time; any code that tells lifecycles apart by name sees this
     * value.
     */
    override val name: String get() {
        return "LogCyberLifecycle"
    }

    /**
     * The type comes from protocol.structure looked up by id; if the protocol or structure is null
     * or the id is missing, the chain yields null and StringBuilder writes the text "null". For
     * example, bizKey "home" and an unknown id "c1" give "home ICyberPipelineLifecycle startBuild
     * c1 type=null".
     */
    override fun startBuild(id: String) {
        if (needLog(cyberContext)) {
            val msg = StringBuilder()
            msg.append(cyberContext.bizKey).append(" ICyberPipelineLifecycle startBuild ").append(id).append(" type=")
                .append(cyberContext.protocol?.structure?.get(id)?.type)
            CyberLog.d(msg.toString())
        }
    }

    /**
     * Uses the same type lookup as startBuild and adds the timing and outcome. A Float is appended
     * in decimal form, so consumeTime 12.5f and isSucceed false end in "consumeTime=12.5
     * isSucceed=false".
     */
    override fun finishBuild(id: String, consumeTime: Float, isSucceed: Boolean) {
        if (needLog(cyberContext)) {
            val msg = StringBuilder()
            msg.append(cyberContext.bizKey).append(" ICyberPipelineLifecycle finishBuild ").append(id).append(" type=")
                .append(cyberContext.protocol?.structure?.get(id)?.type)
                .append(" consumeTime=").append(consumeTime).append(" isSucceed=").append(isSucceed)
            CyberLog.d(msg.toString())
        }
    }

    /**
     * Same format as startBuild, with the parse event name, so a matching finishParse line can be
     * found by the same id.
     */
    override fun startParse(id: String) {
        if (needLog(cyberContext)) {
            val msg = StringBuilder()
            msg.append(cyberContext.bizKey).append(" ICyberPipelineLifecycle startParse ").append(id).append(" type=")
                .append(cyberContext.protocol?.structure?.get(id)?.type)
            CyberLog.d(msg.toString())
        }
    }

    /**
     * Logs timing and outcome for the parse of one id; the type again comes from
     * protocol.structure and is "null" when not found.
     */
    override fun finishParse(id: String, consumeTime: Float, isSucceed: Boolean) {
        if (needLog(cyberContext)) {
            val msg = StringBuilder()
            msg.append(cyberContext.bizKey).append(" ICyberPipelineLifecycle finishParse ").append(id).append(" type=")
                .append(cyberContext.protocol?.structure?.get(id)?.type)
                .append(" consumeTime=").append(consumeTime).append(" isSucceed=").append(isSucceed)
            CyberLog.d(msg.toString())
        }
    }

    /**
     * Unlike the build and parse callbacks, the type printed here is the componentName argument
     * itself; protocol.structure is not consulted.
     */
    override fun onParseComponentUnavailable(id: String, componentName: String) {
        if (needLog(cyberContext)) {
            val msg = StringBuilder()
            msg.append(cyberContext.bizKey).append(" ICyberPipelineLifecycle onParseComponentUnavailable ").append(id).append(" type=").append(componentName)
            CyberLog.d(msg.toString())
        }
    }

    /**
     * The type is looked up from protocol.structure by id, as in startBuild.
     */
    override fun findViewNotFound(id: String, functionName: String) {
        if (needLog(cyberContext)) {
            val msg = StringBuilder()
            msg.append(cyberContext.bizKey).append(" ICyberPipelineLifecycle findViewNotFound ").append(id).append(" type=")
                .append(cyberContext.protocol?.structure?.get(id)?.type)
                .append(" componentName=").append(functionName).append(" functionName=").append(functionName)
            CyberLog.d(msg.toString())
        }
    }

    /**
     * Marks the start of rendering one id; pairs with finishRender through the same id.
     */
    override fun startRender(id: String) {
        if (needLog(cyberContext)) {
            val msg = StringBuilder()
            msg.append(cyberContext.bizKey).append(" ICyberPipelineLifecycle startRender ").append(id).append(" type=")
                .append(cyberContext.protocol?.structure?.get(id)?.type)
            CyberLog.d(msg.toString())
        }
    }

    /**
     * Same format as finishBuild; the consumeTime unit is whatever the caller passes and is
     * printed unchanged.
     */
    override fun finishRender(id: String, consumeTime: Float, isSucceed: Boolean) {
        if (needLog(cyberContext)) {
            val msg = StringBuilder()
            msg.append(cyberContext.bizKey).append(" ICyberPipelineLifecycle finishRender ").append(id).append(" type=")
                .append(cyberContext.protocol?.structure?.get(id)?.type)
                .append(" consumeTime=").append(consumeTime).append(" isSucceed=").append(isSucceed)
            CyberLog.d(msg.toString())
        }
    }

    /**
     * Marks the start of an update for one id, with the type taken from protocol.structure.
     */
    override fun startUpdate(id: String) {
        if (needLog(cyberContext)) {
            val msg = StringBuilder()
            msg.append(cyberContext.bizKey).append(" ICyberPipelineLifecycle startUpdate ").append(id).append(" type=")
                .append(cyberContext.protocol?.structure?.get(id)?.type)
            CyberLog.d(msg.toString())
        }
    }

    /**
     * Adds consumeTime and isSucceed to the update line, in the same order as the other finish
     * callbacks.
     */
    override fun finishUpdate(id: String, consumeTime: Float, isSucceed: Boolean) {
        if (needLog(cyberContext)) {
            val msg = StringBuilder()
            msg.append(cyberContext.bizKey).append(" ICyberPipelineLifecycle finishUpdate ").append(id).append(" type=")
                .append(cyberContext.protocol?.structure?.get(id)?.type)
                .append(" consumeTime=").append(consumeTime).append(" isSucceed=").append(isSucceed)
            CyberLog.d(msg.toString())
        }
    }

    /**
     * Single-component form; the type is the passed componentName, not a structure lookup.
     */
    override fun startUpdateData(id: String, componentName: String) {
        if (needLog(cyberContext)) {
            val msg = StringBuilder()
            msg.append(cyberContext.bizKey).append(" ICyberPipelineLifecycle startUpdateData ").append(id).append(" type=").append(componentName)
            CyberLog.d(msg.toString())
        }
    }

    /**
     * Single-component finish; componentName is printed as given, followed by time and outcome.
     */
    override fun finishUpdateData(id: String, componentName: String, consumeTime: Float, isSucceed: Boolean) {
        if (needLog(cyberContext)) {
            val msg = StringBuilder()
            msg.append(cyberContext.bizKey).append(" ICyberPipelineLifecycle finishUpdateData ").append(id).append(" type=").append(componentName)
                .append(" consumeTime=").append(consumeTime).append(" isSucceed=").append(isSucceed)
            CyberLog.d(msg.toString())
        }
    }

    /**
     * This overload shares its method name with the single-component startUpdateData, so the
     * message uses the label startBatchUpdateData to tell them apart in the log. joinToString(",")
     * joins names with a comma and no spaces: ["a","b"] becomes "a,b", and an empty list gives an
     * empty string after "types=".
     */
    override fun startUpdateData(id: String, componentNames: List<String>, count: Int) {
        if (needLog(cyberContext)) {
            val msg = StringBuilder()
            msg.append(cyberContext.bizKey).append(" ICyberPipelineLifecycle startBatchUpdateData ").append(id).append(" types=")
                .append(componentNames.joinToString(",")).append(" count=").append(count)
            CyberLog.d(msg.toString())
        }
    }

    /**
     * Batch finish, labelled finishBatchUpdateData; the list is joined the same way as in the
     * batch start, but no count is printed here.
     */
    override fun finishUpdateData(id: String, componentNames: List<String>, consumeTime: Float, isSucceed: Boolean) {
        if (needLog(cyberContext)) {
            val msg = StringBuilder()
            msg.append(cyberContext.bizKey).append(" ICyberPipelineLifecycle finishBatchUpdateData ").append(id).append(" types=")
                .append(componentNames.joinToString(",")).append(" consumeTime=").append(consumeTime).append(" isSucceed=").append(isSucceed)
            CyberLog.d(msg.toString())
        }
    }

    /**
     * position and count are printed as received, with no range check, so negative or
     * out-of-bounds values show in the log exactly as passed.
     */
    override fun startInsert(id: String, componentName: String, position: Int, count: Int) {
        if (needLog(cyberContext)) {
            val msg = StringBuilder()
            msg.append(cyberContext.bizKey).append(" ICyberPipelineLifecycle startInsert ").append(id).append(" type=").append(componentName)
                .append(" position=").append(position).append(" count=").append(count)
            CyberLog.d(msg.toString())
        }
    }

    /**
     * Finish of an insert; position and count are not repeated, so pair this line with startInsert
     * by id and type.
     */
    override fun finishInsert(id: String, componentName: String, consumeTime: Float, isSucceed: Boolean) {
        if (needLog(cyberContext)) {
            val msg = StringBuilder()
            msg.append(cyberContext.bizKey).append(" ICyberPipelineLifecycle finishInsert ").append(id).append(" type=").append(componentName)
                .append(" consumeTime=").append(consumeTime).append(" isSucceed=").append(isSucceed)
            CyberLog.d(msg.toString())
        }
    }

    /**
     * Same layout as startInsert, with the remove label; values are not checked.
     */
    override fun startRemove(id: String, componentName: String, position: Int, count: Int) {
        if (needLog(cyberContext)) {
            val msg = StringBuilder()
            msg.append(cyberContext.bizKey).append(" ICyberPipelineLifecycle startRemove ").append(id).append(" type=").append(componentName)
                .append(" position=").append(position).append(" count=").append(count)
            CyberLog.d(msg.toString())
        }
    }

    /**
     * Finish of a single remove, printing componentName, time and outcome.
     */
    override fun finishRemove(id: String, componentName: String, consumeTime: Float, isSucceed: Boolean) {
        if (needLog(cyberContext)) {
            val msg = StringBuilder()
            msg.append(cyberContext.bizKey).append(" ICyberPipelineLifecycle finishRemove ").append(id).append(" type=").append(componentName)
                .append(" consumeTime=").append(consumeTime).append(" isSucceed=").append(isSucceed)
            CyberLog.d(msg.toString())
        }
    }

    /**
     * Batch overload of startRemove, labelled startBatchRemove so it can be told apart from the
     * single form; names are comma-joined.
     */
    override fun startRemove(id: String, componentNames: List<String>, count: Int) {
        if (needLog(cyberContext)) {
            val msg = StringBuilder()
            msg.append(cyberContext.bizKey).append(" ICyberPipelineLifecycle startBatchRemove ").append(id).append(" types=")
                .append(componentNames.joinToString(",")).append(" count=").append(count)
            CyberLog.d(msg.toString())
        }
    }

    /**
     * Batch finish, labelled finishBatchRemove; an empty name list leaves "types=" followed by
     * nothing.
     */
    override fun finishRemove(id: String, componentNames: List<String>, consumeTime: Float, isSucceed: Boolean) {
        if (needLog(cyberContext)) {
            val msg = StringBuilder()
            msg.append(cyberContext.bizKey).append(" ICyberPipelineLifecycle finishBatchRemove ").append(id).append(" types=")
                .append(componentNames.joinToString(",")).append(" consumeTime=").append(consumeTime).append(" isSucceed=").append(isSucceed)
            CyberLog.d(msg.toString())
        }
    }

    /**
     * Logs the component type and how many items are being added.
     */
    override fun startAddMore(id: String, componentName: String, count: Int) {
        if (needLog(cyberContext)) {
            val msg = StringBuilder()
            msg.append(cyberContext.bizKey).append(" ICyberPipelineLifecycle startAddMore ").append(id).append(" type=").append(componentName)
                .append(" count=").append(count)
            CyberLog.d(msg.toString())
        }
    }

    /**
     * Finish of add-more, with time and outcome.
     */
    override fun finishAddMore(id: String, componentName: String, consumeTime: Float, isSucceed: Boolean) {
        if (needLog(cyberContext)) {
            val msg = StringBuilder()
            msg.append(cyberContext.bizKey).append(" ICyberPipelineLifecycle finishAddMore ").append(id).append(" type=").append(componentName)
                .append(" consumeTime=").append(consumeTime).append(" isSucceed=").append(isSucceed)
            CyberLog.d(msg.toString())
        }
    }

    // 页面加载生命周期

    override fun onLoadHitViewCache() {
        // The load callbacks have no arguments except a component, so each writes a fixed label
        // after bizKey, built with a string template instead of a StringBuilder.
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberLoadLifecycle onLoadHitViewCache")
        }
    }

    /**
     * Logged when a load finds no protocol cache.
     */
    override fun onLoadNoProtocolCache() {
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberLoadLifecycle onLoadNoProtocolCache")
        }
    }

    /**
     * Logged when a load finds a protocol cache.
     */
    override fun onLoadHitProtocolCache() {
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberLoadLifecycle onLoadHitProtocolCache")
        }
    }

    /**
     * The label written is onLoadRequest, not the method name, so a log search for this event must
     * use that word.
     */
    override fun onLoadProtocolStarted() {
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberLoadLifecycle onLoadRequest")
        }
    }

    /**
     * The label written is onLoadRequestSucceed.
     */
    override fun onLoadProtocolSucceed() {
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberLoadLifecycle onLoadRequestSucceed")
        }
    }

    /**
     * The label written is onLoadRequestFailed.
     */
    override fun onLoadProtocolFailed() {
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberLoadLifecycle onLoadRequestFailed")
        }
    }

    /**
     * component is non-null, and its template key is read with no null check; the key identifies
     * the component in the line.
     */
    override fun onLoadComponentStarted(component: Component) {
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberLoadLifecycle onLoadComponentStarted component ${component.template.key}")
        }
    }

    /**
     * Same format as onLoadComponentStarted, with the success label.
     */
    override fun onLoadComponentSucceed(component: Component) {
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberLoadLifecycle onLoadComponentSucceed component ${component.template.key}")
        }
    }

    /**
     * Same format as onLoadComponentStarted, with the failure label.
     */
    override fun onLoadComponentFailed(component: Component) {
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberLoadLifecycle onLoadComponentFailed component ${component.template.key}")
        }
    }

    /**
     * Fixed label marking the start of pre-rendering the protocol.
     */
    override fun onPreRenderProtocolStarted() {
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberLoadLifecycle onPreRenderProtocolStarted")
        }
    }

    /**
     * Fixed label for the case where pre-rendering finds no protocol.
     */
    override fun onPreRenderNoProtocol() {
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberLoadLifecycle onPreRenderNoProtocol")
        }
    }

    /**
     * Fixed label marking the end of protocol pre-rendering.
     */
    override fun onPreRenderProtocolFinished() {
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberLoadLifecycle onPreRenderProtocolFinished")
        }
    }

    /**
     * Prints the template key of the component being pre-rendered.
     */
    override fun onPreRenderComponentStarted(component: Component) {
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberLoadLifecycle onPreRenderComponentStarted component ${component.template.key}")
        }
    }

    /**
     * Prints the template key of the component whose pre-rendering ended.
     */
    override fun onPreRenderComponentFinished(component: Component) {
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberLoadLifecycle onPreRenderComponentFinished component ${component.template.key}")
        }
    }

    // 视图的渲染生命周期

    override fun onRenderRootView() {
        // The tag written is ICyberLoadLifecycle, as for the other root-view and refresh callbacks
        // in this group.
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberLoadLifecycle onRenderRootView")
        }
    }

    override fun onRenderProtocol(renderState: ViewResultState?) {
        // renderState is nullable; a null prints as "status: null", otherwise its toString is
        // used.
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberLoadLifecycle onRenderProtocol status: $renderState")
        }
    }

    override fun onRefresh() {
        // Fixed label for a refresh.
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberLoadLifecycle onRefresh")
        }
    }

    override fun onLoadMore(page: Int) {
        // The page number is printed as given, for example "onLoadMore page 2".
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberLoadLifecycle onLoadMore page $page")
        }
    }

    // 组件视图的生命周期

    override fun onUpdateComponentDataStarted(component: Component) {
        // Prints the template key of the component whose data update begins.
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberViewLifecycle onUpdateComponentDataStarted component ${component.template.key}")
        }
    }

    override fun onUpdateComponentDataFinished(component: Component) {
        // Prints the template key of the component whose data update ended.
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberViewLifecycle onUpdateComponentDataFinished component ${component.template.key}")
        }
    }

    override fun onItemViewCreated(id: String, type: String?, renderState: ViewResultState?) {
        // renderState is accepted but not written; a null type prints as "null".
        if (needLog(cyberContext)) {
            val msg = StringBuilder()
            msg.append(cyberContext.bizKey).append(" ICyberViewLifecycle ").append(id).append(" onItemViewCreated type itemNode ").append(type)
            CyberLog.d(msg.toString())
        }
    }

    override fun onItemViewBind(id: String, itemView: View, itemNode: Any, position: Int) {
        if (needLog(cyberContext)) {
            // Only two node kinds are logged: a Component prints its template key and a String
            // prints itself. Any other kind of node matches neither branch, so nothing is written
            // even when needLog is true.
            when (itemNode) {
                is Component -> {
                    val msg = StringBuilder()
                    msg.append(cyberContext.bizKey).append(" ICyberViewLifecycle ").append(id).append(" onItemViewBind type itemNode ").append(itemNode.template.key).append(" at ").append(position)
                    CyberLog.d(msg.toString())
                }
                is String -> {
                    val msg = StringBuilder()
                    msg.append(cyberContext.bizKey).append(" ICyberViewLifecycle ").append(id).append(" onItemViewBind type itemNode ").append(itemNode).append(" at ").append(position)
                    CyberLog.d(msg.toString())
                }
            }
        }
    }

    /**
     * 组件被添加到RecyclerView
     */
    override fun onItemViewAttachedToWindow(id: String, itemView: View, itemNode: Any?, position: Int) {
        if (needLog(cyberContext)) {
            // itemNode is nullable here; null matches neither branch and produces no line, and a
            // node of any other type is skipped the same way.
            when (itemNode) {
                is Component -> {
                    val msg = StringBuilder()
                    msg.append(cyberContext.bizKey).append(" ICyberViewLifecycle ").append(id).append(" onItemViewAttachedToWindow type itemNode ").append(itemNode.template.key).append(" at ").append(position)
                    CyberLog.d(msg.toString())
                }
                is String -> {
                    val msg = StringBuilder()
                    msg.append(cyberContext.bizKey).append(" ICyberViewLifecycle ").append(id).append(" onItemViewAttachedToWindow type itemNode ").append(itemNode).append(" at ").append(position)
                    CyberLog.d(msg.toString())
                }
            }
        }
    }

    /**
     * 组件从RecyclerView移除
     */
    override fun onItemViewDetachedFromWindow(id: String, itemView: View, itemNode: Any?, position: Int) {
        if (needLog(cyberContext)) {
            // Same branching as the attach callback: Component and String nodes are logged, while
            // null and other types produce nothing.
            when (itemNode) {
                is Component -> {
                    val msg = StringBuilder()
                    msg.append(cyberContext.bizKey).append(" ICyberViewLifecycle ").append(id).append(" onItemViewDetachedFromWindow type itemNode ").append(itemNode.template.key).append(" at ").append(position)
                    CyberLog.d(msg.toString())
                }
                is String -> {
                    val msg = StringBuilder()
                    msg.append(cyberContext.bizKey).append(" ICyberViewLifecycle ").append(id).append(" onItemViewDetachedFromWindow type itemNode ").append(itemNode).append(" at ").append(position)
                    CyberLog.d(msg.toString())
                }
            }
        }
    }

    /**
     * template is nullable, so a null template prints "template null".
     */
    override fun onRenderTemplateStarted(template: Template?) {
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberViewLifecycle onRenderTemplateStarted template ${template?.key}")
        }
    }

    /**
     * Appends renderState after the key, using its toString or "null".
     */
    override fun onRenderTemplateFinished(template: Template?, renderState: ViewResultState?) {
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberViewLifecycle onRenderTemplateFinished template ${template?.key} $renderState")
        }
    }

    // 下载生命周期

    override fun onTemplateDownloadSucceed(template: Template?) {
        // Prints the key of the downloaded template, or "null" if there is no template.
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberViewLifecycle onTemplateDownloadSucceed template ${template?.key}")
        }
    }

    override fun onTemplateDownloadFailed(template: Template?) {
        // Same format as the success callback, with the failure label.
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberViewLifecycle onTemplateDownloadFailed template ${template?.key}")
        }
    }

    // 数据加载监听

    override fun onSetData(currentDataSize: Int, setDataSize: Int) {
        // Both sizes are printed as passed, for example "currentDataSize=10 setDataSize=20".
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberViewLifecycle onSetData currentDataSize=$currentDataSize setDataSize=$setDataSize")
        }
    }

    override fun onChangeData(currentDataSize: Int, newDataSize: Int) {
        // The two-argument onChangeData; its line is told apart from the five-argument overload by
        // the newDataSize field.
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberViewLifecycle onChangeData currentDataSize=$currentDataSize newDataSize=$newDataSize")
        }
    }

    /**
     * Five-argument overload of onChangeData; its line carries the changed index, the visible
     * range and the outcome, which the two-argument form does not.
     */
    override fun onChangeData(
        currentDataSize: Int,
        changeDataIndex: Int,
        firstVisiblePosition: Int,
        lastVisiblePosition: Int,
        succeed: Boolean
    ) {
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberViewLifecycle onChangeData currentDataSize=$currentDataSize changeDataIndex=$changeDataIndex firstVisiblePosition=$firstVisiblePosition lastVisiblePosition=$lastVisiblePosition succeed=$succeed")
        }
    }

    // 主动添加数据

    override fun onAddData(currentDataSize: Int, addPosition: Int, addDataSize: Int, succeed: Boolean) {
        // Logs the list size, insert position, number of items added and the outcome, with no
        // checks on the values.
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberViewLifecycle onAddData currentDataSize=$currentDataSize addPosition=$addPosition addDataSize=$addDataSize succeed=$succeed")
        }
    }

    // 主动删除数据

    override fun onRemoveData(currentDataSize: Int, removePosition: Int, removeDataSize: Int, succeed: Boolean) {
        // Logs the list size, remove position, number of items removed and the outcome.
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberViewLifecycle onRemoveData currentDataSize=$currentDataSize removePosition=$removePosition removeDataSize=$removeDataSize succeed=$succeed")
        }
    }

    override fun onViewAttachedToWindow(v: View) {
        if (needLog(cyberContext)) {
            // The view tag under R.id.cyber_node, if set, is put into the line through its
            // toString so the line shows which node the view belongs to; untagged views get a line
            // with no node.
            val obj = v.getTag(R.id.cyber_node)
            if (obj != null) {
                CyberLog.d("${cyberContext.bizKey} ICyberViewLifecycle $obj onViewAttachedToWindow")
            } else {
                CyberLog.d("${cyberContext.bizKey} ICyberViewLifecycle onViewAttachedToWindow")
            }
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        if (needLog(cyberContext)) {
            // Same tag lookup as onViewAttachedToWindow, so attach and detach lines for one tagged
            // view show the same node text.
            val obj = v.getTag(R.id.cyber_node)
            if (obj != null) {
                CyberLog.d("${cyberContext.bizKey} ICyberViewLifecycle $obj onViewDetachedFromWindow")
            } else {
                CyberLog.d("${cyberContext.bizKey} ICyberViewLifecycle onViewDetachedFromWindow")
            }
        }
    }

    // DX模板的渲染监听

    override fun beforePreCreate(item: DXTemplateItem?) {
        if (needLog(cyberContext)) {
            // Prints the whole DXTemplateItem through its toString, or "null", rather than only
            // its name and version.
            CyberLog.d("${cyberContext.bizKey} ICyberDXRenderLifecycle beforePreCreate template: $item")
        }
    }

    override fun afterPreCreate(item: DXTemplateItem?, renderState: ViewResultState, error: DXError?, performInfo: DXPerformInfo?, performTrackData: Map<String, String>?, hitStatus: Int) {
        if (needLog(cyberContext)) {
            // When error is null or has no dxErrorInfoList, the safe-call chain yields null and
            // orEmpty turns it into an empty string, so the line ends "error:  hitStatus: …".
            // performInfo is accepted but not written; renderState is non-null here.
            CyberLog.d("${cyberContext.bizKey} ICyberDXRenderLifecycle afterPreCreate template: " +
                    "${item?.name} renderState: $renderState version: ${item?.version} performTrackData: $performTrackData error: ${error?.dxErrorInfoList?.toString().orEmpty()} hitStatus: $hitStatus")
        }
    }

    override fun beforeRenderTemplate(item: DXTemplateItem?) {
        if (needLog(cyberContext)) {
            // The DXTemplateItem overload of beforeRenderTemplate; a bare null argument would be
            // ambiguous with the Template overload, so callers must pass a value of a known type.
            CyberLog.d("${cyberContext.bizKey} ICyberDXRenderLifecycle beforeRenderTemplate template: $item")
        }
    }

    override fun afterRenderTemplate(item: DXTemplateItem?, error: DXError?, performInfo: DXPerformInfo?, performTrackData: Map<String, String>?, hitStatus: Int) {
        if (needLog(cyberContext)) {
            // Like afterPreCreate but without renderState; the error text is empty when there is
            // no error list.
            CyberLog.d("${cyberContext.bizKey} ICyberDXRenderLifecycle afterRenderTemplate template: " +
                    "${item?.name} version: ${item?.version} performTrackData: $performTrackData error: ${error?.dxErrorInfoList?.toString().orEmpty()} hitStatus: $hitStatus")
        }
    }

    override fun beforeRenderTemplate(template: Template?) {
        // The Template overload, logged under the ICyberNativeRenderLifecycle tag, prints only the
        // template key.
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberNativeRenderLifecycle beforeRenderTemplate template=${template?.key}")
        }
    }

    override fun afterRenderTemplate(template: Template?, renderResult: ViewResultState?, consumeTime: Long) {
        if (needLog(cyberContext)) {
            // consumeTime is a Long here, not the Float used by the pipeline callbacks, so it
            // prints with no decimal part.
            CyberLog.d("${cyberContext.bizKey} ICyberNativeRenderLifecycle afterRenderTemplate template=${template?.key} renderResult=$renderResult consumeTime=$consumeTime")
        }
    }

    override fun beforeUpdateData(component: Component) {
        if (needLog(cyberContext)) {
            // component is non-null, and its template key is read directly.
            CyberLog.d("${cyberContext.bizKey} ICyberNativeRenderLifecycle beforeUpdateData component=${component.template.key}")
        }
    }

    override fun afterUpdateData(component: Component, renderResult: ViewResultState?, consumeTime: Long) {
        if (needLog(cyberContext)) {
            // Prints renderResult, or "null", and the Long consumeTime after the component key.
            CyberLog.d("${cyberContext.bizKey} ICyberNativeRenderLifecycle afterUpdateData component=${component.template.key} renderResult=$renderResult consumeTime=$consumeTime")
        }
    }

    override fun onBindBigCore(core: Int) {
        // Not logged.
    }

    override fun onBoostCpu(boost: Boolean) {
        // Not logged.
    }

    override fun onGetViewHolderCache(viewType: Int) {
        // Only the view type is known when asking the cache, so no template key is printed.
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberPerformanceLifecycle onGetViewHolderCache viewType: $viewType")
        }
    }

    override fun onPutViewHolderCache(viewType: Int, key: String?) {
        // key is nullable and is printed under the label "template", showing "null" when absent.
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberPerformanceLifecycle onPutViewHolderCache viewType: $viewType template: $key")
        }
    }

    override fun onHitViewHolderCache(viewType: Int, key: String?) {
        // Same format as onPutViewHolderCache, with the hit label.
        if (needLog(cyberContext)) {
            CyberLog.d("${cyberContext.bizKey} ICyberPerformanceLifecycle onHitViewHolderCache viewType: $viewType template: $key")
        }
    }

    override fun onBindSameNode(position: Int, node: Any) {
        if (needLog(cyberContext)) {
            // A Component node prints its template key; any other node, including a String, prints
            // its toString.
            if (node is Component) {
                CyberLog.d("${cyberContext.bizKey} ICyberPerformanceLifecycle onBindSameNode: $position node: ${node.template.key}")
            } else {
                CyberLog.d("${cyberContext.bizKey} ICyberPerformanceLifecycle onBindSameNode: $position node: $node")
            }
        }
    }
}
