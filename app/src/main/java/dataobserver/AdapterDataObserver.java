package dataobserver;

/** Told when a choice adapter's data changes: all of it, or the item at one position. */
public interface AdapterDataObserver {
    void onChanged();

    void onItemChanged(int position);
}
