/*
 * Reports page errors to BizErrorReporter through the current top Activity, either as a plain id
 * with caller parameters or as a report built from a Stage. The Stage path runs stage2BizError,
 * which picks an exception code from the page URL or page type and fills the argument fields from
 * the helpers below. Each method first checks its surgeon slot and, when it is supported, hands
 * the call on instead of running its own body.
 */
package com.alibaba.wireless.jarvan4;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.application.common.ApmManager;
import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.Stage;
import com.taobao.monitor.terminator.utils.WebPathUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class ExceptionReportUtil {
    /**
     * When InstrumentAPI.support accepts a method's slot number, that method's arguments go to
     * surgeon$dispatch and the local body is skipped; slots 1 to 7 follow the methods in order.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Exception codes used when a Stage has no page URL; PAGE_ERROR is instead a prefix joined to
     * the URL.
     */
    static final String NATIVE_ERROR = "OD.NATIVE.ERROR";
    static final String H5_ERROR = "OD.H5.ERROR";
    static final String PAGE_ERROR = "OD.PAGE.ERROR";
    static final String NO_NET_ERROR = "OD.NO.NET";
    /**
     * 简化的异常上报接口，通过栈顶Activity上报
     *
     * @param id     异常标识，同时作为exceptionDetail和exceptionCode
     * @param params 异常详细信息，可以使用该参数携带更多自定义信息
     * @param keys   作为exceptionArg1上报的附加信息
     */
    public static void reportException(String id, Map<String, Object> params, String keys) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{id, params, keys});
            return;
        }

        // With no top Activity there is nothing to send through, so the report is silently
        // dropped.
        Activity activity = ApmManager.getTopActivity();
        if (activity == null) {
            return;
        }
        // SceneExceptionAdapter adds a groupKey entry to params, so the caller's map is changed.
        new SceneExceptionAdapter().sendError(activity, id, params, keys);
    }

    /**
     * 上报异常,会携带页面地址进行上报
     *
     * @param stage stage
     */
    public static void reportException(Stage stage) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{stage});
            return;
        }

        Activity activity = ApmManager.getTopActivity();
        if (activity == null) {
            return;
        }
        // Unlike the id-based overload, this report carries the page URL in exceptionArg3 and
        // Stage details in the other argument fields.
        BizErrorModule errorModule = stage2BizError(stage);
        BizErrorReporter.getInstance().send(activity, errorModule);
    }

    private static BizErrorModule stage2BizError(Stage stage) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (BizErrorModule) $surgeonFlag.surgeon$dispatch("3", new Object[]{stage});
        }

        BizErrorModule errorModule = new BizErrorModule();
        errorModule.businessType = "WEEX2_JS_ERROR";
        errorModule.exceptionId = "10018";
        errorModule.aggregationType = AggregationType.valueOf("CONTENT");
        String pageType = stage.getPageType();
        String pageUrl = stage.getPageUrl();
        String exceptionCode;
        // A non-empty URL wins over the page type: URL "detail" gives "OD.PAGE.ERROR.detail"; with
        // no URL, type "H5" gives "OD.H5.ERROR" and an unknown type gives the literal "NATIVE".
        if (!TextUtils.isEmpty(pageUrl)) {
            exceptionCode = PAGE_ERROR + "." + pageUrl;
        } else {
            if ("NATIVE".equals(pageType)) {
                exceptionCode = NATIVE_ERROR;
            } else if ("H5".equals(pageType)) {
                exceptionCode = H5_ERROR;
            } else if ("NETWORK".equals(pageType)) {
                exceptionCode = NO_NET_ERROR;
            } else {
                exceptionCode = "NATIVE";
            }
        }
        errorModule.exceptionDetail = exceptionCode;
        errorModule.exceptionCode = exceptionCode;

        errorModule.throwable = null;
        errorModule.thread = Thread.currentThread();
        errorModule.exceptionVersion = "1.0.0";
        // Arg1 holds JSON of duration, appearance, reasons and appends; Arg2 a flat weak-net and
        // error summary; exceptionArgs one sampled appearance plus the simple reasons.
        errorModule.exceptionArg1 = createArgs1(stage);
        errorModule.exceptionArg2 = createArgs2(stage);
        errorModule.exceptionArg3 = stage.getPageUrl();
        errorModule.exceptionArgs = createArgs(stage);

        return errorModule;
    }

    /**
     * Builds the page name, then "_" and the URL path of the redirect URL, falling back to the
     * page URL; native pages keep only the part before the first "/", so a path "a/b" adds "_a".
     * With neither URL the key is just the page name.
     */
    private static String createKey(Stage stage) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{stage});
        }

        StringBuilder sb = new StringBuilder();
        sb.append(stage.getPageName());
        String redirect = stage.getRedirectUrl();
        if (TextUtils.isEmpty(redirect)) {
            redirect = stage.getPageUrl();
        }
        if (!TextUtils.isEmpty(redirect)) {
            if ("NATIVE".equals(stage.getPageType())) {
                String urlPath = WebPathUtils.getUrlPath(redirect);
                int index = urlPath.indexOf("/");
                if (index == -1) {
                    sb.append("_");
                    sb.append(urlPath);
                } else {
                    sb.append("_");
                    sb.append(urlPath.substring(0, index));
                }
            } else {
                sb.append("_");
                sb.append(WebPathUtils.getUrlPath(redirect));
            }
        }
        String key = sb.toString();
        // Any key longer than 256 characters is cut to its first 255.
        if (key.length() > 256) {
            key = key.substring(0, 255);
        }
        return key;
    }

    /**
     * Each section is added only when its source is non-null; an exception while building is
     * printed and the partly filled JSON is still returned.
     */
    private static String createArgs1(Stage result) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{result});
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("duration", result.getDuration());
            Map<String, ?> appearance = result.getAppearance();
            if (appearance != null) {
                jsonObject.put("appearance", new JSONObject(appearance));
            }
            Reasons reason = result.getReasons();
            if (reason != null && reason.getComplexReasons() != null) {
                jsonObject.put("reasons", new JSONObject(reason.getComplexReasons()));
            }
            Map<String, Object> append = result.getAppendInfos();
            if (result.getAppendInfos() != null) {
                jsonObject.put("appends", new JSONObject(append));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Example: with hasWeakNet() false, errors ["code:5"] and net errors ["timeout"], the result
     * is "WeakNet=false,code=5,NetworkError=[,timeout]"; the colon in each error becomes "=".
     */
    private static String createArgs2(Stage result) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{result});
        }

        StringBuilder sb = new StringBuilder();
        sb.append("WeakNet=").append(result.hasWeakNet());
        for (String err : result.getErrors()) {
            sb.append(",").append(err.replace(":", "="));
        }
        if (result.getNetErrors().size() != 0) {
            sb.append(",NetworkError=[");
            for (String err : result.getNetErrors()) {
                sb.append(",").append(err);
            }
            sb.append("]");
        }
        String args2 = sb.toString();
        if (args2.length() > 256) {
            args2 = args2.substring(0, 255);
        }
        return args2;
    }

    /**
     * Entries are written in order, so a simple reason keyed "appearance" replaces the sampled
     * value, and "groupKey" is always "OD_ERROR" because it is put last.
     */
    private static Map<String, Object> createArgs(Stage result) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Map<String, Object>) $surgeonFlag.surgeon$dispatch("7", new Object[]{result});
        }

        Random random = new Random();
        Map<String, Object> map = new HashMap<>();
        Map<String, ?> appearances = result.getAppearance();
        if (appearances != null && appearances.size() != 0) {
            // pick one appearance value at random
            Object[] values = appearances.values().toArray();
            // One value is drawn uniformly; with three appearances nextInt(3) yields index 0, 1 or
            // 2, so repeated reports of the same Stage may carry different values.
            map.put("appearance", values[random.nextInt(values.length)]);
        }
        Reasons reasons = result.getReasons();
        if (reasons != null && reasons.getSimpleReasons() != null) {
            map.putAll(reasons.getSimpleReasons());
        }
        map.put("groupKey", "OD_ERROR");
        return map;
    }

}
