/*
 * Binds chat-history search results to RecyclerView rows and routes a tap on a row to the right
 * chat screen. The owner sets the list and the search word, then notifies; each ListVH fills the
 * avatar, name, highlighted content and optional remark from one IMChatHistorySearchResult. The
 * search word is held in a static field, so every adapter instance shares it and every row reads
 * it. A tap opens a chat directly, unless the result carries a message model whose match count is
 * other than one; in that case it opens that conversation's message list.
 */
package com.alibaba.wireless.im.ui.search.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.ui.search.model.IMChatHistorySearchResult;
import com.alibaba.wireless.im.ui.search.util.SearchStrUtil;
import com.alibaba.wireless.im.util.ChatAccountIdManager;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.net.URLEncoder;
import java.util.List;

import service.ServiceLocator;

public class IMChatHistorySearchAdapter extends AliRecyclerAdapter{
    private List<IMChatHistorySearchResult> IMChatHistorySearchResultData;
    private Activity mContext;
    /**
     * Set through setKey and read by ListVH.setItem; because it is static, the last setKey call
     * from any adapter wins.
     */
    public static String key;
    public IMChatHistorySearchAdapter(Activity context) {
        mContext =  context;
    }

    /**
     * Returns null for a position at or past the list size rather than throwing.
     */
    public IMChatHistorySearchResult getItem(int position){
        if (position < IMChatHistorySearchResultData.size()) {
            return IMChatHistorySearchResultData.get(position);
        }
        return null;
    }
    @Override
    public void onBindItemViewHolder(AliViewHolder holder, int position) {
        ListVH listVH = (ListVH)holder;
        IMChatHistorySearchResult item = getItem(position);
        listVH.setItem(item);
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, because the RecyclerView adds the row
        // itself.
        final View convertView = LayoutInflater.from(mContext.getApplicationContext())
                .inflate(R.layout.im_search_conversation_list_item, parent, false);
        ListVH vh = new ListVH(convertView,mContext);
        return vh;
    }

    @Override
    public int getDataItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setList is
        // called.
        return IMChatHistorySearchResultData == null?0:IMChatHistorySearchResultData.size();
    }

    public List<IMChatHistorySearchResult> getList() {
        return IMChatHistorySearchResultData;
    }

    public void setKey(String string) {
        key = string;
    }

    /**
     * The list is stored as given, not copied; callers must call notifyDataSetChanged after
     * changing it.
     */
    public void setList(List<IMChatHistorySearchResult> searchConversations) {
        IMChatHistorySearchResultData = searchConversations;
    }

    public static class ListVH extends AliViewHolder {
        private ConverterImageView converterConversation;

        private TextView viewConversationName;
        private TextView viewConversationContent;
        private TextView viewRemark;
        private Activity context;
        private ImageService mImageService;


        public ListVH(View view, Activity context) {
            super(view);
            // The image service is looked up once per holder and reused on every bind.
            mImageService = ServiceLocator.get(ImageService.class);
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
         * Fields with empty values are cleared, so a recycled view does not show the previous
         * row's avatar, name or content. The remark row is reset by hiding it.
         */
        public void setItem(final IMChatHistorySearchResult searchConversation) {
            if (!TextUtils.isEmpty(searchConversation.getHeadPath())) {
                mImageService.bindImage(converterConversation, searchConversation.getHeadPath());
            } else {
                converterConversation.setImageDrawable(null);
            }
            if (!TextUtils.isEmpty(searchConversation.getName())) {
                viewConversationName.setText(WWAliUtil.getName(searchConversation.getName()));
            } else {
                viewConversationName.setText("");
            }
            if (!TextUtils.isEmpty(searchConversation.getContent())) {
                SearchStrUtil.showHighlightText(searchConversation.getContent(),key,viewConversationContent);
            } else {
                viewConversationContent.setText("");
            }

            if (!TextUtils.isEmpty(searchConversation.getRemarkName())) {
                viewRemark.setVisibility(View.VISIBLE);
                // The remark is shown in parentheses and highlighted with the same search word as
                // the content.
                SearchStrUtil.showHighlightText("(" + searchConversation.getRemarkName() + ")",key,viewRemark);
            } else {
                viewRemark.setVisibility(View.GONE);
            }
            // A new listener is set on every bind, so it captures this row's result rather than
            // one from an earlier use of the recycled view.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a message model the row stands for a whole conversation and opens
                    // its chat; the name is checked first as a boutique user, then for the new
                    // chat page, and otherwise the regular chat is used.
                    if (searchConversation.getMessageSearchModelWap() == null) {
                        if (ChatAccountIdManager.getInstance().isBoutiqueUsers(searchConversation.getName())) {
                            IMNavHelp.navToOfficialAssistantChat(context, searchConversation.getId(), searchConversation.getName());
                        } else if (ChatAccountIdManager.getInstance().isNewChatPage(searchConversation.getName())) {
                            // Opens the web chat page, passing the URL-encoded conversation code
                            // as the cid query parameter.
                            Navn.from().to(Uri.parse("http://newchat.m.market.example/synergia/CBUMessageChat?cid=" + URLEncoder.encode(searchConversation.getCode())));
                        } else {
                            // The regular chat takes the target id, the logged-in user's id and
                            // the conversation code.
                            IMNavHelp.navToChat(context, searchConversation.getId(), MemberServiceHolder.getInstance().getUserId(), searchConversation.getCode());
                        }
                    } else {
                        // Exactly one matched message opens the chat directly, with the same
                        // three-way routing as above; three matches, for example, open the message
                        // list instead.
                        if (searchConversation.getMessageSearchModelWap().getMessageFtsList().size() == 1) {
                            if (ChatAccountIdManager.getInstance().isBoutiqueUsers(searchConversation.getName())) {
                                IMNavHelp.navToOfficialAssistantChat(context, searchConversation.getId(), searchConversation.getName());
                            } else if (ChatAccountIdManager.getInstance().isNewChatPage(searchConversation.getName())) {
                                Navn.from().to(Uri.parse("http://newchat.m.market.example/synergia/CBUMessageChat?cid=" + URLEncoder.encode(searchConversation.getCode())));
                            } else {
                                IMNavHelp.navToChat(context, searchConversation.getId(), MemberServiceHolder.getInstance().getUserId(), searchConversation.getCode());
                            }
                        } else {
                            // Zero or several matches open the conversation's message list,
                            // searched with the static key.
                            IMNavHelp.goConversationMessageList(context, key, searchConversation.getMessageSearchModelWap());
                        }
                    }
                }
            });
        }
    }
}
