package binding;

import com.alibaba.wireless.mvvm.model.IListAdapter;

/**
 * Lets the handlers bound in a list row reach the row's list adapter (and through it the row's
 * current item), which exists only after the row's view has been created.
 */
public class ItemListenerHolder {
    private IListAdapter adapter;

    public void set(IListAdapter adapter) {
        this.adapter = adapter;
    }

    public IListAdapter get() {
        return adapter;
    }
}
