/*
 * Counts timestamped events per key and answers whether a key reached a limit within a recent
 * calendar-aligned window. mark appends a yyyyMMddHHmmss record under the key and trims that key
 * to the past year and the newest 200 entries. It also purges the whole document at most once per
 * 24 hours, then writes the JSON back through IFreqStorage. isOver reloads the same JSON, turns
 * the window into a cutoff prefix and counts records at or after it. Two in-memory maps debounce
 * repeated marks and checks for five minutes, and both public methods are synchronized because
 * they share one Calendar and one SimpleDateFormat.
 */
package com.alibaba.wireless.buyerorder.eventhandler.frequency

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.buyerorder.util.OrderLog
import app.frequency.SharedPrefsFrequencyStorage
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

/**
 * 频控管理器
 *
 * 负责管理事件处理的频率控制，包括：
 * - 事件记录
 * - 时间窗口管理（秒、分钟、小时、天、月、年）
 * - 频控状态判断
 * - 数据持久化（通过 IFreqStorage）
 * - 数据清理（至少间隔一天做一次全量清理，移除一年前的数据）
 * - 缓存机制（mark 5 分钟内防抖、isOver 5 分钟内复用结果）
 *
 * 数据存储结构（JSON）：
 * ```
 * {
 *   "__meta": {"lastCleanup": "yyyyMMddHHmmss"},
 *   "orderFreq": [{"ts":"yyyyMMddHHmmss"},{"ts":"yyyyMMddHHmmss"}]
 * }
 * ```
 *
 * @see IFreqStorage
 * @see Clock
 */
