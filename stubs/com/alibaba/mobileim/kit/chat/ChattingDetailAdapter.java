// Stand-in for the IM SDK class ChattingDetailAdapter (com.alibaba.mobileim.kit.chat.ChattingDetailAdapter): an IM kit widget over the framework's BaseAdapter; values the app sets are kept (only the members that the app calls).
package com.alibaba.mobileim.kit.chat;

public class ChattingDetailAdapter extends android.widget.BaseAdapter {
    private com.alibaba.mobileim.conversation.YWMessage readllyReaded;
    private boolean selectMode;
    private java.util.List selectedList;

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

    public static class SimpleViewHolder {
    }

    public void setReadllyReaded(com.alibaba.mobileim.conversation.YWMessage p0) {
        this.readllyReaded = p0;
    }

    public void setSelectMode(boolean p0) {
        this.selectMode = p0;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public java.util.List getSelectedList() {
        return selectedList;
    }

    public void notifyDataSetChangedWithAsyncLoad() {
    }
}
