package app.search.log

import android.text.TextUtils
import com.ali.alihadeviceevaluator.e
import com.alibaba.wireless.dlog.init.InitConfig
import com.alibaba.wireless.dlog.strategy.IDLogStrategy
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.NetWorkUtils
import com.aliyun.sls.android.producer.Log
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import logging.CpuArch
import logging.GlobalFlags
import logproducer.ProducerConfig
import java.io.File

/**
 * Holds one config and one client for the process; configure reuses both after the first call
 * instead of rebuilding them.
 */
class SlsLogStrategy: IDLogStrategy {

    /**
     * 日志上报配置实例（SLS Producer 配置）
     * 包含日志项目、日志库、端点、访问密钥等信息
     */
    var config: LogProducerConfig? = null

    /**
     * 日志上报客户端实例
     * 负责实际的日志上报操作，将日志发送到阿里云 SLS
     */
    var client: LogProducerClient? = null

    /**
     * 初始化配置
     * 提供附加到每条日志的公共信息
     */
    var initConfig: InitConfig? = null

    /**
     * 创建日志对象
     * 自动附加初始化配置中的公共信息
     *
     * @param level 日志级别
     * @param module 模块名称
     * @param logTrace 日志追踪 ID
     * @param tag 日志标签
     * @return SLS 日志对象
     */
    fun createLog(
        level: String?,
        module: String?,
        logTrace: String?,
        tag: String?
    ): Log {
        val log = Log()
        try {
            // 添加基础日志字段
            log.putContent("level", level)
            log.putContent("module", module)
            log.putContent("logTrace", logTrace)
            log.putContent("tag", tag)
            // 自动附加初始化配置中的公共信息
            val basicInfo = initConfig?.basicInfo
            if (basicInfo != null) {
                // 添加网络类型信息
                basicInfo["network"] = NetWorkUtils.getDetailedNetworkType()
                // basicInfo is written in place, so the shared map keeps the latest network value;
                // its keys are added after the base fields, so equal keys override level, module,
                // logTrace or tag.
                log.content.putAll(basicInfo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return log
    }

    /**
     * 配置日志上报客户端
     * 支持首次配置和动态重配置
     *
     * @param c 初始化配置对象
     * @param slsConfig SLS Producer 配置
     */
    fun configure(c: InitConfig?, slsConfig: ProducerConfig) {
        try {
            initConfig = c
            // 如果 config 为 null，则创建新的配置
            if (config == null) {
                // 根据是否有 SecurityToken 创建不同的配置
                config = if (!TextUtils.isEmpty(slsConfig.tag)) {
                    LogProducerConfig(
                        slsConfig.project, slsConfig.logstore,
                        slsConfig.endpoint, slsConfig.source, slsConfig.token, slsConfig.tag
                    )
                } else {
                    LogProducerConfig(
                        slsConfig.project, slsConfig.logstore,
                        slsConfig.endpoint, slsConfig.source, slsConfig.token
                    )
                }
                // 配置本地持久化存储参数
                config?.setPersistent(0)
                // c!! throws when c is null; the outer catch swallows it, leaving config created
                // but client never built.
                config?.setPersistentFilePath(
                    (c!!.context.filesDir.absolutePath
                            + File.separator
                            + "log.dat")
                )
                config?.setPersistentMaxFileCount(10)
                // Limits: 10 files of 1 MiB (1,048,576 bytes) each, at most 65,536 logs.
                config?.setPersistentMaxFileSize(1024 * 1024)
                config?.setPersistentMaxLogCount(64 * 1024)
                // Tag failures are caught separately so a missing package lookup does not stop
                // client creation.
                try {
                    // 添加应用信息标签
                    val context = AppUtil.getApplication()
                    val packageInfo = context.packageManager.getPackageInfo(
                        context.packageName, 0
                    )
                    config?.addTag("isDebug", GlobalFlags.isDebuggable().toString())
                    config?.addTag("applicationId", packageInfo.packageName)
                    config?.addTag("appVersion", packageInfo.versionName)
                    config?.addTag("os", "android")
                    config?.addTag("versionCode", packageInfo.versionCode.toString())
                    config?.addTag("brand", Build.getBRAND())
                    config?.addTag("device", android.os.Build.DEVICE)
                    config?.addTag("deviceModel", Build.getMODEL())
                    config?.addTag("sdk_int", android.os.Build.VERSION.SDK_INT.toString())
                    config?.addTag("osVersion", Build.VERSION.getRELEASE())
                    config?.addTag("deviceLevel", e.a().toString())
                    config?.addTag("supportArch", CpuArch.getSupportedAbis())
                    config?.addTag("apkArch", CpuArch.getArchLevel().toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // 如果 config 不为 null，则根据是否有 SecurityToken 进行重置
                if (!TextUtils.isEmpty(slsConfig.tag)) {
                    // Later calls only swap credentials; project, logstore, endpoint, persistence
                    // settings and tags from the first call stay.
                    config!!.resetSecurityToken(
                        slsConfig.source, slsConfig.token, slsConfig.tag
                    )
                } else {
                    config!!.resetSecurityToken(slsConfig.source, slsConfig.token, "")
                }
            }
            // 如果 client 为 null，则创建新的客户端
            if (client == null) {
                // The client is built once, so the callback from the first configure stays in use
                // for good.
                client = LogProducerClient(config, slsConfig.callback)
            }
        } catch (e: Exception) {
            // 捕获并打印配置过程中的异常
            e.printStackTrace()
        }
    }

    /**
     * 分发日志到上报客户端
     * 目前所有级别都交给同一个客户端
     *
     * @param level 日志级别
     * @param log 日志对象
     */
    fun dispatchLog(level: String?, log: Log) {
        if (client != null) {
            // Every branch, known level or not, sends to the same client.
            when (level) {
                "assert", "terminal", "info", "node", "break",
                "debug", "error", "start", "verbose", "warning" -> client?.addLog(log)
                else -> client?.addLog(log)
            }
        }
    }

    /**
     * 记录日志（简化版本）
     *
     * @param level 日志级别
     * @param module 模块名称
     * @param logTrace 日志追踪 ID
     * @param tag 日志标签
     * @param message 日志消息内容
     */
    override fun log(level: String, module: String, logTrace: String, tag: String, message: String) {
        if (!isEnable(level, module, tag, "", "")) {
            return
        }
        // 创建日志对象
        val log =
            createLog(level, module, logTrace, tag)
        // "msg" is written after the basicInfo keys, so it overrides any basicInfo entry of that
        // name.
        log.putContent("msg", message)
        // 通过 SLS 进行日志上报
        dispatchLog(level, log)
    }

    /**
     * 记录日志（扩展版本）
     * 支持额外的自定义字段
     *
     * @param level 日志级别
     * @param module 模块名称
     * @param logTrace 日志追踪 ID
     * @param tag 日志标签
     * @param extra1 扩展字段1（传给 isEnable）
     * @param extra2 扩展字段2（自定义字段的 Map）
     * @param extra3 扩展字段3（传给 isEnable）
     */
    override fun log(
        level: String?,
        module: String?,
        logTrace: String?,
        tag: String?,
        extra1: String?,
        extra2: Map<String, String>?,
        extra3: String?
    ) {
        if (!isEnable(level, module, tag, extra1, extra3)) {
            return
        }
        // 创建日志对象
        val log =
            createLog(
                level,
                module,
                logTrace,
                tag
            )
        if (extra2 != null) {
            for (key in extra2.keys) {
                // Extra keys are written last and overwrite base or basicInfo fields with the same
                // name.
                log.putContent(key, extra2[key])
            }
        }
        dispatchLog(level, log)
    }

    /**
     * 获取策略名称
     *
     * @return 策略名称，返回 "SLS"
     */
    override fun getStrategyName(): String {
        return "SLS"
    }

    /**
     * 判断日志是否启用
     *
     * @param level 日志级别
     * @param module 模块名称
     * @param log 日志标签
     * @param extra1 扩展字段1
     * @param extra2 扩展字段2
     * @return 如果返回 true，则交由日志策略处理；否则忽略当前日志策略
     */
    override fun isEnable(level: String?, module: String?, log: String?, extra1: String?, extra2: String?): Boolean {
        // Always true, so no level, module or tag is ever filtered out.
        return true
    }
}
