// Stand-in for the IM SDK class ContactsAdapter (com.alibaba.mobileim.ui.contact.adapter.ContactsAdapter): an IM kit widget over the framework's BaseAdapter; values the app sets are kept (only the members that the app calls). It names the kit's ComparableContact, which stays in src/main/java, so it does too.
package com.alibaba.mobileim.ui.contact.adapter;

@SuppressWarnings("unchecked")
public class ContactsAdapter extends android.widget.BaseAdapter {
    private boolean showCheckBox;
    private int maxVisibleCount;
    private Object selectedList;

    private final java.util.List<com.alibaba.mobileim.ui.contact.component.ComparableContact> items;
    private final Object userContext;
    private final android.app.Activity activity;
    private final int mode;

    /** The list the adapter shows is the app's own list (it changes with it). */
    public ContactsAdapter(Object userContext, android.app.Activity activity,
                           java.util.List<com.alibaba.mobileim.ui.contact.component.ComparableContact> items, int mode) {
        this.userContext = userContext;
        this.activity = activity;
        this.items = items != null ? items : new java.util.ArrayList<com.alibaba.mobileim.ui.contact.component.ComparableContact>();
        this.mode = mode;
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

    public int getSectionForAlpha(String p0) {
        return 0;
    }

    public <T> T getPositionForSection(int p0) {
        return null;
    }

    public void onItemClick(android.view.View p0, com.alibaba.mobileim.ui.contact.component.ComparableContact p1) {
    }

    public void setShowCheckBox(boolean p0) {
        this.showCheckBox = p0;
    }

    public void updateIndexer() {
    }

    public boolean getShowCheckBox() {
        return showCheckBox;
    }

    public void loadAsyncTask() {
    }

    public void setMaxVisibleCount(int p0) {
        this.maxVisibleCount = p0;
    }

    public void notifyDataSetChangedWithAsyncLoad() {
        notifyDataSetChanged();
    }

    public <T> T getSelectedList() {
        return (T) selectedList;
    }
}
