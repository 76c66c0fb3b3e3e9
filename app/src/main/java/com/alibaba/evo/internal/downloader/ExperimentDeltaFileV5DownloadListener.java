/*
 * Handles the end of a V5 delta file download. On success it parses the file on a background
 * thread and, unless the local data version already equals the expected version, saves the delta
 * into the decision service. A download error or a parse failure clears the stored index data
 * signature instead. The expected version comes from the constructor.
 */
package com.alibaba.evo.internal.downloader;

import com.alibaba.evo.internal.bucketing.model.ExperimentResponseDataV5;
import com.alibaba.ut.abtest.internal.ABContext;
import com.alibaba.ut.abtest.internal.bucketing.ExperimentBuilder;
import com.alibaba.ut.abtest.internal.util.LogUtils;
import com.alibaba.ut.abtest.internal.util.TaskExecutor;
import com.alibaba.wireless.belrevia.Dog;

/**
 * 实验数据下载成功监听器.V5
 *
 */
public class ExperimentDeltaFileV5DownloadListener extends BaseDownloadListener {
    private static final String TAG = "ExperimentDeltaFileV5DownloadListener";

    /**
     * 期望的目标版本。下载完以后，会检查此版本是否与最新版本一致
     */
    private long expVersion;

    static {
        Dog.watch(97, "com.taobao.android:ut-abtest");
    }

    /**
     * expVersion is the version this delta is expected to reach; only the background task reads
     * it.
     */
    public ExperimentDeltaFileV5DownloadListener(long expVersion) {
        this.expVersion = expVersion;
    }

    @Override
    public void onDownloadFinish(String cdnUrl, final String filePath) {
        super.onDownloadFinish(cdnUrl, filePath);

        // Parsing and saving run as a background task, so onDownloadFinish returns before the file
        // is read.
        TaskExecutor.executeBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    ExperimentResponseDataV5 responseDataV5 = ExperimentBuilder.createExperimentResponseDataV5(filePath);
                    if (responseDataV5 == null) {
                        LogUtils.logDAndReport(TAG, "【实验数据V5】增量数据解析错误，文件地址：" + filePath);
                        return;
                    }
                    // When the local version already equals the expected version, the delta is
                    // skipped. For example, expVersion 12 with local version 12 saves nothing, and
                    // the log shows the file's own version.
                    if ((expVersion == ABContext.getInstance().getDecisionService().getExperimentDataVersion())) {
                        LogUtils.logDAndReport(TAG, "【实验数据V5】增量数据未发现变化，本地版本：" + responseDataV5.version);
                        return;
                    }
                    // Only data that parsed and whose expected version differs from the local
                    // version gets here; both kinds of experiments go over with the file's
                    // version.
                    ABContext.getInstance().getDecisionService().saveExperimentDeltasV5(responseDataV5.invalidExperiments, responseDataV5.experiments, responseDataV5.version);
                } catch (Throwable t) {
                    LogUtils.logEAndReport(TAG, "解析实验文件过程中出现错误，" + t.getMessage(), t);
                    // A parse or save failure clears the index data signature, the same as a
                    // download error does below.
                    ABContext.getInstance().getDecisionService().setExperimentIndexDataSignature(null);
                }
            }
        });
    }

    @Override
    public void onDownloadError(String cdnUrl, int code, String s) {
        super.onDownloadError(cdnUrl, code, s);
        // The signature is cleared after the base class has handled the error.
        ABContext.getInstance().getDecisionService().setExperimentIndexDataSignature(null);
    }


    @Override
    public String getLogType() {
        return "实验增量数据";
    }

    @Override
    public String getMonitorType() {
        return "ExperimentDeltaV5";
    }
}
