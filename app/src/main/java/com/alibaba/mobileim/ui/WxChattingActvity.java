/*
 * Hosts a single chat fragment for one conversation target, and either reuses it or rebuilds it as
 * launches arrive. onCreate and onNewIntent read the target user id, app key and "my computer"
 * flag into fields, then call createFragment. createFragment returns the current fragment when the
 * conversation id and logged-in user are unchanged; otherwise it builds a new ChattingFragment
 * whose arguments are the intent extras plus those fields. openChatFragment then swaps that
 * fragment into the container. onSaveInstanceState writes the same keys, so a recreated activity
 * can recover them when its intent lacks them.
 */
package com.alibaba.mobileim.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.YWConversationConfig;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.common.IMBaseActivity;
import com.alibaba.mobileim.kit.common.IMBaseFragment;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.track.Tracker;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WxChattingActvity extends IMBaseActivity {
    
    private static final String TAG = "WxChattingActvity";
    /**
     * Conversation id the current fragment was built for, compared in createFragment to decide
     * whether to reuse it.
     */
    private String mConversationId;
    /**
     * Long id of the logged-in account when the current fragment was built; if it changes, a new
     * fragment is built even for the same conversation id.
     */
    private String mUserId;
    /**
     * True from onResume until onStop; isVisible combines it with the fragment's running state.
     */
    private boolean visible;
    /**
     * When true, the talk-to-self check in onCreate is skipped.
     */
    private boolean mIsMyComputerConv;
    
    private boolean mHasFocus;
    //是否刚刚启动后
    private boolean mIsOnCreateGuard = false;
    /**
     * Null on a fresh launch; createFragment falls back to its conversation id when the intent has
     * none.
     */
    private Bundle mSavedInstanceState;
    private View mWxChatContainer;
    /**
     * Target user id, possibly already rewritten to its main account id in onCreate.
     */
    private String mTargetId;
    private String mAppKey;
    /**
     * Fragment currently in the container; stays null until openChatFragment first runs.
     */
    private IMBaseFragment mCurrentFrontFragment;
    
    /**
     * Argument key under which createFragment stores the message read from the intent extra
     * "atMsgId".
     */
    public static final String UNREAD_AT_MSG = "unReadAtMsg";
    public static final String AT_MSG = "atMsg";

    static {
        ReportUtil.addClassCallTime(1447366288);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The session is keyed by this instance's toString; the step object below is ended only
        // when onCreate reaches its last line.
        Tracker.startSession(toString());
        Object obj = Tracker.beginStep("openChattingActivity","onCreate");
        // When IMUtility.isTrip is true and the activity is being recreated from saved state, it
        // finishes instead of restoring. super.onCreate(null) is still required by Android, and
        // passing null keeps the framework from restoring old fragments.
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
        // The extra defaults to true, so the rewrite runs unless the caller opts out. The target
        // id is replaced in the intent itself before anything reads it, so the fields and the
        // fragment arguments all see the main account id.
        if(YWConversationConfig.isChangeToMainAccount() && getIntent().getBooleanExtra("extra_change_to_mainaccount",true)){
             String userId =  getIntent().getStringExtra("extraUserId");
             if(!TextUtils.isEmpty(userId)){
                 getIntent().putExtra("extraUserId", AccountUtils.getMainAccouintId(userId));
             }
        }
        // A window feature must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Every later id comparison and the fragment arguments need the base-class user context,
        // so the activity cannot continue without it.
        if (mUserContext == null) {
            WxLog.e(TAG, "userContext is null!");
            finish();
            return;
        }
        setStopActivityTrack(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // If applying the theme or inflating the layout throws, the activity finishes instead of
        // crashing.
        try {
            setTheme(R.style.Aliwx_ChattingDetailStyle_default);
            setContentView(R.layout.aliwx_chatting);
        } catch (Throwable e) {
            if(SysUtil.isDebug()){
                IMNotificationUtils.getInstance().showToast("setContentView 失败", this);
            }
            finish();
            return;
        }
        mWxChatContainer = findViewById(R.id.wx_chat_container);
        // Stays true until the first focus gain while a fragment is present; see
        // onWindowFocusChanged.
        mIsOnCreateGuard = true;
        View llSplash = findViewById(R.id.progress);
        llSplash.setVisibility(View.VISIBLE);
        mSavedInstanceState = savedInstanceState;
		
        mTargetId = getIntent().getStringExtra("extraUserId");
        mAppKey = getIntent().getStringExtra("extraAppKey");
        mIsMyComputerConv = getIntent().getBooleanExtra("extraMyComputer", false);
		
        // Saved state is used only when the intent has no target id, and then all three values
        // come from it.
        if(mTargetId==null){
            if(mSavedInstanceState != null){
                mTargetId = mSavedInstanceState.getString("extraUserId");
                mAppKey = mSavedInstanceState.getString("extraAppKey");
                mIsMyComputerConv = mSavedInstanceState.getBoolean("extraMyComputer", false);
            }
        }
        // Chatting with yourself is refused. For example, target "abc" with the logged-in short id
        // "abc" and a matching app key finishes the activity, unless it is a my-computer
        // conversation.
        if (!mIsMyComputerConv && TextUtils.equals(mTargetId, mUserContext.getShortUserId())
                && TextUtils.equals(mAppKey, mUserContext.getAppkey())) {
            if(SysUtil.isDebug()){
                IMNotificationUtils.getInstance().showToast(
                        getString(R.string.aliwx_unsupport_talk_to_self), this);
            }
            finish();
            WxLog.i(TAG,"不支持跟自己聊天");
            return;
        }
        llSplash.setVisibility(View.GONE);
        // Returns null only after createFragment has already called finish because the ids were
        // missing.
        IMBaseFragment imBaseFragment = createFragment(getIntent());
        if (imBaseFragment == null) {
            // 打不开会话
            if(SysUtil.isDebug()){
                IMNotificationUtils.getInstance().showToast(
                        getString(R.string.aliwx_open_chat_window_error), this);
            }
            finish();
            return;
        }
        
        openChatFragment(imBaseFragment);

        Map<String, String> args = new HashMap<>();
        args.put("event", "OpenChatWindow");
        Tracker.endStep(obj,0,"openChattingActivity");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
        UTWrapper.enterPage(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        UTWrapper.leavePage(this);
    }

    /**
     * If the conversation id and logged-in long id match the current fragment, that fragment is
     * returned unchanged. For example, a new intent for conversation "c1" while "c1" is shown
     * returns the same instance, and openChatFragment then skips the transaction.
     */
    private IMBaseFragment createFragment(Intent intent) {
    	WxLog.i(TAG, "createFragment");
        
        // -1 when absent; this matches neither tribe type, so a missing id then fails the check
        // below.
        int conversationType = intent.getIntExtra("conversationType", -1);
        
        String conversationId = intent.getStringExtra("conversationId");
        if (conversationId == null && mSavedInstanceState != null) {
        	conversationId = mSavedInstanceState.getString("conversationId");
        }
        String userId = mUserContext.getLongUserId();
        if (mCurrentFrontFragment != null && TextUtils.equals(conversationId, mConversationId) && TextUtils.equals(mUserId, userId)) {
        	return mCurrentFrontFragment;
        }
        // Recorded before the empty check below, so these fields reflect this intent even when it
        // is rejected.
        mConversationId = conversationId;
        mUserId = userId;
        // Read from the activity's current intent. onNewIntent calls setIntent first, so it is the
        // same intent as the parameter.
        YWMessage unReadAtMsg = (YWMessage)getIntent().getSerializableExtra("atMsgId");
        // Rejected only when both ids are empty and the type is neither Tribe nor HJTribe; tribe
        // conversations may open without ids.
        if (TextUtils.isEmpty(mConversationId) && TextUtils.isEmpty(mUserId) && conversationType != YWConversationType.Tribe.getValue() && conversationType != YWConversationType.HJTribe.getValue()) {
            if(SysUtil.isDebug()){
                IMNotificationUtils.getInstance().showToast(
                        getString(R.string.aliwx_open_chat_window_error), this);
            }
            finish();
            return null;
        }
        
        IMBaseFragment imBaseFragment;
        imBaseFragment = new ChattingFragment();

        mWxChatContainer.setVisibility(View.VISIBLE);
        // The intent's extras form the base of the arguments, so every launch extra reaches the
        // fragment, and the keys written below override them.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putSerializable(UNREAD_AT_MSG, unReadAtMsg);
        } else {
            bundle.putSerializable(UNREAD_AT_MSG, unReadAtMsg);
        }
    	
        bundle.putString("extraUtPageName", IMUtil.getActivityPageName(this));
        
        if(mUserContext != null){
            bundle.putParcelable("user_context", mUserContext);
        }
        // Null fields are skipped, so any value the intent carried under the same key stays in
        // place.
        if(mConversationId!=null){
            bundle.putString("conversationId", mConversationId);
        }
        if(mTargetId!=null){
            bundle.putString("extraUserId", mTargetId);
        }
        if(mAppKey!=null){
            bundle.putString("extraAppKey", mAppKey);
        }
        bundle.putBoolean("extraMyComputer", mIsMyComputerConv);
        
        // Copied only when the extra really is an EServiceContact.
        Serializable serializable = intent.getSerializableExtra("eservicecontact");
        if (serializable instanceof EServiceContact) {
            bundle.putSerializable("eservicecontact", (EServiceContact)serializable);
        }
        imBaseFragment.setArguments(bundle);
        return imBaseFragment;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onCreate and createFragment read back after recreation.
        if (outState != null) {
            outState.putString("conversationId", mConversationId);
            outState.putString("extraUserId", mTargetId);
            outState.putString("extraAppKey", mAppKey);
            outState.putBoolean("extraMyComputer", mIsMyComputerConv);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	WxLog.i(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that results for requests the fragment started reach it.
        if(mCurrentFrontFragment!=null){
        	mCurrentFrontFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first; a true result consumes the press, and otherwise the
        // default handling runs.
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
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        
        // Acts only on the first focus gain after onCreate. The guard is cleared only when a
        // fragment exists, so an earlier focus gain with no fragment leaves it set.
        if (hasFocus && mIsOnCreateGuard) {
            mHasFocus = true;
            if (mCurrentFrontFragment!= null) {
                mIsOnCreateGuard = false;
                if(mCurrentFrontFragment instanceof com.alibaba.mobileim.kit.chat.ChattingFragment){
                    if(mCurrentFrontFragment != null) {
                        ((com.alibaba.mobileim.kit.chat.ChattingFragment)mCurrentFrontFragment).showInputAfterSelect();
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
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
        WxLog.d(TAG, "new intent");
        // Must come before createFragment, which reads the at-message through getIntent.
        setIntent(intent);
        // Fields come only from the new intent; the saved-state fallback used in onCreate does not
        // apply here.
        mTargetId = intent.getStringExtra("extraUserId");
        mAppKey = intent.getStringExtra("extraAppKey");
        mIsMyComputerConv = intent.getBooleanExtra("extraMyComputer", false);
        // Null means the ids were missing and the activity is already finishing.
        IMBaseFragment imBaseFragment = createFragment(intent);
        if(imBaseFragment == null){
            return;
        }
        openChatFragment(imBaseFragment);
        // Runs after the swap, so whichever fragment is now current, new or reused, handles the
        // intent.
        mCurrentFrontFragment.onNewIntent(intent);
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
    /**
     * Passing the current instance does nothing. executePendingTransactions attaches the fragment
     * synchronously before callers such as onNewIntent use it, and commitAllowingStateLoss lets
     * the swap run even after state has been saved.
     */
    private void openChatFragment(IMBaseFragment imBaseFragment){
        if(imBaseFragment!=mCurrentFrontFragment){
            mCurrentFrontFragment = imBaseFragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.wx_chat_container, mCurrentFrontFragment).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }
}
