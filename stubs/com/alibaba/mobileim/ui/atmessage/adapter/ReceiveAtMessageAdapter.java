// Stand-in for the IM SDK class ReceiveAtMessageAdapter (com.alibaba.mobileim.ui.atmessage.adapter.ReceiveAtMessageAdapter): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.ui.atmessage.adapter;

public class ReceiveAtMessageAdapter extends android.widget.BaseAdapter {
    private Object updateUICallback;
    private Object onItemClickListener;
    private java.util.List messageList;

    private final java.util.List<Object> items = new java.util.ArrayList<>();
    private androidx.fragment.app.FragmentActivity activity;
    private Object conversation;
    private String title;
    private Object userContext;

    /** The @-messages of a conversation (the kit's YWConversation) as a list; the adapter shows the messages it is given. */
    public ReceiveAtMessageAdapter(androidx.fragment.app.FragmentActivity activity, java.util.List<com.alibaba.mobileim.conversation.YWMessage> messages,
                                   Object conversation, String title, Object userContext) {
        this.activity = activity;
        this.conversation = conversation;
        this.title = title;
        this.userContext = userContext;
        this.messageList = messages;
        if (messages != null) {
            items.addAll(messages);
        }
    }

    /** Shows the given messages instead. */
    public void notifyDataSetChanged(java.util.List<com.alibaba.mobileim.conversation.YWMessage> messages) {
        this.messageList = messages;
        items.clear();
        if (messages != null) {
            items.addAll(messages);
        }
        notifyDataSetChanged();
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

    public interface OnItemClickListener {
        void onItemClick(android.view.View v);
    }

    public interface UpdateUICallback {
        void updateUI();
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
