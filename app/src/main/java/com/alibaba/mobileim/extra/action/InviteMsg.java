/*
 * Handles incoming video and audio call invite actions, reading senderId and receiverId from the
 * action parameters. When the user id given to the constructor is the sender, it posts a dialog to
 * the main thread that lets the user re-send the invite custom message for that call type.
 * Otherwise the current user is treated as the callee. It then fetches the sender's contact
 * profile, makes a channel id and starts the chat activity from the video-chat plugin factory.
 * Both actions return a successful ActionResult on every path, including missing ids.
 */
package com.alibaba.mobileim.extra.action;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.gingko.plugin.action.ActionResult;
import com.alibaba.mobileim.gingko.plugin.action.WANGWANG;
import com.alibaba.mobileim.gingko.plugin.action.WANGX;
import com.alibaba.mobileim.kit.chat.replybar.VoiceChatPluginActionHandler;
import com.alibaba.mobileim.xplugin.videochat.VideoChatPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.videochat.interfacex.IXVideoChatPluginKitFactory;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;
import java.util.Random;

public class InviteMsg {

    static {
        ReportUtil.addClassCallTime(-885005114);
    }

    /**
     * The local user's id, set once; comparing it with senderId decides whether this side is the
     * caller or the callee.
     */
    private String mUid;

    public InviteMsg(String uid) {
        mUid = uid;
    }

