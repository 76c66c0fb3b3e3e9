/*
 * Decides, for each template id in a map, whether to save inline template data from the server,
 * keep the stored copy, or queue a download, and it also drives updates of the dynamic resource
 * package. In loadTemplates, the local package is verified first. Each id's params are then parsed
 * into a server template and compared with the stored copy by checkServerTplWithoutLocal or
 * checkServerTplWithLocal, which add DownloadItems to one shared list. Next, processDynResUpdate
 * may start a package download, clear that list, or hand the package to the single queued item.
 * After that, the list is downloaded and the results adjust the status map. localTemplate carries
 * the last stored copy seen into isTplUpdated.
 */
package com.alipay.android.app.cctemplate;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.base.SPTaskHelper;
import com.alipay.android.app.cctemplate.api.ITplProvider;
import com.alipay.android.app.cctemplate.api.ITplTransport;
import com.alipay.android.app.cctemplate.api.TemplateService;
import com.alipay.android.app.cctemplate.model.Template;
import com.alipay.android.app.cctemplate.transport.DynResCdnDownloader;
import com.alipay.android.app.cctemplate.transport.ResDownloadListener;
import com.alipay.android.app.cctemplate.transport.TemplateManager;
import com.alipay.android.app.cctemplate.utils.DrmUtil;
import com.alipay.android.app.cctemplate.utils.NetworkUtils;
import com.alipay.android.app.render.api.ICashierRender;
import com.alipay.android.app.render.api.result.RenderStatistic;
import com.alipay.android.app.safepaylog.api.LogItem.TemplateDownloadUsage;
import com.alipay.android.app.safepaylog.api.LogItem.TemplateUpdateScene;
import com.alipay.android.app.safepaylog.api.LogItem.TemplateUpdateSource;
import com.alipay.android.app.safepaylog.utils.LogUtils;
import com.alipay.android.app.safepaylogv2.api.StatisticCollector;
import com.alipay.android.app.safepaylogv2.api.TemplateInfo;
import com.alipay.android.app.utils.SpOuterUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every storage, parsing and download call goes through the one TemplateManager built from the
 * provider, so the provider's context is shared by all of them.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-safepaybase")
public class CdynamicTemplateEngine {
    /**
     * Supplies the Context for DRM reads, network names and local package lookups, and receives
     * onComplated after triggerTemplateUpdate runs.
     */
    final ITplProvider mProvider;
    final TemplateManager templateManager;
    /**
     * Set in loadTemplates only for ids that have a stored copy, so after a multi-id load it holds
     * the last such copy in map iteration order. It keeps its older value when no id had one.
     */
    private Template localTemplate;

    /**
     * The TemplateManager is created once here and shares the same provider.
     */
    public CdynamicTemplateEngine(ITplProvider provider) {
        mProvider = provider;
        templateManager = new TemplateManager(provider);
    }

