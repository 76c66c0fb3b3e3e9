package ut;

import android.view.View;

import com.alibaba.wireless.mvvm.model.IListAdapter;

/**
 * Posted on the EventBus when an item of a bound list is clicked or long-clicked: the binding
 * name of the list (e.g. "$offers", "$tagList"), the item's model (its data and position) and the
 * clicked view.
 *
 * The receivers read the binding name under several names (name, binding name, data key, event
 * key, key, id, action, event type) and the item under several (item, holder, source, item
 * view); they are one value each.
 */
public class ItemClickEvent {
    private final View view;
    private final String name;
    private final IListAdapter item;
    private final boolean longClick;

    public ItemClickEvent(View view, String name, IListAdapter item, boolean longClick) {
        this.view = view;
        this.name = name;
        this.item = item;
        this.longClick = longClick;
    }

    public ItemClickEvent(View view, String name, IListAdapter item) {
        this(view, name, item, false);
    }

    public View getView() {
        return view;
    }

    public boolean isLongClick() {
        return longClick;
    }

    public String getName() {
        return name;
    }

    public String getBindingName() {
        return name;
    }

    public String getDataKey() {
        return name;
    }

    public String getEventKey() {
        return name;
    }

    public String getKey() {
        return name;
    }

    public String getId() {
        return name;
    }

    public String getAction() {
        return name;
    }

    public String getEventType() {
        return name;
    }

    public IListAdapter getItem() {
        return item;
    }

    public IListAdapter getHolder() {
        return item;
    }

    public IListAdapter getSource() {
        return item;
    }

    public IListAdapter getItemView() {
        return item;
    }
}
