// Stand-in for the IM SDK class SearchAdapter (com.alibaba.mobileim.ui.contact.adapter.SearchAdapter): an IM kit widget over the framework's BaseAdapter; values the app sets are kept (only the members that the app calls).
package com.alibaba.mobileim.ui.contact.adapter;

public class SearchAdapter extends android.widget.BaseAdapter {
    private final java.util.List<com.alibaba.mobileim.gingko.model.contact.ISearchable> items;
    private final android.app.Activity activity;
    private final int mode;
    private final Object userContext;

    /** The list the adapter shows is the app's own list of search results (the search filter fills it). */
    public SearchAdapter(android.app.Activity activity, java.util.List<com.alibaba.mobileim.gingko.model.contact.ISearchable> items,
                         int mode, Object userContext) {
        this.activity = activity;
        this.items = items != null ? items : new java.util.ArrayList<com.alibaba.mobileim.gingko.model.contact.ISearchable>();
        this.mode = mode;
        this.userContext = userContext;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The SDK's item views are not here: the row shows what the caller recycles, or an empty view. */
    @Override
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        return convertView != null ? convertView : new android.view.View(parent.getContext());
    }

    public void notifyDataSetChangedWithAsyncLoad() {
        notifyDataSetChanged();
    }
}
