/*
 * Implements the loader and file-cache hooks and gathers static helpers: a cached device
 * identifier lookup, an embed-view event sender for a web view, parsers for key={value} result
 * strings separated by ';', and a small file logger. The logger's directory, file name and tag are
 * companion fields set by setLogConfig. writeLog and logException wrap their text into lines, and
 * writeLogLines appends those lines to the file; all four of these functions are synchronized on
 * the companion. getDeviceId stores each answer in deviceId and reuses it while it is non-empty.
 */
package app.velsaro

import android.content.Context
import android.taobao.windvane.webview.IWVWebView
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.logging2.AppLogger
import app.util.DownloadEnv
import com.alibaba.android.split.core.internal.ApkLoader
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build
import com.alipay.sdk.app.ResultStatus
import com.meizu.cloud.pushinternal.DebugLogger
import com.meizu.cloud.pushsdk.util.MzSystemUtils
import com.taobao.downloader.adpater.FileCacheManager
import com.taobao.downloader.util.FileUtils
import dexloader.DexLoadHelper
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.FqNameUnsafe
import kotlin.reflect.jvm.internal.impl.name.Name
import reflection.ReflectClass
import reflection.ReflectMethod
import reflection.ReflectResult
import stringutil.StringUtil
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.io.StringWriter
import java.io.Writer
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern

class SplitSupport : ApkLoader, FileCacheManager {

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

    /**
     * Resolves the download-sdk/tmp store path under DownloadEnv.context.
     */
    override fun getTmpCache(): String? {
        return FileUtils.getStorePath(DownloadEnv.context, "download-sdk/tmp")
    }

    override fun loadDex(
        classLoader: ClassLoader?,
        dexFile: File?,
        optimizedDir: File?,
        option: Boolean,
        extraOption: Boolean
    ): Boolean {
        return loadDexFiles(classLoader, dexFile, optimizedDir, option, extraOption)
    }

