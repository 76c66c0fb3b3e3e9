package mvvmevent;

import android.view.View;

/** Posted on the EventBus when a bound view is exposed (shown): the view, its binding's name and the data it shows. */
public class ExposeEvent {
    private final View source;
    private final String name;
    private final Object itemData;

    public ExposeEvent(View source, String name, Object itemData) {
        this.source = source;
        this.name = name;
        this.itemData = itemData;
    }

    public View getSource() {
        return source;
    }

    public String getName() {
        return name;
    }

    public Object getItemData() {
        return itemData;
    }
}
