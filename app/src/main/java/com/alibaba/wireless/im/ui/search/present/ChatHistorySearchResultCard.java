/*
 * Builds the chat-history section of the search results page. Each matched conversation wrapper
 * from searchModelWap becomes an IMChatHistorySearchResult, and only the first three are inflated
 * as rows with avatar, name and highlighted text. A "more" row appears when there are more than
 * three. Tapping a row with one matched message opens the chat directly, and the conversation name
 * picks which chat screen is used. A row with several matches opens that conversation's list of
 * matched messages.
 */
package com.alibaba.wireless.im.ui.search.present;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.im.ui.search.engine.module.MessageFts;
import com.alibaba.wireless.im.ui.search.engine.module.MessageSearchModelWap;
import com.alibaba.wireless.im.ui.search.model.IMChatHistorySearchResult;
import com.alibaba.wireless.im.ui.search.engine.module.SearchModelWap;
import com.alibaba.wireless.im.ui.search.util.SearchStrUtil;
import com.alibaba.wireless.im.util.ChatAccountIdManager;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;

public class ChatHistorySearchResultCard implements ISearchCard<MessageSearchModelWap> {
    @Override
    public View getCardView(final Context context, SearchModelWap<MessageSearchModelWap> searchModelWap,final String key) {
        if (null == context || null == searchModelWap) {
            return null;
        }

        // Inflated with a null parent, so the caller decides where the card is attached.
        final View view = LayoutInflater.from(context).inflate(R.layout.wave_search_conversation_card, null);
        ViewGroup llConversationList;

        // The list is walked without a null check; each wrapper becomes one result whose content
        // text depends on how many messages matched in it.
        List<MessageSearchModelWap> conversationList = searchModelWap.dataList;
        List<IMChatHistorySearchResult> searchChatHistoryList = new ArrayList<>();
        for (MessageSearchModelWap messageSearchModelWap : conversationList) {
            IMChatHistorySearchResult imChatHistorySearchResult = new IMChatHistorySearchResult();
            List<MessageFts> messageFts = messageSearchModelWap.getMessageFtsList();
            // With several matches the row shows a count: 4 matches gives "4条相关信息". With exactly
            // one match it shows that message's matched text, so the key can be highlighted in it.
            if (messageFts.size() > 1) {
                imChatHistorySearchResult.setContent(messageFts.size() + "条相关信息");
            } else {
                        imChatHistorySearchResult.setContent(messageSearchModelWap.getMessageFtsList().get(0).getSearchText());
            }
            // Name, avatar, target id and conversation code all come from the conversation's view
            // map; the id and code are what the click handler later navigates with.
            imChatHistorySearchResult.setName(messageSearchModelWap.getConversationViewMapFts().getConversationName());
            imChatHistorySearchResult.setHeadPath(messageSearchModelWap.getConversationViewMapFts().getAvatarURL());
            imChatHistorySearchResult.setId(messageSearchModelWap.getConversationViewMapFts().getTargetId());
            imChatHistorySearchResult.setCode(messageSearchModelWap.getConversationViewMapFts().getConvCode());
            // The wrapper is kept so the click handler can tell one match from many and can pass
            // the full match list on.
            imChatHistorySearchResult.setMessageSearchModelWap(messageSearchModelWap);
            searchChatHistoryList.add(imChatHistorySearchResult);
        }
        llConversationList = view.findViewById(R.id.ll_conversation_list);
        // No conversations hides the whole card instead of returning null, so the caller always
        // gets a view once context and data are non-null.
        if (CollectionUtil.isEmpty(searchChatHistoryList)) {
            view.setVisibility(View.GONE);
        } else {
            // Clears old rows before adding the new ones.
            llConversationList.removeAllViews();
            // Shows at most three rows: 5 results give length 3, and 2 results give length 2.
            for (int i = 0, length = searchChatHistoryList.size() < 3 ? searchChatHistoryList.size() : 3; i < length; i++) {
                final IMChatHistorySearchResult searchConversation = searchChatHistoryList.get(i);
                if (searchConversation == null) {
                    continue;
                }
                View conversationItemView = LayoutInflater.from(context).inflate(R.layout.im_search_conversation_list_item, null);
                ConverterImageView ivHead = conversationItemView.findViewById(R.id.item_avatar);
                TextView tvName = conversationItemView.findViewById(R.id.item_name);
                TextView tvContent = conversationItemView.findViewById(R.id.item_content);
                TextView tvRemarkName = conversationItemView.findViewById(R.id.item_remark);

                // Avatar, name and content are each set only when non-empty, leaving the layout's
                // defaults otherwise.
                if (!TextUtils.isEmpty(searchConversation.getHeadPath())) {
                    ImageService imageService = ServiceLocator.get(ImageService.class);
                    imageService.bindImage(ivHead, searchConversation.getHeadPath());
                }
                if (!TextUtils.isEmpty(searchConversation.getName())) {
                    tvName.setText(WWAliUtil.getName(searchConversation.getName()));
                }
                if (!TextUtils.isEmpty(searchConversation.getContent())) {
                    SearchStrUtil.showHighlightText(searchConversation.getContent(), key, tvContent);
                }
                // The remark row is made visible only when a remark name is present; the name is
                // wrapped in parentheses and highlighted like the content.
                if (!TextUtils.isEmpty(searchConversation.getRemarkName())) {
                    tvRemarkName.setVisibility(View.VISIBLE);
                    SearchStrUtil.showHighlightText("(" + searchConversation.getRemarkName() + ")", key, tvRemarkName);
                }

                conversationItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {// 跳转聊天窗口
                        // A single matched message goes straight to a chat, and the conversation
                        // name picks the screen. Boutique users get the official-assistant chat.
                        // Names marked for the new chat page get it, keyed by the URL-encoded
                        // conversation code. All others get the regular chat with the current user
                        // id.
                        if (searchConversation.getMessageSearchModelWap().getMessageFtsList().size()==1){
                            if (ChatAccountIdManager.getInstance().isBoutiqueUsers(searchConversation.getName())) {
                                IMNavHelp.navToOfficialAssistantChat(context,searchConversation.getId(),searchConversation.getName());
                            } else if (ChatAccountIdManager.getInstance().isNewChatPage(searchConversation.getName())) {
                                Navn.from().to(Uri.parse("http://newchat.m.market.example/synergia/CBUMessageChat?cid=" + URLEncoder.encode(searchConversation.getCode())));
                            } else {
                                IMNavHelp.navToChat(context, searchConversation.getId(), MemberServiceHolder.getInstance().getUserId(),searchConversation.getCode());

                            }

                        }else {
                            // Several matches open the per-conversation list of matched messages
                            // with the search key; this branch casts context, so it needs an
                            // Activity.
                            IMNavHelp.goConversationMessageList((Activity) context, key, searchConversation.getMessageSearchModelWap());
                        }
                    }
                });
                llConversationList.addView(conversationItemView);
            }
            LinearLayout moreConversation = view.findViewById(R.id.more_conversation);
            // The more row appears only past three results and opens the full conversation search
            // for the same key.
            if (!CollectionUtil.isEmpty(searchChatHistoryList) && searchChatHistoryList.size() > 3) {
                if (searchChatHistoryList.size() > 3) {
                    moreConversation.setVisibility(View.VISIBLE);
                    moreConversation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IMNavHelp.goConversationMoreSearch(context, key);
                        }
                    });
                }
            } else {
                moreConversation.setVisibility(View.GONE);
            }
            view.setVisibility(View.VISIBLE);
        }
        return  view;
    }

    /**
     * Fixed index for this card type; the contact card returns 0.
     */
    @Override
    public int getIndex() {
        return 1;
    }
}
