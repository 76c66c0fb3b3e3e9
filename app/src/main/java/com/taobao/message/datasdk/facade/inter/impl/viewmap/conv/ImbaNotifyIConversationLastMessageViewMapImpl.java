/*
 * Fills a "lastMessageIcon" view-map value on conversations, taking it from the full record of
 * each conversation's last message. handle picks the conversations that qualify: target id "821",
 * entity type "PU", a channel type equal to mIdentityType, and a last-message summary that carries
 * a code. It collects those message codes, fetches the messages by code through the message
 * service, and copies each message's ext "ANIMATION_PIC" value onto every conversation whose last
 * message has the same code. Once the lookup completes or fails, or right away when there is
 * nothing to fetch or no message service, the callback receives the whole input list, once.
 * refreshViewMap fetches the conversation view-map service lazily, keeps it, and asks it to
 * refresh.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.conv;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationViewMapServiceFacde;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.all.ViewMapConfigUtil;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImbaNotifyIConversationLastMessageViewMapImpl implements IConversationViewMapOpenPoint {
    private static final String TAG = "ImbaNotifyViewMap:lastmsg";
    private static final String DATA_SOURCE_TYPE_IMBA = "imba";
    /**
     * Filled on the first refreshViewMap call and reused after that.
     */
    private IConversationViewMapServiceFacde mIConversationViewMapService;
    private String mIdentity;
    /**
     * identity and identityType select the data SDK service in GlobalContainer, and identityType
     * is also matched against each conversation's channel type.
     */
    private String mIdentityType;

    public ImbaNotifyIConversationLastMessageViewMapImpl(String identity, String identityType) {
        this.mIdentity = identity;
        this.mIdentityType = identityType;
    }

    /**
     * Returns false, without touching the callback, only for a null or empty list; every other
     * path returns true, even when no conversation qualifies.
     */
    @Override
    public boolean handle(List<Conversation> conversations, DataCallback<List<Conversation>> callback) {
        if (conversations == null || conversations.size() == 0) {
            MessageLog.e(TAG, "return false");
            return false;
        }

        // collect the last message codes of the "821" PU conversations on this channel
        List<MsgCode> codes = new ArrayList<>();
        // Keyed by MsgCode equality; when two conversations share a code, the code appears twice
        // in codes but maps to the later conversation.
        Map<MsgCode, Conversation> msgToConversation = new HashMap<>();
        for (Conversation conversation : conversations) {
            // The channel type is turned into text by string concatenation so it can be compared
            // with mIdentityType.
            if(TextUtils.equals("821",conversation.getConversationIdentifier().getTarget().getTargetId())
                    && TextUtils.equals("PU",conversation.getConversationIdentifier().getEntityType())
                    && TextUtils.equals(mIdentityType, conversation.getChannelType() + "")
                    && conversation.getConversationContent().getLastMessageSummary() != null
                    && conversation.getConversationContent().getLastMessageSummary().getCode() != null){
                codes.add(conversation.getConversationContent().getLastMessageSummary().getCode());
                msgToConversation.put(conversation.getConversationContent().getLastMessageSummary().getCode(),conversation);
            }
        }

        // No qualifying conversation means nothing to look up, so the unchanged list is handed
        // back at once.
        if(codes.isEmpty()){
            if (callback != null) {
                callback.onData(conversations);
                callback.onComplete();
            }
            return true;
        }

        IMessageServiceFacade messageService = GlobalContainer.
                getInstance().get(IDataSDKServiceFacade.class, mIdentity, mIdentityType).getMessageService();

        // When the message service is null, the unmodified list is handed back synchronously.
        if(messageService != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("needComposeData", false);
            List<MsgLocate> msgLocates = new ArrayList<>();
            for (MsgCode code : codes) {
                MsgLocate msgLocate = new MsgLocate();
                msgLocate.setCode(code);
                // The lookup cannot return null, because every code in codes was also put into
                // msgToConversation; each locate pairs a message code with its conversation's
                // code.
                msgLocate.setCid(msgToConversation.get(code).getConversationCode());
                msgLocates.add(msgLocate);
            }
            messageService.listMessageByMessageCode(msgLocates, params, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Message>>() {
                @Override
                public void onData(List<Message> list) {
                    // A null or empty result leaves every view map unchanged; the list is still
                    // delivered in onComplete.
                    if(list != null && !list.isEmpty()){
                        for (Conversation conversation : conversations) {
                            if (conversation.getConversationContent().getLastMessageSummary() == null) {
                                continue;
                            }
                            for (Message temp : list) {
                                // All conversations are scanned here, not only the qualifying
                                // ones, so any conversation whose last message code matches a
                                // returned message gets the value.
                                if(temp.getCode().equals(conversation.getConversationContent().getLastMessageSummary().getCode())){
                                    // If ext holds "ANIMATION_PIC", its String.valueOf form is
                                    // stored; if the key is absent, an empty string is stored.
                                    conversation.setViewMapValue("lastMessageIcon", temp.getExt().get("ANIMATION_PIC") != null ? String.valueOf(temp.getExt().get("ANIMATION_PIC")) : "");
                                }
                            }
                        }
                    }
                }

                @Override
                public void onComplete() {
                    // Delivery happens here rather than in onData, so the caller sees the list
                    // only after the icon values are set.
                    if (callback != null) {
                        callback.onData(conversations);
                        callback.onComplete();
                    }
                }

                @Override
                public void onError(String s, String s1, Object o) {
                    // On error the list still goes back unchanged, so the caller always gets an
                    // onData and an onComplete.
                    MessageLog.e(TAG, " ----listMessageByMessageCode onError--- " + s1);
                    if (callback != null) {
                        callback.onData(conversations);
                        callback.onComplete();
                    }
                }
            });
        } else if (callback != null) {
            callback.onData(conversations);
            callback.onComplete();
        }

        return true;
    }

    private void refreshViewMap(List<Conversation> conversations, String identity) {
        if (conversations == null || conversations.size() == 0) {
            return;
        }
        MessageLog.e(ViewMapConfigUtil.TAG, "imba refreshViewMap ");
        // The service is looked up with an empty identity type and cached; while the lookup yields
        // null, nothing is refreshed.
        if (mIConversationViewMapService == null) {
            mIConversationViewMapService = GlobalContainer.getInstance().get(IConversationViewMapServiceFacde.class, identity, "");
        }
        if (mIConversationViewMapService != null) {
            mIConversationViewMapService.refreshViewMap(conversations);
        }
    }

    @Override
    public void onInitContext(UserContext userContext) {

    }
}
