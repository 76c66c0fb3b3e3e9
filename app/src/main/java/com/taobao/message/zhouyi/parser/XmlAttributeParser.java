/*
 * Turns the attributes of one inflated view into data bindings registered with the context's sync
 * manager. parse keeps only attributes that have a value in the binding namespace, with any
 * "bind:" prefix removed. performBinding then sends each one down one of three routes: animation
 * keys become AnimateBinding objects, recognized event types become EventBinding objects, and all
 * other attributes are collected into one AttributesBinding for the view, which is bound last.
 */
package com.taobao.message.zhouyi.parser;

import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.binding.AnimateBinding;
import com.taobao.message.zhouyi.databinding.binding.AttributesBinding;
import com.taobao.message.zhouyi.databinding.binding.EventBinding;
import com.taobao.message.zhouyi.databinding.binding.SyncManager;
import com.taobao.message.zhouyi.databinding.support.BindContext;

import java.util.HashMap;
import java.util.Map;

/**
 *  Parse and bind all attributes of the binding namespace.
 */
public class XmlAttributeParser {

    public static final String ROBOBINDING_NAMESPACE = "http://alibaba/com.alibaba.wireless.wireless/android";
    private BindContext bindContext;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public XmlAttributeParser(BindContext bindContext) {
        this.bindContext = bindContext;
    }

    /**
     * Perform binding for specific view
     *
     * @param view          view instance
     * @param attributeSet  xml attribute Set
     */
    public void performBinding(View view, AttributeSet attributeSet) {
        // Keys keep their original case in this map; only the routing checks below use the
        // lowercased form.
        HashMap<String, String> attributes = parse(attributeSet);
        if (!attributes.isEmpty()) {
            AttributesBinding attributesBinding = new AttributesBinding(view, bindContext);
            for (Map.Entry<String, String> attr : attributes.entrySet()) {
                // Lowercasing makes the "anim" and event-type checks case-insensitive, but
                // addBinding still receives the unchanged key.
                String key = attr.getKey().toLowerCase();
                if (key.startsWith("anim")) {
                    // For example, "fade;300" gives name "fade" and duration 300, while "fade"
                    // alone keeps the default 100; a value of only separators such as ";" splits
                    // to an empty array and is skipped.
                    String[] params = attr.getValue().split(";");
                    if (params.length == 0) {
                        continue;
                    }
                    String name = params[0].trim();
                    int duration = 100;
                    if (params.length >= 2) {
                        // A non-numeric second part makes parseInt throw NumberFormatException,
                        // which is not caught here.
                        duration = Integer.parseInt(params[1].trim());
                    }
                    AnimateBinding animateBinding = new AnimateBinding(key, view, name, duration, bindContext.iViewModel);
                    bindContext.syncManager.bind(animateBinding);
                } else if (SyncManager.REGISTER.containEventType(key)) {
                    try {
                        String name = attr.getValue();
                        EventBinding eventBinding = new EventBinding(view, name, key, bindContext);
                        bindContext.syncManager.bind(eventBinding);
                    } catch (IllegalArgumentException exp) {
                        // An event the EventBinding constructor rejects is logged and skipped, so
                        // the remaining attributes still bind.
                        Log.w("MVVM", attr.getValue() + " not a valid event");
                    }
                } else {
                    try {
                        attributesBinding.addBinding(attr.getKey(), attr.getValue());
                    } catch (IllegalArgumentException exp) {
                        Log.w("MVVM", key + " not a valid attribute");
                    }
                }
            }
            // Bound once after the loop, even when every attribute went to the animation or event
            // routes.
            bindContext.syncManager.bind(attributesBinding);
        }
    }

    private HashMap<String, String> parse(AttributeSet attr) {
        HashMap<String, String> attributes = new HashMap<>();
        for (int i = 0; i < attr.getAttributeCount(); ++i) {
            String key = attr.getAttributeName(i);
            // Strips the prefix so the namespace lookup below uses the bare name.
            if(key.startsWith("bind:")) {
                key = key.substring(5);
            }
            String value = attr.getAttributeValue(ROBOBINDING_NAMESPACE, key);
            // Attributes with no value in the binding namespace are dropped; a repeated name
            // overwrites the earlier entry.
            if (value != null) {
                attributes.put(key, value);
            }
        }
        return attributes;
    }

}
