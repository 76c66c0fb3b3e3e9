package viewmodel;

/**
 * One entry of a bound list: the item's data and the view model built for it (null when the item
 * is shown straight from its data).
 */
public class ItemWrapper {
    private final Object data;
    private final Object viewModel;

    public ItemWrapper(Object data, Object viewModel) {
        this.data = data;
        this.viewModel = viewModel;
    }

    public ItemWrapper(Object data) {
        this(data, null);
    }

    public Object getData() {
        return data;
    }

    /** The same as getData(). */
    public Object getItem() {
        return data;
    }

    /** The same as getData(). */
    public Object getItemData() {
        return data;
    }

    public Object getViewModel() {
        return viewModel;
    }

    /** The same as getViewModel(). */
    public Object getItemViewModel() {
        return viewModel;
    }

    /** The same as getViewModel(). */
    public Object getContent() {
        return viewModel;
    }
}
