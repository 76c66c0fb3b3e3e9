/*
 * Builds and drives the settings screen inside the personal-center area: it looks up the setting
 * rows in the inflated layout, fills in descriptions such as version, cache size and first-screen
 * choice, and routes every row tap through one shared click handler to activities, web pages or
 * services. Cache size is computed on a pool thread and posted back to the UI thread, and clearing
 * the cache ends by measuring again. Logout runs through an in-activity sheet whose show and hide
 * animators are built once and reused. A listener registered just before logout finishes the
 * activity and opens login when logout completes. onCreate must run findView before anything that
 * touches the cached row references.
 */
package com.alibaba.wireless.workbench.myali.homepage.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.api.imvideo.IFloatViewManager;
import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.componentservice.VRouter;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.valrilor.util.AppMarketUtil;
import com.alibaba.wireless.im.feature.setting.MsgSettingActivity;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.AlibabaFresco;
import com.alibaba.wireless.library.omni.BaseView;
import com.alibaba.wireless.mx.plugin.PluginMgr;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.update.updateversion.UpdateService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.FileCache;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.utils.ResLogger;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.widget.dialog.AliCustomCornerAlertDialog;
import com.alibaba.wireless.widget.dialog.AliCustomCornerDialog;
import com.alibaba.wireless.workbench.myali.AppcloseSettingActivity;
import com.alibaba.wireless.workbench.myali.AreaSettingActivity;
import com.alibaba.wireless.workbench.myali.FirstscreenSettingActivity;
import com.alibaba.wireless.workbench.myali.MyAliAboutActivity;
import com.alibaba.wireless.workbench.myali.MyAliLocalWebViewActivity;
import com.alibaba.wireless.workbench.myali.MyAliNetworkSettingActivity;
import com.alibaba.wireless.workbench.myali.request.V5MyAliAppreferralResponseData;
import com.alibaba.wireless.workbench.util.HomeUtils;
import com.alibaba.wireless.workbench.util.V5RequestApi;
import com.taobao.login4android.membercenter.account.AccountListComponent;
import com.taobao.orange.OrangeConfig;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener, so every row found through findSettingItemView or findTextView
 * ends up in onClick and is told apart by view id.
 */
public class MyAliSettingView extends BaseView implements View.OnClickListener {
    private String TAG = "MyAliSettingView";
    /**
     * These values are compared with the number returned for "readFirstScreen" in setFirstscreen;
     * only 0, 2, 4 and 6 get a label, and any other number shows the "not set" text.
     */
    public static final int HOME_BAR_HOME = 0;
    public static final int HOME_BAR_WW = 2;
    public static final int HOME_BAR_MYALI = 4;
    public static final int HOME_BAR_INDUSTRY = 6;
    private MyAliSettingItemView mSettingSecurity;
    private MyAliSettingItemView mSettingAddressManage;//地址管理
    //多账号
    private MyAliSettingItemView mSettingMultiAccount;

    private MyAliSettingItemView mSettingAppclose;
    private MyAliSettingItemView mSettingFeedback;
    private MyAliSettingItemView mSettingArea;
    private MyAliSettingItemView mSettingImageSearch;
    private MyAliSettingItemView mSettingAbout;
    private MyAliSettingItemView mSettingFreightTemplate;
    private MyAliSettingItemView mSettingPayment;
    private MyAliSettingItemView mSettingCache;
    private MyAliSettingItemView mSettingUpdate;
    private MyAliSettingItemView mSettingWangwang;
    private MyAliSettingItemView mSettingFirstscreen;
    /**
     * The three arrays each hold four slots that share one index per recommended app: slot i pairs
     * an icon, its caption and its container row. findView fills them and handleGetAppSuccess uses
     * them.
     */
    private ImageView[] mImageArray;
    private TextView[] mImageTextArray;
    private LinearLayout[] mLinearLayout;
    private LinearLayout mLL_App;
    private LinearLayout mDoubleListContainer;
    /**
     * Used to post UI updates back from pool threads, as getCachedSize does for the cache row
     * description.
     */
    private final Handler_ handler = Handler_.getInstance();
    private static final String URL_PRIVACY_STATEMENT = "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201703271337_94551.html";
    /**
     * Not final because onCreate replaces it when the app runs under one specific package name;
     * being static, the new value is seen by every instance from then on.
     */
    private static String URL_SOFTWARE_LICENSE_AGREEMENT = "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201708142012_69597.html";
    private static final String URL_TERMS_OF_SERVICE = "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201703271338_74297.html";

    /**
     * Written on a pool thread in getCachedSize and read later by the runnable it posts to the UI
     * handler.
     */
    private long cachedSize = 0;
    private TextView mLogout;
    /**
     * One MiB in bytes, the cut-off between the "M" and "K" forms in size2string.
     */
    private static final int MEMORY_UNIT_M = 1024 * 1024;

