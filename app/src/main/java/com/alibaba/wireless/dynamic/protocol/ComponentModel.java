package com.alibaba.wireless.dynamic.protocol;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.dynamic.dom.action.DOMActionContextImpl;
import com.alibaba.wireless.dynamic.parser.PropertyObserver;
import com.alibaba.wireless.dynamic.parser.TemplateParser;

import java.util.Map;

/**
 * A dynamic component as its JSON describes it: the template tree, the style classes by name and
 * the data. Parsing adds the ref counter, which node values follow which data keys (the
 * PropertyObserver) and the DOM action context the nodes were made in.
 */
public class ComponentModel {

    public TemplateModel template;

    public Map<String, StyleModel> style;

    public DataModel data;

    @JSONField(serialize = false, deserialize = false)
    public TemplateParser.RefCreate refCreate;

    private final PropertyObserver mPropertyObserver = new PropertyObserver();

    private DOMActionContextImpl mDomActionContext;

    /** Records that the style values of node ref follow the data keys in observer (name to key). */
    public void addStyleObservable(String ref, JSONObject observer) {
        mPropertyObserver.addStyleObservable(ref, observer);
    }

    /** Records that the attributes of node ref follow the data keys in observer (name to key). */
    public void addAttrObservable(String ref, JSONObject observer) {
        mPropertyObserver.addAttrObservable(ref, observer);
    }

    @JSONField(serialize = false)
    public PropertyObserver getPropertyObserver() {
        return mPropertyObserver;
    }

    @JSONField(serialize = false)
    public DOMActionContextImpl getDomActionContext() {
        return mDomActionContext;
    }

    @JSONField(deserialize = false)
    public void setDomActionContext(DOMActionContextImpl domActionContext) {
        mDomActionContext = domActionContext;
    }
}
