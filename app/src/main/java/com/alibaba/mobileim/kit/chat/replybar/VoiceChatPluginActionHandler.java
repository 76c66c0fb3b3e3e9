/*
 * Handles the reply-bar plugin item that starts a voice or video call, and builds the invitation
 * messages for such calls. execute records a first-use preference and an analytics event, then
 * reads the network type: with no network it only shows a notice, on commu_net or commu_wap it
 * waits for the user to confirm, and otherwise it goes straight to handVideoChatClick. That method
 * branches on conversation type: one-to-one and shop chats go to startVideoChat, which offers a
 * video/voice chooser and launches the plugin's call activity, while tribe chats open a member
 * picker for a result. The static sendInviteCustomMsg builds a custom message body and passes it
 * to sendInviteMsg, which fills the invite template and sends a template message through the
 * receiver's conversation when the account and conversation can be found.
 */
package com.alibaba.mobileim.kit.chat.replybar;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.message.template.ITemplateMsg;
import com.alibaba.mobileim.channel.message.template.TemplateMsg;
import com.alibaba.mobileim.channel.message.template.TemplateMsgPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.custommsg.YWDegradeStrategy;
import com.alibaba.mobileim.conversation.custommsg.YWDegradeStrategyCommon;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.kit.chat.widget.GridViewAdapter;
import com.alibaba.mobileim.kit.chat.widget.GridViewFragment;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.ui.selectfriend.SelectFriendsActivity;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.videochat.VideoChatPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.videochat.interfacex.IXVideoChatPluginKitFactory;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceChatPluginActionHandler implements YWReplyBarPluginItemHandler {


    private static final String TAG = "VideoChatPluginActionHa";


    /**
     * Source of the current conversation; handVideoChatClick reads it on every click rather than
     * caching it.
     */
    private NormalChattingDetailPresenter presenter;
    private final ChattingFragment fragment;
    private final ReplyBarItem replyBarItem;
    private final UserContext userContext;
    /**
     * May be null; execute checks it before asking it to refresh.
     */
    private final GridViewAdapter gridViewAdapter;
    /**
     * The picker for tribe chats is started from this fragment, so the picker's result is
     * delivered to it rather than to the chatting fragment.
     */
    private GridViewFragment gridFragment;

    public VoiceChatPluginActionHandler(ReplyBarItem replyBarItem, ChattingFragment fragment, UserContext userContext,
            GridViewAdapter gridViewAdapter, NormalChattingDetailPresenter presenter, GridViewFragment gridFragment) {
        this.replyBarItem = replyBarItem;
        this.fragment = fragment;
        this.userContext = userContext;
        this.gridViewAdapter = gridViewAdapter;
        this.presenter = presenter;
        this.gridFragment = gridFragment;
    }


    @Override
    public void execute() {
        // The "VIDEOCHATITEMNEW" flag defaults to false. The first execute stores true and
        // refreshes the grid adapter so the grid redraws with the flag set; every later call finds
        // true and skips both steps.
        boolean videoNew = IMPrefsTools.getBooleanPrefs(fragment.getActivity(), "VIDEOCHATITEMNEW",false);
        if(!videoNew) {
            IMPrefsTools.setBooleanPrefs(fragment.getActivity(), "VIDEOCHATITEMNEW", true);
            if (gridViewAdapter != null) {
                gridViewAdapter.notifyDataSetChanged();
            }
        }
        // Analytics is wrapped in a Throwable catch so that any tracker failure is only logged and
        // never stops the call flow below.
        try {
            UTHitBuilders.UTCustomHitBuilder lHitBuilder = new UTHitBuilders.UTCustomHitBuilder("StartVideoChat");
            UTAnalytics.getInstance().getDefaultTracker().send(lHitBuilder.build());
        } catch (Throwable e) {
            WxLog.e(TAG, "UT Throwable", e);
        }

        // The communication type is read once and used for both checks below, so the two checks
        // see the same value.
        final WXType.WXCommuType wXCommuType = HttpChannel.getInstance().getCommuType();
        // With no network the call cannot start: a non-cancelable notice with a single confirm
        // button is shown and execute returns.
        if (wXCommuType == WXType.WXCommuType.commu_null) {
            WxAlertDialog.Builder builder = new WxAlertDialog.Builder(fragment.getActivity());
            builder.setMessage(fragment.getString(R.string.aliwx_not_chat_by_no_net))
                    .setCancelable(false)
                    .setPositiveButton(R.string.aliwx_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.create().show();
            return;
        }

		/*非wifi情况下提示*/
        if (wXCommuType == WXType.WXCommuType.commu_net || wXCommuType == WXType.WXCommuType.commu_wap) {
            // On commu_net or commu_wap the call starts only from the positive button; the return
            // at the end of this block stops execute from also starting it directly. Any other
            // type falls through to the direct call at the end.
            WxAlertDialog.Builder builder = new WxAlertDialog.Builder(fragment.getActivity());
            builder.setMessage(fragment.getString(R.string.aliwx_confirm_by_not_wifi))
                    .setCancelable(false)
                    .setPositiveButton(fragment.getString(R.string.aliwx_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Runs from the dialog callback, after execute has already returned.
                            handVideoChatClick(replyBarItem);
                        }
                    }).setNegativeButton(fragment.getString(R.string.aliwx_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.create().show();
            return;
        }
        // Reached only when the type is neither commu_null, commu_net nor commu_wap.
        handVideoChatClick(replyBarItem);
    }


    /**
     * Reads an optional user id from the item's custom data, then chooses the flow by conversation
     * type. optLong yields 0 when "UserId" is absent; malformed JSON is printed and the id stays
     * 0. Conversation types other than P2P, SHOP and Tribe do nothing.
     */
    private void handVideoChatClick(ReplyBarItem videoChatReplyBarItem) {
        long mUserId = 0;
        // The conversation is used without a null check, so the presenter must already hold one.
        final YWConversation ywConversation = presenter.getConversation();
        String customData = videoChatReplyBarItem.getCustomData();
        if (!TextUtils.isEmpty(customData)) {
            try {
                JSONObject customDataJson = new JSONObject(customData);
                mUserId = customDataJson.optLong("UserId");
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // One-to-one and shop chats call the peer directly.
        if (ywConversation.getConversationType() == YWConversationType.P2P
                || ywConversation.getConversationType() == YWConversationType.SHOP) {
            // The custom data is parsed a second time for title and introduction; optString gives
            // "" for a missing key. If the JSON is malformed, this parse throws as the first one
            // did, so no call is started at all.
            if (!TextUtils.isEmpty(customData)) {
                try {
                    JSONObject customDataJson = new JSONObject(customData);
                    String title = customDataJson.optString("title");
                    String introduction = customDataJson.optString("introduction");
                    // The sender is the current user's long id and the receiver is the
                    // conversation id.
                    startVideoChat(fragment.getActivity(), presenter.getConversation(), userContext.getLongUserId(), presenter.getConversation().getConversationId(), introduction, title, mUserId);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }

            } else {
                // Without custom data the texts are empty and the id is 0, so startVideoChat
                // generates a random id for the room.
                startVideoChat(fragment.getActivity(), presenter.getConversation(), userContext.getLongUserId(), presenter.getConversation().getConversationId(), "", "", 0);
            }
        } else if (ywConversation.getConversationType() == YWConversationType.Tribe) {
            // Tribe chats first pick the members to invite
            Intent intent = new Intent(fragment.getActivity(), SelectFriendsActivity.class);
            // The extras ask the picker for tribe members with multiple choice, capped at 10
            // selections, and a custom title.
            intent.putExtra("user_context", userContext);
            intent.putExtra("action_param_flag", "actionGetSelectedFriends");
            intent.putExtra("show_tribe", false);
            intent.putExtra("needMultiChoose", true);
            intent.putExtra("maxChooseNumberLimit", 10);
            intent.putExtra("customTitle", fragment.getString(R.string.aliwx_select_people));
            intent.putExtra("tribeMemberList", true);
            // The tribe id is passed only when the fragment has arguments; Bundle.getLong returns
            // 0 when "extraTribeId" is missing.
            Bundle args = fragment.getArguments();
            if (args != null) {
                long tribeId = args.getLong("extraTribeId");
                intent.putExtra("tribeId", tribeId);
            }
            // The chosen members come back to gridFragment's result callback under request code
            // 32698.
            gridFragment.startActivityForResult(intent, 32698);
        }
    }


    /**
     * Shows a two-item chooser and launches the video or voice activity from the plugin factory.
     * It returns silently, without any dialog, when no IM kit exists for sendId or the kit has no
     * contact service.
     */
    private void startVideoChat(final Context context,
                                final YWConversation conversation, final String sendId, final String receiverId, final String introduction, final String title, final long UserIdParam) {

        final YWIMKit imkit = YWAPI.getIMKitInstance(sendId);
        if (imkit == null)
            return;
        IYWContactService contactService = imkit.getContactService();
        if (contactService == null) {
            return;
        }
        final IYWContactService yWContactService = contactService;
        // Item order matters: index 0 is video and index 1 is voice, which is how onClick's which
        // argument is matched below.
        String[] strs = new String[]{fragment.getString(R.string.aliwx_chat_video),
                fragment.getString(R.string.aliwx_chat_voice)};
        long UserId = UserIdParam;
        // A zero id from the custom data is replaced by a random one; Math.abs turns a negative
        // nextInt result into its positive form.
        if (UserId == 0) {
            Random random = new Random();
            UserId = Math.abs(random.nextInt());
        }
        // Copied into a final local so the anonymous listener can capture it.
        final long UserId1 = UserId;
        AlertDialog alertDialog = new WxAlertDialog.Builder(context).setItems(strs, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // Looks up the receiver's profile by short user id and app key; when it is
                    // null the nick and avatar extras are simply left out.
                    IYWContact receiverContact = yWContactService.getContactProfileInfo(AccountUtils.getShortUserID(receiverId), imkit.getIMCore().getAppKey());
                    // Room id is the user id, an underscore, and the current millis, e.g. id 12345
                    // at millis 1000 gives "12345_1000", so repeated calls from the same id still
                    // get distinct ids.
                    final String roomId = UserId1+"_"+System.currentTimeMillis();
                    IXVideoChatPluginKitFactory pluginFactory = VideoChatPluginKitFactoryMgr.getInstance().getPluginFactory();
                    // Without a registered plugin factory nothing is launched for this choice.
                    if (pluginFactory == null)
                        return;
                    Intent intent = pluginFactory.createVideoChatKit().getVideoChatActivity(context);
                    intent.putExtra("EXTRA_CALLING_TYPE", 256);
                    intent.putExtra("EXTRA_CHANNEL_ID", roomId);
                    intent.putExtra("EXTRA_OPEN_TYPE", 2);
                    if (receiverContact != null) {
                        intent.putExtra("VideoChatNick", receiverContact.getShowName());
                        intent.putExtra("VideoChatAvatarUrl", receiverContact.getAvatarPath());
                    }
                    intent.putExtra("EXTRA_ACCOUNT", sendId);
                    intent.putExtra("EXTRA_TARGET_ID", receiverId);
                    intent.putExtra("user_context", userContext);
                    intent.putExtra("EXTRA_INTRODUCTION", introduction);
                    intent.putExtra("EXTRA_TITLE", title);
                    context.startActivity(intent);

                } else if (which == 1) {

                    // The voice branch builds the same extras as the video branch; only the
                    // activity obtained from the kit differs.
                    IYWContact receiverContact = yWContactService.getContactProfileInfo(AccountUtils.getShortUserID(receiverId), imkit.getIMCore().getAppKey());
                    final String roomId =UserId1+"_"+System.currentTimeMillis();
                    IXVideoChatPluginKitFactory pluginFactory = VideoChatPluginKitFactoryMgr.getInstance().getPluginFactory();
                    if (pluginFactory == null)
                        return;
                    Intent intent = pluginFactory.createVideoChatKit().getVoiceChatActivityy(context);
                    intent.putExtra("EXTRA_CALLING_TYPE", 256);
                    intent.putExtra("EXTRA_CHANNEL_ID", roomId);
                    intent.putExtra("EXTRA_OPEN_TYPE", 2);
                    if (receiverContact != null) {
                        intent.putExtra("VideoChatNick", receiverContact.getShowName());
                        intent.putExtra("VideoChatAvatarUrl", receiverContact.getAvatarPath());
                    }
                    intent.putExtra("EXTRA_ACCOUNT", sendId);
                    intent.putExtra("EXTRA_TARGET_ID", receiverId);
                    intent.putExtra("user_context", userContext);
                    intent.putExtra("EXTRA_INTRODUCTION", introduction);
                    intent.putExtra("EXTRA_TITLE", title);
                    context.startActivity(intent);
                }
            }
        }).create();
        // Tapping outside dismisses the chooser without launching anything.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Template JSON for the invite card. sendInviteMsg replaces the literal ACTION_PLACE_HOLDER
     * inside the "ac" array with the action URL it builds.
     */
    public static final String sInviteMsg = "{\"header\":{\"title\":\"\u8bed\u97f3\u804a\u5929\u7533\u8bf7\",\"summary\":\"\u8bed\u97f3\u804a\u5929\u7533\u8bf7\"},\"template\":{\"id\":20014,\"data\":{\"layout\":\"side\",\"body\":{\"f\":[0,0,12,4.13],\"sv\":[{\"cs\":\"box\",\"sv\":[{\"url\":\"https://img.alicdn.com/bao/uploaded/i4/TB1tiHAKXXXXXXFXpXXXXXXXXXX_!!0-item_pic.jpg_430x430q90.jpg\",\"cs\":\"img\",\"rds\":0.19,\"f\":[0.639,0.639,3,3]},{\"text\":\"\u8bed\u97f3\u804a\u5929\u9080\u8bf7\",\"cs\":\"lbl\",\"tc\":\"#333333\",\"tfs\":0.689,\"f\":[4.18,0.639,7.18,0.885]},{\"text\":\"\u5feb\u548c\u6211\u8bed\u97f3\u804a\u5929\u5427\uff0c\u6c9f\u901a\u66f4\u9ad8\u6548\",\"cs\":\"lbl\",\"tc\":\"#999999\",\"tfs\":0.59,\"f\":[4.18,1.918,7.18,1.377]}],\"ds\":\"fix\",\"ac\":[\"ACTION_PLACE_HOLDER\"],\"f\":[0,0,12,4.13]}],\"bc\":\"#ffffff\",\"ds\":\"fix\",\"cs\":\"box\"}}}}";
    /**
     * Prefix for the action URL that sendInviteMsg appends a path and query to.
     */
    public static final String sInviteMsgAction = "wangx://InviteMsg/";


    /**
     * Builds a custom message whose content is JSON with customType, senderId and receiverId, then
     * hands it to sendInviteMsg. A JSON error is printed and the content is whatever was put
     * before it.
     */
    public static void sendInviteCustomMsg(
            final YWConversation conversation, final String sendId, final String receiverId, String type, YWIMKit imkit) {
        JSONObject object = new JSONObject();
        YWCustomMessageBody messageBody = new YWCustomMessageBody();

        try {
            object.put("customType", type);
            object.put("senderId", sendId);
            object.put("receiverId", receiverId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        messageBody.setTransparentFlag(0);
        messageBody.setContent(object.toString());
        YWDegradeStrategy yWDegradeStrategy = new YWDegradeStrategy();
        // Type "14006" selects the audio-invite text and "10007" the video-invite text for both
        // the summary and the degrade alternative; any other type leaves both unset.
        if ("14006".equals(type)) {
            messageBody.setSummary(SysUtil.getApplication().getString(R.string.aliwx_invite_audio_chat));
            yWDegradeStrategy.setAlternative(SysUtil.getApplication().getString(R.string.aliwx_invite_audio_chat));
        } else if ("10007".equals(type)) {
            messageBody.setSummary(SysUtil.getApplication().getString(R.string.aliwx_invite_video_chat));
            yWDegradeStrategy.setAlternative(SysUtil.getApplication().getString(R.string.aliwx_invite_video_chat));
        }

        // The degrade strategy carries a single entry, with app key "default" and strategy 0.
        List<YWDegradeStrategyCommon> strategyCommons = new ArrayList<YWDegradeStrategyCommon>();
        YWDegradeStrategyCommon ywDegradeStrategyCommon = new YWDegradeStrategyCommon();
        ywDegradeStrategyCommon.setAppKey("default");
        ywDegradeStrategyCommon.setStrategy(0);
        strategyCommons.add(ywDegradeStrategyCommon);
        yWDegradeStrategy.setStrategy(strategyCommons);
        messageBody.setDegradeStrategy(yWDegradeStrategy);
        final YWMessage message = YWMessageChannel.createInternalCustomMessage(messageBody);
        // Adds push extension info as a JSON string with need, title, sound and d fields.
        message.addMsgExInfo("xpush","{\"need\":1, \"info\":{\"title\":\"邀请你进行视频聊天\" , \"sound\":\"customsound.caf\" , \"d\":\"邀请你进行视频聊天\" }}");
        // sendInviteMsg takes only the author id and the time from this message.
        sendInviteMsg(message, imkit, sendId, receiverId, type);
    }

    private static void sendInviteMsg(YWMessage message, YWIMKit mYwKit, String sendId, final String receiverId, String type) {
        String templateData = sInviteMsg;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(sInviteMsgAction);
        if ("14006".equals(type)) {//语音
            stringBuilder.append("audio?");
            stringBuilder.append("senderId=").append(sendId).append("&").append("receiverId=").append(receiverId).append("&isSelf=true");
        } else if ("10007".equals(type)) {//视频
            stringBuilder.append("video?");
            stringBuilder.append("senderId=").append(sendId).append("&").append("receiverId=").append(receiverId).append("&isSelf=true");
        }

        // String.replace swaps every occurrence of the placeholder; the filled JSON is then
        // unpacked into templateMsg so its parsed fields can be copied below.
        templateData = templateData.replace("ACTION_PLACE_HOLDER", stringBuilder.toString());
        TemplateMsg templateMsg =  new TemplateMsg(WXUtil.getUUID());
        new TemplateMsgPacker(templateMsg).unpackData(templateData);
        // Copies the unpacked template's fields onto a TemplateMessage, with a fresh UUID as the
        // message id and the receiver id as the conversation id.
        TemplateMessage templateMessage = new TemplateMessage();
        templateMessage.setAuthorId(message.getAuthorId());
        templateMessage.setConversationId(receiverId);
        templateMessage.setTime(message.getTime());
        templateMessage.setSubType(65);
        templateMessage.setContent(templateData);
        templateMessage.setMsgId(WXUtil.getUUID());
        templateMessage.setTmpid(templateMsg.getTmpid());
        templateMessage.setTmp(templateMsg.getTmp());
        templateMessage.setTitle(templateMsg.getTitle());
        templateMessage.setSummary(templateMsg.getSummary());
        templateMessage.setIcon(templateMsg.getIcon());
        templateMessage.setGroupid(templateMsg.getGroupid());
        templateMessage.setGroupType(templateMsg.getGroupType());
        templateMessage.setDegreeText(templateMsg.getDegreeText());
        templateMessage.setDegreeType(templateMsg.getDegreeType());
        templateMessage.setExpiretime(templateMsg.getExpiretime());
        templateMessage.setAction(templateMsg.getAction());
        templateMessage.setUsertrackArgs(templateMsg.getUsertrackArgs());
        templateMessage.setData(templateMsg.getData());
        templateMessage.setLayout(templateMsg.getLayout());
        templateMessage.setBgRight(templateMsg.getBgRight());
        templateMessage.setBgLeft(templateMsg.getBgLeft());
        templateMessage.setBgCenter(templateMsg.getBgCenter());
        templateMessage.setWd(templateMsg.getWd());
        templateMessage.setIsLocal(false);
        // This first lookup only writes log lines when the conversation manager or the receiver's
        // conversation is missing.
        Account account = mYwKit.getIMCore().getWxAccount();
        if (account != null) {
            if (account == null || account.getConversationManager() == null){
                WxLog.e(TAG, "account null or getConversationManager null");
            } else {
                YWConversation yWConversation = account.getConversationManager().getConversation(receiverId);
                if(yWConversation==null){
                    WxLog.e(TAG, "sendInviteMsg YWConversation null");
                }
            }
        }
        // Payload for createTemplateMessage. Both ids pass through hupanIdToTbId, the version
        // comes from the app id, and cardParams reuse the same action URL built above. A JSON
        // error is printed and the payload keeps whatever keys were put before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sender", AccountUtils.hupanIdToTbId(sendId));
            jsonObject.put("receiver", AccountUtils.hupanIdToTbId(receiverId));
            jsonObject.put("version", IMChannel.getFullVersionName(IMChannel.getAppId()));
            JSONObject data = new JSONObject();
            data.put("cardCode", "video_chat_ invitation");
            JSONObject cardParams = new JSONObject();
            cardParams.put("title", SysUtil.getApplication().getString(R.string.aliwx_invite_video_chat));
            cardParams.put("CardAction", stringBuilder.toString());
            cardParams.put("CardContentText", SysUtil.getApplication().getString(R.string.aliwx_invite_video_chat));
            data.put("cardParams", cardParams);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Cast to Message so the author, conversation, time and id setters can be called.
        Message ywMessage = (Message) YWMessageChannel.createTemplateMessage(jsonObject.toString(),IMChannel.getAppId()+"");
        ywMessage.setAuthorId(message.getAuthorId());
        ywMessage.setConversationId(receiverId);
        // Prefers the account's server time and falls back to the original message's time when
        // there is no account.
        ywMessage.setTime(account != null ? account.getServerTime() : message.getTime());
        ywMessage.setMsgId(WXUtil.getUUID());
        // The message is sent only when the account, its conversation manager and the receiver's
        // conversation all exist; otherwise an error is logged and nothing is sent.
        if (account != null) {
            if (account == null || account.getConversationManager() == null){
                WxLog.e(TAG, "account null or getConversationManager null");
            } else {
                YWConversation yWConversation = account.getConversationManager().getConversation(receiverId);
                if(yWConversation!=null){
                    yWConversation.getMessageSender().sendMessage(ywMessage, 120, null);
                }else{
                    WxLog.e(TAG, "sendInviteMsg YWConversation null");
                }

            }
        }
    }


}
