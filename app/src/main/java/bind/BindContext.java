package bind;

import android.content.Context;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.BindingManager;

/**
 * What one bind shares with the syncs and event listeners it creates: the owner that handles the
 * events (activity, fragment or component), the Android context, the view model, and inside a
 * list the bound row item and the row's position.
 */
public class BindContext {
    /** Activity, fragment or component that owns the bound views. */
    public Object owner;
    public Context context;
    public IViewModel viewModel;
    /** Extra data handed on to the contexts of header and footer views. */
    public Object extra;
    /** The row item inside a list (an ItemBinder); its bus receives the row's events. */
    public IViewModel bindItem;
    /** The row's position inside a list; null outside a list. */
    public ItemListener itemListener;
    /** Collects the attribute, event and animation bindings of the bound views. */
    public BindingManager bindingManager;
    /** View model the animations of the bound views read their values from. */
    public IViewModel animationSource;

    public BindContext(Object owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    /** Holds the current position of a list row; the adapter updates it on each rebind. */
    public static class ItemListener {
        private int position;

        public ItemListener(int position) {
            this.position = position;
        }

        public void set(int position) {
            this.position = position;
        }

        public int get() {
            return position;
        }
    }
}
