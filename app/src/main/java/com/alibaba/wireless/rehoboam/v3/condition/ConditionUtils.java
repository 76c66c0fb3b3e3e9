/*
 * Resolves the "${name}" placeholders used in condition scripts, and reads values out of fastjson
 * objects by key path. replaceExpVariable collects every placeholder in an expression, then swaps
 * each one for a runtime value. Values come from the clock, the login session, the system push
 * setting, a per-task sample counter in ContainerCache, a random percentage, task run state, the
 * current event JSON, scene features or the caller's args. keyPathParse walks a dotted, bracketed
 * path into a JSONObject, and getNativeStatusUtil turns a single placeholder key into a push or
 * login status string. All methods are static and share only the compiled pattern and the dispatch
 * flag.
 */
package com.alibaba.wireless.rehoboam.v3.condition;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.login.AliSSOLoginSupporter;
import com.alibaba.wireless.login.LoginPriorityController;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;
import com.alibaba.wireless.rehoboam.runtime.service.RHBNativeDecisionService;
import com.alibaba.wireless.rehoboam.utils.PushStatusUtil;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.login4android.session.SessionManager;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Des : 本地脚本条件相关工具
 */

public class ConditionUtils {

    /**
     * Checked first in every method. When InstrumentAPI.support accepts the method's id ("1"
     * keyPathParse, "2" replaceExpVariable, "3" getNativeStatusUtil), the dispatch result is
     * returned and the method body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Decision type names used as interceptor registration keys.
     */
    public static final String DECISION_TYPE_NATIVE = "native";
    public static final String DECISION_TYPE_MTOP = "mtop";
    // 缓存 native 决策采样次数所用的 key
    public static final String KEY_NATIVE_DECISION_SAMPLE_COUNT = "NATIVE_DECISION_SAMPLE_COUNT";

    /**
     * Non-greedy, so "${a}>${b}" yields two matches, not one spanning both.
     */
    private static final String SPLIT_REGEX = "\\$\\{.*?\\}";
    /**
     * Compiled once and shared; each call to replaceExpVariable builds its own Matcher from it.
     */
    private static Pattern pattern = Pattern.compile(SPLIT_REGEX);

