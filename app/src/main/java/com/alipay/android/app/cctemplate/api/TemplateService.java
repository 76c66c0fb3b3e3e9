/*
 * Fronts a CdynamicTemplateEngine built from the given provider, forwarding template loading,
 * update triggers and lookups to it and supplying the transport each network-backed call needs.
 * The transport is resolved lazily: getTplTransport reuses whatever setTplTransport stored and
 * otherwise loads an implementation by reflection through getWalletTransport, choosing the class
 * by RenderEnv.isWallet(). loadTemplate wraps the batch loadTemplates with a one-entry map and
 * deferred download, then reads the loaded template back from the engine. Static helpers decode
 * the bizType flags and report the BirdNest version, while preLoad and syncTplsCandidate hand the
 * provider to singletons.
 */
package com.alipay.android.app.cctemplate.api;

import com.alipay.android.app.cctemplate.CdynamicTemplateEngine;
import com.alipay.android.app.cctemplate.TemplateValue;
import com.alipay.android.app.cctemplate.model.Template;
import com.alipay.android.app.cctemplate.preload.DynamicTemplateQuickPayCache;
import com.alipay.android.app.cctemplate.sync.TemplateCandidate;
import com.alipay.android.app.cctemplate.transport.TemplateManager;
import com.alipay.android.app.render.api.RenderEnv;
import com.alipay.android.app.safepaylog.api.LogFactory;
import com.alipay.android.app.safepaylogv2.api.StatisticCollector;
import com.alipay.birdnest.api.BirdNestEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态模板服务接口类
 */

public class TemplateService {
    /**
     * This is null until it is set or first resolved; getTplTransport fills it on demand.
     */
    private ITplTransport mTplTransport; // transport proxy
    /**
     * 异步下载资源
     */
    public static final String OPTION_DEFER_DOWNLOAD = "opt_defer_download";
    /**
     * 关闭同步候选模板
     */
    public static final String OPTION_SYNC_CANDIDATE = "opt_sync_candidate";
    /**
     * 监听收到同步模板
     */
    public static final String OPTION_SYNC_RECEIVED = "opt_sync_reveived";

    /**
     * The engine's bizType is a set of these flags: download the first outdated template alone,
     * with a time limit (deferred), and wait for a gray force update.
     */
    public static final int BIZ_TYPE_DEFER_DOWNLOAD = 1;
    public static final int BIZ_TYPE_FORCE_UPDATE = 2;

    /**
     * Tests one bit, so other flags in bizType do not matter: bizType 3 (binary 11) gives true
     * here and in isForceUpdate, while bizType 2 gives false here.
     */
    public static boolean isDeferDownload(int bizType) {
        return (bizType & BIZ_TYPE_DEFER_DOWNLOAD) != 0;
    }

    /**
     * bizType 2 or 3 yields true, and 1 yields false.
     */
    public static boolean isForceUpdate(int bizType) {
        return (bizType & BIZ_TYPE_FORCE_UPDATE) != 0;
    }

    private CdynamicTemplateEngine mEngine;
    private ITplProvider mProvider;

    /**
     * The provider must not be null, since its context is read at once; LogFactory is initialized
     * first, before the engine constructor runs.
     */
    public TemplateService(ITplProvider provider) {

        LogFactory.initialize(provider.getContext());

        mProvider = provider;
        mEngine = new CdynamicTemplateEngine(provider);
    }

    /**
     * 获取transport instance.
     */
    public ITplTransport getTplTransport() {
        // A null result from getWalletTransport is stored as null, so the next call tries
        // reflection again rather than keeping the failure.
        if (mTplTransport == null) {
            mTplTransport = getWalletTransport();
        }
        return mTplTransport;
    }

    /**
     * 设置transport instance.
     */
    public void setTplTransport(ITplTransport trans) {
        // Replaces any cached transport; passing null makes the next getTplTransport resolve one
        // by reflection again.
        mTplTransport = trans;
    }

    /**
     * 查询模版，支持单个查询和批量查询
     *
     * @param tplIds    模板id，map中的key是模版id，value是模版描述
     * @param options   业务参数，目前有OPTION_DEFER_DOWNLOAD代表异步下载模板模 式
     *                  和 OPTION_SYNC_CANDIDATE代表关闭同步候选模板
     * @param bizSource 模板数据
     * @param param     统计对象
     * @return 每个模版的加载结果，返回Map的key是模版id, value是boolean值表示 加载是否成功
     */
    public Map<String, Boolean> loadTemplates(Map<String, String> tplIds,
                                              Map<String, Object> options, String bizSource, Object param) {
        // The transport can be null when reflection failed; it is handed to the engine as it is.
        return mEngine.loadTemplates(tplIds, options, getTplTransport(),
                bizSource, param);
    }