    /**
     * Returns null for a null or empty map. Otherwise every key gets SUCCESS, FAILED or PENDING in
     * the result. renderParams must be non-null, because its fields are read right after the empty
     * check.
     */
    public Map<String, ICashierRender.TemplateLoadStatus> loadTemplates(
            Map<String, String> tplParamsMap, int bizType, ITplTransport transport,
            String extBirdParams, Object statisticAgent,
            ICashierRender.RenderParams renderParams) {
        if (tplParamsMap == null || tplParamsMap.isEmpty()) {
            LogUtils.record(2, "CdynamicTemplateEngine::handleBirdResponse",
                    "response is null or empty");
            return null;
        }
    /*
      return status map
     */
        boolean isPreRender = renderParams.isPreRender;
        RenderStatistic statistic = renderParams.getRenderStatistic();
        // The profiling sections nest: LOAD_TEMPLATE_PRE encloses SUB1 to SUB3. Each start here is
        // closed by an end with the same name further down.
        SpOuterUtil.startSection("BIZ_MSP_START_CASHIER", "LOAD_TEMPLATE_PRE");
        SpOuterUtil.startSection("BIZ_MSP_START_CASHIER", "LOAD_TEMPLATE_PRE_SUB1");

        // These flags pick the download mode used after the loop: deferred handles only the first
        // queued item, and forceUpdate lets that item be waited on with a timeout.
        boolean deferDownload = TemplateService.isDeferDownload(bizType);
        boolean forceUpdate = TemplateService.isForceUpdate(bizType);

        SpOuterUtil.endSection("BIZ_MSP_START_CASHIER", "LOAD_TEMPLATE_PRE_SUB1");
        SpOuterUtil.startSection("BIZ_MSP_START_CASHIER", "LOAD_TEMPLATE_PRE_SUB2");

        long startTS = SystemClock.elapsedRealtime();
        // The local package is checked synchronously before any stored template is read, so the
        // lookups below see the verified package. The elapsed milliseconds are logged.
        templateManager.verifyAndLoadDynResSync();
        long costHandleResPkg = SystemClock.elapsedRealtime() - startTS;
        LogUtils.record(2, "CdynamicTemplateEngine::loadTemplates",
                "本地资源包处理共计耗时 " + costHandleResPkg + " ms");

        SpOuterUtil.endSection("BIZ_MSP_START_CASHIER", "LOAD_TEMPLATE_PRE_SUB2");
        SpOuterUtil.startSection("BIZ_MSP_START_CASHIER", "LOAD_TEMPLATE_PRE_SUB3");

        Map<String, ICashierRender.TemplateLoadStatus> loadStatus =
                new HashMap<String, ICashierRender.TemplateLoadStatus>();
        List<TemplateManager.DownloadItem> needUpdateTplList =
                new ArrayList<TemplateManager.DownloadItem>();

        SpOuterUtil.endSection("BIZ_MSP_START_CASHIER", "LOAD_TEMPLATE_PRE_SUB3");
        SpOuterUtil.endSection("BIZ_MSP_START_CASHIER", "LOAD_TEMPLATE_PRE");
        SpOuterUtil.startSection("BIZ_MSP_START_CASHIER", "LOAD_TEMPLATE_BUILD");

        // These accumulate across the loop. finalResNeeded becomes true if any server template
        // needs resources, and finalResInfo keeps the resInfo of the last template that carries
        // one. Both rollback flags keep only the result for the last id that has a stored copy.
        Template.ResInfo finalResInfo = null;
        boolean finalResNeeded = false;
        boolean rollbackNeedRes = false;
        boolean rollbackCheck = false;
        for (Map.Entry<String, String> entry : tplParamsMap.entrySet()) {
            String tplId = entry.getKey();
            String birdParams = entry.getValue();
            LogUtils.record(2, "CdynamicTemplateEngine::handleBirdResponse", "tplId:" + tplId);
            // A null or empty id is still recorded, as FAILED under that key, so the caller sees
            // it in the result.
            if (TextUtils.isEmpty(tplId)) {
                loadStatus.put(tplId, ICashierRender.TemplateLoadStatus.FAILED);
                LogUtils.record(2, "CdynamicTemplateEngine::handleBirdResponse",
                        "tplId is null for " + entry.getValue());
                continue;
            }
            SpOuterUtil.startSection("BIZ_MSP_START_CASHIER",
                    "LOAD_TEMPLATE_BUILD_SUB1");
            LogUtils.record(2, "CdynamicTemplateEngine::buildBirdParams", "ori birdParams:"
                    + birdParams);

            // Missing params are rebuilt from the stored template, or from the default version
            // string. The error is reported only when extBirdParams is also empty; extBirdParams
            // is not used for anything else here.
            if (TextUtils.isEmpty(birdParams)) {
                birdParams = birdParams(tplId);
                if (TextUtils.isEmpty(extBirdParams)) {
                    StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT,
                            "tpl",
                            "TplManagerBirdParamsNull",
                            "birdParams is null. tplId=" + tplId + ", birdParams"
                                    + "=" + birdParams);
                }
            }
            // Can still be null when neither param string parses. The null checks below skip the
            // resource bookkeeping, and each check method's catch absorbs the null.
            Template tpl = buildServerTpl(tplId, birdParams);
            SpOuterUtil.endSection("BIZ_MSP_START_CASHIER",
                    "LOAD_TEMPLATE_BUILD_SUB1");
            SpOuterUtil.startSection("BIZ_MSP_START_CASHIER",
                    "LOAD_TEMPLATE_BUILD_SUB2");

            /**
             * 本次流转`finalResInfo`记录本次渲染异步更新包需要使用的动态资源包hash
             * 只关心finalResInfo的hash项
             */
            if (null != tpl && tpl.needRes) {
                finalResNeeded = true;
            }
            if (null != tpl && null != tpl.resInfo) {
                finalResInfo = tpl.resInfo;
            }
            // An experiment template (non-empty expId) is read from the experiment slot.
            // nonExpParamTemplate is always the plain stored copy and is the baseline for deciding
            // force update.
            boolean expTpl = null != tpl && !TextUtils.isEmpty(tpl.expId);
            Template localTpl = templateManager.getStorage().getTemplate(tplId, true, expTpl);
            Template nonExpParamTemplate;
            if (expTpl) {
                nonExpParamTemplate = templateManager.getStorage().getTemplate(tplId, true, false);
            } else {
                nonExpParamTemplate = localTpl;
            }
            SpOuterUtil.endSection("BIZ_MSP_START_CASHIER",
                    "LOAD_TEMPLATE_BUILD_SUB2");
            SpOuterUtil.startSection("BIZ_MSP_START_CASHIER",
                    "LOAD_TEMPLATE_BUILD_SUB3");
            boolean status = false;
            // With no stored copy, SUCCESS means an item was queued or inline data was saved. With
            // a stored copy the check method always returns true, so only the download step below
            // can downgrade it.
            if (localTpl == null) {
                status = checkServerTplWithoutLocal(tplId, tpl, needUpdateTplList, forceUpdate,
                        nonExpParamTemplate);
            } else {
                localTemplate = localTpl;
                // first becomes the rollback flag for the item check and the downloads. second is
                // what processDynResUpdate receives as its rollbackNeedRes argument.
                Pair<Boolean, Boolean> result = TemplateManager.needRollback(tpl, localTpl);
                rollbackNeedRes = result.first;
                rollbackCheck = result.second;
                status = checkServerTplWithLocal(tplId, tpl, localTpl, needUpdateTplList,
                        rollbackNeedRes, forceUpdate, nonExpParamTemplate,
                        renderParams.tplDownloadSync);
            }
            loadStatus.put(tplId, status ? ICashierRender.TemplateLoadStatus.SUCCESS
                    : ICashierRender.TemplateLoadStatus.FAILED);

            LogUtils.record(2, "CdynamicTemplateEngine::handleBirdResponse", "serverTpl: "
                    + tpl + " localTpl: " + localTpl + " status: " + status);
            SpOuterUtil.endSection("BIZ_MSP_START_CASHIER",
                    "LOAD_TEMPLATE_BUILD_SUB3");
        }
        SpOuterUtil.endSection("BIZ_MSP_START_CASHIER", "LOAD_TEMPLATE_BUILD");
        SpOuterUtil.startSection("BIZ_MSP_START_CASHIER", "LOAD_TEMPLATE_DOWNLOAD");
        // In pre-render, resource handling is skipped entirely, so the queued list is never
        // cleared or given a package.
        if (!isPreRender) {
            // Must run before the download step, because it can empty needUpdateTplList after
            // starting an async package download, or set mResInfo on the single force-update item.
            processDynResUpdate(finalResNeeded, finalResInfo, rollbackCheck, needUpdateTplList,
                    statisticAgent, null, renderParams);
        }

