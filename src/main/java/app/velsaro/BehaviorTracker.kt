/*
 * Implements the split loader hooks by passing dex and native library loading to shared helpers.
 * It also exposes static utilities: a behavior query that reads stored page-view and action nodes
 * from the behavior database and groups them into JSON, a walk back along page-view edges to an
 * ancestor page view, and a converter from method names to property names. The tagged log
 * functions use DownloadEnv.loggerInstance when it is set. Without a logger, error and warn fall
 * back to android.util.Log, while debug and info produce no output; debug and info are also
 * skipped entirely unless DownloadEnv.debugEnabled is true. writeLog and logException write
 * nothing until logAppInfo, or another setLogConfig call, has given SplitSupport a file name and
 * tag.
 */
package app.velsaro

import android.content.Context
import android.text.TextUtils
import android.util.Log
import app.util.DownloadEnv
import com.taobao.android.velsaro.node.VelsaRoEdge as BehaviorEdge
import behaviordata.DecisionRequest
import behaviordata.NodeStoreHelper
import callbacks.WrappedActionsCallback
import com.alibaba.android.split.core.internal.ApkLoader
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build
import com.taobao.android.velsaro.calback.GetActionsCallback
import com.taobao.downloader.adpater.Logger
import com.taobao.tao.log.TLog
import com.tmall.android.dai.internal.database.SQLiteDatabase
import dexloader.DexLoadHelper
import hardware.HardwareContext
import kotlin.reflect.jvm.internal.impl.name.Name
import org.tensorflow.contrib.tmall.sqlite.Cursor
import text.casing.StringCaseKt
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class BehaviorTracker : ApkLoader {

    /**
     * Calls DexLoadHelper.loadDex with a new HardwareContext, the fixed "path" string and the
     * given flags, and returns its result; SplitSupport.loadDexFiles makes the same call with a
     * NegotiateAction instead.
     */
    override fun loadDex(
        classLoader: ClassLoader?,
        dexFile: File?,
        optimizedDir: File?,
        option: Boolean,
        extraOption: Boolean
    ): Boolean {
        return DexLoadHelper.loadDex(
            classLoader,
            dexFile,
            optimizedDir,
            option,
            com.alibaba.android.split.core.internal.y_2(),
            "path",
            HardwareContext(),
            extraOption
        )
    }

    /**
     * Hands the class loader and library names to the same helper call that
     * SplitSupport.loadNativeLib uses.
     */
    override fun loadNativeLib(
        classLoader: ClassLoader?,
        nativeLibs: MutableSet<String>?,
        option: Boolean
    ) {
        com.alibaba.android.split.core.internal.c_2.b(
            classLoader,
            nativeLibs,
            com.alibaba.android.split.core.internal.o()
        )
    }

    companion object {
        @JvmField
        var enabled: Boolean = false

        // action types queried when no filter is given
        @JvmField
        val actionTypes = arrayOf("pv", "leave", "expose", "tap", "scroll", "request")

        /**
         * Returns null unless at least one page-view node exists for the given scene, bizId and
         * sessionId. Otherwise it returns an object keyed by action type, with a group object for
         * each type that has rows. Each type is queried from its own table with scene, sessionId
         * and actionType bound as arguments. Types whose table name is empty, whose query finds no
         * rows, or that meet a null database are left out, so the result can be an empty object.
         */
        @JvmStatic
        fun queryBehaviorJson(
            sessionId: String?, scene: String?, bizId: String?, actionTypeFilter: Array<String?>?,
            actionNames: Array<String?>?, startTime: Long, endTime: Long, limit: Int
        ): JSONObject? {
            var types: Array<out String?>? = actionTypeFilter
            val conditions = android.taobao.windvane.file.a_2.c("scene", scene, "bizId", bizId)
            conditions.put("actionType", "pv")
            conditions.put("sessionId", sessionId)
            // Only the presence of these page-view nodes matters here; the per-type queries below
            // fetch the data that is returned.
            val pvNodes = NodeStoreHelper.getNodesByTypeAndScene(-1, "dc_userBehavior_pv_node", conditions)
            val json: JSONObject?
            if (pvNodes != null && pvNodes.size > 0) {
                json = JSONObject()
                // A null or empty filter falls back to all six default types.
                if (types == null || types.isEmpty()) {
                    types = actionTypes
                }
                if (types.size > 0) {
                    for (actionType in types) {
                        // An empty table name means the type has nowhere to be read from, so it
                        // gets no group.
                        val table = NodeStoreHelper.getTableName(actionType)
                        val typeNodes: List<DecisionRequest>?
                        if (!TextUtils.isEmpty(table)) {
                            // values are bound as query arguments instead of being written into the SQL
                            val args = ArrayList<String>()
                            val sb = StringBuilder("select * from ")
                            sb.append(table)
                            sb.append(" where scene=? and sessionId=? and actionType=?")
                            // toString turns a null scene or sessionId into the text "null", so a
                            // bound argument is never null.
                            args.add(scene.toString())
                            args.add(sessionId.toString())
                            args.add(actionType.toString())
                            // The page-view table ignores the name, time and limit filters and
                            // always returns every matching row, newest seqId first.
                            if (!TextUtils.equals(table, "dc_userBehavior_pv_node")) {
                                if (actionNames != null && actionNames.size > 0) {
                                    val placeholders = StringBuilder()
                                    var index = 0
                                    // Example: three action names build "?,?,?" and append three
                                    // arguments after the three fixed ones, keeping the arguments
                                    // in placeholder order.
                                    while (index < actionNames.size) {
                                        placeholders.append("?")
                                        args.add(actionNames[index].toString())
                                        index++
                                        if (index < actionNames.size) {
                                            placeholders.append(",")
                                        }
                                    }
                                    val inClause = placeholders.toString()
                                    if (!TextUtils.isEmpty(inClause)) {
                                        android.taobao.windvane.jsbridge.a_2.h(sb, " and actionName in (", inClause, ")")
                                    }
                                }
                                // Both bounds must be positive; if only one is set, no time range
                                // is applied.
                                if (startTime > 0L && endTime > 0L) {
                                    android.taobao.windvane.extra.uc.d.c(sb, " and createTime>=", startTime, " and createTime<=")
                                    sb.append(endTime)
                                }
                                if (limit > 0) {
                                    // "limit 0,N" returns the first N rows of the descending
                                    // order, so a limit of 5 yields the five newest rows.
                                    sb.append(" order by seqId DESC limit 0,")
                                    sb.append(limit)
                                } else {
                                    sb.append(" order by seqId DESC")
                                }
                            } else {
                                sb.append(" order by seqId DESC")
                            }
                            val sql = sb.toString()
                            val database: SQLiteDatabase? = NodeStoreHelper.getDatabase()
                            if (database != null) {
                                // A query with no rows is closed and treated as null, so the type
                                // gets no entry instead of an empty group.
                                val cursor: Cursor = database.rawQuery(sql, args.toTypedArray())
                                if (cursor.count <= 0) {
                                    cursor.close()
                                    typeNodes = null
                                } else {
                                    val nodes = ArrayList<DecisionRequest>()
                                    while (cursor.moveToNext()) {
                                        nodes.add(NodeStoreHelper.readNode(table, cursor))
                                    }
                                    cursor.close()
                                    typeNodes = nodes
                                }
                            } else {
                                TLog.loge("velsaro_track", "BehaviorDataProvider", "getNodeByTypeAndName sqLiteDatabase null")
                                typeNodes = null
                            }
                        } else {
                            typeNodes = null
                        }
                        val group: JSONObject?
                        if (typeNodes != null && typeNodes.size != 0) {
                            group = JSONObject()
                            for (node in typeNodes) {
                                val item = JSONObject()
                                item.put("actionType", node.actionType)
                                item.put("scene", node.scene)
                                item.put("seqId", node.seqId)
                                item.put("bizId", node.bizId)
                                item.put("bizArgs", node.bizArgs)
                                item.put("createTime", node.createTime)
                                item.put("updateTime", node.updateTime)
                                item.put("actionDuration", node.actionDuration)
                                item.put("periodSessionId", node.periodSessionId)
                                item.put("bizArgKVS", node.bizArgKVS)
                                // Extra arguments are merged after the fixed fields, so a shared
                                // key overwrites the fixed value; the type-specific fields put
                                // afterwards overwrite in turn.
                                val extra = node.collectExtraArgs()
                                if (extra != null) {
                                    item.putAll(extra)
                                }
                                val extraArgs = node.extraArgs
                                if (extraArgs != null && extraArgs.size > 0) {
                                    item.putAll(node.extraArgs)
                                }
                                if (TextUtils.equals(node.actionType, "pv")) {
                                    item.put("sessionId", node.sessionId)
                                    item.put("fromScene", node.fromScene)
                                    item.put("toScene", node.toScene)
                                    item.put("isFirstEnter", node.isFirstEnter)
                                } else {
                                    item.put("actionArgs", node.actionArgs)
                                    item.put("actionName", node.actionName)
                                }
                                // An array is created only for a non-empty actionName, so an
                                // action without a name finds no array below and is skipped.
                                if (!TextUtils.isEmpty(node.actionName) && group.get(node.actionName) == null) {
                                    group.put(node.actionName, JSONArray())
                                }
                                if (!TextUtils.equals(node.actionType, "pv") && !TextUtils.equals(node.actionType, "leave")) {
                                    val jsonArray = group.getJSONArray(node.actionName)
                                    if (jsonArray == null) {
                                        continue
                                    }
                                    jsonArray.add(item)
                                    continue
                                }
                                // pv and leave items always land in "list"; if such an item has a
                                // name, the step above also leaves an empty array under that name.
                                if (group.getJSONArray("list") == null) {
                                    group.put("list", JSONArray())
                                }
                                group.getJSONArray("list").add(item)
                            }
                        } else {
                            group = null
                        }
                        // An action type listed twice in the filter keeps the group from its first
                        // occurrence.
                        if (json.getJSONObject(actionType) == null && group != null) {
                            json.put(actionType, group)
                        }
                    }
                }
            } else {
                json = null
            }
            return json
        }

        /**
         * Builds an OrderAction entry from the device model, package name and the three strings.
         * It then gives SplitSupport the app's files/log/ap directory, a file named after the
         * current day in yyyyMMdd form with a .log suffix, and the entry text as the log tag.
         * Nothing is written here, but later writeLog and logException records start with this
         * entry and go to that file.
         */
        @JvmStatic
        @Synchronized
        fun logAppInfo(
            context: Context,
            category: String?,
            event: String?,
            detail: String?
        ) {
            var packageName: String? = ""
            try {
                packageName = context.getPackageName()
            } catch (th: Throwable) {
                // the package name stays empty
            }
            val entry = OrderAction(Build.getMODEL(), packageName, category, event, detail)
            val logPath = context.getFilesDir().getAbsolutePath() + "/log/ap"
            val time = Calendar.getInstance().getTime()
            SplitSupport.setLogConfig(
                logPath,
                SimpleDateFormat("yyyyMMdd").format(time) + ".log",
                entry.toString()
            )
        }

        /**
         * Appends the message, then reads the varargs as key:value pairs, with a space before each
         * piece; null keys or values become empty. Example: formatLog("m", "a", 1, "b", null, "z")
         * traces to " m a:1 b: z", with "z" left over as the odd trailing argument.
         */
        @JvmStatic
        fun formatLog(message: String?, vararg args: Any?): String {
            val sb = StringBuilder()
            if (message != null) {
                sb.append(" ")
                sb.append(message)
            }
            var i = 0
            while (i + 1 < args.size) {
                sb.append(" ")
                val key = args[i] ?: ""
                val valueIndex = i + 1
                val value = args[valueIndex] ?: ""
                val pair = StringBuilder()
                sb.append(pair.append(key).append(":").append(value).toString())
                i = valueIndex + 1
            }
            // This is reached only with an odd argument count; a null trailing argument prints as
            // "null", unlike null pair members.
            if (i == args.size - 1) {
                sb.append(" ")
                sb.append(args[i])
            }
            return sb.toString()
        }

        /**
         * Prefixes the tag with "DLoader."; a null tag throws NullPointerException through the !!
         * operator.
         */
        @JvmStatic
        fun tagFor(tag: String?): String {
            return "DLoader." + tag!!
        }

        /**
         * Does nothing unless DownloadEnv.debugEnabled is true; without a logger the tag and text
         * are built but nothing is logged.
         */
        @JvmStatic
        fun debugLog(tag: String?, message: String?, vararg args: Any?) {
            if (!DownloadEnv.debugEnabled) {
                return
            }
            val logger: Logger? = DownloadEnv.loggerInstance
            if (logger != null) {
                logger.debug(tagFor(tag), formatLog(message, *args))
            } else {
                tagFor(tag)
                formatLog(message, *args)
            }
        }

        /**
         * The logger path formats the varargs, but the Log.e fallback passes the raw message and
         * drops them.
         */
        @JvmStatic
        fun logErrorWithThrowable(tag: String?, message: String?, throwable: Throwable?, vararg args: Any?) {
            val logger: Logger? = DownloadEnv.loggerInstance
            if (logger != null) {
                logger.error(tagFor(tag), formatLog(message, *args), throwable)
            } else {
                Log.e(tagFor(tag), message, throwable)
            }
        }

        @JvmStatic
        fun logError(tag: String?, message: String?, vararg args: Any?) {
            val logger: Logger? = DownloadEnv.loggerInstance
            if (logger != null) {
                logger.error(tagFor(tag), formatLog(message, *args))
            } else {
                Log.e(tagFor(tag), formatLog(message, *args))
            }
        }

        /**
         * Wrapped callbacks are answered through onResult and every other callback through
         * onDataBack, each with null.
         */
        @JvmStatic
        fun returnEmptyActions(getActionsCallback: GetActionsCallback) {
            if (getActionsCallback is WrappedActionsCallback) {
                getActionsCallback.onResult(null)
            } else {
                getActionsCallback.onDataBack(null)
            }
        }

        /**
         * Walks back depth steps from seqId along pv-to-pv edges, each time taking the newest edge
         * (highest id) whose right node is the current seqId and moving to its left node. It then
         * loads that page-view node by seqId. Returns null for an empty seqId, when a step finds
         * no edge or its query fails, or when the final node is missing; a depth of zero or less
         * looks up seqId itself. Example: depth 2 from C, with edges B→C and A→B, yields node A.
         */
        @JvmStatic
        fun findAncestorNode(depth: Int, seqId: String?): DecisionRequest? {
            val empty = TextUtils.isEmpty(seqId)
            var node: DecisionRequest? = null
            if (!empty) {
                var remaining = depth
                var current = seqId
                while (remaining > 0) {
                    var cursor: Cursor? = null
                    var edges: ArrayList<BehaviorEdge>? = null
                    try {
                        val conditions = HashMap<String, String?>()
                        conditions["leftNode"] = null
                        conditions["rightNode"] = current
                        conditions["leftActionType"] = "pv"
                        conditions["leftActionName"] = null
                        conditions["rightActionType"] = "pv"
                        conditions["rightActionName"] = null
                        val sql = "select * from dc_userBehavior_new_edge " +
                            com.taobao.android.velsaro.j.c(conditions) + " order by id DESC limit 0,1"
                        val database: SQLiteDatabase? = NodeStoreHelper.getDatabase()
                        if (database == null) {
                            TLog.loge("velsaro_track", "VelsaRoNewEdge", "getEdge sqLiteDatabase null")
                            edges = null
                        } else {
                            cursor = database.rawQuery(sql, null)
                            if (cursor.count > 0) {
                                edges = ArrayList()
                                while (cursor.moveToNext()) {
                                    val edge = BehaviorEdge()
                                    // Only the left node column is kept on the edge; the other
                                    // columns are read and not stored.
                                    cursor.getLong(0)
                                    edge.leftNode = cursor.getString(1)
                                    cursor.getString(2)
                                    cursor.getString(3)
                                    cursor.getString(4)
                                    cursor.getString(5)
                                    cursor.getString(6)
                                    JSON.parseObject(cursor.getString(7))
                                    edges.add(edge)
                                }
                                cursor.close()
                            } else {
                                cursor.close()
                                edges = null
                            }
                        }
                    } catch (e: Exception) {
                        TLog.loge("velsaro_track", "VelsaRoNewEdge", "getEdge Exception " + e.message)
                        if (cursor != null) {
                            cursor.close()
                        }
                        RemindHpnyAction.trackException("getEdgeException", null, e, null)
                        edges = null
                    }
                    // The query is capped at one row, so any other count means no edge; the walk
                    // stops with remaining above zero, which skips the final lookup.
                    if (edges == null || edges.size != 1) {
                        break
                    }
                    val edge = edges[0]
                    current = android.taobao.windvane.jsbridge.api.a_2.b(StringBuilder(), edge.leftNode, "")
                    remaining--
                }
                // Only a walk that completed every step reaches the node lookup.
                if (remaining == 0) {
                    val args = arrayOf(current)
                    val database: SQLiteDatabase? = NodeStoreHelper.getDatabase()
                    if (database == null) {
                        TLog.loge("velsaro_track", "NodeStoreHelper", "getNodeBySeqId sqLiteDatabase null")
                        return node
                    }
                    // Only the first matching row is read, and the cursor is closed on both
                    // branches.
                    val cursor: Cursor = database.rawQuery("select * from dc_userBehavior_pv_node where seqId=?", args)
                    if (cursor.count != 0) {
                        cursor.moveToNext()
                        node = NodeStoreHelper.readNode("dc_userBehavior_pv_node", cursor)
                        cursor.close()
                        return node
                    }
                    cursor.close()
                }
                return node
            }
            return node
        }

        @JvmStatic
        fun infoLog(tag: String?, message: String?, vararg args: Any?) {
            if (!DownloadEnv.debugEnabled) {
                return
            }
            val logger: Logger? = DownloadEnv.loggerInstance
            if (logger != null) {
                logger.info(tagFor(tag), formatLog(message, *args))
            } else {
                tagFor(tag)
                formatLog(message, *args)
            }
        }

        /**
         * Turns an accessor-style method name into a property name. The identifier must start with
         * prefix (case-sensitive) and be longer than it, and the character after the prefix must
         * not be a lower-case ASCII letter. A non-null addPrefix that survives bit 8 replaces the
         * prefix; otherwise bit 4 decides whether the prefix is stripped and the rest
         * decapitalized, and without bit 4 the name is returned unchanged. Special names and names
         * that fail these checks give null.
         */
        @JvmStatic
        fun toPropertyName(
            methodName: Name,
            prefix: String,
            addPrefix: String?,
            flags: Int
        ): Name? {
            // bit 4 enables removing the prefix, bit 8 drops the added prefix
            val removePrefix = (flags and 4) != 0
            var newPrefix = addPrefix
            if ((flags and 8) != 0) {
                newPrefix = null
            }
            if (!methodName.isSpecial) {
                val identifier = methodName.identifier
                if (identifier.startsWith(prefix, false) && identifier.length != prefix.length) {
                    val next = identifier[prefix.length]
                    // '{' is the character after 'z', so this rejects names such as "getter",
                    // where the prefix runs straight into a lower-case word.
                    if (!('a' <= next && next < '{')) {
                        if (newPrefix != null) {
                            return Name.identifier(newPrefix + identifier.removePrefix(prefix))
                        }
                        if (!removePrefix) {
                            return methodName
                        }
                        // Example with prefix "get" and bit 4: "getURLValue" leaves "URLValue".
                        // The first lower-case letter is at index 4, so "URL" is lowered and
                        // "urlValue" is returned, while "getX" becomes "x" through the
                        // single-letter branch.
                        var name = identifier.removePrefix(prefix)
                        if (name.length != 0 && StringCaseKt.isUpperCaseCharAt(0, name)) {
                            if (name.length != 1 && StringCaseKt.isUpperCaseCharAt(1, name)) {
                                // lower-case the leading upper-case run, leaving its last letter when a lower-case one follows
                                val firstLower = IntRange(0, name.length - 1).firstOrNull {
                                    !StringCaseKt.isUpperCaseCharAt(it, name)
                                }
                                if (firstLower != null) {
                                    val end = firstLower - 1
                                    name = StringCaseKt.toLowerCaseAscii(name.substring(0, end)) + name.substring(end)
                                } else {
                                    name = StringCaseKt.toLowerCaseAscii(name)
                                }
                            } else if (name.length != 0) {
                                val first = name[0]
                                // '[' follows 'Z', so only an ASCII capital is lowered.
                                if ('A' <= first && first < '[') {
                                    name = Character.toLowerCase(first) + name.substring(1)
                                }
                            }
                        }
                        // A result that is not a valid identifier yields null rather than a name.
                        if (Name.isValidIdentifier(name)) {
                            return Name.identifier(name)
                        }
                    }
                }
            }
            return null
        }

        /**
         * Unlike debug and info, warnings are logged whatever DownloadEnv.debugEnabled is set to;
         * without a logger they go to Log.w.
         */
        @JvmStatic
        fun warnLog(tag: String?, message: String?, vararg args: Any?) {
            val logger: Logger? = DownloadEnv.loggerInstance
            if (logger != null) {
                logger.warn(tagFor(tag), formatLog(message, *args))
            } else {
                Log.w(tagFor(tag), formatLog(message, *args))
            }
        }

        /**
         * Locks the BehaviorTracker companion and passes the message to SplitSupport's file
         * writer.
         */
        @JvmStatic
        @Synchronized
        fun writeLog(message: String?) {
            SplitSupport.writeLog(message)
        }

        /**
         * A null throwable throws inside SplitSupport.logException through its !! operator.
         */
        @JvmStatic
        @Synchronized
        fun logException(th: Throwable?) {
            SplitSupport.logException(th)
        }
    }
}
