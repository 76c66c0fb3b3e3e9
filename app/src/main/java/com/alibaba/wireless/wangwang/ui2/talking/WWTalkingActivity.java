package com.alibaba.wireless.wangwang.ui2.talking;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.LoginStatusListener;
import com.alibaba.wireless.wangwang.model.MessageModel;
import com.alibaba.wireless.wangwang.service.common.LoginService;
import com.alibaba.wireless.wangwang.service.contact.ConversationService;
import com.alibaba.wireless.wangwang.service.helper.LoginListenerHelper;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.YunYing.ChatYunYingConfigManager;
import com.alibaba.wireless.wangwang.ui2.YunYing.OpenRedEnvelopsHandler;
import com.alibaba.wireless.wangwang.ui2.YunYing.OpenUrlHandler;
import com.alibaba.wireless.wangwang.ui2.YunYing.SendCouponHandler;
import com.alibaba.wireless.wangwang.ui2.YunYing.SendImageHandler;
import com.alibaba.wireless.wangwang.ui2.YunYing.SendImageTextHandler;
import com.alibaba.wireless.wangwang.ui2.YunYing.SendTextHandler;
import com.alibaba.wireless.wangwang.ui2.YunYing.YunYingInfo;
import com.alibaba.wireless.wangwang.ui2.localphotoloader.BitmapCache;
import com.alibaba.wireless.wangwang.ui2.localphotoloader.BitmapLruCache;
import com.alibaba.wireless.wangwang.ui2.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.wangwang.ui2.photochoose.PhotoBroadcastLocal;
import com.alibaba.wireless.wangwang.ui2.photochoose.SendImageAction;
import com.alibaba.wireless.wangwang.ui2.talking.callback.InputMethodCallback;
import com.alibaba.wireless.wangwang.ui2.talking.callback.WWUICallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.OfferModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.VoiceModel;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingViewInterface;
import com.alibaba.wireless.wangwang.ui2.talking.view.AddFriendView;
import com.alibaba.wireless.wangwang.ui2.talking.view.IVoiceRecordView;
import com.alibaba.wireless.wangwang.ui2.talking.view.SendView;
import com.alibaba.wireless.wangwang.ui2.talking.view.TalkingLinearLayout;
import com.alibaba.wireless.wangwang.ui2.talking.view.TalkingMiddleView;
import com.alibaba.wireless.wangwang.ui2.util.KeyboardUtil;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;

import java.util.List;

public class WWTalkingActivity extends WWBaseActivity implements TalkingViewInterface {

    private String conversationId;
    private OfferModel offerModel;
    private AlibabaTitleBarView titleView;
    private TalkingLinearLayout talkingLinearLayout;
    private TalkingPresenter presenter;
    private SendView sendView;
    private BitmapCache mBitmapCache;

    private boolean isTribe;

    private TextView mTitleText;
    private String nickName;
    private TextView mMarkView;
    private IVoiceRecordView mVoiceRecordView;
    private TalkingMiddleView talkingMiddleView;
    private VoiceTouchController mVoiceTouchController;
    private LocalBroadcastManager mLocalBroadcastManager;
    private PhotoBroadcastLocal.PhoteSelectChangeReceiver mDataChangeReceiver;
    private View noLoginView;
    private View nonetView;
    private ShareMessageSucess mShareMessageSucess;
    private ImageView mTitleImage;

    public void setInCache(String url, Bitmap bitmap) {
        mBitmapCache.put(url, bitmap);
    }

