/*
 * Shows the saved login history as a pager of round avatars, lets the user pick one account and
 * type its password, then logs in through LoginBusiness. onActivityCreated loads the history off
 * the main thread. Its result fills listAccounts and mIndex, and then initParams, the pager setup
 * and afterViews run, so the views looked up in onCreateView must already exist. mIndex is the
 * shared pointer to the selected account: page changes update it, and login, find-password, help
 * and deletion all read it. Login results come back through the LoginResultFilter callbacks, and
 * onActivityResult resumes a login after a web verification page returns.
 */
package com.ali.user.mobile.login.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.login.dataprovider.TaobaoAppProvider;
import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.login.OnLoginCaller;
import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.biz.LoginBusiness;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.login.ui.helper.LoadImageTask;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.LoginHistory;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.h5.MtopFoundPasswordResponseData;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUButton;
import com.ali.user.mobile.ui.widget.AUPwdInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.CircleImageView;
import com.ali.user.mobile.ui.widget.ScalePageTransformer;
import com.ali.user.mobile.ui.widget.ScrollListener;
import com.ali.user.mobile.ui.widget.adapter.RecyclingPagerAdapter;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;
import com.ali.user.mobile.url.model.AccountCenterParam;
import com.ali.user.mobile.url.service.impl.UrlFetchServiceImpl;
import com.ali.user.mobile.utils.AccountUtil;
import com.ali.user.mobile.utils.ImageUtil;
import com.ali.user.mobile.utils.MD5Util;
import com.ali.user.mobile.utils.ReflectionUtil;
import com.ali.user.mobile.utils.ResourceUtil;
import com.ali.user.mobile.utils.StringUtil;
import com.ali.user.mobile.webview.WebViewActivity;
import com.alibaba.fastjson.JSON;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every button it wires in afterViews, and as the result filter
 * that onAttach hands to LoginBusiness.
 */
@SuppressLint("NewApi")
/**
 * 选择账号后的输密码页面
 * 
 */
public class AccountFragment extends BaseFragment implements View.OnClickListener, LoginResultFilter {

    private TextView mSwitchTextView;
    private TextView mFindPwdTextView;
    private AUButton mLoginButton;
    protected LinearLayout mLoginButtonLayout;
    private LoginBusiness mLoginBusiness;
    private EditTextHasNullChecker mHasNullChecker;
    private LoginParam mLoginParam;
    /**
     * Main-looper handler used only for the delayed scroll steps; onDestroy nulls it, so scroll
     * callbacks that arrive later post nothing.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private EditText mPassWordEditText;
    private ViewPager mViewPager;
    private HistoryAccountPagerAdapter mPagerAdapter;

    private String TAG = "login.AccountFragment";

    private TextView mUserName;
    /**
     * Kept after loading so that initPageViewer can recompute the selected index each time the
     * pager is rebuilt.
     */
    private LoginHistory history;

    private AUPwdInputBox mPasswordInputBox;
    private TextWatcher mPasswordTextWatcher;
    private ScrollView mViewContainers;
    /**
     * Last on-screen Y position of the find-password link, reused as the scroll offset of the
     * container.
     */
    private int scrollerHight = 0;
    private AUTitleBar mTitleBar;
    private View contentView;
    /**
     * The same list object as history.accountHistory, so removing an account here also shrinks
     * history.accountHistory.
     */
    private List<HistoryAccount> listAccounts;
    /**
     * Position of the selected account in listAccounts; every value it is given is either 0, a
     * range-checked history index or a pager position.
     */
    private int mIndex = 0;
    public static final String PAGE_NAME = "P_login";

    /** Its views are looked up and wired in onCreateView, so the base's hook has nothing left to do. */
    @Override
    protected void initPageViews() {
    }

