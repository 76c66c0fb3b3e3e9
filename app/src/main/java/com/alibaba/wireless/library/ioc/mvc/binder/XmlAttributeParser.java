/*
 * Turns a view's inflation attributes into bindings on the ROCViewBinder given at construction.
 * performBinding first calls parse to collect the values declared in the binding namespace, keyed
 * by attribute name. It then handles each entry by its upper-cased key: ANIM goes to the animate
 * binder, and EVENT goes to the event binder together with the shared listener. Any other key must
 * name an ATTRIBUTE constant and goes to the attribute binder with a script or XPath model logic.
 * Every binding is registered against view.getId().
 */
package com.alibaba.wireless.library.ioc.mvc.binder;

import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.library.ioc.ROCBindContext;
import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.model.logic.ROCDefaultModelLogic;
import com.alibaba.wireless.library.ioc.mvc.model.logic.ROCScriptModelLogic;
import com.alibaba.wireless.mvvm.anim.ease.manager.EaseType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Parses the raw XML attributes based on predefined namespace.
 * 
 * 
 */
public class XmlAttributeParser {

    public static final String ROBOBINDING_NAMESPACE = "http://alibaba/wireless/android";

    private ROCViewBinder     binder;

    private IROCListener     listener;

    public XmlAttributeParser(ROCViewBinder binder,IROCListener listener){
        this.binder = binder;
        this.listener = listener;
    }

    /**
     * Binds the animation, event and attribute declarations found on the view's attributes.
     */
    public void performBinding(View view, AttributeSet attrs) {

        // Parse the custom binding attributes.
        final HashMap<String, String> aliBindingAttributeMappings = parse(attrs);

        // Early return if we don't find anything interesting
        if (aliBindingAttributeMappings.isEmpty()) {
            return;
        }

        // Otherwise, iterate through these bindings
        final Iterator<Map.Entry<String, String>> iterator = aliBindingAttributeMappings.entrySet().iterator();
        while (iterator.hasNext()) {

            final Map.Entry<String, String> singleBindingAttributePair = iterator.next();
            // Map keys keep their XML case; upper-casing makes anim, Anim and ANIM equivalent and
            // matches the enum constant names, which valueOf compares exactly.
            String attribute = singleBindingAttributePair.getKey().toUpperCase();

            // animator binding
            if("ANIM".equals(attribute)){
                // The value format is name;duration, e.g. X;300 splits into two parts and gives
                // duration 300, while a value with no ';' keeps the default 100. An unknown ease
                // name or a non-numeric duration throws out of performBinding.
                String[] params = singleBindingAttributePair.getValue().split(";");
                EaseType easeType = EaseType.valueOf(params[0].trim());
                int duration = 100;
                if(params.length >= 2){
                    duration = Integer.parseInt(params[1].trim());
                } 
                binder.getAnimateBinder().bind(view.getId(), easeType,duration);
                continue;
            }

            // Handle event bindings
            if ("EVENT".equals(attribute)) {
                try {
                    String eventTypes = singleBindingAttributePair.getValue();
                    // A comma-separated list, e.g. a,b binds two events. Names are upper-cased but
                    // not trimmed, so a space after a comma makes that lookup fail. One invalid
                    // name ends the loop: names before it stay bound, names after it are skipped,
                    // and a single warning is logged.
                    String[] types = eventTypes.split(",");
                    for (int i = 0; i < types.length; i++) {
                        ROCBindContext.EVENT event = ROCBindContext.EVENT.valueOf(types[i].toUpperCase());
                        binder.getEventBinder().bind(view.getId(), event,listener);
                    }
                } catch (IllegalArgumentException e) {
                    Log.w("MVVM", singleBindingAttributePair.getValue() + " not a valid event");
                }
                continue;
            }

            // check if the attribute is correct
            try {
                // Any key other than ANIM or EVENT must be an ATTRIBUTE constant name; otherwise
                // valueOf throws, and the catch below logs it and moves on to the next entry.
                ROCBindContext.ATTRIBUTE attr = ROCBindContext.ATTRIBUTE.valueOf(attribute);
                String textValuePath = singleBindingAttributePair.getValue();
                AbsROCModelLogic logic;
                if (textValuePath.startsWith("script:")) {
                    // Drops the 7-character script: prefix, e.g. script:abc hands abc to the
                    // script logic; any other value is read as an XPath into the model.
                    logic = new ROCScriptModelLogic(textValuePath.substring(7));
                } else {
                    // create a model logic
                    logic = new ROCDefaultModelLogic(new ROCXPath(textValuePath));
                }
                // create an attribute binding
                binder.getAttributeBinder().bindByLogic(view.getId(), attr, logic);
            } catch (IllegalArgumentException e) {
                Log.w("MVVM", attribute + " not a valid attribute");
            }

        }
    }

    private HashMap<String, String> parse(AttributeSet attributeSet) {

        final HashMap<String, String> bindingAttributes = new HashMap<String, String>();

        // Iterate through all attributes, looking for those that
        // are within our namespace
        for (int i = 0; i < attributeSet.getAttributeCount(); i++) {

            // Determine if attribute is one of our bindings
            String attributeName = attributeSet.getAttributeName(i);
            // Strips a leading bind: (5 characters) so the namespace lookup uses the bare local
            // name, e.g. bind:text becomes text; a later attribute with the same local name
            // overwrites the earlier value in the map.
            if (attributeName.startsWith("bind:"))
                attributeName = attributeName.substring(5);
            String attributeValue = attributeSet.getAttributeValue(ROBOBINDING_NAMESPACE, attributeName);

            // No non-null values
            if (attributeValue != null)

            bindingAttributes.put(attributeName, attributeValue);
        }
        return bindingAttributes;
    }
}
