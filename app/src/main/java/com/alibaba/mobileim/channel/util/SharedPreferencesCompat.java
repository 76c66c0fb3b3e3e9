/*
 * Saves SharedPreferences edits through Editor.apply when that method exists, and through commit
 * otherwise. The apply method is looked up once by reflection when the class loads. apply falls
 * back to commit when the lookup found nothing or the reflective call failed.
 */
package com.alibaba.mobileim.channel.util;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPreferencesCompat {
    private static final Method sApplyMethod = findApplyMethod();

    private static Method findApplyMethod(){
        try {
            Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
            return cls.getMethod("apply");
        } catch (NoSuchMethodException e) {
            // 忽略
        }
        return null;
    }

    public static void apply(SharedPreferences.Editor editor){
        if(sApplyMethod!= null){
            try {
                sApplyMethod.invoke(editor);
                return;
            } catch (InvocationTargetException e) {
                //忽略
            } catch (IllegalAccessException e) {
                //忽略
            }
        }
        // This is also reached when the reflective call threw, so such an edit is still committed
        // synchronously.
        editor.commit();
    }

}
