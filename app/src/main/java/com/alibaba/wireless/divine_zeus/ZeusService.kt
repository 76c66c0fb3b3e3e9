/*
 * Serves string experiment values by key from an in-memory map that is loaded from, and saved to,
 * JSON files under the app cache folder. An optional mock map overrides that map while a
 * preference flag is on. Values come from disk through loadExperiments and loadMockData, or from
 * the network through batchFetchExperiments, whose success callback parses the nested "data"
 * object into results. registerKey can record the key in a JSON list file, then fetches it and
 * merges the reply into the cached map, which is written back to disk. Writers replace the whole
 * map under a lock instead of changing it, so readers see one complete map.
 */
package com.alibaba.wireless.divine_zeus

import android.content.Context
import android.content.SharedPreferences

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.AppUtil
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness

import java.io.File
import java.util.concurrent.locks.ReentrantLock
import java.util.concurrent.locks.ReentrantReadWriteLock

import kotlin.concurrent.read
import kotlin.concurrent.withLock
import kotlin.concurrent.write

import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopRequest
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop

object ZeusService {
	/**
	 * Guards experimentResults; writers swap in a new map rather than editing the current one.
	 */
	private val cacheLock = ReentrantReadWriteLock()
	var experimentResults: Map<String, ZeusExperimentResult> = emptyMap()
	/**
	 * Guards mockData, which is replaced in the same copy-then-swap way.
	 */
	private val mockLock = ReentrantLock()
	var mockData: Map<String, String> = emptyMap()

	/**
	 * Rebuilt on each access from the application's cache directory; the three JSON files below
	 * live inside it.
	 */
	val cacheFolder: File
		get() {
			return File(AppUtil.getApplication().cacheDir, "com.alibaba.wireless.cache")
		}

	val experimentFile: File
		get() {
			return File(this.cacheFolder, "zeus_experiment.json")
		}

	val dynamicKeysFile: File
		get() {
			return File(this.cacheFolder, "zeus_dynamic_keys.json")
		}

	val mockDataFile: File
		get() {
			return File(this.cacheFolder, "zeus_mock_data.json")
		}

	val preferences: SharedPreferences
		get() {
			return AppUtil.getApplication()
				.getSharedPreferences("com.alibaba.zeus", Context.MODE_PRIVATE)
		}

	/**
	 * A missing file leaves the current map as it is, and any read or parse exception is swallowed
	 * by runCatching with the same effect.
	 */
	fun loadExperiments() {
		val experimentFile = this.experimentFile
		if (!experimentFile.exists()) {
			return
		}
		runCatching {
			val jSONObject:com.alibaba.fastjson.JSONObject? = JSON.parseObject(
				experimentFile.readText(Charsets.UTF_8)
			)
			// Parsing happens before taking the write lock, so the lock is held only for the swap.
			val results = this.parseExperiments(jSONObject)
			cacheLock.write {
				experimentResults = results
			}
		}
	}

	fun parseExperiments(jSONObject: JSONObject?): Map<String, ZeusExperimentResult> {
		if (jSONObject == null) {
			return emptyMap()
		}
		// Each top-level value is read as a string and parsed into a ZeusExperimentResult, and
		// keys whose string is null are dropped; for example {"a":{"value":"x"},"b":null} yields
		// only "a".
		val hashMap = jSONObject.keys.mapNotNull { key -> ((jSONObject.getString(key) ?: return@mapNotNull null).let { Pair(key, JSON.parseObject(it, ZeusExperimentResult::class.java)) as Pair<String, ZeusExperimentResult> }) }.toMap()
		return hashMap
	}

	fun saveExperiments(data: Map<String, ZeusExperimentResult>) {
		// Write errors are ignored, and the in-memory map is not touched here.
		runCatching {
			val file = this.experimentFile
			file.parentFile?.mkdirs()
			file.writeText(JSON.toJSONString(data), Charsets.UTF_8)
		}
	}

	fun saveMockData(data: Map<String, String>) {
		runCatching {
			val file = this.mockDataFile
			file.parentFile?.mkdirs()
			file.writeText(JSON.toJSONString(data), Charsets.UTF_8)
		}
	}

	/**
	 * Memory is updated first and the file second, so a failed save still leaves the new map in
	 * memory.
	 */
	fun setExperiments(data: Map<String, ZeusExperimentResult>) {
		cacheLock.write {
			experimentResults = data
		}
		this.saveExperiments(data)
	}

	@JvmStatic
	fun isMockEnabled(): Boolean {
		return preferences.getBoolean("com.alibaba.zeus.mock.enabled", false)
	}

	@JvmStatic
	fun setMockEnabled(enabled: Boolean) {
		preferences.edit().putBoolean("com.alibaba.zeus.mock.enabled", enabled).apply()
	}

	@JvmStatic
	fun getDynamicKeys(): List<String> {
		val file = dynamicKeysFile
		if (!file.exists()) {
			return emptyList()
		}
		return runCatching {
			val text = file.readText(Charsets.UTF_8)
			(JSON.parseArray(
				text,
				String::class.java
			) ?: return@runCatching emptyList<String>()) as List<String>
		}.getOrDefault(emptyList())
	}

	@JvmStatic
	fun loadMockData() {
		// Mock data is loaded only while mock mode is on, so turning it on later needs another
		// call to this method.
		if (!this.isMockEnabled()) {
			return
		}
		val file = mockDataFile
		if (!file.exists()) {
			return
		}
		runCatching {
			val jSONObject: com.alibaba.fastjson.JSONObject = JSON.parseObject(
				file.readText(Charsets.UTF_8)
			)
			val hashMap = jSONObject.keys.mapNotNull { key -> ((jSONObject.getString(key) ?: return@mapNotNull null).let { Pair(key, it) }) }.toMap()
			mockLock.withLock {
				mockData = hashMap
			}
		}
	}

