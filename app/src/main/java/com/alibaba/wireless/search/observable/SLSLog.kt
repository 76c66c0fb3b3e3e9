/*
 * Sends log records to a LogProducerClient as a logging strategy. setSLSConfig has to run first:
 * it keeps the InitConfig, builds the producer config with device and app tags on the first call,
 * and only swaps credentials on later calls. The client is created once from that config. Both log
 * overloads ask isEnable, build a base record in getLog, add a message or argument map, then hand
 * it to upload, which drops the record while no client exists. Each method first asks
 * InstrumentAPI whether surgeonFlag supports that method's key, and if so hands the call to
 * surgeonFlag instead of running its own body.
 */
package com.alibaba.wireless.search.observable

import android.content.pm.PackageInfo
import android.text.TextUtils
import com.ali.alihadeviceevaluator.AliHardware
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.core.util.CpuArch
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.dlog.init.InitConfig
import com.alibaba.wireless.dlog.sls.BasicInfo
import com.alibaba.wireless.dlog.sls.SLSConfig
import com.alibaba.wireless.dlog.strategy.IDLogStrategy
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.NetWorkUtils
import com.aliyun.sls.android.producer.Log
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import java.io.File

class SLSLog : IDLogStrategy {

    /**
     * Set by setSLSConfig and read by getLog for its basicInfo; while null, records carry no basic
     * info.
     */
    private var mInitConfig: InitConfig? = null

    /**
     * Built on the first successful setSLSConfig and never rebuilt, so a later endpoint, project
     * or logStore is ignored.
     */
    private var config: LogProducerConfig? = null
    /**
     * Created once from config; upload drops every record while this is null.
     */
    private var slsClient: LogProducerClient? = null

