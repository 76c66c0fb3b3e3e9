/*
 * Fetches recommendation JSON from an optional ICache or from the network and publishes each
 * result through a single MutableLiveData. load builds a request from RecParamsModel, bumps
 * requestTicket and gives NetService a RecommendDataListener carrying that ticket, so only the
 * reply to the latest request reaches observers. Failures, cache misses and empty payloads are
 * reported to CyberV2Monitor and published as an empty JSONObject instead of null. Most members
 * first ask InstrumentAPI whether surgeonFlag handles their key and, if so, hand the call to its
 * dispatch instead of running their own body.
 */
package com.alibaba.wireless.guess.cyberv2.repo

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.guess.cyberv2.core.IRecServiceCore
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import config.ConfigSwitch
import app.guess.RecommendCacheTracker
import logging.AppLog
import monitor.CyberTracker
import monitor.CyberV2Monitor
import service.ServiceLocator
import app.pending.PendingStringHolder
import app.monitor4.NetResultParser
import kotlin.jvm.Transient

class CyberV2RecommendRepo(serviceCore: IRecServiceCore) {
    val serviceCore: IRecServiceCore = serviceCore
        get() {
            if (InstrumentAPI.support(surgeonFlag,
                    "1")) {
                return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as IRecServiceCore
            }
            return field
        }

    /**
     * recommendResultLiveData exposes this same object typed as read-only LiveData.
     */
    val resultLiveData: MutableLiveData<JSONObject> = MutableLiveData()

    /**
     * Starts at 1 and is incremented before each request, so the first load sends ticket 2; a
     * listener whose ticket no longer matches belongs to a superseded request.
     */
    private var requestTicket = 1

    /**
     * Holds the NetResult of the latest accepted reply, whether it failed or not; replies dropped
     * for a stale ticket never reach it.
     */
    private var lastResult: NetResult? = null

