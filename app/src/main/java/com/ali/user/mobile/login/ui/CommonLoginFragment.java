/*
 * An abstract base fragment for login screens that wires account and password input into a login
 * button. Subclasses must assign the title bar, composite account and password widgets and login
 * button before afterViews runs, and must supply the scroll adjustment and the login type.
 * onCreate builds the empty-field checker, onAttach creates the LoginBusiness and a main-thread
 * handler, and afterViews connects click handling, field validation, the account watcher and
 * optional appearance settings. onDestroy detaches the watchers that afterViews attached.
 */
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.biz.LoginBusiness;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.login.ui.helper.MySafeHandler;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.TextStyle;
import com.ali.user.mobile.ui.widget.AUAccountAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUPwdInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.ScrollListener;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;

/**
 * 通用登录类
 */
public abstract class CommonLoginFragment extends BaseFragment implements View.OnClickListener,
        LoginResultFilter {

    /**
     * Created in onAttach on the main looper, so password-box scroll callbacks are replayed on the
     * UI thread.
     */
    protected MySafeHandler handler;
    /**屏幕容器View**/
    protected View mScreenView;
    /**支付宝登录页界面布局**/
    protected LinearLayout         mLogoContainer;
    /**按钮蒙层**/
    protected LinearLayout         mLoginButtonLayout;
    /**头部标题栏**/
    protected AUTitleBar           mTitleBar;
    protected View                 mViewContainers;
    protected EditTextHasNullChecker mHasNullChecker;
    protected AUAccountAutoCompleteTextView mAccountInputView;
    protected EditText             mPasswordInput;
    protected AUPwdInputBox        mPasswordInputBox;
   
    protected AUAutoCompleteTextView mAccountCompleteTextView;
    protected Button               mLoginButton;
    protected TextView             mRegistNewTV;
    protected TextView             mLoginFindPwd;
    protected TextView             mSwitchUserLogin;
  
    protected LoginBusiness        mLoginBusiness;
    protected ImageView            mArrowDownView;
    private TextWatcher               mAccountTextWatcher;
    /**
     * Only scene, token and the "_ap_action" extra are cleared when the account text is edited;
     * all other fields persist.
     */
    protected LoginParam mLoginParam = new LoginParam();//解析外部传入的参数并生成的对象
    /**
     * When true, the next account text change clears the field and resets the selected account,
     * the password hint and alipayAccountInTaoFragment.
     */
    protected boolean isDropdownAccount;
    protected String mCurrentSelectedAccount;
    protected boolean alipayAccountInTaoFragment = false;//淘宝一键登录切换到支付宝登录（只显示密码）

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHasNullChecker = new EditTextHasNullChecker();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mScreenView = activity.findViewById(R.id.loginContainer);
        // Both onAttach and onResume create LoginBusiness only when it is null, so an existing
        // instance is kept across resumes.
        if (mLoginBusiness == null) {
            mLoginBusiness = new LoginBusiness(mAttachedActivity, this);
        }
        handler = new MySafeHandler(activity, Looper.getMainLooper());
    }

    @Override
    public void onResume() {
    	super.onResume();
    	if (mLoginBusiness == null) {
            mLoginBusiness = new LoginBusiness(mAttachedActivity, this);
        }
    }
    
    @Override
    protected void afterViews() {
        // The inner input views come out of the composite widgets here because initViewChain and
        // the watchers below use them.
        mArrowDownView = mAccountCompleteTextView.getDownArrowView();
        mAccountInputView = mAccountCompleteTextView.getInputView();
        mPasswordInput = mPasswordInputBox.getEtContent();
        // Each scroll event queues setScrollerHight 200 ms later rather than running it at once.
        mPasswordInputBox.addScrollListenerTextWatcher(new ScrollListener() {
            @Override
           public void scroll() {
            	//延迟调整滚动高度
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setScrollerHight();
                    }
                }, 200);
            }
              
        });
        
        if (mSwitchUserLogin != null) {
            mSwitchUserLogin.setOnClickListener(this);
        }
        if (mLoginFindPwd != null) {
            mLoginFindPwd.setOnClickListener(this);
        }

        if (mRegistNewTV != null) {
            mRegistNewTV.setOnClickListener(this);
        }
        mLoginButton.setOnClickListener(this);
        
        mTitleBar.setBackButtonListener(this);
        mTitleBar.setRightButtonListener(this);
        
        initViewChain();
        mAccountInputView .setDropDownHeight(LayoutParams.WRAP_CONTENT);
        mAccountInputView.setDropDownBackgroundResource(R.drawable.aliuser_history_user_down);
        // A threshold of 1 lets account suggestions drop down after a single typed character.
        mAccountInputView.setThreshold(1);

        // The watcher is built once and kept in a field so onDestroy can remove this same
        // instance.
        if(mAccountTextWatcher == null){
            mAccountTextWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {               }
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                    // Any edit of the account, including the programmatic clear below, first runs
                    // cleanData and drops the stored scene and token.
                    cleanData();
                }
                
                @Override
                public void afterTextChanged(Editable s) {
                    if (isDropdownAccount) {//下拉列表中帐户的回调
                        // The flag is reset before s.clear() because clearing triggers this
                        // callback again, and the repeat call must find the flag off and do
                        // nothing.
                        isDropdownAccount=false;
                        mCurrentSelectedAccount = "";
                        s.clear();
                        mPasswordInput.setHint(mAttachedActivity.getResources().getString(R.string.inputPwdHint));
                        alipayAccountInTaoFragment=false;//置为初始状态
                    }
                }
            };
        }
        mAccountInputView.addTextChangedListener(mAccountTextWatcher);
        // Appearance settings come from a static on AliUserLogin, and when it is null the layout
        // defaults stay untouched.
        LoginApprearanceExtensions extensions = AliUserLogin.mAppreanceExtentions;
        if(extensions != null){
            if (mRegistNewTV == null) {
                // This layout has no register link, so there is nothing to show or hide.
            } else if (!extensions.needRegister()) {
                mRegistNewTV.setVisibility(View.GONE);
            }else{
                mRegistNewTV.setVisibility(View.VISIBLE);
                if(extensions.getRegisterStyle() != null){
                    TextStyle textStyle = extensions.getRegisterStyle();
                    // A failure while styling is only printed, and the register link keeps
                    // whatever colour and background it already had.
                    try {
                        mRegistNewTV.setTextColor(textStyle.textColor);
                        // A background of 0 or less is treated as unset, so only a positive
                        // resource id is applied.
                        if(textStyle.textBackground > 0){
                            mRegistNewTV.setBackgroundResource(textStyle.textBackground);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if(!TextUtils.isEmpty(extensions.getPasswordInputHint())){
                mPasswordInputBox.setHint(extensions.getPasswordInputHint());
            }

            if(!TextUtils.isEmpty(extensions.getLoginButtonText())){
                mLoginButton.setText(extensions.getLoginButtonText());
            }
            if(!extensions.needLoginTitle()){
                mTitleBar.setVisibility(View.GONE);
            }
            
            if(!extensions.needHelp()){
            	mTitleBar.setSwitchContainerVisiable(false);
            }
            else{
            	mTitleBar.setSwitchContainerVisiable(true);
            }
        }
       
        
        
        // The superclass runs after all views are wired and styled.
        super.afterViews();
    }
    
    private void cleanDataHodler() {
        // Login state is kept when the flow came from registration or password recovery, and
        // otherwise it is discarded on every account edit.
        if(mLoginParam != null && !mLoginParam.isFromRegister && !mLoginParam.isFoundPassword){
            mLoginParam.scene = null;
            mLoginParam.token = null;
            if(mLoginParam.externParams != null){
                mLoginParam.externParams.remove("_ap_action");
            }
        }
    }
    
    /**
     * A hook that subclasses may override to clear more state, and it runs before each account
     * text change.
     */
    protected void cleanData() {
        cleanDataHodler();
    }
    
    /**
     * Called 200 ms after the password box reports a scroll.
     */
    public abstract void setScrollerHight() ;
    
    /**
     * Also decides which shadow drawable initViewChain puts behind the login button.
     */
    public abstract LoginType getLoginType();
    
    @Override
    public void onPwdError() {
        if (mPasswordInputBox != null) {
            mPasswordInputBox.setText("");
        }
    }
    
    @Override
    public void onShowFindPwdInAlert() {
    }
    
    private void initViewChain() {
        // The login button is enabled or disabled by the checker according to whether the account
        // and password fields below are filled.
        mHasNullChecker.addNeedEnabledButton(mLoginButton);
        if(mLoginButtonLayout != null){
            float scale = getResources().getDisplayMetrics().density;
            int padding = 6;
            // This converts 6 dp to pixels, and the compound assignment truncates: density 2.0
            // gives 12, while 1.33 gives 7.98, which becomes 7.
            padding *= scale;
            // The Alipay account login uses its own shadow, and every other login type shares
            // login_shadow2.
            if(getLoginType() == LoginType.ALIPAY_ACCOUNT) {
            	mHasNullChecker.addNeedChackPaddingLayout(mLoginButtonLayout, padding, getResources().getDrawable(R.drawable.alipay_shadow));
            }else {
            	mHasNullChecker.addNeedChackPaddingLayout(mLoginButtonLayout, padding, getResources().getDrawable(R.drawable.login_shadow2));
            }
        }
        mHasNullChecker.addNeedCheckView(mAccountInputView);
        mAccountInputView.addTextChangedListener(mHasNullChecker);
        mHasNullChecker.addNeedCheckView(mPasswordInput);
        mPasswordInput.addTextChangedListener(mHasNullChecker);
    }

    @Override
    public void onDestroy() {
        // The checker is detached from both fields before release so that later text changes can't
        // reach a released checker.
        if(mHasNullChecker != null){
            if(mAccountInputView != null){
                mAccountInputView.removeTextChangedListener(mHasNullChecker);
            }
            if(mPasswordInput != null){
                mPasswordInput.removeTextChangedListener(mHasNullChecker);
            }
            if(mAccountTextWatcher != null){
                // Clearing the field lets a later afterViews build and attach a fresh watcher.
                mAccountInputView.removeTextChangedListener(mAccountTextWatcher);
                mAccountTextWatcher = null;
            }
            mHasNullChecker.release();
            mHasNullChecker = null;
        }
        super.onDestroy();
    }
}
