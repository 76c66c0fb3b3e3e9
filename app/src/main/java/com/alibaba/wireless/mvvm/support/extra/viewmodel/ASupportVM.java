/*
 * Base view model pairing a model with a view and a name-to-field map of observable values. When
 * data changes, updateData and forceSync run the same three steps: the subclass's
 * onBindObservableValues, a rebuild of the map from this object by POJOBuilder, and an
 * ON_DATA_LOADED LifecycleEvent on the event bus. getValue and getObFields then read that map.
 */
package com.alibaba.wireless.mvvm.support.extra.viewmodel;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.event.LifecycleEvent;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.extra.model.ASupportModel;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.HashMap;
import java.util.Map;

public abstract class ASupportVM<Data, Model extends ASupportModel<Data>> extends ViewModel {

    private static transient ISurgeon $surgeonFlag;

    private Model mModel;

    private IView mView;

    /**
     * Starts empty, so getValue returns null for every name until buildObservableFields first
     * runs; each build replaces the whole map rather than adding to it.
     */
    private Map<String, IObserableField> mObFields = new HashMap<String, IObserableField>();

    public Map<String, IObserableField>  buildObservableFields() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Map<String, IObserableField>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        mObFields = POJOBuilder.build(this).getObFields();
        return mObFields;
    }

    public abstract void onBindObservableValues();

    public void updateData(Object data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        try {
            // Change is judged by reference: passing the object already held stores it again but
            // skips rebinding and notification.
            boolean changed = (getModel().getData() != data);
            // A model must be set first; a null model throws here. Like any failure in this block,
            // it is printed and swallowed unless Global.isDebug() is true, in which case it is
            // rethrown.
            getModel().setData((Data) data);
            if(changed) {
                onBindObservableValues();
                buildObservableFields();
                notifySyncManager();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (Global.isDebug()) {
                throw e;
            }
        }
    }


    public void onDestory() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
    }


    public final IObserableField getValue(String fieldName) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (IObserableField) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, fieldName});
        }
        // A null name returns null without consulting the map.
        if (fieldName == null)
            return null;
        return mObFields.get(fieldName);
    }


    public void forceSync() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Same sequence as a changed updateData but unconditional, so it refreshes even when the
        // held data object's identity is unchanged.
        onBindObservableValues();
        buildObservableFields();
        notifySyncManager();
    }


    public final void notifySyncManager() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Uses the event bus inherited from ViewModel; the event carries only the ON_DATA_LOADED
        // action, so listeners must read values back through getValue or getObFields.
        getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
    }

    /**
     * 返回所有绑定字段
     */
    public final Map<String, IObserableField> getObFields() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (Map<String, IObserableField>) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return mObFields;
    }

    public final Model getModel() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Model) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return mModel;
    }

    public final void setModel(Model model) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, model});
            return;
        }
        mModel = model;
    }

    public final IView getView() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (IView) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return mView;
    }

    public final void setView(IView view) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, view});
            return;
        }
        mView = view;
    }


}
