package com.alibaba.wireless.dynamic.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.dynamic.NDRenderManager;
import com.alibaba.wireless.dynamic.NDSDKInstance;
import com.alibaba.wireless.dynamic.NDSDKManager;
import com.alibaba.wireless.dynamic.dom.action.DOMActionContextImpl;
import com.alibaba.wireless.dynamic.parser.PropertyObserver;
import com.alibaba.wireless.dynamic.ui.component.WXComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The data pool of one instance. Data put in (a JSON object) is merged into the pool; then every
 * style and attribute value that follows a data key (as the property observers record them, per
 * node ref) is read again from the pool, the DOM takes the new values and is laid out again, and
 * the components of the changed nodes show them.
 */
public class NDDataManager {

    private final NDSDKInstance mInstance;
    private final JSONObject mDataPool = new JSONObject();
    private final List<PropertyObserver> mObservers = new ArrayList<>();
    private DOMActionContextImpl mDomActionContext;

    public NDDataManager(NDSDKInstance instance) {
        mInstance = instance;
    }

    public void addPropertyObserver(PropertyObserver observer) {
        if (observer != null) {
            mObservers.add(observer);
        }
    }

    public void setDOMActionContext(DOMActionContextImpl context) {
        mDomActionContext = context;
    }

    public JSONObject getDataPool() {
        return mDataPool;
    }

    /** Merges the JSON object dataStr into the pool and refreshes what follows it. */
    public void putToDataPool(String dataStr) {
        JSONObject data = JSON.parseObject(dataStr);
        if (data == null) {
            return;
        }
        mDataPool.putAll(data);
        refresh();
    }

    private void refresh() {
        if (mDomActionContext == null) {
            return;
        }
        List<String> changed = new ArrayList<>();
        for (PropertyObserver observer : mObservers) {
            for (Map.Entry<String, JSONObject> entry : observer.getStyleObservable().entrySet()) {
                mDomActionContext.updateStyle(entry.getKey(), resolve(entry.getValue()));
                changed.add(entry.getKey());
            }
            for (Map.Entry<String, JSONObject> entry : observer.getAttrObservable().entrySet()) {
                mDomActionContext.updateAttrs(entry.getKey(), resolve(entry.getValue()));
                changed.add(entry.getKey());
            }
        }
        mDomActionContext.batch();
        NDRenderManager renderManager = NDSDKManager.getInstance().getRenderManager();
        for (String ref : changed) {
            WXComponent component = renderManager.getWXComponent(mInstance.getInstanceId(), ref);
            if (component != null) {
                component.bindData(null);
            }
        }
    }

    /** The pool's value for each name's data key (name to value). */
    private Map<String, Object> resolve(JSONObject bindings) {
        Map<String, Object> values = new HashMap<>();
        for (Map.Entry<String, Object> binding : bindings.entrySet()) {
            Object key = binding.getValue();
            if (key != null) {
                values.put(binding.getKey(), NDDataParser.getData(mDataPool, key.toString()));
            }
        }
        return values;
    }
}
