/*
 * Applies a batch of xcmd group entries on a background thread. For each entry it downloads the
 * CDN resource at r and parses it into config units. It then fills either a new ValidConfig or the
 * existing one for group g. A receipt is sent for each entry, carrying a failure status when the
 * download or parse fails. Accepted configs are gathered into one map, which is applied to the
 * runtime configs and also saved to disk. The xcmd version is saved only when both of those steps
 * succeed, and at the end every entry's pending record is dequeued.
 */
package com.taobao.wswitch.net.request;

import android.os.AsyncTask;

import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.model.ValidConfigUnit;
import com.taobao.wswitch.model.XcmdGroupEntity;
import com.taobao.wswitch.util.CdnResourceUtil;
import com.taobao.wswitch.util.ConfigStatusUtil;
import com.taobao.wswitch.util.EntityHelper;
import com.taobao.wswitch.util.StringUtils;
import com.taobao.wswitch.util.UserTrackUtil;
import com.taobao.wswitch.xcmd.listener.XcmdUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

/**
 * 同步xcmd状态
 *
 */
public class XcmdSyncRequest extends AsyncTask<Object, Object, Object> {
    private static final String TAG = "wswitch.XcmdSyncRequest";

    /**
     * When this is null or empty, doInBackground does nothing at all, and that includes not
     * dequeuing any record.
     */
    private final List<XcmdGroupEntity> xcmdResEntities;
    /**
     * This value is persisted only after a batch has updated both the runtime configs and disk
     * storage.
     */
    private String xcmdVersion;

    public XcmdSyncRequest(List<XcmdGroupEntity> xcmdResEntities, String xcmdVersion) {
        this.xcmdResEntities = xcmdResEntities;
        this.xcmdVersion = xcmdVersion;
    }

    @Override
    protected Object doInBackground(Object... params) {
        if (xcmdResEntities != null && !xcmdResEntities.isEmpty()) {
            // This stays false when no entry was accepted, so the version is not saved for a batch
            // with nothing new.
            boolean flag = false;
            // The map is keyed by config name key, so a later entry for the same group replaces an
            // earlier one in this batch.
            Map<String, ValidConfig> newUpdatedMap = new HashMap<String, ValidConfig>();
            for (XcmdGroupEntity xcmdEntity : xcmdResEntities) {
                int s = xcmdEntity.s;
                String content = CdnResourceUtil.syncCdnResource(xcmdEntity.r, "SyncXcommandFromCdn");
                // A null result means the download failed. An empty string, by contrast, skips the
                // check below and is dropped silently, with no receipt sent.
                if (content == null) {
                    // 资源下载失败回执状态变为“文件下载失败”
                    ConfigReceiptRequest.doReceipt(xcmdEntity, "CDN_FILE_DOWNLOAD_FAILED");
                    continue;
                }
                if (!StringUtils.isEmpty(content)) {
                    Map<String, ValidConfigUnit> cdDetailMap = EntityHelper.getConfigKeyValueDetailByJson(content);
                    if (cdDetailMap == null) {
                        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                            StringBuilder logBuilder = new StringBuilder(
                                    "[doInBackground]content map is empty!groupName:");
                            logBuilder.append(xcmdEntity.g).append(",version:").append(xcmdEntity.v).append(",uri:")
                                    .append(xcmdEntity.r);
                            TBSdkLog.w(TAG, logBuilder.toString());
                        }
                        // 资源解析失败回执状态变为“文件解析失败”
                        ConfigReceiptRequest.doReceipt(xcmdEntity, "CDN_FILE_PARSE_FAILED");
                        continue;
                    }

                    ValidConfig config = ConfigContainer.getInstance()
                            .getValidConfigByGroupName(xcmdEntity.g);
                    // An unknown group gets a fresh config. A known one is skipped when the entry
                    // id is 0 or matches, and the local version is at least the entry version. For
                    // example, local id 7 and version 5 with an entry of i=7 and v="5" is skipped,
                    // but v="6", or i=3 at any version, goes on to update.
                    if (config == null) {
                        config = new ValidConfig();
                        config.setConfigName(xcmdEntity.g);
                    } else if ((xcmdEntity.i == 0 || xcmdEntity.i == config.getId())
                            && config.getVersion() >= Long.valueOf(xcmdEntity.v)) {
                        // 本地已是同一配置的同版本或更新版本，跳过
                        continue;
                    }
                    // A receipt with a null status marks the entry as accepted. It is sent before
                    // the fields are set, so it goes out even if the name key below turns out
                    // empty.
                    ConfigReceiptRequest.doReceipt(xcmdEntity, null);

                    config.setKcfgWithTimerMap(cdDetailMap);
                    config.setLastUpdateTime(System.currentTimeMillis());
                    config.setVersion(Long.valueOf(xcmdEntity.v));
                    config.setStatus(xcmdEntity.s);
                    config.setId(xcmdEntity.i);

                    // Configs whose name key is empty are not stored or counted, even though their
                    // receipt was already sent.
                    String configNameKey = EntityHelper.getConfigNameKey(null, config.getConfigName());
                    if (!StringUtils.isEmpty(configNameKey)) {
                        newUpdatedMap.put(configNameKey, config);
                        UserTrackUtil.commitSuccess("XcmdUpdateConfig",
                                config.getConfigUniqueKey());
                    }
                }
            }
            if (!newUpdatedMap.isEmpty()) {
                // 更新到运行时备份中
                boolean updateRuntimeFlag = ConfigContainer.getInstance().updateRuntimeConfigs(newUpdatedMap);
                // 本次更新写入到本地持久化
                boolean updateStoreFlag = ConfigContainer.getInstance().saveConfigs2disk(newUpdatedMap);
                // Both calls have already run by this point; the version is saved only if both
                // report success.
                flag = updateRuntimeFlag & updateStoreFlag;
            }
            if (flag) {
                XcmdUtils.saveXcmdVersion(xcmdVersion);
            }
            // The dequeue covers every entry, including those that failed or were skipped.
            removeRequestRecord();
        }
        return null;
    }

    /**
     * Each record is removed by group name and version, matching how it was enqueued per entry.
     */
    private void removeRequestRecord() {
        if (xcmdResEntities != null && xcmdResEntities.size() > 0) {
            for (XcmdGroupEntity xcmdResponse : xcmdResEntities) {
                ConfigStatusUtil.dequeue(null, xcmdResponse.g, xcmdResponse.v);
            }
        }
    }

}
