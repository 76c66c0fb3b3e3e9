/*
 * Keeps an in-memory log of stage entries with the newest first, and builds lists of downloaded
 * templates, asset-bundled templates and registered native components. Every item is a
 * CyberDevInfo with a title and key/value pairs. The log is one shared list that add prepends to.
 * Each of the other getters walks its source again on every access and returns a new list.
 */
package com.alibaba.wireless.cyber.v2.preview

import com.alibaba.wireless.cyber.v2.component.NativeComponentManager
import com.taobao.android.dinamicx.template.download.DXIOUtils
import com.taobao.android.dinamicx.template.loader.DXFileManager
import java.io.File
import java.util.LinkedList

object CyberDevInfoCollection {
    private val infos = LinkedList<CyberDevInfo>()
    fun add(stage: String, info: List<Pair<String, String>>) {
        // The timestamp is wall-clock milliseconds taken at the moment of the call.
        add(CyberDevInfo(System.currentTimeMillis(), stage, info))
    }

    fun add(info: CyberDevInfo) {
        // Inserting at index 0 puts the newest entry first, and a LinkedList does this in constant
        // time; the list has no size limit.
        infos.add(0, info)
    }

    /**
     * Returns the live list rather than a copy, so callers see later additions.
     */
    val devInfo get() = infos
    /**
     * 获取下载模版版本
     */
    val downloadTemplate get() = LinkedList<CyberDevInfo>().apply {
        val templateDir = File(DXFileManager.getInstance().filePath)
        if (templateDir.isDirectory) {
            // A null from listFiles, for example on an unreadable directory, is skipped, so
            // nothing is added for that level.
            templateDir.listFiles()?.forEach { bizDir ->
                if (bizDir.isDirectory) {
                    bizDir.listFiles()?.forEach { templateDir ->
                        val templateInfo = mutableListOf(Pair("biz", bizDir.name))
                        // A plain file at the template level still yields an entry, carrying only
                        // the biz pair.
                        if (templateDir.isDirectory) {
                            templateDir.listFiles()?.forEach {
                                templateInfo.add(Pair("version", it.name))
                            }
                        }
                        add(
                            CyberDevInfo(
                                timestamp = null,
                                title = templateDir.name,
                                info = templateInfo
                            )
                        )
                    }
                }
            }
        }
    }
    /**
     * 获取预置模版版本
     */
    val presetTemplate get() = LinkedList<CyberDevInfo>().apply {
        // Builds the same shape as downloadTemplate, but reads the asset folder "template" instead
        // of the file system.
        DXIOUtils.getAssetsFileNameList("template").forEach { bizName ->
            DXIOUtils.getAssetsFileNameList("template/$bizName").forEach { templateName ->
                val templateInfo = mutableListOf(Pair("biz", bizName))
                DXIOUtils.getAssetsFileNameList("template/$bizName/$templateName").forEach { version ->
                    templateInfo.add(Pair("version", version))
                }
                add(
                    CyberDevInfo(
                        timestamp = null,
                        title = templateName,
                        info = templateInfo
                    )
                )
            }
        }
    }

    /**
     * Global entries carry only a component pair, while per-module entries also carry their module
     * key, so one type can appear several times.
     */
    val nativeComponent: LinkedList<CyberDevInfo> get() {
        return LinkedList<CyberDevInfo>().apply {
            NativeComponentManager.globalRegistry.forEach { (type, cls) ->
                add(
                    CyberDevInfo(
                        timestamp = null,
                        title = type,
                        info = listOf(Pair("component", cls.javaClass.name))
                    )
                )
            }
            NativeComponentManager.registry.forEach { (moduleKey, instance) ->
                instance.forEach { (type, cls) ->
                    add(
                        CyberDevInfo(
                            timestamp = null,
                            title = type,
                            info = listOf(
                                Pair("registryKey", moduleKey),
                                Pair("component", cls.javaClass.name)
                            )
                        )
                    )
                }

            }
        }
    }
}