    //滑动
    private AnimatorSet animatorSetStart;
    /**
     * Both animator sets stay null until the sheet is first shown or hidden, and are then reused
     * on later calls.
     */
    private AnimatorSet animatorSetHide;
    private View logoutDialogBg;
    private View logoutDialogContent;
    /**
     * Middle keyframe of the background flash in setImageSearch, which goes white, then this
     * color, then white again.
     */
    private int highColor = Color.parseColor("#FFF8E4");

    public MyAliSettingView(Activity activity) {
        super(activity);

        // Both constructors call showCommonView before any lifecycle callback; findView runs
        // later, from onCreate.
        showCommonView();
    }

    public MyAliSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        showCommonView();
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_myali_setting_view_layout;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // findView must come first, because getCachedSize posts a runnable that writes to
        // mSettingCache and updateDoubleList adds rows to mDoubleListContainer, both assigned in
        // findView.
        findView();
        getCachedSize();
        // Only under this package name is the license row pointed at a different agreement page;
        // every other build keeps the static default.
        if (AppUtil.getPackageName().equals("com.alibaba.mro")) {
            URL_SOFTWARE_LICENSE_AGREEMENT = "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b202007021405_84747.html";
        }
        // Each call appends two more rows to the container, so this runs once per onCreate.
        updateDoubleList();
    }

    public void findView() {
        mSettingSecurity = findSettingItemView(R.id.myali_setting_secruity);
        mSettingAddressManage = findSettingItemView(R.id.myali_setting_address_manage);
        // The address row is hidden for seller accounts and shown to everyone else.
        if (MyAliTools.isSeller()) {
            mSettingAddressManage.setVisibility(View.GONE);
        } else {
            mSettingAddressManage.setVisibility(View.VISIBLE);
        }
        mSettingMultiAccount = findSettingItemView(R.id.myali_setting_multiaccount);
        mSettingArea = findSettingItemView(R.id.myali_setting_area);
        setAreaVisible();
        findSettingItemView(R.id.myali_setting_privacy);
        findSettingItemView(R.id.myali_setting_network);
        mSettingPayment = findSettingItemView(R.id.myali_setting_payment);
        mSettingPayment = findSettingItemView(R.id.myali_setting_payment);
        mSettingWangwang = findSettingItemView(R.id.myali_setting_wangwang);
        setImageSearch();

        mSettingFreightTemplate = findSettingItemView(R.id.yf_maij);
        mSettingFirstscreen = findSettingItemView(R.id.myali_setting_firstscreen);
        // Made visible here without a condition; setFirstscreen, called from onResume, may hide it
        // again when the workbench service returns no value.
        mSettingFirstscreen.setVisibility(View.VISIBLE);
        mSettingAppclose = findSettingItemView(R.id.myali_setting_appclose);
        // Shown for sellers at this point only; onResume then sets the final visibility and
        // description from HomeUtils, and that takes over for all users.
        if (MyAliTools.isSeller()) {
            mSettingAppclose.setVisibility(View.VISIBLE);
        }
        mSettingCache = findSettingItemView(R.id.myali_setting_cache);
        mSettingFeedback = findSettingItemView(R.id.myali_setting_feedback);
        mSettingAbout = findSettingItemView(R.id.myali_setting_about);
        findSettingItemView(R.id.myali_about_info);
        findSettingItemView(R.id.myali_about_special);
        findSettingItemView(R.id.myali_about_copyright);
        findSettingItemView(R.id.myali_about_soft);
        findSettingItemView(R.id.myali_setting_rule_and_protocol);
        findSettingItemView(R.id.myali_setting_important_clause);

        mSettingUpdate = findSettingItemView(R.id.myali_setting_update);

        mLL_App = (LinearLayout) findViewByID(R.id.myali_app);

        mImageArray = new ImageView[4];
        mImageTextArray = new TextView[4];
        mLinearLayout = new LinearLayout[4];

        mImageArray[0] = (ImageView) findViewByID(R.id.img1);
        mImageArray[1] = (ImageView) findViewByID(R.id.img2);
        mImageArray[2] = (ImageView) findViewByID(R.id.img3);
        mImageArray[3] = (ImageView) findViewByID(R.id.img4);
        mImageTextArray[0] = (TextView) findViewByID(R.id.img_text1);
        mImageTextArray[1] = (TextView) findViewByID(R.id.img_text2);
        mImageTextArray[2] = (TextView) findViewByID(R.id.img_text3);
        mImageTextArray[3] = (TextView) findViewByID(R.id.img_text4);
        mLinearLayout[0] = (LinearLayout) findViewByID(R.id.v5_myali_appcontain1);
        mLinearLayout[1] = (LinearLayout) findViewByID(R.id.v5_myali_appcontain2);
        mLinearLayout[2] = (LinearLayout) findViewByID(R.id.v5_myali_appcontain3);
        mLinearLayout[3] = (LinearLayout) findViewByID(R.id.v5_myali_appcontain4);

        // Environment key 0 adds no suffix, 1 adds " PRE", and any other value adds " TEST".
        int env = AliConfig.getENV_KEY();
        String envText = "";
        switch (env) {
            case 0: {
                envText = "";
            }
            break;
            case 1: {
                envText = " " + "PRE";
            }
            break;

            default:
                envText = " " + "TEST";
        }

        // With version name "10.5.0" and key 1, the description becomes "当前10.5.0版 PRE".
        mSettingUpdate.setDescription("当前" + AppUtil.getVersionName() + "版" + envText);
        mLogout = findTextView(R.id.myali_logout);
        // The logout text starts visible from the layout and is hidden only when nobody is logged
        // in.
        if (!AppUtils.hasLogin(mContext)) {
            mLogout.setVisibility(View.GONE);
        }

        // The tip marker defaults to shown (1) and stays shown until the multi-account tap stores
        // 0 under the same key.
        int showMultiaccountTip = getInt("multiaccount_tip", 1);
        if (showMultiaccountTip == 1) {
            findViewByID(R.id.img_multiaccount_tip).setVisibility(View.VISIBLE);
        } else {
            findViewByID(R.id.img_multiaccount_tip).setVisibility(View.GONE);
        }
        mDoubleListContainer = (LinearLayout) findViewByID(R.id.myali_double_list);

        // The logout sheet and its three buttons are looked up in the hosting activity rather than
        // in this view, so the activity layout must contain these ids.
        logoutDialogBg = mActivity.findViewById(R.id.dialog_multiaccount);
        logoutDialogContent = mActivity.findViewById(R.id.logout_dialog_content);
        mActivity.findViewById(R.id.btn_all_logout).setOnClickListener(this);
        mActivity.findViewById(R.id.btn_current_logout).setOnClickListener(this);
        mActivity.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    private void setAreaVisible() {
        try {
            // The row keeps its layout visibility unless the remote config "show" entry is exactly
            // "true". A null map or missing "minVersion" throws and is caught below.
            Map<String, String> map = OrangeConfig.getInstance().getConfigs("area_setting_config");
            if (!"true".equals(map.get("show"))) {
                return;
            }
            String minVersion = map.get("minVersion");
            Log.d(TAG, "setAreaVisible: " + AppUtil.getVersionName() + "," + minVersion);
            // Versions are compared as integers after removing the dots, for example "10.5.0"
            // becomes 1050 and "9.8.0" becomes 980, so 1050 >= 980 shows the row.
            int currentVersion = Integer.parseInt(AppUtil.getVersionName().replace(".", "").trim());
            int targetVersion = Integer.parseInt(minVersion.replace(".", "").trim());
            if (currentVersion >= targetVersion) {
                mSettingArea.setVisibility(View.VISIBLE);
            } else {
                mSettingArea.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads an int from the private "alibaba_settings" preferences; any throwable, including a
     * missing application, returns defValue instead.
     */
    private static int getInt(String key, int defValue) {
        try {
            SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences("alibaba_settings", Context.MODE_PRIVATE);
            return sharedPreferences.getInt(key, defValue);
        } catch (Throwable e) {
            e.printStackTrace();
            return defValue;
        }
    }

    /**
     * apply() writes asynchronously, so a getInt right after this call still sees the new value in
     * memory while it is written to disk in the background. Failures are only printed.
     */
    private static void putInt(String key, int value) {
        try {
            SharedPreferences.Editor editort = AppUtil.getApplication().getSharedPreferences("alibaba_settings", Context.MODE_PRIVATE).edit();
            editort.putInt(key, value);
            editort.apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * success true hides the freight-template row and false shows it.
     */
    public void setPayVisible(boolean success, boolean cnalibaba) {
        if (success) {
            mSettingFreightTemplate.setVisibility(View.GONE);
        } else {
            mSettingFreightTemplate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only acts when the id belongs to a MyAliSettingItemView. For the multi-account id it hides
     * that row's parent layout, because the row sits inside a linear layout with its tip marker.
     */
    public void setItemVisible(int resId, boolean visible) {
        View view = findViewByID(resId);
        if (view instanceof MyAliSettingItemView) {
            if (resId == R.id.myali_setting_multiaccount) {
                //多账号是个线性布局
                ((View) view.getParent()).setVisibility(View.GONE);
            } else {
                view.setVisibility(!visible ? View.GONE : View.VISIBLE);
            }
        }
    }

    //加载app推荐的数据
    public void loadAppRecommend() {
        // The response is delivered through onUIDataArrive to handleGetAppSuccess; progress
        // callbacks are ignored.
        V5RequestApi.requestAppRecommendData("android", AppUtils.getChannelCode(mContext), new V5RequestListener<V5MyAliAppreferralResponseData>() {
            @Override
            public void onUIDataArrive(Object sender, V5MyAliAppreferralResponseData data) {
                handleGetAppSuccess(data);
            }

            @Override
            public void onUIProgress(Object sender, String source, int progress, int total) {
            }
        });
    }

    /**
     * Casts the found view and registers this view as its listener; an id of another view type
     * fails with a ClassCastException.
     */
    public TextView findTextView(int id) {
        final TextView textView = (TextView) findViewByID(id);
        textView.setOnClickListener(this);
        return textView;
    }

    /**
     * Every row fetched this way sends its taps to onClick, unless a listener is set on it later,
     * as setImageSearch does.
     */
    public MyAliSettingItemView findSettingItemView(int id) {
        final MyAliSettingItemView myAliSettingItemView = (MyAliSettingItemView) findViewByID(id);
        myAliSettingItemView.setOnClickListener(this);
        return myAliSettingItemView;

    }

    @Override
    public void onClick(View view) {
        // One branch per row id. Logging calls precede navigation so the click is tracked even if
        // the start fails.
        final int id = view.getId();
        if (id == R.id.myali_setting_network) {
            UTLog.pageButtonClick("setting_btn_network_click");
            final Intent intent = new Intent(mContext, MyAliNetworkSettingActivity.class);
            mContext.startActivity(intent);
        } else if (id == R.id.myali_setting_wangwang) {
            UTLog.pageButtonClick("setting_btn_wangwang_click");
            // When the IWW bundle service is registered it is asked to open its page with argument
            // 3, and MsgSettingActivity is started afterwards in either case.
            final IWW wwbundleService = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
            if (wwbundleService != null) {
                wwbundleService.startWWPage(mContext, null, 3);
            }
            final Intent intent = new Intent(mContext, MsgSettingActivity.class);
            mContext.startActivity(intent);
        } else if (id == R.id.myali_setting_firstscreen) {
            UTLog.pageButtonClick("setting_btn_firstscreen");
            //底tab
            final Intent intent = new Intent(mContext, FirstscreenSettingActivity.class);
            mContext.startActivity(intent);
        } else if (id == R.id.myali_setting_appclose) {
            UTLog.pageButtonClick("setting_btn_appclose");
            //后台设置
            final Intent intent = new Intent(mContext, AppcloseSettingActivity.class);
            mContext.startActivity(intent);
        } else if (id == R.id.yf_maij) {
            Nav.from(null).to(Uri.parse("http://lift.m.1688.com/page/freightTemplateList.html"));
        } else if (id == R.id.myali_setting_cache) {
            UTLog.pageButtonClick("setting_btn_clearcache_click");
            showClearCachedDialog();
        } else if (id == R.id.myali_setting_feedback) {
            Nav.from(null).to(Uri.parse("https://market.m.taobao.com/app/EdogawaConan/1688-app-feedback/html/index.html"));
        } else if (id == R.id.myali_setting_about) {
            UTLog.pageButtonClick("setting_btn_about_click");
            //关于
            final Intent intent = new Intent(mContext, MyAliAboutActivity.class);
            mContext.startActivity(intent);
        } else if (id == R.id.myali_setting_update) {
            UTLog.pageButtonClick("setting_btn_update_click");
            // initSilent runs before initExecute, which gets the context and three flags for a
            // user-triggered check.
            UpdateService service = ServiceManager.get(UpdateService.class);
            service.initSilent();
            service.initExecute(mContext, true, false, false);
        } else if (id == R.id.myali_logout) {
            UTLog.pageButtonClick("setting_btn_exit_click");
            // Under this package name the floating-window check is skipped and the sheet always
            // opens; elsewhere a floating chat window blocks logout with a toast.
            if (AppUtil.getPackageName().equals("com.alibaba.mro")) {
                showExitDialog();
            } else {
                if (getInWindowMode()) {
                    ToastUtil.showToast("洽谈中，无法切换或退出账号");
                } else {
                    showExitDialog();
                }
            }
        } else if (id == R.id.myali_setting_secruity) {
            // The account page needs an Activity, so nothing happens when the context is not one.
            if (mContext instanceof Activity) {
                AccountListComponent.openAccountManagerPage((Activity) mContext);
            }
        } else if (id == R.id.myali_setting_multiaccount) {
            // Same floating-window rule as logout: switching accounts is refused while the
            // floating window is up, except under the one package name.
            if (!AppUtil.getPackageName().equals("com.alibaba.mro") && getInWindowMode()) {
                ToastUtil.showToast("洽谈中，无法切换或退出账号");
                return;
            }
            // Storing 0 hides the tip marker now and, through getInt in findView, on later screens
            // as well.
            putInt("multiaccount_tip", 0);
            findViewByID(R.id.img_multiaccount_tip).setVisibility(View.GONE);
            AliMemberHelper.getService().openMultiLogin((Activity) mContext);
        } else if (id == R.id.myali_setting_privacy) {
            Nav.from(AppUtil.getApplication()).to(Uri.parse("https://privacy.m.1688.com.html"));
        } else if (id == R.id.myali_setting_area) {
            final Intent intent = new Intent(mContext, AreaSettingActivity.class);
            mContext.startActivity(intent);
        } else if (id == R.id.myali_setting_address_manage) {
            //地址管理
            Uri uri = Uri.parse("https://air.1688.com/app/ctf-m-page/address-manage/receive-address-list.html?__removesafearea__=1&__existtitle__=1&standalone=1");
            Navn.from().to(uri);
        } else if (id == R.id.myali_about_copyright) {
            Uri uri = Uri.parse("https://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201703271337_94551.html");
            Navn.from().to(uri);
        } else if (id == R.id.myali_about_soft) {
            Intent intent = new Intent(mContext, MyAliLocalWebViewActivity.class);
            intent.putExtra("MYALILOCALWEBVIEWACTIVITY_STR_URL_KEY", URL_SOFTWARE_LICENSE_AGREEMENT);
            intent.putExtra("title", "软件许可使用协议");
            mContext.startActivity(intent);
        } else if (id == R.id.myali_about_special) {
            Intent intent = new Intent(mContext, MyAliLocalWebViewActivity.class);
            intent.putExtra("MYALILOCALWEBVIEWACTIVITY_STR_URL_KEY", URL_TERMS_OF_SERVICE);
            intent.putExtra("title", "阿里巴巴服务条款");
            mContext.startActivity(intent);
        } else if (id == R.id.myali_about_info) {
            Navn.from().to(Uri.parse("https://haibao.m.taobao.com/html/k8Yfq1dAc"));
        } else if (id == R.id.myali_setting_rule_and_protocol) {
            //用户协议性行为规范
            Navn.from().to(Uri.parse("https://rulechannel.1688.com"));
        } else if (id == R.id.myali_setting_payment) {
            //支付方式
            Navn.from().to(Uri.parse("http://paySet.1688.com/index.htm"));
            UTLog.pageButtonClick("setting_btn_payset_click");
        } else if (id == R.id.myali_setting_important_clause) {
            //重要条款
            Navn.from().to(Uri.parse("https://terms.alicdn.com/legal-agreement/terms/common_platform_service/20231201110553224/20231201110553224.html"));
        } else if (id == R.id.btn_all_logout) {
            // The sheet closes first, then a loading view is shown, and the listener is registered
            // before logout starts so the completion callback can reach it.
            hideExitDialog();
            show("com.alibaba.wireless.widget.view.AlibabaLoadingView").handler("正在退出...");
            AliMemberHelper.getService().addLoginListener(logoutListener);
            AliMemberHelper.getService().logoutAll();
        } else if (id == R.id.btn_current_logout) {
            hideExitDialog();
            // 退出登录
            show("com.alibaba.wireless.widget.view.AlibabaLoadingView").handler("正在退出...");
            AliMemberHelper.getService().addLoginListener(logoutListener);
            AliMemberHelper.getService().logout();
        } else if (id == R.id.btn_cancel) {
            hideExitDialog();
        }
    }

    /**
     * Registered before each logout call. When logout completes it hides the logout text, removes
     * the loading view, finishes the activity and opens login with the first argument true.
     */
    private final LoginListener logoutListener = new DefaultLoginListener() {
        @Override
        public void weedout() {//退出成功后调用该方法
            Log.i("myalilog", "退出登录成功");
            ToastUtil.showToast("退出登录成功");
            mLogout.setVisibility(View.GONE);
            dismiss("com.alibaba.wireless.widget.view.AlibabaLoadingView");
            mActivity.finish();
            AliMemberHelper.getService().loginWithParams(true, null);
        }

        @Override
        public boolean isOnlyCallback() {
            return true;
        }
    };

    /**
     * Sums four sources on a pool thread: plugin cache, the deletable part of CacheService,
     * FileCache and the image library's file cache. It then posts the formatted total to the cache
     * row.
     */
    public void getCachedSize() {
        AliThreadPool.runNow(new Runnable() {
            public void run() {
                final long fileCacheSize = FileCache.instance().size();
                long fileCacheSize2 = AlibabaFresco.getCacheManager().getFileCacheSize();
                CacheService cacheService = ServiceManager.get(CacheService.class);
                //插件缓存大小
                long pluginSize = PluginMgr.getInstance().cacheSize();
                ResLogger.v("插件缓存 : " + pluginSize * 1.0f / 1024 / 1024 + " M");
                // The sum goes into the field first, and the posted runnable reads that field
                // rather than a local copy.
                cachedSize = pluginSize + cacheService.getDeletableCache().getCacheSize() + fileCacheSize + fileCacheSize2;
                handler.post(new Runnable() {
                    public void run() {
                        mSettingCache.setDescription(size2string(cachedSize));
                    }
                });
            }
        });
    }

    /**
     * Values above 1 MiB use "M" and values above 100 KiB use "K", both with two decimals.
     * 2,097,152 gives "2.00M", exactly 1,048,576 gives "1024.00K" because the test is strict, and
     * 102,400 or less gives the fixed "under 100K" text.
     */
    private String size2string(long size) {
        final DecimalFormat dfs = new DecimalFormat("0.00");
        String string = "";
        if (size > MEMORY_UNIT_M) {
            string = dfs.format(size / 1024f / 1024f) + "M";
        } else if (size > 100 * 1024) {
            string = dfs.format(size / 1024f) + "K";
        } else {
            string = "小于100K";
        }
        return string;
    }

    /**
     * All clearing runs on a pool thread. The size is measured again at the end, and getCachedSize
     * starts its own pool task for that and posts the new description.
     */
    public void clearCached() {
        AliThreadPool.runNow(new Runnable() {
            public void run() {
                CacheService cacheService = ServiceManager.get(CacheService.class);
                cacheService.getDeletableCache().clean();
                FileCache.instance().clear();
                PluginMgr.getInstance().cacheClear();
                AlibabaFresco.getCacheManager().clearFileCache();
                //清空dx缓存
                RocPelritoManager.getInstance().getPelriToEngine().reset();
                getCachedSize();
            }
        });
    }

    /**
     * A null response, null list or empty list leaves the whole app section as it was.
     */
    private void handleGetAppSuccess(final V5MyAliAppreferralResponseData data) {
        if (data != null && data.getAppList() != null && data.getAppList().size() != 0) {
            if (data.getAppList().size() > 0) {
                mLL_App.setVisibility(View.VISIBLE);
            }
            ImageService imageService = ServiceManager.get(ImageService.class);
            // At most four entries fill the four slots. Entry i always goes to slot i, so a
            // skipped entry leaves its slot at its current visibility instead of shifting later
            // apps forward.
            for (int i = 0; i < data.getAppList().size() && i < 4; ++i) {
                // Entries with a null value, null icon URL or empty icon URL are skipped.
                if (data.getAppList().get(i) == null
                        || data.getAppList().get(i).getIconUrl() == null
                        || data.getAppList().get(i).getIconUrl().length() <= 0) {
                    continue;
                } else {
                    mLinearLayout[i].setVisibility(View.VISIBLE);
                    mImageTextArray[i].setText(data.getAppList().get(i).getAppName());
                    String url = data.getAppList().get(i).getIconUrl();
                    imageService.bindImage(mImageArray[i], url, 100, 100);
                    // The tags on the icon carry a default drawable, the package name and the app
                    // id; the click handler below reads the package name back from its tag.
                    mImageArray[i].setTag(R.id.tag_default, R.drawable.v5_myali_setting_icon_selrovel);
                    mImageArray[i].setTag(R.id.v5_myali_setting_tag_first, data.getAppList().get(i).getPackageName());
                    mImageArray[i].setTag(R.id.v5_myali_setting_tag_second, data.getAppList().get(i).getId());
                    // A final copy of the loop index for the click listener, which reports it as a
                    // 1-based position.
                    final int index = i;
                    mImageArray[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("index", String.valueOf(index + 1));
                            UTLog.pageButtonClickExt("setting_btn_moreH5_click", map);
                            // String.valueOf turns a missing tag into the text "null", which is
                            // then passed on as the package name. A false result means no market
                            // could be opened, and the toast asks the user to install one.
                            if (!goToMarket(mContext,
                                    String.valueOf(v.getTag(R.id.v5_myali_setting_tag_first)))) {
                                Toast.makeText(mContext, "亲，没有安装应用市场，请先安装应用市场再下载应用", Toast.LENGTH_LONG).show();
                            }
                            // Tracks which of the four fixed icon ids was tapped, separately from
                            // the index event logged above.
                            int viewId = v.getId();
                            if (viewId == R.id.img1) {
                                UTLog.pageButtonClick("setting_btn_introduce1_click");
                            } else if (viewId == R.id.img2) {
                                UTLog.pageButtonClick("setting_btn_introduce2_click");
                            } else if (viewId == R.id.img3) {
                                UTLog.pageButtonClick("setting_btn_introduce3_click");
                            } else if (viewId == R.id.img4) {
                                UTLog.pageButtonClick("setting_btn_introduce4_click");
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Does nothing when the activity is gone or finishing, the sheet is already visible, or the
     * show animation is running.
     */
    public void showExitDialog() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // The show listener sets VISIBLE when the animation starts and the hide listener sets GONE
        // when it ends, so this check and the one in hideExitDialog keep the two from stacking.
        if (logoutDialogBg.getVisibility() == View.VISIBLE) {
            return;
        }
        if (animatorSetStart != null && animatorSetStart.isRunning()) {
            return;
        }
        // Built only on first use: the background fades in over 300 ms while the content slides up
        // from its own height to 0 over 500 ms.
        if (animatorSetStart == null) {
            logoutDialogBg.setAlpha(0);
            ObjectAnimator bgAnim = ObjectAnimator.ofFloat(logoutDialogBg, "alpha", new float[]{0.0f, 1.0f});
            bgAnim.setDuration(300);
            bgAnim.setInterpolator(new PathInterpolator(0.33f, 0f, 0.67f, 1f));

            // The start offset is the content height at first show and is fixed into the animator;
            // if the content had not been laid out yet, the height is 0 and there is no slide.
            logoutDialogContent.setTranslationY(logoutDialogContent.getHeight());
            ObjectAnimator tranAnim = ObjectAnimator.ofFloat(logoutDialogContent, "translationY", new float[]{logoutDialogContent.getTranslationY(), 0});
            tranAnim.setDuration(500);
            tranAnim.setInterpolator(new DecelerateInterpolator());
            animatorSetStart = new AnimatorSet();
            animatorSetStart.playTogether(bgAnim, tranAnim);
            animatorSetStart.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The background becomes visible only when the animation starts, after its
                    // alpha was set to 0, so it fades in rather than flashing at full opacity.
                    logoutDialogBg.setVisibility(View.VISIBLE);
                }
            });
        }
        animatorSetStart.start();
    }

    /**
     * Mirrors showExitDialog: it returns early when the activity is finishing, the sheet is
     * already gone, or the hide animation is running.
     */
    private void hideExitDialog() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (logoutDialogBg.getVisibility() == View.GONE) {
            return;
        }
        if (animatorSetHide != null && animatorSetHide.isRunning()) {
            return;
        }
        if (animatorSetHide == null) {
            ObjectAnimator bgAnim = ObjectAnimator.ofFloat(logoutDialogBg, "alpha", new float[]{1.0f, 0.0f});
            bgAnim.setDuration(300);
            bgAnim.setInterpolator(new PathInterpolator(0.33f, 0f, 0.67f, 1f));

            // The content slides down to its height, measured when the hide animator is first
            // built, over 200 ms, while the background fades out over 300 ms.
            ObjectAnimator tranAnim = ObjectAnimator.ofFloat(logoutDialogContent, "translationY", new float[]{0f, logoutDialogContent.getHeight()});
            tranAnim.setDuration(200);
            tranAnim.setInterpolator(new PathInterpolator(0f, 0f, 1f, 0f));
            animatorSetHide = new AnimatorSet();
            animatorSetHide.playTogether(tranAnim, bgAnim);
            animatorSetHide.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // GONE is set only at the end so the fade and slide stay visible while they
                    // run.
                    logoutDialogBg.setVisibility(View.GONE);
                }
            });
        }
        animatorSetHide.start();
    }

    /**
     * A single-button dialog with a close button; only the positive button clears the cache.
     */
    public void showClearCachedDialog() {
        if (mActivity != null && !mActivity.isFinishing()) {
            String title = (String) mActivity.getResources().getText(R.string.dialog_title);
            CharSequence message = mActivity.getResources().getText(R.string.v5_myali_clearcacheinfo);
            String button = (String) mActivity.getResources().getText(R.string.v5_myali_clearchachebutton);
            AliCustomCornerAlertDialog.showSingleButtonDialogWithTitle(mActivity, title, message, button, new AliCustomCornerDialog.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    // The clear time is stored before the background clearing starts.
                    MyAliTools.writeClearCacheTime(System.currentTimeMillis());
                    clearCached();
                }
            }).showCloseBtn();
        }
    }

    /**
     * Asks the workbench service for "readFirstScreen". A null answer hides the row; otherwise the
     * answer's text is parsed as an int and mapped through the HOME_BAR constants to a label.
     */
    public void setFirstscreen() {

        try {
            final IWorkbench wwbundleService = (IWorkbench) ApplicationBundleContext.getInstance().getService(IWorkbench.class);

            if (wwbundleService != null) {
                Object isShow = wwbundleService.requestData("readFirstScreen", null);
                if (isShow != null) {
                    mSettingFirstscreen.setVisibility(View.VISIBLE);
                } else {
                    mSettingFirstscreen.setVisibility(View.GONE);
                    return;
                }
                // A non-numeric answer throws here and is swallowed by the catch, so the row stays
                // visible with its previous description. A missing service changes nothing.
                int isShowInt = Integer.parseInt(isShow.toString());
                if (isShowInt == HOME_BAR_HOME) {
                    mSettingFirstscreen.setDescription("首页");
                } else if (isShowInt == HOME_BAR_WW) {
                    mSettingFirstscreen.setDescription("消息");
                } else if (isShowInt == HOME_BAR_MYALI) {
                    mSettingFirstscreen.setDescription("工作台");
                } else if (isShowInt == HOME_BAR_INDUSTRY) {
                    mSettingFirstscreen.setDescription("工业品牌站");
                } else {
                    mSettingFirstscreen.setDescription("未设置");
                }
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setFirstscreen();
        // HomeUtils decides the app-close row on every resume: -1 hides it, 0 and 1 show it with
        // their labels, and any other value leaves it unchanged.
        int closeValue = HomeUtils.get(AppUtil.getApplication());
        if (closeValue == -1) {
            // 默认隐藏
            mSettingAppclose.setVisibility(View.GONE);
        } else if (closeValue == 0) {
            mSettingAppclose.setVisibility(View.VISIBLE);
            mSettingAppclose.setDescription("退出应用");
        } else if (closeValue == 1) {
            mSettingAppclose.setVisibility(View.VISIBLE);
            mSettingAppclose.setDescription("后台运行");
        }
    }

    /**
     * Devices whose brand string contains the checked substring go to that vendor's store; all
     * others go through AppMarketUtil. Both return false when no store could be opened.
     */
    public boolean goToMarket(Context context, String packageName) {
        if (Build.getBRAND().contains("samsung")) {
            return goToSamsungappsMarket(context, packageName);
        } else {
            return AppMarketUtil.toMarket(context, packageName);
        }
    }

    /**
     * 跳转到samsungapps应用市场，该市场的包名为：com.sec.android.app.samsungapps
     * 如果没有samsungapps市场，跳转异常被捕获并返回false
     */
    public boolean goToSamsungappsMarket(Context context, String packageName) {
        // The package name is appended to the query unencoded, and the intent targets an explicit
        // activity of the store app.
        Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId="
                + packageName);
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.samsungapps",
                "com.sec.android.app.samsungapps.Main");
        intent.setData(uri);
        // When that store app is not installed, startActivity throws ActivityNotFoundException and
        // the method returns false; only this exception is caught.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }


    /**
     * Builds two rows in code, each 55 dp high with a white background, shared icon, arrow and
     * divider, and appends them to the container in order. Each row opens its own page through
     * Navn.
     */
    private void updateDoubleList() {
        MyAliSettingItemView infoList = new MyAliSettingItemView(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(55));
        infoList.setLayoutParams(lp);
        infoList.setBackgroundResource(R.color.white);
        infoList.setTitle("个人信息共享清单");
        infoList.setIcon("https://img.alicdn.com/imgextra/i2/O1CN01GzlQG125y6UZKy6U4_!!6000000007594-2-tps-32-32.png");
        infoList.setDefaultArrow();
        infoList.showDivider();
        infoList.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("https://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b202110282314_40300.html");
                        Navn.from().to(uri);
                    }
                }
        );
        // Added after any rows already in the container from the layout, so these two appear at
        // its end.
        mDoubleListContainer.addView(infoList);

        MyAliSettingItemView collectList = new MyAliSettingItemView(mContext);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(55));
        collectList.setLayoutParams(lp2);
        collectList.setBackgroundResource(R.color.white);
        collectList.setTitle("个人信息收集清单");
        collectList.setIcon("https://img.alicdn.com/imgextra/i2/O1CN01GzlQG125y6UZKy6U4_!!6000000007594-2-tps-32-32.png");
        collectList.setDefaultArrow();
        collectList.showDivider();
        collectList.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("https://market.m.taobao.com/app/msd/m-privacy-center/index.html?fromSource=cbu#/pinfolist/home");
                        Navn.from().to(uri);
                    }
                }
        );
        mDoubleListContainer.addView(collectList);

    }

    /**
     * Fetches the image-search row, which also registers this as its listener, and then replaces
     * that listener below, so taps on this row never reach onClick.
     */
    private void setImageSearch() {
        mSettingImageSearch = findSettingItemView(R.id.myali_setting_image_search);
        // Casts the context to Activity to read its launch intent; a non-Activity context throws
        // here.
        Intent intent = ((Activity) getContext()).getIntent();
        if (intent.getExtras() != null) {
            String enterFrom = (String) intent.getExtras().get("enter_from");
            if (TextUtils.equals(enterFrom, "price_radar")) {
                // When opened with "enter_from" set to "price_radar", the row background flashes
                // white to highColor and back over 3000 ms. With repeat count 1 it plays twice,
                // about 6 seconds in all.
                ObjectAnimator animator = ObjectAnimator.ofInt(mSettingImageSearch, "backgroundColor",
                        new int[]{Color.WHITE, highColor, Color.WHITE});
                animator.setDuration(3000);
                animator.setEvaluator(new ArgbEvaluator());
                animator.setRepeatCount(1);
                animator.start();
            }
        }

        // Opens the photo-search settings page and then logs the click with an empty page name and
        // an empty parameter map.
        mSettingImageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://search.m.1688.com/photo_search/setting/index.htm");
                Navn.from().to(uri);

                Map<String, String> map = new HashMap<>();
                DataTrack.getInstance().viewClick("", "setting_btn_photosearch_click", map);
            }
        });
    }

    /**
     * Returns false when no floating-view service is registered, so the logout and account-switch
     * checks let the action go ahead.
     */
    private boolean getInWindowMode() {
        boolean result = false;
        final IFloatViewManager floatViewManager = VRouter.instance().service(IFloatViewManager.class);
        if (floatViewManager != null) {
            result = floatViewManager.inWindowModule();
        }
        return result;
    }
}
