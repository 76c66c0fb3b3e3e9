// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.tailor.SortVideoAdapter: written from the app's call sites; a device/engine part answers "absent".
package com.duanqu.qupai.tailor;

public class SortVideoAdapter extends android.widget.BaseAdapter {
    public SortVideoAdapter() { }
    public SortVideoAdapter(java.lang.Object p0, android.content.Context p1, java.lang.Object p2, java.lang.Object p3, java.lang.Object p4) { }
    public boolean areAllItemsEnabled() { return false; }
    public int getCount() { return 0; }
    public java.lang.Object getItem(int p0) { return null; }
    public long getItemId(int p0) { return 0L; }
    public int getItemViewType(int p0) { return 0; }
    public android.view.View getView(int p0, android.view.View p1, android.view.ViewGroup p2) { return null; }
    public int getViewTypeCount() { return 0; }
    public boolean hasStableIds() { return false; }
    public boolean isEmpty() { return false; }
    public boolean isEnabled(int p0) { return false; }
    public void unregisterDataSetObserver(android.database.DataSetObserver p0) {  }
}
