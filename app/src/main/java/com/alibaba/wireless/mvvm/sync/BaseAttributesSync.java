/*
 * Keeps, per attribute name, one sync that updates the view and one that updates the model, both
 * registered by the subclass's buildSyncs during construction. Callers fetch a sync by attribute
 * name, and syncToView passes a changed view-model field to each bound attribute whose value path
 * starts with that field. The two maps are separate, so one attribute can have syncs in both
 * directions.
 */
package com.alibaba.wireless.mvvm.sync;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.IAttributesSync;
import com.alibaba.wireless.mvvm.binding.ISyncToModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;

import text.segment.SegmentedText;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseAttributesSync implements IAttributesSync {
    /**
     * Keyed by attribute name; binding the same name again replaces the earlier sync.
     */
    private Map<String, ISyncToView> viewSyncMap = new HashMap<String, ISyncToView>();

    private Map<String, ISyncToModel> modelSyncMap = new HashMap<String, ISyncToModel>();

    public BaseAttributesSync(){
        // buildSyncs runs inside this constructor, before subclass field initializers, so
        // implementations should not rely on their own instance fields being set.
        this.buildSyncs();
    }

    public abstract void buildSyncs();

    @Override
    public IAttributesSync bind(String field, ISyncToModel sync) {
        this.modelSyncMap.put(field, sync);
        return this;
    }

    @Override
    public IAttributesSync bind(String field, ISyncToView sync) {
        this.viewSyncMap.put(field, sync);
        return this;
    }

    @Override
    public void onCreateView(AttributeEvent viewContext, BindContext bindContext) {

    }

    @Override
    public ISyncToModel getSyncToModel(String attr) {
        if (attr == null) {
            return null;
        }

        return this.modelSyncMap.get(attr);
    }

    @Override
    public ISyncToView getSyncToView(String attr) {
        if (attr == null) {
            return null;
        }

        return this.viewSyncMap.get(attr);

    }

    @Override
    public void syncToView(AttributeEvent viewContext, IViewModel viewModel, String field) {

        // Attributes without a view sync are skipped, and each sync receives the attribute's full
        // value path rather than the changed field, with a null tag.
        for (String key : viewContext.getAttributes().keySet()) {

            ISyncToView syncToView = this.viewSyncMap.get(key);
            String property = viewContext.getValueXPath(key);

            if (syncToView != null && new SegmentedText(property).startsWith(field)) {
                syncToView.syncToView(viewContext.getView(), property, viewModel, null);
            }

        }
    }
}
