/*
 * Saves the edits of a SharedPreferences.Editor, preferring the asynchronous apply and falling
 * back when that call throws.
 */
package com.alibaba.wxlib.util;

import android.content.SharedPreferences;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class contains all the SharedPreferences compatibility logic.
 * Currently have apply() compatibility code.
 */
public class SharedPreferencesCompat {
		/**
		 * Cached result of the reflective lookup. It stays null while the lookup fails, so the
		 * lookup is retried on each failing call.
		 */
		private static Method sApplyMethod;

    static {
        ReportUtil.addClassCallTime(-1986349420);
    }
    
    private static Method findApplyMethod() {
        try {
            Class cls = SharedPreferences.Editor.class;
            return cls.getMethod("apply");
        } catch (NoSuchMethodException unused) {
            // fall through
        }
        return null;
    }
    
    /**
     * Returns false for a null editor. If apply throws, it retries apply by reflection, and uses
     * the synchronous commit only when no apply method can be found. A reflective call that fails
     * returns false.
     */
    public static boolean apply (SharedPreferences.Editor editor) {
				if (editor == null) {
					return false;
				}
				
				try {
					editor.apply();
					return true;
				}
				catch (Throwable e) {
					if (sApplyMethod == null) {
						sApplyMethod = findApplyMethod();
					}
					if (sApplyMethod != null) {
						try {
							sApplyMethod.invoke(editor);
							return true;
						} catch (IllegalAccessException e1) {
						} catch (InvocationTargetException e1) {
						}
					}
					else {
						return editor.commit();
					}
				}
				return false;
    }
}
