package com.alibaba.mobileim.kit.chat.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.ampsdk.AmpTribePluginKitFactoryMgr;
import com.alibaba.mobileim.ampsdk.IXAmpXTribePluginKitFactory;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.presenter.contact.IShoppingGuide;
import com.alibaba.mobileim.kit.chat.ChattingDetailAdapter;
import com.alibaba.mobileim.kit.chat.view.IListView;
import com.alibaba.mobileim.kit.chat.view.INormalChattingDetailView;
import com.alibaba.mobileim.kit.chat.widget.PicAndVideoSendThread;
import com.alibaba.mobileim.kit.chat.widget.PicSendThread;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.mobileim.lib.model.conversation.ConversationConstPrefix;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.mobileim.lib.presenter.conversation.IConversation;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.ui.WxViewMergedForwardMsgActivity;
import com.alibaba.mobileim.ui.chat.widget.IChattingReply;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.xplugin.tribe.TribePluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribePluginKitFactory;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class NormalChattingDetailPresenter extends ChattingDetailPresenter {

    private static final String TAG = "NormalChattingDetailPresenter";
    private static final int clearInputStatusInterval = 30 * 1000;    // 清掉输入状态标志的间隔时间
    private boolean textInputStatus;                //是否已发出文字正在输入状态
    private boolean picInputStatus;                //是否已发出选择图片状态
    private boolean audioInputStatus;              //是否已发出语音正在输入状态
    private boolean isShowInputStatusMsg = false;
    private INormalChattingDetailView view;
    private boolean bShowGoodsBuyButton = true;
    private IContactManager contactManager;

	private IChattingReply mReply;

    static {
        ReportUtil.addClassCallTime(916240013);
    }

    /**
     * 登录成功后重新发送失败的消息
     */
    private IWxCallback loginCallback = new IWxCallback() {
        @Override
        public void onSuccess(Object... result) {
            sendFailedMessages();
        }

        @Override
        public void onError(int errCode, String description) {

        }

        @Override
        public void onProgress(int progress) {

        }
    };

    private IYWConnectionListener connectionListener = new IYWConnectionListener() {
        @Override
        public void onDisconnect(int code, String info) {
        }

        @Override
        public void onReConnecting() {
        }

        @Override
        public void onReConnected() {
            sendFailedMessages();
        }

    };

    private IYWConversationListener mManagerListener = new IYWConversationListener() {
        @Override
        public void onItemUpdated() {
            int unreadCount = 0;
            if (mConversationManager != null) {
                // Shows unread count from other conversations: the total minus this conversation's
                // own unread, e.g. 12 total with 5 here gives 7.
                unreadCount = mConversationManager.getAllUnreadCount() - mConversation.getUnreadCount();
            }
            view.setUnReadCount(unreadCount);
        }
    };

    private IYWMessageListener mListener = new IYWMessageListener() {
        @Override
        public void onInputStatus(byte inputStatus) {
            // Input-status events can arrive after the activity starts finishing; the title is not
            // touched then.
            if (context.isFinishing()) {
                return;
            }
            WxLog.d(TAG, "onInputStatus" + inputStatus);
            // The incoming status byte is remapped to the showInputStatus codes: 1 (typing) goes
            // to 0, 2 (speaking) goes to 2, 4 goes to 1. Code 1 leaves the title unchanged, and 0
            // restores the normal title.
            switch (inputStatus) {
                case 0:
                    stopShowInputStatus();
                    break;
                case 4:
                    showInputStatus(1, conversationId);
                    break;
                case 1:
                    showInputStatus(0, conversationId);
                    break;
                case 2:
                    showInputStatus(2, conversationId);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onItemComing() {

        }

        @Override
        public void onItemUpdated() {

        }
    };

    private boolean mNeedRoundChattingImage;
    private float mRoundRadiusPixels;

    public NormalChattingDetailPresenter(Activity context, Fragment fragment,
                                         Bundle bundle, View content_view, INormalChattingDetailView view, IChattingReply reply,
                                         boolean needRoundChattingImage, float roundRadiusPixels, BaseAdvice baseAdvice, BaseAdvice baseAdviceUI, BaseAdvice baseAdviceExtra, String pageName, String fromType) {
        super(context, fragment, bundle, content_view, view, baseAdvice, baseAdviceUI, baseAdviceExtra, pageName, fromType);
        this.view = view;
        mReply = reply;
        mNeedRoundChattingImage = needRoundChattingImage;
        mRoundRadiusPixels = roundRadiusPixels;
    }

    @Override
    public void onResume() {
        super.onResume();
        setRoomChattingTitle();
        if (mConversationManager != null) {
            mConversationManager.removeConversationListener(mManagerListener);
            mConversationManager.addConversationListener(mManagerListener);
        }
        Account wxAccount = ((Conversation) mConversation).mWxAccount;
        if (wxAccount != null) {
            // Registered on resume and removed in onPause, so failed messages are only resent
            // while this screen is visible.
            wxAccount.addLoginCallback(loginCallback);
            wxAccount.addLoginStateListener(connectionListener);
        }
    }

    @Override
    public boolean initView() {
        if (!super.initView()) {
            return false;
        }
        view.cancelAnimation();
        setRoomChattingTitle();
        return true;
    }

    @Override
    public List<YWMessage> loadInfo(IListView iListView) {
        if (mConversation != null)
            mConversation.getMessageLoader().addMessageListener
                    (mListener);
        int unreadCount = 0;
        if (mConversationManager != null) {
            mConversationManager.addConversationListener(mManagerListener);
            // Same subtraction as the listener, so the badge is right before the first update
            // arrives. mConversation is dereferenced without the null check used two lines above.
            unreadCount = mConversationManager.getAllUnreadCount() - mConversation.getUnreadCount();
        }
        view.setUnReadCount(unreadCount);
        return super.loadInfo(iListView);
    }

    public void setMsgList(List<YWMessage> chattingDetaiList) {
        this.chattingDetaiList = chattingDetaiList;
    }

    public List<YWMessage> loadContextForMsg(YWMessage message, int countLarger, int countSmaller,
                                             IWxCallback callback) {
        return mConversation.getMessageLoader().loadMsgContext(message, countLarger, countSmaller, callback);
    }

    private void showInputStatus(final int msgType, String id) {
        // Listener callbacks may come off the UI thread, so title changes are posted to the
        // handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (msgType) {
                    case 0:
                        view.setConversationName(context.getResources().getString(R.string.aliwx_sender_inputing));
                        break;
                    case 1:
                        break;
                    case 2:
                        view.setConversationName(context.getResources().getString(R.string.aliwx_sender_speaking));
                        break;
                    default:
                        break;
                }
                if (!isShowInputStatusMsg) {
                    isShowInputStatusMsg = true;
                }
            }
        });
    }

    private void stopShowInputStatus() {
        if (handler != null) {
            handler.post(new Runnable() {
                public void run() {
                    setRoomChattingTitle();
                    isShowInputStatusMsg = false;
                }
            });
        }
    }

    public void setRoomChattingTitle() {
        view.setConversationName(getShowName());
    }

    public String getShowName() {
        if (mConversation == null)
            return "";
        if (mConversation.getConversationType() == YWConversationType.Tribe || mConversation.getConversationType() == YWConversationType.AMPTribe) {
            YWTribe tribe = ((YWTribeConversationBody) mConversation.getConversationBody()).getTribe();
            // Tribe and AMPTribe assume the body always has a tribe; only HJTribe checks it for
            // null.
            conversationName = tribe.getTribeName();
        } else if (mConversation.getConversationType() == YWConversationType.HJTribe) {
            YWTribe tribe = ((YWTribeConversationBody) mConversation.getConversationBody()).getTribe();
            if (tribe != null) {
                conversationName = tribe.getTribeName();
            }
        } else {
            YWConversationBody body = mConversation.getConversationBody();
            IYWContact contact = ((YWP2PConversationBody) body).getContact();
            String usrId = contact.getUserId();
            String appKey = contact.getAppKey();
            conversationName = usrId;       //缺省值为usrId

            YWConversationType conversationType = mConversation.getConversationType();
            // For appId 1, P2P and SHOP chats with a Cn-Ali user id keep the raw user id as the
            // title and skip the profile and remark lookups.
            if (YWChannel.getAppId() == 1
                    && (conversationType == YWConversationType.P2P
                    || conversationType == YWConversationType.SHOP)
                    && AccountUtils.isCnAliChnUserId(mConversation.getConversationId())) {
                return conversationName;
            }

            /*
             * 1.profile info show name
             */
            IYWContact contactProfileInfo = IMUtility.getContactProfileInfo(mUserContext, usrId, appKey);

            /*
             * 2.shoppingguide remark name
             */
            if (null == contactManager)
                contactManager = mUserContext.getIMCore().getWXContactManager();

            // A shopping-guide remark name takes priority over any profile or contact show name,
            // and it is returned even if it is empty.
            if (contactManager.isShoppingGuide(usrId)) {
                IShoppingGuide guide = contactManager.getShoppingGuide(usrId);
                if (null != guide) {
                    return guide.getRemarkName();
                }
            }

            /*
             * 3.profile info showname ==> contact showname ==> usrId
             */
            if (null != contactProfileInfo && !TextUtils.isEmpty(contactProfileInfo.getShowName())) {
                conversationName = contactProfileInfo.getShowName();
                return conversationName;
            }

            IYWContact cantactInfo = mUserContext.getIMCore().getContactManager().getWXIMContact(usrId);
            if (null != cantactInfo && !TextUtils.isEmpty(cantactInfo.getShowName())) {
                conversationName = cantactInfo.getShowName();
            }
        }

        // The stored feedback account overrides every other name when this conversation is that
        // account and a non-empty name is also stored.
        String feedbackAccount = IMPrefsTools.getStringPrefs(IMChannel.getApplication(),"FeedbackAccount","");
        if(!TextUtils.isEmpty(feedbackAccount) && feedbackAccount.equals(mConversation.getConversationId())){
            feedbackAccount = IMPrefsTools.getStringPrefs(IMChannel.getApplication(),"FeedbackAccountName","");
            if(!TextUtils.isEmpty(feedbackAccount) ) {
                return feedbackAccount;
            }
        }
        return conversationName;
    }

    /**
     * 定时清除已发出的输入状态标志
     */
    private Runnable clearTextInputStatus = new Runnable() {

        @Override
        public void run() {
            textInputStatus = false;
        }
    };

    private Runnable clearAudioInputStatus = new Runnable() {

        @Override
        public void run() {
            audioInputStatus = false;
        }
    };

    public void onPrepareMsg(int type) {
        // Input status is never sent in the my-computer conversation.
        if (isMyComputerConv())
            return;
        switch (type) {
            case 0:
                // The typing state is sent once, and sent again only after clearTextInputStatus
                // resets the flag 30 s later. This limits how often it is sent while the user
                // keeps typing. Starting one kind of input clears the other flags so a switch is
                // sent at once.
                if (!textInputStatus) {
                    textInputStatus = true;
                    picInputStatus = false;
                    audioInputStatus = false;
                    ((IConversation) mConversation).sendInputStatus(WXType.WXInpuState.inputText);
                    // The old pending clear is removed first, so only one reset timer is ever
                    // queued.
                    handler.removeCallbacks(clearTextInputStatus);
                    handler.postDelayed(clearTextInputStatus, clearInputStatusInterval);
                }
                break;
            case 1:
                break;
            case 2:
                if (!audioInputStatus) {
                    audioInputStatus = true;
                    picInputStatus = false;
                    textInputStatus = false;
                    ((IConversation) mConversation).sendInputStatus(WXType.WXInpuState.inputAudio);
                    handler.removeCallbacks(clearAudioInputStatus);
                    handler.postDelayed(clearAudioInputStatus, clearInputStatusInterval);
                }
                break;
            default:
                break;
        }
        WxLog.v(TAG, "onPrepareMsg" + type);
    }

    public void stopPrepareMsg(int type) {
        if (isMyComputerConv())
            return;
        // inputStop is sent only if some start state was sent, so repeated stops send nothing.
        if (textInputStatus || picInputStatus || audioInputStatus) {
            textInputStatus = false;
            picInputStatus = false;
            audioInputStatus = false;
            ((IConversation) mConversation).sendInputStatus(WXType.WXInpuState.inputStop);
        }
    }

    public void onSelectPeople() {
        if (mConversation.getConversationType() == YWConversationType.Tribe) {
            IXTribePluginKitFactory tribePluginKitFactory = TribePluginKitFactoryMgr.getInstance().getPluginFactory();
            if (tribePluginKitFactory != null) {
            	Intent intent=tribePluginKitFactory.createTribeKit().getSelectTribeMemberActivity(context);
                YWTribe tribe = ((YWTribeConversationBody) mConversation.getConversationBody()).getTribe();
                intent.putExtra("tribeId", tribe.getTribeId());
                intent.putExtra("member_select", true);
                intent.putExtra("tribeorgroup", tribe.getTribeType().type);
                intent.putExtra("user_context",mUserContext);
                // Both tribe kinds start member selection with request code 99.
                context.startActivityForResult(intent, 99);
            } else {
                // A missing tribe plugin throws only in debug builds; in release the click does
                // nothing.
                if (SysUtil.isDebug())
                    throw new IllegalStateException(
                            TribePluginKitFactoryMgr.getInstance()
                                    .getPluginNotFoundHint());
            }
        } else if (mConversation.getConversationType() == YWConversationType.AMPTribe) {
            IXAmpXTribePluginKitFactory tribePluginKitFactory = AmpTribePluginKitFactoryMgr.getInstance().getAmpTribeFactory();
            if (tribePluginKitFactory != null) {
                Intent intent = tribePluginKitFactory.createAmpTribeKit().getTbSelectTribeMemberIntent(mUserContext, ConversationConstPrefix.getTribeID(mConversation.getConversationId()));
                context.startActivityForResult(intent, 99);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mConversationManager != null) {
            mConversationManager.removeConversationListener(mManagerListener);
        }
        if (mConversation != null && mConversation.getMessageLoader() != null) {
            mConversation.getMessageLoader().removeMessageListener(mListener);
        }
        // Pending clear runnables are removed so they do not run after the presenter is gone.
        if (handler != null) {
            handler.removeCallbacks(clearTextInputStatus);
            handler.removeCallbacks(clearAudioInputStatus);
        }
    }

    public void onItemLongClick(int position, View view) {
        super.showOnItemLongClickDialog(position, getShowName(), view);
    }

    public void turnBack() {
        if (mConversationManager != null) {
            mConversationManager.removeConversationListener(mManagerListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mConversationManager != null) {
            mConversationManager.removeConversationListener(mManagerListener);
        }
        Account wxAccount = ((Conversation) mConversation).mWxAccount;
        if (wxAccount != null) {
            wxAccount.removeLoginCallback(loginCallback);
            wxAccount.removeLoginStateListener(connectionListener);
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        // Guards against stale positions when the list changes between layout and click.
        if (position < 0 || position >= chattingDetaiList.size()) {
            WxLog.e("@audioplay", "return because position wrong ");
            return;
        }
        YWMessage msg = chattingDetaiList.get(position);
        if (msg == null) {
            WxLog.e("@audioplay", "return because msg wrong ");
            return;
        }
        if (adapter instanceof ChattingDetailAdapter && ((ChattingDetailAdapter) adapter).isSelectMode()) {
            if (((ChattingDetailAdapter) adapter).getSelectedList().contains(msg)) {
                ((ChattingDetailAdapter) adapter).getSelectedList().remove(msg);
            } else {
                // In select mode, at most 30 messages can be chosen; clicking a message that is
                // already selected deselects it.
                if (((ChattingDetailAdapter) adapter).getSelectedList().size() < 30) {
                    ((ChattingDetailAdapter) adapter).getSelectedList().add(msg);
                } else {
                    IMNotificationUtils.getInstance().showToast(R.string.aliwx_max_select_msg_count, mFragment.getActivity());
                }
            }
            adapter.notifyDataSetChanged();
            if (msg.getSubType() == 2) {
                WxLog.e("@audioplay", "return because it isSelectMode ");
            }
            // In select mode a click only toggles the selection; audio is never played.
            return;
        }

        if (msg.getSubType() == 2) {
            WxLog.e("@audioplay", "playAudio called");
            // Audio playback is given the clicked view's parent rather than the view itself.
            view = (View) view.getParent();
            this.view.playAudio(msg, view, position);
            return;
        } else if (msg.getMessageBody().isMergedForwardMsg()) {
            //合并转发信息
            UTWrapper.controlClick(mPageName, "ClickMergeTransferMsg");
            YWIMKit imKit = mUserContext.getIMKit();
            String uri = msg.getMessageBody().getSummary();
            Intent intent = imKit.getChattingActivityIntent(uri);
            intent.setClass(context, WxViewMergedForwardMsgActivity.class);
            // The merged-forward viewer receives a fresh Message with subtype 0 that holds only
            // the content, not the original message.
            Message mergedMsg = new Message();
            mergedMsg.setSubType(0);
            mergedMsg.setContent(msg.getContent());
            intent.putExtra("merged_forward_msg", mergedMsg);
            context.startActivity(intent);
            return;
        }

        super.onItemClick(position, view);
    }

    public YWConversation getConversation() {
        return mConversation;
    }


    public boolean isShowGoodsBuyButton() {
        return bShowGoodsBuyButton;
    }

    public void setShowGoodsBuyButton(boolean bShowGoodsBuyButton) {
        this.bShowGoodsBuyButton = bShowGoodsBuyButton;
    }


    /**
     * 发送多张图片
     *
     * @param paths       图片发送内容&保存位置列表
     * @param needCompress 是否需要压缩
     */
    public void sendMultiImageMsg(ArrayList<String> paths, boolean needCompress, YWEnum.MessageShowType showType) {
        sendMultiImageMsg(paths, needCompress, showType, "");
    }

    public void sendMultiImageMsg(ArrayList<String> paths, boolean needCompress, final YWEnum.MessageShowType showType, String localMessageFromType) {
        // Null or empty path lists send nothing and start no thread.
        if (paths == null || paths.isEmpty())
            return;
        PicSendThread picSendThread = new PicSendThread(paths, context, new PicSendThread.MessageSender() {
            @Override
            public void sendPicMessage(YWMessage message) {
                // DEFAULT keeps the message's own show type; any other value overwrites it on each
                // picture.
                if (showType != YWEnum.MessageShowType.DEFAULT) {
                    ((IMsg) message).setShowType(showType);
                }
                mReply.sendMessage(message);
            }
        });

        picSendThread.setLocalMessageFromType(localMessageFromType);
        picSendThread.setNeedCompress(needCompress).setThumnailNeedRound(mNeedRoundChattingImage).setThumnailRoundPixels(mRoundRadiusPixels).setIsMyComputerConv(mIsMyComputerConv).setAdvice(baseAdvice).setAdviceUI(baseAdviceUI);
        WXThreadPoolMgr.getInstance().execute(picSendThread);
    }

    /**
     * 支持本地图片视频一起发送
     *
     * @param paths       图片和视频的路径列表
     * @param needCompress 是否需要压缩
     */
    public void sendMultiImageAndVideoMsg(ArrayList<String> paths, boolean needCompress) {
        if (paths == null || paths.isEmpty())
            return;

        PicAndVideoSendThread thread = new PicAndVideoSendThread(paths,context,new PicSendThread.MessageSender() {
            @Override
            public void sendPicMessage(YWMessage message) {
                mReply.sendMessage(message);
            }
        },this);
        thread.setNeedCompress(needCompress).setThumnailNeedRound(mNeedRoundChattingImage).setThumnailRoundPixels(mRoundRadiusPixels).setIsMyComputerConv(mIsMyComputerConv).setAdvice(baseAdvice).setAdviceUI(baseAdviceUI);
        WXThreadPoolMgr.getInstance().execute(thread);
    }

    /**
     * 发送一条消息
     */
    public void sendMessage(YWMessage msg) {
        mReply.sendMessage(msg);
    }

    public boolean needNewFuncNotify() {
        // Tribe chats show the notice only when the EnableTribeSendShortVideo preference is on.
        // P2P and SHOP chats show it for app ids 1 and 2.
        boolean miniOnedebugEnable = IMPrefsTools.getBooleanPrefs(context, "EnableTribeSendShortVideo", false);
        return (IMChannel.getAppId() == 2 || IMChannel.getAppId() == 1) && getConversation() != null
                && (getConversation().getConversationType().getValue() == YWConversationType.P2P.getValue() || getConversation().getConversationType().getValue() == YWConversationType.SHOP.getValue() ||
                (getConversation().getConversationType().getValue() == YWConversationType.Tribe.getValue() && miniOnedebugEnable));
    }
    /**
     * 重新发送失败的消息，以及发送中超过120秒的消息
     */
    private void sendFailedMessages() {
        if (chattingDetaiList != null && chattingDetaiList.size() > 0) {
            Account wxAccount = ((Conversation) mConversation).mWxAccount;
            for (YWMessage message : chattingDetaiList) {
                // Resends a message if it failed outright, or if it is still marked sending and is
                // more than 120 seconds old. The server time is divided by 1000 so it is compared
                // in seconds, e.g. server 1,000,200,000 ms gives 1,000,200 s, and a message timed
                // 1,000,050 is 150 s old and gets resent. && binds tighter than ||, so the age
                // test applies only to sending messages. wxAccount is not null-checked here.
                if (message.getHasSend() == YWMessageType.SendState.failed || message.getHasSend() == YWMessageType.SendState.sending && (wxAccount.getServerTime() / 1000 - message.getTime()) > 120) {
                    sendMsg(message);
                }
            }
        }
    }
}
