/*
 * Keeps two maps from view attribute names to syncers: ISyncToView pushes model values into a
 * view, and ISyncToModel pushes view input back into the model. Subclasses register pairs in
 * buildSyncs, which the constructor calls, so both maps are filled before any lookup. Binding the
 * same name twice replaces the earlier syncer. syncToView walks the event's attributes and runs
 * only the view syncers whose model path crosses the changed path.
 */
package com.alibaba.wireless.mvvm.sync;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.IAttributesSync;
import com.alibaba.wireless.mvvm.binding.ISyncToModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.model.ValueXPath;
import com.alibaba.wireless.mvvm.support.BindContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class AbsAttributesSync implements IAttributesSync {
    private Map<String, ISyncToView> viewSyncMap = new HashMap<String, ISyncToView>();
    private Map<String, ISyncToModel> modelSyncMap = new HashMap<String, ISyncToModel>();

    /**
     * The map fields are assigned before this body runs, so bind calls made inside buildSyncs find
     * them ready.
     */
    public AbsAttributesSync() {
        buildSyncs();
    }

    /**
     * 定义初始化时的数据绑定关系
     */
    protected abstract void buildSyncs();

    /**
     * 绑定视图属性值
     *
     * @param attr    视图属性
     * @param isyncer 同步器
     */
    public IAttributesSync bind(String attr, ISyncToView isyncer) {
        // Returns this so bind calls can be chained; a repeated attribute name overwrites the
        // previous view syncer.
        viewSyncMap.put(attr, isyncer);
        return this;
    }

    /**
     * 绑定视图事件
     *
     * @param attr    视图事件
     * @param isyncer 同步器的实现
     */
    public IAttributesSync bind(String attr, ISyncToModel isyncer) {
        modelSyncMap.put(attr, isyncer);
        return this;
    }

    /**
     * 回调，用于子View不能提前渲染好模板等情况
     */
    public void onCreateView(AttributeEvent attributeEvent, BindContext bindContext) {

    }

    /**
     * 根据属性key获取对应的同步器
     *
     * @param key {@link #bind}
     * @return 同步器的实现
     */
    public ISyncToView getSyncToView(String key) {
        // A null key returns null without consulting the map.
        if (key == null) {
            return null;
        }
        return viewSyncMap.get(key);
    }

    /**
     * 根据属性key获取对应的同步器
     */
    public ISyncToModel getSyncToModel(String key) {
        if (key == null) {
            return null;
        }
        return modelSyncMap.get(key);
    }

    /**
     * 将模型数据的变化同步到视图
     *
     * @param changePath 发生变化的Model数据路径
     */
    public void syncToView(AttributeEvent attributeEvent, IViewModel viewModel, String changePath) {

        // Each attribute carried by the event is looked up by name; an attribute with no bound
        // view syncer is skipped.
        Set<String> attrKeys = attributeEvent.getAttributes().keySet();
        for (String attrKey : attrKeys) {
            ISyncToView vSyncer = viewSyncMap.get(attrKey);
            // The event supplies the model path bound to this attribute; that raw path string is
            // what the syncer receives.
            String model_key = attributeEvent.getValueXPath(attrKey);

            ValueXPath valueXPath = new ValueXPath(model_key);
            // Only attributes whose model path crosses changePath, as ValueXPath.cross decides,
            // are refreshed, and no changed-attribute value is passed along.
            if (vSyncer != null && valueXPath.cross(changePath)) {
                vSyncer.syncToView(attributeEvent.getView(), model_key, viewModel, null);
            }
        }
    }
}
