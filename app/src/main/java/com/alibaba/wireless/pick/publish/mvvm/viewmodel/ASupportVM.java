/*
 * Base view model that keeps a model, a view and a name-keyed map of observable fields. New data
 * reaches it through updateData, which stores the data in the model and, if the reference changed,
 * runs the subclass binding, rebuilds the field map and posts a data-loaded lifecycle event.
 * forceSync runs the same three steps unconditionally. A model must be set with setModel before
 * updateData, because it is dereferenced without a null check.
 */
package com.alibaba.wireless.pick.publish.mvvm.viewmodel;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.event.LifecycleEvent;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.pick.publish.mvvm.model.ASupportModel;
import com.alibaba.wireless.pick.publish.mvvm.view.IView;

import java.util.HashMap;
import java.util.Map;

public abstract class ASupportVM<Data,Model extends ASupportModel<Data>> extends ViewModel {
    private Map<String, IObserableField> mObFields = new HashMap<String, IObserableField>();
    private Model mModel;
    private IView mView;

    @Override
    public Map<String, IObserableField> buildObservableFields() {
        // Replaces the map reference rather than filling it, so a map obtained earlier from
        // getObFields no longer reflects later rebuilds.
        mObFields = POJOBuilder.build(this).getObFields();
        return mObFields;
    }

    public abstract void onBindObservableValues();

    @Override
    public void updateData(Object data) {
        try {
            // Only reference identity is tested: passing the object already held skips the
            // rebuild, while an equal but distinct object still triggers it.
            boolean empty = getModel().getData() == data;
            getModel().setData((Data)data);
            // Binding runs before the map is rebuilt so the rebuilt fields carry the freshly bound
            // values, and the event is posted last so listeners see them.
            if (!empty){
                onBindObservableValues();
                buildObservableFields();
                notifySyncManager();
            }
        }catch (Throwable e){
            e.printStackTrace();
            // Release builds swallow the failure after printing it; debug builds rethrow so it
            // surfaces.
            if (Global.isDebug()){
                throw e;
            }
        }
    }

    @Override
    public final IObserableField getValue(String key) {
        if(key == null){
            return null;
        }
        return mObFields.get(key);
    }

    @Override
    public void forceSync() {
        onBindObservableValues();
        buildObservableFields();
        notifySyncManager();
    }

    /**
     * 销毁
     */
    public void onDestory(){}

    /**
     * 通知同步管理器进行同步
     */
    @Override
    public final void notifySyncManager(){
        getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
    }

    /**
     * @return the mObFields
     */
    public final Map<String, IObserableField> getObFields() {
        return mObFields;
    }

    /**
     * @return the mModel
     */
    public final Model getModel() {
        return mModel;
    }

    /**
     * @param mModel the mModel to set
     */
    public final void setModel(Model mModel) {
        this.mModel = mModel;
    }

    /**
     * @return the mView
     */
    public final IView getView() {
        return mView;
    }

    /**
     * @param mView the mView to set
     */
    public final void setView(IView mView) {
        this.mView = mView;
    }

}
