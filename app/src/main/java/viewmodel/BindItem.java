package viewmodel;

/**
 * A bound view model that can be told to refresh: its observable fields are rebuilt from the data
 * it holds and the views are notified, even when the data object is the same one.
 */
public class BindItem extends binding.BindItem {
    public void refresh() {
        forceSync();
    }
}
