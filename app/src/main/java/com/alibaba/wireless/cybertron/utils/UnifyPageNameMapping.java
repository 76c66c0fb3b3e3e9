/*
 * Maps a page uri to a scene name by calling BehaviorManager's declared getUnifyPageName(String)
 * through reflection, then compares that scene with a component's condition. The manager instance
 * and its class are captured once, when this class loads.
 */
package com.alibaba.wireless.cybertron.utils;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.behavior.BehaviorManager;

import java.lang.reflect.Method;

/**
 *
 * 此类用于行为和组件 unifyPageName 映射使用，
 * 通过 静态变量 + java 反射 的方式调用。
 * */
public class UnifyPageNameMapping {

    private final static Object object;
    private final static Class<?> initialization;

    static {
        object = BehaviorManager.getInstance();
        initialization = object.getClass() ;
    }

    /**
     * 判断是否与组件中的 scene 相匹配 */
    public static boolean isCurSceneNotMatched(String uri,String condition){
        // Returns false only when scene and condition are both non-empty and equal. For example,
        // scene "home" with condition "home" gives false, and every other case gives true.
        String scene = getMappedScene(uri);
        if(!TextUtils.isEmpty(scene) && !TextUtils.isEmpty(condition) && scene.equals(condition))
            return false ;
        return true ;
    }


    /**
     * 行为归属映射，统一的 uri 到 scene 的映射
     * */
    public static String getMappedScene(String uri){
        String scene = "";
        // Any reflection failure is logged and leaves the empty string. A null result becomes the
        // text "null" through String.valueOf.
        try {
            Method privateMethodToSet = initialization.getDeclaredMethod("getUnifyPageName", String.class);
            privateMethodToSet.setAccessible(true);
            scene = String.valueOf(privateMethodToSet.invoke(object, uri));
        } catch (Exception e) {
            Log.e("RHBComponentEvent","getUnifyPageName 映射出错");
        }
        return scene ;
    }
}
