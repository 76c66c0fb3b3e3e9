/*
 * Opens a chat view for a merged forwarded message, hosting a ChattingFragment built from the
 * launching intent's extras. onCreate can rewrite the target to its main account id, then refuses
 * self-chat by checking against the UserContext carried in the "user_context" extra, and then
 * calls createFragment. Unlike WxChattingActvity, createFragment builds a new fragment on every
 * call and commits it directly. onNewIntent rebuilds the fragment only when there is none or when
 * a different non-empty conversation id arrives, and then offers the intent to the fragment.
 */
package com.alibaba.mobileim.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversationConfig;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.common.IMBaseActivity;
import com.alibaba.mobileim.kit.common.IMBaseFragment;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.track.Tracker;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WxViewMergedForwardMsgActivity extends IMBaseActivity {
    private static final String TAG = "WxChattingActvity";
    public static final String UNREAD_AT_MSG = "unReadAtMsg";
    public static final String AT_MSG = "atMsg";
    /**
     * True from onResume until onPause here, not until onStop.
     */
    private boolean visible;
    
    private View mWxChatContainer;
    /**
     * Set only in createFragment, and only after the id check passes.
     */
    private IMBaseFragment mCurrentFrontFragment;

    static {
        ReportUtil.addClassCallTime(-668026480);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Tracker.startSession(toString());
        Object obj = Tracker.beginStep("openChattingActivity","onCreate");
        // When IMUtility.isTrip is true and the activity is being recreated, it finishes after the
        // required super.onCreate(null).
        if(IMUtility.isTrip(this)){
            if(savedInstanceState!=null){
                super.onCreate(null);
                if(SysUtil.isDebug()){
                    IMNotificationUtils.getInstance().showToast("trip workaround", this);
                }
                finish();
                WxLog.d(TAG, "trip workaround");
                return;
            }
        }
        // Rewrites the target id in the intent to its main account id unless the caller opts out;
        // the extra defaults to true.
        if(YWConversationConfig.isChangeToMainAccount() && getIntent().getBooleanExtra("extra_change_to_mainaccount",true)){
             String userId =  getIntent().getStringExtra("extraUserId");
             if(!TextUtils.isEmpty(userId)){
                 getIntent().putExtra("extraUserId", AccountUtils.getMainAccouintId(userId));
             }
        }
        // Set before super.onCreate so the theme applies before the window content is created.
        setTheme(R.style.Aliwx_ChattingDetailStyle_default);
        super.onCreate(savedInstanceState);

        setNeedTBS(true);
        createPage("Chat");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // If inflating the layout throws, the activity finishes instead of crashing.
        try {
            setContentView(R.layout.aliwx_chatting);
        } catch (Throwable e) {
            if(SysUtil.isDebug()){
                IMNotificationUtils.getInstance().showToast("setContentView 失败", this);
            }
            finish();
            return;
        }
        mWxChatContainer = findViewById(R.id.wx_chat_container);        
        String mTargetId;
        String mAppKey;
        View llSplash = findViewById(R.id.progress);
        llSplash.setVisibility(View.VISIBLE);
        mTargetId = getIntent().getStringExtra("extraUserId");
        mAppKey = getIntent().getStringExtra("extraAppKey");
        boolean isMyComputerConv = getIntent().getBooleanExtra("extraMyComputer", false);
        // Unlike WxChattingActvity, the comparison uses the user context carried by the intent,
        // not a base-class field.
        if (!isMyComputerConv) {
            UserContext userContext = (UserContext)getIntent().getParcelableExtra("user_context");
            if (TextUtils.equals(mTargetId, userContext.getShortUserId()) && TextUtils.equals(mAppKey, userContext.getAppkey())) {
                if(SysUtil.isDebug()){
                    IMNotificationUtils.getInstance().showToast(
                            getString(R.string.aliwx_unsupport_talk_to_self), this);
                }
                finish();
                WxLog.i(TAG,"不支持跟自己聊天");
                return;
            }
        }

        llSplash.setVisibility(View.GONE);
        // createFragment may finish the activity itself; the tracking step below is ended either
        // way.
        createFragment(getIntent());
        Map<String, String> args = new HashMap<>();
        args.put("event", "OpenChatWindow");
        Tracker.endStep(obj,0,"openChattingActivity");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
    }

    /**
     * The user id here comes from the intent extra, not the logged-in account. If the check fails,
     * the activity finishes and any existing fragment is left as it was.
     */
    private void createFragment(Intent intent) {
        WxLog.i(TAG, "createFragment");
        int conversationType = intent.getIntExtra("conversationType", -1);
        String conversationId = intent.getStringExtra("conversationId");
        String userId  = intent.getStringExtra("extraUserId");
        
        // Read through getIntent; onNewIntent calls setIntent before calling this method, so it
        // matches the parameter.
        YWMessage unReadAtMsg = (YWMessage)getIntent().getSerializableExtra("atMsgId");
        if (TextUtils.isEmpty(conversationId) && TextUtils.isEmpty(userId) && conversationType != YWConversationType.Tribe.getValue() && conversationType != YWConversationType.HJTribe.getValue()) {
            if(SysUtil.isDebug()){
                IMNotificationUtils.getInstance().showToast(
                        getString(R.string.aliwx_open_chat_window_error), this);
            }
            finish();
            return;
        }
        
        mCurrentFrontFragment = new ChattingFragment();

        mWxChatContainer.setVisibility(View.VISIBLE);
        // Only the at-message is added; every other argument comes straight from the intent
        // extras.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putSerializable(UNREAD_AT_MSG, unReadAtMsg);
        } else {
            bundle.putSerializable(UNREAD_AT_MSG, unReadAtMsg);
        }
        
        mCurrentFrontFragment.setArguments(bundle);
        // The commit is scheduled, not executed immediately, and commitAllowingStateLoss lets it
        // proceed after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.wx_chat_container, mCurrentFrontFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	WxLog.i(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        if(mCurrentFrontFragment!=null){
        	mCurrentFrontFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if(mCurrentFrontFragment!=null && mCurrentFrontFragment.isVisible()){
        	if (mCurrentFrontFragment.onBackPressed()) {
            	return;
			}
        }
        super.onBackPressed();
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WxLog.i(TAG, "onDestroy");
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent == null){
            return;
        }
        
        
        // Compares the current intent's conversation id with the new one to decide whether to
        // rebuild.
        String oldId = getIntent().getStringExtra("conversationId");
        String newId = intent.getStringExtra("conversationId");
        
        // && binds tighter than ||. For example, old "c1" and new "c2" rebuilds, while a new "c1"
        // or an empty id keeps the fragment. In both cases the new intent becomes the activity's
        // intent only when a rebuild happens.
        if (mCurrentFrontFragment == null || !TextUtils.isEmpty(newId) && !newId.equals(oldId)){
            setIntent(intent);
            createFragment(intent);
        } 

        if (mCurrentFrontFragment != null){
            // A true result means the fragment handled the intent.
            if (mCurrentFrontFragment.onNewIntent(intent)){
                return;
            }
        }

        //处理@消息的跳转
        Serializable atMsg = intent.getSerializableExtra(AT_MSG);
        // An unhandled intent that carries an at-message becomes the activity's intent, so later
        // getIntent reads see it, but no fragment is rebuilt.
        if (atMsg != null){
            setIntent(intent);
            return;
        }
        WxLog.d(TAG, "new intent");
    }
    
    
    /**
     * For a ChattingFragment, visible also requires that the fragment reports running.
     */
    public boolean isVisible(){
        if( mCurrentFrontFragment instanceof ChattingFragment){
            return visible && ((ChattingFragment)mCurrentFrontFragment).isRunning();
            
        }
        return visible;
    }
}
