/*
 * Provides a user's personal configuration as JSON keyed by domain and keeps it current. The
 * initSource command reads a domain-to-config-id map from props, fetches each domain's configs
 * locally and dispatches the merged result as a full update. subscribe registers a change listener
 * that dispatches partial updates only for domains in that map, and updateOriginalData folds those
 * partial updates into the existing data. identifier should be set first, since a null identifier
 * falls back to an empty string.
 */
package com.taobao.message.chat.dojo.source

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.taobao.message.kit.util.ValueUtil
import com.taobao.message.lab.comfrm.core.Action
import com.taobao.message.lab.comfrm.core.ActionDispatcher
import com.taobao.message.lab.comfrm.inner2.Command
import com.taobao.message.lab.comfrm.inner2.Source
import com.taobao.message.lab.comfrm.support.UserIdentifier
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback
import com.taobao.messagesdkwrapper.messagesdk.config.ConfigBiz
import com.taobao.messagesdkwrapper.messagesdk.config.ConfigMgr
import com.taobao.messagesdkwrapper.messagesdk.config.model.BizConfigInfo
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy
import io.reactivex.Single

/**
 * config 信息流
 */
class PersonalConfigSource : Source<JSONObject>, UserIdentifier{
    private var mIdentifier: String? = null
    private var personalConfigParams: JSONObject? = null
    /**
     * Held so that dispose can unregister the same listener instance that subscribe added.
     */
    private var changeListener : ConfigBiz.EventListener? = null
    override fun identifier(identifier: String?) {
        this.mIdentifier = identifier
    }

    override fun subscribe(actionDispatcher: ActionDispatcher?) {
        changeListener = ConfigBiz.EventListener { domain, datas ->
            personalConfigParams?:return@EventListener
            val domainConfigList = personalConfigParams?.takeIf {
                it.containsKey(domain)
            }?:return@EventListener

            actionDispatcher?.dispatch(
                Action.Build("action.frm.std.updateOriginalPartial")
                    .data(JSONObject().apply { put(domain, datas) }).build())
        }
        ConfigMgr.getPersonalConfigMgr(mIdentifier?:"").configBiz.addEventListener(changeListener)
    }

    override fun dispose() {
        changeListener?.run {
            ConfigMgr.getPersonalConfigMgr(mIdentifier ?: "").configBiz.removeEventListener(this)
            changeListener = null
        }
    }

    override fun updateOriginalData(action: Action?, originData: JSONObject): JSONObject {
        // Action data that is not a JSONObject leaves the origin data unchanged.
        val updateMap = action?.data as? JSONObject ?: return originData

        val result = originData.clone() as JSONObject
        for (key in updateMap.keys) {
            // Works on shallow copies, and a group is merged only when the origin already has it
            // as an object: origin {a:{x:1}} with update {a:{y:2}, b:{z:3}} gives {a:{x:1,y:2}},
            // and b is dropped.
            val originConfigGroup = result.getJSONObject(key)?.clone() as? JSONObject ?: continue
            val updateConfigGroup = updateMap.getJSONObject(key) ?: continue
            originConfigGroup.putAll(updateConfigGroup)
            result[key] = originConfigGroup
        }
        return result
    }

    override fun use(command: Command, props: MutableMap<String, Any>, actionDispatcher: ActionDispatcher?) {
        when (command.name) {
            "initSource" -> {
                loadPersonalConfig(props, actionDispatcher)
            } else -> {
            }
        }
    }

    private fun loadPersonalConfig(props: Map<String, Any>?, actionDispatcher: ActionDispatcher?) {
        val singleList = mutableListOf<Single<JSONObject>>()

        // A missing, empty or unparseable params string leaves personalConfigParams null, so no
        // fetches run and an empty result is dispatched.
        personalConfigParams = ValueUtil.getString(props, "personalConfigParams", null)?.takeIf {
            it.length > 0
        }?.run {
            safeToJSONObject(this)
        }

        personalConfigParams?.keys?.forEach {
            // When getJSONArray gives null for a domain, that domain is skipped.
            val configIds = personalConfigParams?.getJSONArray(it)?.toList() as? List<String>
            configIds?.apply {
                val domain = it
                val fetchSingle = fetchPersonalConfig(mIdentifier ?: "",
                    domain, this, FetchStrategy.FORCE_LOCAL)
                    .map { response ->
                        JSONObject().also { json ->
                            json[domain] = JSONObject().apply {
                                // Each config id maps to its data, or to an empty string when the
                                // info or its data is null; a failed fetch becomes an empty
                                // object, so one domain's error does not stop the others.
                                response.keys.forEach { key ->
                                    this[key] = response[key]?.data?:""
                                }
                            }
                        }
                    }.onErrorResumeNext(Single.just(JSONObject()))
                singleList.add(fetchSingle)
            }
        }

        val result = JSONObject()
        // Domain results are collected into one object, which is dispatched once on completion;
        // the error branch also dispatches whatever was collected.
        Single.merge(singleList)
            .subscribe({
                result.putAll(it)
            }, {
                Log.e(TAG, it.toString())
                actionDispatcher?.dispatch(
                    Action.Build("action.frm.std.updateOriginal")
                        .data(result).build()
                )
            }, {
                actionDispatcher?.dispatch(
                    Action.Build("action.frm.std.updateOriginal")
                        .data(result).build()
                )
            })
    }

    private fun safeToJSONObject(str : String) : JSONObject? {
        return try {
            JSONObject.parseObject(str)
        } catch (e:Exception) {
            null
        }
    }

    private fun fetchPersonalConfig(identifier: String, domain : String, configIdList : List<String>, fetchStrategy : FetchStrategy): Single<Map<String, BizConfigInfo>> {
        return Single.create<Map<String, BizConfigInfo>> { emitter ->
            ConfigMgr.getPersonalConfigMgr(identifier?:"").configBiz.getConfigs(domain, configIdList, fetchStrategy, null, object : DataCallback<Map<String, BizConfigInfo>> {
                // Lets onComplete tell whether onData already emitted, so an empty map is emitted
                // only when no data arrived.
                var hasData = false
                override fun onData(p0: Map<String, BizConfigInfo>?) {
                    p0?.run {
                        hasData = true
                        if (!emitter.isDisposed) {
                            // A Single takes only its first result, so later onData calls have no
                            // effect.
                            emitter.onSuccess(this)
                        }
                    }
                }

                override fun onComplete() {
                    if (!hasData) {
                        if (!emitter.isDisposed) {
                            emitter.onSuccess(mutableMapOf())
                        }
                    }
                }

                override fun onError(p0: String?, p1: String?, p2: Any?) {
                    if (!emitter.isDisposed) {
                        // The error code and message are combined into the Throwable text; the
                        // third argument is not used.
                        emitter.onError(Throwable("errCode: ${p0 ?: ""}, errMsg: ${p1 ?: ""}"))
                    }
                }

            })
        }
    }

    companion object {
        const val TAG = "PersonalConfigSource"
    }
}
