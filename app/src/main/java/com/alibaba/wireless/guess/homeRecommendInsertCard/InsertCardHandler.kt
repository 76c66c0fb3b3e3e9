/*
 * Inserts recommended cards into the page after a recommendation card is clicked. dealClick
 * records the click, bumps the generation and requests the configuration asynchronously. The
 * insert then waits until three flags hold: a click is pending, the page has resumed after the
 * click, and the config has arrived. tryInsertCard checks support and the position threshold, then
 * sends the recommend request with an InsertCardListener. That listener carries the generation
 * current at the time, so a later click or a destroy makes the earlier results be ignored.
 * clickedOffers keeps each offer from triggering more than one insert attempt.
 */
package com.alibaba.wireless.guess.homeRecommendInsertCard

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.guess.cyberv2.repo.RecParamsModel
import com.alibaba.wireless.guess.cyberv2.repo.RecommendRequest
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.util.Handler_
import logging.AppLogger
import service.ServiceLocator

/**
 * 处理首页推荐卡片点击后动态插品卡的类
 */
class InsertCardHandler(val context: InsertCardContext) {

    /**
     * position is the clicked card's index; it is compared with the configured threshold, and the
     * listener inserts two places after it.
     */
    data class ClickInfo(
        val offerId: String,
        val spmd: String,
        val position: Int
    )

    data class InsertRequest(
        val paramModel: RecParamsModel,
        val isNewProtocol: Boolean
    )

    // 有效的点击信息，如果不为null，表示当前有正在等待触发插入的点击事件
    private var clickInfo: ClickInfo? = null

    // 记录已经触发插入的商品，以免重复插入
    private val clickedOffers = HashSet<String>()

    // 配置版本，由于收到点击和收到配置都是异步的，
    // 因此使用此字段记录版本，以便放弃已变化的配置
    var generation = 0
        /**
         * InsertCardListener compares its captured value with this one before inserting.
         */
        private set

    private var config: InsertCardConfig? = null

    private var clickPending = false

    private var configReady = false

    /**
     * Set only in resumeInsert while a click is pending, so the page must pass through onResume
     * after the click; it is cleared on pause.
     */
    private var resumed = false

    init {
        context.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                resumeInsert()
            }

