/*
 * Watches behavior events and tries to fire configured auto questions when a page, launcher tab,
 * H5 url or tiny app opens. Once startMonitorTrigger registers the singleton with BehaviorEngine,
 * onEvent sorts each event by its action string. Activity and tab events go to triggerByView,
 * keyed by class name or tab value. Url and tiny-app events go to triggerByUrl, which maps the url
 * to a configured prefix key, caches that mapping, and for tiny apps tries NPS questions before
 * the url-matched ones. Each path fires at most one question per event.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.behavior.JalneNex;
import com.alipay.mobile.rapidsurvey.behavior.EventFilter;
import com.alipay.mobile.rapidsurvey.behaviorquestion.BehaviorQuestion;
import com.alipay.mobile.rapidsurvey.experience.ExperienceQuestion;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * 自动问卷的任务触发
 */
public class TaskTrigger implements JalneNex {
    private static final String TAG = "[Questionnaire]TaskTrigger";
    private static volatile TaskTrigger sInstance;
    public HashSet<AutoQuestion> mTriggerdAutoQuestions = new HashSet<AutoQuestion>();
    /**  页面Tab页面对象 **/
    public AbstractPageTask mLastTabTask;
    /**
     * Holds the five actions registered in the constructor and is handed out through
     * getEventFilter.
     */
    private EventFilter mEventFilter;
    /**
     * Caches a loaded url to the question-config key it matched by prefix. Only non-empty keys are
     * stored, so a url that matched nothing is scanned again on every load.
     */
    private HashMap<String, String> url2KeyMap = new HashMap<String, String>();

    private TaskTrigger() {
        mEventFilter = new EventFilter();
        // These strings must stay identical to the ones compared in onEvent, or a registered event
        // would reach onEvent and match no branch.
        mEventFilter.addEvent("android.app.Activity.onCreate(Bundle savedInstanceState)");
        mEventFilter.addEvent("com.alipay.mobile.nebula.openUrl");
        mEventFilter.addEvent("com.alipay.mobile.nebula.openTinyApp");
        mEventFilter.addEvent("com.alipay.mobile.LAUNCHER_TAB_CHANGED");
        mEventFilter.addEvent("com.alipay.mobile.LAUNCHER_TAB_RESUME");
    }

    /**
     * 获取实例
     */
    public static TaskTrigger getsInstance() {
        // The field is volatile, so this double-checked lock publishes the instance safely
        // across threads.
        if (sInstance == null) {
            synchronized (TaskTrigger.class) {
                if (sInstance == null) {
                    sInstance = new TaskTrigger();
                }
            }
        }
        return sInstance;
    }

    /**
     * 启动监听
     */
    public boolean startMonitorTrigger() {
        LogUtil.info(TAG, "开始体验监测任务监控");
        // Returns true unconditionally, whatever addTask does.
        BehaviorEngine.getInstance().addTask(this);
        return true;
    }


    /**
     * 停止监听
     */
    public void stopMonitorTrigger() {
    }