    public Bitmap getFromCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Bitmap bitmap = mBitmapCache.get(url);
        Log.i("ChatImageView", "getFromCache " + url);
        Log.i("ChatImageView", "getFromCache " + bitmap);
        return bitmap;
    }

    /**
     * Each run syncs once, then schedules the next run, giving one sync per minute for the life of
     * the activity.
     */
    private Runnable SyncOnlineRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.syncOnline();
            sendLoginCheckDelay();
        }
    }; // 每隔60秒向后台同步在线状态


    /**
     * Reposts SyncOnlineRunnable every 60 * 1000 = 60000 ms; the runnable re-arms itself, so the
     * loop only stops when onDestroy removes the callback.
     */
    private void sendLoginCheckDelay() {
        Handler_.getInstance().postDelayed(SyncOnlineRunnable, 60 * 1000);
    }


    /**
     * Login callbacks may arrive off the main thread, so every visibility change is posted through
     * Handler_ before touching noLoginView.
     */
    private LoginStatusListener loginStatusListener = new LoginStatusListener() {
        @Override
        public void onForceDisconnect(byte reason, String ip, String action) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    noLoginView.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onReLoginSuccess() {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    noLoginView.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onLoginSuccess(String member, String pwd) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    noLoginView.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onLogout() {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    noLoginView.setVisibility(View.VISIBLE);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppMonitor.Stat.begin("WangWang", "PageWWtalkingRequestTrade", "totalTime");
        AppMonitor.Stat.begin("WangWang", "PageWWtalkingRequestTrade", "onCreateInitTime");

        Log.d(TAG, "setContentView begin");
        talkingLinearLayout = new TalkingLinearLayout(this);

        setContentView(talkingLinearLayout);

        // The LRU budget is taken from LocalPhotoLoader.getAvailMemory(5); it is sized once per
        // activity and emptied in onDestroy.
        mBitmapCache = new BitmapLruCache((int) LocalPhotoLoader.getAvailMemory(5));
        receiveIntent();
        initViews();
        bindData();

        talkingLinearLayout.setInputMethodCallback(new InputMethodCallback() {
            @Override
            public void inputMethodOpen() {
                // 输入法打开时滚动到底部
                talkingMiddleView.scrollToBottom();

            }

            @Override
            public void inputMethodClose() {

            }
        });

        // The result is not stored; the cache size above already uses the getAvailMemory(5)
        // overload.
        LocalPhotoLoader.getAvailMemory();

        ConversationService.getInstance().updateUnreadMsgCount(conversationId);
        sendLoginCheckDelay();

        registerPhotoSendReceiver();

        presenter.requestTradeInfo();

        LoginListenerHelper.getInstance().addListener(loginStatusListener);
        registerShareMessageSucess();

    }

    /**
     * Must run after registerPhotoSendReceiver, because that is where mLocalBroadcastManager is
     * assigned; calling this earlier would dereference a null manager.
     */
    private void registerShareMessageSucess() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ShareSendSucess");
        mShareMessageSucess = new ShareMessageSucess();
        mLocalBroadcastManager.registerReceiver(mShareMessageSucess,intentFilter);
    }

    private void unregisterShareMessageSucess() {
        mLocalBroadcastManager.unregisterReceiver(mShareMessageSucess);
    }

    /**
     * Handles the local "ShareSendSucess" broadcast: a shared message for this conversation is
     * appended if its msgId is new, otherwise the existing row gets the new model and the list is
     * refreshed.
     */
    private class ShareMessageSucess extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null) {
                String action = intent.getAction();
                if("ShareSendSucess".equals(action)) {
                    MessageModel model = (MessageModel) intent.getSerializableExtra("ShareData");
                    // conversationId comes from the launching intent and is dereferenced here, so
                    // a missing "conversationId" extra or "ShareData" extra throws.
                    if(conversationId.equals(model.getConversationId())) {
                        TalkingMessageModel talkingMessageModel = isHas(model);
                        if(talkingMessageModel == null) {
                            talkingMessageModel = new TalkingMessageModel();
                            talkingMessageModel.setMessageModel(model.toMessage());
                            talkingMessageModel.setType(0);
                            talkingMessageModel.setTime(model.getTime());
                            appendMessage(talkingMessageModel);
                        }else {
                            talkingMessageModel.setMessageModel(model.toMessage());
                            refreshRecyclerView();
                        }
                    }
                }
            }
        }
    }

    /**
     * Linear search of the displayed list by msgId; returns the first match, or null for a null
     * model, an empty list or no match.
     */
    private TalkingMessageModel isHas(MessageModel messageModel) {
        if(messageModel == null) {
            return null;
        }

        List<TalkingMessageModel> list = getDataList();
        if(!CollectionUtil.isEmpty(list)) {
            for(int i=0;i<list.size();i++) {
                // Rows whose MessageModel is null are skipped rather than matched.
                if(list.get(i).getMessageModel() != null && list.get(i).getMessageModel().getMsgId() == messageModel.getMsgId()) {
                    return list.get(i);
                }
            }
        }else {
            return null;
        }

        return null;
    }


    /**
     * Creates the shared LocalBroadcastManager that registerShareMessageSucess and both unregister
     * paths reuse, so it has to be the first of the two registrations in onCreate.
     */
    private void registerPhotoSendReceiver() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_ADD");
        mDataChangeReceiver = new PhotoBroadcastLocal.PhoteSelectChangeReceiver() {
            @Override
            public void addPhotoUrl(String url, boolean isSourceImage) {
                sendPhoto(url, isSourceImage);
            }
        };
        mLocalBroadcastManager.registerReceiver(mDataChangeReceiver, intentFilter);
    }

    /**
     * Routes a picked photo through the same path as an activity result, so SendView handles it
     * with request code 3000 and result code 3001.
     */
    private void sendPhoto(String url, boolean isSourceImage) {
        Intent intent = new Intent();
        SendImageAction sendImage = new SendImageAction();
        sendImage.setIsOriginal(isSourceImage);
        sendImage.setImage(url);
        sendImage.setConversionId(conversationId);
        sendImage.setIsTrible(isTribe);
        intent.putExtra("SendImageAction", sendImage);
        sendView.onActivityResult(3000, 3001, intent);
    }

    private void unregisterPhotoSendReceiver() {
        if (mLocalBroadcastManager != null && mDataChangeReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mDataChangeReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("SendImageTask", "onResume");
        AppMonitor.Stat.end("WangWang", "PageWWtalkingRequestTrade", "onCreateInitTime");

        presenter.onResume();
    }

    /**
     * A missing or empty "nickName" falls back to a name derived from conversationId;
     * "isGroupTalking" defaults to false, which means a one-to-one chat.
     */
    private void receiveIntent() {
        conversationId = getIntent().getStringExtra("conversationId");
        nickName = getIntent().getStringExtra("nickName");

        if (TextUtils.isEmpty(nickName)) {
            nickName = WWAliUtil.getName(conversationId);
        }
        isTribe = getIntent().getBooleanExtra("isGroupTalking", false);
        offerModel = getIntent().getParcelableExtra("offerModel");
    }

    private void showWWOnline() {
        mTitleImage.setVisibility(View.VISIBLE);
    }

    private void notShowWWOnline() {
        mTitleImage.setVisibility(View.INVISIBLE);
    }

    private void setWWOnline(boolean isOnline) {
        if (isOnline) {
            mTitleImage.setImageResource(R.drawable.icon_zaixian);
        } else {
            mTitleImage.setImageResource(R.drawable.icon_buzaixian);
        }
    }

    /**
     * Must run after receiveIntent, since the title text, online icon and menu entries depend on
     * nickName and isTribe.
     */
    private void initViews() {
        titleView = (AlibabaTitleBarView) this.findViewById(R.id.title_view);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitleType(1);
        // The chat's own title view below stands in the bar's centre; the bar's title stays empty.
        titleView.setTitle("");

        View view = getLayoutInflater().inflate(R.layout.dot_text_title_center_layout, null);
        mTitleText = (TextView) view.findViewById(R.id.title);
        mTitleImage = (ImageView) view.findViewById(R.id.v5_common_title_zaixian);
        mTitleText.setText(nickName);
        titleView.setCenterCustomView(view);
        mMarkView = (TextView) view.findViewById(R.id.mark_view);

        // The online indicator is only meaningful for one-to-one chats; group chats keep the space
        // but hide the icon with INVISIBLE.
        if (!isTribe) {
            showWWOnline();
        } else {
            notShowWWOnline();
        }

        noLoginView = findViewById(R.id.ww_nologin);
        TextView view_nonet_tip_txt = ((TextView) noLoginView.findViewById(R.id.view_nonet_tip_txt));
        view_nonet_tip_txt.setText(R.string.WXService_Login_Login_Error_Tip);
        noLoginView.setOnClickListener(v -> {
            // Tapping the login banner only retries when not logged in and a stored login id
            // exists; otherwise the tap does nothing.
            if (!WXAliContext.isLogin() && !TextUtils.isEmpty((LoginStorage.getInstance().getLoginId()))) {
                LoginService.getInstance().login();
            }
        });

        titleView.clearMoreMenu();
        if (isTribe) {
            titleView.addMoreModel(new MenuInfo("群资料", R.drawable.wave_popup_icon_ziliao, 0, new MenuInfo.MenuClickListener() {
                @Override
                public void OnClickListener(int index) {
                    Intent intent = new Intent("android.alibaba.action.home");
                    WWNavUtil.startActivityToTribeDetail(WWTalkingActivity.this,conversationId);
                }
            }));
        } else {
            titleView.addMoreModel(new MenuInfo("个人资料", R.drawable.wave_popup_icon_ziliao, 0, new MenuInfo.MenuClickListener() {
                @Override
                public void OnClickListener(int index) {
                    Intent intent = new Intent("android.alibaba.action.home");
                    WWNavUtil.goFriendDetail(WWTalkingActivity.this,conversationId);
                }
            }));
        }

        titleView.addMoreModel(new MenuInfo("清空聊天记录", R.drawable.wave_popup_icon_shanchu, 0, new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int index) {
                // After clearing, the middle view's earliest-message time is reset so later paging
                // starts from the now-empty history.
                presenter.clearMessageByConversationId(conversationId);
                talkingMiddleView.updateMsgEarlyTime();
            }
        }));

        titleView.addMoreModel(new MenuInfo("首页", R.drawable.v6_titleview_icon_home, 0, new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int index) {
                Intent intent = new Intent("android.alibaba.action.home");
                intent.putExtra("tag_skip", "tag_skip_home");
                startActivity(intent);
            }
        }));

        nonetView = findViewById(R.id.ww_nonet);
        nonetView.setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        });

        talkingMiddleView = (TalkingMiddleView) findViewById(R.id.middle_view);
        mVoiceRecordView = (IVoiceRecordView) findViewById(R.id.voice_view);
        sendView = (SendView) findViewById(R.id.send_view);
    }

    /**
     * Must run after initViews, because every view used here is looked up there, and the presenter
     * built here is used by the onCreate steps that follow.
     */
    private void bindData() {
        presenter = new TalkingPresenter(this, isTribe, offerModel, this);

        //录音触点处理器
        mVoiceTouchController = new VoiceTouchController(mVoiceRecordView);
        mVoiceTouchController.setVoiceRecordCallback(new WWUICallback() {
            @Override
            public void onStart(Object t) {
                talkingMiddleView.stopVoice();
            }

            @Override
            public void onSuccess(Object t) {
                VoiceModel voiceModel = null;
                if (t instanceof VoiceModel) {
                    voiceModel = (VoiceModel) t;
                }
                if (voiceModel != null) {
                    presenter.sendVoiceMessage(voiceModel);
                }
            }

            @Override
            public void onFail(Object t, int code, String info) {

            }
        });

        sendView.initData(conversationId, isTribe);
        sendView.setSendVoiceTouchListener(mVoiceTouchController);

        //发送文本点击
        sendView.setSendTextMessageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent on a new thread; resetEditText and the append methods therefore
                // marshal back to the UI thread with runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        presenter.sendTextMessage(getTextMessage());
                    }
                }).start();
            }
        });
        //发送功能消息
        sendView.setFunViewCallback((type, object) -> presenter.sendFunMessage(type, object, isTribe));

        //点击时滚动到底部
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                talkingMiddleView.scrollToBottom();
            }
        });


        //initData要放在setOnTouchListerner之前
        talkingMiddleView.initData(presenter, conversationId, nickName, isTribe);
        // The touch handler closes the function and emoji panels and the keyboard, then returns
        // false so the list still receives scrolls.
        talkingMiddleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sendView.resetFunAndSmileView();
                KeyboardUtil.dismissKeyboard(sendView.getEditTextView());
                return false;
            }
        });
        // Loads the first page only once the middle view has been given the presenter and
        // conversation.
        presenter.refreshFirstPage();
    }

    @Override
    public String getConversationId() {
        return conversationId;
    }

    /**
     * Called from background send threads, so the edit text is cleared on the UI thread.
     */
    @Override
    public void resetEditText() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendView.setText("");
            }
        });
    }

    @Override
    public String getTextMessage() {
        return sendView.getText();
    }

    @Override
    public String getPictureMessage() {
        return "";
    }

    @Override
    public void showSendingMessage(TalkingMessageModel talkingMessageModel) {

    }

    @Override
    public void refreshRecyclerView() {
        runOnUiThread(() -> {
            talkingMiddleView.notifyDataSetChanged();
        });
    }

    @Override
    public void setOnlineStatus(boolean isOnline) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setWWOnline(isOnline);
            }
        });
    }


    @Override
    public void showTradeView(final String name, final String detail) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMarkView.setText(name);
                mMarkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (detail != null) {
                            if (name.equals("店铺")) {
                                UTLog.pageButtonClick("Talk_Mellerel");
                            } else {
                                UTLog.pageButtonClick("Talk_SaleOrder");
                            }
                            Nav.from(WWTalkingActivity.this).to(Uri.parse(detail));
                        }
                    }
                });
            }
        });

    }

    @Override
    public void setCouponAndNewOfferVisibility(int visibility) {
        sendView.setCouponAndNewOfferVisibility(visibility);
    }

    @Override
    public void setVoiceBtnVisibility(int visibility) {
        sendView.setVoiceBtnVisibility(visibility);
    }

    @Override
    public void clearAllMessage() {
        runOnUiThread(() -> {
            talkingMiddleView.clearMsgList();
            talkingMiddleView.notifyDataSetChanged();
        });

    }

    @Override
    public void appendMessage(TalkingMessageModel talkingMessageModel) {
        runOnUiThread(() -> {
            talkingMiddleView.appendMessage(talkingMessageModel);
        });
    }

    @Override
    public void appendMessages(List<TalkingMessageModel> list) {
        runOnUiThread(() -> {
            talkingMiddleView.appendMessages(list);
        });
    }

    @Override
    public void appendMessagesFront(List<MessageModel> msgList) {
        runOnUiThread(() -> {
            talkingMiddleView.appendMessagesFront(msgList);
        });
    }

    @Override
    public void scrollToBottom() {
        runOnUiThread(() -> {
            talkingMiddleView.scrollToBottom();
        });
    }

    @Override
    public void enableRefresh() {
        runOnUiThread(() -> {
            talkingMiddleView.enableRefresh();
        });
    }

    @Override
    public void unableRefresh() {
        runOnUiThread(() -> {
            talkingMiddleView.unableRefresh();
        });
    }

    @Override
    public void refreshComplete() {
        runOnUiThread(() -> {
            talkingMiddleView.refreshComplete();
        });
    }

    @Override
    public List<TalkingMessageModel> getDataList() {
        return talkingMiddleView.getDataList();
    }

    /**
     * Builds the floating prompt from the YunYing config; group chats skip the image-and-text
     * event entirely.
     */
    @Override
    public void showYunYingUI(final YunYingInfo info) {
        //群聊中的图文事件不显示悬浮窗
        if (isTribe && "sendimageandtext".equals(info.getTbButtonEvent())) {
            return;
        }
        final String activitytype = ChatYunYingConfigManager.getInstance().getType();
        AddFriendView.ViewContent viewContent = new AddFriendView.ViewContent();
        viewContent.mButtonStr = info.getTbButtonContent();
        viewContent.mContentStr = info.getTbContent();
        viewContent.mButtonClick = new AddFriendView.onButtonClickListener() {
            @Override
            public void onButtonClick(AddFriendView addFriendView) {

                // The tracking tag is set only for the red-envelope activity type and is logged
                // only when non-empty.
                String pageEventTag = "";
                // Event names are compared one by one; an unknown event runs no handler and logs
                // nothing.
                if ("openurl".equals(info.getTbButtonEvent())) {
                    new OpenUrlHandler(info, presenter).executor();
                }
                if ("sendimageandtext".equals(info.getTbButtonEvent())) {
                    new SendImageTextHandler(info, presenter, conversationId).executor();
                    if("redenvelops".equals(activitytype)){
                        if(isTribe){
                            pageEventTag = "Group_want_Redenvelop";
                        }else {
                            pageEventTag = "want_Redenvelop";
                        }
                    }
                }
                if ("openredenvelops".equals(info.getTbButtonEvent())) {
                    new OpenRedEnvelopsHandler(info, presenter,isTribe,WWTalkingActivity.this).executor();
                    if("redenvelops".equals(activitytype)){
                        if(isTribe){
                            pageEventTag = "Group_send_Redenvelop";
                        }else {
                            pageEventTag = "send_Redenvelop";
                        }
                    }
                }
                if ("sendtext".equals(info.getTbButtonEvent())) {
                    new SendTextHandler(info, presenter).executor();
                }
                if ("sendimage".equals(info.getTbButtonEvent())) {
                    new SendImageHandler(info, presenter, conversationId).executor();
                }
                if ("sendcoupon".equals(info.getTbButtonEvent())) {
                    new SendCouponHandler(info, presenter, conversationId, isTribe).executor();
                }
                if(!TextUtils.isEmpty(pageEventTag)){
                    UTLog.pageButtonClick(pageEventTag);
                }
            }
        };

        if (viewContent == null)
            talkingMiddleView.hideAddFriendView();
        else {
            talkingMiddleView.showAddFriendView(viewContent);
        }
    }

    @Override
    public void showAddFriendView(AddFriendView.ViewContent commodityString) {
        talkingMiddleView.showAddFriendView(commodityString);
    }

    @Override
    public void setTribeMemberCount(int tribeMemberCount) {
        sendView.setTribeMemberCount(tribeMemberCount);
    }

    @Override
    public void showNonetView() {
        nonetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissNonetView() {
        nonetView.setVisibility(View.GONE);
    }

    /**
     * Results are forwarded to SendView, which also receives the synthetic photo result from
     * sendPhoto.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sendView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press only closes an open function or emoji panel; the press after that
        // follows the normal back behaviour.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            //功能面板或表情面板打开时，先关闭它们
            if (sendView.isFunViewOpen() || sendView.isSmileViewOpen()) {
                sendView.dismissFunView();
                sendView.dismissSmileView();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The cache is cleared first, then receivers, the sync loop and listeners are released before
     * the presenter is shut down.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onDestroy() {
        mBitmapCache.clear();
        unregisterPhotoSendReceiver();
        // Without this removal the self-rescheduling SyncOnlineRunnable would keep firing, and
        // keep this activity reachable, after it is destroyed.
        Handler_.getInstance().removeCallbacks(SyncOnlineRunnable);
        // Listener callbacks touch noLoginView, so it must be removed before the views are gone.
        LoginListenerHelper.getInstance().removeListener(loginStatusListener);
        presenter.onDestroy();

        // This unregister has no null check, so it relies on onCreate having registered the
        // receiver.
        unregisterShareMessageSucess();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        presenter.onPause();
        talkingMiddleView.onPause();
        super.onPause();
    }
}
