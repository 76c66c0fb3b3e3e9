/*
 * Tracks template downloads for Template models through the injected engine. Templates the engine
 * already holds in exact form are reused, and the rest are batched into one download call.
 * downloadTemplate records each pending template in waitForDownload and its callbacks in
 * downloadCallbacks under the same key. The engine later calls onNotificationListener, which
 * matches results back to pending entries, fills in dxTemplateItem, and fires and then drops the
 * callbacks. release unregisters the listener and empties both maps.
 */
package com.alibaba.wireless.cyber.v2.component

import com.alibaba.wireless.cyber.v2.common.CyberLog
import com.alibaba.wireless.cyber.v2.common.DXDownloadState
import com.alibaba.wireless.cyber.v2.common.DXTemplateFetchResult
import com.alibaba.wireless.cyber.v2.common.DXTemplateState
import com.alibaba.wireless.cyber.v2.common.isDebugOpen
import com.alibaba.wireless.cyber.v2.lifecycle.CyberDXLifecycle
import com.alibaba.wireless.cyber.v2.model.Template
import com.taobao.android.dinamicx.PelriToEngine
import com.taobao.android.dinamicx.notification.DXNotificationResult
import com.taobao.android.dinamicx.notification.IDXNotificationListener
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import java.lang.ref.WeakReference
import logging.GlobalFlags

class DXTemplateDownloader(private val dxEngine: PelriToEngine) : IDXNotificationListener {

    /**
     * Callbacks per template key are held weakly, so a caller that is collected before the result
     * arrives is skipped; a null callback is also stored and simply never fires.
     */
    private val downloadCallbacks = mutableMapOf<String, MutableSet<WeakReference<TemplateDownloadCallback?>>>()
    /**
     * Templates whose download was requested but not yet resolved, keyed by template.key; an entry
     * here stops a second download request for the same key.
     */
    private val waitForDownload = mutableMapOf<String, Template>()

    init {
        // Registering in init means every notification from this engine reaches this instance
        // until release is called.
        dxEngine.registerNotificationListener(this)
    }

    /**
     * Splits the templates into those the engine already holds in exact form, which get
     * dxTemplateItem set at once with no callback, and the rest, which are queued and downloaded
     * together.
     */
    fun downloadTemplate(templates: Set<Template?>, callback: TemplateDownloadCallback? = null) {
        val templateItems = arrayListOf<DXTemplateItem>()
        for (template in templates) {
            // Null templates and templates without a key are skipped.
            var templateKey = template?.key ?: continue
            var isForceUpdate = false
            if(isDebugOpen()){
                val dxTemplateItem = dxEngine.fetchTemplate(getDinamicTemplate(template))
                // Debug only: a cached version whose decimal text is exactly 13 characters forces
                // a new request even if one is pending; e.g. 1234567890123 gives true, 5 gives
                // false, and a missing item gives "null", also false.
                isForceUpdate = dxTemplateItem?.version.toString().length == 13
            }
            // A key already pending and not forced only gets the extra callback attached below,
            // not a second download.
            if (!waitForDownload.containsKey(templateKey) || isForceUpdate) {
                val dinamicTemplate = getDinamicTemplate(template)
                val templateFetchState = isTemplateExist(dinamicTemplate)
                if (templateFetchState.state != DXTemplateState.EXIST) {
                    if(isDebugOpen()){
                        // Debug only: if the engine's item is at least as new as the requested
                        // version, that item is downloaded and its version is written back to the
                        // template.
                        if(templateFetchState.template?.version!! >= template.version!!.toLong()){
                            templateItems.add(templateFetchState.template!!)
                            template.version = templateFetchState.template?.version.toString()
                        }else{
                            templateItems.add(dinamicTemplate)
                        }
                        // The key is read again after the version may have been rewritten, so the
                        // pending entry and its callbacks use the template's current key.
                        templateKey = template.key
                    }else{
                        templateItems.add(dinamicTemplate)
                    }
                    waitForDownload[templateKey] = template
                    if (downloadCallbacks.containsKey(templateKey)) {
                        downloadCallbacks[templateKey]?.add(WeakReference(callback))
                    } else {
                        downloadCallbacks[templateKey] = mutableSetOf(WeakReference(callback))
                    }
                } else {
                    // An exact match is already cached, so the template is served directly with no
                    // download and no callback.
                    template.dxTemplateItem = templateFetchState.template
                }
            } else if (downloadCallbacks.containsKey(templateKey)) {
                downloadCallbacks[templateKey]?.add(WeakReference(callback))
            }
        }
        // The lifecycle hook hears about the batch before the engine starts it; an empty batch
        // triggers neither.
        if (templateItems.size > 0) {
            CyberDXLifecycle.onDownloadTemplateStarted(templateItems)
            dxEngine.downLoadTemplates(templateItems)
        }
    }

    /**
     * Builds the request item from componentType, the parsed version and the URL. A non-numeric
     * version is logged and rethrown in debuggable or debug mode; otherwise the item's default
     * version is kept.
     */
    fun getDinamicTemplate(template: Template): DXTemplateItem {
        val dinamicTemplate = DXTemplateItem()
        dinamicTemplate.name = template.componentType
        if (template.version != null) {
            try {
                dinamicTemplate.version = template.version!!.toLong()
            } catch (e: NumberFormatException) {
                CyberLog.e("DXTemplateDownloader template ${template.key} version is not a number")
                if (GlobalFlags.isDebuggable() || isDebugOpen()) throw e
            }
        }
        dinamicTemplate.templateUrl = template.templateUrl
        dinamicTemplate.setTemplateCachePriority(1)
        return dinamicTemplate
    }

