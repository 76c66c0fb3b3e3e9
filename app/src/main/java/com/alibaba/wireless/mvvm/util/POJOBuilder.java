/*
 * Flattens an object into a ViewModelPOJO of observable fields keyed "$name", walking its class
 * and its superclasses. IObserableField fields are stored as the same instances. @UIField fields,
 * @UIField methods and public no-argument getters are wrapped in new OBField snapshots. @POJOField
 * and @POJOListField fields recurse with a dotted prefix, so nested values get keys such as
 * "$address.city" or "$items.[0].name". Reflection errors are logged, and a getter that throws
 * stores an empty OBField so its key still exists.
 */
package com.alibaba.wireless.mvvm.util;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * ModelBuilder is used to build one ViewModel from POJO;
 */
public class POJOBuilder {

    private static final String TAG = "POJOBuilder";

    /**
     * Wraps the model, then fills the wrapper with top-level keys (no prefix).
     */
    public static final ViewModelPOJO build(Object dataModel) {
        ViewModelPOJO pojo = new ViewModelPOJO(dataModel);
        build(dataModel, null, pojo);
        return pojo;
    }

    public static void build(Object dataModel, String prefix, ViewModelPOJO viewModelPOJO) {
        if (dataModel == null) {
            return;
        }
        Class cls = dataModel.getClass();
        // Stops before Object, so each class level's declared fields are read once; the method
        // scan inside buildInternal uses the runtime class on every pass.
        while (cls != Object.class) {
            Field[] fields = cls.getDeclaredFields();
            buildInternal(dataModel, prefix, viewModelPOJO, fields);
            cls = cls.getSuperclass();
        }
    }

    private static void buildInternal(Object dataModel, String prefix, ViewModelPOJO viewModelPOJO, Field[] fields) {
        Method[] methods;
        // An IllegalAccessException ends the field loop early, but the method scan below still
        // runs.
        try {

            for (Field currentField : fields) {
                if (IObserableField.class.isAssignableFrom(currentField.getType())) {
                    currentField.setAccessible(true);
                    IObserableField observableField = (IObserableField) currentField.get(dataModel);
                    if (observableField == null) {
                        continue;
                    }
                    if (observableField.get() == null) {
                        observableField.set(null);
                    }
                    // The field's own instance is stored, so later set calls on it reach the bound
                    // view.
                    viewModelPOJO.put(formatBindKey(prefix, currentField.getName()), observableField);
                } else {
                    UIField uiField = currentField.getAnnotation(UIField.class);
                    if (uiField != null) {
                        currentField.setAccessible(true);
                        // The value is copied once into a new OBField; a non-empty bindKey
                        // replaces the field name as the key.
                        viewModelPOJO.put(formatBindKey(prefix, TextUtils.isEmpty(uiField.bindKey()) ? currentField.getName() : uiField.bindKey()), new OBField(currentField.get(dataModel)));
                    }

                    //对POJOField类型字段，递归拉平数据
                    POJOField pojoField = currentField.getAnnotation(POJOField.class);
                    if (pojoField != null) {
                        currentField.setAccessible(true);
                        String flatKey = TextUtils.isEmpty(pojoField.bindKey()) ? currentField.getName() : pojoField.bindKey();
                        // For example, a field address under prefix "order" recurses with prefix
                        // "order.address", giving keys like "$order.address.city".
                        build(currentField.get(dataModel), formatPrefix(prefix, flatKey), viewModelPOJO);
                    }

                    //对POJOListField类型字段，递归拉平列表数据
                    POJOListField pojoListField = currentField.getAnnotation(POJOListField.class);
                    if (pojoListField != null) {
                        currentField.setAccessible(true);
                        String flatKey = TextUtils.isEmpty(pojoListField.bindKey()) ? currentField.getName() : pojoListField.bindKey();
                        Object valObj = currentField.get(dataModel);
                        // A null, non-list or empty value adds nothing; the element at index 1 of
                        // items gets prefix "items.[1]".
                        if (valObj != null && valObj instanceof List && ((List) valObj).size() > 0) {
                            for (int i = 0; i < ((List) valObj).size(); i++) {
                                build(((List) valObj).get(i), formatPrefix(prefix, flatKey + ".[" + i + "]"), viewModelPOJO);
                            }
                        }
                    }
                }
            }
        } catch (IllegalAccessException ex) {
            Log.e("BaseModelSupport", "Execute onBindLogic failed!", ex);
        }
        methods = dataModel.getClass().getDeclaredMethods();
        String fieldName;
        for (Method method : methods) {
            UIField uiField = method.getAnnotation(UIField.class);
            String gs;
            if (uiField != null) {
                if (TextUtils.isEmpty(uiField.bindKey())) {
                    // Without a bindKey the method name is turned into a key, so getUserName gives
                    // "userName".
                    fieldName = getBindKey(method.getName());
                } else {
                    fieldName = uiField.bindKey();
                }
                try {
                    viewModelPOJO.put(formatBindKey(prefix, fieldName), new OBField(method.invoke(dataModel)));
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                    // An empty OBField keeps the key present even when the call fails.
                    viewModelPOJO.put(formatBindKey(prefix, fieldName), new OBField());
                }
            } else {
                gs = method.getName();
                Class<?>[] gp = method.getParameterTypes();
                // A bare "get" is skipped because getBindKey needs a character after the "get".
                if ("get".equals(gs)) {
                    continue;
                }
                if (gs.startsWith("get")
                    && gp.length == 0) {
                    //Not adding @UIField annotation, we just use this general UIField;
                    fieldName = getBindKey(gs);
                    if (!viewModelPOJO.containField(formatPrefix(prefix, fieldName))) {
                        // Only public getters are read here; @UIField methods above are invoked
                        // whatever their visibility.
                        if (java.lang.reflect.Modifier.isPublic(method.getModifiers())) {
                            try {
                                Object value = method.invoke(dataModel);
                                viewModelPOJO.put(formatBindKey(prefix, fieldName), new OBField(value));
                            } catch (Exception e) {
                                Log.e(TAG, "", e);
                                viewModelPOJO.put(formatBindKey(prefix, fieldName), new OBField());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops the first three characters and lowercases the fourth, so "getTitle" becomes "title".
     */
    private static String getBindKey(String methodName) {
        Character c = methodName.charAt(3);
        methodName = methodName.substring(4, methodName.length());
        methodName = Character.toLowerCase(c.charValue()) + methodName;
        return methodName;
    }

    /**
     * For example, (null, "name") gives "$name" and ("order.address", "city") gives
     * "$order.address.city".
     */
    private static String formatBindKey(String prefix, String bindkey) {
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append("$");
        if (!TextUtils.isEmpty(prefix)) {
            keyBuilder.append(prefix).append(".");
        }
        keyBuilder.append(bindkey);
        return keyBuilder.toString();
    }

    /**
     * Same joining as formatBindKey but without the "$", used to build nested prefixes.
     */
    private static String formatPrefix(String prefix, String bindkey) {
        StringBuilder keyBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(prefix)) {
            keyBuilder.append(prefix).append(".");
        }
        keyBuilder.append(bindkey);
        return keyBuilder.toString();
    }

    /**
     * Returns an empty ViewModelPOJO with no source model behind it.
     */
    public static final ViewModelPOJO build() {
        return new ViewModelPOJO();
    }
}
