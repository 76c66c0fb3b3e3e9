/*
 * Turns a view's layout attributes in the app's binding namespace into bindings registered with
 * the context's BindingManager. bindAttributes collects them through getBindAttributes and then
 * sorts each one by name. Names starting with "anim" become animation bindings, and names the
 * shared sync register knows as events are bound as events at once. All remaining attributes are
 * gathered into one AttributeBinding per view, which is handed to the manager after the loop.
 */
package com.alibaba.wireless.mvvm.binding;

import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.alibaba.wireless.mvvm.support.BindContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final public class AttributeBinder {
    public final BindContext context;

    public AttributeBinder(BindContext context) {
        this.context = context;
    }

    public final void bindAttributes(View view, AttributeSet attrs) {
        Map statement = getBindAttributes(attrs);
        // When the view has no namespaced attributes, the map is empty, so nothing is created or
        // registered.
        if (!statement.isEmpty()) {
            BindContext activeContext = this.context;
            AttributeBinding atBinding = new AttributeBinding(activeContext, view);
            Iterator atIt = statement.entrySet().iterator();
            while (atIt.hasNext()) {
                Map.Entry atEntry = (Map.Entry) atIt.next();
                // The key is lowercased only for the anim and event checks; the plain attribute
                // branch passes the key in its original case.
                String key = ((String) atEntry.getKey()).toLowerCase();
                if (key.startsWith("anim")) {
                    // The value has the form "ref;type": "fadeIn; 200" gives ref "fadeIn" and type
                    // 200, and with no second part the type stays 100. A value made only of
                    // semicolons splits to nothing and is skipped.
                    String[] scopes = ((String) atEntry.getValue()).split(";");
                    if (scopes.length == 0) continue;
                    String ref = scopes[0].trim();
                    int type = 100;
                    if (scopes.length >= 2) {
                        type = Integer.parseInt(scopes[1].trim());
                    }
                    AnimationBinding animBinding = new AnimationBinding(key, view, ref, type, activeContext.iViewModel);
                    activeContext.bindingManager.addAnimation(animBinding);
                } else if (BindingManager.syncRegister.hasEventSync(key)) {
                    try {
                        EventBinding evb = new EventBinding(view, (String) atEntry.getValue(), key, activeContext);
                        activeContext.bindingManager.addEvent(evb);
                    } catch (IllegalArgumentException e) {
                        Log.w("MVVM", (String) atEntry.getValue() + " not a valid event");
                    }
                } else {
                    try {
                        atBinding.addBinding((String) atEntry.getKey(), (String) atEntry.getValue());
                    } catch (IllegalArgumentException e) {
                        Log.w("MVVM", key + " not a valid attribute");
                    }
                }
            }
            // Handed over once, after the loop; the manager drops it when no plain attribute was
            // accepted.
            activeContext.bindingManager.addAttributes(atBinding);
        }
    }

    private Map<String, String> getBindAttributes(AttributeSet attrs) {
        Map<String, String> statement = new HashMap<>();
        for (int index = 0; index < attrs.getAttributeCount(); index++) {
            String name = attrs.getAttributeName(index);
            if (name.startsWith("bind:")) {
                name = name.substring(5);//截去bind:前缀
            }
            // Values are read from the fixed app namespace, so an attribute with no value there
            // yields null and is not kept. If two names match after stripping, the later one
            // overwrites the earlier.
            String value = attrs.getAttributeValue("http://alibaba/com.alibaba.wireless.wireless/android", name);
            if (value != null) {
                statement.put(name, value);
            }
        }
        return statement;
    }
}
