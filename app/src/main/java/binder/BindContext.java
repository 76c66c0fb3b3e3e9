package binder;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.BindingManager;

/**
 * One bind of a layout to a view model: the view (activity, fragment or component) whose
 * subscriber methods get the view model's events, the Android context, the root the layout is
 * inflated into, and, once bound, the view model and its binding manager. Inside a list the bound
 * data and its key name are set too, for tracking.
 */
public class BindContext {
    /** Activity, fragment or component registered on the view model's bus. */
    public Object view;
    public Context context;
    /** Parent of the inflated layout; null inflates without a root. */
    public ViewGroup root;
    public IViewModel viewModel;
    public BindingManager manager;
    /** Bound row data inside a list; null at page level. */
    public Object data;
    /** Key name of the bound data, used for tracking ("list.item"). */
    public String name;

    public BindContext(Activity activity) {
        this(activity, activity);
    }

    public BindContext(Object view, Context context) {
        this(view, context, null);
    }

    public BindContext(Object view, Context context, ViewGroup root) {
        this.view = view;
        this.context = context;
        this.root = root;
    }
}
