/*
 * Sends log records to an SLS log producer. initProducer must run first: it builds a
 * LogProducerConfig once, tagged with app and device details, and creates the LogProducerClient;
 * later calls only refresh the security token. Each log call passes the inherited isEnable gate
 * with strategy name "SLS". It then builds a Log from level, module, trace, tag and the shared
 * DLog basic info, adds message or error fields, and hands it to sendLog, which drops it while no
 * client exists. Every method first lets $surgeonFlag's dispatch replace its body when
 * InstrumentAPI supports that hook.
 */
package dlog.strategy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ali.alihadeviceevaluator.e;
import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.dlog.init.InitConfig;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.NetworkStatusUtils;
import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;

import logproducer.ProducerConfig;
import app.dlog.DLog;
import logging.CpuArch;
import logging.GlobalFlags;

import java.io.File;
import java.util.Map;

/**
 * Sls上传相关
 */
public final class SlsLogStrategy extends AbstractDLogStrategy {

    /**
     * Created on the first initProducer call and kept after that; later calls only reset its
     * source, token and tag.
     */
    public LogProducerConfig producerConfig;
    /**
     * Stays null until initProducer succeeds, and sendLog discards records while it is null.
     */
    public LogProducerClient producerClient;

    /**
     * 创建日志
     */
    public final Log buildLog(String level,String module,String logTrace,String tag){
        if (InstrumentAPI.support($surgeonFlag,"5")){
            return (Log)$surgeonFlag.surgeon$dispatch("5",new Object[]{this, level, module, logTrace, tag});
        } else {
            // Content keys set here can be overwritten below, because the basic-info entries are
            // copied in afterwards with putAll; for example, a basic-info "tag" entry would
            // replace the tag argument.
            Log log =new Log();

            try{
                log.putContent("level",level);
                log.putContent("module",module);
                log.putContent("logTrace",logTrace);
                log.putContent("tag",tag);

                if(DLog.initConfig != null && DLog.initConfig.getBasicInfo() != null){
                    Map<String, String> basicMap = DLog.initConfig.getBasicInfo();
                    // The lowercased network type is written into the map returned by getBasicInfo
                    // itself, and then that map's entries are copied into the log content.
                    basicMap.put("network", NetworkStatusUtils.getNetworkType().toLowerCase());
                    log.getContent().putAll(basicMap);
                }
            }catch (Exception e){
                // A failure while filling fields is logged, and the local path still returns the
                // partly filled Log instead of throwing.
                android.util.Log.e("DSLSLog","getLog error:",e);
            }
            return log;
        }
    }

