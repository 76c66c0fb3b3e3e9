/*
 * Runs an abstract account-and-password login screen. It inflates a layout, wires the account box,
 * password box, check-code getter and buttons to shared listener objects, and fills a LoginParam
 * that it hands to a LoginBusiness created in onCreate. Saved login history is read on a
 * background thread and passed through the main-thread handler to a dropdown adapter, which can
 * prefill an account (shown masked) and optionally its head image. The isDropdownAccount flag
 * decides whether the submitted account comes from mCurrentSelectedAccount or from the typed text.
 * Setup relies on the order onAttach, onCreate, onCreateView, because each stage uses fields set
 * by the one before.
 */
package com.ali.user.mobile.ui.custom.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.dataprovider.DefaultAppProvider;
import com.ali.user.mobile.core.info.AppInfo;
import com.ali.user.mobile.core.thread.BackgroundExecutor;
import com.ali.user.mobile.core.thread.MainThreadExecutor;
import com.ali.user.mobile.core.util.ResourceUtil;
import com.ali.user.mobile.core.util.StringUtil;
import com.ali.user.mobile.db.LoginHistoryOperater;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.biz.LoginBusiness;
import com.ali.user.mobile.login.data.RDSWraper;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.history.LoginHistory;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.login.param.LoginValidType;
import com.ali.user.mobile.login.ui.adapter.LoginHistoryAdapter;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.custom.activity.LoginActivity;
import com.ali.user.mobile.ui.widget.AUAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUCheckCodeGetter;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.ScrollListener;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;
import com.ali.user.mobile.utils.AccountUtil;
import com.ali.user.mobile.utils.DrawableUtil;
import com.ali.user.mobile.utils.MonitorUtil;
import com.ali.user.mobile.utils.SecurityUtil;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses inherit a fixed attach and create sequence, since onAttach and onCreate are final;
 * only onCreateView and the other overridable callbacks can be changed.
 */
@SuppressLint("NewApi")
public abstract class LoginFragment extends BaseFragment {
	/**
	 * Handler on the main looper. Delayed scroll and dropdown actions, and history results from
	 * background reads, are posted here. onDestroy removes all of its pending callbacks.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
    private AUTitleBar mTitleBar;
    private AUAutoCompleteTextView mAccountCompleteTextView;
    private AUInputBox mPasswordInputBox;
    private AUCheckCodeGetter mLoginCheckCodeGetter;
    /**
     * Watches the account, password and check-code inputs and is given the login button in
     * initNullChecker; validate() is run again when the check-code getter becomes visible.
     */
    private EditTextHasNullChecker mHasNullChecker = new EditTextHasNullChecker();
    private Button mLoginButton;
    private TextView mRegistView;
    private TextView mFindPwdView;
    private View mViewContainers;
    private View mScreenContainers;
    private ImageView mHeadImage;
    /**
     * URL of the head image for the account last matched or picked from history; it is set before
     * each loadHeadImg call and cleared when a history entry is deleted.
     */
    private String mHeadImageUrl;
    
    /**
     * A single click listener serves the back button, clear button, arrow, login button, register
     * and find-password links, and history row names, branching on the view id.
     */
    private LoginClickListener loginClickListener = new LoginClickListener();
    private LoginResultListener loginResultListener = new LoginResultListener();
    private LoginHistoryListener loginHistoryListener = new LoginHistoryListener();
    private LoginCheckcodeListener checkcodeListener = new LoginCheckcodeListener();
    
    //登录业务
    private LoginBusiness mLoginBusinessManager;
    
    //本地登录历史记录
    private LoginHistoryOperater mHistoryOperatorManager;
    /**
     * Assigned on background threads by readRecentHistory and deleteAccount and read on the main
     * thread; it stays null until the first read has finished.
     */
    private List<LoginHistory> loginHistoryList;
    
    //UI展示相关
    private LoginHistoryAdapter mLoginHistoryAdapter;
    /**
     * Holds the unmasked account of the chosen history entry or of the passed-in account, while
     * the input box may show the masked form from AccountUtil.hideAccount.
     */
    private String mCurrentSelectedAccount;
    
    //登录逻辑中参数相关
    public LoginParam mLoginParam = new LoginParam();
    /**
     * Loaded from LoginActivity after a check-code round trip, when mLoginParam has no token.
     */
    LoginParam savedParam;
    /**
     * Render start in milliseconds, taken from the arguments or set to now; initListener uses it
     * for the load-time event.
     */
    public long mRenderStartTime;
    
