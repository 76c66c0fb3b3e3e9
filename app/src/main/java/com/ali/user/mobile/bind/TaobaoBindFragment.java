/*
 * Shows a form that either binds an account the user types to the given accountId or, when no bind
 * is needed, confirms the known taobaoNick with a password only, and submits it through
 * LoginAndBindBusiness. The host must call setNeedBind before the view is created, because
 * initView reads isNeedBind once and it otherwise stays false. onCreateView builds the views and
 * wires the listeners and the empty-field checker. It then reads login history on a background
 * thread and posts the adapter setup back through handler, where updateRecentList either fills the
 * account field or starts a login at once. mLoginParam is shared by every submit path:
 * getLoginParams refills it from the inputs, and account edits or a cancelled activity result
 * clear its check-code fields.
 */
package com.ali.user.mobile.bind;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.bind.biz.LoginAndBindBusiness;
import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.info.AppInfo;
import com.ali.user.mobile.core.thread.BackgroundExecutor;
import com.ali.user.mobile.core.util.ResourceUtil;
import com.ali.user.mobile.core.util.StringUtil;
import com.ali.user.mobile.db.LoginHistoryOperater;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.data.RDSWraper;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.history.LoginHistory;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.login.param.LoginValidType;
import com.ali.user.mobile.login.ui.adapter.LoginHistoryAdapter;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.register.TaoUrlSpan;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.custom.activity.LoginActivity;
import com.ali.user.mobile.ui.widget.AUAccountTextView;
import com.ali.user.mobile.ui.widget.AUAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUCheckCodeGetter;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;
import com.ali.user.mobile.utils.AccountUtil;
import com.ali.user.mobile.utils.MonitorUtil;
import com.ali.user.mobile.utils.SecurityUtil;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.List;

public class TaobaoBindFragment extends BaseFragment {
    /**
     * Main-thread handler that background history reads and deletes use to get back to the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    //绑定

    private boolean isNeedBind; // 需要绑定

    /**
     * Passed to bind together with mLoginParam; the login path does not use it.
     */
    private String accountId; // 绑定的时候，需要
    private String taobaoNick; // 淘宝账号

    /**
     * Registered as a text watcher on the account, password and check-code inputs and given
     * mBindButton through addNeedEnabledButton; see initNullChecker.
     */
    private EditTextHasNullChecker mHasNullChecker = new EditTextHasNullChecker(); // 空校验器

    /**
     * Looked up in the host LoginActivity's layout, not in this fragment's, and handed to RDS as a
     * screen view.
     */
    private View mScreenContainers;// 普通模式的容器
    private View mViewContainers; // 键盘弹起时的容器
    private LoginAndBindBusiness mLoginAndBindBusiness;// 登录业务对象

    private LoginHistoryOperater mHistoryOperatorManager; // 本地历史记录操作对象
    private List<LoginHistory> loginHistoryList; // 历史记录列表
    private LoginHistoryAdapter mLoginHistoryAdapter;// 待选历史用户列表的adapter

    private AUAutoCompleteTextView mAccountCompleteTextView;
    private AUAccountTextView mAccountTextView;
    private AUInputBox mPasswordInputBox;

    private AUCheckCodeGetter mLoginCheckCodeGetter;

    private Button mBindButton;
    private TextView mTaobaoProtocol;
    private LinearLayout fatherLayout;

    private BindClickListener bindClickListener = new BindClickListener();
    private LoginResultListener loginResultListener = new LoginResultListener();
    private LoginHistoryListener loginHistoryListener = new LoginHistoryListener();
    private LoginCheckcodeListener checkcodeListener = new LoginCheckcodeListener();


    /**
     * True while the account field shows a masked history account rather than typed text. While it
     * is set, getAccount returns mCurrentSelectedAccount, and the next edit wipes the field.
     */
    private boolean isDropdownAccount; // 是否选择了历史记录中的账号
    /**
     * The unmasked account behind the field's masked text when isDropdownAccount is set, or the
     * account passed in the arguments.
     */
    private String mCurrentSelectedAccount;//当前选中的账号，表示用户当前选中的就是这个用户的数据。
    /**
     * Replaced by the "key_loginParam" argument in initListener whenever arguments exist, so it
     * becomes null if that key is absent; updateRecentList checks for null.
     */
    private LoginParam mLoginParam = new LoginParam();

