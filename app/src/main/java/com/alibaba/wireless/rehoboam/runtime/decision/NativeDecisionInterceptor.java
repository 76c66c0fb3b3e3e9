/*
 * Decides a task on the device by filling ${name} placeholders in a boolean expression and
 * evaluating the result with CommonEvaluator. replaceExpVariable finds each placeholder with a
 * non-greedy pattern. It substitutes a value from the clock, the login session, the push setting,
 * sample counters, running tasks, the current event, scene features or the caller's parameter map.
 * makeDecision and makeDecisionDebug both go through it and return a serialized DecisionResultBean
 * whose result stays false when evaluation fails. MtopDecisionInterceptor also calls the static
 * getNativeStatusUtil to fill feature values.
 */
package com.alibaba.wireless.rehoboam.runtime.decision;

import android.taobao.windvane.config.StringJoinHelper;
import android.text.TextUtils;

import com.ali.user.mobile.data.MtopRequestBuilder;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.login.AliSSOLoginSupporter;
import com.alibaba.wireless.login.LoginPriorityController;
import com.alibaba.wireless.rehoboam.expression.evaluator.CommonEvaluator;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;
import com.alibaba.wireless.rehoboam.runtime.netdata.DecisionBean;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.rehoboam.runtime.service.RHBNativeDecisionService;
import com.alibaba.wireless.rehoboam.utils.PushStatusUtil;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.login4android.session.SessionManager;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NativeDecisionInterceptor implements IRHBDecisionInterceptor {
    /**
     * Non-greedy, so "${a} && ${b}" gives two matches rather than one spanning both.
     */
    private static final String SPLIT_REGEX = "\\$\\{.*?\\}";
    /**
     * Cache name under which per-task sample counts are read by task id.
     */
    public static final String KEY_NATIVE_DECISION_SAMPLE_COUNT = "NATIVE_DECISION_SAMPLE_COUNT";
    private Pattern pattern;
    {
        pattern = Pattern.compile(SPLIT_REGEX);
    }

    /**
     * 获取端侧特征值
     */
    public static String getNativeStatusUtil(String parseKey) {
        // A string not starting with "$" comes back unchanged. Otherwise the first two characters
        // and the last one are stripped, so "${_rhb_PushSetting}" gives the key
        // "_rhb_PushSetting", and any key other than the two handled returns "unParse".
        String result = parseKey;
        if (result.startsWith("$")) {
            String key = result.substring(2, result.length() - 1);
            switch (key) {
                case "_rhb_PushSetting":
                    result = String.valueOf(PushStatusUtil.getSystemPushStatus(AppUtil.getApplication().getApplicationContext()));
                    break;
                case "_rhb_LoginType":
                    // When the login config can be fetched, the preferred login type is used, with
                    // "phoneNumber" reported as "sim"; otherwise two SSO checks are tried in order
                    // before the fallback.
                    if(LoginPriorityController.getInstance().canFetchConfig()){
                        result = LoginPriorityController.getInstance().getAvailableLoginType();
                        if (TextUtils.equals(result, "phoneNumber")) {
                            result = "sim";
                        }
                        TLog.logi("divine_ai", "NativeDecisionInterceptor:",  "login type: " + result);
                    }else{
                        if(AliSSOLoginSupporter.getInstance().isTaobaoSupported()){
                            result = "taobao";
                        }else if(AliSSOLoginSupporter.getInstance().isAlipaySupported()){
                            result = "alipay";
                        }else{
                            // 以上无法登录时，走普通登录
                            result = "password";
                        }
                    }
                    break;
                default:
                    result = "unParse";
                    break;
            }
        }
        return result;
    }

    /**
     *
     * @param expression 替换函数表达式
     * @param paramMap native决策的入参
     */
    private String replaceExpVariable(long taskInstanceId, String expression, Map<String, String> paramMap) {
        // Placeholders are collected first, then each is swapped with String.replace, which
        // replaces every occurrence, so a repeated name is done on its first pass. A placeholder
        // whose value is missing or empty stays in the text unchanged.
        String result = expression;

        ArrayList<String> matchResult = new ArrayList<>();

        Matcher matcher = pattern.matcher(expression);
        while (matcher.find()) {
            String group = matcher.group();
            // Strips "${" and "}", so "${Login}" is stored as "Login".
            matchResult.add(group.substring(2, group.length() - 1));
        }

        for (String item:matchResult) {
            // Time goes in as a bare number, while Login, the push setting and most event values
            // are wrapped in single quotes; with a valid session, "${Login} == 'true'" becomes
            // "'true' == 'true'".
            if ("CurrentTime".equals(item)) {
                result = result.replace(MtopRequestBuilder.join("${", item, "}"), ""
                        + System.currentTimeMillis());
            }else if ("Login".equals(item)) {
                result = result.replace(MtopRequestBuilder.join("${", item, "}"), "'"
                        + SessionManager.getInstance(AppUtil.getApplication()).checkSessionValid() + "'");
            }else if ("_rhb_PushSetting".equals(item)) {
                result = result.replace(MtopRequestBuilder.join("${", item, "}"), "'"
                        + PushStatusUtil.getSystemPushStatus(AppUtil.getApplication().
                        getApplicationContext()) + "'");
            }else if ("_rhb_SampleCount".equals(item)) {
                // The count is read from the sample-count cache under the task id and defaults to
                // 0 when absent.
                Integer count = (Integer) new ContainerCacheFacade(KEY_NATIVE_DECISION_SAMPLE_COUNT).getObject(String.valueOf(taskInstanceId));
                if (count == null) {
                    count = 0;
                }
                result = result.replace(MtopRequestBuilder.join("${", item, "}"), "" + count);
            }else if("_rhb_SampleRatio".equals(item)) {
                // A fresh integer from 0 to 99 on each evaluation, so "${_rhb_SampleRatio} < 10"
                // passes about one time in ten.
                result = result.replace(MtopRequestBuilder.join("${", item, "}"), "" + (int) (Math.random() * 100));
            }else if (!TextUtils.isEmpty(item) && item.startsWith("_rhb_Task_HasShow")){
                String tmpTaskId = "";
                // The task id is the last run of digits anywhere in the expression text as
                // replaced so far, not something taken from the placeholder name; with no digits,
                // tmpTaskId stays empty.
                Pattern p1 = Pattern.compile("(\\d+)(?!.*\\d)");
                Matcher m1 = p1.matcher(result);
                if (m1.find()) {
                    tmpTaskId = m1.group(1);
                }
                boolean showTag = RunTimeManager.getInstance().getTaskIsRunning(tmpTaskId);
                result = result.replace(MtopRequestBuilder.join("${", item, "}"), "'"
                        + showTag + "'");
            } else if(item != null && item.startsWith("_rhb_CurrentEvent.")){
                // The field is read from the currentEvent JSON string in paramMap and skipped when
                // empty; the field named value goes in unquoted, and any other field is quoted.
                String newItem = item.replace("_rhb_CurrentEvent.", "");
                if(!TextUtils.isEmpty(paramMap.get("currentEvent"))){
                    JSONObject currentEvent = JSON.parseObject(paramMap.get("currentEvent"));
                    if(currentEvent != null && !TextUtils.isEmpty(currentEvent.getString(newItem))){
                        result = result.replace(MtopRequestBuilder.join("${", item, "}"),
                                "value".equals(newItem) ? currentEvent.getString(newItem) : "'" + currentEvent.getString(newItem) + "'");
                    }
                }
            } else if(item != null && item.startsWith("currentEvent.")){
                // This prefix reads the same event, but it always quotes the value.
                String newItem = item.replace("currentEvent.", "");
                if(!TextUtils.isEmpty(paramMap.get("currentEvent"))){
                    JSONObject currentEvent = JSON.parseObject(paramMap.get("currentEvent"));
                    if(currentEvent != null && !TextUtils.isEmpty(currentEvent.getString(newItem))){
                            result = result.replace(MtopRequestBuilder.join("${", item, "}"), "'" + currentEvent.getString(newItem) + "'");
                    }
                }
            } else if(item != null && item.startsWith("_rhb_FromSceneFeature.")){
                String newItem = item.replace("_rhb_FromSceneFeature.", "");
                if(!TextUtils.isEmpty(paramMap.get("currentEvent")) && !TextUtils.isEmpty(newItem)){
                    JSONObject currentEvent = JSON.parseObject(paramMap.get("currentEvent"));
                    // The source scene is the event's unifySceneName; that scene's feature is
                    // quoted when it is a String or Boolean and inserted raw otherwise, as a
                    // number would be.
                    String fromSceneName = currentEvent.getString("unifySceneName");
                    JSONObject featureValue = RHBNativeDecisionService.INSTANCE.getFeatureWithScene(fromSceneName);
                    Object newItemValue = featureValue.get(newItem);
                    if(newItemValue instanceof String || newItemValue instanceof Boolean){
                        result = result.replace(MtopRequestBuilder.join("${", item, "}"), "'"
                                + featureValue.getString(newItem) + "'");
                    }else{
                        result = result.replace(MtopRequestBuilder.join("${", item, "}"),"" + featureValue.getString(newItem));
                    }
                }
            } else {
                // Any other name is replaced by the raw paramMap value, unquoted, and only when
                // that value is non-empty.
                if (!TextUtils.isEmpty(paramMap.get(item))) {
                    result = result.replace(MtopRequestBuilder.join("${", item,
                            "}"), paramMap.get(item) );
                }
            }


        }

        return result;
    }

    /**
     * The task id is used for sample counts, and the caller's map serves both substitution and
     * evaluation. result starts false, and any evaluation exception, including a non-Boolean or
     * null value, leaves it false.
     */
    @Override
    public JSONObject makeDecision(ListData.TaskDefineBean taskDefineBean, DecisionBean decisionBean, Map param, String pageUrl) {
        DecisionResultBean decisionResultBean = new DecisionResultBean();
        decisionResultBean.type = decisionBean.type;
        decisionResultBean.expression = decisionBean.expression;
        decisionResultBean.input = decisionBean.input;

        String replacedDecision = replaceExpVariable(taskDefineBean.getId(), decisionBean.expression, param);
        try {
            decisionResultBean.result = (Boolean) CommonEvaluator.value(replacedDecision, param).value();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (JSONObject) JSON.toJSON(decisionResultBean);
    }

    /**
     * Joins type, expression and the quoted input into one expression, so the input becomes a
     * string literal. listId is used as the task id for sample counts, and with an empty map the
     * map and event placeholders stay unresolved.
     */
    @Override
    public JSONObject makeDecisionDebug(int listId, String type, String expression, String input, String pageUrl) {
        String decisionString = StringJoinHelper.join(type, expression, "'", input, "'");
        String replacedDecision = replaceExpVariable(listId, decisionString, new HashMap<>());
            DecisionResultBean decisionResultBean = new DecisionResultBean();
            // Type is always reported as app, and expression keeps the joined text from before
            // substitution.
            decisionResultBean.type = "app";
            decisionResultBean.expression = decisionString;
            decisionResultBean.result = false;
            try {
                decisionResultBean.result = (Boolean) CommonEvaluator.value(replacedDecision, new HashMap<>()).value();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return (JSONObject) JSON.toJSON(decisionResultBean);
    }

    @Override
    public String getKey() {
        return "native";
    }
}
