/*
 * Reads the custom-namespace attributes of an inflated view and sorts each one into an animation,
 * event or attribute binding, handing the results to the SyncManager held in the BindContext.
 * parse collects the raw name-value pairs, and performBinding classifies them by lowercased key.
 * Keys starting with "anim" become animations, keys the shared registry knows as events become
 * event bindings, and the rest go into one AttributesBinding per view.
 */
package com.alibaba.wireless.mvvm.binding;

import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.alibaba.wireless.mvvm.support.BindContext;

import java.util.HashMap;
import java.util.Map;

public class XmlAttributeParser {
    /**
     * Namespace in which binding attributes are looked up in the layout XML.
     */
    public static final String ROBOBINDING_NAMESPACE = "http://alibaba/com.alibaba.wireless.wireless/android";

    private BindContext bindContext;

    public XmlAttributeParser(BindContext bindContext) {
        this.bindContext = bindContext;
    }

    public void performBinding(View view, AttributeSet attributeSet) {
        HashMap<String, String> properties = parse(attributeSet);
        // A view with no binding attributes creates nothing.
        if (!properties.isEmpty()) {
            AttributesBinding attributeBinding = new AttributesBinding(view, bindContext);

            for (Map.Entry<String, String> attributeEntry : properties.entrySet()) {
                String attrKey = attributeEntry.getKey().toLowerCase();
                if (attrKey.startsWith("anim")) {
                    String attrValue = attributeEntry.getValue();
                    String[] detectors = attrValue.split(";");
                    // A value made only of separators, such as ";", splits to an empty array and
                    // is skipped.
                    if (detectors.length == 0) {
                        continue;
                    }
                    String type = detectors[0].trim();
                    int duration = 100;
                    // The optional second part is the duration: "fade;300" gives type "fade" and
                    // 300, while "fade" alone keeps the default of 100.
                    if (detectors.length >= 2) {
                        duration = Integer.parseInt(detectors[1].trim());
                    }
                    AnimateBinding animateBinding = new AnimateBinding(attrKey, view, type, duration, bindContext.iViewModel);
                    bindContext.syncManager.bind(animateBinding);
                } else if (SyncManager.REGISTER.hasEventSync(attrKey)) {
                    // 绑定事件
                    try {
                        String commandKey = attributeEntry.getValue();
                        EventBinding eventBinding = new EventBinding(view, commandKey, attrKey, bindContext);
                        bindContext.syncManager.bind(eventBinding);
                    } catch (IllegalArgumentException e) {
                        Log.w("MVVM", attributeEntry.getValue() + " not a valid event");
                    }
                } else {
                    try {
                        // The original key is stored here, not the lowercased one, so later
                        // lookups see the name as it was written in the XML.
                        attributeBinding.addBinding(attributeEntry.getKey(), attributeEntry.getValue());
                    } catch (IllegalArgumentException e) {
                        Log.w("MVVM", attrKey + " not a valid attribute");
                    }
                }
            }
            // Handed over even when every entry was an animation or an event; SyncManager discards
            // it if it holds no attributes.
            bindContext.syncManager.bind(attributeBinding);
        }
    }

    private HashMap<String, String> parse(AttributeSet attributeSet) {
        HashMap<String, String> properties = new HashMap<String, String>();
        for (int attributeIndex = 0; attributeIndex < attributeSet.getAttributeCount(); attributeIndex++) {
            String attributeName = attributeSet.getAttributeName(attributeIndex);
            // A "bind:" prefix is stripped, so "bind:text" is looked up and stored as "text".
            if (attributeName.startsWith("bind:")) {
                attributeName = attributeName.substring(5);
            }
            String property = attributeSet.getAttributeValue(ROBOBINDING_NAMESPACE, attributeName);

            // Names with no value in the binding namespace are left out.
            if (property != null) {
                properties.put(attributeName, property);
            }
        }
        return properties;
    }
}
