/*
 * Keeps a process-wide registry of component extension classes. addExtension records each
 * extension's class under its name. For extensions marked default, it also records the class under
 * the name of the component the extension binds to. getExtension and getDefaultExtensions never
 * return the registered objects: they build new instances by reflection from the stored classes,
 * so each extension class needs an accessible no-argument constructor. Nothing is discovered on
 * demand, so extensions must be added before they are looked up.
 */
package com.taobao.message.container.common.component.support;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.container.common.component.IComponentExtension;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Component扩展管理类
 *
 */
public class ComponentExtensionManager {
    private static final String TAG = "ComponentExtensionManager";
    //扩展列表
    private Map<String, Class<? extends IComponentExtension>> mExtensions = new ConcurrentHashMap<>();
    //工程扩展id到应用内扩展id的映射
    private Map<String, String> mIdMapping = new HashMap<>();
    //默认插件映射关系 key:Component Name Value : default extensions
    private Map<String, List<Class<? extends IComponentExtension>>> mDefaultsMapping = new HashMap<>();

    public static class SingletonHolder {
        private static ComponentExtensionManager instance = new ComponentExtensionManager();

        private SingletonHolder() {}
    }

    /**
     * The holder class is initialised on the first call, so the class loader creates the single
     * instance lazily and only once, even when several threads call at the same time.
     */
    public static ComponentExtensionManager instance(){
        return SingletonHolder.instance;
    }

    /**
     * manual register extension
     * @param extension
     */
    public void addExtension(IComponentExtension extension){
        if(extension != null){
            // A later extension with the same name replaces the class stored earlier.
            mExtensions.put(extension.getName(), extension.getClass());
            if(extension.isDefault()){
                try {
                    String componentName;
                    if (extension.getBindingComponentClass() == null){
                        // With no explicit binding class, the component comes from the first type
                        // argument of the extension's generic superclass; a superclass that is not
                        // parameterized fails this cast with ClassCastException, which the catch
                        // below logs, and no default is recorded.
                        ParameterizedType ptype = (ParameterizedType) extension.getClass().getGenericSuperclass();
                        Type[] type = ptype.getActualTypeArguments();
                        // Class.toString puts "class " (six characters) before the qualified name,
                        // so substring(6) strips it: "class a.b.Chat" becomes "a.b.Chat".
                        componentName = type[0].toString().substring(6);
                    }else {
                        componentName = extension.getBindingComponentClass().getName();
                    }
                    if(!TextUtils.isEmpty(componentName)){
                        List<Class<? extends IComponentExtension>> extensions = mDefaultsMapping.get(componentName);
                        if(CollectionUtil.isEmpty(extensions)){
                            extensions = new ArrayList<>();
                            extensions.add(extension.getClass());
                            mDefaultsMapping.put(componentName,extensions);
                        } else {
                            extensions.add(extension.getClass());
                        }
                    }
                } catch (Exception e){
                    MessageLog.e(TAG, e.toString());
                }
            }
        }
    }

    public void removeExtension(IComponentExtension extension){
        if(extension != null){
            // Only the name lookup is removed; a default registration stays in mDefaultsMapping,
            // so getDefaultExtensions still creates that class.
            mExtensions.remove(extension.getName());
        }
    }

    /**
     * get default extensions by component name
     * @param componentName
     * @return
     */
    @NonNull
    public List<IComponentExtension> getDefaultExtensions(String componentName){
        List<IComponentExtension> resultExtensions = new ArrayList<>();
        List<Class<? extends IComponentExtension>> extensions = mDefaultsMapping.get(componentName);
        if(!CollectionUtil.isEmpty(extensions)){
            for(Class<? extends IComponentExtension> clazz : extensions){
                try {
                    // A new instance is built for each stored class on every call. A class that
                    // cannot be instantiated is skipped after its stack trace is printed, so the
                    // list can be shorter than the registrations; an unknown component name gives
                    // an empty list.
                    resultExtensions.add(clazz.newInstance());
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultExtensions;
    }

    /**
     * get extension
     * @param extensionName extension name
     * @return
     */
    @Nullable
    public IComponentExtension getExtension(String extensionName){
        if(!TextUtils.isEmpty(extensionName)){
            Class<? extends IComponentExtension> extensionClass = mExtensions.get(extensionName);
            if(extensionClass != null){
                try {
                    // Each call returns a fresh instance; an empty name, an unregistered name or a
                    // failed instantiation all end in null.
                    return extensionClass.newInstance();
                } catch (InstantiationException e) {
                    MessageLog.e(TAG, e.toString());
                } catch (IllegalAccessException e) {
                    MessageLog.e(TAG, e.toString());
                }
            }
        }
        return null;
    }

}
