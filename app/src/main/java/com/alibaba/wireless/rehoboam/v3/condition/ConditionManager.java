/*
 * Decides whether a task's conditions pass. checkCondition turns the task's match entries and the
 * caller's args into string parameters through processParam, and clears any decision result
 * RHBDecisionEngine holds for the task id. It then walks the decision list: a token condition
 * blocks only when ShareDialogs reports a token, and the first other decision goes to
 * RHBDecisionEngine with a URL picked from args. Each method first checks InstrumentAPI for its
 * index string and, when supported, returns what $surgeonFlag's dispatch gives instead of running
 * its own body.
 */
package com.alibaba.wireless.rehoboam.v3.condition;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.runtime.decision.RHBDecisionEngine;
import com.alibaba.wireless.rehoboam.runtime.netdata.DecisionBean;
import com.alibaba.wireless.rehoboam.runtime.netdata.MatchBean;
import com.alibaba.wireless.rehoboam.v3.data.TaskBean;
import com.alibaba.wireless.rehoboam.v3.monitor.TrackMonitor;
import com.alibaba.wireless.util.ShareDialogs;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.GlobalFlags;

/**
 * Des:条件判断
 */

public class ConditionManager {
    private static final String TAG = "RHB.ConditionManagerV3";

    private static transient ISurgeon $surgeonFlag;


    /**
     * 参数处理
     *
     * @param match 配置
     * @param args  原始参数
     */
    private Map<String, String> processParam(@Nullable List<MatchBean> match, @Nullable Map<String, Object> args) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Map<String, String>) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, match, args});
        }
        // Only the "currentEvent" key is ever written, so match entries of any other type add
        // nothing to the result.
        HashMap<String, String> paramMap = new HashMap<>();
        if (match != null) {
            for (MatchBean bean : match) {
                // In a debuggable build an sql match throws; in other builds it is skipped and
                // adds no parameter.
                if ("sql".equals(bean.t)) {
                    if (GlobalFlags.isDebuggable()) {
                        TLog.loge("RHB.ConditionManagerV3", "sql not support");
                        throw new RuntimeException("ConditionManager:" + "sql not support");
                    }
                } else if ("currentEvent".equals(bean.t) || "currentPageArgs".equals(bean.t)) {
                    // Both types serialize every arg into one JSON string under "currentEvent", so
                    // a second such entry writes the same value again; with null args nothing is
                    // added. Example: args {a: 1} gives currentEvent = {"a":1}.
                    JSONObject json = new JSONObject();
                    if (args != null) {
                        for (String key : args.keySet()) {
                            json.put(key, args.get(key));
                        }
                        paramMap.put("currentEvent", json.toJSONString());
                    }
                }
            }
        }
        return paramMap;
    }


    /**
     * 判断任务条件是否满足
     *
     * @param task 任务信息
     * @param args 扩展参数
     */
    public boolean checkCondition(@NonNull TaskBean task, @Nullable Map<String, Object> args) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, task, args});
        }
        List<MatchBean> match = task.getMatch();
        List<DecisionBean> decisionList = task.getDecision();
        // A task without a decision list is tracked as finished and passes.
        if (decisionList == null) {
            TLog.loge("RHB.ConditionManagerV3", "checkCondition decisionList is null");
            TrackMonitor.trackMakeDecisionFinally(task, true);
            return true;
        }
        Map<String, String> params = this.processParam(match, args);
        // Cleared before any decision runs, so a stored result for this task id from an earlier
        // check does not remain.
        RHBDecisionEngine.getInstance().clearDecisionResultJson(String.valueOf(task.getId()));
        // 口令条件只在存在口令时拦截；第一个非口令条件的决策结果即为最终结果
        for (DecisionBean decision : decisionList) {
            // A present token is consumed by resetting the flag, so only one check fails for it;
            // with no token the loop moves on to the next decision.
            if (this.isZhiTokenCondition(decision)) {
                if (ShareDialogs.hasZhiToken()) {
                    ShareDialogs.setZhiToken(false);
                    TLog.logi("RHB.ConditionManagerV3", "has zhi token");
                    return false;
                }
                continue;
            }
            return RHBDecisionEngine.getInstance().makeDecision(task, decision,
                    params, this.getUrlFromArgs(args));
        }
        // Reached for an empty decision list, or when every decision is a token condition and no
        // token is present.
        return true;
    }

    private String getUrlFromArgs(@Nullable Map<String, Object> args) {
        // Looks up "URL", then "nav_url", then "url", returning the first non-null value as a
        // string, or "" when none is set or args is null; e.g. {nav_url: "a", url: "b"} yields
        // "a".
        return InstrumentAPI.support($surgeonFlag, "3") ? (String)$surgeonFlag.surgeon$dispatch("3", new Object[]{this, args}) : (args != null ? (args.get("URL") != null ? args.get("URL").toString() : (args.get("nav_url") != null ? args.get("nav_url").toString() : (args.get("url") != null ? args.get("url").toString() : ""))) : "");
    }

    private boolean isZhiTokenCondition(DecisionBean decision) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, decision});
        }

        // The type check ignores case, and the expression must be non-empty and contain the
        // marker; e.g. type "NATIVE" with an expression containing _rhb_HasZhiToken counts.
        return "native".equalsIgnoreCase(decision.type) && !TextUtils.isEmpty(decision.expression) && decision.expression.contains("_rhb_HasZhiToken");
    }
}
