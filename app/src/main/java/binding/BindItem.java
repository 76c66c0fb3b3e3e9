package binding;

import com.alibaba.wireless.mvvm.support.ViewModel;

/**
 * The view model a bound view or list row reads from: the mvvm ViewModel (observable fields by
 * path, its own event bus) over the data it is given. A list row is given its item with setItem
 * and hands it back with getItem; a page's model is given its data with setData.
 */
public class BindItem extends ViewModel implements bind.ItemBinder {
    private Object item;

    public void setItem(Object item) {
        this.item = item;
        updateData(item);
    }

    public Object getItem() {
        return item;
    }

    public void setData(Object data) {
        updateData(data);
    }

    /** The data the model was last given (a row's item or a page's data). */
    public Object getData() {
        return getDataModel();
    }
}
