/*
 * Holds the configuration of an experience-monitoring survey and picks the task that tracks it.
 * parseInfo reads the "android" object of the config: its "homepages" array becomes mHomePages,
 * and the first page parsed also becomes mTargetPage if none is set; its "endpage" array becomes
 * mEndPages. createTask later scans mHomePages for a page that matches the current URL and builds
 * a native or H5 experience task bound to that page. The end pages are read by those tasks to
 * recognise result pages.
 */
package com.alipay.mobile.rapidsurvey.experience;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.autoquestion.PageQuestion;
import com.alipay.mobile.rapidsurvey.question.Page;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 体验监测
 */
public class ExperienceQuestion extends PageQuestion {

    private static final String TAG = "[Questionnaire]ExperienceQuestion";

    // 机会首页的埋点信息
    public List<Page> mHomePages;
    // 转化成功的埋点
    public List<Page> mEndPages;

    public ExperienceQuestion(String id, int priority) {
        super(id, priority);
    }

    @Override
    public boolean trigger(String currentUrl, Activity activity) {
        // Delegates unchanged to PageQuestion.trigger.
        return super.trigger(currentUrl, activity);
    }

    /**
     * 创建自动触发问卷的任务实例
     */
    @Override
    protected AbstractPageTask createTask(String currentUrl, Activity activity) {
        // Returns the task for the first home page that both matches currentUrl and has type
        // "view" or "h5". Example: with pages [A (h5, no match), B (other type, match), C (view,
        // match)], A and B are skipped and a NativeExperienceTask bound to C is returned. null
        // means no task.
        if (mHomePages != null && !mHomePages.isEmpty()) {
            for (Page p : mHomePages) {
                if (p != null && p.match(currentUrl)) {
                    if ("view".equals(p.type)) {
                        NativeExperienceTask task = new NativeExperienceTask(this, activity);
                        task.setTriggerPage(p);
                        return task;
                    } else if ("h5".equals(p.type)) {
                        H5ExperienceTask task = new H5ExperienceTask(this, activity);
                        task.setTriggerPage(p);
                        return task;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 解析自定义规则
     */
    @Override
    public void parseInfo(JSONObject json) {
        super.parseInfo(json);
        JSONObject jObj = null;
        // A null json or a missing "android" object leaves mHomePages and mEndPages unchanged
        // after super.parseInfo.
        if (json != null && (jObj = json.optJSONObject("android")) != null) {
            JSONArray jHomePages = jObj.optJSONArray("homepages");
            if (jHomePages != null) {
                // An empty "homepages" array still yields an empty list, whereas "endpage" below
                // only builds a list when it has at least one entry.
                mHomePages = new LinkedList<Page>();
                for (int i = 0; i < jHomePages.length(); i++) {
                    try {
                        // A bad entry throws inside the try block and is logged and skipped, so
                        // the remaining pages are still parsed; a null result from fromJson is
                        // skipped silently.
                        Page tmp = Page.fromJson(jHomePages.getJSONObject(i));
                        if (tmp != null) {
                            // 目前默认第一个首页是当前问卷的发起点
                            if (mTargetPage == null) {
                                mTargetPage = tmp;
                            }
                            mHomePages.add(tmp);
                        }
                    } catch (Exception e) {
                        LogUtil.warn(TAG, "解析体验监测首页异常", e);
                    }
                }
            }

            JSONArray jEndPages = jObj.optJSONArray("endpage");
            if (jEndPages != null && jEndPages.length() > 0) {
                mEndPages = new LinkedList<Page>();
                for (int i = 0, size = jEndPages.length(); i < size; i++) {
                    try {
                        Page tmp = Page.fromJson(jEndPages.getJSONObject(i));
                        if (tmp != null) {
                            mEndPages.add(tmp);
                        }
                    } catch (Exception e) {
                        LogUtil.warn(TAG, "解析体验监测结果页异常", e);
                    }
                }
            }
        }
    }

}
