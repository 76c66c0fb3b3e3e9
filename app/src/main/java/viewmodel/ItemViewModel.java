package viewmodel;

import androidx.fragment.app.FragmentActivity;

/**
 * The view model of one list item: it wraps the item's data. Subclasses fill their observable
 * fields from the data in one of the hooks (initTag, bind or bindData), which their list model
 * calls after building them, and may answer clicks on the item or on one of its views.
 */
public abstract class ItemViewModel<T> {
    private final T data;

    public ItemViewModel(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    /** The wrapped item; the same object as getData(). */
    public T getItem() {
        return data;
    }

    /** Hook: sets the item's tag state from its data. Does nothing here. */
    public void initTag() {
    }

    /** Hook: fills the observable fields from the data. Does nothing here. */
    public void bind() {
    }

    /** Hook: fills the observable fields from the data. Does nothing here. */
    public void bindData() {
    }

    /**
     * Called by the paged list once it has built this item, before the item is shown: fills the
     * observable fields through the hooks bind and bindData.
     */
    public void init() {
        bind();
        bindData();
    }

    /** Called by the paged list when it drops this item. Nothing to free here. */
    public void release() {
    }

    /** A click on the view viewId inside the item. Ignored here. */
    public void onClick(FragmentActivity activity, int viewId) {
    }

    /** A click on the item, reported with the clicked view's id. Ignored here. */
    public void onItemClick(FragmentActivity activity, int clickId) {
    }
}