    fun setSLSConfig(initConfig: InitConfig?, slsConfig: SLSConfig) {

        // When InstrumentAPI.support is true for key "1", the call and its arguments go to
        // surgeonFlag's dispatch and nothing below runs; the other methods use keys "2" to "7" the
        // same way.
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, initConfig, slsConfig))
            return
        }

        // A null initConfig leaves the stored config, client and InitConfig as they were.
        if (initConfig == null) {
            return
        }

        try {
            mInitConfig = initConfig


            if (config == null) {
                // A non-empty token selects the six-argument constructor. A null or empty token
                // selects the five-argument one.
                if (!TextUtils.isEmpty(slsConfig.securityToken)) {
                    config = LogProducerConfig(
                        slsConfig.endPoint, slsConfig.project, slsConfig.logStore,
                        slsConfig.accessKeyId, slsConfig.accessKeySecret, slsConfig.securityToken
                    )
                } else {
                    config = LogProducerConfig(
                        slsConfig.endPoint, slsConfig.project, slsConfig.logStore,
                        slsConfig.accessKeyId, slsConfig.accessKeySecret
                    )
                }

                config?.setPersistent(0)
                // Persisted logs go to log.dat in the app's files directory, limited to 10 files
                // and 65536 logs.
                config?.setPersistentFilePath(
                    initConfig.context.getFilesDir().absolutePath + File.separator + "log.dat"
                )
                config?.setPersistentMaxFileCount(10)
                config?.setPersistentMaxFileSize(1024 * 1024)
                config?.setPersistentMaxLogCount(65536)
                // If reading package info throws, the tags after that point are skipped, but the
                // config is kept and the client is still created.
                try {
                    val pInfo: PackageInfo = AppUtil.getApplication().getPackageManager()
                        .getPackageInfo(AppUtil.getApplication().getPackageName(), 0)
                    config?.addTag("isDebug", Global.isDebug().toString())
                    config?.addTag("applicationId", pInfo.packageName)
                    config?.addTag("appVersion", pInfo.versionName)
                    config?.addTag("os", "android")
                    config?.addTag("versionCode", pInfo.versionCode.toString())
                    config?.addTag("brand", Build.getBRAND())
                    config?.addTag("device", android.os.Build.DEVICE)
                    config?.addTag("deviceModel", Build.getMODEL())
                    config?.addTag("sdk_int", "" + android.os.Build.VERSION.SDK_INT)
                    config?.addTag("osVersion", Build.VERSION.getRELEASE())

                    config?.addTag("deviceLevel", "" + AliHardware.getDeviceLevel())
                    config?.addTag("supportArch", CpuArch.getSupportCpuArchValue())
                    config?.addTag("apkArch", "" + CpuArch.getCpuArchValue())

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Only credentials change on repeat calls; a missing token is passed as an empty
                // string.
                if (!TextUtils.isEmpty(slsConfig.securityToken)) {
                    config!!.resetSecurityToken(
                        slsConfig.accessKeyId, slsConfig.accessKeySecret,
                        slsConfig.securityToken
                    )
                } else {
                    config!!.resetSecurityToken(slsConfig.accessKeyId, slsConfig.accessKeySecret, "")
                }
            }

            // The callback is taken only when the client is first built; callbacks in later
            // SLSConfig objects are never applied.
            if (slsClient == null) {
                slsClient = LogProducerClient(config, slsConfig.logProducerCallback)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun log(logLevel: String, module: String, logTrace: String, tag: String, msg: String) {

        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, logLevel, module, logTrace, tag, msg))
            return
        }

        // This overload has no code or page, so isEnable gets empty strings for both.
        if (this.isEnable(logLevel, module, tag, "", "")) {
            val log: Log = getLog(
                logLevel, module,
                logTrace, tag
            )
            log.putContent("msg", msg)
            upload(logLevel, log)
        }
    }

    override fun log(
        logLevel: String?,
        module: String?,
        logTrace: String?,
        tag: String?,
        code: String?,
        args: Map<String, String>?,
        page: String?
    ) {

        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, logLevel, module, logTrace, tag, code, args, page))
            return
        }

        if (this.isEnable(logLevel, module, tag, code, page)) {
            val log: Log = getLog(
                logLevel, module, logTrace, tag
            )

            // Each entry in args becomes its own content field; a null map adds nothing beyond the
            // base fields.
            if (args != null) {
                for (key: String in args.keys) {
                    log.putContent(key, args.get(key))
                }
            }
            upload(logLevel, log)
        }
    }

    private fun getLog(logLevel: String?, module: String?, logTrace: String?, tag: String?): Log {

        if (InstrumentAPI.support(surgeonFlag, "6")) {
            return surgeonFlag!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, logLevel, module, logTrace, tag)) as Log
        }

        // The record starts with level, module, logTrace and tag, and may hold null values when
        // callers pass nulls.
        val log = Log()
        try {
            log.putContent("level", logLevel)
            log.putContent("module", module)
            log.putContent("logTrace", logTrace)
            log.putContent("tag", tag)

            val basicInfo: BasicInfo? = mInitConfig?.basicInfo
            // The shared basicInfo is changed on every call so that it holds the current network.
            // It is copied after the four base fields, so a basicInfo entry with the same key as
            // one of them replaces that field.
            if (basicInfo != null) {
                basicInfo.put("network", NetWorkUtils.getNetWork())
                log.getContent().putAll(basicInfo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return log
    }

    private fun upload(
        logLevel: String?, log: Log
    ) {

        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, logLevel, log))
            return
        }

        // Records logged before setSLSConfig has created a client are discarded, not queued.
        if (slsClient != null) {
            // every level is currently uploaded the same way
            when (logLevel) {
                "assert", "terminal", "info", "node", "break", "debug", "error", "start", "verbose", "warning" ->
                    slsClient?.addLog(log)
                else -> slsClient?.addLog(log)
            }
        }
    }

    override fun getStrategyName(): String {

        if (InstrumentAPI.support(surgeonFlag, "2")) {
            return surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as String
        }

        return "SLS"
    }

    override fun isEnable(
        logLevel: String?,
        module: String?,
        tag: String?,
        code: String?,
        page: String?
    ): Boolean {

        if (InstrumentAPI.support(surgeonFlag, "5")) {
            return surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, logLevel, module, tag, code, page)) as Boolean
        }

        // With no dispatch, every record passes this filter.
        return true
    }

    companion object {
        /**
         * One hook is shared by all instances and is marked transient for serialization.
         */
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
