/*
 * Backs a RecyclerView of conversation search results. The adapter holds a list handed in by
 * setList, inflates one row layout per item and binds each row through ListVH.setItem. The search
 * keyword lives in a static field, so setKey affects every adapter and holder at once, and rows
 * highlight it in the content and remark text. Each bound row captures its conversation's matched
 * messages. On click it opens a single-conversation search or a conversation list, depending on
 * how many messages matched. setList does not refresh the view, so callers set the list and key
 * and then call notifyDataSetChanged.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.ui2.util.SearchUtil;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ConversationListAdapter extends AliRecyclerAdapter {
    /**
     * Static, so it is shared by every instance and read by ListVH both at bind time and at click
     * time; set it before notifying so rows highlight the query that produced them.
     */
    public static String key;
    private Activity mContext;
    private List<AllSearchBaseResultData> allSearchBaseResultData;

    static {
        ReportUtil.addClassCallTime(316566193);
    }

    public ConversationListAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the row gets the parent's layout params
        // while RecyclerView adds it itself; the Activity is handed to the holder for click
        // navigation.
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.wave_all_search_conversation_list_item, parent, false);
        return new ListVH(view, mContext);
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder holder, int position) {
        ListVH listVH = (ListVH) holder;
        listVH.setItem(getItem(position));
    }

    @Override
    public int getDataItemCount() {
        // A list that has not been set counts as zero rows, so the adapter can be attached before
        // the first search result arrives.
        return allSearchBaseResultData == null ? 0 : allSearchBaseResultData.size();
    }

    public AllSearchBaseResultData getItem(int position) {
        // Positions past the end give null; this reads the list's size directly, so the list must
        // already be set.
        if (position < allSearchBaseResultData.size()) {
            return allSearchBaseResultData.get(position);
        }
        return null;
    }

    public void setList(List<AllSearchBaseResultData> allSearchBaseResultData) {
        // Stores the caller's list reference and does not redraw.
        this.allSearchBaseResultData = allSearchBaseResultData;
    }

    public List<AllSearchBaseResultData> getList() {
        return allSearchBaseResultData;
    }

    public static class ListVH extends AliViewHolder {
        private TextView viewConversationName;
        private TextView viewConversationContent;
        private TextView viewRemark;
        private ConverterImageView converterConversation;
        /**
         * Fetched from the service registry for each holder; used only for avatars that are
         * neither of the two built-in markers.
         */
        private ImageService mImageService = (ImageService) ServiceManager.get(ImageService.class);
        private Activity context;

        static {
            ReportUtil.addClassCallTime(-1632327357);
        }

        public ListVH(View view, Activity context) {
            super(view);
            this.context = context;
        }

        @Override
        public void initViews(View view) {
            viewConversationName = (TextView) view.findViewById(R.id.item_name);
            viewConversationContent = (TextView) view.findViewById(R.id.item_content);
            viewRemark = (TextView) view.findViewById(R.id.item_remark);
            converterConversation = (ConverterImageView) view.findViewById(R.id.item_avatar);
        }

        /**
         * An empty avatar, name or content is cleared, so a recycled holder does not keep the
         * previous row's; the remark is reset on both branches.
         */
        public void setItem(final AllSearchBaseResultData searchConversation) {
            if (!TextUtils.isEmpty(searchConversation.getHeadPath())) {
                // "contact" and "tribe" are marker values that select a built-in avatar drawable;
                // any other non-empty head path is loaded as an image.
                if (searchConversation.getHeadPath().equals("contact")) {
                    converterConversation.setImageResource(R.drawable.wave_avatar_online);
                } else if (searchConversation.getHeadPath().equals("tribe")) {
                    converterConversation.setImageResource(R.drawable.wave_avatar_qun_online);
                } else {
                    mImageService.bindImage(converterConversation, searchConversation.getHeadPath());
                }
            } else {
                converterConversation.setImageDrawable(null);
            }

            if (!TextUtils.isEmpty(searchConversation.getName())) {
                viewConversationName.setText(WWAliUtil.getName(searchConversation.getName()));
            } else {
                viewConversationName.setText("");
            }

            if (!TextUtils.isEmpty(searchConversation.getContent())) {
                // Highlights the shared static key inside the message content.
                SearchStrUtil.showHighlightText(searchConversation.getContent(), key, viewConversationContent);
            } else {
                viewConversationContent.setText("");
            }

            if (!TextUtils.isEmpty(searchConversation.getRemarkName())) {
                viewRemark.setVisibility(View.VISIBLE);
                // The remark is wrapped in parentheses before highlighting, e.g. a remark sales is
                // shown as (sales) with any keyword match inside it highlighted.
                SearchStrUtil.showHighlightText("(" + searchConversation.getRemarkName() + ")", key, viewRemark);
            } else {
                viewRemark.setVisibility(View.GONE);
            }

            // Resolved at bind time, not at click time, so a malformed item shows its toast when
            // the row is bound, and its click handler then sees null and does nothing.
            final List<Message> messages = getMessages(searchConversation);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CollectionUtil.isEmpty(messages)) {
                        // One matched message opens the search inside that conversation. Two or
                        // more open a list scoped to the key and to the first message's
                        // conversation id, e.g. 3 messages in conversation c1 lead to
                        // goConversationList(context, key, c1).
                        if (messages.size() == 1) {
                            WWNavUtil.goConversationSearch(context, searchConversation.getConversationResultData());
                        } else {
                            String targetId = messages.get(0).getConversationId();
                            WWNavUtil.goConversationList(context, key, targetId);
                        }

                    }
                }
            });
        }
    }

    /**
     * Walks from the result to its conversation result data, then to the MsgData extra, then to
     * the message list. At the first missing or empty level it returns null and shows a toast
     * whose text differs per level. The extra must be a SearchUtil.MsgData, or the cast throws.
     */
    private static List<Message> getMessages(AllSearchBaseResultData searchConversation) {
        if (searchConversation == null || searchConversation.getConversationResultData() == null) {
            ToastUtil.showToast("数据异常！");
            return null;
        }
        SearchUtil.MsgData data = (SearchUtil.MsgData) searchConversation.getConversationResultData().getExtra();
        if (data == null) {
            ToastUtil.showToast("数据异常!!");
            return null;
        }
        List<Message> messages = data.getMsgList();
        if (CollectionUtil.isEmpty(messages)) {
            ToastUtil.showToast("数据异常!!!");
            return null;
        }
        return messages;
    }

    public void setKey(String key) {
        // Writes the static field, so it changes the highlight for every ConversationListAdapter,
        // not just this one.
        ConversationListAdapter.key = key;
    }
}