    /**
     * 按URL触发，一个url中只触发一个任务
     *
     * @param isTinyApp 是否为小程序
     */
    private void triggerByUrl(String url, boolean isTinyApp) {
        AutoQuestion task;
        LogUtil.info(TAG, "当前加载的url:" + url);
        // A tiny app may pass an empty url; it can still trigger NPS questions by the running app
        // id.
        if (TextUtils.isEmpty(url) && !isTinyApp) {
            return;
        }
        // Stays null when no key is found, which skips the url-question loop below.
        TreeMap<String, AutoQuestion> autoQuestions = null;
        //首先查找之前的url，之前找过就不再查找
        String key = url2KeyMap.get(url);
        do {
            // A cached key skips the prefix scan. An empty url also skips it, since an empty url
            // would match every configured key with startsWith.
            if (!TextUtils.isEmpty(key) || TextUtils.isEmpty(url)) {
                break;
            }
            //缓存url到key的映射，避免每次url都需要一次循环
            Iterator<String> iterator = Questionnaire.getInstance().autoQuestions.keySet().iterator();
            while (iterator.hasNext()) {
                String questionId = iterator.next();
                // The first configured prefix that the url starts with wins, so the order of
                // autoQuestions' keys decides overlapping prefixes.
                if (url.startsWith(questionId)) {
                    key = questionId;
                    break;
                }
            }
        } while (false);

        if (!TextUtils.isEmpty(key)) {
            url2KeyMap.put(url, key);
            autoQuestions = Questionnaire.getInstance().autoQuestions.get(key);
        }

        // NPS questions for the top running app are tried before url-matched questions, and a
        // successful NPS trigger skips the url questions.
        if (isTinyApp) {
            String topRunningAppId = CommonResolver.getTopRunningAppId();
            // Questions are fetched by the top running app's id, not by the url, so this works
            // even when the url is empty.
            List<BehaviorQuestion> npsQuestions = Questionnaire.getInstance().getNpsQuestionsByAppId(topRunningAppId);
            if (npsQuestions != null && npsQuestions.size() > 0) {
                boolean isTriggered = false;
                Iterator<BehaviorQuestion> iterator = npsQuestions.iterator();
                while (iterator.hasNext()) {
                    BehaviorQuestion behaviorQuestion = iterator.next();
                    // A question is also checked for its own target app list containing that id
                    // before it may fire. A null list excludes it.
                    if (behaviorQuestion.mTargetAppIds != null && behaviorQuestion.mTargetAppIds.contains(topRunningAppId)) {
                        // The tiny-app flag is set on each question just before its trigger call.
                        behaviorQuestion.isTinyApp = isTinyApp;
                        isTriggered = behaviorQuestion.trigger(topRunningAppId, CommonResolver.getTopActivity());
                        if (isTriggered) {
                            LogUtil.info(TAG, "成功触发NPS任务:" + topRunningAppId);
                            break;
                        }
                    }
                }

                //tinyApp触发到了对应的nps，这里直接返回，不再执行
                if (isTriggered) {
                    return;
                }
            }
        }

        // At most one question fires per url load: the loop stops at the first successful trigger.
        if (autoQuestions != null && !autoQuestions.isEmpty()) {
            // TreeMap values come out in ascending key order, so that order sets which question
            // gets the first chance.
            Iterator<AutoQuestion> iterator = autoQuestions.values().iterator();
            while (iterator.hasNext()) {
                task = iterator.next();
                // ExperienceQuestion decides its own match inside trigger, whereas other questions
                // must first match mTargetPage.
                if (task instanceof ExperienceQuestion) {
                    ((ExperienceQuestion) task).isTinyApp = isTinyApp;
                    boolean isTrigered = (((ExperienceQuestion) task).trigger(url, CommonResolver.getTopActivity()));
                    if (isTrigered) {
                        break;
                    }
                } else {
                    // A question with no target page is never tried on the url path.
                    if (task.mTargetPage != null && task.mTargetPage.match(url)) {
                        task.isTinyApp = isTinyApp;
                        boolean isTrigered = task.trigger(url, CommonResolver.getTopActivity());
                        if (isTrigered) {
                            LogUtil.info(TAG, "成功触发任务:" + url);
                            break;
                        }
                    }
                }

            }
        }
    }

    /**
     * 按view触发
     *
     * @param isTinyApp 是否为小程序
     */
    private void triggerByView(String from, Activity view, boolean isTinyApp) {
        AutoQuestion task;
        // The key is the activity class name or the launcher tab value carried by the event.
        TreeMap<String, AutoQuestion> autoQuestions = Questionnaire.getInstance().autoQuestions.get(from);
        // No questions are configured for this activity or tab, so nothing is attempted.
        if (autoQuestions == null || autoQuestions.isEmpty()) {
            return;
        }
        // Every question under the key is offered the event in ascending key order with no
        // target-page check, and the first that reports a trigger stops the loop.
        Iterator<AutoQuestion> iterator = autoQuestions.values().iterator();
        while (iterator.hasNext()) {

            task = iterator.next();
            // The view path always passes false here, because onEvent calls it only for native
            // activities and launcher tabs.
            task.isTinyApp = isTinyApp;
            boolean isTrigered = task.trigger(from, view);
            if (isTrigered) {
                LogUtil.info(TAG, from + "成功触发任务");
                break;
            }

        }
    }

    @Override
    public EventFilter getEventFilter() {
        return mEventFilter;
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("android.app.Activity.onCreate(Bundle savedInstanceState)".equals(event.action)) {
            LogUtil.info(TAG, "收到activity创建事件：" + event);
            // The type check skips events whose activity is null or not an Activity, which also
            // keeps getClass from being called on null.
            if (event.activity instanceof Activity) {
                triggerByView(event.activity.getClass().getName(), event.activity, false);
            }
        } else if ("com.alipay.mobile.LAUNCHER_TAB_CHANGED".equals(event.action)) {
            LogUtil.info(TAG, "收到tab切换事件:" + event);
            // A tab event carries the tab value but no activity, so the current top activity
            // stands in as the view.
            triggerByView(event.value, CommonResolver.getTopActivity(), false);
        } else if ("com.alipay.mobile.LAUNCHER_TAB_RESUME".equals(event.action)) {
            LogUtil.info(TAG, "收到tab声明周期事件:" + event);
            // Resuming a tab reuses the same trigger path as switching to it, so either event may
            // fire that tab's questions.
            triggerByView(event.value, CommonResolver.getTopActivity(), false);
        } else if ("com.alipay.mobile.nebula.openUrl".equals(event.action)) {
            LogUtil.info(TAG, "收到h5加载事件:" + event);
            // An H5 load passes false, so an empty url returns at once in triggerByUrl.
            triggerByUrl(event.value, false);
        } else if ("com.alipay.mobile.nebula.openTinyApp".equals(event.action)) {
            LogUtil.info(TAG, "收到小程序加载事件:" + event);
            // A tiny-app load passes true, which lets an empty url still reach the NPS check.
            triggerByUrl(event.value, true);
        }
        // Returning false is the same for every event, whether or not a question was triggered.
        return false;
    }
}
