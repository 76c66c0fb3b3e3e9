/*
 * Keeps a process-wide stack of BaseActivity instances so screens can be finished one at a time or
 * all together. Callers push activities, and the stack is created lazily on the first push.
 * finishAllActivity repeatedly takes the top entry and hands it to popOneActivity, which finishes
 * it and drops it from the stack.
 */
package com.alibaba.wireless.video.tool.practice.common.utils;

import com.alibaba.wireless.video.tool.practice.base.BaseActivity;

import java.util.Stack;

public class ActivityManager {
    private static ActivityManager instance = null;
    private Stack<BaseActivity> activityStack;

    public ActivityManager() {
    }

    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void pushOneActivity(BaseActivity actvity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(actvity);
    }

    public BaseActivity getLastActivity() {
        // Needs at least one pushed activity: before the first push the stack is null, and on an
        // empty stack lastElement throws NoSuchElementException.
        return activityStack.lastElement();
    }

    public BaseActivity getFirstActivity() {
        return activityStack.firstElement();
    }

    public void popOneActivity(BaseActivity activity) {
        if (activityStack != null && activityStack.size() > 0 && activity != null) {
            activity.finish();
            activityStack.remove(activity);
        }
    }

    public void finishAllActivity() {
        if (activityStack == null) {
            return;
        }
        while (true) {
            if (activityStack.size() <= 0) {
                break;
            }
            BaseActivity activity = getLastActivity();
            // popOneActivity skips a null entry and never removes it, so without this break the
            // loop would spin forever.
            if (null == activity) {
                break;
            }
            popOneActivity(activity);
        }
    }
}
