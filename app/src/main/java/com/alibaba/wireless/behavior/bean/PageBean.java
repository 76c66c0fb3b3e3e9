/*
 * Holds one page's stay time, spm and ordered list of behaviors, and renders the behaviors as the
 * JSON array string sent when the page is left. Behaviors go into a linked queue capped at 64
 * entries, with consecutive repeats folded into a count on the last entry. Scroll entries report
 * that count as a level, and other entries report their event id. Equality and hash use only
 * pageName.
 */
package com.alibaba.wireless.behavior.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedList;
import java.util.Objects;
import java.util.Queue;

import logging.AppLog;

public class PageBean {
    public static final String TAG = "PageBean";
    private static final String STAY_TYPE_BOUNCE = "Bounce";
    private static final String STAY_TYPE_VIEW = "View";
    private static final String STAY_TYPE_READ = "Read";
    private static final String STAY_TYPE_DEEP = "Deep";
    /**
     * Always a LinkedList, set in the constructor, which is what lets addUserBehavior cast it to
     * read the last entry.
     */
    private Queue<UserBehaviorBean> userBehaviors;
    /**
     * Milliseconds; 0 until setStayTime is called.
     */
    private long stayTime;
    private String pageName;
    /**
     * Holds only the second dot-separated segment of the spm that was set.
     */
    private String spm;

    public PageBean(String pageName) {
        this.pageName = pageName;
        userBehaviors = new LinkedList<>();
    }

    private String stayType(long currentStayTime) {
        long stayS = currentStayTime / 1000;
        if (stayS < 3) {
            return STAY_TYPE_BOUNCE;
        } else if (stayS < 10) {
            return STAY_TYPE_VIEW;
        } else if (stayS < 30) {
            return STAY_TYPE_READ;
        } else {
            return STAY_TYPE_DEEP;
        }
    }

    // Consecutive scrolls, and consecutive other behaviors with the same type and event id, are
    // merged into one entry with a count.
    public void addUserBehavior(UserBehaviorBean userBehavior) {
        // Once 64 entries exist, new behaviors are dropped entirely, even ones that would only
        // have raised the last entry's count.
        if (userBehaviors.size() >= 32 * 2) {
            return;
        }
        if (userBehaviors.isEmpty()) {
            userBehaviors.offer(userBehavior);
        } else {
            UserBehaviorBean last = ((LinkedList<UserBehaviorBean>) userBehaviors).getLast();
            // Scrolls merge by type; other behaviors merge only when their event ids also match.
            if (last.getType().equals(userBehavior.getType())
                    && (userBehavior instanceof ScrollUserBehaviorBean
                    || Objects.equals(last.getEvent(), userBehavior.getEvent()))) {
                // Example: clicks A, A, B, A give entries A×2, B, A; three scrolls in a row give
                // one scroll entry with count 3.
                last.addCount();
            } else {
                userBehaviors.offer(userBehavior);
            }
        }
    }

    public String getPageName() {
        return pageName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PageBean pageBean = (PageBean) o;

        return pageName != null ? pageName.equals(pageBean.pageName) : pageBean.pageName == null;
    }

    @Override
    public int hashCode() {
        return pageName != null ? pageName.hashCode() : 0;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getSpm() {
        String result = spm;
        // "0" counts as invalid just like empty; the result is never null, "" when the page name
        // is empty too.
        if (TextUtils.isEmpty(result) || "0".equals(result)) {
            if (!TextUtils.isEmpty(pageName)) {
                AppLog.logInfo(TAG, "getSpm spm is invalid use pageName");
                result = pageName;
            } else {
                AppLog.logInfo(TAG, "getSpm spm and pageName are both invalid");
            }
        }
        return result == null ? "" : result;
    }

    // Keeps only the second dot-separated segment of the given spm.
    public void setSpm(String spm) {
        try {
            // Input without a dot leaves the old value unchanged. For example, "a.b.c" stores "b",
            // ".b" stores "b", and "a." splits to one element and changes nothing.
            if (spm != null && spm.contains(".")) {
                String[] str = spm.split("\\.");
                if (str.length >= 2) {
                    this.spm = str[1];
                }
            }
        } catch (Exception e) {
            AppLog.errorThrowable(TAG, "getSpm error", e);
        }
    }

    public long getStayTime() {
        return stayTime;
    }

    public void setStayTime(long stayTime) {
        this.stayTime = stayTime;
    }

    public Queue<UserBehaviorBean> getUserBehaviors() {
        return userBehaviors;
    }

    public String getUserBehaviorsAsString() {
        JSONArray array = new JSONArray();
        if (userBehaviors == null || userBehaviors.isEmpty()) {
            // Empty input gives "[]".
            return array.toJSONString();
        }
        for (UserBehaviorBean bean: userBehaviors) {
            JSONObject jsonObject = new JSONObject();
            // Scrolls become {"scroll": level}, and others become {type: event}, e.g.
            // {"click":"unknown"}.
            if (bean instanceof ScrollUserBehaviorBean) {
                String scrollLevel = getScrollLevel(bean.getCount());
                jsonObject.put(bean.getType(), scrollLevel);
            } else {
                jsonObject.put(bean.getType(), bean.getEvent());
            }
            array.add(jsonObject);
        }
        return array.toJSONString();
    }

    private String getScrollLevel(int count) {
        // Counts 1–3 give Low, 4–8 give Medium, and 9 or more give High.
        if (count <= 3) {
            return "Low";
        } else if (count <= 8) {
            return "Medium";
        } else {
            return "High";
        }
    }
}
