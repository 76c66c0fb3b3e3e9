package app.favorite.model;

import viewmodel.ItemViewModel;

/**
 * Base of the favorite list rows: wraps the row's item. Subclasses narrow getItem() to their item
 * type and fill their observable fields in refresh() or refreshDisplay().
 */
public abstract class BaseItemViewModel extends ItemViewModel<Object> {

    public BaseItemViewModel(Object item) {
        super(item);
    }

    /** Fills the observable fields from the item. Does nothing here. */
    public void refresh() {
    }

    /** Updates what the row shows from the item. Does nothing here. */
    public void refreshDisplay() {
    }
}
