/*
 * Holds process-wide switches and experiment buckets for the home page, kept in volatile fields.
 * Several are read lazily from preferences or remote config on first use and then cached for the
 * rest of the process. Setters update the cached field and, except for the protocol version flag,
 * also write the same preference key, so a new process reloads the stored value. The stored
 * hot-word bucket drives three predicates, and updateHaoHuoTabExperiment replaces that bucket and
 * posts EventBus events when it changes. The protocol checks read flags from layout protocol JSON
 * and return false for null or malformed input.
 */
package com.alibaba.wireless.home.newb

import android.app.Application
import storage.CacheStore
import logging.AppLogger
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.home.utils.HomeSharePreferenceUtil
import com.alibaba.wireless.home.v10.data.V11LayoutProtocolDO
import com.alibaba.wireless.home.v10.data.net.HomeSharedData
import com.alibaba.wireless.home.v10.newtab.HomeOrangeConfigManager
import com.alibaba.wireless.home.v11.business.event.HaoHuoTabBucketChangedEvent
import com.alibaba.wireless.home.v11.business.event.HaoHuoTabExperimentChangedEvent
import com.alibaba.wireless.util.AppUtil
import de.greenrobot.event.EventBus

object NewBConfigManager {
    private const val USE_NEW_B_PAGE = "use_new_b_page"
    /**
     * Null means not yet read. Volatile lets the unlocked fast path in useNewContainer see a value
     * written by another thread.
     */
    @Volatile
    private var useNewContainer: Boolean? = null
    const val ZEUS_FACTORY_USE_CYBER_V2 = "zeus_use_factory_user_cyber_v2"

    private const val KEY_HIT_BUCKETS = "hit_buckets"
    private const val KEY_HOT_WORD_HIT_BUCKET = "hot_word_hit_bucket"

    private const val BASE_BUCKET = "base"
    private const val HOTWORDS_TAB_BUCKET = "hotwords_tab"
    private const val HOTWORDS_FEEDS_BUCKET = "hotwords_feeds"
    private val VALID_HOT_WORD_BUCKETS = setOf(
        BASE_BUCKET,
        HOTWORDS_TAB_BUCKET,
        HOTWORDS_FEEDS_BUCKET
    )

    /**
     * Null until set or first loaded from preferences, after which reads never go back to storage.
     */
    @Volatile private var hitBuckets: JSONObject? = null
    @Volatile private var hotWordHitBucket: String? = null
    @Volatile private var newProtocolNewB: Boolean = false

    /**
     * Reads preferences on every call with nothing cached, so a new stored value takes effect at
     * once; the default is false.
     */
    fun factoryUseCyberV2(): Boolean {
        val value =
            CacheStore.getPreferences().getBoolean(ZEUS_FACTORY_USE_CYBER_V2, false)
        AppLogger.d("NewBConfigManager", "factoryUseCyberV2 value: $value")
        return value
    }

    /**
     * Double-checked locking: the second check inside the lock ensures only one thread queries the
     * remote config. The first answer is then fixed for the life of the process.
     */
    fun useNewContainer(): Boolean {
        useNewContainer?.let {
            return it
        }
        synchronized(this) {
            useNewContainer?.let {
                return it
            }
            val value = HomeOrangeConfigManager.obtainEnableNewServiceContainer()
            AppLogger.d("NewBConfigManager", "Orange value: $value")
            useNewContainer = value
            return value
        }
    }


    fun setHitBuckets(hitBuckets: JSONObject?) {
        this.hitBuckets = hitBuckets
        // A null argument is persisted as the text "null", since Kotlin's toString on a nullable
        // value returns that.
        HomeSharePreferenceUtil.putValueWithKey(AppUtil.getApplication(), KEY_HIT_BUCKETS, this.hitBuckets.toString())
    }

    fun getHitBuckets(): JSONObject {
        hitBuckets?.let { return it }

        val obj = HomeSharePreferenceUtil.getValueWithKey(AppUtil.getApplication(), KEY_HIT_BUCKETS, "") as String
        // If parsing yields null, an empty JSONObject is cached and returned, so callers never
        // receive null.
        val parsed = JSON.parseObject(obj) ?: JSONObject()
        hitBuckets = parsed

        return parsed
    }

    fun setNewProtocolNewB(data: HomeSharedData?) {
        // True only for a version of exactly "2.0"; null data or any other version gives false.
        // Kept only in memory.
        newProtocolNewB = data?.version == "2.0"
    }

    fun getNewProtocolNewB(): Boolean {
        return newProtocolNewB
    }

