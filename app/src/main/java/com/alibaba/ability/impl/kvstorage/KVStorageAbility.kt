/*
 * Backs a key-value storage ability in which every public operation follows the same path: it
 * checks login when `requireLogin` is set, takes the Android context from the ability environment,
 * and gets a `KVStorageImpl` from `openStorage`. Only one storage stays open at a time, and it is
 * reused while the bizId and session id match. When login is required, each user's data sits under
 * a session directory named by an Adler32 checksum of the user id. Every other session's data is
 * moved aside the first time a new session directory is made.
 */
package com.alibaba.ability.impl.kvstorage

import android.content.Context
import com.alibaba.ability.InterfaceInjection
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.inject.ILoginInfo
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Outcome
import com.taobao.android.abilityidl.ability.KVStorageCurrentInfo
import com.taobao.android.protodb.Config
import com.taobao.android.protodb.Key
import com.taobao.android.protodb.LSDB
import com.taobao.orange.OrangeConfig
import java.io.File
import java.util.zip.Adler32
import util.isOrangeAvailable

/**
 * `requireLogin` decides whether data is split per logged-in user (a session path) or kept per
 * bizId alone.
 */
class KVStorageAbility(@JvmField val requireLogin: Boolean) {

    /**
     * `cachedUserId` and `cachedSessionId` are set together by `getSessionId`, so a repeat call
     * for the same user skips recomputing the checksum.
     */
    @JvmField
    var cachedUserId: String? = null

    @JvmField
    var cachedSessionId: String? = null

    @JvmField
    val checksum = Adler32()

    @JvmField
    var currentStorage: KVStorageImpl? = null

    /**
     * Session id of the open storage, compared together with its bizId to decide reuse.
     */
    private var currentStorageSessionId: String? = null

    fun clear(context: IAbilityContext, bizId: String): Outcome<Any, ErrorResult> {
        // A missing login injection also fails this check: `isLogin()` yields null rather than
        // false, but `getSessionId` then returns null.
        if (requireLogin && (loginInfo()?.isLogin() == false || getSessionId() == null)) {
            return Outcome(null, ErrorResult("NOT_LOGIN"))
        }
        val javaContext = context.abilityEnv.context
        return if (javaContext != null) {
            // Clears the storage for this bizId and session.
            openStorage(javaContext, bizId, getSessionId()).clear()
            // Closed and dropped so the next call reopens the storage after clearing.
            currentStorage?.lsdb?.close()
            currentStorage = null
            Outcome(null, null)
        } else {
            Outcome(null, ErrorResult(500, "NoAppContext"))
        }
    }

    fun getStorageInfo(context: IAbilityContext, bizId: String): Outcome<KVStorageCurrentInfo, ErrorResult> = if (requireLogin && (loginInfo()?.isLogin() == false || getSessionId() == null)) {
        Outcome(null, ErrorResult("NOT_LOGIN"))
    } else {
        val javaContext = context.abilityEnv.context
        if (javaContext != null) {
            val impl = openStorage(javaContext, bizId, getSessionId())
            Outcome(
                KVStorageCurrentInfo().apply {
                    // Free space is the quota minus the running values size, clamped at zero. For
                    // example, a quota of 5,242,880 with 6,000,000 used reports 0 free.
                    val usedSize = impl.valuesSize.get().toLong()
                    val totalSize = impl.maxSize
                    val freeSize = totalSize - usedSize
                    this.freeSize = if (freeSize < 0) 0 else freeSize.toInt()
                    this.totalSize = totalSize.toInt()
                },
                null
            )
        } else {
            Outcome(null, ErrorResult(500, "NoAppContext"))
        }
    }

    fun getValue(
        context: IAbilityContext,
        bizId: String,
        key: String
    ): Outcome<String, ErrorResult> = if (requireLogin && (loginInfo()?.isLogin() == false || getSessionId() == null)) {
        Outcome(null, ErrorResult("NOT_LOGIN"))
    } else {
        val javaContext = context.abilityEnv.context
        if (javaContext != null) {
            Outcome(
                openStorage(javaContext, bizId, getSessionId()).get(key)?.toString(),
                null
            )
        } else {
            Outcome(null, ErrorResult(500, "NoAppContext"))
        }
    }

    fun listKeys(context: IAbilityContext, bizId: String): Outcome<List<String>, ErrorResult> = if (requireLogin && (loginInfo()?.isLogin() == false || getSessionId() == null)) {
        Outcome(null, ErrorResult("NOT_LOGIN"))
    } else {
        val javaContext = context.abilityEnv.context
        if (javaContext != null) {
            Outcome(
                openStorage(javaContext, bizId, getSessionId()).keys(),
                null
            )
        } else {
            Outcome(null, ErrorResult(500, "NoAppContext"))
        }
    }

    fun setValue(context: IAbilityContext, bizId: String, key: String, value: String): Outcome<Any, ErrorResult> = if (requireLogin && (loginInfo()?.isLogin() == false || getSessionId() == null)) {
        Outcome(null, ErrorResult("NOT_LOGIN"))
    } else {
        val javaContext = context.abilityEnv.context
        if (javaContext != null) {
            Outcome(
                null,
                openStorage(javaContext, bizId, getSessionId()).set(key, value)?.run {
                    ErrorResult(first, second)
                }
            )
        } else {
            Outcome(null, ErrorResult(500, "NoAppContext"))
        }
    }

