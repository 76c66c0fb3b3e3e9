/*
 * Reflection helpers. One group finds a field anywhere up the class hierarchy and writes it,
 * either alone or for each entry of a JSONObject. Another lists class names in the app's code file
 * by package prefix. A third reads the first generic type argument of an object's superclass,
 * either to return that class or to build an instance of it from JSON text.
 */
package com.taobao.message.container.common.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import dalvik.system.DexFile;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Map;

public class ReflectUtil {
  /**
   * getDeclaredField sees private fields but only of a single class, so the loop climbs
   * superclasses. The most derived match wins, and null is returned once the chain passes Object.
   */
  public static Field findUnderlying(Class<?> clazz, String name) {
    while (true) {
      try {
        return clazz.getDeclaredField(name);
      } catch (Exception e) {
        clazz = clazz.getSuperclass();
        if (clazz == null) return null;
      }
    }
  }

  /**
   * The prefix test is plain startsWith, so "com.a" also matches "com.ab.X". On IOException the
   * names collected so far are returned, possibly none.
   */
  public static String[] getClassesOfPackage(Context context, String packageName) {
    ArrayList<String> classNameList = new ArrayList<String>();
    DexFile df = null;
    try {
      String packageCodePath = context.getPackageCodePath();
      df = new DexFile(packageCodePath);
      for (Enumeration<String> iter = df.entries(); iter.hasMoreElements(); ) {
        String className = iter.nextElement();
        if (className.startsWith(packageName)) {
          classNameList.add(className);
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (df != null) {
        try {
          df.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return classNameList.toArray(new String[classNameList.size()]);
  }

  @Nullable
  public static Class<?> getGenericClass(Object obj) {
    if (obj == null) {
      return null;
    }
    Type type = obj.getClass().getGenericSuperclass();
    if (type instanceof ParameterizedType) {
      ParameterizedType genericSuperClass = (ParameterizedType)type;
      Type[] types = genericSuperClass.getActualTypeArguments();
      if (types != null && types.length > 0 && types[0] instanceof Class<?>) {
        return  (Class<?>)types[0];
      }
    }
    return null;
  }

  @Nullable
  public static Object getPropsByGeneric(String data, Object obj) {
    if (obj == null) {
      return null;
    }
    Type type = obj.getClass().getGenericSuperclass();
    if (type instanceof ParameterizedType) {
      ParameterizedType genericSuperClass = (ParameterizedType)type;
      return getPropsByGenericByType(data, genericSuperClass);
    } else {
      type = obj.getClass().getSuperclass().getGenericSuperclass();
      if (type instanceof ParameterizedType) {
        ParameterizedType genericSuperClass = (ParameterizedType)type;
        return getPropsByGenericByType(data, genericSuperClass);
      }
    }
    return null;
  }

  @Nullable
  private static Object getPropsByGenericByType(String data, ParameterizedType genericSuperClass) {
    Type[] types = genericSuperClass.getActualTypeArguments();
    if (types != null && types.length > 0 && types[0] instanceof Class<?>) {
      if (TextUtils.isEmpty(data)) {
        try {
          return ((Class<?>)types[0]).newInstance();
        } catch (InstantiationException e) {
          e.printStackTrace();
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
      } else {
        return JSON.parseObject(data, types[0]);
      }
    }
    return null;
  }

  /**
   * Missing fields are skipped. Without forceAccess a private field raises IllegalAccessException,
   * which is only printed. A value of the wrong type raises IllegalArgumentException, which is not
   * caught here.
   */
  public static void writeField(Object obj, String name, Object value, boolean forceAccess) {
    Field field = findUnderlying(obj.getClass(), name);
    if (field != null) {
      if (forceAccess) field.setAccessible(true);
      try {
        field.set(obj, value);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Every key is written with forced access, in the JSONObject's iteration order; keys without a
   * matching field are ignored.
   */
  public static void writeFields(Object obj, JSONObject args) {
    if (args == null || obj == null) return;
    for (Map.Entry<String, Object> entry : args.entrySet()) {
      writeField(obj, entry.getKey(), entry.getValue(), true);
    }
  }
}