    /**
     * 加载单个模板
     *
     * @param tplId     模板id
     * @param tplVer    模板描述
     * @param bizSource 模板数据
     * @param param     统计对象
     * @return 返回一个Template对象，失败则抛出异常
     */
    public Template loadTemplate(String tplId, String tplVer,
                                 String bizSource, Object param) throws Throwable {

        Map<String, String> tplIds = new HashMap<String, String>();
        tplIds.put(tplId, tplVer);
        Map<String, Object> options = new HashMap<String, Object>();
        // The single-template path always asks for deferred download.
        options.put(OPTION_DEFER_DOWNLOAD, true);
        Map<String, Boolean> results = loadTemplates(tplIds, options, bizSource, param);
        // Throws only when the engine reports this id with false; if the id is missing from the
        // results, the method still returns whatever getTemplate gives.
        if (results.containsKey(tplId) && !results.get(tplId)) {
            throw new Exception("CdynamicTemplateService::loadTemplate failed");
        } else {
            // The template is read back from the engine rather than taken from the results map,
            // and the log records whether the engine sees it as updated.
            Template tpl = getTemplate(tplId);
            LogFactory.traceInfo("TemplateService::loadTemplate",
                    String.format("isTplUpdated=%s tplDesc=%s", mEngine.isTplUpdated(tpl), tplVer));
            return tpl;
        }
    }

    /**
     * 通知模板更新
     */
    public void triggerTemplateUpdate(Object param) {
        // Uses the same lazily resolved transport as loading.
        mEngine.triggerTemplateUpdate(getTplTransport(), param);
    }

    /**
     * 获取已经加载的模版
     *
     * @param tplId 模板id
     * @return 对应的模版
     */
    private Template getTemplate(String tplId) {
        return mEngine.getTemplate(tplId);
    }

    public boolean needUpdateLocalTpl(Template localTpl, Template serverTpl) {
        // The arguments go server first and local second, the reverse of this method's own
        // parameter order.
        return TemplateManager.whetherNeedUpdate(serverTpl, localTpl);
    }

    public Template getServerTemplate(String tplId, String tplVer) {
        // Builds a server template from the id and version through the engine; no transport is
        // passed.
        return mEngine.buildServerTpl(tplId, tplVer);
    }

    public Template getLocalTemplate(String tplId, boolean checkLatest) {
        return mEngine.getTemplate(tplId, checkLatest);
    }

    public String readAssets(String fileName) {
        return mEngine.readAssets(fileName);
    }

    /**
     * 获取transport instance，失败时返回null
     */
    public static ITplTransport getWalletTransport() {
        ITplTransport walletTransport = null;
        // Each branch loads a different class by name. It needs a public no-argument constructor
        // for newInstance, and the cast fails if it does not implement ITplTransport.
        if (RenderEnv.isWallet()) {
            try {
                Class<?> impl = Class.forName("com.alipay.android.app.cctemplate.rpc.TplTransportRpc");
                walletTransport = (ITplTransport)impl.newInstance();
            } catch (Throwable e) {
                // Any Throwable here, including a missing class or a failed cast, is logged and
                // counted under EC_TPL_RPC_INIT_TRANS_EX and leaves the result null.
                LogFactory.traceException(TemplateValue.ET_TEMPLATE, TemplateValue.EC_TPL_RPC_INIT_TRANS_EX, e);
                StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT,TemplateValue.ET_TEMPLATE, TemplateValue.EC_TPL_RPC_INIT_TRANS_EX, e);
            }
        } else {
            try {
                Class<?> impl = Class.forName("com.alipay.android.app.crender.ext.TemplateTransport");
                walletTransport = (ITplTransport)impl.newInstance();
            } catch (Throwable e) {
                LogFactory.traceException(TemplateValue.ET_TEMPLATE, TemplateValue.EC_TPL_RPC_INIT_TRANS_EX, e);
                StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT,TemplateValue.ET_TEMPLATE, TemplateValue.EC_TPL_RPC_INIT_TRANS_EX, e);
            }
        }
        return walletTransport;
    }

    /**
     * 当前msp中使用的bn engine版本
     */
    public static String getMspBirdNestVer() {
        return "5.4.2";
    }

    public static String getBirdNestVersion() {
        String birdNestVer = BirdNestEngine.getVersion();
        String mspBirdNestEngineVer = getMspBirdNestVer();
        String ver = birdNestVer;
        // Uses the fixed version whenever compareVersion(birdNestVer, mspBirdNestEngineVer) is
        // zero or more, and otherwise the engine's own version, so the fixed string acts as a cap.
        if (TemplateManager.compareVersion(birdNestVer, mspBirdNestEngineVer) >= 0) {
            ver = mspBirdNestEngineVer;
        }
        LogFactory.traceInfo("CdynamicTemplateService::getBirdNestVersion",
                "birdNestVer:" + birdNestVer + " mspBirdNestEngineVer:" + mspBirdNestEngineVer);
        return ver;
    }
   
    /**
     * 支付宝闪付模板预加载
     *
     */
    public void preLoad() {
        // Hands the provider to the quick-pay cache singleton without going through mEngine.
        DynamicTemplateQuickPayCache.getInstance().preLoad(mProvider);
    }
    /**
     * 增量模板候选支付
     * 
     */
    public void syncTplsCandidate() {
        // Likewise hands the provider to the TemplateCandidate singleton rather than to the
        // engine.
        TemplateCandidate.instance().syncTplsCandidate(mProvider);
    }
}
