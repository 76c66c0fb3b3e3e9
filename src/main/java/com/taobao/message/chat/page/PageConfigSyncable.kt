/*
 * Fetches page layout configuration as PageConfigProtocol objects through ConfigurableFacade,
 * scoped by each instance's identifier. Construction reloads the shared targets list from config,
 * and init() registers a fetcher that builds default resources from PageConfigManagerV2, sets the
 * shared sInit flag and prefetches the chat scenes. The get methods then fetch one scene
 * synchronously and parse the first returned resource's JSON. The chat path also reports whether
 * the config came from the server or a default, and falls back to a built-in default. valid()
 * combines a remote switch, targets and sInit to decide whether a biz type uses this path.
 */
package com.taobao.message.chat.page

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.belrevia.Dog
import com.taobao.message.chat.page.chat.ChatMonitor
import com.taobao.message.chat.page.chat.PageConfigManagerV2
import com.taobao.message.container.common.custom.appfrm.JAVA8
import com.taobao.message.container.config.adapter.IDefaultFetcher
import com.taobao.message.container.config.adapter.impl.PageRequestSampling
import com.taobao.message.container.config.facade.ConfigurableFacade
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourceRequest
import com.taobao.message.container.config.model.Scene
import com.taobao.message.container.dynamic.model.PageConfigProtocol
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import com.taobao.message.kit.util.ValueUtil

import io.reactivex.functions.Consumer

class PageConfigSyncable(private val mIdentifier: String) {
    private val TAG = "PageConfigSyncable"

    init {
        try {
            // Every new instance overwrites the shared targets with the parsed switchv2protocol
            // array, which defaults to empty; if parsing throws, the previous list stays.
            targets = JSON.parseArray(ConfigCenterManager.getDataConfig("switchv2protocol", "[]"))
        } catch (e: Exception) {
            //ignore
        }

    }

