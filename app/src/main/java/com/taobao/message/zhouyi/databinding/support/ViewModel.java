/*
 * Holds a data object, the observable fields derived from it keyed by name, an event bus for view
 * actions, and lifecycle models per view id. Replacing the data object rebuilds the field map and
 * posts ON_DATA_LOADED on the bus; forceSync does the same without a new object. Activity
 * lifecycle calls are forwarded to each stored LifecycleModel, and destroy drops them all.
 */
package com.taobao.message.zhouyi.databinding.support;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.kit.eventbus.EventBus;
import com.taobao.message.zhouyi.databinding.ILifecycle;
import com.taobao.message.zhouyi.databinding.IObserableField;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.event.LifecycleEvent;
import com.taobao.message.zhouyi.databinding.util.POJOBuilder;

import java.util.HashMap;
import java.util.Map;

public class ViewModel implements ILifecycle, IViewModel {

    private Object dataModel;
    /**
     * Replaced as a whole, never merged, whenever data changes; getValue reads whichever map is
     * current.
     */
    private Map<String, IObserableField> obFields = new HashMap<>();

    /**
     * 事件总线，用于承接View的动作事件
     */
    private EventBus eventBus = new EventBus();

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    /**
     * 更新ViewModel对象
     * @param object
     */
    public void updateData(Object object) {
        // An identity check: passing the same object again, even after changing its contents, does
        // nothing, which is when forceSync is needed.
        boolean isSame = dataModel == object;
        dataModel = object;
        if (!isSame) {
            obFields = buildObservableFields();
            notifySyncManager();
        }
    }

    /**
     * A null data model gives an empty map; a ViewModelPOJO hands back its own map, not a copy;
     * any other object is converted by POJOBuilder into a new map on each call.
     */
    public Map<String, IObserableField> buildObservableFields() {
        Map<String, IObserableField> fields = new HashMap<>();

        if (dataModel == null) {
            return fields;
        }

        if (dataModel instanceof ViewModelPOJO) {
            ViewModelPOJO viewModelPOJO = (ViewModelPOJO) dataModel;
            return viewModelPOJO.getObFields();
        }

        ViewModelPOJO builder = POJOBuilder.build(dataModel);
        return builder.getObFields();
    }

    @Override
    public IObserableField getValue(String name) {
        // Null names and unknown names both give null.
        if (name == null) {
            return null;
        }
        return obFields.get(name);
    }

    @Override
    public EventBus getEventBus() {
        return eventBus;
    }

    public Object getDataModel() {
        return dataModel;
    }

    @Override
    public void notifySyncManager(){
        // Posts a single event on this model's bus.
        getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
    }

    public void forceSync() {
        obFields = buildObservableFields();
        notifySyncManager();
    }

    /**
     * Keyed by view id; null until the first setLifecycleModel, and a second model for the same id
     * replaces the first.
     */
    public Map<Integer, LifecycleModel> lifecycleModels;

    public LifecycleModel getLifecycleModel(int viewId){
        if(lifecycleModels == null || !lifecycleModels.containsKey(viewId)){
            return null;
        }
        return lifecycleModels.get(viewId);
    }

    public void setLifecycleModel(int viewId,LifecycleModel lifecycleModel){
        if(lifecycleModels == null){
            lifecycleModels = new HashMap<>();
        }
        lifecycleModels.put(viewId,lifecycleModel);
    }

    @Override
    public void onViewCreated() {
        if(lifecycleModels != null && lifecycleModels.size() > 0) {
            for (Map.Entry<Integer, LifecycleModel> entry : lifecycleModels.entrySet()) {
                LifecycleModel lifecycleModel = lifecycleModels.get(entry.getKey());
                // Null models stored for an id are skipped.
                if(lifecycleModel != null) {
                    lifecycleModel.onCreate();
                }
            }
        }
    }

    @Override
    public void onActivityResume() {
        if(lifecycleModels != null && lifecycleModels.size() > 0) {
            for (Map.Entry<Integer, LifecycleModel> entry : lifecycleModels.entrySet()) {
                LifecycleModel lifecycleModel = lifecycleModels.get(entry.getKey());
                if(lifecycleModel != null) {
                    lifecycleModel.onResume();
                }
            }
        }
    }

    @Override
    public void onActivityPause() {
        if(lifecycleModels != null && lifecycleModels.size() > 0){
            for(Map.Entry<Integer,LifecycleModel> entry : lifecycleModels.entrySet()){
                LifecycleModel lifecycleModel = lifecycleModels.get(entry.getKey());
                if(lifecycleModel != null) {
                    lifecycleModel.onPause();
                }
            }
        }
    }

    @Override
    public void onActivityStop() {
        if(lifecycleModels != null && lifecycleModels.size() > 0) {
            for (Map.Entry<Integer, LifecycleModel> entry : lifecycleModels.entrySet()) {
                LifecycleModel lifecycleModel = lifecycleModels.get(entry.getKey());
                if(lifecycleModel != null) {
                    lifecycleModel.onStop();
                }
            }
        }
    }

    @Override
    public void onActivityDestory() {
        if(lifecycleModels != null) {
            if(lifecycleModels.size() > 0) {
                for (Map.Entry<Integer, LifecycleModel> entry : lifecycleModels.entrySet()) {
                    LifecycleModel lifecycleModel = lifecycleModels.get(entry.getKey());
                    if(lifecycleModel != null) {
                        lifecycleModel.onDestroy();
                    }
                }
            }
            // The map is cleared and dropped, so later lifecycle calls do nothing until
            // setLifecycleModel creates a fresh map.
            lifecycleModels.clear();
            lifecycleModels = null;
        }
    }
}