    private fun getHotWordHitBucket(): String {
        hotWordHitBucket?.let { return it }

        // Defaults to the base bucket when nothing is stored, and the as? cast also falls back to
        // base if the stored value is not a String.
        val bucket = HomeSharePreferenceUtil.getValueWithKey(
            AppUtil.getApplication(),
            KEY_HOT_WORD_HIT_BUCKET,
            BASE_BUCKET
        ) as? String ?: BASE_BUCKET
        hotWordHitBucket = bucket

        return bucket
    }

    fun isHotWordExperienceBucketHit(): Boolean {
        val hitBucket = getHotWordHitBucket()
        // Either experiment bucket counts; only base gives false.
        return hitBucket == HOTWORDS_TAB_BUCKET || hitBucket == HOTWORDS_FEEDS_BUCKET
    }

    fun isRefreshHeaderTopExperimentGroup(): Boolean {
        return getHotWordHitBucket() == HOTWORDS_TAB_BUCKET
    }

    // Only the feeds bucket counts as the HaoHuo tab experiment group.
    fun isHaoHuoTabExperimentGroup(): Boolean {
        val hitBucket = getHotWordHitBucket()
        return hitBucket == HOTWORDS_FEEDS_BUCKET
    }

    /**
     * The incoming bucket is normalised first. For example, "hotwords_feeds" is kept, while "foo"
     * or null becomes "base". The !! cannot throw here because null is not in the valid set.
     */
    fun updateHaoHuoTabExperiment(hitBucket: String?) {
        val nextHitBucket = if (hitBucket in VALID_HOT_WORD_BUCKETS) hitBucket!! else BASE_BUCKET
        if (nextHitBucket != hitBucket) {
            AppLogger.d("NewBConfigManager", "updateHaoHuoTabExperiment invalid hitBucket: $hitBucket, fallback to $BASE_BUCKET")
        }

        // Old values are captured before overwriting. This may load from preferences, so the
        // comparison is against the stored bucket even on a cold start.
        val oldHitBucket = getHotWordHitBucket()
        val oldExperimentState = isHaoHuoTabExperimentGroup()

        hotWordHitBucket = nextHitBucket
        HomeSharePreferenceUtil.putValueWithKey(
            AppUtil.getApplication(),
            KEY_HOT_WORD_HIT_BUCKET,
            hotWordHitBucket
        )

        // Example: feeds to tab posts an experiment event with false plus a bucket event, while
        // base to tab posts only the bucket event.
        val newExperimentState = isHaoHuoTabExperimentGroup()
        if (oldExperimentState != newExperimentState) {
            EventBus.getDefault().post(HaoHuoTabExperimentChangedEvent(newExperimentState))
        }

        if (oldHitBucket != nextHitBucket) {
            AppLogger.d(
                "NewBConfigManager",
                "updateHaoHuoTabExperiment bucket changed: $oldHitBucket -> $nextHitBucket"
            )
            EventBus.getDefault().post(HaoHuoTabBucketChangedEvent(oldHitBucket, nextHitBucket))
        }
    }

    /**
     * Null until first read. A missing or non-Boolean stored value gives true.
     */
    @Volatile private var useNewBPage: Boolean? = null
    fun useNewBPage(): Boolean {
        if (useNewBPage == null) {
            useNewBPage = HomeSharePreferenceUtil.getValueWithKey(AppUtil.getApplication(), USE_NEW_B_PAGE, true) as? Boolean ?: true
            AppLogger.d("NewBConfigManager", "init useNewBPage $useNewBPage")
        }
        return useNewBPage!!
    }

    fun setUseNewBPage(value: Boolean) {
        useNewBPage = value
        HomeSharePreferenceUtil.putValueWithKey(AppUtil.getApplication(), USE_NEW_B_PAGE, value)
    }

    /**
     * True only when extraInfo is a JSONObject whose pageType is "MultiTabB". A failed cast lands
     * in the catch and gives false.
     */
    fun protocolNewBUser(pageProtocol: V11LayoutProtocolDO?): Boolean {
        if (pageProtocol == null) return false
        return try {
            val extraInfo = pageProtocol.extraInfo as JSONObject
            extraInfo.getString("pageType") == "MultiTabB"
        } catch (e: Exception) {
            false
        }
    }

    fun protocolSupportNewCyber(pageProtocol: V11LayoutProtocolDO?): Boolean {
        if (pageProtocol == null) return false
        return try {
            // If resultModel is missing, getJSONObject returns null and the getString call throws,
            // which the catch turns into false. The flag must be the string "true".
            val extraInfo = pageProtocol.globalExperienceResult as JSONObject
            extraInfo.getJSONObject("resultModel").getString("supportNewCyber") == "true"
        } catch (e: Exception) {
            false
        }
    }
}
