/*
 * Keeps each account's recently searched orders in private SharedPreferences as a JSON array,
 * under a key built from the account id. All reads and writes run on one background thread, and
 * every callback is posted to the main looper. Callers get the account id and its generation
 * first, then pass both to upsertOrder or invalidate. Each of those tasks checks them again before
 * and after its work, so a sign-out or a clear that happens mid-task turns its result into a stale
 * or failed status.
 */
package com.alibaba.wireless.buyerorder.search

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.user.MemberServiceHolder
import com.alibaba.wireless.util.AppUtil
import java.security.MessageDigest
import java.util.concurrent.Executors

class RecentSearchOrderStore(application: Application) {

    private val prefs: SharedPreferences =
        application.applicationContext.getSharedPreferences(
            "buyer_order_recent_search_orders_v1",
            Context.MODE_PRIVATE,
        )

    /**
     * One worker thread runs tasks in the order they are submitted, so one task's
     * read-modify-write of an account's list never overlaps another's.
     */
    private val executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "order-search-history").apply { isDaemon = true }
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    private val generations = SearchGenerations()

    /**
     * A null or blank user id counts as signed out and returns null. The id, or null, goes to
     * generations.switchAccount on every call, including each recheck inside a task.
     */
    fun currentAccountId(): String? {
        val userId = MemberServiceHolder.getInstance().userId
        val normalizedUserId = userId?.takeUnless { it.isBlank() }
        generations.switchAccount(normalizedUserId)
        return normalizedUserId
    }

    fun getGeneration(accountId: String): Long {
        return generations.getCount(accountId)
    }

    // A task's result only counts while the same account is signed in and no clear has bumped its generation.
    fun isCurrentGeneration(generation: Long, accountId: String): Boolean {
        return currentAccountId() == accountId && getGeneration(accountId) == generation
    }

    /**
     * When no one is signed in, the empty list is delivered at once on the calling thread.
     * Otherwise the stored list is normalized with the current time and written back only if
     * normalizing changed it. At most maxItems orders are delivered, so 8 orders with maxItems 5
     * yields the first 5. If the generation or account changed meanwhile, an empty list is
     * delivered instead.
     */
    fun refresh(maxItems: Int, callback: (List<RecentSearchOrder>) -> Unit) {
        val accountId = currentAccountId()
        if (accountId == null) {
            callback(emptyList())
            return
        }

        val generation = getGeneration(accountId)
        executor.execute {
            val orders = readOrders(System.currentTimeMillis(), accountId)
            if (orders != readStoredOrders(accountId)) {
                writeOrders(accountId, orders)
            }
            val result = if (isCurrentGeneration(generation, accountId)) orders.take(maxItems) else emptyList()
            mainHandler.post {
                callback(result)
            }
        }
    }

    fun upsertOrder(
        accountId: String,
        generation: Long,
        orderId: String,
        firstItemImg: String,
        callback: ((String) -> Unit)?,
    ) {
        executor.execute {
            if (!isCurrentGeneration(generation, accountId)) {
                postStatus("discarded_stale_generation", callback)
            } else {
                val now = System.currentTimeMillis()
                val orders = RecentSearchOrderPolicy.upsertOrder(orderId, now, firstItemImg, readOrders(now, accountId))
                // This second check catches a clear or account switch that happened while the new
                // list was being built. A stale generation and a failed commit both report
                // "failed".
                postStatus(
                    if (isCurrentGeneration(generation, accountId) && writeOrders(accountId, orders)) "success" else "failed",
                    callback,
                )
            }
        }
    }

    fun invalidate(
        accountId: String,
        generation: Long,
        orderId: String,
        callback: ((String) -> Unit)?,
    ) {
        executor.execute {
            if (!isCurrentGeneration(generation, accountId)) {
                postStatus("discarded_stale_generation", callback)
            } else {
                val now = System.currentTimeMillis()
                val orders = RecentSearchOrderPolicy.removeOrder(orderId, readOrders(now, accountId), now)
                postStatus(
                    if (isCurrentGeneration(generation, accountId) && writeOrders(accountId, orders)) "success" else "failed",
                    callback,
                )
            }
        }
    }

    /**
     * The generation comes from increment on the calling thread, before the removal is queued. The
     * key is removed only if the account and that generation are still current when the task runs.
     */
    fun clear(callback: (Boolean) -> Unit) {
        val accountId = currentAccountId()
        if (accountId == null) {
            callback(false)
            return
        }
        val generation = generations.increment(accountId)
        executor.execute {
            val success = currentAccountId() == accountId &&
                getGeneration(accountId) == generation &&
                prefs.edit().remove(accountKey(accountId)).commit()
            mainHandler.post {
                callback(success)
            }
        }
    }

    fun postStatus(status: String, callback: ((String) -> Unit)?) {
        if (callback != null) {
            mainHandler.post {
                callback(status)
            }
        }
    }

    /**
     * Each SHA-256 byte becomes two lowercase hex characters, so the key is "account_" plus 64
     * characters and never holds the raw id.
     */
    fun accountKey(accountId: String): String {
        val accountDigest = MessageDigest.getInstance("SHA-256")
            .digest(accountId.toByteArray(Charsets.UTF_8))
            .joinToString("") { byte -> "%02x".format(byte) }
        return "account_$accountDigest"
    }

    fun readStoredOrders(accountId: String): List<RecentSearchOrder> {
        return try {
            // A missing key reads as "[]", which gives an empty list. A parse error also gives an
            // empty list, so corrupt data reads as no history.
            val raw = prefs.getString(accountKey(accountId), "[]")
            JSON.parseArray(raw, RecentSearchOrder::class.java) ?: emptyList()
        } catch (_: Throwable) {
            emptyList()
        }
    }

    fun readOrders(now: Long, accountId: String): List<RecentSearchOrder> {
        val raw = readStoredOrders(accountId)
        return RecentSearchOrderPolicy.normalize(now, raw)
    }

    fun writeOrders(accountId: String, orders: List<RecentSearchOrder>): Boolean {
        return try {
            // commit writes synchronously, and its Boolean, or false on any exception, is what
            // callers turn into a status.
            prefs.edit().putString(accountKey(accountId), JSON.toJSONString(orders)).commit()
        } catch (_: Throwable) {
            false
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): RecentSearchOrderStore {
            // The first check skips the lock once the store exists. Volatile makes a fully built
            // instance visible to other threads, and the second check inside the lock keeps a
            // second store from being built.
            return instance ?: synchronized(this) {
                instance ?: RecentSearchOrderStore(AppUtil.getApplication()).also { built ->
                    instance = built
                }
            }
        }

        @Volatile
        private var instance: RecentSearchOrderStore? = null
    }

}
