/*
 * Maps component type strings to component classes, with custom registrations kept in a static map
 * and the WeAppComponentType values passed alongside as built-in types; a switch entry is
 * registered when the class loads.
 */
package com.taobao.weapp.component;

import android.text.TextUtils;

import com.taobao.weapp.component.defaults.WeAppSwitch;
import com.taobao.weapp.register.WeAppRegisterManager;
import com.taobao.weapp.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class WeAppComponentManager extends WeAppRegisterManager {

    public final static String DEFAULT_COMPONENT_TYPE = "view";
    public final static String CONTAINER_TYPE = "container";
    public final static String ABSOLUTELAYOUT_TYPE = "absoluteLayout";
    public final static String FRAMELAYOUT_TYPE = "frameLayout";
    public final static String LINEARLAYOUT_TYPE = "linearLayout";
    public final static String SCROLLVIEW_TYPE = "scrollView";

    protected static Map<String, Class<? extends WeAppComponent>> registry = new HashMap<String, Class<? extends WeAppComponent>>();

    /**
     * 默认注册的控件
     */
    static {
        register("switch", WeAppSwitch.class);
    }

    public static Class<? extends WeAppComponent> getComponentClass(String type) {

        return get(registry, type, WeAppComponentType.values());
    }

    public static boolean register(String type, Class<? extends WeAppComponent> clazz) {

        return register("component", registry, type, clazz, WeAppComponentType.values());
    }
    
    

    /**
     * If the type's prefix is container, the source's prefix decides: type container_1 with source
     * image_a gives image; otherwise source is ignored.
     */
    public static String getType(String type, String source) {
    	
        if (CONTAINER_TYPE.equals(getType(type))) {

            return getType(source);
        }
        else{

            return getType(type);
        }
    }
    
    public static String getType(String type) {

        // Empty input means view; otherwise only the part before the first underscore counts, so
        // label_title gives label and button stays button.
        return TextUtils.isEmpty(type) ? DEFAULT_COMPONENT_TYPE : type.indexOf("_") >= 0 ? StringUtils.substring(type, 0, type.indexOf("_")) : type;
    }

    public static void clearAllCustom() {

        clearAllCustom(registry);
    }
}
