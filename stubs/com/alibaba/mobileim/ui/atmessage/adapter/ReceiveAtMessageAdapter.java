// Stand-in for the IM SDK class ReceiveAtMessageAdapter (com.alibaba.mobileim.ui.atmessage.adapter.ReceiveAtMessageAdapter): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.ui.atmessage.adapter;

public class ReceiveAtMessageAdapter extends android.widget.BaseAdapter {
    private Object updateUICallback;
    private Object onItemClickListener;
    private java.util.List messageList;

    private final java.util.List<Object> items = new java.util.ArrayList<>();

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

    public interface OnItemClickListener {
    }

    public interface UpdateUICallback {
    }

    public void setUpdateUICallback(Object p0) {
        this.updateUICallback = p0;
    }

    public void setOnItemClickListener(Object p0) {
        this.onItemClickListener = p0;
    }

    public void markAllRead() {
    }

    public void notifyDataSetChangedWithAsyncLoad() {
    }

    public java.util.List getMessageList() {
        return messageList;
    }
}
