/*
 * Flattens an object into a ViewModelPOJO of observable values keyed by "$"-prefixed dotted paths.
 * Fields whose type is an IObserableField are stored as they are, and UIField-annotated fields are
 * wrapped in a new OBField of their current value. POJOField fields and each element of
 * POJOListField lists are walked recursively with a longer path prefix, all writing into the same
 * result map. After the fields, declared methods are read: UIField-annotated ones and
 * parameterless get-style methods are invoked and their results wrapped. Only the object's own
 * class is inspected, since getDeclaredFields and getDeclaredMethods leave out inherited members.
 */
package com.taobao.message.zhouyi.databinding.util;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.util.POJOField;
import com.alibaba.wireless.mvvm.util.POJOListField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.taobao.message.zhouyi.databinding.IObserableField;
import com.taobao.message.zhouyi.databinding.OBField;
import com.taobao.message.zhouyi.databinding.support.ViewModelPOJO;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * desc:将POJO中的字段和方法内容解析到ViewModelPOJO中
 */
public class POJOBuilder {

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    private static final String TAG = POJOBuilder.class.getSimpleName();

    /**
     * Entry point: wraps the root object and fills the map with no prefix, so top-level keys look
     * like "$name".
     */
    public static final ViewModelPOJO build(Object pojo) {
        ViewModelPOJO result = new ViewModelPOJO(pojo);
        build(pojo, null, result);
        return result;
    }

    /**
     * Recursive worker: prefix is the dotted path of pojo inside the root (null at the top), and
     * every key goes into the shared resultMap. A null pojo, such as an unset nested field or list
     * element, adds nothing.
     */
    public static void build(Object pojo, String prefix, ViewModelPOJO resultMap) {
        if (pojo == null) {
            return;
        }
        //解析POJO的成员变量
        Field[] fields = pojo.getClass().getDeclaredFields();
        // One try covers the whole field loop, so an IllegalAccessException abandons the remaining
        // fields, though the method pass below still runs.
        try {
            for (Field field : fields) {
                if (IObserableField.class.isAssignableFrom(field.getType())) {
                    // Private fields would otherwise make field.get throw IllegalAccessException.
                    field.setAccessible(true);
                    IObserableField observableField = (IObserableField) field.get(pojo);
                    // An unset observable field gets no key.
                    if (observableField == null) {
                        continue;
                    }
                    if (observableField.get() == null) {
                        observableField.set(null);
                    }
                    // The field's own observable instance is stored rather than a new wrapper.
                    resultMap.put(formatBindKey(prefix, field.getName()), observableField);
                } else {
                    // A non-observable field may carry any mix of the three annotations below, and
                    // each one present is handled in turn.
                    UIField uiField = field.getAnnotation(UIField.class);
                    if (uiField != null) {
                        field.setAccessible(true);
                        // The value is read once and wrapped, so reassigning the field later does
                        // not change the stored OBField; a non-empty bindKey replaces the field
                        // name.
                        resultMap.put(formatBindKey(prefix, TextUtils.isEmpty(uiField.bindKey()) ? field.getName() : uiField.bindKey()), new OBField<>(field.get(pojo)));
                    }
                    POJOField pojoField = field.getAnnotation(POJOField.class);
                    if (pojoField != null) {
                        field.setAccessible(true);
                        String pojoName = TextUtils.isEmpty(pojoField.bindKey()) ? field.getName() : pojoField.bindKey();
                        // Nested object: with a null prefix and pojoName "shop", the nested prefix
                        // is "shop", so its field "title" becomes "$shop.title".
                        build(field.get(pojo), formatPrefix(prefix, pojoName), resultMap);
                    }
                    POJOListField pojoListField = field.getAnnotation(POJOListField.class);
                    if (pojoListField != null) {
                        field.setAccessible(true);
                        String pojoName = TextUtils.isEmpty(pojoListField.bindKey()) ? field.getName() : pojoListField.bindKey();
                        Object list = field.get(pojo);
                        // Null values, values that are not a List and empty lists add nothing;
                        // continue moves on to the next field.
                        if (list == null || !(list instanceof List) || ((List) list).size() <= 0) {
                            continue;
                        }
                        for (int index = 0; index < ((List) list).size(); index++) {
                            // Each element gets an indexed prefix: element 0 of list "items" under
                            // prefix "shop" has prefix "shop.items.[0]", giving keys like
                            // "$shop.items.[0].name".
                            build(((List) list).get(index), formatPrefix(prefix, pojoName + ".[" + index + "]"), resultMap);
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            Log.e("BaseModelSupport", "Execute onBindLogic failed!", e);
        }
        //解析POJO的方法：标注了@UIField的方法及无参的get方法
        Method[] methods = pojo.getClass().getDeclaredMethods();
        // Each method has its own try, so a failing invoke skips only that method.
        for (Method method : methods) {
            try {
                UIField uiField = method.getAnnotation(UIField.class);
                if (uiField != null) {
                    // UIField methods are invoked with no arguments; without a bindKey the key
                    // comes from getBindKey, which drops the first three characters of the method
                    // name and lowercases the fourth.
                    resultMap.put(formatBindKey(prefix, TextUtils.isEmpty(uiField.bindKey()) ? getBindKey(method.getName()) : uiField.bindKey()), new OBField<>(method.invoke(pojo)));
                } else if (!"get".equals(method.getName())
                        && method.getName().startsWith("get")
                        && method.getGenericParameterTypes().length == 0) {
                    // The bare name "get" was excluded above, so getBindKey has a fourth character
                    // to read; keyBind is unprefixed here, e.g. getTitle gives "title".
                    String keyBind = getBindKey(method.getName());
                    if (!resultMap.containField(keyBind)) {
                        resultMap.put(formatBindKey(prefix, keyBind), new OBField<>(method.invoke(pojo)));
                    }
                }
            } catch (IllegalAccessException e) {
                Log.e(TAG, "", e);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "", e);
            }
        }
    }

    /**
     * Turns a getter name into a key by dropping its first three characters and lowercasing the
     * fourth: "getUserName" gives "userName".
     */
    private static String getBindKey(String methodName) {
        Character firstChar = methodName.charAt(3);
        String lastLetters = methodName.substring(4, methodName.length());
        return Character.toLowerCase(firstChar) + lastLetters;
    }

    /**
     * Every map key starts with "$": prefix "shop" and key "title" give "$shop.title", and a null
     * or empty prefix gives "$title".
     */
    private static String formatBindKey(String prefix, String key) {
        StringBuilder sb = new StringBuilder();
        sb.append("$");
        if (!TextUtils.isEmpty(prefix)) {
            sb.append(prefix);
            sb.append(".");
        }
        sb.append(key);
        return sb.toString();
    }

    /**
     * Same dotted join but without "$"; it builds only the prefixes passed down the recursion, so
     * "$" appears once, at the front of each final key.
     */
    private static String formatPrefix(String prefix, String key) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(prefix)) {
            sb.append(prefix);
            sb.append(".");
        }
        sb.append(key);
        return sb.toString();
    }


    /**
     * Returns an empty ViewModelPOJO created without a source object.
     */
    public static final ViewModelPOJO build() {
        return new ViewModelPOJO();
    }
}