        // Starts empty so that when nothing is downloaded, or the download returns null, the
        // status pass below changes nothing, because containsKey is false.
        Map<String, Boolean> downloadResMap = new HashMap<String, Boolean>();
        if (!needUpdateTplList.isEmpty()) {
        /*按下载方式获得downloadMap*/
            if (deferDownload) {
                TemplateManager.DownloadItem firstItem = needUpdateTplList.get(0);
                // Marks the render as force-updated and waits up to the DRM timeout, 5000 ms by
                // default, for the item's download.
                if (forceUpdate && firstItem.mNeedForceUpdate) {
                    statistic.setForceUpdate(true);
                    long timeout = getForceUpdateTimeout(mProvider.getContext());
                    LogUtils.record(2, "CdynamicTemplateEngine::forceUpdateWithTimeout",
                            "timeout: " + timeout + "ms");
                    downloadResMap =
                            templateManager.downTemplateWithCachedDownLoadTask(firstItem,
                                    transport, timeout, statisticAgent, statistic);
                } else {
                    // The non-force deferred path gets the rollback flag and render params to
                    // check the single download against its own time limit.
                    downloadResMap = templateManager.downloadTemplateCheckOverTime(
                            needUpdateTplList.get(0), transport, rollbackNeedRes, statisticAgent,
                            renderParams);
                }
            } else {
                // Downloads the whole list. second is the id-to-success map used below, and first
                // goes to the update logging together with it.
                Pair resultDownload =
                        templateManager.downloadTemplate(needUpdateTplList, transport,
                                rollbackNeedRes);
                if (resultDownload != null) {
                    downloadResMap = (Map<String, Boolean>) resultDownload.second;
                    TemplateManager.logTemplateUpdateFromDownloadResult((Map) resultDownload.first,
                            (Map) resultDownload.second,
                            statisticAgent,
                            renderParams);
                }
            }
        }
        /* 根据downloadMap最终结果,得到loadStatus */
        for (TemplateManager.DownloadItem item : needUpdateTplList) {
            // Ids missing from downloadResMap keep their loop status. A failed force-update item
            // becomes PENDING. Other failed items become FAILED only for ADD or FORCE status. For
            // example, {"a": false} with status UPDATE leaves "a" as SUCCESS, while status FORCE
            // turns it FAILED.
            String id = item.mTplId;
            if (forceUpdate && item.mNeedForceUpdate) {
                if (downloadResMap.containsKey(id) && !downloadResMap.get(id)) {
                    loadStatus.put(id, ICashierRender.TemplateLoadStatus.PENDING);
                }
            } else {
                if (downloadResMap.containsKey(id) && !downloadResMap.get(id)
                        && (item.mStatus == TemplateManager.TemplateStatus.ADD
                        || item.mStatus == TemplateManager.TemplateStatus.FORCE)) {
                    loadStatus.put(id, ICashierRender.TemplateLoadStatus.FAILED);
                }
            }
        }

