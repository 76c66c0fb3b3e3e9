/*
 * Fetches a candidate set of templates from the wallet transport, at most once every 24 hours, and
 * loads them into the template engine. Callers get the shared instance and call syncTplsCandidate.
 * That method does the work on a new thread, so any failure is logged rather than thrown to the
 * caller. The stored last_candidate_time setting gates each run. It is rewritten only after the
 * fetch returns a non-null list, so a null list allows a retry on the next call.
 */
package com.alipay.android.app.cctemplate.sync;

import com.alibaba.fastjson.JSON;
import com.alipay.android.app.cctemplate.CdynamicTemplateEngine;
import com.alipay.android.app.cctemplate.api.ITplProvider;
import com.alipay.android.app.cctemplate.api.ITplTransport;
import com.alipay.android.app.cctemplate.api.TemplateService;
import com.alipay.android.app.cctemplate.log.LogTracer;
import com.alipay.android.app.cctemplate.model.Template;
import com.alipay.android.app.cctemplate.storage.TemplateSetting;
import com.alipay.android.app.cctemplate.utils.DateUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateCandidate {
    /**
     * Shared instance, created on the first call to instance().
     */
    private static TemplateCandidate sync;
    private TemplateCandidate(){}

    public static TemplateCandidate instance() {
        if (sync == null) {
            sync = new TemplateCandidate();
        }

        return sync;
    }

    public void syncTplsCandidate(final ITplProvider context) {
        // Each call starts a fresh thread, and any Throwable from the sync, Errors included, is
        // logged under TplCandidateEx.
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    syncCandidate(context);
                } catch (Throwable t) {
                    LogTracer.getInstance().traceException("template", "TplCandidateEx", t);
                }
            }
        });
        runnable.start();
    }

    private void syncCandidate(ITplProvider context) {
        // 获取候选补偿时间
        Long last_candidate_time = TemplateSetting.getLong(context.getContext(), "last_candidate_time", 0L);
        Long timespan = System.currentTimeMillis() - last_candidate_time;
        // The limit is 86,400,000 ms. With the default of 0, timespan equals the current epoch
        // millis, so the first run always proceeds.
        if (timespan < 1000 * 60 * 60 * 24) {
            LogTracer.getInstance().traceInfo("TemplateCandidate::syncCandidate", "距离模板补偿时间不到24h，上次时间：" + DateUtil.format(last_candidate_time));
            return;
        }

        LogTracer.getInstance().traceInfo("TemplateCandidate::syncCandidate", "start");

        LogTracer.getInstance().traceCount("template", "TplCandidateCount", DateUtil.format());

        CdynamicTemplateEngine engine = new CdynamicTemplateEngine(context);
        ITplTransport wallet = TemplateService.getWalletTransport();
        // The engine's bird params for a null argument are sent as a one-element list.
        List<String> clientBirdParams = Collections.singletonList(engine.birdParams(null));
        List<String> templateList = wallet.querySyncTpls(clientBirdParams);
        if (templateList == null) {
            LogTracer.getInstance().traceInfo(
                "TemplateCandidate::syncCandidate",
                "templateList is null");
            return;
        }

        Map<String, String> templates = new HashMap<String, String>();
        for (String jsonStr : templateList) {
            try {
                Template template = JSON.parseObject(jsonStr, Template.class);
                // Keyed by tplId, so a duplicate id keeps the last JSON string, while an entry
                // that fails to parse is logged and skipped without stopping the loop.
                templates.put(template.tplId, jsonStr);
            } catch (Throwable t) {
                LogTracer.getInstance().traceException("template", "TplCandidateTplsParseEx", t);
            }
        }

        // The timestamp below is still written when no template parsed, which delays the next
        // attempt by a full day.
        if (!templates.isEmpty()) {// 填充模板数据
            Map<String, Object> options = new HashMap<String, Object>();
            options.put("opt_sync_candidate", true);
            engine.loadTemplates(templates, options, wallet);
        }

        // 回写候选时间到本地
        TemplateSetting.putLong(context.getContext(), "last_candidate_time", System.currentTimeMillis());
    }
}
