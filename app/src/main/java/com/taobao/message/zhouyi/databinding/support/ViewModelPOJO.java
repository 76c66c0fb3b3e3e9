/*
 * Wraps a data object together with a map of observable fields keyed by name. addField and
 * containField add a "$" prefix to the name, while put stores keys exactly as given. modify
 * rebuilds fields from the wrapped object and writes the new values into the existing field
 * objects, so anything holding those objects sees the update.
 */
package com.taobao.message.zhouyi.databinding.support;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.IObserableField;
import com.taobao.message.zhouyi.databinding.OBField;
import com.taobao.message.zhouyi.databinding.util.POJOBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 支持ListView的ViewModel，封装的POJO数据对象，并提供多个监听字段操作
 */
public class ViewModelPOJO {

    private Object pojo;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    /**
     * Leaves pojo null, so modify then passes null to POJOBuilder.
     */
    public ViewModelPOJO(){}

    public ViewModelPOJO(Object pojo) {
        this.pojo = pojo;
    }

    private Map<String, IObserableField> obFields = new HashMap<>();

    public void put(String key, IObserableField observableField) {
        obFields.put(key, observableField);
    }

    public Map<String, IObserableField> getObFields() {
        return obFields;
    }

    public boolean containField(String name){
        // For example, containField("title") checks for the key "$title".
        return obFields.containsKey("$"+name);
    }

    public ViewModelPOJO addField(String name,Object o){
        obFields.put("$"+name,new OBField<>(o));
        return this;
    }

    public void modify(){
        ViewModelPOJO builder = POJOBuilder.build(pojo);
        for(Map.Entry<String,IObserableField> entry : builder.getObFields().entrySet()){
            // An existing field keeps its identity and only takes the new value; new keys adopt
            // the builder's field, and keys absent from the builder stay as they were.
            if(obFields.containsKey(entry.getKey())){
                obFields.get(entry.getKey()).set(entry.getValue().get());
            }else{
                obFields.put(entry.getKey(),entry.getValue());
            }
        }
    }

    public Object getPojo() {
        return pojo;
    }
}