        SpOuterUtil.endSection("BIZ_MSP_START_CASHIER", "LOAD_TEMPLATE_DOWNLOAD");
        return loadStatus;
    }

    /**
     * The older form: options as TemplateService's option keys (OPTION_DEFER_DOWNLOAD true gives
     * the deferred download), bizSource as the extra bird params, param as the statistic agent.
     * Each template's load status becomes true for SUCCESS, false for FAILED or PENDING.
     */
    public Map<String, Boolean> loadTemplates(Map<String, String> tplIds,
            Map<String, Object> options, ITplTransport transport, String bizSource, Object param) {
        // Only the defer flag is carried over; this path never sets force update. The RenderParams
        // is built with three false flags and a null scene.
        int bizType = 0;
        if (options != null && Boolean.TRUE.equals(options.get(TemplateService.OPTION_DEFER_DOWNLOAD))) {
            bizType |= TemplateService.BIZ_TYPE_DEFER_DOWNLOAD;
        }
        Map<String, ICashierRender.TemplateLoadStatus> status = loadTemplates(tplIds, bizType,
                transport, bizSource, param, new ICashierRender.RenderParams(false, false, false, null));
        // Null here only when tplIds was null or empty.
        if (status == null) {
            return null;
        }
        Map<String, Boolean> result = new HashMap<String, Boolean>();
        for (Map.Entry<String, ICashierRender.TemplateLoadStatus> entry : status.entrySet()) {
            result.put(entry.getKey(), entry.getValue() == ICashierRender.TemplateLoadStatus.SUCCESS);
        }
        return result;
    }

    /**
     * Calls the older form with no extra params and no statistic agent.
     */
    public Map<String, Boolean> loadTemplates(Map<String, String> tplIds,
            Map<String, Object> options, ITplTransport transport) {
        return loadTemplates(tplIds, options, transport, null, null);
    }

    /**
     * 从DRM配置读取强制更新超时时间，默认5s
     */
    private static long getForceUpdateTimeout(Context context) {
        // A null DRM object makes getString throw, and a non-numeric string makes parseInt throw.
        // Both are caught, so 5000 stays. A value of "3000" gives 3000 ms.
        long result = 5000;
        JSONObject strJSONObject =
                DrmUtil.getDrmValueFromKey(context, "gray_force_update_config", null);
        try {
            String timeout = strJSONObject.getString("gray_force_update_timeout");
            if (!TextUtils.isEmpty(timeout)) {
                result = Integer.parseInt(timeout);
            }
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
        return result;
    }


    /**
     * Parses the params into a template and waits on its download using the same DRM timeout as
     * the force-update path in loadTemplates.
     */
    public ICashierRender.TemplateLoadStatus checkTemplateLoadTask(
            String tplId, String birdParams, RenderStatistic statistic) {
        Template newTemplate = templateManager.getTemplateItem(birdParams);
        long timeout = getForceUpdateTimeout(mProvider.getContext());
        return templateManager.checkTemplateDownLoadStatusWithTimeout(newTemplate, timeout, statistic);
    }

    /**
     * 动态资源更新处理入口
     */
    private void processDynResUpdate(
            final boolean tplNeedRes, final Template.ResInfo tplResInfo,
            final boolean rollbackNeedRes,
            final List<TemplateManager.DownloadItem> needUpdateTplList,
            Object statisticAgent,
            ResDownloadListener resDownloadListener,
            ICashierRender.RenderParams renderParams) {
        // Three outcomes: empty the local package when resources are needed but no hash was sent;
        // do nothing when no update is needed; or either hand the package to the single
        // force-update item or start an async download.
        LogUtils.record(2, "CdynamicTemplateEngine::processDynResUpdate",
                "资源更新决策因素 tplNeedRes: " + tplNeedRes + " rollbackNeedRes: "
                        + rollbackNeedRes + " tplResInfo: " + tplResInfo
                        + " downloadItems: " + needUpdateTplList);

        // 需要资源但未下发资源hash时，本地资源包更新到空
        boolean emptyDynRes = (tplNeedRes || rollbackNeedRes)
                && (null == tplResInfo || TextUtils.isEmpty(tplResInfo.hash));
        // Acts only when a local package with a hash exists, since otherwise there is nothing to
        // empty; it returns either way. The record is named like "*res*-abcd-NULL".
        if (emptyDynRes) {
            DynResCdnDownloader.DynResInfo latestDynRes =
                    DynResCdnDownloader.getLocalDynResHash(mProvider.getContext());
            /**
             * 仅进行转本地动态包更新判定即可，由于不会触发cdn下载行为，
             * TemplateInfo.TemplateStatus 直接置为 UPDATE
             */
            if (null != latestDynRes && !TextUtils.isEmpty(latestDynRes.hash)) {
                TemplateInfo resItemInfo = new TemplateInfo(
                        "*res*" + "-"
                                + generateDynResVersionDescStr(latestDynRes) + "-"
                                + generateDynResVersionDescStr((DynResCdnDownloader.DynResInfo) null),
                        NetworkUtils.getNetworkName(mProvider.getContext()),
                        TemplateManager.TemplateStatus.UPDATE.mFlag,
                        "F",
                        "", "");
                resItemInfo.setUpdateSource(TemplateUpdateSource.CDN);
                resItemInfo.setDownloadUsage(TemplateDownloadUsage.DownloadFromRenderButNotRendered);

                long startTS = SystemClock.elapsedRealtime();
                // Runs synchronously. The T or F result and the elapsed milliseconds go into the
                // window record, and its usage becomes rendered only on success.
                boolean updateToNullResult = templateManager.updateToEmptyDynResSync();
                long costHandleResPkg = SystemClock.elapsedRealtime() - startTS;
                LogUtils.record(2, "CdynamicTemplateEngine::processDynResUpdate",
                        "资源包更新到空调用结果: " + updateToNullResult + " 耗时 " + costHandleResPkg + " ms");

                resItemInfo.mUpdateResult = updateToNullResult ? "T" : "F";
                resItemInfo.mUpdateTime = String.valueOf(costHandleResPkg);

                if (updateToNullResult) {
                    resItemInfo.setDownloadUsage(TemplateDownloadUsage.DownloadFromRenderAndRendered);
                }
                StatisticCollector.addWindow(statisticAgent, resItemInfo);
            }
            return;
        }

        // More than one queued template disables the package update. For example, two
        // DownloadItems give false even when the hash differs.
        boolean dynResValid = (tplNeedRes || rollbackNeedRes)
                && null != tplResInfo && !TextUtils.isEmpty(tplResInfo.hash)
                && needUpdateTplList.size() <= 1;

        TemplateManager.DownloadItem uniqueItem =
                needUpdateTplList.isEmpty() ? null : needUpdateTplList.get(0);
        DynResCdnDownloader.DynResInfo latestDynRes =
                DynResCdnDownloader.getLocalDynResHash(mProvider.getContext());
        // With no local package the hash is "", which differs from any non-empty server hash, so
        // the update runs and the record uses ADD status.
        final String lastLocalHash = null == latestDynRes ? "" : latestDynRes.hash;
        boolean updateDynRes = dynResValid && !TextUtils.equals(lastLocalHash, tplResInfo.hash);
        if (updateDynRes) {
            // The sole queued force-update item takes the resInfo and carries the package with its
            // own download. Nothing is logged or started here.
            if (null != uniqueItem && uniqueItem.mNeedForceUpdate) {
                /*由唯一模板的资源包更新触发*/
                uniqueItem.mResInfo = tplResInfo;
                return;
            }
            // The name joins the first four characters of each hash. For example, a local
            // "abcdef12" and a server "9f3e77" give "*res*-abcd-9f3e".
            TemplateInfo resItemInfo = new TemplateInfo(
                    "*res*" + "-"
                            + generateDynResVersionDescStr(latestDynRes) + "-"
                            + generateDynResVersionDescStr(tplResInfo),
                    NetworkUtils.getNetworkName(mProvider.getContext()),
                    (null == latestDynRes ? TemplateManager.TemplateStatus.ADD
                            : TemplateManager.TemplateStatus.UPDATE).mFlag,
                    "F",
                    "", "");
            resItemInfo.setUpdateSource(TemplateUpdateSource.CDN);
            resItemInfo.setDownloadUsage(TemplateDownloadUsage.DownloadFromRenderButNotRendered);
            long startTS = SystemClock.elapsedRealtime();
            boolean downloadResult = templateManager.downloadDynResAsync(tplResInfo,
                    statisticAgent, resItemInfo, resDownloadListener, renderParams);
            long costHandleResPkg = SystemClock.elapsedRealtime() - startTS;
            LogUtils.record(2, "CdynamicTemplateEngine::processDynResUpdate",
                    "资源包更新调用结果: " + downloadResult + " 耗时 " + costHandleResPkg + " ms");
            // The list holds at most one item here, because dynResValid required a size of one or
            // less. It is cleared after a successful start unless rollback applies or that item is
            // FORCE, so the download step below then has nothing to download.
            if (downloadResult && !needUpdateTplList.isEmpty()) {
                TemplateManager.DownloadItem firstItem = needUpdateTplList.get(0);
                /* 回滚或强制更新的模板仍保留在同步下载列表里 */
                if (!rollbackNeedRes && null != firstItem
                        && firstItem.mStatus != TemplateManager.TemplateStatus.FORCE) {
                    needUpdateTplList.clear();
                }
            }
        } else {
            LogUtils.record(2, "CdynamicTemplateEngine::processDynResUpdate",
                    "无需更新资源, dynResValid " + dynResValid + " updateDynRes" + updateDynRes);
        }
    }

    /**
     * Shortens the server hash with the same rule as the local one, so both sides of a record name
     * match in format.
     */
    public static String generateDynResVersionDescStr(final Template.ResInfo info) {
        return abbreviateHash(null == info ? null : info.hash);
    }

    /**
     * Shortens the local package hash for log and record names.
     */
    public static String generateDynResVersionDescStr(final DynResCdnDownloader.DynResInfo info) {
        return abbreviateHash(null == info ? null : info.hash);
    }

    /**
     * Gives "NULL" for null and the first four characters otherwise. For example, "abcdef" gives
     * "abcd", "abc" stays "abc", and "" stays "".
     */
    private static String abbreviateHash(final String hashStr) {
        if (null == hashStr) {
            return "NULL";
        }
        return hashStr.length() > 4 ? hashStr.substring(0, 4) : hashStr;
    }

    /**
     * Trims and parses the given params first. If that yields nothing, it parses params rebuilt
     * from the stored template or the default string, so a null result means both parses failed.
     */
    public Template buildServerTpl(String tplId, String birdParams) {
        // 1. 以bird返回的birdParams为准
        Template serverTpl = null;
        if (birdParams != null) {
            birdParams = birdParams.trim();
            serverTpl = templateManager.getTemplateItem(birdParams);
        }

        // 2. 未得到模板时，用birdParams(tplId)生成的参数兜底
        if (serverTpl == null) {
            birdParams = birdParams(tplId);
            serverTpl = templateManager.getTemplateItem(birdParams);
        }
        return serverTpl;
    }

    /**
     * Returns true when inline data was saved (whatever the save returned) or an item was queued.
     * It returns false when no update is needed or anything throws, including a null serverTpl.
     */
    private boolean checkServerTplWithoutLocal(String tplId, Template serverTpl,
                                               List<TemplateManager.DownloadItem> needUpdateTplList,
                                               boolean forceUpdate, Template nonExpParamTemplate) {
        boolean result = false;
        try {
            // 兼容之前有直接下载模版的情况
            if (!TextUtils.isEmpty(serverTpl.data)) {
                LogUtils.record(2, "CdynamicTemplateEngine::checkTplStatus_1", "serverTpl.data is not empty");
                serverTpl.data = serverTpl.data.trim();
                boolean save = saveTemplate(serverTpl);
                LogUtils.record(2, "CdynamicTemplateEngine::checkTplStatus_1", "save serverTpl, result:" + save);
                return true;
            }

            if (TemplateManager.whetherNeedUpdate(serverTpl, null)) {
                LogUtils.record(2, "CdynamicTemplateEngine::checkTplStatus_1", "need update serverTpl");
                // 本地完全没有模版，只能从bird获取，因此需要设下birdParams
                String birdParams = null;
                // Without a publishVersion, params come from birdParams(tplId), which here finds
                // no stored template and so falls back to the default version string.
                if (TextUtils.isEmpty(serverTpl.publishVersion)) {
                    birdParams = birdParams(tplId);
                } else {
                    birdParams = templateManager.createBirdParamsFromTemplate(serverTpl);
                }
                boolean isExp = !TextUtils.isEmpty(serverTpl.expId);
                // Force update applies only when the bizType allowed it and the force-converted
                // server template differs from the plain stored copy. The status is UPDATE for
                // experiment templates and ADD otherwise, and cache removal is never requested.
                boolean needForceUpdate = forceUpdate && TemplateManager.whetherNeedUpdate(serverTpl.convertToForceUpdateTpl(), nonExpParamTemplate);
                TemplateManager.DownloadItem templateItem = new TemplateManager
                        .DownloadItem(tplId, birdParams, isExp ? TemplateManager.TemplateStatus.UPDATE
                        : TemplateManager.TemplateStatus.ADD, serverTpl.expId, needForceUpdate,
                        false);
                needUpdateTplList.add(templateItem);
            } else {
                LogUtils.record(2, "CdynamicTemplateEngine::checkTplStatus_1", "don't need update serverTpl");
                return result;
            }
            result = true;
        } catch (Throwable e) {
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT,
                    "tpl",
                    "TplManagerCheckTpl_1_Ex",
                    e);
        }
        return result;
    }

    /**
     * Always returns true, even after a caught exception, so a stored copy is treated as loadable
     * until a download fails.
     */
    private boolean checkServerTplWithLocal(final String tplId, Template serverTpl, Template localTpl,
                                            List<TemplateManager.DownloadItem> needUpdateTplList,
                                            boolean needRollback, boolean forceUpdate,
                                            Template nonExpParamTemplate,
                                            boolean tplDownloadSync) {

        try {
            // 兼容之前有直接下载模版的情况:直接save模版
            if (!TextUtils.isEmpty(serverTpl.data)) {
                LogUtils.record(2, "CdynamicTemplateEngine::checkTplStatus_2",
                        "serverTpl.data is not empty");
                serverTpl.data = serverTpl.data.trim();
                boolean save = saveTemplate(serverTpl);
                LogUtils.record(2, "CdynamicTemplateEngine::checkTplStatus_2",
                        "save serverTpl, result:" + save);
                return true;
            }

            /* 是否需要升级模板 */
            if (TemplateManager.whetherNeedUpdate(serverTpl, localTpl) || needRollback) {
                LogUtils.record(2, "CdynamicTemplateEngine::checkTplStatus_2",
                        "need update serverTpl");
                /* 获取模板更新信息 */
                String birdParams = null;
                if (TextUtils.isEmpty(serverTpl.publishVersion)) {
                    birdParams = birdParams(tplId);
                } else {
                    birdParams = templateManager.createBirdParamsFromTemplate(serverTpl);
                }
                /* 强制更新:发布版本不一致、回滚、同步下载 */
                TemplateManager.TemplateStatus status = TemplateManager.TemplateStatus.UPDATE;
                // FORCE is chosen when the publish versions differ, rollback is needed, or a
                // synchronous download was requested; otherwise the item stays UPDATE.
                if (!TemplateManager.comparePublishVersion(serverTpl, localTpl) || needRollback || tplDownloadSync) {
                    status = TemplateManager.TemplateStatus.FORCE;
                }
                boolean needForceUpdate = forceUpdate && TemplateManager.whetherNeedUpdate(serverTpl.convertToForceUpdateTpl(), nonExpParamTemplate);
                // Whether the item should drop the cached copy comes from comparing the server and
                // stored templates.
                boolean needRemoveCache = TemplateManager.compareTemplateForRenderNoUpdate(serverTpl, localTpl);
                TemplateManager.DownloadItem templateItem = new TemplateManager
                        .DownloadItem(tplId, birdParams, status, serverTpl.expId, needForceUpdate,
                        needRemoveCache);
                /* 不直接更新，放到更新列表里 */
                needUpdateTplList.add(templateItem);
            } else {
                LogUtils.record(2, "CdynamicTemplateEngine::checkTplStatus_2",
                        "don't need update serverTpl");
            }
        } catch (Throwable e) {
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT,
                    "tpl",
                    "TplManagerCheckTpl_2_Ex",
                    e);
        }
        return true;
    }

    /**
     * Runs on SPTaskHelper. onComplated is called in finally whether the cached-list download
     * succeeds or throws, and its own errors are reported rather than rethrown.
     */
    public void triggerTemplateUpdate(final ITplTransport transport, final Object statisticAgent) {
        SPTaskHelper.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    templateManager.downloadFromCacheList(transport, statisticAgent);
                } catch (Throwable throwable) {
                    LogUtils.printExceptionStackTrace(throwable);
                } finally {
                    try {
                        if (mProvider != null) {
                            mProvider.onComplated();
                        }
                    } catch (Throwable throwable) {
                        StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT,
                                "tpl", "TplTriggerOnComplatedEx",
                                throwable);
                    }
                }
            }
        });
    }

    /**
     * Builds params from the stored template with resources when one exists. Otherwise it returns
     * a two-key JSON string with TemplateService's tplVersion and platform "android".
     */
    public String birdParams(String tplId) {
        LogUtils.record(2, "CdynamicTemplateEngine:birdParams", "id=" + tplId);
        if (!TextUtils.isEmpty(tplId)) {
            Template template = getTemplate(tplId);
            if (template != null) {
                return templateManager.createBirdParamsFromTemplate(template);
            }
        }
        return "{\"tplVersion\":\"" + TemplateService.getBirdNestVersion()
                + "\", \"platform\":\"android\"}";
    }

    /**
     * The template must be non-null, since its tplId is read for logging before storage is called.
     */
    public boolean saveTemplate(Template template) {
        LogUtils.record(2, "CdynamicTemplateEngine:saveTemplate", "tpl=" + template.tplId);
        return templateManager.getStorage().saveTemplate(template);
    }

    /**
     * Same as getTemplate(key, true): the stored template is loaded together with its resources.
     */
    public Template getTemplate(String key) {
        LogUtils.record(2, "CdynamicTemplateEngine:getTemplate", "tpl=" + key);
        return getTemplate(key, true);
    }

    public Template getTemplate(String key, boolean needRes) {
        LogUtils.record(2, "CdynamicTemplateEngine:getTemplate", "tpl=" + key + " loadRes="
                + needRes);
        // Exceptions from storage are reported and turned into null, so callers see the same
        // result as a missing template.
        try {
            return templateManager.getStorage().getTemplate(key, needRes);
        } catch (Exception e) {
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "template",
                    "GetTemplate", e);
            return null;
        }
    }

    public Template getTemplate(String key, boolean needRes, boolean isExpTpl) {
        LogUtils.record(2, "CdynamicTemplateEngine:getTemplate", "tpl=" + key + " loadRes="
                + needRes + " , isExpTpl=" + isExpTpl);
        // Same error handling as the two-argument form, but reads the experiment slot when
        // isExpTpl is true.
        try {
            return templateManager.getStorage().getTemplate(key, needRes, isExpTpl);
        } catch (Exception e) {
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "template",
                    "GetTemplate", e);
            return null;
        }
    }

    /**
     * Delegates to the storage's asset reader with the caller's context.
     */
    public String readAssets(String id, Context context) {
        return templateManager.getStorage().readAssets(id, context);
    }

    /**
     * Uses the provider's context instead of the caller's.
     */
    public String readAssets(String id) {
        return readAssets(id, mProvider.getContext());
    }

    public boolean isTplUpdated(Template serverTpl) {
        boolean result = false;
        try {
            // True when no local template is remembered and serverTpl is non-null, or when the ids
            // match and the local time is smaller as an int. For example, "10" vs "12" gives true.
            // A non-numeric time or a null id throws, is caught, and yields false.
            if ((localTemplate == null && serverTpl != null)
                    || (localTemplate != null && serverTpl != null
                    && localTemplate.tplId.equals(serverTpl.tplId)
                    && Integer.parseInt(localTemplate.time) < Integer.parseInt(serverTpl.time))) {
                result = true;
            }

        } catch (Throwable e) {
            LogUtils.printExceptionStackTrace(e);
        }
        return result;
    }

    /**
     * @return 返回本地最新的动态资源hash
     */
    public Template.ResInfo verifyAndLoadDynResSync() {
        // The package is verified before the context check, so verification runs even when the
        // method then throws "context_null". Without a local package it returns a ResInfo with a
        // null hash and time 0.
        templateManager.verifyAndLoadDynResSync();
        final Context context = mProvider.getContext();
        if (null == context) {
            throw new RuntimeException("context_null");
        }
        DynResCdnDownloader.DynResInfo latestDynRes =
                DynResCdnDownloader.getLocalDynResHash(context);
        return null == latestDynRes ? new Template.ResInfo(null, null, 0L) : new Template.ResInfo(null, latestDynRes.hash,
                latestDynRes.modifyTime);
    }

    public void notifyResUpdateSync(
            final Template.ResInfo resInfo, final ResDownloadListener resDownloadListener,
            TemplateUpdateScene scene) {

        // Calls processDynResUpdate as if resources were needed, with no rollback and an empty
        // list. So a missing hash empties the local package, a differing hash starts a download
        // reported to the listener, and the item-only branches never apply.
        processDynResUpdate(true, resInfo, false, new ArrayList<TemplateManager.DownloadItem>(),
                StatisticCollector.GLOBAL_AGENT, resDownloadListener, new ICashierRender.RenderParams(false,
                        false, false, scene));
    }

}
