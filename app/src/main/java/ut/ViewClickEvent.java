package ut;

import android.view.View;

/**
 * Posted on the EventBus when a bound view is clicked: the clicked view, the event name its
 * binding declares (e.g. "$onAccept", "banner_log"), the binding's params and extra, the data of
 * the item the view shows, and that item's position in its list.
 *
 * The receivers read the name under several names (name, event name, key, action, type, id,
 * click id, tag) and the item data as data, item model, item or item view model; they are one
 * value each.
 */
public class ViewClickEvent extends com.alibaba.wireless.mvvm.event.ClickEvent {
    private final View source;
    private final String name;
    private final Object params;
    private final Object extra;
    private final Object itemModel;
    private final int position;

    public ViewClickEvent(View source, String name, Object params, Object extra, Object itemModel) {
        this(source, name, params, extra, itemModel, -1);
    }

    public ViewClickEvent(View source, String name, Object params, Object extra, Object itemModel, int position) {
        super(source, name, null, position, itemModel);
        this.source = source;
        this.name = name;
        this.params = params;
        this.extra = extra;
        this.itemModel = itemModel;
        this.position = position;
    }

    public ViewClickEvent(View source, String name) {
        this(source, name, null, null, null, -1);
    }

    public View getSource() {
        return source;
    }

    public View getView() {
        return source;
    }

    public String getName() {
        return name;
    }

    public String getEventName() {
        return name;
    }

    public String getEventKey() {
        return name;
    }

    public String getKey() {
        return name;
    }

    public String getAction() {
        return name;
    }

    public String getType() {
        return name;
    }

    public String getId() {
        return name;
    }

    public String getClickId() {
        return name;
    }

    public String getTag() {
        return name;
    }

    public Object getParams() {
        return params;
    }

    public Object getExtra() {
        return extra;
    }

    public Object getItemModel() {
        return itemModel;
    }

    public Object getItem() {
        return itemModel;
    }

    public Object getItemViewModel() {
        return itemModel;
    }

    public Object getData() {
        return itemModel;
    }

    public int getPosition() {
        return position;
    }
}
