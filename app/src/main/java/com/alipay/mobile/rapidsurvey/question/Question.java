/*
 * Holds one survey's display settings and its per-user counters, and moves it through invite,
 * show, answer and close. parseInfo fills the display fields from a config object, while
 * parseAction and getActionJson read and write the impressions, operation and lastInviteDate
 * counters under the same keys. available() gates an invite on the url, the counters and the
 * shared impression cap, then asks the process resolver for an exclusive check. onImpresion,
 * onAnswer and onClose each update the counters and the Questionnaire singleton's exclusive-period
 * fields, then save status 1, 2 or 3 through that resolver.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Questionnaire 的内部结构定义
 * 每个Question 有一个实现Invite的过程，即邀请用户
 */
public class Question implements Serializable {
    public static final String TAG = "[Questionnaire]Question";
    //无论是自动还是主动问卷均需要，作为唯一标识和保存对应的状态信息
    public String questionId;
    //问卷类型：自动，或者主动
    public int type;
    /**
     * 邀请问卷的样式
     */
    public String inviteStyle;
    /**
     * 主标题
     */
    public String title;
    /**
     * 副标题
     */
    public String subTitle;
    /**
     * 主按钮文案
     */
    public String mainBtnText;
    /**
     * 问卷url
     */
    public String url;
    /**
     * 问卷邀请上次展示毫秒数
     */
    public long lastInviteDate;
    /**
     * debug标记
     */
    public String debug;
    //邀请展示时间，默认-1，不修改页面时长
    public long displayTime = -1;
    /**
     * 问卷邀请展示次数
     */
    public int impresions = 0;
    /**
     * 问卷动作数，包括上传答案，关闭
     * 0表示未操作
     */
    public int operation = 0;
    //优先级
    public int priority = 0;
    public String triggerReason = null;
    /**
     * Position codes read as tens for top (1) or bottom (2) and units for with (0) or without (1)
     * bar, so 21 means bottom without bar.
     */
    public static final int TOP_WITH_BAR = 10;  //顶部，有titleBar
    public static final int TOP_WITHOUT_BAR = 11;  //顶部，无titleBar
    public static final int BOTTOM_WITH_BAR = 20;  //底部，有bottom_bar
    public static final int BOTTOM_WITHOUT_BAR = 21;  //底部，无bottom_bar
    public static final String TITLE_BAR = "title_bar";
    public static final String NO_TITLE_BAR = "no_title_bar";
    public static final String BOTTOM_BAR = "bottom_bar";
    public static final String NO_BOTTOM_BAR = "no_bottom_bar";
    //邀请展示时间的有效范围，单位秒
    public static final int MIN_DISPLAY_TIME = 10;
    public static final int MAX_DISPLAY_TIME = 60;

    /**
     * Stays at bottom with bar unless the config carries a tipPosition key.
     */
    public int tipPosition = BOTTOM_WITH_BAR; //邀请问卷的位置
    //默认受黑名单影响，填yes不影响
    public int blackListExemption = 1;  //1 为受黑名单影响；非1为不影响

    /**
     * parseInfo replaces this with an empty string when the config has no containerType key.
     */
    public String containerType = "default";

    public Question() {

    }

    public Question(String qaid, int type) {
        this.questionId = qaid;
        this.type = type;
    }

    public void parseAction(JSONObject json) {
        if (json != null) {
            // optInt and optLong yield 0 for missing keys, so a partial object resets absent
            // counters to zero rather than keeping the current ones.
            this.impresions = json.optInt("impressions");
            this.operation = json.optInt("operation");
            this.lastInviteDate = json.optLong("lastInviteDate");
        }
    }

    public void parseInfo(JSONObject json) {
        if (json != null) {
            this.title = json.optString("title");
            this.subTitle = json.optString("subTitle");
            this.inviteStyle = json.optString("inviteStyle", "gray_layer");
            this.url = json.optString("url");
            this.debug = json.optString("debug");
            this.mainBtnText = json.optString("mainBtnText");
            // An empty or missing mainBtnText falls back to the "desc" key.
            if (TextUtils.isEmpty(this.mainBtnText)) {
                this.mainBtnText = json.optString("desc");
            }
            // display_time is in seconds, and only 10 to 60 is taken and converted to
            // milliseconds, e.g. 15 becomes 15000; a value out of range or missing leaves
            // displayTime as it was, -1 by default.
            int dt = json.optInt("display_time", -1);
            if (dt >= MIN_DISPLAY_TIME && dt <= MAX_DISPLAY_TIME) {
                this.displayTime = dt * 1000;
            }

            if (json.has("tipPosition")) {
                try {
                    // Any value other than the first three, including no_bottom_bar or an unknown
                    // string, maps to BOTTOM_WITHOUT_BAR.
                    String o = json.optString("tipPosition", BOTTOM_BAR);
                    if (TITLE_BAR.equals(o)) {
                        tipPosition = TOP_WITH_BAR;
                    } else if (NO_TITLE_BAR.equals(o)) {
                        tipPosition = TOP_WITHOUT_BAR;
                    } else if (BOTTOM_BAR.equals(o)) {
                        tipPosition = BOTTOM_WITH_BAR;
                    } else {
                        tipPosition = BOTTOM_WITHOUT_BAR;
                    }
                } catch (Exception e) {
                    tipPosition = BOTTOM_WITH_BAR;
                }
            }

            //写入黑名单豁免状态
            String sEx = json.optString("blacklistExemption");
            // Only "yes", in any case, exempts the survey; any other value or a missing key sets
            // it back to 1, so a re-parse can undo an earlier exemption.
            if ("yes".equalsIgnoreCase(sEx)) {
                blackListExemption = 0;
            } else {
                blackListExemption = 1;
            }
            containerType = json.optString("containerType", "");
        }
    }