    /**
     * 初始化
     */
    public final void initProducer(InitConfig initConfig,ProducerConfig config){
        if (InstrumentAPI.support($surgeonFlag,"1")){
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this, initConfig, config});
        } else {
            // Without an InitConfig nothing is created, since its context is needed for the
            // persistence file path below.
            if(initConfig == null){
                return;
            }

            try {
                // First call only: builds the config, using the constructor that takes a tag when
                // config supplies a non-empty one.
                if (producerConfig == null) {
                    if (!TextUtils.isEmpty(config.getTag())) {
                         producerConfig = new LogProducerConfig(config.getProject(), config.getLogstore(), config.getEndpoint(), config.getSource(), config.getToken(), config.getTag());
                     } else {
                          producerConfig = new LogProducerConfig(config.getProject(), config.getLogstore(), config.getEndpoint(), config.getSource(), config.getToken());
                      }
                    // setPersistent receives 0, and the file path and limits are still configured:
                    // a log.dat file under the app files directory, at most 10 files of 1024 *
                    // 1024 = 1,048,576 bytes each, and 65,536 records.
                    producerConfig.setPersistent(0);
                    producerConfig.setPersistentFilePath(
                            initConfig.getContext().getFilesDir().getAbsolutePath() + File.separator + "log" + ".dat");
                    producerConfig.setPersistentMaxFileCount(10);
                    producerConfig.setPersistentMaxFileSize(1024 * 1024);
                    producerConfig.setPersistentMaxLogCount(65536);

                    try {
                        Context context = AppUtil.getApplication();
                        PackageManager manager = context.getPackageManager();
                        PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
                        // These fixed tags record build type, package, version, device and CPU
                        // architecture, so each record sent through this config carries them.
                        producerConfig.addTag("isDebug", Boolean.toString(GlobalFlags.isDebuggable()));
                        producerConfig.addTag("applicationId", packageInfo.packageName);
                        producerConfig.addTag("appVersion", packageInfo.versionName);
                        producerConfig.addTag("versionCode", packageInfo.versionCode + "");
                        producerConfig.addTag("brand", Build.getBRAND());
                        producerConfig.addTag("device", android.os.Build.DEVICE);
                        producerConfig.addTag("deviceModel", Build.getMODEL());
                        producerConfig.addTag("sdk_int", String.valueOf(android.os.Build.VERSION.SDK_INT));
                        producerConfig.addTag("osVersion", Build.VERSION.getRELEASE());
                        producerConfig.addTag("deviceLevel", String.valueOf(e.a()));
                        producerConfig.addTag("supportArch", CpuArch.getSupportedAbis());
                        producerConfig.addTag("apkArch", String.valueOf(CpuArch.getArchLevel()));
                    } catch (PackageManager.NameNotFoundException e) {
                        // producerConfig is already assigned at this point, so a later
                        // initProducer call takes the token-reset branch and can still create the
                        // client. This exception is not a LogProducerException, so it propagates
                        // to the caller.
                        throw new IllegalStateException("getPackageInfo failed");
                    }
                } else {
                    // Later calls keep the existing config and only swap in new credentials; an
                    // empty tag is passed as null.
                    if (!TextUtils.isEmpty(config.getTag())) {
                        producerConfig.resetSecurityToken(config.getSource(), config.getToken(), config.getTag());
                    } else {
                        producerConfig.resetSecurityToken(config.getSource(), config.getToken(), null);
                    }
                }

                // The client is created once, with the callback from the first call that gets this
                // far; callbacks passed in later configs are not applied.
                if (producerClient == null) {
                    producerClient = new LogProducerClient(producerConfig, config.getCallback());
                }
            } catch (LogProducerException e) {
                // Producer errors are only printed, so producerClient stays null if construction
                // failed and sendLog keeps dropping records.
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送日志
     */
    public final void sendLog(String level,Log log){
        if (InstrumentAPI.support($surgeonFlag,"6")){
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this, level, log});
        } else {
            // Records sent before initProducer has created a client are dropped without notice.
            if (producerClient == null) {
                return;
            }

            switch (level) {
                case "verbose":
                    break;
                case "debug":
                    break;
                case "info":
                    break;
                case "start":
                    break;
                case "break":
                    break;
                case "node":
                    break;
                case "terminal":
                    break;
                case "warning":
                    break;
                case "error":
                    break;
                case "assert":
                    break;
            }

            producerClient.addLog(log);
        }
    }









    @Override
    public void log(String level, String module, String logTrace, String tag, String msg) {
        if (InstrumentAPI.support($surgeonFlag,"3")){
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this, level, module, logTrace, tag, msg});
            return;
        } else {
            // The short form has no error code or page name, so those match criteria receive null.
            if (!isEnable(level,module,tag,null,null)){
                return;
            }

            // msg is added after buildLog returns, so the basic-info entries copied inside
            // buildLog cannot overwrite it.
            Log log = buildLog(level,module,logTrace,tag);
            log.putContent("msg",msg);
            sendLog(level, log);
        }
    }

    @Override
    public void log(String level, String module, String logTrace, String tag, String errorCode, Map<String, String> args, String pageName) {
        if (InstrumentAPI.support($surgeonFlag,"4")){
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this, level, module, logTrace, tag, errorCode, args, pageName});
            return;
        } else {
            //根据日志通道配置确定当前是否可以打印日志
            if (!isEnable(level,module,tag,errorCode,pageName)){
                return;
            }

            // 组装log，并发送
            Log log = buildLog(level,module,logTrace,tag);
            // A non-empty error code is stored under both errorCode and code; an empty or null
            // code leaves both keys absent.
            if (!TextUtils.isEmpty(errorCode)) {
                log.putContent("errorCode", errorCode);
                log.putContent("code",errorCode);
            }
            // pageName is added even when it is null, unlike errorCode.
            log.putContent("pageName",pageName);//sls页面名
            // args is serialized with fastjson into a single JSON string field.
            log.putContent("args", JSON.toJSONString(args));
            sendLog(level, log);
        }
    }

    @Override
    public final String getStrategyName() {
        if (InstrumentAPI.support($surgeonFlag,"2")){
            return (String)$surgeonFlag.surgeon$dispatch("2",new Object[]{this});
        } else {
            // This name is what the inherited isEnable passes to the module config's match call.
            return "SLS";
        }
    }

    private static transient ISurgeon $surgeonFlag;
}
