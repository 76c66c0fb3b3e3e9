/*
 * Keeps a JSON list of templates from the remote config namespace cyber_dx_pre_download and asks
 * the DX renderer to download them ahead of use. download() first makes sure the config listener
 * is registered, then parses the stored string into a set of Template. If the set is not empty, it
 * reports the start to CyberDXLifecycle and starts the download under "default". When the
 * namespace updates, the listener replaces the stored string, reports the change and calls
 * download() again.
 */
package com.alibaba.wireless.cyber.v2.downloader

import com.alibaba.fastjson.JSON
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.common.CyberLog
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.cyber.v2.lifecycle.CyberDXLifecycle
import com.alibaba.wireless.cyber.v2.model.Template
import com.taobao.orange.OrangeConfig

object DXPreDownloader {

    /**
     * The flag is set before the listener is registered. When the listener calls download(), the
     * nested listen() call sees true and does not register again.
     */
    private var isListen = false
    private var dx_pre_download: String? = "{}"
    private const val CONFIG_SPACE_NAME_CYBER_DX_PRE_DOWNLOAD = "cyber_dx_pre_download"

    private fun listen() {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", this)
            return
        }
        if (!isListen) {
            isListen = true
            OrangeConfig.getInstance().registerListener(
                arrayOf(
                    CONFIG_SPACE_NAME_CYBER_DX_PRE_DOWNLOAD
                ),
                { newConfig, oldConfig ->
                    if (InstrumentAPI.support(surgeonFlag, "3")) {
                        surgeonFlag!!.`surgeon$dispatch`("3", newConfig, oldConfig)
                        return@registerListener
                    }
                    // Only updates for this namespace are used. If the key is missing, the default
                    // "{}" is stored.
                    if (newConfig == CONFIG_SPACE_NAME_CYBER_DX_PRE_DOWNLOAD) {
                        dx_pre_download = OrangeConfig.getInstance().getCustomConfig(
                            newConfig,
                            "{}"
                        )
                        CyberDXLifecycle.onPreDownloadTemplateChanged(dx_pre_download)
                        download()
                    }
                }, true
            )
        }
    }

    fun download() {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", this)
            return
        }
        listen()
        // A null or empty config downloads nothing.
        if (dx_pre_download.isNullOrEmpty()) {
            return
        }
        try {
            // The set merges entries that Template's equals and hashCode treat as equal, so a
            // repeated entry is requested once.
            val templates = HashSet<Template>()
            val templateMessages: List<Template> =
                JSON.parseArray(dx_pre_download, Template::class.java)
            for (message in templateMessages) {
                templates.add(message)
            }
            if (templates.isEmpty()) {
                return
            }
            CyberDXLifecycle.onPreDownloadTemplateStarted(templates)
            ComponentRenderer.dxRenderer.downloadTemplate("default", templates = templates)
        } catch (e: Exception) {
            CyberLog.e("DXPreDownloader preDownload error: " + e.message)
        }
    }

    // Set by the patch instrumentation; when supported, calls are routed through it.
    @Transient
    private var surgeonFlag: ISurgeon? = null
}