    /**
     * Nothing to report here; onResume tells the analytics tracker about the page instead.
     */
    @Override
    protected void onPage(String scenId, String scenVersion, String scenLable) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The checker is created before any view exists because initViewChain and onDestroy both
        // use it.
        super.onCreate(savedInstanceState);
        mHasNullChecker = new EditTextHasNullChecker();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        @SuppressWarnings("unchecked")
        CoordinatorWrapper<Object> coordinatorWrapper = new CoordinatorWrapper();
        // The history read runs in the background, and onPostExecute continues the setup on the
        // main thread.
        coordinatorWrapper.execute(new AsyncTask<Object, Void, LoginHistory>(){

            @Override
            protected LoginHistory doInBackground(Object... unused) {
                return SecurityGuardManagerWraper.getLoginHistory();
            }

            @Override
            protected void onPostExecute(LoginHistory his) {
                // If the fragment was detached while loading, it hands over to the plain login
                // screen instead of touching views.
                if (!isAdded()) {
                    gotoLoginActivity();
                    return;
                }
                history = his;
                if(history != null) {
                	listAccounts = history.accountHistory;
                	// The stored index is used only if it falls inside the list; for example,
                	// index 2 with two accounts is rejected and mIndex stays 0.
                	if (listAccounts != null && history.index < listAccounts.size() && history.index >= 0) {
                		mIndex = history.index;
                	}
                }
                // Runs after onAttach, which created mLoginBusiness, because initParams writes
                // into it.
                initParams();
                if (hasCurrentItem()) {
                    mUserName.setText(AccountUtil.hideAccount(listAccounts.get(mIndex).userInputName));
                    mViewPager.setPageTransformer(true, new ScalePageTransformer());
                    // Touches anywhere on the page container are forwarded to the pager, so swipes
                    // outside the pager's own bounds still change pages.
                    contentView.findViewById(R.id.page_container).setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent arg1) {
                          return mViewPager.dispatchTouchEvent(arg1);
                        }
                    });
                    initPageViewer();
                    AccountFragment.this.afterViews();
                }
                // An empty or missing history leaves nothing to choose from, so the user is sent
                // to the login input screen.
                if (history == null || listAccounts == null || listAccounts.size() == 0) {
                    gotoLoginActivity();
                }
            }

        });
    }

    /**
     * False for a null list, an index at or past the end of the list, or a null entry; callers use
     * it to avoid reading a missing account.
     */
    private boolean hasCurrentItem() {
        return listAccounts != null && mIndex < listAccounts.size() && listAccounts.get(mIndex) != null;
    }

    /**
     * Finishes the host after starting UserLoginActivity, so pressing back does not return to an
     * empty account page.
     */
    private void gotoLoginActivity() {
        if(getActivity() == null) {
            return;
        }
        getActivity().startActivity(new Intent(getActivity(), UserLoginActivity.class));
        getActivity().finish();
    }

    /**
     * Reads the optional "key_loginParam" JSON with fastjson and copies its register flags into
     * LoginBusiness; registAccount becomes "" when no param was passed. Whatever the arguments
     * hold, mLoginParam ends up non-null and marked isFromAccount.
     */
    private void initParams() {
        Bundle argBundle = getArguments();
        if (argBundle != null) {
            String json = (String) argBundle.get("key_loginParam");
            if (!TextUtils.isEmpty(json)) {
                mLoginParam = JSON.parseObject(json,LoginParam.class);
            }
            if (mLoginParam != null) {
                mLoginBusiness.isFromRegist = mLoginParam.isFromRegister;
            }
            mLoginBusiness.registAccount = mLoginParam == null ? "" : mLoginParam.loginAccount;
            mLoginBusiness.utFromRegist = argBundle.getBoolean("ut_from_register");
        }
        if (mLoginParam == null) {
            mLoginParam = new LoginParam();
        }
        mLoginParam.isFromAccount = true;
    }

    /**
     * The layout is chosen in this order: the base class view if it supplies one, then a layout
     * named in the saved state and resolved by ResourceUtil, then one of two layouts picked by the
     * data provider's isTaobaoApp() flag.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String fragmentLayoutParam = null;
        if (savedInstanceState != null) {
            fragmentLayoutParam = savedInstanceState.getString("key_fragment_account");
        }
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            if (StringUtil.isBlank(fragmentLayoutParam)) {
                if (DataProviderFactory.getDataProvider().isTaobaoApp()) {
                    contentView = inflater.inflate(R.layout.taobaouser_account_fragment, container, false);
                } else {
                    contentView = inflater.inflate(R.layout.base_taobaouser_account_fragment, container, false);
                }
            } else {
                contentView = inflater.inflate(ResourceUtil.getLayoutId(fragmentLayoutParam), container, false);
            }
        }
        mTitleBar = (AUTitleBar)contentView.findViewById(R.id.titlebar);
        mFindPwdTextView = (TextView)contentView.findViewById(R.id.loginFindPwd);
        mLoginButton = (AUButton)contentView.findViewById(R.id.loginButton);
        mLoginButtonLayout = (LinearLayout)contentView.findViewById(R.id.aliuser_login_button_layout);
        mSwitchTextView = (TextView)contentView.findViewById(R.id.switchLogin);
        // If the cast fails, mViewContainers stays null; setScrollerHight checks for null before
        // scrolling.
        try {
        	mViewContainers = (ScrollView)contentView.findViewById(R.id.viewContainers);  
        }catch(Throwable e) {
            e.printStackTrace();
        }    
        mPasswordInputBox= (AUPwdInputBox)contentView.findViewById(R.id.userPasswordInput);
        // When the listener fires, it waits 200 ms, and setScrollerHight waits another 100 ms, so
        // the container scrolls about 300 ms after the event.
        mPasswordInputBox.addScrollListenerTextWatcher(new ScrollListener(){
            @Override
            public void scroll() {
                if(handler != null) {
                    handler.postDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            setScrollerHight();
                            
                        }
                    }, 200);
                }
            }
            
        });
        // Only the switch to a visible password is tracked; hiding it again sends nothing.
        mPasswordInputBox.setPasswordVisibleStateChangeListener(new AUPwdInputBox.PasswordVisibleStateChangeListener(){

            @Override
            public void onPasswordVisible(boolean visible) {
                if(visible){
                    UserTrackAdapter.sendControlUT("Page_Login3", "Button-ShowPwd");
                }
            }});
        // The inner EditText of the input box; the text watchers and the login parameters work on
        // this view, not on the box.
        mPassWordEditText = mPasswordInputBox.getEtContent();
        mViewPager = (ViewPager)contentView.findViewById(R.id.viewpager);
        mViewPager.setOnLongClickListener(new View.OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                mViewPager.removeView(v);
                return false;
            }
        });
        mUserName = (TextView)contentView.findViewById(R.id.userLoginName);
        return contentView;
    }
    
    
    /**
     *  动态修改控件Y
     */
    private void setScrollerHight() {
        if(handler != null) {
            handler.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    if (mFindPwdTextView != null) {
                        int[] location = new int[2];
                        mFindPwdTextView.getLocationOnScreen(location);
                        scrollerHight = location[1];
                        if (mViewContainers != null) {
                            mViewContainers.scrollTo(0, scrollerHight);
                        }
                    }
                }
            }, 100);
        }
    }
    
    /**
     * Builds a fresh adapter from the avatars, then resets mIndex from the stored history index,
     * which overrides any page picked earlier. After a deletion, with three accounts and index 2,
     * the list shrinks to two, 2 is no longer below the size, and selection falls back to 0.
     */
    private void initPageViewer() {
        mPagerAdapter = new HistoryAccountPagerAdapter(mAttachedActivity);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.account_view_pager_seperate));
        initData();
        mIndex = 0;
        if(history != null) {
        	if (history.accountHistory != null && history.index < history.accountHistory.size() && history.index >= 0) {
        		mIndex = history.index;
        	}
        }
        if(mIndex >=0) {
            // Any exception from reading the account at mIndex is printed and the name and hint
            // are left unchanged.
            try {
                mUserName.setText(AccountUtil.hideAccount(listAccounts.get(mIndex).userInputName));
                mViewPager.setCurrentItem(mIndex);
                // A non-zero alipayHid switches the password hint to the alternate string; zero
                // uses the default hint.
                if(listAccounts.get(mIndex).alipayHid != 0){
                    mPassWordEditText.setHint(mAttachedActivity.getResources().getString(R.string.inputAlipayPwdHint));
                } else {
                    mPassWordEditText.setHint(mAttachedActivity.getResources().getString(R.string.inputPwdHint));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                //点击切换成功UT
                UserTrackAdapter.sendControlUT("Page_Login3", "Button-SelectUser");
                // Keeps the masked name and the hint in step with the page; mIndex is updated
                // last, so login and find-password then use this account.
                mUserName.setText(AccountUtil.hideAccount(listAccounts.get(i).userInputName));
                // Sets the child at that index back to full opacity and logs when no child exists
                // there.
                if(mViewPager.getChildAt(i)!= null) {
                    mViewPager.getChildAt(i).setAlpha(1);
                } else {
                    TLogAdapter.e(TAG, "getView is null");
                }
                if(listAccounts.get(i).alipayHid != 0){
                    mPassWordEditText.setHint(mAttachedActivity.getResources().getString(R.string.inputAlipayPwdHint));
                } else {
                    mPassWordEditText.setHint(mAttachedActivity.getResources().getString(R.string.inputPwdHint));
                }
                mIndex = i;
              
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Receives avatar long-presses, with the page position in msg.what, and asks for confirmation.
     * The button labelled with the cancel string only dismisses the dialog; the one labelled
     * delete removes the account.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final int pressedPos = msg.what;
            String title = mAttachedActivity.getResources().getString(R.string.aliuser_tb_account_remove_title);
            String message = mAttachedActivity.getResources().getString(R.string.aliuser_tb_account_remove_info);
            String positive = mAttachedActivity.getResources().getString(R.string.aliuser_tb_account_remove_cancel);
            DialogInterface.OnClickListener positiveListener =  new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mActivityHelper.dismissAlertDialog();
                }
            }; 
            String negative = mAttachedActivity.getResources().getString(R.string.aliuser_tb_account_remove_delete);            
            DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {                       
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //点击删除历史账号
                    UserTrackAdapter.sendControlUT("Page_Login3", "Button-DeleteUser");
                    // The removed account is the long-pressed one, at the position carried in the
                    // message.
                    int pos = pressedPos;
                    // Removes the account from the list and from stored history. If accounts
                    // remain, the pager is rebuilt from scratch; otherwise the activity finishes
                    // and the login input page opens with the flag false.
                    if (listAccounts.size() > 0) {
                        HistoryAccount hisacc = listAccounts.remove(pos);
                        SecurityGuardManagerWraper.removeHistoryAccount(hisacc);
                        if (listAccounts.size() > 0) {
                            // Detaching the old adapter before initPageViewer builds a new one
                            // keeps the pager from showing pages for the removed account.
                            mViewPager.setAdapter(null);
                            mPagerAdapter = null;
                            AccountFragment.this.initPageViewer();
                        }
                        else {
                            mAttachedActivity.finish();
                            getUserAccountPage(false);
                        }
                    }else{
                        mAttachedActivity.finish();
                        getUserAccountPage(false);
                    }
                }
            };
            mActivityHelper.alert(title, message, positive, positiveListener,  negative, negativeListener);
            super.handleMessage(msg);
        }
    };

    /**
     * Collects head images in list order, so pager position i matches listAccounts index i. The
     * offscreen limit equals the count, so every avatar page stays created.
     */
    private void initData() {
        List<String> list = new ArrayList<String>();
        if(listAccounts != null && listAccounts.size() > 0) {
            for (HistoryAccount hisacc : listAccounts) {
                list.add(hisacc.headImg);
            }
        }
        mViewPager.setOffscreenPageLimit(list.size());
        mPagerAdapter.addAll(list);
    }

    /**
     * 圆角头像
     */
    public class HistoryAccountPagerAdapter extends RecyclingPagerAdapter {
        private final List<String> mList = new ArrayList<String>();
        private final Context mContext;

        public HistoryAccountPagerAdapter(Context context) {
            mContext = context;
        }

        /**
         * Clears before adding, so rebuilding with the same list never duplicates pages.
         */
        public void addAll(List<String> list) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup container) {
            CircleImageView imageView;

            // A new view first looks up the bitmap cache by the MD5 of the image URL. On a miss it
            // shows the placeholder and loads the image in the background for this position. A
            // recycled view is reused without reloading its image.
            if (convertView == null) {
                imageView = new CircleImageView(mContext);
                imageView.setTag(position);
                Bitmap bitmap = ImageUtil.getBitmapFromMemoryCache(MD5Util.getMD5(mList.get(position)));
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    LoadImageTask task = new LoadImageTask(imageView, listAccounts);
                    @SuppressWarnings("unchecked")
                    CoordinatorWrapper wrapper = new CoordinatorWrapper();
                    wrapper.execute(task, new Integer[]{Integer.valueOf(position)});
                    imageView.setImageResource(R.drawable.aliuser_place_holder);
                }
            } else {
                imageView = (CircleImageView) convertView;
            }
            // Set on every call, so the listener always reports the position this view is
            // currently shown at.
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    Message message = new Message();
                    message.what = position;
                    myHandler.sendMessage(message);
                    return false;
                }
            });
            // Accessibility text names the account; a failed lookup or format leaves the view
            // without a description.
            try {
            	imageView.setContentDescription(String.format(getString(R.string.aliuser_avatar_hint), listAccounts.get(position).userInputName));
            } catch (Exception e) {

            }
            return imageView;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

    }

    @Override
    protected void afterViews() {
        mSwitchTextView.setOnClickListener(this);
        if(mFindPwdTextView != null) {
        	mFindPwdTextView.setOnClickListener(this);
        }
        mLoginButton.setOnClickListener(this);
        mTitleBar.setBackButtonListener(this);
        mTitleBar.setRightButtonListener(this);
        // 添加登录按钮联动约束
        initViewChain();
        // The watcher is created once and kept in a field, so onDestroy can remove the same
        // instance.
        if (mPasswordTextWatcher == null) {
            mPasswordTextWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // 清除token等信息
                    cleanDataHolder();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
        }
        mPassWordEditText.addTextChangedListener(mPasswordTextWatcher);
        // The find-password switch is checked only when the data provider is the specific provider
        // class; other providers always keep the link.
        if(DataProviderFactory.getDataProvider() instanceof TaobaoAppProvider) {
        	if(((TaobaoAppProvider)DataProviderFactory.getDataProvider()).isFindPWDDegrade()) {
        		mFindPwdTextView.setVisibility(View.GONE);
        	}
        }
        //外貌
        LoginApprearanceExtensions displayParams = AliUserLogin.mAppreanceExtentions;
        // Each appearance override applies only when it is set; an empty hint or button text keeps
        // the layout default.
        if (displayParams != null) {
            if (!TextUtils.isEmpty(displayParams.getPasswordInputHint())) {
                mPasswordInputBox.setHint(displayParams.getPasswordInputHint());
            }
            if (!TextUtils.isEmpty(displayParams.getLoginButtonText())) {
                mLoginButton.setText(displayParams.getLoginButtonText());
            }
            if(!displayParams.needLoginTitle()){
                mTitleBar.setVisibility(View.GONE);
            }
            if(!displayParams.needHelp()){
                mTitleBar.setSwitchContainerVisiable(false);
            }
        }
        super.afterViews();
        // A token that arrives with the arguments, for example after registering, starts the login
        // without waiting for a click.
        if (mLoginParam != null && !TextUtils.isEmpty(mLoginParam.token)) {
            loginInCurrentEnv();
        }
        TBS.Ext.commitEvent("Page_Login3", 65178, "load", System.currentTimeMillis());
        BroadCastHelper.sendLocalBroadCast(new Intent("com.ali.user.sdk.login.OPEN"));
    };

    /**
     * Connects the login button, its shadow layout and the password field to the checker, which
     * listens to the password text. The 6 is converted to pixels by screen density; at density 3
     * it becomes 18 px.
     */
    private void initViewChain() {
        mHasNullChecker.addNeedEnabledButton(mLoginButton);
        if(mLoginButtonLayout != null) {
            mHasNullChecker.addNeedChackPaddingLayout(mLoginButtonLayout, 
                    (int) (6 * getResources().getDisplayMetrics().density), 
                    getResources().getDrawable(R.drawable.login_shadow2));
        }
        mHasNullChecker.addNeedCheckView(mPassWordEditText);
        mPassWordEditText.addTextChangedListener(mHasNullChecker);
    }

    /**
     * Listeners are removed before the checker is released so that no text event reaches a
     * released checker. LoginBusiness is released and nulled; onResume recreates it if needed.
     */
    @Override
    public void onDestroy() {
        if (mHasNullChecker != null) {
            if (mPassWordEditText != null) {
                mPassWordEditText.removeTextChangedListener(mHasNullChecker);
            }
            if (mLoginButton != null) {
                mLoginButton.removeTextChangedListener(mHasNullChecker);
            }
            if (mPasswordTextWatcher != null) {
                mPassWordEditText.removeTextChangedListener(mPasswordTextWatcher);
                mPasswordTextWatcher = null;
            }
            mHasNullChecker.release();
            mHasNullChecker = null;
        }
        if (mPasswordInputBox != null) {
            mPasswordInputBox.setPasswordVisibleStateChangeListener(null);
            mPasswordInputBox = null;
        }
        // 关闭进度对话框
        dismissProgress();
        mLoginBusiness.release();
        mLoginBusiness = null;
        if(handler != null) {
        	handler = null;
        }
        super.onDestroy();

    }

    /**
     * Once the password is edited, any token, scene and _ap_action from an earlier step are
     * dropped, so the next login uses the typed password. Params that came from registration keep
     * them.
     */
    private void cleanDataHolder() {
        if (mLoginParam != null && !mLoginParam.isFromRegister) {
            mLoginParam.scene = null;
            mLoginParam.token = null;
            if (mLoginParam.externParams != null) {
                mLoginParam.externParams.remove("_ap_action");
            }
        }
    }

    /**
     * LoginBusiness is created here, with this fragment as its result filter, before
     * onActivityCreated needs it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAttachedActivity = (BaseFragmentActivity)activity;
        if (mLoginBusiness == null) {
            mLoginBusiness = new LoginBusiness(mAttachedActivity, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the previous page as gone before marking this page as shown.
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getActivity(), "Page_Login3");
        if (mLoginBusiness == null) {
            mLoginBusiness = new LoginBusiness(mAttachedActivity, this);
        }       
    }

    /**
     * When no login caller is registered, one is built by reflection: it gets the LoginController
     * singleton through getInstance, then calls the private constructor of its inner class, which
     * takes the outer instance as its argument. The caller is stored statically, so later
     * successes reuse it. If reflection fails, the error is printed and the result is not passed
     * on.
     */
    @Override
    public void onSuccess(RpcResponse unifyLoginRes, boolean isFromRegist) {
        if (AliUserLogin.mLoginCaller == null) {
            try {
                Class<?> LoginControllerInstanceClass = Class.forName("com.taobao.login4android.login.LoginController");
                Method getInstanceMethod = LoginControllerInstanceClass.getDeclaredMethod("getInstance");
                Object LoginControllerInstanceObject = ReflectionUtil.invokeMethod(LoginControllerInstanceClass, getInstanceMethod);
                Class<?> TaobaoLoginCallerClass = Class.forName("com.taobao.login4android.login.LoginController$TaobaoLoginCaller");
                Constructor<?> constructor = TaobaoLoginCallerClass.getDeclaredConstructor(LoginControllerInstanceClass);
                constructor.setAccessible(true);
                OnLoginCaller loginCaller = (OnLoginCaller)constructor.newInstance(LoginControllerInstanceObject);
                AliUserLogin.mLoginCaller = loginCaller;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (AliUserLogin.mLoginCaller != null) {
            AliUserLogin.mLoginCaller.filterLogin(unifyLoginRes);
        }
    }

    @Override
    public void onPwdError() {
        // 清空密码
        if (mPasswordInputBox != null) {
            // After a wrong password the field is emptied so the user types it again.
            mPasswordInputBox.setText("");
        }
    }

    /**
     * Errors need no handling on this page.
     */
    @Override
    public void onError(RpcResponse unifyLoginRes) {
    }

    @Override
    public void onShowFindPwdInAlert() {
    }

    /**
     * Dispatches by view id to find-password, login, back, switch account or help.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.loginFindPwd) {
            // 点击找回密码
            UserTrackAdapter.sendControlUT("Page_Login3", "Button-ForgetPwd");
            // Every branch acts on the account currently selected in the pager.
            final HistoryAccount historyAccount = listAccounts.get(mIndex);
            // Accounts with a non-zero alipayHid only get an information alert with a single
            // dismiss button; no reset flow starts.
            if(historyAccount.alipayHid != 0){
                mActivityHelper.alert("", mAttachedActivity.getResources().getString(
                        R.string.alimember_alipay_findpwd),
                        mAttachedActivity.getResources().getString(R.string.alimember_alert_agree),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mActivityHelper.dismissAlertDialog();
                            }
                        }, null, null);
            }else{
                // Without a device token key, the generic forget-password flow runs. With one, the
                // reset options for this user, token and site are fetched in the background; any
                // exception yields null, which handlePhoneLoginFindPwd reports as a network error.
                if (TextUtils.isEmpty(historyAccount.tokenKey)) {
                    mLoginBusiness.toForgetPassword(mAttachedActivity);
                } else {
                    @SuppressWarnings("unchecked")
                    CoordinatorWrapper<Object> coordinatorWrapper = new CoordinatorWrapper();
                    coordinatorWrapper.execute(
                            new AsyncTask<Object, Void, MtopFoundPasswordResponseData>() {

                                @Override
                                protected MtopFoundPasswordResponseData doInBackground(
                                        Object... unused) {
                                    MtopFoundPasswordResponseData foundPasswordResponseData = null;
                                    try {
                                        AccountCenterParam passwordParams = new AccountCenterParam();
                                        passwordParams.havanaId = String.valueOf(historyAccount.userId);
                                        passwordParams.deviceTokenKey = historyAccount.tokenKey;
                                        passwordParams.fromSite = DataProviderFactory.getDataProvider().getSite();
                                        foundPasswordResponseData = UrlFetchServiceImpl
                                                .getInstance().foundPassword(passwordParams);
                                    } catch (Exception e) {
                                        foundPasswordResponseData = null;
                                    }
                                    return foundPasswordResponseData;

                                }

                                @Override
                                protected void onPostExecute(
                                        MtopFoundPasswordResponseData foundPasswordResponseData) {
                                    handlePhoneLoginFindPwd(foundPasswordResponseData);
                                }

                            });
                }
            }
           
        } else if (id == R.id.loginButton) {
            // The click time is recorded before the login starts so LoginBusiness can measure from
            // it.
            mLoginBusiness.mClickStartTime = System.currentTimeMillis() ;
            UserTrackAdapter.sendControlUT("Page_Login3", "Button-Login");
            // 取消软键盘的显示
            closeInputMethod(mLoginButton);
            // The keyboard and any open alert are closed before the progress dialog of the login
            // appears.
            dismissAlertDialog();
            loginInCurrentEnv();
        } else if (id == R.id.aliuser_title_bar_back_button) {
            TBS.Adv.ctrlClicked("Page_Login3", CT.Button, "Button_back", mLoginBusiness.getTBSFrom());
            closeInputMethod(mLoginButton);
            if (mAttachedActivity != null && mAttachedActivity instanceof UserAccountActivity) {
                ((UserAccountActivity) mAttachedActivity).finishCurrentAndNotify();
            }
        } else if (id == R.id.switchLogin) {
            // 点击切换别的账号登录
            UserTrackAdapter.sendControlUT("Page_Login3", "Button-ChooseOtherAccountLogin");
            // Opens the login input page with the flag true, marking that the user came from this
            // account page.
            getUserAccountPage(true);
        } else if (id == R.id.aliuser_title_bar_right_button) {
            // 帮助
            String url = "https://ihelp.taobao.com/pocket/visitorServicePortal.htm?from=n_signin_history";
            UserTrackAdapter.sendControlUT("Page_Login3", "Button-Help");
            // Site 3 gets a separate help URL; every other site uses the default URL plus an
            // optional user parameter.
            if(DataProviderFactory.getDataProvider().getSite() == 3) {
                url = "https://gcx.1688.com/cbu/aniuwireless/portal.htm?pageId=244585&_param_digest_=c799a11f30d42adb7117001321218160";
            } else {
                // Appends the selected account's userId, encrypted and URL-encoded; if encryption
                // fails, the URL is sent without it.
                if(hasCurrentItem()) {
                    long havanaid = listAccounts.get(mIndex).userId;
                    try {
                        url = url + "&bizUserId=" + URLEncoder.encode(SecurityGuardManagerWraper.staticSafeEncrypt(String.valueOf(havanaid)));
                    } catch (Exception e) {
                    }                 
                }
            }          
            Intent intent = new Intent(mAttachedActivity, WebViewActivity.class);
            intent.putExtra("UrlKey", url);
            startActivity(intent);
        }
    }

    /**
     * 手机安全登录找回密码页面
     * 
     * @param foundPasswordResponseData
     */
    private void handlePhoneLoginFindPwd(
            MtopFoundPasswordResponseData foundPasswordResponseData) {
        // The reply arrives asynchronously, so a detached fragment ignores it.
        if (!isAdded()) {
            return;
        }
        if (foundPasswordResponseData == null) {
            mActivityHelper.toast(DataProviderFactory.getApplicationContext().getString(
                    R.string.aliuser_network_error), Toast.LENGTH_SHORT);
            return;
        }
        // Maps each visible label to its URL. keyList keeps the display order: phone login first
        // when mobileLoginUrl is set, then password reset.
        Map<String, String> url = new HashMap<String, String>();
        List<String> keyList = new ArrayList<String>();
        if (!TextUtils.isEmpty(foundPasswordResponseData.mobileLoginUrl)) {
            String mobileLogin = getResources().getString(
                    R.string.find_pwd_phone_hint,
                    AccountUtil.hideAccount(foundPasswordResponseData.secMobile));
            url.put(mobileLogin, foundPasswordResponseData.mobileLoginUrl);
            keyList.add(mobileLogin);
        }
        if (!TextUtils.isEmpty(foundPasswordResponseData.passwordFindUrl)) {
            String findPwd = getResources().getString(R.string.alimember_alert_findpwd);
            url.put(findPwd, foundPasswordResponseData.passwordFindUrl);
            keyList.add(findPwd);
        }

        // More than one key means both URLs were present, so in the list index 0 is phone login, 1
        // is reset and 2 is the added cancel entry.
        if (keyList.size() > 1) {
            keyList.add(getResources().getString(R.string.confirm_cancel));
            final String[] items = keyList.toArray(new String[keyList.size()]);
            mActivityHelper.alertList(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    if (TextUtils.equals(getResources().getString(R.string.confirm_cancel),
                            items[paramInt])) {
                        UserTrackAdapter.sendControlUT("Page_Login3", "Button-ForgetPwd-Cancel");
                        mActivityHelper.dismissAlertDialog();
                    } else {
                        Intent intent = new Intent(mAttachedActivity, WebViewActivity.class);
                        // Starting from the activity context with FLAG_ACTIVITY_NEW_TASK opens the
                        // web page as a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("UrlKey", url.get(items[paramInt]));
                        intent.putExtra("UrlFromAccount",true);
                        intent.putExtra("tokenType", "FindPwd");
                        HistoryAccount historyAccount = listAccounts.get(mIndex);
                        
                        if (historyAccount != null) {
                            intent.putExtra("UrlLoginId", historyAccount.userInputName);
                        }
                        // Position 0 gets scene "1016" and anything else gets "1014", matching the
                        // order the options were added in.
                        if (paramInt == 0) {
                            UserTrackAdapter.sendControlUT("Page_Login3", "Button-LoginByPhone");
                            intent.putExtra("scene", "1016");
                        } else {
                            UserTrackAdapter.sendControlUT("Page_Login3", "Button-ResetPwd");
                            intent.putExtra("scene", "1014");
                        }
                        mAttachedActivity.startActivity(intent);
                    }
                }
            }, true);
        } else if (keyList.size() == 1) {
            Intent intent = new Intent(mAttachedActivity, WebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("UrlKey", url.get(keyList.get(0)));
            intent.putExtra("scene", "1014");
            intent.putExtra("UrlFromAccount",true);
            intent.putExtra("tokenType", "FindPwd");
            mAttachedActivity.startActivity(intent);
        } else {
            mActivityHelper.toast(DataProviderFactory.getApplicationContext().getString(
                    R.string.aliuser_network_error), Toast.LENGTH_SHORT);
        }
    }


    /**
     * 跳转到账号登录输入页面
     * @param from_account_flag   是否从账号页切换而来
     */
    private void getUserAccountPage(boolean from_account_flag) {
        Intent tIntent = new Intent(mAttachedActivity, UserLoginActivity.class);
        tIntent.putExtra("key_loginParam", JSON.toJSONString(new LoginParam()));
        tIntent.putExtra("from_account_page", from_account_flag);
        tIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        tIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(tIntent);
    }

    /**
     * 使用当前选中的账号登录
     */
    protected void loginInCurrentEnv() {
        // Fills the param from the selected account and the typed password. If the account differs
        // from the one just registered, the login no longer counts as from registration.
        getLoginParams(mLoginParam);
        // 如果登陆帐号与注册帐号不一样,视为非新注册用户
        if (mLoginBusiness.isFromRegist && !TextUtils.equals(mLoginBusiness.registAccount, mLoginParam.loginAccount)) {
            mLoginBusiness.isFromRegist = false;
        }
        // 区分注册后自动登录
        if (!TextUtils.isEmpty(mLoginParam.token)) {
            if(mLoginParam.isFromRegister) {
                mLoginParam.localTokenScene = "reg";
            }else {
                mLoginParam.localTokenScene = "pwd";
            }
        }
        mLoginBusiness.login(mLoginParam); 
    }

    /**
     * 初始化登录接口所需参数
     * 
     * @param loginParam
     *            登录请求的参数
     */
    protected void getLoginParams(LoginParam loginParam) {
        // 展示进度对话框
        try {
            showProgress("");
        } catch (Exception e) {
        }
        HistoryAccount historyAccount = listAccounts.get(mIndex);
        if (historyAccount != null) {
            loginParam.loginAccount = historyAccount.userInputName;
            loginParam.havanaId = historyAccount.userId;
            loginParam.deviceTokenKey = historyAccount.tokenKey;
            loginParam.loginType = historyAccount.loginType;
            loginParam.alipayHid = historyAccount.alipayHid == 0 ? null : historyAccount.alipayHid;
        }
        loginParam.loginPassword = mPassWordEditText.getText().toString();
        loginParam.tid = DataProviderFactory.getDataProvider().getTID();
        loginParam.isFromAccount = true;
    }   

    /**
     * Handles request 257 returning 258, 259 or a cancel. A cancel, or data whose action is
     * "quit", clears the token state and the password and stops. Otherwise the login resumes with
     * the returned h5 query string.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从H5登录触发的登录展示框返回回来，需要继续登录操作
        if (requestCode == 257
                && (resultCode == 258 || resultCode == Activity.RESULT_CANCELED || resultCode == 259)) {
            // Evaluates as (data present and action "quit") or cancelled, so a cancel with null
            // data also ends here.
            if (data != null && "quit".equals(data.getStringExtra("action")) || resultCode == Activity.RESULT_CANCELED) {
                // 如果是取消登录来的,需要取消登录对话框
                cleanDataHolder();
                mPassWordEditText.setText("");
                return;
            }

            // For 259 the param is taken from UserAccountActivity when it has one; otherwise the
            // fragment's own param is kept.
            if (data != null && resultCode == 259) {
                // 手机安全验证登录
                String h5QueryString = data.getStringExtra("aliusersdk_h5querystring");
                if (mAttachedActivity != null && ((UserAccountActivity)mAttachedActivity).getLoginParam() != null) {
                    mLoginParam = ((UserAccountActivity)mAttachedActivity).getLoginParam();
                }
                mLoginParam.h5QueryString = h5QueryString; 
                // A 258 result resumes only when the param asks for continueLogin, or when the
                // host activity supplies a param.
                loginInCurrentEnv();
            } else if (mLoginParam != null && mLoginParam.externParams != null
                    && "continueLogin".equals(mLoginParam.externParams.get("_ap_action"))) {
                // 输入密码从xlogin登录框过来
                mLoginParam.h5QueryString = data != null
                        ? data.getStringExtra("aliusersdk_h5querystring") : null;
                loginInCurrentEnv();
            } else if (mAttachedActivity != null && mAttachedActivity instanceof UserAccountActivity
                    && ((UserAccountActivity) mAttachedActivity).getLoginParam() != null) {

                mLoginParam = ((UserAccountActivity) mAttachedActivity).getLoginParam();
                mLoginParam.h5QueryString = data != null
                        ? data.getStringExtra("aliusersdk_h5querystring") : null;
                
                loginInCurrentEnv();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