    //是否需要弹出输入法面板
    private boolean isNeedInputMethodPannel = true;
    
    //用于定位当前账号是否为下拉选择，还是直接输入
    private boolean isDropdownAccount;
    
    //输入密码时容器滚动到的高度
    private int scrollerHight = 0;
    //是否需要显示头像
    private boolean isNeedHeadImage = false;
    /**
     * True while the dropdown was opened by the arrow; onAccountItemClick resets it to false.
     */
    private boolean hasClickedSwithArrow = false;

    
    /**
     * Keeps the host as BaseFragmentActivity and finds its loginContainer view. The host must be a
     * LoginActivity, or the cast throws a ClassCastException.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        mAttachedActivity = (BaseFragmentActivity) activity;
        mScreenContainers = ((LoginActivity) activity).findViewById(R.id.loginContainer);
    }
    
    /**
     * Creates the login business and the history store. initService uses mAttachedActivity, so
     * onAttach must already have run.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        initService();
    } 

    /**
     * Restores the layout name and the UI flags from saved state and inflates that layout, using
     * alimember_fragment_login when no name is saved. It then runs initView, initListener and
     * initRds in that order, because the later two use views found by initView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	String fragment = null;
        if (savedInstanceState != null) {
        	fragment = savedInstanceState.getString("key_fragment_login");
            this.isNeedInputMethodPannel = savedInstanceState.getBoolean("isNeedInputMethodPannel");
            this.scrollerHight = savedInstanceState.getInt("scrollerHight");
            this.isNeedHeadImage = savedInstanceState.getBoolean("headImage");
        }
        if(StringUtil.isBlank(fragment)){
        	fragment = "alimember_fragment_login";
        }
        int layoutId = ResourceUtil.getLayoutId(fragment);
        View rootLayout = inflater.inflate(layoutId, container, false);
        initView(rootLayout);
        initListener();
        initRds();
        // Typing in or touching the password box schedules setScrollerHight after 200 ms, and
        // setScrollerHight waits another 100 ms, so the container scrolls about 300 ms after the
        // event.
        mPasswordInputBox.addScrollListenerTextWatcher(new ScrollListener(){

        	@Override
        	public void scroll() {
        		handler.postDelayed(new Runnable() {
        			@Override
        			public void run() {
        				setScrollerHight();
        			}
        		}, 200);
        	}
        });
        
        mPasswordInputBox.setEditTextOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				handler.postDelayed(new Runnable() {
					public void run() {
						setScrollerHight();
					}
				}, 200);
				// Returning false leaves the touch unconsumed, so the edit text still handles
				// focus and the cursor.
				return false;
			}
		});
        
        return rootLayout;
    }
    
    /**
     * Drops pending handler work, closes the history store and releases the business object. A
     * background read that finishes later still posts its runnable, and setRecentList and
     * notifyChange return early because mLoginBusinessManager is now null.
     */
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	dismissProgress();
    	handler.removeCallbacksAndMessages(null);
    	mHistoryOperatorManager.close();
    	mLoginBusinessManager.release();
    	mLoginBusinessManager=null;
    	if (mLoginHistoryAdapter != null) {
    	    mLoginHistoryAdapter = null;
        }
    }
    
    /**
     * 初始化登录业务和登录历史
     */
    private void initService(){
    	// The business object reports check-code refreshes and login outcomes to
    	// loginResultListener, and it also receives this fragment.
    	mLoginBusinessManager = new LoginBusiness(mAttachedActivity, LoginType.TAOBAO_ACCOUNT, loginResultListener ,this);
        mHistoryOperatorManager = new LoginHistoryOperater();
    }
    
    /**
     * 初始化控件
     * @param rootLayout  父视图
     */
    private void initView(View rootLayout){
    	// Views are looked up by resource name through ResourceUtil rather than by R ids.
    	mTitleBar = (AUTitleBar)ResourceUtil.findViewById(rootLayout, "titlebar");
    	
    	mViewContainers = ResourceUtil.findViewById(rootLayout, "viewContainers");
    	
    	mAccountCompleteTextView = (AUAutoCompleteTextView)ResourceUtil.findViewById(rootLayout, "accountInput");
        
        mPasswordInputBox = (AUInputBox)ResourceUtil.findViewById(rootLayout, "passwordInput");
        
        mLoginCheckCodeGetter = (AUCheckCodeGetter)ResourceUtil.findViewById(rootLayout, "checkCodeGetter");

        mLoginButton = (Button)ResourceUtil.findViewById(rootLayout, "loginButton");
        
        mRegistView  = (TextView)ResourceUtil.findViewById(rootLayout, "linkRegister");
      
        mFindPwdView = (TextView)ResourceUtil.findViewById(rootLayout, "linkFindPwd");
        
        mHeadImage = (ImageView)ResourceUtil.findViewById(rootLayout, "headImage");
        // isNeedHeadImage is false unless saved state restored it as true, so on a fresh screen
        // the head image keeps the visibility it was inflated with.
        if(isNeedHeadImage && mHeadImage != null){
        	mHeadImage.setVisibility(View.VISIBLE);;
        }
    }
    
    /**
     * 初始化控件事件
     */
    private void initListener(){
    	// When arguments exist, mLoginParam is replaced by the passed LoginParam, which is null if
    	// the key is absent. updateRecentList and cleanData test for null.
    	Bundle argBundle = getArguments();
    	if(argBundle != null){
    		mLoginParam = (LoginParam)argBundle.get("key_loginParam");
    		mLoginBusinessManager.isFromRegist = argBundle.getBoolean("from_register");
    		mRenderStartTime= argBundle.getLong("startTime");
    	}
    	// A missing startTime argument reads as 0, so the clock starts now and the reported load
    	// time is close to zero.
    	if(mRenderStartTime <= 0){
    		mRenderStartTime = System.currentTimeMillis();
    	}
    	
    	mTitleBar.setBackButtonListener(loginClickListener);
    	
    	mAccountCompleteTextView.setCleanButtonOnClickListener(loginClickListener);
    	mAccountCompleteTextView.getDownArrowView().setOnClickListener(loginClickListener);
    	
    	mLoginCheckCodeGetter.setCheckCallback(checkcodeListener);
    	
    	mLoginButton.setOnClickListener(loginClickListener);
    	mFindPwdView.setOnClickListener(loginClickListener);
    	mRegistView.setOnClickListener(loginClickListener);
    	
    	//初始化非空判断监听，增加需要check的对象
    	initNullChecker();
    	
    	mAccountCompleteTextView.getInputView().setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    	mAccountCompleteTextView.getInputView().setDropDownBackgroundResource(R.drawable.alimember_history_user_down);
    	// With a threshold of 1, suggestions filter after one typed character. initAccount and the
    	// arrow handler change this value for a while.
    	mAccountCompleteTextView.getInputView().setThreshold(1);
    	
    	
    	mAccountCompleteTextView.getInputView().addTextChangedListener(new TextWatcher() {
    		@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Every change to the account text, including setText from code, clears the check
				// code, scene, token and validation type and hides the check-code getter.
				cleanData();
			}

			// If the box held a history account, any edit empties the whole box and drops the
			// selection, so a masked value is never partly edited.
			@Override
			public void afterTextChanged(Editable s) {
				//下拉选择登陆历史，清空输入框，再次编辑该账号
				if(isDropdownAccount){
					// For more than one character, the text is compared with each stored account.
					// An exact match loads that entry's head image and stops the loop, and each
					// non-matching entry before it sets the default image.
					if(s.length() > 1){
						for(LoginHistory loginHistory : loginHistoryList){
			        		if(s.toString().equals(loginHistory.loginAccount)){
			        			mHeadImageUrl = loginHistory.headImg;
			        			loadHeadImg();
			        			break;
			        		}else{
			        			setHeadImg(ResourceUtil.findDrawableById("alimember_account_headimage"));
			        		}
			        	}
					}
					
					// The flag is reset before clear(), because clear() fires this watcher again;
					// with the flag false, that nested call skips this block.
					isDropdownAccount = false;
					mCurrentSelectedAccount = "";
					s.clear();
				}
			}
		});
    	
    	isDropdownAccount = false;
    	
    	// History loads asynchronously; the adapter and any prefill are applied later, in
    	// setRecentList.
    	readRecentHistory();
    	
    	mAccountCompleteTextView.getInputView().setInputType(
    			InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    	
    	// The find-password link is hidden only when the data provider is a DefaultAppProvider
    	// that reports isFindPWDDegrade.
    	if(DataProviderFactory.getDataProvider() instanceof DefaultAppProvider){
    		if(((DefaultAppProvider)DataProviderFactory.getDataProvider()).isFindPWDDegrade())
    			mFindPwdView.setVisibility(View.GONE);
    	}
    	// Reports the load time as the current time minus mRenderStartTime, in milliseconds.
    	TBS.Ext.commitEvent("Page_Login",65178,"load",System.currentTimeMillis()-mRenderStartTime,"",new String[]{""});
    	
    	//sdk打开事件广播
    	LocalBroadcastManager.getInstance(mAttachedActivity.getApplicationContext()).sendBroadcast(new Intent("com.ali.user.sdk.login.OPEN"));
    }
    
    /**
     * 初始化非空判断监听，此处将需要完成check的对象添加进去
     */
    private void initNullChecker(){
    	
    	// Each input is registered as a checked view and also forwards its text changes to the
    	// checker. The check-code input is registered even while its getter is hidden.
    	mHasNullChecker.addNeedEnabledButton(mLoginButton);
    	
    	mHasNullChecker.addNeedCheckView(mAccountCompleteTextView.getInputView());
        mAccountCompleteTextView.getInputView().addTextChangedListener(mHasNullChecker);
        
        mHasNullChecker.addNeedCheckView(mPasswordInputBox.getEtContent());
        mPasswordInputBox.getEtContent().addTextChangedListener(mHasNullChecker);

        mLoginCheckCodeGetter.getCheckCodeInput().getEtContent().addTextChangedListener(mHasNullChecker);
        mHasNullChecker.addNeedCheckView(mLoginCheckCodeGetter.getCheckCodeInput().getEtContent());
    }
    
    /**
     * 初始化监测控件
     */
    private void initRds(){
    	// Gives RDSWraper three groups of views: edit texts (the account input), plain views (the
    	// account input and the login button) and screen containers (the activity's loginContainer
    	// from onAttach and this layout's viewContainers).
    	List<EditText> editViews = new ArrayList<EditText>();
		editViews.add(mAccountCompleteTextView.getInputView());
		
		List<View> views = new ArrayList<View>();
		views.add(mAccountCompleteTextView.getInputView());
		views.add(mLoginButton);
		
		List<View> screenViews = new ArrayList<View>();  
		screenViews.add(mScreenContainers);
		screenViews.add(mViewContainers);
		
		RDSWraper.initObserveViews(editViews, views, screenViews);
    }
    
    /**
     * Sets the RDSWraper page context for the given account and account type.
     */
    private final void updateRds(String currentAccount,String accountType,String page){
    	RDSWraper.initPage(mAttachedActivity, currentAccount, accountType, page);
    }
    
    /**
     * Reads the stored history off the main thread and assigns it to loginHistoryList, then leaves
     * the UI work to setRecentList.
     */
    private void readRecentHistory(){
    	BackgroundExecutor.execute(new Runnable(){
			@Override
			public void run() {
				loginHistoryList  = mHistoryOperatorManager.getHistoryList("taobao");
				setRecentList();
			}
    	});
    }
    
    /**
     * Runs on the main handler and returns if onDestroy has already nulled the business object. It
     * builds the adapter, sizes it to the input's ems, lets updateRecentList choose the prefill,
     * then passes the mCurrentSelectedAccount that call chose to updateRds.
     */
    private void setRecentList(){
        handler.post(new Runnable(){
			@Override
			public void run() {
				if(mLoginBusinessManager == null)
					return;
				mLoginHistoryAdapter = new LoginHistoryAdapter(mAttachedActivity, loginHistoryListener, loginClickListener, LoginHistory.toHistoryAccounts(loginHistoryList));
				mLoginHistoryAdapter.setEms(mAccountCompleteTextView.getEms());
		    	mAccountCompleteTextView.getInputView().setAdapter(mLoginHistoryAdapter);
		    	updateRecentList();
		    	updateRds(mCurrentSelectedAccount, "taobao", "login");
			}
        	
        });
    }
    
    /**
     * Handles three cases. A passed-in account either logs in at once when it has a token or sends
     * focus to the password box. An empty box, or one still holding a dropdown selection, is
     * prefilled from history. Any other typed text is left alone.
     */
    private void updateRecentList(){
    	boolean isArrowDownViewDisplay = loginHistoryList != null && loginHistoryList.size() > 0 ;
    	// INVISIBLE rather than GONE keeps the arrow's space in the layout when the history is
    	// empty.
    	mAccountCompleteTextView.getDownArrowView().setVisibility(isArrowDownViewDisplay ? View.VISIBLE : View.INVISIBLE);
    	String inputedAccount = mAccountCompleteTextView.getInputView().getText().toString();
    	//已传入登录账号，有token时直接登录
    	if(mLoginParam != null && !TextUtils.isEmpty(mLoginParam.loginAccount)){
    		isDropdownAccount = false;
    		mCurrentSelectedAccount = mLoginParam.loginAccount;
            // The token is read before initAccount, because setting the account text fires
            // cleanData, which nulls mLoginParam.token; it is written back afterwards.
            String token = mLoginParam.token;
        	LoginParam info = new LoginParam();
        	if(mCurrentSelectedAccount != null)
        		info.loginAccount = mCurrentSelectedAccount;
        	if(token != null)
        		info.token = token;
        	
        	initAccount(mCurrentSelectedAccount);
        	mLoginParam.token = token;
        	
    		// Without a token, a password must be typed, so the keyboard goes to the password box
    		// when that is allowed.
    		if(TextUtils.isEmpty(mLoginParam.token)){
    			if(isNeedInputMethodPannel)
    				showInputMethodPannel(mPasswordInputBox.getEtContent());
    		}else{
    			// With a token, an optional CBU_PERSON argument becomes the scene, and
    			// getLoginParams then switches validation to WITH_CHECK.
    			if(getArguments() != null){
    				String sceneExtra = getArguments().getString("CBU_PERSON");
    				if(sceneExtra != null){
    					mLoginParam.scene = sceneExtra;
    				}
    			}
    			getLoginParams(mLoginParam);
    			mLoginBusinessManager.login(mLoginParam);
    		}
    	}
    	//通过历史记录选取当前的账号
    	else if(isDropdownAccount || TextUtils.isEmpty(inputedAccount)){
    		isDropdownAccount = false;
    		// The first entry is written masked, and its unmasked account goes into
    		// mCurrentSelectedAccount. isDropdownAccount becomes true only after initAccount, so
    		// the text watcher does not clear the prefilled text.
    		if(loginHistoryList.size() > 0) {
	    		LoginHistory latestLoginHistory = loginHistoryList.get(0);
	    		if(latestLoginHistory != null){
	    			mCurrentSelectedAccount = latestLoginHistory.loginAccount;
	    			String latestLoginAccount = AccountUtil.hideAccount(mCurrentSelectedAccount);
	    			initAccount(latestLoginAccount);
	    			isDropdownAccount = true;
	    			if(isNeedInputMethodPannel)
	    				showInputMethodPannel(mPasswordInputBox.getEtContent());
	    			
	    			mHeadImageUrl = latestLoginHistory.headImg;
	    			loadHeadImg();
	    		}
    		}else{
    			// With no history, the box is emptied and the keyboard goes to the account input.
    			mAccountCompleteTextView.getInputView().setText(null);
    			if(isNeedInputMethodPannel)
    				showInputMethodPannel(mAccountCompleteTextView.getInputView());
    		}
    	}
    }
    
    /**
     * Sets the text without opening suggestions. The threshold is raised to Integer.MAX_VALUE so
     * that no text length triggers filtering, then restored. An empty value leaves the text
     * unchanged but still takes focus.
     */
    private void initAccount(String latestLoginAccount){
    	int oldValue = mAccountCompleteTextView.getInputView().getThreshold();
		mAccountCompleteTextView.getInputView().setThreshold(Integer.MAX_VALUE);
		mAccountCompleteTextView.getInputView().requestFocus();
		if(!TextUtils.isEmpty(latestLoginAccount)){
		    mAccountCompleteTextView.getInputView().setText(latestLoginAccount);
		    mAccountCompleteTextView.getInputView().setSelection(latestLoginAccount.length());
		}
		mAccountCompleteTextView.getInputView().setThreshold(oldValue);
    }
    
    /**
     * 初始化登陆参数
     */
    private void getLoginParams(LoginParam loginParam){
    	showProgress("登录中...");
        loginParam.loginAccount = getAccount();
        loginParam.loginPassword = mPasswordInputBox.getEtContent().getText().toString();
        loginParam.validateTpye = LoginValidType.WITH_PWD;
        loginParam.loginType = LoginType.TAOBAO_ACCOUNT.getType();
        
        if(!"".equals(loginParam.scene) && loginParam.scene != null)
        	loginParam.validateTpye = LoginValidType.WITH_CHECK;
        
        loginParam.tid = AppInfo.getInstance().getTid();
        SecurityUtil.startAntiTrojan(getAccount() ,mAttachedActivity.getApplicationContext());
        loginParam.checkCode = mLoginCheckCodeGetter.getCheckCodeInput().getEtContent().getText().toString();
    }
    
    /**
     * Example: a history account abc shown masked in the box returns abc while the flag is true;
     * once the user edits the box, the typed text is returned.
     */
    private String getAccount(){
    	return isDropdownAccount? mCurrentSelectedAccount:mAccountCompleteTextView.getInputView().getText().toString();
    }
    
    /**
     * Handles a tap on a history row's name view, whose tag holds a HistoryAccount. The password
     * is cleared only when the user switches to a different account. The flag stays false while
     * the masked name is written, so the watcher keeps the text, and is then set true.
     */
    private void onAccountItemClick(View view){
    	mAccountCompleteTextView.getInputView().setThreshold(1);
    	LoginHistory loginHistory = LoginHistory.of((HistoryAccount) view.getTag());
        String selectedUserName = AccountUtil.hideAccount(loginHistory.loginAccount);
        
        mHeadImageUrl = loginHistory.headImg;
        loadHeadImg();
        
        if(TextUtils.isEmpty(mCurrentSelectedAccount) || !mCurrentSelectedAccount.equals(loginHistory.loginAccount)){
        	mCurrentSelectedAccount = loginHistory.loginAccount;
        	mPasswordInputBox.getEtContent().setText(null);
        }
        
        isDropdownAccount = false;
        if(!TextUtils.isEmpty(selectedUserName)){
        	mAccountCompleteTextView.getInputView().setText(selectedUserName);
        	mAccountCompleteTextView.getInputView().setSelection(selectedUserName.length());
        }
        
        mAccountCompleteTextView.getInputView().requestFocus();
        
        isDropdownAccount = true;
        hasClickedSwithArrow = false;
        mAccountCompleteTextView.getInputView().dismissDropDown();
    }
    
    /**
     * Deletes the entry by account and type on a background thread. Only when a row was removed
     * does it reload the list for that type and call notifyChange.
     */
    private void deleteAccount(final LoginHistory loginHistory){
    	BackgroundExecutor.execute(new Runnable() {
    		@Override
    		public void run() {
    			int row = mHistoryOperatorManager.deleteLoginHistory(loginHistory.loginAccount, loginHistory.loginType);
    			if(row > 0){
    				loginHistoryList = mHistoryOperatorManager.getHistoryList(loginHistory.loginType);
    				notifyChange(loginHistory);
    			}
    		}
    	});
    }
    
    /**
     * On the main thread, returns if the fragment is destroyed. Otherwise it gives the new list to
     * the adapter, refreshes it and runs updateRecentList again.
     */
    private void notifyChange(LoginHistory  loginHistory){
    	 handler.post(new Runnable(){
    			@Override
    			public void run() {
    				 if(mLoginBusinessManager == null)
    					 return;
    				 mLoginHistoryAdapter.afterDeleteHistory(LoginHistory.toHistoryAccounts(loginHistoryList));
    				 mLoginHistoryAdapter.notifyDataSetChanged();
    				 updateRecentList();
    			}
        	});
    }
    
    /**
     * 清空校验码、场景、token等登录参数，并隐藏校验码控件
     */
    private void cleanData(){
    	// Scene and token are nulled unless they hold exactly the empty string, which is left in
    	// place. The getter is hidden even when mLoginParam is null.
    	if(mLoginParam != null){
    		if(mLoginParam.checkCodeId != null){
    			mLoginParam.checkCodeId = null;
    		}
    		if(mLoginParam.checkCode != null){
    			mLoginParam.checkCode = null;
    		}
    		if(!"".equals(mLoginParam.scene))
    			mLoginParam.scene = null;
    		if(!"".equals(mLoginParam.token))
    			mLoginParam.token = null;
    		if(mLoginParam.validateTpye != null){
    			mLoginParam.validateTpye = null;
    		}
    	}
    	mLoginCheckCodeGetter.setVisibility(View.GONE);
    }
    
    /**
     * 登录/注册回调处理
     */
    private class LoginResultListener implements LoginResultFilter{
		/**
		 * Shows the getter with a new image, keeping the current image when none is given. It then
		 * stops the getter's animation and runs the null checker again now that the check-code box
		 * is on screen. The other callbacks in this class do nothing.
		 */
		public void onCheckCodeRefresh(Drawable checkCodeDrawable) {
    		if(checkCodeDrawable != null)
    			mLoginCheckCodeGetter.setCheckCodeImg(checkCodeDrawable);
    		mLoginCheckCodeGetter.setVisibility(View.VISIBLE);
    		mLoginCheckCodeGetter.stopAnimation();
			mHasNullChecker.validate();
		}
    	
    	@Override
		public void onPwdError() {
		}

		@Override
        public void onSuccess(RpcResponse unifyLoginRes, boolean isFromRegist) {
    		
        }

		@Override
		public void onError(RpcResponse unifyLoginRes) {
        }

		@Override
		public void onShowFindPwdInAlert() {
		}
    }
    
    /**
     * 历史登陆记录相关事件
     *
     */
    private class LoginHistoryListener implements  View.OnLongClickListener{
		/**
		 * A long press on a history row asks for confirmation. On confirm, the row's account is
		 * deleted in the background, the action is logged and the head image is reset to the
		 * default. Returning true consumes the long press.
		 */
		@Override
		public boolean onLongClick(final View view) {
        	alert("", "您确认删除此历史记录?", "确定", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					LoginHistory loginHistory = LoginHistory.of((HistoryAccount) view.getTag());
	    			deleteAccount(loginHistory);
	    			MonitorUtil.writeLog("delete","loginAccountSelectView",null,mAttachedActivity);
	    			mHeadImageUrl = null;
	    			setHeadImg(ResourceUtil.findDrawableById("alimember_account_headimage"));
				}
        	}, "取消",null);
        	return true;
		}
    	
    }
    
    /**
     * checkcode事件监听 
     */
    private class LoginCheckcodeListener implements AUCheckCodeGetter.CheckCodeGetCallback{
		/**
		 * A refresh tap asks the business object for a new code; the new image arrives through
		 * onCheckCodeRefresh.
		 */
		@Override
		public void onRefresh() {
			TBS.Page.buttonClicked("Button_refreshCode");
			mLoginBusinessManager.reloadCheckCode();
		}
    }
    
    /**
     * 控件点击事件
     */
    private class LoginClickListener implements View.OnClickListener{

		/**
		 * The login, register and find-password views are matched by resource name through
		 * ResourceUtil; the other views are matched by R ids.
		 */
		@Override
		public void onClick(View view) {
			int viewId = view.getId();
			// Records the click time on the business object and starts a cost event before filling
			// the parameters and calling login.
			if(viewId == ResourceUtil.getViewId("loginButton")){
				TBS.Page.buttonClicked("Button_login");
				mLoginBusinessManager.mClickStartTime = System.currentTimeMillis();
				TBS.Ext.commitEventBegin("Event_LoginCost", null);
				closeInputMethod(mLoginButton);
				//执行登录
				getLoginParams(mLoginParam);
				mLoginBusinessManager.login(mLoginParam);
				MonitorUtil.writeLog("login","loginAccountInputView",getAccount(),mAttachedActivity);
			}else if(viewId == ResourceUtil.getViewId("linkRegister")){
				TBS.Page.buttonClicked("Button_Reg");
				// Uses the application context when no activity is attached.
				if(mAttachedActivity != null)
					mLoginBusinessManager.toRegist(mAttachedActivity, null);
				else
					mLoginBusinessManager.toRegist(DataProviderFactory.getApplicationContext(), null);
				MonitorUtil.writeLog("register","loginAccountInputView",getAccount(),mAttachedActivity);
			}else if(viewId == ResourceUtil.getViewId("linkFindPwd")){
				TBS.Page.buttonClicked("Button_getPwd");
				mLoginBusinessManager.toForgetPassword(mAttachedActivity);
				MonitorUtil.writeLog("forget","loginAccountInputView",null,mAttachedActivity);
			}else if(viewId ==  R.id.accountSwithArrow){
				onSwitchArrowCLicked();
			}else if(viewId ==  R.id.name){
				onAccountItemClick(view);
			}else if(viewId ==  R.id.title_bar_back_button){
				TBS.Page.buttonClicked("Button_back");
				MonitorUtil.writeLog("cancel","loginAccountInputView",null,mAttachedActivity);
				closeInputMethod(mLoginButton);
				// The cast requires the host to be a LoginActivity.
				if(mAttachedActivity != null)
					((LoginActivity) mAttachedActivity).finishCurrentAndNotify();
			}else if(viewId ==  R.id.accountClearButton){
				// Only the head image is reset in this listener.
				setHeadImg(ResourceUtil.findDrawableById("alimember_account_headimage"));
			}
		}
    }  
    
    /**
     * 处理校验码页面返回的结果
     */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 257 is the check-code page. Result 258 with action quit, or a cancel, clears the
		// parameters and the password and returns without calling super. Result 258 with any other
		// action logs in again, first loading the activity's saved parameters if the token is
		// null. Other codes go straight to super.
		if(requestCode == 257){
			if(resultCode == 258 || resultCode == Activity.RESULT_CANCELED){
				if((data != null && "quit".equals(data.getStringExtra("action"))) || resultCode == Activity.RESULT_CANCELED){
					cleanData();
					mPasswordInputBox.getEtContent().setText("");
					return;
				}else{
					//校验通过后重新登录
					if(mLoginParam.token == null){
						savedParam = ((LoginActivity) this.getActivity()).getSavedLoginParam();
						if(savedParam != null)
							mLoginParam = savedParam;
					}
					getLoginParams(mLoginParam);
					mLoginBusinessManager.login(mLoginParam);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Does nothing unless head images are enabled and the view exists. Otherwise it downloads
	 * mHeadImageUrl in the background and applies the result only if the field is still non-null
	 * after the download.
	 */
	public void loadHeadImg(){
		if(!isNeedHeadImage || mHeadImage == null)
    		return;
		
		BackgroundExecutor.execute(new Runnable(){
			@Override
			public void run() {
				final Drawable drawable = DrawableUtil.getDrawableFromUrl(mHeadImageUrl);
				if(mHeadImageUrl != null)
					setHeadImg(drawable);
			}
		});
	}
	
	/**
	 * Posts to the main thread, because loadHeadImg calls this from a background runnable.
	 */
	private void setHeadImg(final Drawable drawable){
		if(!isNeedHeadImage || mHeadImage == null)
    		return;
		
		MainThreadExecutor.execute(new Runnable(){
			@Override
			public void run() {
				mHeadImage.setImageDrawable(drawable);
			}
		});
	}
	
	/**
	 * Scrolls the container vertically to scrollerHight after 100 ms; scrollerHight stays 0 unless
	 * restored from saved state.
	 */
	private void setScrollerHight(){
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mViewContainers.scrollTo(0, scrollerHight);
			}
		}, 100);
	}
	
	private void onSwitchArrowCLicked(){
		// The flag toggles between open and closed, because clicking the arrow alternates the
		// dropdown state. Picking an account closes the list and resets the flag.
		if(hasClickedSwithArrow == false){
			// Opening hides the keyboard, filters the adapter with a null constraint, and shows
			// the dropdown after 200 ms with the threshold set to 0.
			super.closeInputMethod(mAccountCompleteTextView);
			hasClickedSwithArrow = true;
			TBS.Page.buttonClicked("List_pullDown");
			handler.postDelayed(new Runnable(){
				@Override
				public void run() {
					mAccountCompleteTextView.getInputView().showDropDown();
					mAccountCompleteTextView.getInputView().setThreshold(0);
				}
			}, 200);
			if (null != mLoginHistoryAdapter) {
				Filter filter = mLoginHistoryAdapter.getFilter();
				if (null != filter) {
					filter.filter(null);
				}
			}
			MonitorUtil.writeLog("dropdown","loginAccountSelectView",null,mAttachedActivity);
		}else{
			// Closing also leaves the threshold at 0; it goes back to 1 only in onAccountItemClick
			// or in initListener.
			hasClickedSwithArrow = false;
			mAccountCompleteTextView.getInputView().dismissDropDown();
			mAccountCompleteTextView.getInputView().setThreshold(0);
		}
	}
}