    /**
     * EXIST needs both version and URL to equal the engine's cached item, so a URL mismatch alone
     * also yields DOWNGRADE_EXIST. With nothing cached, the request item itself is returned as
     * NOT_EXIST.
     */
    fun isTemplateExist(dinamicTemplate: DXTemplateItem): DXTemplateFetchResult {
        val curDinamicTemplate = dxEngine.fetchTemplate(dinamicTemplate)
        if (curDinamicTemplate != null) {
            return if (curDinamicTemplate.version == dinamicTemplate.version
                && curDinamicTemplate.templateUrl == dinamicTemplate.templateUrl
            ) {
                DXTemplateFetchResult(curDinamicTemplate, DXTemplateState.EXIST)
            } else {
                //DXTemplate版本不一致，退化
                DXTemplateFetchResult(curDinamicTemplate, DXTemplateState.DOWNGRADE_EXIST)
            }
        } else {
            return DXTemplateFetchResult(dinamicTemplate, DXTemplateState.NOT_EXIST)
        }
    }

    /**
     * Sorts one engine notification into successes and failures against waitForDownload, and runs
     * callbacks only after all three result lists are processed.
     */
    override fun onNotificationListener(result: DXNotificationResult) {
        val successList = arrayListOf<Template>()
        val failedList = arrayListOf<Template>()

        // Results are matched by name_version, case-sensitively; e.g. name card and version 3 give
        // card_3, and only a pending entry whose template key equals that string is resolved and
        // removed.
        val getTemplateKey: (DXTemplateItem) -> String = { "${it.name}_${it.version}" }
        val onSucceed: (String, DXTemplateItem) -> Unit = { key, dxTemplateItem ->
            val iterator = waitForDownload.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val k = entry.key
                val v = entry.value
                if (k.equals(key, false)) {
                    // The engine's item is stored on the template so that callers can use it.
                    v.dxTemplateItem = dxTemplateItem
                    successList.add(v)
                    iterator.remove()
                }
            }
        }
        val onFailed: (String, DXTemplateItem) -> Unit = { key, dxTemplateItem ->
            val iterator = waitForDownload.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val k = entry.key
                val v = entry.value
                if (k.equals(key, false)) {
                    failedList.add(v)
                    iterator.remove()
                }
            }
        }
        result.finishedTemplateItems?.takeIf { it.isNotEmpty() }?.forEach finished@{ dxTemplateItem ->
            onSucceed(getTemplateKey(dxTemplateItem), dxTemplateItem)
            CyberDXLifecycle.onDownloadTemplateSucceed(dxTemplateItem)
        }
        result.failedTemplateItems?.takeIf { it.isNotEmpty() }?.forEach failed@{ dxTemplateItem ->
            val templateKey = getTemplateKey(dxTemplateItem)
            // A reported failure still counts as success when an exact copy is cached, and it is
            // tagged FAILED_BUT_EXIST.
            if (isTemplateExist(dxTemplateItem).state == DXTemplateState.EXIST) {
                onSucceed(templateKey, dxTemplateItem)
                CyberDXLifecycle.onDownloadTemplateSucceed(dxTemplateItem, DXDownloadState.FAILED_BUT_EXIST)
            } else {
                onFailed(templateKey, dxTemplateItem)
                CyberDXLifecycle.onDownloadTemplateFailed(dxTemplateItem, DXDownloadState.FAILED)
            }
        }
        result.templateUpdateRequestList?.takeIf { it.isNotEmpty() }?.forEach updateRequest@{
            val dxTemplateItem = it.item
            val templateKey = getTemplateKey(dxTemplateItem)
            // Reason 1000 succeeds as DOWNGRADE when any cached copy exists, exact or not; every
            // other reason is a failure.
            if (it.reason == 1000) {
                if (isTemplateExist(it.item).state != DXTemplateState.EXIST && isTemplateExist(it.item).state != DXTemplateState.DOWNGRADE_EXIST) {
                    onFailed(templateKey, it.item)
                    CyberDXLifecycle.onDownloadTemplateFailed(it.item, DXDownloadState.DOWNGRADE)
                    return@updateRequest
                }
                onSucceed(templateKey, it.item)
                CyberDXLifecycle.onDownloadTemplateSucceed(it.item, DXDownloadState.DOWNGRADE)
            } else {
                onFailed(templateKey, it.item)
                CyberDXLifecycle.onDownloadTemplateFailed(it.item, DXDownloadState.FAILED)
            }
        }

        // Each key's callbacks fire once and the set is then removed, so a later notification for
        // that key finds no callbacks.
        successList.forEach { template ->
            val templateKey = template.key
            downloadCallbacks[templateKey]?.forEach {
                it.get()?.onDownloadSucceed(template)
            }
            downloadCallbacks[templateKey]?.also {
                it.clear()
            }
            downloadCallbacks.remove(templateKey)
        }
        failedList.forEach { template ->
            val templateKey = template.key
            downloadCallbacks[templateKey]?.forEach {
                it.get()?.onDownloadFailed(template)
            }
            downloadCallbacks[templateKey]?.also {
                it.clear()
            }
            downloadCallbacks.remove(templateKey)
        }
    }

    /**
     * After this call no notifications arrive, and pending templates are dropped without their
     * callbacks being called.
     */
    fun release() {
        dxEngine.unRegisterNotificationListener(this)
        downloadCallbacks.forEach {
            it.value.forEach { weakReference ->
                weakReference.clear()
            }
        }
        downloadCallbacks.clear()
        waitForDownload.clear()
    }
}
