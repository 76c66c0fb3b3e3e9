/*
 * Per-attribute registry of sync strategies between a View and a ViewModel. One map holds
 * view-direction strategies and the other holds model-direction ones, both keyed by attribute
 * name. The constructor calls buildSyncs, where a subclass registers strategies through the
 * chained bind overloads. syncToView later walks an event's attributes and applies those whose
 * view strategy exists and whose xpath crosses the given item path.
 */
package com.taobao.message.zhouyi.databinding.sync;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.binding.IAttributesSync;
import com.taobao.message.zhouyi.databinding.binding.ISyncToModel;
import com.taobao.message.zhouyi.databinding.binding.ISyncToView;
import com.taobao.message.zhouyi.databinding.event.AttributeEvent;
import com.taobao.message.zhouyi.databinding.model.ValueXPath;
import com.taobao.message.zhouyi.databinding.support.BindContext;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Package：com.taobao.message.zhouyi.databinding.sync
 * <p>
 * Description 定义View 和ViewModel之间属性的双向同步动作
 * <p>
 */
public abstract class AbsAttributesSync implements IAttributesSync {

    /**
     * 单向同步view的策略
     */
    private Map<String, ISyncToView> viewSyncMap = new HashMap<String, ISyncToView>();
    /**
     * 单向同步Model的策略
     */
    private Map<String, ISyncToModel> modelSyncMap = new HashMap<String, ISyncToModel>();

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    protected abstract void buildSyncs();

    /**
     * buildSyncs runs inside this constructor, before any subclass field initializers, so an
     * override must not rely on subclass instance fields.
     */
    public AbsAttributesSync() {
        this.buildSyncs();
    }

    /**
     * Binding a name again replaces its earlier strategy. The two directions are stored
     * separately, so one name can have both.
     */
    @Override
    public IAttributesSync bind(String attrName, ISyncToView viewSync) {
        this.viewSyncMap.put(attrName, viewSync);
        return this;
    }

    @Override
    public IAttributesSync bind(String attrName, ISyncToModel modelSync) {
        this.modelSyncMap.put(attrName, modelSync);
        return this;
    }

    /**
     * A null key returns null before the map is consulted.
     */
    @Override
    public ISyncToView getSyncToView(String key) {
        if (key == null) {
            return null;
        }
        return this.viewSyncMap.get(key);
    }

    @Override
    public ISyncToModel getSyncToModel(String attrName) {
        if (attrName == null) {
            return null;
        }
        return this.modelSyncMap.get(attrName);
    }

    /**
     * Empty by default; subclasses override it to set up per-view state when a view is created.
     */
    @Override
    public void onCreateView(AttributeEvent event, BindContext context) {

    }

    @Override
    public void syncToView(AttributeEvent attributeEvent, IViewModel viewModel, String itemPath) {
        for (String attrName : attributeEvent.getAttributes().keySet()) {
            // An attribute with no registered view strategy is skipped. A matching strategy
            // receives the attribute's xpath as its key and null params.
            ISyncToView syncToView = this.viewSyncMap.get(attrName);
            String xPathValue = attributeEvent.getValueXPath(attrName);
            // 同步动作不为空  && xpath指向同一个集合
            if (syncToView != null && new ValueXPath(xPathValue).cross(itemPath)) {
                syncToView.syncToView(attributeEvent.getView(), xPathValue, viewModel, null);
            }
        }
    }
}
