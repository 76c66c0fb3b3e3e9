/*
 * Reports DinamicX engine events (registrations of event handlers, expression parsers, abilities
 * and widget builders, engine builds, template downloads, pre-downloads and pre-renders) as debug
 * log lines and as labelled entries in CyberDevInfoCollection. Each callback first checks
 * needLog(). When that is false the callback does nothing, so no string or JSON is built. When it
 * is true the callback writes a CyberLog.d line and then adds one entry: a label plus a list of
 * key/value string pairs. The class keeps no state of its own, so the callbacks may arrive in any
 * order.
 */
package com.alibaba.wireless.cyber.v2.common

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.cyber.v2.config.CyberConfigCenter
import com.alibaba.wireless.cyber.v2.lifecycle.ICyberDXLifecycle
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.cyber.v2.preview.CyberDevInfoCollection
import com.taobao.android.abilitykit.AKIBuilderAbility
import com.taobao.android.dinamicx.IDXEventHandler
import com.taobao.android.dinamicx.expression.parser.IDXDataParser
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode
import logging.GlobalFlags

/**
 * 用于输出DX的运行日志
 */
class LogDXLifecycle : ICyberDXLifecycle {
    /**
     * The identifier goes in under "hash" and the handler's class name under "event".
     * qualifiedName is null for anonymous or local classes, so such handlers show as the text
     * "null".
     */
    override fun onRegister(biz: String, subBiz: String?, eventIdentify: Long, eventHandler: IDXEventHandler) {
        if (needLog()) {
            CyberLog.d("onRegister: eventIdentify=$eventIdentify, eventHandler=$eventHandler")
            val list = arrayListOf(
                "hash" to "$eventIdentify",
                "event" to "${eventHandler::class.qualifiedName}"
            )
            // An empty biz is left out of the entry rather than added as an empty value.
            if (biz.isNotEmpty()) {
                list += "biz" to biz
            }
            // A null or empty subBiz is also left out; for example biz = "" and subBiz = "" leave
            // only the hash and event pairs.
            if (subBiz?.isNotEmpty() == true) {
                list += "subBiz" to subBiz
            }
            CyberDevInfoCollection.add(
                "注册事件",
                list
            )
        }
    }

    /**
     * Builds the same shape as the event registration, with the parser's class name under
     * "expression".
     */
    override fun onRegister(
        biz: String,
        subBiz: String?,
        parserIdentify: Long,
        DXDataParser: IDXDataParser
    ) {
        if (needLog()) {
            CyberLog.d("onRegister: parserIdentify=$parserIdentify, DXDataParser=$DXDataParser")
            val list = arrayListOf(
                "hash" to "$parserIdentify",
                "expression" to "${DXDataParser::class.qualifiedName}"
            )
            if (biz.isNotEmpty()) {
                list += "biz" to biz
            }
            if (subBiz?.isNotEmpty() == true) {
                list += "subBiz" to subBiz
            }
            CyberDevInfoCollection.add(
                "注册表达式",
                list
            )
        }
    }

    /**
     * Builds the same shape again, with the ability's class name under "ability".
     */
    override fun onRegister(
        biz: String,
        subBiz: String?,
        atomicEventKey: Long,
        baseAbility: AKIBuilderAbility<Any>
    ) {
        if (needLog()) {
            CyberLog.d("onRegister: atomicEventKey=$atomicEventKey, baseAbility=$baseAbility")
            val list = arrayListOf(
                "hash" to "$atomicEventKey",
                "ability" to "${baseAbility::class.qualifiedName}"
            )
            if (biz.isNotEmpty()) {
                list += "biz" to biz
            }
            if (subBiz?.isNotEmpty() == true) {
                list += "subBiz" to subBiz
            }
            CyberDevInfoCollection.add(
                "注册原子能力",
                list
            )
        }
    }

    /**
     * Builds the same shape again, with the widget builder's class name under "widget".
     */
    override fun onRegister(
        biz: String,
        subBiz: String?,
        viewIdentify: Long,
        dxWidgetNodeBuilder: IDXBuilderWidgetNode
    ) {
        if (needLog()) {
            CyberLog.d("onRegister: viewIdentify=$viewIdentify, dxWidgetNodeBuilder=$dxWidgetNodeBuilder")
            val list = arrayListOf(
                "hash" to "$viewIdentify",
                "widget" to "${dxWidgetNodeBuilder::class.qualifiedName}"
            )
            if (biz.isNotEmpty()) {
                list += "biz" to biz
            }
            if (subBiz?.isNotEmpty() == true) {
                list += "subBiz" to subBiz
            }
            CyberDevInfoCollection.add(
                "注册控件",
                list
            )
        }
    }

