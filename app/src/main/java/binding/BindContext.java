package binding;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.wireless.mvvm.IViewModel;

/**
 * What one bind shares with the syncs and listeners it creates: the host that handles the events
 * (activity, fragment, view stub or component), the Android context, the view model, and for list
 * rows the row's key, its listener holder, its parent view and the bound row data.
 */
public class BindContext {
    /** Activity, fragment or component that the events of the bound views go to. */
    public Object host;
    public Context context;
    public IViewModel viewModel;
    /** Dotted key of a list row ("list.item"); null at the top level. */
    public String key;
    /** Holder of the row's list adapter, set once the row's view exists. */
    public ItemListenerHolder listeners;
    /** View group that a row is inflated into. */
    public ViewGroup parent;
    /** View model that item attributes ("itemData", "spanCount") are read from. */
    public IViewModel model;
    /** The row data (a BindItem) that click handlers resolve "$" expressions against. */
    public Object data;

    public BindContext(Object host, Context context) {
        this.host = host;
        this.context = context;
        if (host instanceof IViewModel) {
            this.viewModel = (IViewModel) host;
            this.model = (IViewModel) host;
        }
    }
}
