/*
 * Sends log entries to a remote log store through a LogProducerClient built from an SLSConfig.
 * setSLSConfig must run first, because until it has created the client, upload drops every entry.
 * On later calls it keeps the existing config and client and only swaps the credentials. Each log
 * call asks isEnable, then getLog builds a Log holding the level, module, trace, tag and the
 * shared basic info from DLog's init config. The caller adds its own fields and upload hands the
 * Log to the client's queue.
 */
package com.alibaba.wireless.dlog.strategy;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.CpuArch;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.dlog.init.InitConfig;
import com.alibaba.wireless.dlog.sls.BasicInfo;
import com.alibaba.wireless.dlog.sls.SLSConfig;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.util.AliNetworkUtils;
import com.alibaba.wireless.util.AppUtil;
import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;

import java.io.File;
import java.util.Map;

public class DSLSLog extends AbstractDLogStrategy {
    /**
     * Built once on the first successful setSLSConfig and then reused; later calls only reset its
     * credentials on this same object.
     */
    private LogProducerConfig config;
    private LogProducerClient slsClient;

    /**
     * A null initConfig returns with nothing changed. A LogProducerException is only printed,
     * which can leave config set while slsClient is still null, so entries keep being dropped.
     */
    public void setSLSConfig(InitConfig initConfig, SLSConfig slsConfig) {
        if (null == initConfig) {
            return;
        }
        try {
            if (null == config) {
                // A non-empty security token selects the constructor that takes it; otherwise only
                // the key id and secret are used.
                if (!TextUtils.isEmpty(slsConfig.getSecurityToken())) {
                    config = new LogProducerConfig(slsConfig.getEndPoint(), slsConfig.getProject(), slsConfig.getLogStore(), slsConfig.getAccessKeyId(), slsConfig.getAccessKeySecret(), slsConfig.getSecurityToken());
                } else {
                    config = new LogProducerConfig(slsConfig.getEndPoint(), slsConfig.getProject(), slsConfig.getLogStore(), slsConfig.getAccessKeyId(), slsConfig.getAccessKeySecret());
                }
                // 设置日志持久化开关
                config.setPersistent(0);

                // 设置日志本地存储路径
                config.setPersistentFilePath(initConfig.getContext().getFilesDir().getAbsolutePath() + File.separator + "log" + ".dat");

                // 设置日志文件数量上限
                config.setPersistentMaxFileCount(10);
                // 设置日志存储大小上限
                config.setPersistentMaxFileSize(1024 * 1024);

                // 64 * 1024 = 65536 entries.
                config.setPersistentMaxLogCount(64 * 1024);

                // These tags are attached to the config, so every entry sent through it carries
                // the app, device and CPU details read here once.
                try {
                    Application application = AppUtil.getApplication();
                    PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
                    config.addTag("isDebug", Boolean.toString(Global.isDebug()));
                    config.addTag("applicationId", packageInfo.packageName);
                    config.addTag("appVersion", packageInfo.versionName);
                    config.addTag("versionCode", "" + packageInfo.versionCode);

                    config.addTag("brand", Build.getBRAND());
                    config.addTag("device", android.os.Build.DEVICE);
                    config.addTag("deviceModel", Build.getMODEL());
                    config.addTag("sdk_int", String.valueOf(android.os.Build.VERSION.SDK_INT));
                    config.addTag("osVersion", Build.VERSION.getRELEASE());
                    config.addTag("deviceLevel", String.valueOf(AliHardware.getDeviceLevel()));
                    config.addTag("supportArch", CpuArch.getSupportCpuArchValue());
                    config.addTag("apkArch", String.valueOf(CpuArch.getCpuArchValue()));
                } catch (PackageManager.NameNotFoundException exception) {
                    // This exception is not a LogProducerException, so the outer catch does not
                    // take it and it reaches the caller. config stays assigned with only the tags
                    // added so far, and no client is created.
                    throw new IllegalStateException("getPackageInfo failed");
                }
            } else {
                if (!TextUtils.isEmpty(slsConfig.getSecurityToken())) {
                    config.resetSecurityToken(slsConfig.getAccessKeyId(), slsConfig.getAccessKeySecret(), slsConfig.getSecurityToken());
                } else {
                    // With no token, null is passed so the config keeps only the key id and
                    // secret.
                    config.resetSecurityToken(slsConfig.getAccessKeyId(), slsConfig.getAccessKeySecret(), null);
                }
            }

            // Only the first successful call creates the client, so the callback from later
            // SLSConfig objects is never used.
            if (slsClient == null) {
                slsClient = new LogProducerClient(config, slsConfig.getLogProducerCallback());
            }

        } catch (LogProducerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void log(String level, String module, String logTrace, String tag, String msg) {
        if (!isEnable(level, module, tag, null, null)) {
            return;
        }
        Log log = getLog(level, module, logTrace, tag);
        log.putContent("msg", msg);
        upload(level, log);
    }

    @Override
    public void log(String level, String module, String logTrace, String tag, String code, Map<String, String> args, String pageName) {
        if (!isEnable(level, module, tag, code, pageName)) {
            return;
        }
        Log log = getLog(level, module, logTrace, tag);
        if(!TextUtils.isEmpty(code)) {
            log.putContent("errorCode", code);
            log.putContent("code", code);
        }
        log.putContent("pageName", pageName);
        log.putContent("args", JSON.toJSONString(args));
        upload(level, log);
    }

    /**
     * The shared BasicInfo object is written to on every call, so its "network" value always holds
     * the network read by the latest entry. Any exception is logged and the partly filled Log is
     * still returned, so callers upload it anyway.
     */
    private Log getLog(String level, String module, String logTrace, String tag) {
        Log log = new Log();
        try {
            //设置含义字段;
            log.putContent("level", level);
            log.putContent("module", module);
            log.putContent("logTrace", logTrace);
            log.putContent("tag", tag);
            if (null != DLog.getInitConfig() && null != DLog.getInitConfig().getBasicInfo()) {
                BasicInfo basicInfo = DLog.getInitConfig().getBasicInfo();
                basicInfo.put("network", AliNetworkUtils.getNetWork().toLowerCase());
                log.getContent().putAll(basicInfo);
            }
        } catch (Exception e) {
            android.util.Log.e("DSLSLog", "getLog error:", e);
        }
        return log;
    }

    private void upload(String level, Log log) {
        if (null == slsClient) {
            return;
        }
        switch (level) {
            case "verbose":
            case "start":
            case "node":
            case "terminal":
            case "info":
            case "assert":
            case "error":
            case "debug":
            case "warning":
            case "break":
            default:
                break;
        }
        //转换日志数据格式，更新到上传任务队列中；
        slsClient.addLog(log);
    }

    /**
     * Returns null until setSLSConfig has created the client.
     */
    public LogProducerClient getSlsClient() {
        return slsClient;
    }

    @Override
    public String getStrategyName() {
        return "SLS";
    }
}