    /**
     * consumeTime goes only into the debug line; the collected entry carries just biz and subBiz.
     */
    override fun onEngineBuilt(biz: String, subBiz: String?, consumeTime: Long) {
        if (needLog()) {
            CyberLog.d("onEngineBuilt: biz=$biz, subBiz=$subBiz, consumeTime=$consumeTime")
            // Unlike the registration callbacks, subBiz is always included here, so a null subBiz
            // is stored as the text "null".
            CyberDevInfoCollection.add(
                "引擎初始化",
                listOf(
                    "biz" to biz,
                    "subBiz" to "$subBiz"
                )
            )
        }
    }

    /**
     * fastjson serializes the whole template list in pretty format, so a large list becomes one
     * long multi-line value.
     */
    override fun onDownloadTemplateStarted(templates: ArrayList<DXTemplateItem>) {
        if (needLog()) {
            CyberLog.d("onDownloadTemplateStarted: templates=$templates")
            CyberDevInfoCollection.add(
                "模板下载开始",
                listOf(
                    "templates" to JSON.toJSONString(templates, true)
                )
            )
        }
    }

    /**
     * The download state is serialized next to the template, and both use pretty format.
     */
    override fun onDownloadTemplateSucceed(template: DXTemplateItem, reason: DXDownloadState) {
        if (needLog()) {
            CyberLog.d("onDownloadTemplateSucceed: template=$template, reason=$reason")
            CyberDevInfoCollection.add(
                "模板下载成功",
                listOf(
                    "template" to JSON.toJSONString(template, true),
                    "reason" to JSON.toJSONString(reason, true)
                )
            )
        }
    }

    /**
     * Uses the same entry shape as the success case under a separate label, so failures are told
     * apart only by that label.
     */
    override fun onDownloadTemplateFailed(template: DXTemplateItem, reason: DXDownloadState) {
        if (needLog()) {
            CyberLog.d("onDownloadTemplateFailed: template=$template, reason=$reason")
            CyberDevInfoCollection.add(
                "模板下载失败",
                listOf(
                    "template" to JSON.toJSONString(template, true),
                    "reason" to JSON.toJSONString(reason, true)
                )
            )
        }
    }

    /**
     * A null templateStr is stored as the text "null".
     */
    override fun onPreDownloadTemplateChanged(templateStr: String?) {
        if (needLog()) {
            CyberLog.d("onPreDownloadTemplateChanged: templateStr=$templateStr")
            CyberDevInfoCollection.add(
                "模板预下载变更",
                listOf(
                    "templateStr" to "$templateStr"
                )
            )
        }
    }

    /**
     * The set is recorded through its toString rather than JSON, so how readable it is depends on
     * Template's toString.
     */
    override fun onPreDownloadTemplateStarted(templates: Set<Template>) {
        if (needLog()) {
            CyberLog.d("onPreDownloadTemplateStarted: templates=$templates")
            CyberDevInfoCollection.add(
                "模板预下载开始",
                listOf(
                    "templates" to "$templates"
                )
            )
        }
    }

    /**
     * The pre-rendered template is serialized as JSON, and consumeTime is stored as a decimal
     * string.
     */
    override fun onPreRenderTemplateFinished(
        template: DXTemplateItem,
        consumeTime: Long
    ) {
        if (needLog()) {
            CyberLog.d("onPrerenderTemplateFinished: template=$template, consumeTime=$consumeTime")
            CyberDevInfoCollection.add(
                "模板预渲染结束",
                listOf(
                    "template" to JSON.toJSONString(template, true),
                    "consumeTime" to "$consumeTime"
                )
            )
        }
    }

    /**
     * A fixed name that identifies this lifecycle implementation.
     */
    override val name: String get() = "LogDXLifecycle"

    /**
     * The checks run left to right and stop at the first true one, so the "dx" config switch is
     * read only when the app is not debuggable and isDebugOpen() is false. Any one of them
     * switches on every callback above.
     */
    private fun needLog(): Boolean =
        GlobalFlags.isDebuggable() || isDebugOpen() || CyberConfigCenter.isDebugLogEnable("dx")
}
