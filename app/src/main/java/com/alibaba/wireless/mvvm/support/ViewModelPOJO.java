/*
 * Pairs an object with a map of observable fields keyed by names that start with "$". addField
 * inserts extra values, and modify refreshes the map from the fields POJOBuilder derives from the
 * object.
 */
package com.alibaba.wireless.mvvm.support;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.HashMap;
import java.util.Map;

public class ViewModelPOJO {

    private Object pojo;

    private Map<String, IObserableField> obFields = new HashMap<String, IObserableField>();

    public ViewModelPOJO() {

    }

    public ViewModelPOJO(Object pojo) {
        this.pojo = pojo;
    }

    public void put(String key, IObserableField value) {
        obFields.put(key, value);
    }


    public Map<String, IObserableField> getObFields() {
        return obFields;
    }

    public boolean containField(String stringField) {
        // Pass the bare name: "title" checks the key "$title".
        return obFields.containsKey("$" + stringField);
    }

    public ViewModelPOJO addField(String stringField, Object stringValue) {
        // Replaces any field already under the key with a new OBField, and returns this so calls
        // can be chained.
        obFields.put("$" + stringField, new OBField<Object>(stringValue));
        return this;
    }

    public void modify() {
        for (Map.Entry<String, IObserableField> obFieldEntry : (POJOBuilder
                .build(pojo)).getObFields().entrySet()) {
            // Existing field objects are updated in place, so holders of them see the new value.
            // New keys take the built field itself, and keys only in this map stay as they are.
            if (obFields.containsKey(obFieldEntry.getKey())) {
                obFields.get(obFieldEntry.getKey()).set(obFieldEntry.getValue().get());
            } else {
                obFields.put(obFieldEntry.getKey(), obFieldEntry.getValue());
            }
        }
    }

    public Object getPojo() {
        return pojo;
    }
}