    companion object {
        /**
         * The log settings start empty, and writeLogLines does nothing until the file name and tag
         * are non-blank.
         */
        @JvmField
        var logDir: String? = ""
        @JvmField
        var logFileName: String? = ""
        @JvmField
        var logTag: String? = ""
        /**
         * Cache for getDeviceId; a null or empty value makes the next call compute the id again.
         */
        @JvmField
        var deviceId: String? = ""

        /**
         * When the value read for ro.target.product is non-empty, the id is the serial followed by
         * the MAC address with colons removed and letters upper-cased; a missing serial or MAC
         * leaves it null. Otherwise it asks android.telephony.MzTelephonyManager.getDeviceId by
         * reflection and, if that call does not succeed, the telephony service. Example: serial S1
         * and MAC aa:bb:cc give "S1AABBCC".
         */
        @JvmStatic
        fun getDeviceId(context: Context): String? {
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId
            }
            val product = com.alibaba.android.split.core.internal.y_2.a("ro.target.product")
            // an empty ro.target.product marks a phone
            val isPhone: Boolean
            if (!TextUtils.isEmpty(product)) {
                DebugLogger.i("DeviceUtils", "current product is $product")
                isPhone = false
            } else {
                DebugLogger.i("DeviceUtils", "current product is phone")
                isPhone = true
            }
            var id: String? = null
            if (!isPhone) {
                val sb = StringBuilder()
                val serial = Build.getSERIAL()
                DebugLogger.i("DeviceUtils", "device serial $serial")
                if (!TextUtils.isEmpty(serial)) {
                    sb.append(serial)
                    val macAddress = MzSystemUtils.getMacAddress(context)
                    DebugLogger.e("DeviceUtils", "mac address $macAddress")
                    if (!TextUtils.isEmpty(macAddress)) {
                        id = sb.append(macAddress.replace(":", "").uppercase(Locale.getDefault())).toString()
                    }
                }
            } else {
                // An exception here is printed, and the id stays whatever was set before it.
                try {
                    val telephonyClass = ReflectClass("android.telephony.MzTelephonyManager")
                    val result: ReflectResult = ReflectMethod(
                        telephonyClass,
                        "getDeviceId",
                        *arrayOfNulls<Class<*>>(0)
                    ).invokeStatic()
                    if (result.success) {
                        id = result.value as String?
                    } else {
                        val systemService = context.getSystemService("phone") as TelephonyManager?
                        if (systemService != null) {
                            id = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getDeviceId(
                                systemService
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // A null result is stored too, so the lookup runs again on every call until it yields
            // a non-empty id.
            deviceId = id
            return deviceId
        }

        /**
         * Builds {"param":{"eventType":...,"bridgeId":...,"params":...}} by concatenation and
         * fires it on the view as embedviewevent. params is inserted as is and must already be
         * JSON text, with "{}" used when it is empty; eventType and bridgeId are placed inside
         * quotes without escaping.
         */
        @JvmStatic
        fun fireEmbedViewEvent(view: IWVWebView, bridgeId: String?, eventType: String?, params: String?) {
            val sb = StringBuilder()
            sb.append("{\"param\":{\"eventType\":\"")
            sb.append(eventType)
            sb.append("\",\"bridgeId\":\"")
            sb.append(bridgeId)
            sb.append("\",\"params\":")
            sb.append(if (TextUtils.isEmpty(params)) "{}" else params)
            sb.append("}}")
            view.fireEvent("embedviewevent", sb.toString())
        }

        /**
         * Prefills a map with the canceled status code, its memo and an empty result, then
         * replaces it with the parsed map. Only when parsing throws is the prefilled map returned
         * and the error logged, and a parsed map need not contain these three keys.
         */
        @JvmStatic
        fun parseResultStatus(result: String?): HashMap<String, String> {
            val resultState = ResultStatus.getResultState(ResultStatus.CANCELED.getStatus())
            var resultMap = HashMap<String, String>()
            resultMap["resultStatus"] = java.lang.Integer.toString(resultState.getStatus())
            resultMap["memo"] = resultState.getMemo()
            resultMap["result"] = ""
            try {
                resultMap = parseResultString(result)
            } catch (th: Throwable) {
                AppLogger.logMsplError(th, "biz", "FormatResultEx")
            }
            return resultMap
        }

        @JvmStatic
        fun parseResultString(result: String?): HashMap<String, String> {
            // Splits on every ';' and maps each part's text before the first "={" to a value that
            // ends before the part's last '}', so a value containing ';' is cut into separate
            // parts. A null string, or any part without "={", throws.
            val parts = Pattern.compile(";").split(result!!)
            val hashMap = HashMap<String, String>()
            for (part in parts) {
                val key = part.substring(0, part.indexOf("={"))
                val marker = android.taobao.windvane.jsbridge.api.e.c(key, "={")
                val start = part.indexOf(marker)
                hashMap[key] = part.substring(marker.length + start, part.lastIndexOf("}"))
            }
            return hashMap
        }

        @JvmStatic
        fun extractSubValue(text: String?, key: String?): String? {
            try {
                // Example: text "a={1};b={2}" with key "b" returns "2". The key is placed in the
                // pattern unquoted, so regex characters in it act as pattern syntax, and a null
                // text or no match gives "?".
                val matcher = Pattern.compile("(^|;)" + key + "=\\{([^}]*?)\\}").matcher(text!!)
                if (matcher.find()) {
                    return matcher.group(2)
                }
            } catch (e: Throwable) {
                AppLogger.logStackTrace(e)
            }
            return "?"
        }

        @JvmStatic
        fun loadDexFiles(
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
                NegotiateAction(),
                extraOption
            )
        }

        /**
         * Sets all three log fields together under the companion lock, so writeLogLines never sees
         * a mix of two calls.
         */
        @JvmStatic
        @Synchronized
        fun setLogConfig(dir: String?, fileName: String?, tag: String?) {
            logDir = dir
            logFileName = fileName
            logTag = tag
        }

        @JvmStatic
        @Synchronized
        fun logException(th: Throwable?) {
            val lines = ArrayList<String?>()
            val stringWriter = StringWriter()
            // The whole stack trace becomes a single entry; a null throwable throws
            // NullPointerException.
            th!!.printStackTrace(PrintWriter(stringWriter))
            lines.add(stringWriter.toString())
            writeLogLines(lines)
        }

        @JvmStatic
        @Synchronized
        fun writeLog(message: String?) {
            val lines = ArrayList<String?>()
            lines.add(message)
            writeLogLines(lines)
        }

        @JvmStatic
        @Synchronized
        fun writeLogLines(lines: ArrayList<String?>) {
            // Each record is the tag, then ", line" for every line, then a newline; for example,
            // tag T with lines a and b writes "T, a, b".
            if (!StringUtil.isBlank(logFileName)) {
                if (StringUtil.isBlank(logTag)) {
                    return
                }
                val stringBuffer = StringBuffer()
                stringBuffer.append(logTag)
                for (line in lines) {
                    stringBuffer.append(", $line")
                }
                stringBuffer.append("\n")
                try {
                    val dir = File(logDir)
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    val logFile = File(logDir, logFileName)
                    if (!logFile.exists()) {
                        logFile.createNewFile()
                    }
                    // the file is overwritten once it would grow past 51200 bytes
                    val writer: Writer = if (logFile.length() + stringBuffer.length <= 51200L) {
                        FileWriter(logFile, true)
                    } else {
                        // Example: a 51000-byte file plus a 300-byte record passes the limit, so
                        // the file restarts holding only that record.
                        FileWriter(logFile)
                    }
                    // use closes the writer even when write throws, and the exception is then
                    // swallowed below.
                    writer.use {
                        it.write(stringBuffer.toString())
                        it.flush()
                    }
                } catch (e: Exception) {
                    // write failures are ignored
                }
            }
        }

        /**
         * Example: fqName a.b with name C gives the safe name a.b.C.
         */
        @JvmStatic
        fun classIdOf(fqName: FqNameUnsafe, name: String): FqName {
            return fqName.child(Name.identifier(name)).toSafe()
        }
    }
}