    /**
     * 包含了执行过的动作和邀请次数
     */
    public JSONObject getActionJson() throws JSONException {
        // The keys match those read by parseAction, so saved output can be parsed back unchanged.
        JSONObject result = new JSONObject();
        result.put("impressions", impresions);
        result.put("operation", operation);
        result.put("lastInviteDate", lastInviteDate);
        return result;
    }

    public boolean isDebuggable() {
        boolean result = false;
        // Only the string "true", in any case, enables debug; null or any other value gives false.
        if ("true".equalsIgnoreCase(debug)) {
            result = true;
        }
        return result;
    }

    /**
     * 是否可用
     * true = 可用
     */
    public boolean available() {
        boolean result = true;
        // Debug mode skips every check, the exclusive check included.
        if (isDebuggable()) {
            LogUtil.info(TAG, "开发模式，问卷无脑可用");
            return true;
        }
        // The survey is unavailable once it has no url, has been answered or closed (any
        // operation), or has reached the shared cap; with a cap of 3 and impresions at 3 this
        // yields false.
        if (TextUtils.isEmpty(url) || operation > 0 || impresions >= Questionnaire.getInstance().impressions) {
            result = false;
        }
        if (result) {
            //再判断排他
            result = Questionnaire.sQuestionProcessResolver.exclusiveCheck(questionId);
        }
        return result;
    }


    /**
     * 邀请用户
     */
    public void invite(Activity topActivity, RapidSurveyCallback cb) {
        CommonInviter inviter = new CommonInviter();
        inviter.tryRequestQuestion(this, topActivity, null, cb);
    }

    /**
     * 问卷展示
     */
    public void onImpresion() {
        this.impresions++;
        this.lastInviteDate = System.currentTimeMillis();
        LogUtil.info(TAG, "问卷[" + questionId + "]展示次数:" + impresions);

        Questionnaire global = Questionnaire.getInstance();
        // Only the first impression opens the exclusive period with this id and time; later
        // impressions leave the singleton's fields unchanged.
        if (this.impresions == 1) {
            //第一次展示之后，建立问卷独占期
            global.lastInviteIndex = questionId;
            global.lastInviteDate = this.lastInviteDate;
            LogUtil.info(TAG, "问卷[" + questionId + "]建立独占期，日期:" + new Date().toString());
        }
        // Status 1 records a showing; onAnswer saves 2 and onClose saves 3.
        Questionnaire.sQuestionProcessResolver.save(questionId, 1);
    }

    /**
     * 问卷回答
     */
    public void onAnswer() {
        this.operation++;
        //回答完问卷之后，取消对应的独占期
        Questionnaire global = Questionnaire.getInstance();
        global.lastAnswerIndex = questionId;
        global.lastAnswerDate = System.currentTimeMillis();
        //清除独占
        global.lastInviteIndex = null;
        global.lastInviteDate = 0;
        LogUtil.info(TAG, "问卷[" + questionId + "]已被回答，日期:" + new Date().toString());
        Questionnaire.sQuestionProcessResolver.save(questionId, 2);
    }

    /**
     * 邀请关闭
     */
    public void onClose() {
        // Closing counts as an operation, so available() returns false from then on; unlike
        // onAnswer, it leaves the exclusive period in place.
        this.operation++;
        LogUtil.info(TAG, "问卷[" + questionId + "]被关闭，问卷失效");
        Questionnaire.sQuestionProcessResolver.save(questionId, 3);
    }

    /**
     * 检查黑名单配置，决定是否应该弹出问卷
     */
    public boolean checkBlackList(Activity activity) {
        BlackListResolver resolver = Questionnaire.getInstance().getBlackListResolver();
        // Only the value 1 is subject to the blacklist; the 0 that parseInfo sets for "yes" always
        // passes.
        if (blackListExemption == 1) {
            //受黑名单配置影响
            LogUtil.info(TAG, "仅校验黑名单配置");
            return resolver.check(activity);
        } else {
            //不受限制
            return true;
        }
    }
}