            override fun onPause(owner: LifecycleOwner) {
                resumed = false
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // 使尚未返回的异步结果失效
                generation++
                clickInfo = null
                clickPending = false
            }
        })
    }

    private fun resumeInsert() {
        if (clickPending) {
            resumed = true
            tryInsertCard()
        }
    }

    /**
     * Every call, even one with an unusable navDTO, resets all pending state and bumps the
     * generation, so earlier in-flight config or insert results are discarded.
     */
    fun dealClick(clickPosition: Int, navDTO: JSONObject?) {
        generation++

        // 放弃之前的点击事件，即使之前的点击事件对应的配置还未到达
        clickInfo = null
        clickPending = false
        resumed = false
        configReady = false
        config = null

        val offerId = navDTO?.getString("offerId")
        val spmd = navDTO?.getJSONObject("trackInfo")?.getString("spmd")
        if (offerId.isNullOrEmpty() || spmd.isNullOrEmpty()) {
            return
        }
        // An offer is added to clickedOffers only in tryInsertCard, so a click below the threshold
        // can still trigger an insert on a later click.
        if (clickedOffers.contains(offerId)) {
            AppLogger.info("InsertCardHandler", "repeat click $offerId")
            return
        }
        clickInfo = ClickInfo(offerId, spmd, clickPosition)
        clickPending = true

        // 记录生成点击事件时的配置版本
        val myGeneration = generation
        // A config request is sent for each accepted click; the result is re-posted through
        // Handler_ before it touches any state.
        requestFABResult {
            Handler_.getInstance().post {
                if (myGeneration != generation) {
                    // 配置版本已变化，放弃配置
                    return@post
                }
                config = it
                configReady = true
                tryInsertCard()
            }
        }
    }

    /**
     * 请求插品卡配置，结果通过callback返回
     */
    private fun requestFABResult(callback: (InsertCardConfig?) -> Unit) {
        val params = mapOf(
            "experiment_identifier" to "Zeus_20260827160007_19372",
            "level3_biz" to "",
            "level2_biz" to "alldomain",
            "level1_biz" to "recommend",
            "timeout" to "100"
        )
        val api = MtopApi()
        api.API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend"
        api.VERSION = "2.0"
        api.NEED_ECODE = false
        api.NEED_SESSION = false
        api.put("appId", "APP_ID_PLACEHOLDER")
        api.put("params", JSONObject(params).toJSONString())
        // ConfigResultListener invokes the callback with the parsed config, or with null.
        ServiceLocator.get(NetService::class.java).asynConnect(
            NetRequest(api, POJOResponse::class.java),
            ConfigResultListener(callback)
        )
    }

    /**
     * Whichever comes last, onResume or config arrival, performs the insert; clearing clickPending
     * first limits each click to one attempt, even when a later check returns.
     */
    private fun tryInsertCard() {
        if (clickPending && resumed && configReady) {
            clickPending = false
        } else {
            return
        }
        if (config == null) {
            return
        }
        if (!config!!.support) {
            AppLogger.debug("InsertCardHandler", "tryInsertCard: not support")
            return
        }
        if (clickInfo == null) {
            return
        }
        var insertPos = config!!.insertCardPos
        // A non-positive value, including the 0 from a missing insertPos, falls back to 20.
        if (insertPos <= 0) {
            insertPos = 20
        }
        // Only clicks at or past the threshold insert: with insertPos 20, a click at 19 is skipped
        // and one at 20 proceeds.
        if (clickInfo!!.position < insertPos) {
            AppLogger.debug("InsertCardHandler", "tryInsertCard: ${clickInfo!!.position} < $insertPos")
            return
        }
        val myGeneration = generation
        val offerId = clickInfo!!.offerId
        val spmd = clickInfo!!.spmd
        val dataBinding = context.getRecDataBinding()
        // The offer is marked before the request is built, so it won't trigger again even if
        // building or the request fails.
        clickedOffers.add(offerId)
        val insertRequest = buildInsertRequest(offerId, spmd, dataBinding)
        if (insertRequest == null) {
            AppLogger.info("InsertCardHandler", "doInsertCard invalid dataBinding $dataBinding")
            return
        }
        val isNewProtocol = insertRequest.isNewProtocol
        ServiceLocator.get(NetService::class.java).asynConnect(
            NetRequest(RecommendRequest.build(insertRequest.paramModel), POJOResponse::class.java),
            InsertCardListener(isNewProtocol, myGeneration, this, clickInfo!!)
        )
    }

    /**
     * 根据点击的商品和推荐数据构造接口请求对象
     *
     * @param offerId 点击的offerId
     * @param spmd 点击的offer对应的spmd
     * @param dataBinding 推荐数据
     * @return 用于请求的对象，如果无法构造有效请求则返回null
     */
    private fun buildInsertRequest(
        offerId: String,
        spmd: String,
        dataBinding: JSONObject?
    ): InsertRequest? {
        // The scene is read from the top level, then from "param"; a request without a scene is
        // not built.
        if (dataBinding == null) {
            return null
        }
        var scene = dataBinding.getString("scene")
        if (scene == null) {
            scene = dataBinding.getJSONObject("param")?.getString("scene")
        }
        if (scene == null) {
            return null
        }
        val extraParam = mapOf(
            "triggerOfferId" to offerId,
            "triggerOfferCardSpm" to spmd,
            "insertScene" to scene,
            "spmc" to spmd
        )
        // Only the exact string "true" counts; the flag sets abBucket here and picks which array
        // InsertCardListener reads.
        val isNewProtocol = dataBinding.getString("newProtocol") == "true"
        val model = RecParamsModel().apply {
            this.spmc = spmd
            this.scene = "dynamic_insert"
            this.extraParam = JSONObject(extraParam).toString()
            page = "1"
            sceneName = "pegasus_3895169"
            abBucket = if (isNewProtocol)
                "new_b,new_protocol" else ""
        }
        return InsertRequest(model, isNewProtocol)
    }
}