    fun remove(context: IAbilityContext, bizId: String, key: String): Outcome<Any, ErrorResult> = if (requireLogin && (loginInfo()?.isLogin() == false || getSessionId() == null)) {
        Outcome(null, ErrorResult("NOT_LOGIN"))
    } else {
        val javaContext = context.abilityEnv.context
        if (javaContext != null) {
            val impl = openStorage(javaContext, bizId, getSessionId())
            val storageKey = Key(key)
            val valuesSize = impl.valuesSize
            val lsdb = impl.lsdb
            // The key's data size must be read before `delete`, because the running total is
            // lowered by it. The new total is then persisted under the reserved key, so it
            // survives reopening.
            valuesSize.addAndGet(-lsdb.getDataSize(storageKey))
            lsdb.delete(storageKey)
            lsdb.insertLong(Key("__current_file_values_size__"), valuesSize.get().toLong())
            Outcome(null, null)
        } else {
            Outcome(null, ErrorResult(500, "NoAppContext"))
        }
    }

    private fun loginInfo(): ILoginInfo? {
        val info = InterfaceInjection.loginInfo
        if (info == null) {
            InterfaceInjection.logging?.tLogE("Megability/Internal", "InterfaceInjection", "Please inject loginInfo first!")
        }
        return info
    }

    // The session id is the Adler32 checksum of the logged-in user id, cached per user.
    fun getSessionId(): String? {
        // Without required login, no session is used and data is stored under the bizId path
        // alone.
        if (!requireLogin) {
            return null
        }

        val info = loginInfo() ?: return null
        info.userID?.let { userID ->
            val cachedSession = cachedSessionId
            // The cached session is returned only when the cached id belongs to this same user.
            if (userID == cachedUserId && cachedSession != null) {
                return cachedSession
            }
            checksum.update(userID.toByteArray())
            cachedUserId = userID
            cachedSessionId = checksum.value.toString()
            checksum.reset()
            return cachedSessionId
        }

        // A logged-in info object with no user id gives no session.
        return null
    }

    fun openStorage(
        context: Context,
        bizId: String,
        sessionId: String?
    ): KVStorageImpl {
        // Only one storage is kept open, and it is reused when bizId and sessionId match.
        currentStorage?.run {
            if (bizId == this.bizId && sessionId == currentStorageSessionId) {
                return this
            }
        }

        // The config value is multiplied by 1024. It falls back to 5 * 1024 when the config source
        // is unavailable, missing, or not a number, so the default quota is 5,242,880.
        val quota = ((if (isOrangeAvailable()) OrangeConfig.getInstance()
            .getConfig(
                "mega_kv_storage_quota",
                bizId,
                null
            )?.toLongOrNull() else null) ?: 5 * 1024L) * 1024

        val dbName = if (sessionId == null) {
            bizId
        } else {
            val parent =
                File(context.applicationContext.filesDir, "lsdb-kv_storage_session")
            val sessionDir = File(parent, sessionId)
            // A missing session directory means a session not stored before. The whole session
            // parent, holding the other sessions' data, is then renamed into a timestamped trash
            // entry and `AppInitializer(trashDir)` is scheduled. If the trash directory cannot be
            // made, the parent is deleted at once.
            if (!sessionDir.exists()) {
                val trashDir =
                    File(context.applicationContext.filesDir, "mega_kv_session_to_delete")
                trashDir.mkdirs()

                if (!trashDir.exists()) {
                    parent.deleteRecursively()
                } else {
                    val dest = File(trashDir, System.currentTimeMillis().toString())
                    parent.renameTo(dest)

                    KVStorageImpl.scheduler.schedule(AppInitializer(trashDir))
                }
                sessionDir.mkdirs()
            }

            "kv_storage_session${File.separator}$sessionId${File.separator}$bizId"
        }

        val filesDir = context.applicationContext.filesDir
        // `dbDir` mirrors the name passed to `LSDB.open`, prefixed with "lsdb-", and is used for
        // the path check and passed to the impl.
        val dbDir = File(filesDir, "lsdb-$dbName")
        val baseDir = if (sessionId == null) {
            filesDir
        } else {
            File(File(filesDir, "lsdb-kv_storage_session"), sessionId)
        }
        // Throws IllegalArgumentException when bizId escapes its base. For example, bizId
        // "a/../../x" with no session resolves outside filesDir.
        require(isInside(baseDir, dbDir)) { "Invalid bizId: $bizId" }

        // Opens with a 512 * 1024 write-ahead log size.
        return KVStorageImpl(LSDB.open(dbName, Config().also {
            it.walSize = 512 * 1024
        }),
            bizId,
            dbDir.absolutePath,
            quota
        ).also {
            // The previous storage is closed only after the new one has opened, and then it is
            // replaced.
            currentStorage?.lsdb?.close()
            currentStorage = it
            currentStorageSessionId = sessionId
        }
    }

    private fun isInside(base: File, target: File): Boolean {
        val basePath = base.canonicalPath
        val targetPath = target.canonicalPath
        // The separator suffix means the base itself does not count as inside, and neither does a
        // sibling sharing its prefix, such as "sid2" against "sid".
        return targetPath.startsWith(basePath + File.separator)
    }
}