    /**
     * Render start in milliseconds, taken from the "startTime" argument, or set to the current
     * time when that is missing or not positive; used for the page-load event.
     */
    private long mRenderStartTime;
    private static final String FRAGMENT_LAYOUT = "alimember_fragment_bind_taobao";

    private TextView taobaoTips;
    private TextView taobaoLogo;

    /**
     * 初始化绑定引导文字
     */
    private void initBindTips() {
        // Colors characters 0 to 10 of the tip gray and makes characters 11 to 14 a link span. The
        // string resource must therefore be at least 15 characters long, or setSpan throws.
        String tip = getResources().getString(R.string.alimember_bind);
        SpannableString spannableString = new SpannableString(tip);
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.alimember_colorLightGray)), 0, 11,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TaoUrlSpan("http://www.taobao.com/go/chn/member/agreement.php"), 11, 15,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTaobaoProtocol.setText(spannableString);
        // The link span only receives taps when LinkMovementMethod is set.
        mTaobaoProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    protected void initPageViews() {
    }

    /**
     * 初始化Service
     */
    protected void initService() {
        mHistoryOperatorManager = new LoginHistoryOperater();
        // The business object reports back through loginResultListener. It and the history
        // operator are both released in onDestroy.
        mLoginAndBindBusiness = new LoginAndBindBusiness(mAttachedActivity, LoginType.TAOBAO_ACCOUNT,
                loginResultListener, this);
    }

    /**
     * Changes the layout only if called before onCreateView. onResume, getAccount and the click
     * handlers read the flag every time they run.
     */
    public void setNeedBind(boolean isBind, String accountId, String taobaoNick) {
        this.isNeedBind = isBind;
        this.accountId = accountId;
        this.taobaoNick = taobaoNick;
    }

    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        mAttachedActivity = (BaseFragmentActivity) activity;
        // Casts the host to LoginActivity, so attaching to any other activity throws
        // ClassCastException.
        mScreenContainers = ((LoginActivity) activity).findViewById(R.id.loginContainer);
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Services are created here, before onCreateView, because readRecentHistory, called from
        // initListener, needs mHistoryOperatorManager, and later submits need
        // mLoginAndBindBusiness.
        initService();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String layoutFragmentName = null;
        // A saved "key_fragment_login" layout name overrides the default; a blank or absent name
        // falls back to FRAGMENT_LAYOUT.
        if (savedInstanceState != null) {
            layoutFragmentName = savedInstanceState.getString("key_fragment_login");
        }
        if (StringUtil.isBlank(layoutFragmentName)) {
            layoutFragmentName = FRAGMENT_LAYOUT;
        }
        int layoutId = ResourceUtil.getLayoutId(layoutFragmentName);
        View rootLayout = inflater.inflate(layoutId, container, false);

        // Order matters: initListener and initRds both use the views that initView looks up.
        initView(rootLayout);
        initListener();
        initRds();
        return rootLayout;
    }

    public void onDestroy() {
        super.onDestroy();
        // Dismisses any progress shown by getLoginParams, closes the history database operator and
        // releases the business object.
        dismissProgress();
        mHistoryOperatorManager.close();
        mLoginAndBindBusiness.release();
    }

    public void onResume() {
        // 延迟设置焦点并弹出软键盘
        Handler handler = new Handler(Looper.getMainLooper());
        // Runs 300 ms after resume. Focus goes to the password box when only a password is needed,
        // otherwise to the account field. Failures while showing the keyboard, such as getActivity
        // returning null after detach, are caught and printed.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!isNeedBind) { // 无需绑定时只需要输入密码
                    mPasswordInputBox.requestFocus();
                } else {
                    mAccountCompleteTextView.requestFocus();
                }
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService("input_method");
                    imm.showSoftInput(mPasswordInputBox, InputMethodManager.SHOW_FORCED);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
        super.onResume();
    }

    /**
     * 初始化View
     */
    private void initView(View rootLayout) {
        // Views are found by resource name through ResourceUtil, so the layout must define each of
        // these names.
        mViewContainers = ResourceUtil.findViewById(rootLayout, "viewContainers");
        mAccountCompleteTextView = (AUAutoCompleteTextView) ResourceUtil.findViewById(rootLayout, "accountInput");
        mPasswordInputBox = (AUInputBox) ResourceUtil.findViewById(rootLayout, "passwordInput");
        mLoginCheckCodeGetter = (AUCheckCodeGetter) ResourceUtil.findViewById(rootLayout,
                "checkCodeGetter");

        // 登陆按钮
        mBindButton = (Button) ResourceUtil.findViewById(rootLayout, "loginButton");
        fatherLayout = (LinearLayout) ResourceUtil.findViewById(rootLayout,
                "father_layout");

        mTaobaoProtocol = (TextView) ResourceUtil.findViewById(rootLayout, "alimember_bind");
        // The button that gets click and empty-check handling is the one named bindButton, and
        // BindClickListener matches on that id.
        mBindButton = (Button) ResourceUtil.findViewById(rootLayout, "bindButton");
        mAccountTextView = (AUAccountTextView) ResourceUtil.findViewById(rootLayout, "accountView");
        taobaoTips = (TextView) ResourceUtil.findViewById(rootLayout, "alimember_tips");

        initBindTips();
        // Confirm mode hides the editable field, shows the nick read-only, relabels the button as
        // confirm and swaps the protocol text for the tips text.
        if (!isNeedBind) {
            mAccountCompleteTextView.setVisibility(View.GONE);
            mAccountTextView.setVisibility(View.VISIBLE);
            mAccountTextView.setAccountText(taobaoNick);
            mBindButton.setText(ResourceUtil.getStringById(R.string.alimember_comfirm));
            mTaobaoProtocol.setVisibility(View.GONE);
            taobaoTips.setVisibility(View.VISIBLE);
        }

        taobaoLogo = (TextView)ResourceUtil.findViewById(rootLayout,
                "alimember_tblogo");
        // The logo glyph comes from an icon-font asset; createFromAsset throws if the asset is
        // missing.
        Typeface iconFont = Typeface.createFromAsset(DataProviderFactory.getApplicationContext().getAssets(), "alimember_iconfont.ttf");
        taobaoLogo.setTypeface(iconFont);
    }

    /**
     * 初始化listener
     */
    private void initListener() {
        // Arguments may supply a prefilled LoginParam and a render start time.
        Bundle argBundle = getArguments();
        if (argBundle != null) {
            mLoginParam = (LoginParam) argBundle.get("key_loginParam");
            mRenderStartTime = argBundle.getLong("startTime");
        }
        // Example: with no "startTime" argument getLong returns 0, so the start becomes now and
        // the load event reports only the time spent in the rest of this method.
        if (this.mRenderStartTime <= 0L) {
            this.mRenderStartTime = System.currentTimeMillis();
        }
        mAccountCompleteTextView.setCleanButtonOnClickListener(bindClickListener);
        mAccountCompleteTextView.getDownArrowView().setOnClickListener(bindClickListener);
        mLoginCheckCodeGetter.setCheckCallback(checkcodeListener);
        mBindButton.setOnClickListener(bindClickListener);
        initNullChecker();

        // 设置背景、高度和阀值
        mAccountCompleteTextView.getInputView().setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mAccountCompleteTextView.getInputView().setDropDownBackgroundResource(
                R.drawable.alimember_history_user_down);
        // A threshold of 1 shows history suggestions after one typed character; initAccount and
        // the arrow handling change it temporarily.
        mAccountCompleteTextView.getInputView().setThreshold(1);

        mAccountCompleteTextView.getInputView().addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Any account edit makes a pending check code stale, so the code is cleared and the
            // getter hidden before the change lands.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mLoginParam.checkCodeId = null;
                mLoginParam.checkCode = null;
                mLoginCheckCodeGetter.setVisibility(View.GONE);
            }

            public void afterTextChanged(Editable s) {
                // Editing a masked history account wipes the field and forgets the selection, so
                // getAccount falls back to the typed text. The flag is reset before clear(), so
                // the nested change that clear() triggers does not run this branch again.
                if (isDropdownAccount) {
                    isDropdownAccount = false;
                    mCurrentSelectedAccount = "";
                    s.clear();
                }

            }

        });
        // Reset after the watchers are attached and before history loading decides the initial
        // state.
        isDropdownAccount = false;

        // The read finishes asynchronously; updateRecentList then decides whether to prefill the
        // field, log in or prompt for an account.
        readRecentHistory(); // 读取最近使用的历史记录,根据历史记录的状况。决定计算页面切换的初始状态
        mAccountCompleteTextView.getInputView().setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        //埋点：登录页渲染完成时长
        TBS.Ext.commitEvent("Page_Login", 65178, "load",
                System.currentTimeMillis() - mRenderStartTime, "", new String[]{""});
        // Local broadcast that tells in-app receivers the login page has opened.
        LocalBroadcastManager.getInstance(mAttachedActivity.getApplicationContext()).sendBroadcast(
                new Intent("com.ali.user.sdk.login.OPEN"));

    }

    private void initNullChecker() {
        // Each input is both registered for checking and watched, so any edit in it reruns the
        // check for the bind button.
        mHasNullChecker.addNeedEnabledButton(mBindButton);

        mHasNullChecker.addNeedCheckView(mAccountCompleteTextView.getInputView());
        mAccountCompleteTextView.getInputView().addTextChangedListener(mHasNullChecker);

        mHasNullChecker.addNeedCheckView(mPasswordInputBox.getEtContent());
        mPasswordInputBox.getEtContent().addTextChangedListener(mHasNullChecker);

        mLoginCheckCodeGetter.getCheckCodeInput().getEtContent().addTextChangedListener(mHasNullChecker);
        mHasNullChecker.addNeedCheckView(mLoginCheckCodeGetter.getCheckCodeInput().getEtContent());
    }

    private void initRds() {
        // RDS observes typing in the account field, touches on that field and on the bind button,
        // and both the host and fragment containers.
        List<EditText> editViews = new ArrayList<EditText>();
        editViews.add(mAccountCompleteTextView.getInputView());
        List<View> touchViews = new ArrayList<View>();
        touchViews.add(mAccountCompleteTextView.getInputView());
        touchViews.add(mBindButton);
        List<View> screenViews = new ArrayList<View>();
        screenViews.add(mScreenContainers);
        screenViews.add(mViewContainers);

        RDSWraper.initObserveViews(editViews, touchViews, screenViews);
    }

    private final void updateRds(String url, String referUrl, String pointCut) {
        // Called once history has loaded, with the current account as url and fixed referrer and
        // point-cut values.
        RDSWraper.initPage(mAttachedActivity, url, referUrl, pointCut);
    }

    /**
     * 从数据库读取历史登录信息
     */
    private void readRecentHistory() {
        // The database read runs off the main thread; setRecentList posts the UI work back through
        // handler.
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                loginHistoryList = mHistoryOperatorManager.getHistoryList("taobao");
                setRecentList();
            }

        });

    }

    private void setRecentList() {
        handler.post(new Runnable() {
            public void run() {
                // The adapter gets the long-click listener for deletion and the click listener,
                // which handles item taps through the name view id.
                mLoginHistoryAdapter = new LoginHistoryAdapter(mAttachedActivity, loginHistoryListener,
                        bindClickListener, LoginHistory.toHistoryAccounts(loginHistoryList));
                // Matches the adapter's width in ems to the account field.
                mLoginHistoryAdapter.setEms(mAccountCompleteTextView.getEms());

                mAccountCompleteTextView.getInputView().setAdapter(mLoginHistoryAdapter);
                updateRecentList();
                // Runs after updateRecentList, so the account that step selects is the one
                // reported.
                updateRds(mCurrentSelectedAccount, "taobao", "login");
            }
        });
    }

    private void updateRecentList() { // 更新近期列表数据
        // The arrow shows only when at least one history entry exists; INVISIBLE keeps its space
        // in the layout.
        boolean isArrowDownViewDisplay = (loginHistoryList != null) && (loginHistoryList.size() > 0);
        mAccountCompleteTextView.getDownArrowView().setVisibility(isArrowDownViewDisplay ? View.VISIBLE
                : View.INVISIBLE);

        // If the field already holds typed text and no account came in the arguments, neither
        // branch runs and the field is left as it is.
        String inputedAccount = mAccountCompleteTextView.getInputView().getText().toString();
        // 根据数据的状态，判断页面的初始状态
        if (mLoginParam != null && !TextUtils.isEmpty(mLoginParam.loginAccount)) {
            // 传入了目标账号
            isDropdownAccount = false;
            // An account passed in the arguments is shown unmasked and takes priority over
            // history.
            mCurrentSelectedAccount = mLoginParam.loginAccount;
            initAccount(mCurrentSelectedAccount);
            // Without a token the user is prompted for the password. With a token, login starts at
            // once with whatever the password box currently holds.
            if (TextUtils.isEmpty(mLoginParam.token)) { // 没有token，只输入密码
                showInputMethodPannel(mPasswordInputBox.getEtContent());
            } else { // 有token时直接登录
                getLoginParams(mLoginParam);
                mLoginAndBindBusiness.login(mLoginParam);
            }
        } else if (isDropdownAccount || TextUtils.isEmpty(inputedAccount)) {
            // 点击了选择历史记录的账号。或者输入框中没有内容。
            isDropdownAccount = false;
            // Example: history [a, b] with an empty field shows hideAccount(a), sets
            // mCurrentSelectedAccount to a and sets isDropdownAccount, so getAccount returns a.
            if (loginHistoryList.size() > 0) { // 如果历史列表有数据，填入最近的账号并聚焦密码框
                LoginHistory latestLoginHistory = loginHistoryList.get(0);
                if (latestLoginHistory != null) {
                    mCurrentSelectedAccount = latestLoginHistory.loginAccount; // 设置当前账号
                    String latestLoginAccount = AccountUtil.hideAccount(mCurrentSelectedAccount);
                    // 显示用户名
                    initAccount(latestLoginAccount);

                    // Set only after initAccount has filled the text, so the afterTextChanged wipe
                    // does not fire on that fill.
                    isDropdownAccount = true;
                    showInputMethodPannel(mPasswordInputBox.getEtContent());
                }
            } else { // 如果历史列表没有数据，清空账号输入框并弹出键盘
                mAccountCompleteTextView.getInputView().setText(null);
                showInputMethodPannel(mAccountCompleteTextView.getInputView());
            }
        }
    }

    private void initAccount(String latestLoginAccount) {
        // The threshold is raised to Integer.MAX_VALUE while the text is set, so filling the field
        // does not open the suggestion dropdown, and is then restored. An empty account only moves
        // focus.
        int oldValue = mAccountCompleteTextView.getInputView().getThreshold();
        mAccountCompleteTextView.getInputView().setThreshold(2147483647);
        mAccountCompleteTextView.getInputView().requestFocus();
        if (!TextUtils.isEmpty(latestLoginAccount)) {
            mAccountCompleteTextView.getInputView().setText(latestLoginAccount);
            mAccountCompleteTextView.getInputView().setSelection(latestLoginAccount.length());
        }
        mAccountCompleteTextView.getInputView().setThreshold(oldValue);
    }

    private void getLoginParams(LoginParam loginParam) {
        // Shows progress, then overwrites account, password, validate type, login type, tid and
        // check code on the shared param. A non-empty scene switches validation from WITH_PWD to
        // WITH_CHECK.
        showProgress("");
        loginParam.loginAccount = getAccount();
        loginParam.loginPassword = mPasswordInputBox.getEtContent().getText().toString();
        loginParam.validateTpye = LoginValidType.WITH_PWD;
        loginParam.loginType = LoginType.TAOBAO_ACCOUNT.getType();
        if (!TextUtils.isEmpty(loginParam.scene)) {
            loginParam.validateTpye = LoginValidType.WITH_CHECK;
        }
        loginParam.tid = AppInfo.getInstance().getTid();
        // Passes the account to SecurityUtil.startAntiTrojan along with the application context.
        SecurityUtil.startAntiTrojan(getAccount(), mAttachedActivity.getApplicationContext());
        loginParam.checkCode = mLoginCheckCodeGetter.getCheckCodeInput().getEtContent().getText().toString();
    }

    /**
     * In bind mode this returns the unmasked history account when one is selected, else the typed
     * text. In confirm mode it returns taobaoNick.
     */
    private String getAccount() {
        return isNeedBind ? isDropdownAccount ? mCurrentSelectedAccount : mAccountCompleteTextView
                .getInputView().getText().toString() : taobaoNick;
    }

    /**
     * Deletes on a background thread. Only when a row was removed does it reload the list for the
     * deleted entry's login type and refresh the UI.
     */
    private void deleteAccount(final LoginHistory loginHistory) {
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                int row = mHistoryOperatorManager.deleteLoginHistory(loginHistory.loginAccount, loginHistory.loginType);
                if (row > 0) {
                    loginHistoryList = mHistoryOperatorManager.getHistoryList(loginHistory.loginType);
                    notifyChange(loginHistory);
                }
            }
        });
    }

    private void notifyChange(LoginHistory loginHistory) {
        handler.post(new Runnable() {
            public void run() {
                // The adapter gets the reloaded list, and updateRecentList then re-evaluates the
                // same initial-state branches as on first load.
                mLoginHistoryAdapter.afterDeleteHistory(LoginHistory.toHistoryAccounts(loginHistoryList));
                mLoginHistoryAdapter.notifyDataSetChanged();
                updateRecentList();
            }
        });
    }

    /**
     * Same reset as the account watcher's beforeTextChanged; used when the activity result is a
     * cancel or "quit".
     */
    private void cleanData() {
        mLoginParam.checkCodeId = null;
        mLoginParam.checkCode = null;
        mLoginCheckCodeGetter.setVisibility(View.GONE);
    }

    private void onAccountItemClick(View view) {
        // Restores a threshold of 1 after the arrow handling set it to 0.
        mAccountCompleteTextView.getInputView().setThreshold(1);
        LoginHistory loginHistory = LoginHistory.of((HistoryAccount) view.getTag());
        String selectedUserName = AccountUtil.hideAccount(loginHistory.loginAccount);
        // 选择新用户的时候，就把原来输入的密码编辑文字清空。
        if (TextUtils.isEmpty(mCurrentSelectedAccount)
                || !mCurrentSelectedAccount.equals(loginHistory.loginAccount)) {
            mCurrentSelectedAccount = loginHistory.loginAccount;
            mPasswordInputBox.getEtContent().setText(null);
        }
        // Kept false while setText runs, so the account watcher does not wipe the newly selected
        // text.
        isDropdownAccount = false;
        if (!TextUtils.isEmpty(selectedUserName)) {
            mAccountCompleteTextView.getInputView().setText(selectedUserName);
            mAccountCompleteTextView.getInputView().setSelection(selectedUserName.length());
        }

        mAccountCompleteTextView.getInputView().requestFocus();
        // Set afterwards, so getAccount returns the unmasked account and the next user edit clears
        // the masked text.
        isDropdownAccount = true;
        // Resets the arrow toggle so the next arrow tap opens the list again.
        hasClickedSwithArrow = false;
        mAccountCompleteTextView.getInputView().dismissDropDown();
    }

    /**
     * Arrow toggle state: false means the next tap opens the list, true means it closes it.
     */
    private boolean hasClickedSwithArrow = false;

    private void onSwitchArrowCLicked() {
        // Opening hides the keyboard, shows the dropdown, sets the threshold to 0 and runs the
        // adapter filter with a null constraint.
        if (!this.hasClickedSwithArrow) {
            this.hasClickedSwithArrow = true;
            TBS.Page.buttonClicked("List_pullDown");
            closeInputMethod(mAccountCompleteTextView);
            mAccountCompleteTextView.getInputView().showDropDown();
            mAccountCompleteTextView.getInputView().setThreshold(0);

            Filter filter = mLoginHistoryAdapter.getFilter();
            if (filter != null) {
                filter.filter(null);
            }
            MonitorUtil.writeLog("dropdown", "loginAccountSelectView", null, mAttachedActivity);

        } else {
            // Closing dismisses the dropdown and also leaves the threshold at 0.
            this.hasClickedSwithArrow = false;
            TBS.Page.buttonClicked("List_pullUp");
            mAccountCompleteTextView.getInputView().dismissDropDown();
            mAccountCompleteTextView.getInputView().setThreshold(0);
            MonitorUtil.writeLog("pullup", "loginAccountSelectView", null, mAttachedActivity);
        }
    }

    private class BindClickListener implements View.OnClickListener {

        /**
         * One listener serves the bind button, the switch arrow and the history item name views,
         * dispatching on view id. The bindButton id is resolved by name, while the other two use R
         * ids.
         */
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == ResourceUtil.getViewId("bindButton")) { // 绑定按钮
                TBS.Page.buttonClicked("Button_login");

                // 埋点：记录点击时间，统计绑定耗时
                mLoginAndBindBusiness.mClickStartTime = System.currentTimeMillis();
                TBS.Ext.commitEventBegin("Event_BindCost", null);
                closeInputMethod(mBindButton);
                // Params are refilled just before either call, so the latest password, check code
                // and account are sent.
                getLoginParams(mLoginParam);
                if(isNeedBind) {
                    mLoginAndBindBusiness.bind(mLoginParam, accountId);
                    MonitorUtil.writeLog("bind", "bindAccountInputView", getAccount(), mAttachedActivity);
                } else {
                    mLoginAndBindBusiness.login(mLoginParam);
                    MonitorUtil.writeLog("login", "loginAccountInputView", getAccount(), mAttachedActivity);
                }
            } else if (viewId == R.id.accountSwithArrow) { //切换账号
                onSwitchArrowCLicked();
            } else if (viewId == R.id.name) {
                onAccountItemClick(view);
            }
        }
    }

    private class LoginHistoryListener implements View.OnLongClickListener {

        /**
         * Asks for confirmation before deleting. Returning true consumes the long press, so no
         * click on the same item follows.
         */
        public boolean onLongClick(final View view) {
            alert("", "您确认删除此历史记录?", "确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The item view's tag must be a HistoryAccount for the cast to succeed.
                    LoginHistory loginHistory = LoginHistory.of((HistoryAccount) view.getTag());
                    deleteAccount(loginHistory);
                    MonitorUtil.writeLog("delete", "loginAccountSelectView", null, mAttachedActivity);
                }
            }, "取消", null);
            return true;
        }
    }

    /**
     * Only check-code refresh is handled here; the success, error, find-password and
     * password-error callbacks do nothing in this fragment.
     */
    private class LoginResultListener implements LoginResultFilter {

        public void onSuccess(RpcResponse data, boolean isFromRegist) {

        }

        public void onError(RpcResponse data) {

        }

        public void onShowFindPwdInAlert() {

        }

        public void onCheckCodeRefresh(Drawable drawable) {
            // A null drawable keeps the previous image, but the getter is still shown; validate
            // reruns the empty check now that the check-code input is visible.
            if (drawable != null) {
                mLoginCheckCodeGetter.setCheckCodeImg(drawable);
            }
            mLoginCheckCodeGetter.setVisibility(View.VISIBLE);
            mLoginCheckCodeGetter.stopAnimation();
            mHasNullChecker.validate();

        }

        public void onPwdError() {

        }
    }

    private class LoginCheckcodeListener implements AUCheckCodeGetter.CheckCodeGetCallback {

        public void onRefresh() {
            TBS.Page.buttonClicked("Button_refreshCode");
            // The new check-code image comes back through onCheckCodeRefresh.
            mLoginAndBindBusiness.reloadCheckCode();
        }
    }

    protected void onPage(String url, String referUrl, String pointCut) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request 257 with result 258 or 0, which is RESULT_CANCELED. A cancel or a
        // "quit" action clears the check code and the password; any other 258 result resubmits
        // bind or login with refreshed params.
        if (requestCode == 257 && ((resultCode == 258) || (resultCode == 0))) {
            if (((data != null) && "quit".equals(data.getStringExtra("action"))) || (resultCode == 0)) {
                cleanData();
                mPasswordInputBox.setText("");
            } else {
                getLoginParams(mLoginParam);
                if (isNeedBind) {
                    mLoginAndBindBusiness.bind(mLoginParam, accountId);
                    MonitorUtil.writeLog("bind", "bindAccountInputView", getAccount(), mAttachedActivity);
                } else {
                    mLoginAndBindBusiness.login(mLoginParam);
                    MonitorUtil.writeLog("login", "loginAccountInputView", getAccount(), mAttachedActivity);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
