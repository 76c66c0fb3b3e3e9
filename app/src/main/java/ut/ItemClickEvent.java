package ut;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.mvvm.model.IListAdapter;

/**
 * Posted on the EventBus when an item of a bound list is clicked or long-clicked: the binding
 * name of the list (e.g. "$offers", "$tagList"), the item's model (its data and position) and the
 * clicked view.
 *
 * The receivers read the binding name under several names (name, binding name, data key, event
 * key, event name, click id, list tag, key, id, action, event type) and the item under several
 * (item, holder, source, item view, data, wrapper, item wrapper); they are one value each.
 */
public class ItemClickEvent {
    private View view;
    private ViewGroup parent;
    private final String name;
    private final IListAdapter item;
    private final boolean longClick;

    public ItemClickEvent(View view, String name, IListAdapter item, boolean longClick) {
        this.view = view;
        this.name = name;
        this.item = item;
        this.longClick = longClick;
    }

    /**
     * As the list's click listeners post it: the list view, the item's model, the binding name and
     * whether it was a long press; the clicked view is set after.
     */
    public ItemClickEvent(ViewGroup parent, IListAdapter item, String name, boolean longClick) {
        this((View) null, name, item, longClick);
        this.parent = parent;
    }

    public ItemClickEvent(View view, String name, IListAdapter item) {
        this(view, name, item, false);
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /** The list (RecyclerView or pager) the item belongs to; null when the poster gave none. */
    public ViewGroup getParent() {
        return parent;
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

    public String getEventName() {
        return name;
    }

    public String getClickId() {
        return name;
    }

    public String getListTag() {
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

    public IListAdapter getData() {
        return item;
    }

    public IListAdapter getWrapper() {
        return item;
    }

    public IListAdapter getItemWrapper() {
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
