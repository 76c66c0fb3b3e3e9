/*
 * Lets a caller ask whether a named class has already been loaded by some other class loader. The
 * constructor looks up ClassLoader's private classTable field by reflection and makes it
 * accessible. attach copies that field's long value from the given loader into this instance.
 * isClassLoaded then asks findLoadedClass on this instance. attach must return true before
 * isClassLoaded's answers reflect the other loader.
 */
package com.alibaba.wireless.launch.codecoverage;

import android.text.TextUtils;

import com.taobao.tao.log.TLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ClassLoaderWrapped extends ClassLoader{
    //ClassLoader源码中存储类信息的变量，存在于native层
    private  Field mClassTableField;
    private static final String TAG = "ClassTableWrapper";

    public ClassLoaderWrapped(){
        super();
        try {
            // getDeclaredField is itself fetched as a Method and invoked with ClassLoader.class as
            // the receiver, instead of being called directly.
            Method getDeclaredField = Class.class.getDeclaredMethod("getDeclaredField",String.class);
            mClassTableField = (Field) getDeclaredField.invoke(ClassLoader.class,"classTable");
            // If the lookup fails here or throws below, mClassTableField stays null, and every
            // later attach catches the resulting NullPointerException and returns false.
            if(mClassTableField == null){
                TLog.loge(TAG,"ClassLoaderWrapped: mClassTableField is null");
                return;
            }
            mClassTableField.setAccessible(true);
        } catch (Exception e) {
            TLog.loge(TAG,"Obtain classTable field fail", e);
        }
    }

    public boolean isClassLoaded(String className){
        if(TextUtils.isEmpty(className)){
            TLog.logd(TAG,"isClassLoaded className isEmpty ");
            return false;
        }
        try {
            // Any exception is logged and reported as not loaded, as is an empty or null name.
            return findLoadedClass(className) == null ? false : true;
        }catch(Exception e){
            TLog.loge(TAG,"isClassLoaded to find loaded class fail", e);
        }
        return false;
    }

    //获取指定classloader中 native 维护的类信息
    public boolean attach(ClassLoader classLoader){
        try {
            // The table is carried over as a raw long, read from the given loader and written into
            // this instance.
            long classTable = mClassTableField.getLong(classLoader);
            mClassTableField.set(this, classTable);
            return true;
        } catch (Exception e) {
            TLog.loge(TAG,"Attach classloader fail: " + classLoader, e);
            return false;
        }
    }
}
