/*
 * Decides whether a raw page name and a native page name refer to different pages. It maps the raw
 * name through getUnifyPageName, called reflectively on the behavior manager, and compares the
 * result with the native name.
 */
package roc;

import android.text.TextUtils;

import com.alibaba.wireless.rhbinterface.behavior.BehaviorProtocol;

import java.lang.reflect.Method;

import com.alibaba.wireless.behavior.BehaviorManager;
import logging.AppLog;

public final class BehaviorEventChecker {

    /**
     * pageClass is the manager's runtime class. getDeclaredMethod finds only methods declared on
     * that exact class, not inherited ones.
     */
    public static final BehaviorProtocol behaviorProtocol = BehaviorManager.getInstance();
    public static final Class<?> pageClass = behaviorProtocol.getClass();

    public static boolean isDifferentPage(String rawPage, String nativePage) {
        String pageNameA = "";
        try {
            // 反射调用 getUnifyPageName 获取统一页面名
            Method method = pageClass.getDeclaredMethod("getUnifyPageName", String.class);
            method.setAccessible(true);
            Object result = method.invoke(behaviorProtocol, rawPage);
            pageNameA = String.valueOf(result);
        } catch (Exception e) {
            AppLog.errorText("RHBComponentEvent", "getUnifyPageName 映射出错");
        }

        String pageNameB = nativePage;

        // Returns false only when the mapped name is non-empty and equals nativePage. A reflection
        // failure leaves the mapped name empty, so the pages count as different. A null result
        // becomes the string "null".
        if (!TextUtils.isEmpty(pageNameA) && !TextUtils.isEmpty(pageNameB) && pageNameA.equals(pageNameB)) {
            return false;
        }
        return true;
    }
}