    fun init() {
        // Set before any facade call, so valid() counts the manager as initialized even if the
        // prefetch below later fails.
        sInit = true
        ConfigurableFacade.identifier(mIdentifier)
            .init(object : IDefaultFetcher {
                // Each scene maps to one ResourceModel whose JSON is the PageConfigManagerV2
                // default for the scene name and its ext read as an integer, with 0 as the
                // fallback; when no default exists, the JSON is null.
                override fun fetchDefault(sceneList: List<Scene>): List<ResourceModel> {
                    return JAVA8.map(sceneList
                    ) { scene ->
                        val protocol = PageConfigManagerV2.getV2Default(
                            scene.aScene,
                            ValueUtil.getInteger(scene.ext, 0)
                        )

                        ResourceModel(
                            scene,
                            "",
                            if (null == protocol) null else JSON.toJSONString(protocol),
                            "",
                            0,
                            0
                        )
                    }
                }
            })

        val scenes =
            ArrayList<Scene>()
        // Only chat and quickchat are prefetched, with no scene id or ext.
        scenes.add(Scene("chat", null, null))
        scenes.add(Scene("quickchat", null, null))
        // The prefetch runs through an Rx subscription that discards success values and only logs
        // errors, so a failed prefetch does not propagate out of init().
        ConfigurableFacade.identifier(mIdentifier)
            .preFetch(
                ResourceRequest(
                    1,
                    scenes,
                    PageRequestSampling.samplingStrategy(0, null)
                )
            )
            .subscribe(Consumer { }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    MessageLog.e(TAG, throwable.toString())
                }
            })
    }

    /**
     * Synchronously fetches the launchHome scene with sampling strategy 2; null means no resource
     * or empty JSON, since there is no default fallback here.
     */
    fun getHomePageConfig(): PageConfigProtocol? {
        return getSinglePageConfigFromResource(
            ConfigurableFacade.identifier(mIdentifier)
                .fetchSync(
                    ResourceRequest(
                        1,
                        listOf(
                            Scene(
                                "launchHome",
                                null,
                                null
                            )
                        ),
                        PageRequestSampling.samplingStrategy(2, null)
                    )
                )
        )
    }

    /**
     * Same path as getHomePageConfig, but for a scene supplied by the caller.
     */
    fun getSinglePageConfig(scene: Scene): PageConfigProtocol? {
        return getSinglePageConfigFromResource(
            ConfigurableFacade.identifier(mIdentifier)
                .fetchSync(
                    ResourceRequest(
                        1,
                        listOf(scene),
                        PageRequestSampling.samplingStrategy(2, null)
                    )
                )
        )
    }

    fun getChatPageConfig(
        sessionId: String,
        targetId: String,
        bizType: Int,
        isLiteChat: Boolean
    ): PageConfigProtocol? {
        // Session, target and biz type travel to the facade inside the scene's ext map.
        val ext = HashMap<String, Any>(3)
        ext["sessionId"] = sessionId
        ext["targetId"] = targetId
        ext["bizType"] = bizType

        // For example, bizType 11 as lite chat requests mpm_quickchat_11 with sampling strategy 4
        // keyed by "11". Full chat requests mpm_chat_11 with strategy 3.
        val result = ConfigurableFacade.identifier(mIdentifier)
            .fetchSync(
                ResourceRequest(
                    1,
                    listOf(
                        Scene(
                            (if (isLiteChat) "mpm_quickchat_" else "mpm_chat_") + bizType,
                            sessionId,
                            ext
                        )
                    ),
                    PageRequestSampling.samplingStrategy(
                        if (isLiteChat) 4 else 3,
                        bizType.toString()
                    )
                )
            )
        return getChatPageConfigFromResource(result, bizType)
    }

    /**
     * Only the first resource is read. A null list, an empty list or empty resJson all yield null,
     * and fastjson parse errors reach the caller.
     */
    private fun getSinglePageConfigFromResource(resourceList: List<ResourceModel>?): PageConfigProtocol? {
        var protocol: PageConfigProtocol? = null
        if (!CollectionUtil.isEmpty(resourceList)) {
            val resourceModel = resourceList!![0]
            val jsonResult = resourceModel.resJson
            if (!TextUtils.isEmpty(jsonResult)) {
                protocol = JSON.parseObject(
                    jsonResult,
                    PageConfigProtocol::class.java
                )
            }
        }
        return protocol
    }

    private fun getChatPageConfigFromResource(resourceList: List<ResourceModel>?, bizType: Int): PageConfigProtocol? {
        if (!CollectionUtil.isEmpty(resourceList)) {
            val resourceModel = resourceList!![0]
            // An empty resAddress is logged and reported as a default hit, and a non-empty one as
            // a server hit. This happens before the JSON is checked, so a server hit can still end
            // in the fallback below.
            if (TextUtils.isEmpty(resourceModel.resAddress)) {
                MessageLog.e(TAG_CONFIG_4_TEST, "source_v2_default")
                ChatMonitor.failChatConfigHit("-1", "source_v2_default")
            } else {
                MessageLog.e(TAG_CONFIG_4_TEST, "source_v2_server")
                ChatMonitor.successChatConfigHit()
            }
            val jsonResult = resourceModel.resJson
            if (!TextUtils.isEmpty(jsonResult)) {
                return JSONObject.parseObject(
                    jsonResult,
                    PageConfigProtocol::class.java
                )
            }
        }
        // Reached on a null or empty list, or on empty JSON. The miss is reported as invalid, and
        // the default is built from the mpm_chat_ name even when lite chat was requested.
        ChatMonitor.failChatConfigHit("-1", "source_v2_default_invalid")
        MessageLog.e(TAG_CONFIG_4_TEST, "source_v2_default")
        return PageConfigManagerV2.getV2Default(
            "mpm_chat_" + bizType,
            bizType
        )
    }

    companion object {
        @JvmStatic
        fun identifier(identifier: String): PageConfigSyncable {
            return PageConfigSyncable(identifier)
        }

        @JvmStatic
        fun valid(bizType: Int): Boolean {
            // A switch value of "0", which is also the default when unset, disables this path for
            // every biz type.
            if ("0" == ConfigCenterManager.getDataConfig("openServerChatTemplateConfig", "0")) {
                return false
            }
            // Otherwise the biz type must be in targets and init() must have run on some instance;
            // a miss is logged as the v1 source.
            val valid = targets.contains(bizType) && sInit
            if (!valid) {
                MessageLog.e(TAG_CONFIG_4_TEST, "source_v1_orange")
            }
            return valid
        }
    }

}
