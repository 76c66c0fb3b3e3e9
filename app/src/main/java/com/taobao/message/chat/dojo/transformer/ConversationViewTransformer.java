/*
 * Turns the tree query result kept in shared state into one ViewData per conversation or folder
 * node for a message list. transform walks the tree, sends conversation nodes to
 * conversationViewData and folder nodes to folderViewData, and publishes the map, keyed by node
 * id, as runtime data. Titles and head icons come from each node's computed data. Conversation
 * summaries, times and icons are read from the Conversation object in the tree's original data
 * pool.
 */
package com.taobao.message.chat.dojo.transformer;

import android.taobao.windvane.jsbridge.UrlBuilder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.R;
import com.taobao.message.chat.compat.tree.TreeQueuyFacade;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.inner2.SharedState;
import com.taobao.message.lab.comfrm.inner2.Transformer;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.folder.Folder;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageSummary;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ConversationViewTransformer implements Transformer {
    /**
     * Flat view model for one list row; fields that are not set stay null or zero.
     */
    public static class ViewData {
        public String headIcon;
        public String title;
        public int contentTipLight;
        public String contentTip;
        public String summaryContent;
        public String leftIcon;
        public String rightIcon;
        public long time;
        public int stick;
        public String actionUrl;
        public JSONArray menu;
    }

    /**
     * Builds a conversation row. Summary, left icon and time are filled only when a last message
     * summary exists; the muted icon, pin state, URL and menu are filled for every conversation.
     */
    private ViewData conversationViewData(Conversation conversation, String myClientId, ContentNode node) {
        ViewData vo = new ViewData();
        vo.title = ValueUtil.getString(node.getComputedData(), "title");
        vo.headIcon = ValueUtil.getString(node.getComputedData(), "headIcon");

        MessageSummary messageSummary = conversation.getConversationContent().getLastMessageSummary();
        if (messageSummary != null) {      // 避免null数据
            // A non-empty draft takes precedence over the last message: the row shows the draft
            // tag and the draft text, with contentTipLight set to 1.
            if (!TextUtils.isEmpty(conversation.getConversationContent().getDraft())) {
                vo.contentTipLight = 1;
                vo.contentTip = "[草稿]";
                vo.summaryContent = conversation.getConversationContent().getDraft();
            } else if (TextUtils.isEmpty(messageSummary.getContent())) {
                vo.summaryContent = "暂无新消息";
            } else {
                String senderName = ValueUtil.getString(conversation.getViewMap(), "lastMsgSenderName", "");
                boolean isMine = false;
                // The last message counts as mine only when its sender has target type "3" and an
                // id equal to the account id taken from shared state.
                if (messageSummary.getSender() != null && "3".equals(messageSummary.getSender().getTargetType())
                        && myClientId.equals(messageSummary.getSender().getTargetId())) {
                    isMine = true;
                }
                // The sender-name prefix is used only for entity type "G" with a known sender name
                // and a message not sent by this account; otherwise the raw content is shown.
                vo.summaryContent = ("G".equals(conversation.getConversationIdentifier().getEntityType())
                        && !senderName.isEmpty() && !isMine)
                        ? UrlBuilder.e(senderName, ": ").append(messageSummary.getContent()).toString()
                        : messageSummary.getContent();
            }
            // Status 11 and status 13 each map to a different left icon resource; any other status
            // leaves leftIcon null.
            if (11 == messageSummary.getStatus()) {
                vo.leftIcon = Env.getApplication().getString(R.string.uik_icon_arrow_left_fill);
            } else if (13 == messageSummary.getStatus()) {
                vo.leftIcon = Env.getApplication().getString(R.string.uik_icon_info_fill);
            }
            // A send time of 0 falls back to the conversation's modify time, so sendTime 0 with
            // modifyTime 1700 gives time 1700.
            if (messageSummary.getSendTime() == 0l) {
                vo.time = conversation.getModifyTime();
            } else {
                vo.time = messageSummary.getSendTime();
            }
        }

        // Only the lowest bit of remindType is tested: remindType 1 or 3 shows the muted icon, 2
        // does not.
        if ((conversation.getRemindType() & 1) == 1) {
            vo.rightIcon = Env.getApplication().getString(R.string.uik_icon_notice_forbid_fill);
        }
        vo.stick = conversation.getPosition();

        String targetId = "";
        // Target id and conversation code are URL-encoded in separate try blocks, so a failure
        // leaves only that value as an empty string.
        try {
            targetId = URLEncoder.encode(conversation.getConversationIdentifier().getTarget().getTargetId(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String ccode = "";
        try {
            ccode = URLEncoder.encode(conversation.getConversationCode(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        vo.actionUrl = String.format("http://shortlink.example/n/im/dynamic/chat.html?targetType=%s&targetId=%s&bizType=%s&ccode=%s&needByPass=false&source=MSGBOX",
                conversation.getConversationIdentifier().getTarget().getTargetType(),
                targetId,
                conversation.getConversationIdentifier().getBizType(),
                ccode);

        // The second menu entry follows the current pin position: stick 2 gives the unpin title
        // and stick 0 gives the pin title. The first entry is always remove.
        vo.menu = JSON.parseArray("[{\"type\":\"0\", \"title\":\"移除\"}, {\"type\":\"1\", \"title\":\"" + (vo.stick > 0 ? "取消置顶" : "置顶") + "\"}]");
        return vo;
    }

    private ViewData folderViewData(Folder folder, ContentNode node) {
        ViewData vo = new ViewData();
        vo.title = ValueUtil.getString(node.getComputedData(), "title");
        vo.headIcon = ValueUtil.getString(node.getComputedData(), "headIcon");
        vo.actionUrl = ValueUtil.getString(node.getComputedData(), "actionUrl");
        vo.stick = ValueUtil.getInteger(node.getComputedData(), "stick");
        vo.time = ValueUtil.getLong(node.getComputedData(), "lastMessageTime");

        // The muted icon needs a non-null folder, non-null folder data and the lowest bit of the
        // computed remindType, which defaults to 0 when absent.
        if (null != folder && null != folder.getData() && (ValueUtil.getInteger(node.getComputedData(), "remindType", 0) & 1) == 1) {
            vo.rightIcon = Env.getApplication().getString(R.string.uik_icon_notice_forbid_fill);
        }
        return vo;
    }

    @Override
    public SharedState transform(Action action, SharedState state) {
        String myClientId = state.getProp("accountId", String.class, "");

        TreeQueuyFacade.TreeQueryResult tree = state.getOriginData("treeSource", TreeQueuyFacade.TreeQueryResult.class, null);
        // Without a tree source the state is returned untouched and no view data is published.
        if (null == tree) {
            return state;
        }

        Map<String, Object> updateData = new HashMap<>();
        Map<String, ViewData> viewDataMap = new HashMap<>();

        // Nodes whose original type is neither conversation nor folder get no entry in the map.
        for (ContentNode node : tree.list) {
            if ("conversation".equals(node.getOriginalObjectType())) {
                Conversation conversation = (Conversation) tree.mergedData.originalDataPool.get("conversation").get(node.getOriginalObjectId());
                ViewData vo = conversationViewData(conversation, myClientId, node);
                viewDataMap.put(node.getNodeId(), vo);
            } else if ("folder".equals(node.getOriginalObjectType())) {
                Folder folder = (Folder) tree.mergedData.originalDataPool.get("folder").get(node.getOriginalObjectId());
                ViewData vo = folderViewData(folder, node);
                viewDataMap.put(node.getNodeId(), vo);
            }
        }

        updateData.put("conversationViewData", viewDataMap);

        return state.updateRuntimeData(updateData);
    }
}