class FrequencyControlManager internal constructor(
    storage: SharedPrefsFrequencyStorage,
    private val clock: Clock,
) {

    /**
     * Held as the interface, so the rest of the class only ever calls load and save.
     */
    private val storage: IFreqStorage = storage

    companion object ManagerFactory {
        private const val TAG = "FreqControl"

        fun create(storage: SharedPrefsFrequencyStorage): FrequencyControlManager {
            return FrequencyControlManager(storage = storage, clock = Clock.SystemClock2)
        }

        /**
         * Enforced by capRecords on every mark: when a key holds more, only the newest entries at
         * the end of the array are kept.
         */
        private const val MAX_RECORDS_PER_KEY = 200
        /** 防抖阈值：5 分钟内重复 mark 直接 return */
        private const val MARK_DEBOUNCE_MS = 300_000L
        /** isOver 防抖阈值：5 分钟内重复计算同一 key 结果直接返回缓存 */
        private const val CHECK_DEBOUNCE_MS = 300_000L
        /** isOverCache 最大容量，超过直接清空重置，避免高频判定下无限增长 */
        private const val IS_OVER_CACHE_MAX = 64
    }

    /**
     * prefixLen is how many leading characters of a yyyyMMddHHmmss string identify one period, so
     * window comparison ignores finer fields; calField is the Calendar field stepped back when
     * computing the cutoff.
     */
    enum class Period(val text: String, val prefixLen: Int, val calField: Int) {
        YEAR("year", 4, Calendar.YEAR),
        MONTH("month", 6, Calendar.MONTH),
        DAY("day", 8, Calendar.DAY_OF_YEAR),
        HOUR("hour", 10, Calendar.HOUR_OF_DAY),
        MINUTE("minute", 12, Calendar.MINUTE),
        SECOND("second", 14, Calendar.SECOND);

        companion object {
            /**
             * A null text falls back to SECOND, while an unrecognised text yields null, which
             * makes isOver return false.
             */
            fun fromText(text: String?): Period? {
                if (text == null) return SECOND
                return values().firstOrNull { it.text.equals(text, ignoreCase = true) }
            }
        }
    }

    private data class IsOverEntry(
        val ts: Long,
        val result: Boolean,
    )

    /**
     * Per-key time of the last persisted debounced mark; it lives only in memory, so it starts
     * empty for each new instance.
     */
    private val lastMarkTimes = HashMap<String, Long>()
    /**
     * isOver results keyed by key, period, count and limit; mark never updates it, so a cached
     * result can lag behind new marks for up to five minutes.
     */
    private val resultCache = HashMap<String, IsOverEntry>()

    /**
     * Shared mutable Calendar and SimpleDateFormat, used only from within the synchronized public
     * methods.
     */
    private val calendar: Calendar = Calendar.getInstance(TimeZone.getDefault())
    private val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT)

    /**
     * 统计 JSON 中的 key 数量
     */
    private fun countRecords(json: JSONObject): Int {
        /**
         * Counts event keys only, skipping the __meta entry.
         */
        var count = 0
        for (key in json.keys) {
            if (key != "__meta") count++
        }
        return count
    }

    /**
     * 计算周期起始时间戳
     */
    private fun periodStartKey(nowMs: Long, period: Period, count: Int): String {
        setCalendarTime(nowMs)
        // Steps back count-1 periods, so the window is the current period plus count-1 earlier
        // ones; for HOUR with count 3 during hour 15, the cutoff prefix ends in hour 13, covering
        // hours 13, 14 and 15.
        calendar.add(period.calField, -(count - 1))
        return formatTimestamp(calendar.timeInMillis).substring(0, period.prefixLen)
    }

    /**
     * 判断数组中是否存在时间戳 >= cutoff 的记录
     *
     * @param records 事件记录列表
     * @param cutoff 截止时间戳
     * @param prefixLen 比较用的时间戳前缀长度
     * @param threshold 触发阈值
     * @return 是否触发频控（达到阈值）
     */
    private fun hasRecordsSince(
        records: JSONArray,
        cutoff: String,
        prefixLen: Int,
        threshold: Int,
    ): Boolean {
        var count = 0
        val size = records.size
        for (i in 0 until size) {
            val timestamp = getTimestampAt(records, i) ?: continue
            // Records with no ts or a too-short ts are skipped rather than counted.
            if (timestamp.length < prefixLen) continue
            val subKey = timestamp.substring(0, prefixLen)
            // Fixed-width digit strings compare lexicographically in time order, so >= means at or
            // after the cutoff period.
            if (subKey >= cutoff) {
                count++
                if (count >= threshold) {
                    // Stops scanning as soon as threshold matches are found; with threshold 2 it
                    // returns true at the second qualifying record.
                    return true
                }
            }
        }
        return false
    }

    /**
     * 格式化时间戳为标准格式（yyyyMMddHHmmss）
     */
    private fun formatTimestamp(ms: Long): String {
        // The timezone is reset on each call so formatting follows the current default, matching
        // the Calendar set in setCalendarTime.
        dateFormat.timeZone = TimeZone.getDefault()
        return dateFormat.format(Date(ms))
    }

    /**
     * 清理所有事件中超过一年的记录，并移除清空后的 key
     *
     * @param nowMs 当前时间戳
     * @param json 顶层 JSON 对象
     */
    private fun cleanupOldRecords(nowMs: Long, json: JSONObject) {
        val oneYearAgo = oneYearAgoTimestamp(nowMs)

        // 遍历所有 key，清理超过一年的记录
        val keysToRemove = ArrayList<String>()
        // Emptied keys are collected and removed after the loop, because removing from json.keys
        // while iterating it would break the iteration.
        for (k in json.keys) {
            if (k == "__meta") continue
            val records = json.getJSONArray(k) ?: continue
            removeRecordsBefore(records, oneYearAgo)
            if (records.isEmpty()) {
                keysToRemove.add(k)
            }
        }

        for (k in keysToRemove) {
            json.remove(k)
        }
        OrderLog.logDebug(TAG, "fullCleanup cutoff=$oneYearAgo removed=${keysToRemove.size}")
    }

    /**
     * 判断事件是否达到了指定频率，如果是，返回 true
     *
     * 用 ts 字符串比较：
     * - 假设 ts 字段是固定格式：yyyyMMddHHmmss
     * - 记录的 ts 为 mark 时 clock.nowMillis() 的格式化结果
     * - 从当前时间回退 (checkCount - 1) 个周期得到 cutoffTimestamp，按周期前缀长度比较
     *
     * @param key 事件键（事件类型）
     * @param checkTypeText 校验频率类型（SECOND/MINUTE/HOUR/DAY/MONTH/YEAR）
     * @param checkCount 时间窗口包含的周期数
     * @param checkMax 校验频率最大次数
     * @param useMarkDebounce 5分钟内，同一个key的计算结果会被缓存
     * @return 是否达到了频率
     */
    @JvmOverloads
    @Synchronized
    fun isOver(
        key: String,
        checkTypeText: String?,
        checkCount: Int,
        checkMax: Int,
        useMarkDebounce: Boolean,
    ): Boolean {
        // An empty key or a non-positive count or limit is treated as not over the limit.
        if (key.isEmpty() || checkCount <= 0 || checkMax <= 0) {
            OrderLog.logDebug(TAG, "isOver invalid args key=$key period=$checkTypeText count=$checkCount limit=$checkMax")
            return false
        }

        val checkType = Period.fromText(checkTypeText)
        if (checkType == null) {
            OrderLog.logDebug(TAG, "isOver unknown period=$checkTypeText key=$key")
            return false
        }

        val now = clock.nowMillis()
        // The cache key includes every argument that affects the result, so different windows for
        // the same event do not share entries.
        val checkResultCacheKey = "$key|${checkType.text}|$checkCount|$checkMax"
        if (useMarkDebounce) {
            val cached = resultCache[checkResultCacheKey]
            // Entries older than CHECK_DEBOUNCE_MS are ignored, recomputed and then overwritten
            // below.
            if (cached != null && (now - cached.ts) < CHECK_DEBOUNCE_MS) {
                OrderLog.logDebug(TAG, "isOver cache hit ${checkResultCacheKey} result=${cached.result}")
                return cached.result
            }
        }

        val cutoffTimestamp = periodStartKey(now, checkType, checkCount)
        // Each uncached check reloads and parses the stored JSON; a missing or unparseable store
        // reads as empty, giving false.
        val json = parseRoot(storage.load())
        val records = json.getJSONArray(key)
        val result = records != null && hasRecordsSince(records, cutoffTimestamp, checkType.prefixLen, checkMax)

        if (useMarkDebounce) {
            cacheResult(checkResultCacheKey, IsOverEntry(ts = now, result = result))
        }

        OrderLog.logDebug(TAG, "isOver computed ${checkResultCacheKey} cutoff=${cutoffTimestamp} records=${records?.size ?: 0} result=${result} debounce=${useMarkDebounce}")
        return result
    }

    /**
     * 记录事件时间。
     * 开启防抖时，同一 key 5 分钟内的重复调用直接返回，避免重复写入。
     *
     * @param key 事件键
     * @param useMarkDebounce 是否启用防抖
     */
    @JvmOverloads
    @Synchronized
    fun mark(key: String, useMarkDebounce: Boolean) {
        if (key.isEmpty()) {
            OrderLog.logDebug(TAG, "mark skipped: empty key")
            return
        }

        val nowMs = clock.nowMillis()
        // Debounce applies per key: with marks at 0 ms and 299,999 ms the second is dropped, while
        // one at 300,000 ms is written.
        if (useMarkDebounce) {
            val lastMs = lastMarkTimes[key]
            if (lastMs != null && (nowMs - lastMs) < MARK_DEBOUNCE_MS) {
                OrderLog.logDebug(TAG, "mark debounced key=$key sinceLastMs=${nowMs - lastMs}")
                return
            }
        }

        // Load, modify and save happen inside one synchronized call, so concurrent marks on this
        // instance do not overwrite each other.
        val json = parseRoot(storage.load())
        var records = json.getJSONArray(key)
        if (records == null) {
            records = JSONArray()
            json.put(key, records)
        }
        val record = JSONObject()
        record.put("ts", formatTimestamp(nowMs))
        records.add(record)

        // Runs on every mark but only for the current key; other keys wait for the daily cleanup
        // below.
        capRecords(nowMs, records)

        // 慢路径：超过 1 天才清一次
        if (needsCleanup(nowMs, json)) {
            cleanupOldRecords(nowMs, json)
            // The stamp goes into the same JSON so the save below persists it.
            setLastCleanup(json, formatTimestamp(nowMs))
            OrderLog.logInfo(TAG, "fullCleanup done keys=${countRecords(json)}")
        }

        storage.save(json.toJSONString())
        OrderLog.logDebug(TAG, "mark persisted key=$key size=${records.size} debounce=$useMarkDebounce")
        // Recorded only after the save, so a mark skipped for an empty key or by debounce never
        // extends the debounce window.
        if (useMarkDebounce) lastMarkTimes[key] = nowMs
    }

    /**
     * 反序列化顶层 JSON 对象，解析失败时返回空对象。
     */
    private fun parseRoot(raw: String?): JSONObject {
        // Null or empty input and JSONException both yield an empty object, so the next mark
        // overwrites unreadable data.
        if (raw.isNullOrEmpty()) return JSONObject()
        return try {
            JSON.parseObject(raw) ?: JSONObject()
        } catch (e: JSONException) {
            OrderLog.logWarning(TAG, "parseRoot failed, fallback to empty", e)
            JSONObject()
        }
    }

    /** 把单个 JSONObject 的 ts 字段直接与 cutoff 字串比较（均为 yyyyMMddHHmmss） */
    private fun removeRecordsBefore(records: JSONArray, cutoff: String) {
        var i = 0
        while (i < records.size) {
            val ts = getTimestampAt(records, i)
            // Also drops records whose ts is missing; the index only advances when a record is
            // kept, because removeAt shifts later items down.
            if (ts == null || ts < cutoff) records.removeAt(i) else i++
        }
    }

    // 小工具方法

    /**
     * 写结果前裁剪缓存容量：超过上限直接清空重置。
     */
    private fun cacheResult(key: String, entry: IsOverEntry) {
        // Once 64 entries are present, the whole cache is cleared before inserting, rather than
        // evicting single entries.
        if (resultCache.size >= IS_OVER_CACHE_MAX) {
            OrderLog.logDebug(TAG, "isOverCache reached cap=$IS_OVER_CACHE_MAX, clearing")
            resultCache.clear()
        }
        resultCache[key] = entry
    }

    /**
     * Returns null when the element is not a JSONObject or lacks ts.
     */
    private fun getTimestampAt(records: JSONArray, i: Int): String? = (records[i] as? JSONObject)?.getString("ts")

    private fun setCalendarTime(ms: Long) {
        calendar.timeZone = TimeZone.getDefault()
        calendar.timeInMillis = ms
    }

    /**
     * Calendar arithmetic respects calendar lengths, and the full 14-digit result serves as the
     * removal cutoff.
     */
    private fun oneYearAgoTimestamp(nowMs: Long): String {
        setCalendarTime(nowMs)
        calendar.add(Calendar.YEAR, -1)
        return formatTimestamp(calendar.timeInMillis)
    }

    private fun setLastCleanup(json: JSONObject, timestamp: String) {
        // Creates __meta on the first cleanup.
        val meta = json.getJSONObject("__meta") ?: JSONObject().also { json.put("__meta", it) }
        meta.put("lastCleanup", timestamp)
    }

    private fun needsCleanup(nowMs: Long, json: JSONObject): Boolean {
        val lastCleanupTs = getLastCleanupTs(json)
        // A missing or unparseable lastCleanup forces a cleanup, so the first mark on fresh
        // storage always runs one.
        if (lastCleanupTs == null) return true
        val lastCleanupMs = parseTimestampToMs(lastCleanupTs)
        // 86,400,000 ms, that is 24 hours since the last stamp.
        return if (lastCleanupMs != null) (nowMs - lastCleanupMs) >= (24 * 60 * 60 * 1000L) else true
    }

    private fun getLastCleanupTs(json: JSONObject): String? = json.getJSONObject("__meta")?.getString("lastCleanup")

    /** timestamp 格式：yyyyMMddHHmmss */
    private fun parseTimestampToMs(timestamp: String): Long? {
        dateFormat.timeZone = TimeZone.getDefault()
        return try {
            // An unparseable string maps to null, which needsCleanup treats as due.
            dateFormat.parse(timestamp)?.time
        } catch (e: ParseException) {
            null
        }
    }

    /** 保留最近 MAX_RECORDS_PER_KEY 条，先按年清一次再截尾 */
    private fun capRecords(nowMs: Long, records: JSONArray) {
        removeRecordsBefore(records, oneYearAgoTimestamp(nowMs))
        // Relies on append order; with 205 records excess is 5, so indexes 5 to 204 are kept and
        // the oldest five dropped.
        val excess = records.size - MAX_RECORDS_PER_KEY
        if (excess > 0) {
            val arrayList = ArrayList(records.subList(excess, records.size))
            records.clear()
            records.addAll(arrayList)
            OrderLog.logDebug(TAG, "capRecords trimmed=$excess remain=$MAX_RECORDS_PER_KEY")
        }
    }
}
