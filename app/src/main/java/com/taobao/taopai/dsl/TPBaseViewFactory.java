/*
 * Maps DSL type keys to Android view classes and maps each view class to an event handler class
 * and a bind-data class, then builds them by reflection. createView finds the class by key and
 * calls its Context constructor. bindData and bindEvent find helpers by the view's exact runtime
 * class, create one per call and delegate to it. Registration runs from the constructor through
 * registerView, which a subclass can override to add keys.
 */
package com.taobao.taopai.dsl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.dsl.node.ImageViewBindData;
import com.taobao.taopai.dsl.node.ImageViewEventHandler;
import com.taobao.taopai.dsl.node.TextViewBindData;
import com.taobao.taopai.dsl.node.TextViewEventHandler;

import java.util.HashMap;
import java.util.Map;

public class TPBaseViewFactory implements ITPViewFactory {

    private Map<String, Class<? extends View>> viewMaps             = new HashMap<>();
    private Map<Class<? extends View>, Class<? extends ITPEventHandler>> eventHandlerMaps = new HashMap<>();
    private Map<Class<? extends View>, Class<? extends ITPBindData>> bindDataMaps     = new HashMap<>();

    public TPBaseViewFactory() {
        // Runs inside the constructor, so an overriding registerView executes before the
        // subclass's own field initializers.
        registerView();
    }

    protected void registerView() {
        register("text", TextView.class, TextViewEventHandler.class, TextViewBindData.class);
        register("image", ImageView.class, ImageViewEventHandler.class, ImageViewBindData.class);
    }

    public void register(String key, Class<? extends View> clazz,
                         Class<? extends ITPEventHandler> eventHandlerImplClass,
                         Class<? extends ITPBindData> bindDataImplClass) {
        // Registering a key again replaces its entry, and registering a class again overwrites
        // that class's helper classes for every key that points to it.
        viewMaps.put(key, clazz);
        eventHandlerMaps.put(clazz, eventHandlerImplClass);
        bindDataMaps.put(clazz, bindDataImplClass);
    }

    @Override
    public View createView(Context context, String type) {
        Class<? extends View> clazz = viewMaps.get(type);
        if (clazz == null) {
            return null;
        } else {
            try {
                // The view class needs a public constructor taking only a Context; any reflection
                // failure is printed and the method returns null.
                return clazz.getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void bindData(View view, JSONObject style) {
        // Lookup uses the exact runtime class, so a class that was not registered itself finds no
        // entry; the failure is caught and printed, and the view stays unbound.
        Class<? extends ITPBindData> clazz = bindDataMaps.get(view.getClass());
        try {
            // Bind-data classes need a public constructor taking a View; a fresh instance is made
            // for each call.
            clazz.getConstructor(View.class).newInstance(view).bindData(view, style);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void bindEvent(View view, ITPEventCallback callback, JSONObject jsonObject) {

        Class<? extends ITPEventHandler> clazz = eventHandlerMaps.get(view.getClass());
        try {
            // Handlers are built with the view's Context and then attach their listener to the
            // view.
            clazz.getConstructor(Context.class).newInstance(view.getContext()).handleEvent(view, callback, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