    private var cache: ICache? = null
    val lastNetResult: NetResult?
        get() {
            if (InstrumentAPI.support(surgeonFlag,
                    "5")) {
                return surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any?>(this)) as NetResult?
            }
            return lastResult
        }

    val recommendResultLiveData: LiveData<JSONObject>
        get() {
            if (InstrumentAPI.support(surgeonFlag,
                    "4")) {
                return surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any?>(this)) as LiveData<JSONObject>
            }
            return resultLiveData
        }

    /**
     * Must be called before loadCache, because loadCache does nothing while the cache is null.
     */
    fun setCache(cache: ICache?) {
        if (InstrumentAPI.support(surgeonFlag,
                "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, cache))
            return
        }
        this.cache = cache
    }

    fun loadCache() {
        if (InstrumentAPI.support(surgeonFlag,
                "9")) {
            surgeonFlag!!.`surgeon$dispatch`("9", arrayOf<Any?>(this))
            return
        }
        if (cache != null) {
            cache!!.getCacheAsync { cacheData: JSONObject? ->
                if (InstrumentAPI.support(surgeonFlag,
                        "1")) {
                    surgeonFlag!!.`surgeon$dispatch`("1",
                        arrayOf<Any?>(this, cacheData))
                    return@getCacheAsync
                }
                // A null read is reported as a miss but is still published, as an empty
                // JSONObject, so observers always receive a value.
                if (cacheData == null) {
                    CyberV2Monitor.reportError(20001,
                        serviceCore,
                        "miss cache")
                }
                // saveCache ignores null, so only real cache data reaches the tracker.
                saveCache(this@CyberV2RecommendRepo, cacheData)
                // LiveData.setValue is only allowed on the main thread, so a callback arriving on
                // another thread uses postValue, which delivers the value later on the main
                // thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    resultLiveData.value = cacheData?: JSONObject()
                } else {
                    resultLiveData.postValue(cacheData?: JSONObject())
                }
            }
        }
    }

    fun load(params: RecParamsModel) {
        if (InstrumentAPI.support(surgeonFlag,
                "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, params))
            return
        }
        if (InstrumentAPI.support(surgeonFlag,
                "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, params))
            return
        }
        // Key 7 replaces only the session id injection; unlike keys 6 and 8 it does not return, so
        // the request below is still built and sent.
        if (InstrumentAPI.support(surgeonFlag,
                "7")) {
            surgeonFlag!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, params))
        } else {
            params.sessionId = PendingStringHolder.INSTANCE.takePendingString()
            AppLog.logDebug("SplashService",
                "CyberV2RecommendRepo injectSessionId sessionId=" + params.sessionId)
        }
        val netService =
            ServiceLocator.get(NetService::class.java)
        val recommendRequest = RecommendRequest.build(params)
        val netRequest: NetRequest = NetRequest(recommendRequest, POJOResponse::class.java)
        // The 3000 ms timeout is set only when the switch is on; otherwise no timeout is set here.
        if (ConfigSwitch.isRequestTimeoutEnabled()) {
            netRequest.setTimeout(3000)
        }
        // Incremented before the listener is built so the listener captures the new value; for
        // example, if two loads send tickets 2 and 3, a late reply to ticket 2 is dropped.
        requestTicket++
        CyberTracker.setSpmc(params.spmc)
        CyberTracker.setScene(params.scene)
        CyberTracker.setBucket("bucket@new")
        CyberTracker.trackRecRequestStart()
        netService.asynConnect(netRequest, RecommendDataListener(requestTicket))
    }

    inner class RecommendDataListener(val ticket: Int) : NetDataListener {

        override fun onDataArrive(netResult: NetResult?) {
            if (InstrumentAPI.support(surgeonFlag, "2")) {
                surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, netResult))
                return
            }
            if (ticket != requestTicket) {
                AppLog.logInfo("CyberV2RecommendRepo",
                    "invalid ticket ticket = " + requestTicket + ", innerTicket = " + ticket)
                return
            }
            lastResult = netResult
            // A null or unsuccessful result publishes an empty object and reports 20003 with the
            // error code, message and trace id, using empty strings when the result itself is
            // null.
            if (netResult == null || !netResult.isSuccess()) {
                resultLiveData.value = JSONObject()
                // mtop请求失败
                CyberV2Monitor.reportError(20003,
                    serviceCore,
                    "netResult failed",
                    mapOf(
                        Pair("httpErrorCode", netResult?.errCode?: ""),
                        Pair("httpErrorMsg", netResult?.description?: ""),
                        Pair("traceId", NetResultParser.getEagleEyeId(netResult))
                    ))
            } else {
                // Success requires data to be a POJOResponse whose getData() is non-null and
                // non-empty; anything else is reported as 20006 and published as an empty object.
                val data = netResult.data
                val response = if ((data is POJOResponse)) data else null
                val jsonObject = if ((response != null)) response.getData() else null
                if (jsonObject != null && !jsonObject.isEmpty()) {
                    // Request end is tracked only on this path, not for failures or empty data.
                    CyberTracker.trackRecRequestEnd(null, netResult)
                    resultLiveData.value = jsonObject
                } else {
                    CyberV2Monitor.reportError(20006,
                        serviceCore,
                        "no data",
                        mapOf(Pair("traceId",
                            NetResultParser.getEagleEyeId(netResult))))
                    resultLiveData.value = JSONObject()
                }
            }
        }

        /**
         * Progress updates have no effect unless surgeonFlag handles them.
         */
        override fun onProgress(description: String?, current: Int, total: Int) {
            if (InstrumentAPI.support(surgeonFlag, "1")) {
                surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, description, current, total))
                return
            }
        }
    }

    companion object {
        @Transient
        private  val surgeonFlag: ISurgeon? = null

        @JvmStatic
        public fun saveCache(repo: CyberV2RecommendRepo, cacheData: JSONObject?){
            if (InstrumentAPI.support(CyberV2RecommendRepo.surgeonFlag, "10")) {
                CyberV2RecommendRepo.surgeonFlag!!.`surgeon$dispatch`("10", arrayOf<Any?>(repo, cacheData))
                return
            }
            cacheData?.let {
                RecommendCacheTracker.processItemsArray(it)
            }
        }
    }
}
