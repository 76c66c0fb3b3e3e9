/*
 * Holds a data model, a map from expression strings to observable fields derived from it, and an
 * event bus. Replacing the data or calling forceSync rebuilds the map and posts an ON_DATA_LOADED
 * lifecycle event on that bus. getValue looks fields up by expression.
 */
package com.alibaba.wireless.mvvm.support;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.event.LifecycleEvent;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ViewModel implements IViewModel {
    private Object dataModel;

    private Map<String, IObserableField> obFields = new HashMap<String, IObserableField>();

    private EventBus eventBus = new EventBus();

    public void updateData(Object dataModel) {
        // Passing the same instance again (compared by reference) stores it but skips the rebuild
        // and the event; forceSync covers changes made inside the same object.
        boolean oldData = this.dataModel == dataModel;
        this.dataModel = dataModel;
        if (oldData) {
            return;
        }
        obFields = buildObservableFields();


        this.notifySyncManager();
    }

    public Map<String, IObserableField> buildObservableFields() {
        Map<String, IObserableField> obFields = new HashMap<String, IObserableField>();
        // With no data model the map is empty, so every getValue returns null.
        if (dataModel == null) {
            return obFields;
        }
        if (dataModel instanceof ViewModelPOJO) {
            // A ViewModelPOJO's own map is returned directly, so this view model shares it and
            // sees later put or addField calls.
            return ((ViewModelPOJO) dataModel).getObFields();
        }
        return POJOBuilder.build(dataModel).getObFields();
    }


    @Override
    public IObserableField getValue(String lhsExpression) {
        // Unknown expressions also yield null from the map.
        if (lhsExpression == null) {
            return null;
        }
        return obFields.get(lhsExpression);
    }

    @Override
    public EventBus getEventBus() {
        return eventBus;
    }

    public Object getDataModel() {
        return dataModel;
    }

    @Override
    public void notifySyncManager() {
        getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
    }

    public void forceSync() {
        obFields = buildObservableFields();


        this.notifySyncManager();
    }
}