	@JvmOverloads
	@JvmStatic
	fun getExperimentValue(key: String, defaultValue: String = ""): String {
		// A mock entry for the key wins and returns without any tracking event; if there is no
		// mock entry, the lookup falls through to the cached results.
		if (this.isMockEnabled()) {
			mockLock.withLock {
				mockData[key]
			}?.let { return it }
		}
		var defaultValueTemp = defaultValue
		cacheLock.read {
			val experimentResult = experimentResults[key]
			// Any cache hit sends a tracking event, even when the result's value is null and the
			// caller then gets defaultValue.
			experimentResult?.let { result ->
				val trackData: Map<String, String> = mapOf(
					Pair("key", key),
					Pair("experimentId", (result.experimentId ?: "")),
					Pair("bucketId", (result.bucketId ?: "")),
					Pair("releaseId", (result.releaseId ?: "")),
					Pair("value", (result.value ?: "")),
					Pair("did", (result.did ?: "")),
					Pair("routingType", (result.routingType ?: "")),
					Pair("env", (result.env ?: "")),
					Pair("traceId", (result.traceId ?: "")),
					Pair("createTime", (result.createTime ?: "")),
					Pair("scene", (result.scene ?: ""))
				)
				// Fields become name@value pairs joined by ^, e.g. "key@k^experimentId@12^...",
				// with null fields written as empty strings.
				val text = (trackData.entries).joinToString("^") { (name, value) ->
					"$name@$value"
				}

				val args = hashMapOf("zeus_abtest_hit" to text)
				DataTrack.getInstance().customEvent(null, "/1688.zeusABtest.sdk_2.0_client_traffic_hit", args)
			}
			experimentResult?.value?.let {
				defaultValueTemp = it
			}
		}
		return defaultValueTemp
	}

	@JvmStatic
	fun registerKey(key: String, cache: Boolean) {
		// The key is appended to the dynamic keys file only if it is not listed yet; the fetch
		// below runs whether cache is true or false.
		if (cache) {
			val dynamicKeys = getDynamicKeys().toMutableList()
			if (!dynamicKeys.contains(key)) {
				dynamicKeys.add(key)
				runCatching {
					val file = dynamicKeysFile
					file.parentFile?.mkdirs()
					file.writeText(JSON.toJSONString(dynamicKeys), Charsets.UTF_8)
				}
			}
		}
		// Only success is handled: fetched results are merged into the cache, and with a null
		// failure callback errors are dropped.
		this.batchFetchExperiments(listOf(key), { results ->
			mergeResults(ZeusService, results)
		}, null)
	}

	@JvmStatic
	fun batchFetchExperiments(
		keys: List<Any>,
		success: (Map<String, ZeusExperimentResult>) -> Unit,
		failure: (() -> Unit)?
	) {
		val mtopRequest = MtopRequest()
		mtopRequest.apiName = "mtop.1688.zeus.experiment.variations.batchget"
		mtopRequest.version = "1.0"
		mtopRequest.setNeedSession(false)
		mtopRequest.setNeedEcode(false)
		// The request body is {"keys":[...]} built from the given list.
		mtopRequest.setData(JSON.toJSONString(mapOf("keys" to keys)))
		val business = MtopBusiness
			.build(Mtop.instance("INNER", AppUtil.getApplication()), mtopRequest)
		business.showLoginUI(false)
		business.showAuthUI = false
		business.registerListener(object : IRemoteBaseListener {
			override fun onSuccess(i: Int, mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?, any: Any?) {
				runCatching {
					// A return inside runCatching leaves onSuccess, so a missing body, outer data
					// or inner data means neither callback runs.
					val data = mtopResponse?.bytedata ?: return
					val jsonObject: JSONObject =
						JSON.parseObject(String(data, Charsets.UTF_8)).getJSONObject("data") ?: return
					val jsonObjectTemp: JSONObject = jsonObject.getJSONObject("data") ?: return
					(success(parseExperiments(jsonObjectTemp)))
				}
			}

			override fun onError(i: Int, mtopResponse: MtopResponse?, any: Any?) {
				failure?.invoke()
			}

			override fun onSystemError(i: Int, mtopResponse: MtopResponse?, any: Any?) {
				failure?.invoke()
			}
		})
		business.startRequest()
	}

	private fun mergeResults(service: ZeusService, results: Map<String, ZeusExperimentResult>) {
		cacheLock.write {
			// Map addition lets fetched entries replace cached ones with the same key and keeps
			// the rest; the merged map is saved while the write lock is still held.
			experimentResults = experimentResults + results
			service.saveExperiments(experimentResults)
		}
	}

	@JvmStatic
	fun removeMockData(key: String) {
		// The map is copied, changed and swapped under the lock; the returned copy is saved to
		// disk after the lock is released.
		val map = mockLock.withLock {
			val mutableMap = mockData.toMutableMap()
			mutableMap.remove(key)
			mockData = mutableMap
			mutableMap.toMap()
		}
		saveMockData(map)
	}

	@JvmStatic
	fun putMockData(value: String, forKey: String) {
		val map = mockLock.withLock {
			val mutableMap = mockData.toMutableMap()
			mutableMap[forKey] = value
			mockData = mutableMap
			mutableMap.toMap()
		}
		saveMockData(map)
	}
}
