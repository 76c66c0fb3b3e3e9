// Stand-in for the IM SDK class ChattingDetailAdapter (com.alibaba.mobileim.kit.chat.ChattingDetailAdapter): an IM kit widget over the framework's BaseAdapter; values the app sets are kept (only the members that the app calls). It lies in src/main/java because it listens to the tree's Conversation for the message-time visibility.
package com.alibaba.mobileim.kit.chat;

public class ChattingDetailAdapter extends android.widget.BaseAdapter
        implements com.alibaba.mobileim.lib.presenter.conversation.Conversation.MessageTimeVisibilityChangeListener {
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

    /** The views of a text row, left (received) and right (sent), with their translation parts. */
    public static class SimpleViewHolder {
        /** What the row holds, told when a row of this kind reaches a manager of another kind. */
        public String extraInfo;
        public android.view.View leftTranslateTextView;
        public android.view.View leftTranslateGapline;
        public android.widget.TextView leftTranslateText;
        public com.alibaba.mobileim.kit.chat.widget.DotTextProgressView leftTranslateProgress;
        public android.widget.LinearLayout leftTranslateHint;
        public android.widget.ImageView leftTranslateHintIcon;
        public android.widget.TextView leftTranslateHintText;
        public android.widget.TextView leftText;
        public android.view.View leftCustomMessage;
        public android.view.View rightTranslateTextView;
        public android.view.View rightTranslateGapline;
        public android.widget.TextView rightTranslateText;
        public com.alibaba.mobileim.kit.chat.widget.DotTextProgressView rightTranslateProgress;
        public android.widget.LinearLayout rightTranslateHint;
        public android.widget.ImageView rightTranslateHintIcon;
        public android.widget.TextView rightTranslateHintText;
        public android.widget.TextView rightText;
        public android.view.View rightCustomMessage;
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

    /** The rows show or hide their message time: they are drawn again. */
    @Override
    public void onVisibilityChange(boolean visible) {
        notifyDataSetChanged();
    }
}