    @WANGWANG
    @WANGX
    public ActionResult video(final Context context, Map<String, String> params) {
        ActionResult result = new ActionResult();

        final String senderId = params.get("senderId");
        final String receiverId = params.get("receiverId");

        // Missing ids end the action with nothing done, yet it is still reported as success.
        if (TextUtils.isEmpty(senderId) || TextUtils.isEmpty(receiverId)) {
            result.setSuccess(true);
            return result;
        }

        // senderId is known non-empty here, so equals is safe to call; a null mUid simply sends
        // control to the callee branch.
        if (senderId.equals(mUid)) {
            // 如果当前是视频拨打方
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // Posting to the main looper builds the dialog on the UI thread whatever thread runs
            // this action. The method returns before the user answers, so the result never
            // reflects the choice.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    new WxAlertDialog.Builder(context)
                            .setTitle(context.getString(R.string.aliwx_test))
                            .setMessage(context.getString(R.string.aliwx_retry_send_video_chat))
                            .setPositiveButton(context.getString(R.string.aliwx_confirm),
                                    new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    // 重拨坚挺电话，作为发送方必须要传入receiverId
                                    dialog.cancel();
                                    // As the caller, the kit is looked up by senderId and the
                                    // conversation by receiverId; if no such conversation exists,
                                    // nothing is sent.
                                    YWIMKit mIMKit = YWAPI.getIMKitInstance(senderId);
                                    YWConversation conv = mIMKit.getConversationService().getConversationByConversationId(receiverId);
                                    if (conv != null) {
                                        // The code string is the only argument that differs from
                                        // the audio path, which passes "14006".
                                        VoiceChatPluginActionHandler.sendInviteCustomMsg(conv, senderId, receiverId, "10007", mIMKit);
                                    }

                                }
                            }).setNegativeButton(context.getString(R.string.aliwx_cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                }
                            }).create().show();
                }
            });
        } else {
            // As the callee, the kit belongs to receiverId, the current user.
            YWIMKit mIMKit = YWAPI.getIMKitInstance(receiverId);
            IYWContactService contactService = mIMKit.getContactService();
            if (contactService != null) {
                // The profile is looked up by the short form of senderId under the kit's app key
                // and may come back null.
                IYWContact contact = contactService.getContactProfileInfo(AccountUtils.getShortUserID(senderId), mIMKit.getIMCore().getAppKey());
                // The channel id joins the absolute value of a random int, an underscore and the
                // current milliseconds. For example, nextInt giving -42 at time 1700000000000
                // yields "42_1700000000000".
                String chanId = String.valueOf(Math.abs(new Random().nextInt())) + "_" + System.currentTimeMillis();
                IXVideoChatPluginKitFactory factory = VideoChatPluginKitFactoryMgr.getInstance().getPluginFactory();
                // Video needs both a plugin factory and the contact; if either is null, no
                // activity starts and the action still reports success.
                if (factory != null && contact != null) {
                    Intent videoIntent = factory.createVideoChatKit().getVideoChatActivity(context);
                    // The extras carry fixed numeric calling and open types, the channel id, the
                    // caller's display name and avatar, senderId as the target and the kit's user
                    // context.
                    videoIntent.putExtra("EXTRA_CALLING_TYPE", 256);
                    videoIntent.putExtra("EXTRA_CHANNEL_ID", chanId);
                    videoIntent.putExtra("EXTRA_OPEN_TYPE", 2);
                    videoIntent.putExtra("VideoChatNick", contact.getShowName());
                    videoIntent.putExtra("VideoChatAvatarUrl", contact.getAvatarPath());
                    videoIntent.putExtra("EXTRA_TARGET_ID", senderId);
                    videoIntent.putExtra("user_context", mIMKit.getUserContext());
                    context.startActivity(videoIntent);
                }
            }
        }

        // Reached from both branches, whether or not a dialog was shown or an activity started.
        result.setSuccess(true);
        return result;
    }

    @WANGX
    public ActionResult audio(final Context context, Map<String, String> params) {
        ActionResult result = new ActionResult();

        final String senderId = params.get("senderId");
        final String receiverId = params.get("receiverId");

        if (TextUtils.isEmpty(senderId) || TextUtils.isEmpty(receiverId)) {
            result.setSuccess(true);
            return result;
        }

        if (senderId.equals(mUid)) {
            // 如果当前是语音拨打方
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    new WxAlertDialog.Builder(context)
                            .setTitle(context.getString(R.string.aliwx_test))
                            .setMessage(context.getString(R.string.aliwx_retry_send_voice_chat))
                            .setPositiveButton(context.getString(R.string.aliwx_confirm),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                int which) {
                                            // 重拨坚挺电话，作为发送方必须要传入receiverId
                                            dialog.cancel();
                                            YWIMKit mIMKit = YWAPI.getIMKitInstance(senderId);
                                            YWConversation conv = mIMKit.getConversationService().getConversationByConversationId(receiverId);
                                            if (conv != null) {
                                                VoiceChatPluginActionHandler.sendInviteCustomMsg(conv, senderId, receiverId, "14006", mIMKit);
                                            }

                                        }
                                    }).setNegativeButton(context.getString(R.string.aliwx_cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                }
                            }).create().show();
                }
            });
        } else {
            YWIMKit mIMKit = YWAPI.getIMKitInstance(receiverId);
            IYWContactService contactService = mIMKit.getContactService();
            if (contactService != null) {
                IYWContact contact = contactService.getContactProfileInfo(AccountUtils.getShortUserID(senderId), mIMKit.getIMCore().getAppKey());
                String chanId = String.valueOf(Math.abs(new Random().nextInt())) + "_" + System.currentTimeMillis();
                IXVideoChatPluginKitFactory factory = VideoChatPluginKitFactoryMgr.getInstance().getPluginFactory();
                // Unlike video, only the factory is required here; a null contact just leaves out
                // the nick and avatar extras.
                if (factory != null) {
                    Intent videoIntent = factory.createVideoChatKit().getVoiceChatActivityy(context);
                    videoIntent.putExtra("EXTRA_CALLING_TYPE", 256);
                    videoIntent.putExtra("EXTRA_CHANNEL_ID", chanId);
                    videoIntent.putExtra("EXTRA_OPEN_TYPE", 2);
                    if (contact != null) {
                        videoIntent.putExtra("VideoChatNick", contact.getShowName());
                        videoIntent.putExtra("VideoChatAvatarUrl", contact.getAvatarPath());
                    }
                    videoIntent.putExtra("EXTRA_TARGET_ID", senderId);
                    videoIntent.putExtra("user_context", mIMKit.getUserContext());
                    context.startActivity(videoIntent);
                }
            }
        }

        // As in video, success is returned regardless of which branch ran or whether anything was
        // launched.
        result.setSuccess(true);
        return result;
    }

}