    /**
     * A key starting with "$" is assumed to have the form "${name}". The name is cut out by
     * dropping the first two chars and the last, e.g. "${_rhb_LoginType}" gives "_rhb_LoginType".
     * Unknown names give "unParse". A key without "$" is returned as is.
     */
    public static String getNativeStatusUtil(String key) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{key});
        }

        String status;
        if (key.startsWith("$")) {
            status = key.substring(2, key.length() - 1);

            switch (status) {
                case "_rhb_PushSetting":
                    // The push status is turned into text with String.valueOf, so it is returned
                    // as a string like any other status.
                    status = String.valueOf(PushStatusUtil.getSystemPushStatus(AppUtil.getApplication().getApplicationContext()));
                    break;
                case "_rhb_LoginType":
                    // When the priority controller can fetch its config, its available login type
                    // is used. Otherwise the type is picked from SSO support in a fixed order:
                    // taobao, then alipay, then password.
                    if (LoginPriorityController.getInstance().canFetchConfig()) {
                        status = LoginPriorityController.getInstance().getAvailableLoginType();
                        // Reported as "sim" to downstream consumers rather than "phoneNumber".
                        if (TextUtils.equals(status, "phoneNumber")) {
                            status = "sim";
                        }
                        TLog.logi("divine_ai","NativeDecisionInterceptor:","login type: " + status);
                    } else {
                        if (AliSSOLoginSupporter.getInstance().isTaobaoSupported()) {
                            status = "taobao";
                        } else if (AliSSOLoginSupporter.getInstance().isAlipaySupported()) {
                            status = "alipay";
                        } else {
                            status = "password";
                        }

                    }
                    break;
                default:
                    status = "unParse";
            }
        } else {
            status = key;
        }
        return status;
    }

    /**
     * 按照 . 和 [] 解析，用来支持类似 keyPath: "data.a[10]" + data:"{"a":[0,1,...,10]}"
     */
    public static Object keyPathParse(String keyPath, JSONObject json) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return $surgeonFlag.surgeon$dispatch("1", new Object[]{keyPath, json});
        }
        String[] paths;

        if (keyPath.contains(".")) {
            paths = keyPath.split("\\.");
        } else {
            paths = new String[]{keyPath};
        }
        // Example: "data.a[1]" on {"data":{"a":[5,6]}} splits into "data" and "a[1]". "data" is
        // not last, so json moves to the inner object. "a[1]" is last, so element 1 of array "a"
        // is returned, giving 6.
        for (int i = 0; i < paths.length; i++) {
            boolean isLast = (i == paths.length - 1);
            String key = paths[i];
            if (key.contains("[") && key.contains("]")) {
                int bracketBegin = key.indexOf("[");
                int bracketEnd = key.indexOf("]");
                // At least one character must sit between the brackets. For an empty pair such as
                // "a[]", this segment changes nothing.
                if (bracketBegin + 1 < bracketEnd) {
                    String jsonArr = key.substring(0, bracketBegin);
                    int index = Integer.parseInt(key.substring(bracketBegin + 1, bracketEnd));
                    // If the array name before the bracket is absent at the current level, the
                    // whole lookup yields null.
                    if (json.containsKey(jsonArr)) {
                        if (isLast) {
                            return json.getJSONArray(jsonArr).get(index);
                        } else {
                            json = json.getJSONArray(jsonArr).getJSONObject(index);
                        }
                    } else {
                        return null;
                    }
                }
            } else {
                if (isLast) {
                    return json.get(key);
                } else {
                    // A non-final plain segment must name a nested object. If it is missing, the
                    // walk stops with null.
                    json = json.getJSONObject(key);
                    if (json == null) {
                        return null;
                    }
                }
            }
        }
        // Reached only when the last segment had brackets that could not be resolved.
        return null;
    }

    /**
     * 将表达式中的 ${key} 替换为对应的值
     */
    public static String replaceExpVariable(long taskId, String expression, Map<String, String> args) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{taskId, expression, args});
        }
        // Keys are collected before any replacement, so matching runs on the original text while
        // expression is rewritten in the loop.
        ArrayList<String> paramList = new ArrayList();
        Matcher matcher = pattern.matcher(expression);
        while (matcher.find()) {
            String value = matcher.group();
            String key = value.substring(2, value.length() - 1);
            paramList.add(key);
        }
        // String.replace swaps every occurrence. For "${Login}||${Login}" the key is listed twice:
        // the first pass replaces both, and the second finds nothing to change.
        for (String key : paramList) {
            if ("CurrentTime".equals(key)) {
                // Inserted unquoted as epoch milliseconds, so the expression can compare it as a
                // number.
                expression = expression.replace(new StringBuilder()
                        .append("${").append(key).append("}").toString(), new StringBuilder()
                        .append("").append(System.currentTimeMillis()).toString());
            } else if ("Login".equals(key)) {
                // The session check result is wrapped in single quotes, so the expression sees a
                // string literal.
                expression = expression.replace(new StringBuilder()
                        .append("${").append(key).append("}").toString(), "'" + SessionManager.getInstance(AppUtil.getApplication()).checkSessionValid() + "'");
            } else if ("_rhb_PushSetting".equals(key)) {
                expression = expression.replace(new StringBuilder()
                        .append("${").append(key).append("}").toString(), "'" + PushStatusUtil.getSystemPushStatus(AppUtil.getApplication().getApplicationContext()) + "'");
            } else if ("_rhb_SampleCount".equals(key)) {
                // Counts are cached per task id under the sample-count cache. An absent entry
                // counts as 0, so "${_rhb_SampleCount}<3" becomes "0<3".
                ContainerCache cache = new ContainerCache(KEY_NATIVE_DECISION_SAMPLE_COUNT);
                Integer count = (Integer) cache.getAsObject(String.valueOf(taskId));
                if (count == null) {
                    count = 0;
                }
                expression = expression.replace(new StringBuilder()
                        .append("${").append(key).append("}").toString(), new StringBuilder()
                        .append("").append(count).toString());
            } else if ("_rhb_SampleRatio".equals(key)) {
                // A random integer in 0..99 per call, for percentage sampling.
                expression = expression.replace(new StringBuilder()
                        .append("${").append(key).append("}").toString(), new StringBuilder()
                        .append("").append((int) (Math.random() * 100.0)).toString());
            } else if (!TextUtils.isEmpty(key) && key.startsWith("_rhb_Task_HasShow")) {
                // Takes the last run of digits in the whole expression, not in the key. With
                // several task ids, the last one wins.
                Pattern pattern = Pattern.compile("(\\d+)(?!.*\\d)");
                Matcher matcher2 = pattern.matcher(expression);
                String number = "";
                if (matcher2.find()) {
                    number = matcher2.group(1);
                }
                expression = expression.replace(new StringBuilder()
                        .append("${").append(key).append("}").toString(), "'" + RunTimeManager.getInstance().getTaskIsRunning(number) + "'");
            } else if (key != null && key.startsWith("_rhb_CurrentEvent.")) {
                // The prefix is stripped to get the event field name. For example,
                // "_rhb_CurrentEvent.type" reads field "type" from the "currentEvent" arg, which
                // is parsed as JSON on each match.
                String replace = key.replace("_rhb_CurrentEvent.", "");
                // Only "value" is inserted unquoted. Every other field is quoted. Empty or missing
                // fields leave the placeholder untouched.
                if (!TextUtils.isEmpty(args.get("currentEvent"))) {
                    JSONObject json = JSON.parseObject(args.get("currentEvent"));
                    if (json != null && !TextUtils.isEmpty(json.getString(replace))) {
                        expression = expression.replace(new StringBuilder()
                                .append("${").append(key).append("}").toString(), "value".equals(replace) ? json.getString(replace) : "'" + json.getString(replace) + "'");
                    }
                }
            } else if (key != null && key.startsWith("currentEvent.")) {
                // Same lookup as the branch above, but every field is quoted, "value" included.
                String replace = key.replace("currentEvent.", "");
                if (!TextUtils.isEmpty(args.get("currentEvent"))) {
                    JSONObject json = JSON.parseObject(args.get("currentEvent"));
                    if (json != null && !TextUtils.isEmpty(json.getString(replace))) {
                        expression = expression.replace(new StringBuilder()
                                .append("${").append(key).append("}").toString(), "'" + json.getString(replace) + "'");
                    }
                }
            } else if (key != null && key.startsWith("_rhb_FromSceneFeature.")) {
                String replace = key.replace("_rhb_FromSceneFeature.", "");
                // Strings and booleans are quoted. Other values, including a missing one, are
                // inserted raw (null becomes "null").
                if (!TextUtils.isEmpty(args.get("currentEvent")) && !TextUtils.isEmpty(replace)) {
                    // The scene name comes from the event's "unifySceneName", and the feature
                    // object is fetched for that scene.
                    String scene = JSON.parseObject(args.get("currentEvent")).getString("unifySceneName");
                    JSONObject json = RHBNativeDecisionService.INSTANCE.getFeatureWithScene(scene);
                    Object value = json.get(replace);
                    if (value instanceof String || value instanceof Boolean) {
                        expression = expression.replace(new StringBuilder()
                                .append("${").append(key).append("}").toString(), "'" + json.getString(replace) + "'");
                    } else {
                        expression = expression.replace(new StringBuilder()
                                .append("${").append(key).append("}").toString(), new StringBuilder()
                                .append("").append(json.getString(replace)).toString());
                    }
                }
            } else if (!TextUtils.isEmpty(args.get(key))) {
                // Fallback for any other key: the caller's arg is inserted raw, without quotes, so
                // string values must carry their own quotes. An empty or missing arg leaves the
                // placeholder as it was.
                expression = expression.replace(new StringBuilder()
                        .append("${").append(key).append("}").toString(), args.get(key));
            }
        }
        // Placeholders that no branch resolved stay in the returned text as "${name}".
        return expression;
    }
}
