/*
 * Refreshes a single message's like total and like status from the remote service, writes them
 * into the message's ext map and stores the result through the local message service. It also
 * sends a like on group messages with a body built from the liker, the sender and the message's
 * image. The message service is looked up once in the constructor by identity and data source and
 * is later used by handleUpdateMessage. Remote work runs through InteractiveService on
 * ThreadPoolManager's async pool, and storing runs as a second async task after the callback has
 * received the data.
 */
package com.taobao.message.groupchat.interactive.impl;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.interactive.api.ILikeCommentDanmakuService;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.ShareGoodsMsgBody;
import com.taobao.message.groupchat.interactive.InteractiveService;
import com.taobao.message.groupchat.interactive.LikeAndCommMsgHelper;
import com.taobao.message.groupchat.interactive.fragment.InteractivGoodsFragment;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LikeCommentDanmakuServiceImpl implements ILikeCommentDanmakuService {
    private String mIdentity;
    private String mDataSource;
    /**
     * Set once in the constructor and used only by handleUpdateMessage.
     */
    private IMessageServiceFacade mMessageService;


    /**
     * The facade for this identity and data source must already be registered, because
     * getMessageService is called on the lookup result straight away. The field is always null at
     * this point, so the lookup always runs.
     */
    public LikeCommentDanmakuServiceImpl(String identity,String dataSource) {
        mIdentity = identity;
        mDataSource = dataSource;
        if (mMessageService == null) {
            mMessageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mDataSource).getMessageService();
        }
    }

    @Override
    public void handleLikeAndComment(final Message message, final DataCallback<Map<String, Object>> callback, final Target target, final String bizType, final String entityType) {
        if (message == null) {
            return;
        }

        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {

            @Override
            public void execute() {
                Map<String, Object> param = new HashMap<String, Object>();
                // String.valueOf turns a null bizType into the text "null" rather than failing.
                ConversationIdentifier conversationIdentifier = new ConversationIdentifier(target, String.valueOf(bizType), entityType);
                // The single message is wrapped in a one-element list because the pull API takes a
                // batch.
                InteractiveService.getInstance().pullRemoteLikesAndComms(param, conversationIdentifier, new ArrayList<Message>() {{
                    add(message);
                }}, new DataCallback<Map<String, Map<String, String>>>() {
                    @Override
                    public void onData(Map<String, Map<String, String>> data) {
                        // The reply is keyed by message id; when this message's entry is missing,
                        // the method returns without calling the callback.
                        if(data == null || !data.containsKey(message.getCode().getMessageId())) {
                            return;
                        }
                        Map<String, String> codeMap = data.get(message.getCode().getMessageId());
                        // Missing keys fall back to defaults: no targetId, likeTotal 0, likeStatus
                        // false. For example, an entry holding only likeTotal still writes
                        // likeStatus false into ext.
                        String targetIds = ValueUtil.getString(codeMap,"targetId",null);
                        int likeTotal = ValueUtil.getInteger(codeMap,"likeTotal",0);
                        boolean likeStatus = ValueUtil.getBoolean(codeMap,"likeStatus",false);
                        // The message's own ext map is changed in place, so the message shows the
                        // new values before anything is stored; getExt must not return null.
                        Map<String, Object> oldExt = message.getExt();
                        oldExt.put("likeTotal", likeTotal);
                        oldExt.put("likeStatus",likeStatus);
                        // tarId is only replaced when the reply has a non-empty targetId, so an
                        // earlier value stays otherwise.
                        if (!TextUtils.isEmpty(targetIds)) {
                            oldExt.put("tarId",targetIds);
                        }
                        // The callback receives the same map instance that is then stored.
                        callback.onData(oldExt);
                        MessageUpdateData messageUpdateData = new MessageUpdateData();
                        messageUpdateData.setCode(message.getCode());
                        messageUpdateData.setConversationCode(message.getConversationCode());
                        messageUpdateData.setUpdateValue("ext", oldExt);
                        // Storing is handed to a further async task, so the callback may run
                        // before the update is written.
                        handleUpdateMessage(Collections.singletonList(messageUpdateData), message);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        callback.onError(s, s1, o);
                    }
                });
            }
        });
    }

    @Override
    public void handleSendLiked(final GroupMember user, final GroupMember sender, final String bizType, final String entityType, final Message message, final DataCallback callback) {
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                if(entityType.equalsIgnoreCase("G")) {
                    // The like body carries the liker's id, name and avatar, the message image
                    // URL, the message type as text and the sender's name, serialized to JSON and
                    // sent as forkMsg with a null groupId.
                    String body = JSON.toJSONString(LikeAndCommMsgHelper.buildMsgLikeBody(user.getTargetId(), user.getDisplayName(), user.getAvatarURL(), getImageUrl(message),
                            String.valueOf(message.getMsgType()), sender.getDisplayName(), message));
                    InteractiveService.getInstance().like(message.getCode(), body, message.getConversationCode(), entityType,null,bizType,new DataCallback() {
                        @Override
                        public void onData(Object data) {
                            callback.onData(data);
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg, Object object) {
                            // A short toast is shown before the error is passed on to the caller.
                            Toast.makeText(Env.getApplication(),"点赞失败,请稍后再试", Toast.LENGTH_SHORT).show();
                            callback.onError(errorCode, errorMsg, object);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                }
            }
        });

    }

    /**
     * The message argument is used only as a null guard. The update is sent with a null context
     * and a null callback, so its result is not reported to anyone.
     */
    public void handleUpdateMessage(final List<MessageUpdateData> updateDataList, final Message message) {
        if (message == null) {
            return;
        }

        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                mMessageService.updateMessage(updateDataList, null,null);
            }
        });
    }

    /**
     * Three message type codes each pick a body parser that supplies the picture URL; any other
     * type gives an empty string.
     */
    private String getImageUrl(Message message){
        String imgUrl = "";
        switch (message.getMsgType()){
            case 102:
                NewImageMsgBody imageMsgBody = new NewImageMsgBody(message.getOriginalData(),message.getLocalExt());
                imgUrl = imageMsgBody.getUrl();
                break;
            case 111:
                ShareGoodsMsgBody shareGoodsMsgBody = new ShareGoodsMsgBody(message.getOriginalData());
                imgUrl = shareGoodsMsgBody.getPicUrl();
                break;
            case 105:
                NewVideoMsgBody videoMsgBody = new NewVideoMsgBody(message.getOriginalData(),message.getLocalExt());
                imgUrl = videoMsgBody.getPic();
                break;
            default:
                break;
        }

        return  imgUrl;
    }


    @Override
    public Fragment getInteractivGoodsFragment() {
        return new InteractivGoodsFragment();
    }
}
