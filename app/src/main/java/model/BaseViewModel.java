package model;

import android.content.Context;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.extra.model.AModel;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.util.NetWorkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the loading view models: holds the model, the attached view and the bound fields.
 * Loads run under {@link #lock}; subclasses say how a refresh loads.
 */
public abstract class BaseViewModel<Data, Model extends AModel<Data>> extends ViewModel {
    protected final Object lock = new Object();

    private Model model;

    private IView view;

    private Map<String, IObserableField> obFields = new HashMap<String, IObserableField>();

    public static boolean isNetworkAvailable(Context context) {
        return NetWorkUtils.isNetworkAvailable(context);
    }

    public final Model getModel() {
        return model;
    }

    public final void setModel(Model model) {
        this.model = model;
    }

    public final IView getView() {
        return view;
    }

    public void attach(IView view) {
        this.view = view;
    }

    /** The same as {@link #attach(IView)}. */
    public void attachView(IView view) {
        attach(view);
    }

    /**
     * True while there is nothing to show: no model, or a model without data.
     */
    public boolean needsLoad() {
        return model == null || model.getData() == null;
    }

    /** The same as {@link #needsLoad()}: nothing to show yet. */
    public boolean isEmpty() {
        return needsLoad();
    }

    public abstract void refresh();

    public void reload() {
        refresh();
    }

    /** The first load of a screen; the same as {@link #refresh()}. */
    public void loadData() {
        refresh();
    }

    /** Loads again after a failed load; the same as {@link #reload()}. */
    public void retry() {
        reload();
    }

    public void onRelease() {
    }

    /** The screen is gone; the same as {@link #onRelease()}. */
    public void destroy() {
        onRelease();
    }

    /**
     * The fields bound to views, built from this view model's own fields.
     */
    public Map<String, IObserableField> getObservableFields() {
        return POJOBuilder.build(this).getObFields();
    }

    /**
     * Rebuilds the bound fields after the data changed; getValue reads the rebuilt ones.
     */
    public void notifyDataChanged() {
        obFields = getObservableFields();
    }

    /**
     * Called after a reset load has been applied, before the sync manager is told.
     */
    public void onDataLoaded() {
    }

    @Override
    public IObserableField getValue(String fieldName) {
        if (fieldName == null) {
            return null;
        }
        return obFields.get(fieldName);
    }
}
