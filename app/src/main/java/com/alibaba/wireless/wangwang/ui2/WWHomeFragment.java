/*
 * Drives the home screen of the messaging module: it builds a themed header with a title bar,
 * search button, avatar and status badge, and hosts one child message list chosen by the stored
 * "isCXTSeller" flag. Creating the view fills the theme fields first, then wires the title bar and
 * views, fires a seller check and commits the child list into ww_home_pager. Login events, the
 * seller check's GetIsSellerEvent, connectivity broadcasts, resume and unhide all lead to the
 * yellow banner check, showCurrentStatus or a swap of the child list. The status popup switches
 * online, offline or account, and header atmosphere changes re-run the theme on the main thread.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.wireless.R;
import com.alibaba.wireless.atmosphere.AliAtmosphereManager;
import com.alibaba.wireless.atmosphere.HeaderConfig;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.mtop.GetIsSellerData;
import com.alibaba.wireless.wangwang.mtop.GetIsSellerResponse;
import com.alibaba.wireless.wangwang.mtop.UserIconData;
import com.alibaba.wireless.wangwang.mtop.UserIconResponse;
import com.alibaba.wireless.wangwang.service2.AccountStatus;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.home.WWYellowBusiness;
import com.alibaba.wireless.wangwang.ui2.home.fragment.MainAccountBuyerMessageFragA;
import com.alibaba.wireless.wangwang.ui2.home.fragment.MainAccountMessageFrag;
import com.alibaba.wireless.wangwang.ui2.home.view.WWLoginStatusView;
import com.alibaba.wireless.wangwang.ui2.home.view.WWYellowView;
import com.alibaba.wireless.wangwang.ui2.manager.MessageMonitorManager;
import com.alibaba.wireless.wangwang.ui2.push.utils.ShareHelper;
import com.alibaba.wireless.wangwang.ui2.search.AllSearchActivity;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.alibaba.wireless.wangwang.ui2.talking.event.GetIsSellerEvent;
import com.alibaba.wireless.wangwang.ui2.talking.event.LoginEvent;
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService;
import com.alibaba.wireless.wangwang.ui2.util.ChartUtils;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Registers with the event bus and a connectivity receiver in onCreate and releases both, plus the
 * atmosphere listener, in onDestroy. The view fields are set only after onCreateView ran with an
 * attached activity.
 */
public class WWHomeFragment extends WWBundleBaseFragment implements AliAtmosphereManager.OnAtmosphereChangeListener {

    /**
     * Codes computed by showCurrentStatus. STAT_INVISIBLE means there is no main account, and then
     * tapping the avatar starts login instead of opening the status popup.
     */
    public static final int STAT_ONLINE = 0;
    public static final int STAT_OFFLINE = 1;
    public static final int STAT_LOGINING = 2;
    public static final int STAT_INVISIBLE = 3;

    /**
     * Last status drawn on the badge. It starts offline, matching the offline badge set in
     * initViews, and badge images are swapped only when a newly computed status differs from this
     * value.
     */
    private int currentStatus = STAT_OFFLINE;

    protected AlibabaAlertDialog mExitDialog;
    protected AlibabaTitleBarView titleView;
    private WWYellowView yellowView;
    private WWLoginStatusView loginStatusView;
    private RelativeLayout bgRelative;
    private AlibabaImageView avaterIcon;
    private AlibabaImageView iconStatus;
    private TextView titleMessage;
    private RelativeLayout linearLayoutStstus;

    private AlibabaImageView titleBackLayout;
    private AlibabaImageView searchIcon;
    /**
     * The theme fields up to isDrak are filled by initTheme and read by initViews, initTitleView
     * and onAtmosphereChanged, so initTheme must run before them. titleBackground holds either a
     * "#" colour string or an image URL.
     */
    private int contactImg;
    private int moreImg;
    private int searchImg;
    private int titleMessageTextColor;
    private String titleBackground;
    private boolean isDrak;

    /**
     * Comes from the arguments, then is replaced by the main account's user id on each LoginEvent.
     * It is handed to the child list and marked online by login().
     */
    private String loginId;

    /**
     * Popup views are recreated on every showStatusPop. setPopChecked reads the two check marks,
     * so it works only after the popup has been inflated at least once.
     */
    private View viewOnlineChecked;
    private View viewOfflineChecked;
    private View viewChangeAccount;
    private PopupWindow mPopWindow;

    private WWYellowBusiness yellowBusiness;
    private WWAccount wwAccount;

    private ImageService imageService = ServiceManager.get(ImageService.class);

    private boolean isInit;
    /**
     * The child list currently committed into ww_home_pager: the seller list when the stored flag
     * is true, else the buyer list.
     */
    private WWBundleBaseFragment channelFrg;
    private ViewGroup partentView;
    private RelativeLayout topWrapper;

    /**
     * Re-runs the banner check on every connectivity change, so the no-network banner follows the
     * network. It is registered on the activity in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mNetCheckReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (yellowBusiness != null) {
                yellowBusiness.check();
            }
        }
    };
    /**
     * Given only to the seller list, which calls it while scrolling to hide or show the search
     * button. The buyer branches set the button visible instead.
     */
    private WWScrollListener searchScrollCallback = new WWScrollListener() {
        @Override
        public void onHideSearch() {
            searchIcon.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onShowSearch() {
            searchIcon.setVisibility(View.VISIBLE);
        }
    };

    static {
        ReportUtil.addClassCallTime(-380612295);
        ReportUtil.addClassCallTime(1795011967);
    }

    @Override
    public String getClassName() {
        return WWHomeFragment.class.getName();
    }

    /**
     * Default variant: no back button, login status flag true.
     */
    public static WWHomeFragment newInstance(String loginId) {
        return newInstance(false, true, loginId);
    }

    /**
     * Packs the flags and login id into the arguments so they are restored with the fragment;
     * initTitleView reads "showBack" and initViews reads "loginId".
     */
    public static WWHomeFragment newInstance(boolean showBack, boolean showLoginStatus, String loginId) {
        Bundle args = new Bundle();
        args.putBoolean("showBack", showBack);
        args.putBoolean("showLoginStatus", showLoginStatus);
        args.putString("loginId", loginId);
        WWHomeFragment fragment = new WWHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a second onCreate on the same instance from registering the
        // subscriber twice, which the bus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        getActivity().registerReceiver(mNetCheckReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with the activity's inflater. With no activity, partentView stays
        // null, nothing is wired and null is returned as the view.
        FragmentActivity activity = getActivity();
        if (null != activity) {
            LayoutInflater inflater1 = LayoutInflater.from(activity);
            partentView = (ViewGroup) inflater1.inflate(R.layout.wave_ww_home, container, false);
            initViews(partentView);
        }
        return partentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume refreshes monitoring, banner, badge and the child's search header;
        // onHiddenChanged repeats all but the monitor start.
        MessageMonitorManager.getInstance().startMonitor();
        if (yellowBusiness != null) {
            yellowBusiness.check();
        }
        showCurrentStatus();
        if (channelFrg != null) {
            channelFrg.setSearchHeader();
        }
    }

    /**
     * Order matters: initTheme must run before initTitleView and before the search icon,
     * background and text colour below, since all of them read the theme fields it sets.
     */
    private void initViews(ViewGroup superView) {
        initTheme();
        initTitleView(superView);
        yellowView = (WWYellowView) superView.findViewById(R.id.ww_yellow_view);
        loginStatusView = (WWLoginStatusView) superView.findViewById(R.id.ww_login_status_view);
        bgRelative = (RelativeLayout) superView.findViewById(R.id.rl_first_part_wrap);
        avaterIcon = (AlibabaImageView) superView.findViewById(R.id.ww_user_icon);
        iconStatus = (AlibabaImageView) superView.findViewById(R.id.ww_user_icon_status);
        titleMessage = (TextView) superView.findViewById(R.id.ww_title_message);
        titleBackLayout = (AlibabaImageView) superView.findViewById(R.id.rl_first_part_img);
        searchIcon = (AlibabaImageView) superView.findViewById(R.id.ww_search_button);

        yellowBusiness = new WWYellowBusiness(yellowView);

        bgRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AllSearchActivity.startSearch(getActivity());
            }
        });

        searchIcon.setImageResource(searchImg);
        // A non-empty login id starts the seller check; its result arrives later as
        // GetIsSellerEvent and may swap the child list chosen below from the stored flag.
        loginId = getArguments().getString("loginId");
        if (!isInit && !TextUtils.isEmpty(loginId)) {
            checkUserIdentity();
        }
        // The flag defaults to false, so until a check has stored true the buyer list is shown.
        Boolean isCXTSeller = (Boolean) SharePreferenceHelper.getValueWithKey(getActivity().getApplicationContext(), "isCXTSeller", false);
        if (isCXTSeller) {
            channelFrg = new MainAccountMessageFrag();
            ((MainAccountMessageFrag) channelFrg).setSearchCallback(searchScrollCallback);
            Bundle bundle = new Bundle();
            bundle.putString("loginId", loginId);
            channelFrg.setArguments(bundle);
        } else {
            channelFrg = new MainAccountBuyerMessageFragA();
            Bundle bundle = new Bundle();
            bundle.putString("loginId", loginId);
            channelFrg.setArguments(bundle);
            searchIcon.setVisibility(View.VISIBLE);
        }
        // commitAllowingStateLoss does not throw when the activity state is already saved, but
        // that transaction may then be lost on restore.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.ww_home_pager, channelFrg);
        transaction.commitAllowingStateLoss();

        yellowView.setMsgExceptionTextOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WWNavUtil.goWWMsgException(getActivity());
                // Records the click time under a key made of the user id plus KEY_MSG_SHOW, e.g.
                // user id "u1" gives "u1" followed by that constant; with no user id nothing is
                // stored.
                if (!TextUtils.isEmpty(WXAliContext.getInstance().getUserId())) {
                    SharePreferenceHelper.putValueWithKey(AppUtil.getApplication(), WXAliContext.getInstance().getUserId() + WWYellowBusiness.KEY_MSG_SHOW, System.currentTimeMillis());
                }
            }
        });
        yellowView.setNoNetViewOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system settings screen is opened. When nothing resolves the intent, the user
                // gets a toast asking them to enable the network in system settings.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                try {
                    getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("请在系统设置打开网络");
                }
            }
        });
        yellowView.setNoLoginViewOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        yellowView.setPcLoginViewOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WWNavUtil.goWWPCLoginSetting(getActivity());
            }
        });
        // When the stored "key_business_accurate" flag is true the title bar gets the ww_wg_bkg
        // drawable.
        if (ShareHelper.getBoolean(AppBaseUtil.getApplication(), "key_business_accurate")) {
            if (null != titleView) {
                titleView.setBackgroundResource(R.drawable.ww_wg_bkg);
            }
        }

        linearLayoutStstus = (RelativeLayout) superView.findViewById(R.id.ww_user_icon_wrapper);
        linearLayoutStstus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStatusPop();
            }
        });

        // Starts from the default avatar and offline badge; showCurrentStatus, run from onResume,
        // then draws the real state.
        loginStatusView.setVisibility(View.INVISIBLE);
        avaterIcon.setImageResource(R.drawable.ww_default_avater);
        iconStatus.setImageResource(R.drawable.ww_offline_icon);


        // The network avatar is requested only when the stored user has an account whose contact
        // service knows that user id.
        String userId = LoginStorage.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            WWAccount wwAccount = MultiAccountServiceManager.getInstance().getAccount(userId);
            if (null != wwAccount && wwAccount.getContactService() != null && null != wwAccount.getContactService().getUserByUserId(userId)) {
                initUserIcon();
            }

        }

        // A header value starting with "#" is treated as a colour string, for example "#FFFFFF"
        // for the default white; a malformed one such as "#12" falls back to that white. Any
        // other value is loaded as an image URL.
        if (titleBackground.startsWith("#")) {
            try {
                titleBackLayout.setBackgroundColor(Color.parseColor(titleBackground));
            } catch (IllegalArgumentException e) {
                titleBackLayout.setBackgroundColor(Color.WHITE);
            }
        } else {
            imageService.bindImage(titleBackLayout, titleBackground);
        }

        titleMessage.setTextColor(titleMessageTextColor);

        // Alpha 0 makes the title bar's own background fully transparent.
        titleView.getBackground().setAlpha(0);
        RelativeLayout rl_first_part = (RelativeLayout) superView.findViewById(R.id.rl_first_part);
        // On notched screens at API 21 and above, the status bar height is added to the header
        // image height and to the top margins of the banner and rl_first_part; e.g. a 72px status
        // bar turns a 300px image into 372px and shifts both margins by 72px. Margins move only
        // when both views use margin layout params.
        if (NotchUtils.hasNotch(getContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //兼容刘海屏
            int statusBar = DisplayUtil.getStatusBarHeight();
            titleBackLayout.getLayoutParams().height += statusBar;
            titleBackLayout.requestLayout();

            if (yellowView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams && rl_first_part.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) yellowView.getLayoutParams()).topMargin += statusBar;
                ((ViewGroup.MarginLayoutParams) rl_first_part.getLayoutParams()).topMargin += statusBar;
            }

            yellowView.requestLayout();
            rl_first_part.requestLayout();

        }
        // Search stays hidden while no member user id is present.
        if (TextUtils.isEmpty(AliMemberHelper.getService().getUserId())){
            searchIcon.setVisibility(View.GONE);
        }else{
            searchIcon.setVisibility(View.VISIBLE);
        }
        // Removed again in onDestroy.
        AliAtmosphereManager.getInstance().addHeaderAtmosphereChangeListeners(this);

    }

    /**
     * Resets to the daily look first, then applies the header config. When the config has no
     * content it returns early: isDrak is already taken from the config, but the white background
     * and daily icons stay. Dark configs get white text and the dacu icons.
     */
    private void initTheme() {
        contactImg = R.drawable.ww_contact_daily;
        titleMessageTextColor = Color.BLACK;
        moreImg = R.drawable.ww_more_daily;
        searchImg = R.drawable.ww_search_daily;
        titleBackground = "#FFFFFF";
        HeaderConfig headerConfig = AliAtmosphereManager.getInstance().getHeaderConfig();
        if (null != headerConfig) {
            isDrak = headerConfig.isForground();
            if (headerConfig.getContent() == null) {
                return;
            }
            titleBackground = headerConfig.getContent();
            if (isDrak) {
                contactImg = R.drawable.ww_contact_dacu;
                titleMessageTextColor = Color.WHITE;
                moreImg = R.drawable.ww_more_dacu;
                searchImg = R.drawable.ww_search_dacu;
            } else {
                contactImg = R.drawable.ww_contact_daily;
                titleMessageTextColor = Color.BLACK;
                moreImg = R.drawable.ww_more_daily;
                searchImg = R.drawable.ww_search_daily;
            }
        }
    }

    /**
     * Also re-run from onAtmosphereChanged. The tag on topWrapper makes the back-button space be
     * added once only; e.g. a 48px back image grows leftMargin by 48 the first time and not on
     * later calls.
     */
    protected void initTitleView(ViewGroup superView) {
        titleView = (AlibabaTitleBarView) superView.findViewById(R.id.ww_title_bar);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitleType(1);
        titleView.setTitle("");
        topWrapper = (RelativeLayout) superView.findViewById(R.id.top_wrapper);
        if (getArguments().getBoolean("showBack")) {
            int leftMargin = titleView.getBackImage().getLayoutParams().width;
            if (topWrapper.getLayoutParams() instanceof ViewGroup.MarginLayoutParams && topWrapper.getTag(R.id.top_wrapper) == null) {
                //为返回按钮让出位置
                topWrapper.setTag(R.id.top_wrapper, Boolean.TRUE);
                ((ViewGroup.MarginLayoutParams) topWrapper.getLayoutParams()).leftMargin += leftMargin;
                topWrapper.requestLayout();
            }

            titleView.setBackViewImageResource(getResources().getDrawable(R.drawable.title_white_back_icon));
            titleView.setBackViewVisibility(View.VISIBLE);
        } else {
            titleView.setBackViewVisibility(View.INVISIBLE);
        }
        // The contact button and the more button use the theme's images; tapping contact opens the
        // contact screen.
        titleView.setMoreBtnBackGround(moreImg);
        MenuInfo menuInfo = new MenuInfo();
        menuInfo.setResId(contactImg);
        menuInfo.setClickListener(new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int position) {
                WWNavUtil.goWWContactActivity(getActivity());
            }
        });
        titleView.setBarMenu(menuInfo);

        // Three overflow entries, each logging its button key before navigating.
        ArrayList<MenuInfo> menuInfoList = new ArrayList<MenuInfo>();
        menuInfoList.add(new MenuInfo("添加好友", R.drawable.v6_titleview_icon_newfriend, 0, new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int position) {

                UTLog.pageButtonClick("message_v2_conversation_more_add_friend");
                WWNavUtil.goNewFriend(getActivity());
            }
        }));
        menuInfoList.add(new MenuInfo("扫一扫", R.drawable.v6_titleview_icon_sao, 0, new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int position) {
                UTLog.pageButtonClick("message_v2_conversation_more_saoyisao");
                WWNavUtil.goMaActivity(getActivity());
            }
        }));
        menuInfoList.add(new MenuInfo("我的二维码", R.drawable.v6_titleview_icon_mycode, 0, new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int position) {
                UTLog.pageButtonClick("message_v2_conversation_more_qrcode");
                WWNavUtil.goQrActivity(getActivity());
            }
        }));
        titleView.setBarMoreMenu(menuInfoList);
    }

    private void addOnlineStatus(AlibabaTitleBarView alibabaTitleBarView) {
        if (null != alibabaTitleBarView) {
            try {
                Class alibabaTitleBarViewClass = Class.forName("com.alibaba.wireless.widget.layout.AlibabaTitleBarView");
                Field centerLayout = alibabaTitleBarViewClass.getDeclaredField("mCenterLayout");
                centerLayout.setAccessible(true);
                LinearLayout linearLayout = (LinearLayout) centerLayout.get(alibabaTitleBarView);
                Method method = LinearLayout.class.getSuperclass().getDeclaredMethod("addView", View.class, Integer.class);
                AlibabaImageView onlineImg = new AlibabaImageView(alibabaTitleBarView.getContext());
                onlineImg.setBackgroundResource(R.drawable.online_status);
                ViewGroup.LayoutParams imgParam = alibabaTitleBarView.getLayoutParams();
                imgParam.height = (int) ChartUtils.px2dp(getContext(), 18);
                imgParam.width = (int) ChartUtils.px2dp(getContext(), 18);
                onlineImg.setLayoutParams(imgParam);
                method.invoke(linearLayout, onlineImg, linearLayout.getChildCount());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With no main account the avatar tap goes to login. Otherwise a new focusable popup is built
     * each time, and each row passes its own view id to onCheckedChanged, which branches on those
     * ids.
     */
    private void showStatusPop() {
        if (currentStatus == STAT_INVISIBLE) {
            login();
        } else {
            LinearLayout viewPop = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.wave_online_status, null);
            mPopWindow = new PopupWindow(viewPop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopWindow.setContentView(viewPop);
            LinearLayout layoutOnline = (LinearLayout) viewPop.findViewById(R.id.ll_status_online);
            LinearLayout layoutOffline = (LinearLayout) viewPop.findViewById(R.id.ll_status_offline);
            LinearLayout layoutChangeAccount = (LinearLayout) viewPop.findViewById(R.id.ll_account_change);

            layoutOnline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UTLog.pageButtonClick("status_online");
                    onCheckedChanged(view.getId());
                    if (null != mPopWindow) {
                        mPopWindow.dismiss();
                    }
                }
            });
            layoutOffline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UTLog.pageButtonClick("status_offline");
                    onCheckedChanged(view.getId());
                    if (null != mPopWindow) {
                        mPopWindow.dismiss();
                    }
                }
            });
            layoutChangeAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UTLog.pageButtonClick("status_change_account");
                    onCheckedChanged(view.getId());
                    if (null != mPopWindow) {
                        mPopWindow.dismiss();
                    }
                }
            });
            viewOnlineChecked = viewPop.findViewById(R.id.view_online_checked);
            viewOfflineChecked = viewPop.findViewById(R.id.view_offline_checked);
            viewChangeAccount = viewPop.findViewById(R.id.ll_account_change);
            // Marks the current online or offline row before the popup is shown.
            setPopChecked();

            // The popup is shown only when the root view exists, anchored below the avatar
            // wrapper.
            if (null != partentView)
                mPopWindow.showAsDropDown(linearLayoutStstus);
        }
    }

    /**
     * While a login is running only a toast appears; otherwise loginId is recorded as online in
     * the account manager before the member login starts.
     */
    private void login() {
        if (WXAliContext.isLoging()) {
            ToastUtil.showToast("阿里旺旺正在登录，请稍等");
        } else {
            MultiAccountServiceManager.getInstance().addOrUpdateOnlineStatus(loginId, AccountStatus.STATUS_ONLINE);
            AliMemberHelper.getService().login(true);
        }
    }

    /**
     * Undoes each registration made in onCreate and initViews before the base class tears down.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(mNetCheckReceiver);
        AliAtmosphereManager.getInstance().removeHeaderAtmosphereChangeListener(this);
        super.onDestroy();
    }

    /**
     * Forwards only while resumed; channelFrg is set during view creation, so it exists by then.
     */
    public void scrollToNextUnread() {
        if (isResumed()) {
            channelFrg.scrollToUnread();
        }
    }

    /**
     * Takes loginId from the main account when there is one, posts a banner and badge refresh
     * through Handler_ for login states 0, 1 and 2, and always re-runs the seller check, whatever
     * the state.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoginEvent event) {
        wwAccount = MultiAccountServiceManager.getInstance().getMainAccount();
        if (wwAccount != null) {
            loginId = wwAccount.getUserId();
        }
        switch (event.getLoginState()
        ) {
            case 1:
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (yellowBusiness != null) {
                            yellowBusiness.check();
                        }
                        showCurrentStatus();
                    }
                });
            case 0:
            case 2:
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (yellowBusiness != null) {
                            yellowBusiness.check();
                        }
                        showCurrentStatus();
                    }
                });
                break;
        }
        checkUserIdentity();
    }

    /**
     * Asynchronous. Only a GetIsSellerResponse with non-null data stores isSeller under
     * "isCXTSeller" and posts GetIsSellerEvent; any other result posts nothing and leaves the
     * stored flag unchanged.
     */
    private void checkUserIdentity() {
        RequestService.asyncGetIsSeller(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.getData() instanceof GetIsSellerResponse) {
                    GetIsSellerData data = ((GetIsSellerResponse) netResult.getData()).getData();
                    if (data != null) {
                        SharePreferenceHelper.putValueWithKey(AppUtil.getApplication(), "isCXTSeller", data.isSeller);
                        EventBus.getDefault().post(new GetIsSellerEvent());
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i2) {

            }
        });
    }

    /**
     * Acts only with a non-empty loginId. It compares the stored flag with the current child type:
     * flag true with the buyer list shown commits a new seller list, flag true with the seller
     * list already shown returns at once. The buyer branch also forces the search button visible.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(GetIsSellerEvent event) {
        if (!TextUtils.isEmpty(loginId) && searchScrollCallback != null) {
            Boolean isCXTSeller = (Boolean) SharePreferenceHelper.getValueWithKey(getActivity().getApplicationContext(), "isCXTSeller", false);
            if (isCXTSeller) {
                if (channelFrg == null || !(channelFrg instanceof MainAccountMessageFrag)) {
                    channelFrg = new MainAccountMessageFrag();
                    ((MainAccountMessageFrag) channelFrg).setSearchCallback(searchScrollCallback);
                    Bundle bundle = new Bundle();
                    bundle.putString("loginId", loginId);
                    channelFrg.setArguments(bundle);
                } else {
                    return;
                }
            } else {
                if (channelFrg == null || !(channelFrg instanceof MainAccountBuyerMessageFragA)) {
                    channelFrg = new MainAccountBuyerMessageFragA();
                    Bundle bundle = new Bundle();
                    bundle.putString("loginId", loginId);
                    channelFrg.setArguments(bundle);
                    searchIcon.setVisibility(View.VISIBLE);
                } else {
                    return;
                }
            }
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.ww_home_pager, channelFrg);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Becoming visible again refreshes banner, child search header and badge, as onResume does.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (yellowBusiness != null) {
                yellowBusiness.check();
            }
            if (channelFrg != null) {
                channelFrg.setSearchHeader();
            }
            showCurrentStatus();
        }
    }

    /**
     * Maps 1 to offline; 0 and any other value give online.
     */
    private WXType.WXOnlineState getStatByInt(int onlineStat) {
        switch (onlineStat) {
            case 1:
                return WXType.WXOnlineState.offline;
            case 0:
                return WXType.WXOnlineState.online;
            default:
                return WXType.WXOnlineState.online;
        }
    }

    /**
     * Without a network only a toast appears and nothing changes. The account row opens
     * multi-login; the online row picks online, any other id offline. The choice then goes to the
     * account manager, the popup marks, the SDK and the badge, in that order.
     */
    public void onCheckedChanged(int checkedId) {
        if (WWAliUtil.isHasNetWork()) {
            if (checkedId == R.id.ll_account_change) {

                AliMemberHelper.getService().openMultiLogin(getActivity());
            } else {
                WXType.WXOnlineState online;
                if (checkedId == R.id.ll_status_online) {
                    online = WXType.WXOnlineState.online;
                } else {
                    online = WXType.WXOnlineState.offline;
                }
                setStatusToManager(online);
                setPopChecked();
                setStatToSDK(online);
                showCurrentStatus();

            }
        } else {
            ToastUtil.showToast("哎呀，怎么没网络了，切换状态未成功！");
        }
    }

    /**
     * A null state does nothing. Offline maps to STATUS_OFFLINE and any other state to
     * STATUS_ONLINE, applied to the main account if there is one.
     */
    private void setStatusToManager(WXType.WXOnlineState online) {
        int status = AccountStatus.STATUS_ONLINE;
        if (null != online) {
            if (online == WXType.WXOnlineState.offline)
                status = AccountStatus.STATUS_OFFLINE;
            WWAccount account = MultiAccountServiceManager.getInstance().getMainAccount();
            if (null != account) {
                MultiAccountServiceManager.getInstance().addOrUpdateOnlineStatus(account.getUserId(), status);
            }
        }
    }

    /**
     * Passes the main account, which can be null, together with the chosen state to WWAliUtil.
     */
    public void setStatToSDK(WXType.WXOnlineState online) {
        WWAliUtil.setOnlineStat(MultiAccountServiceManager.getInstance().getMainAccount(),
                online);
    }

    /**
     * No main account gives STAT_INVISIBLE. With one, a null login stat keeps STAT_OFFLINE; logged
     * in and online gives STAT_ONLINE, logged in in any other online state gives STAT_OFFLINE,
     * logging in gives STAT_LOGINING, anything else offline.
     */
    private void showCurrentStatus() {
        int stat = STAT_OFFLINE;
        int currentAccountsCount = MultiAccountServiceManager.getInstance().getMainAccount() != null ? 1 : 0;
        if (currentAccountsCount != 0) {
            if (WWAliUtil.getLoginStat() != null) {
                if (WXAliContext.isLogin()) {
                    WXType.WXOnlineState state = WWAliUtil.getOnlineStat();
                    if (state != null && state == WXType.WXOnlineState.online) {
                        stat = STAT_ONLINE;
                    } else {
                        stat = STAT_OFFLINE;
                    }
                } else if (WXAliContext.isLoging()) {
                    stat = STAT_LOGINING;
                } else {
                    stat = STAT_OFFLINE;
                }
            }
        } else {
            stat = STAT_INVISIBLE;
        }
        // Images change only on a transition, so repeated calls do not reload them. STAT_INVISIBLE
        // hides the badge and resets the avatar each time and stores its code, so a later
        // STAT_ONLINE fetches the avatar again. STAT_ONLINE leaves the badge image to
        // initUserIcon.
        switch (stat) {
            case STAT_INVISIBLE:
                iconStatus.setVisibility(View.INVISIBLE);
                if (currentStatus != STAT_INVISIBLE) {
                    currentStatus = STAT_INVISIBLE;
                }
                avaterIcon.setImageResource(R.drawable.ww_default_avater);
                break;
            case STAT_OFFLINE:
                iconStatus.setVisibility(View.VISIBLE);
                if (currentStatus != STAT_OFFLINE) {
                    currentStatus = STAT_OFFLINE;
                    iconStatus.setImageResource(R.drawable.ww_offline_icon);
                }
                break;
            case STAT_LOGINING:
                iconStatus.setVisibility(View.VISIBLE);
                if (currentStatus != STAT_LOGINING) {
                    currentStatus = STAT_LOGINING;
                    iconStatus.setImageResource(R.drawable.wave_loging_loading);
                }
                break;
            case STAT_ONLINE:
                iconStatus.setVisibility(View.VISIBLE);
                if (currentStatus != STAT_ONLINE) {
                    currentStatus = STAT_ONLINE;
                    initUserIcon();
                }
                break;
        }
    }

    /**
     * When not logged in the offline mark is shown whatever the stored online state is.
     */
    private void setPopChecked() {
        if (WXAliContext.isLogin()) {
            if (WWAliUtil.getOnlineStat() == WXType.WXOnlineState.online) {
                viewOnlineChecked.setVisibility(View.VISIBLE);
                viewOfflineChecked.setVisibility(View.GONE);
            } else {
                viewOnlineChecked.setVisibility(View.GONE);
                viewOfflineChecked.setVisibility(View.VISIBLE);
            }
        } else {
            viewOfflineChecked.setVisibility(View.VISIBLE);
            viewOnlineChecked.setVisibility(View.GONE);
        }
    }

    /**
     * Asynchronous. Only a successful UserIconResponse binds the avatar URL and sets the online
     * badge; any other result leaves the avatar and badge as they were.
     */
    private void initUserIcon() {
        RequestService.asyncRequestUserIcon(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.getData() instanceof UserIconResponse) {
                    UserIconData data = ((UserIconResponse) netResult.getData()).getData();
                    if (data != null && data.isSuccess()) {
                        imageService.bindImage(avaterIcon, data.getUserIcon());
                        iconStatus.setImageResource(R.drawable.ww_online_icon);
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i2) {

            }
        });

    }

    /**
     * Work is posted through Handler_ and skipped once the fragment has no activity. It re-runs
     * initTheme and initTitleView on the existing root, where the topWrapper tag keeps the back
     * margin from growing again, then reapplies background, contact menu, text colour, more button
     * and search icon with the new theme values.
     */
    @Override
    public void onAtmosphereChanged(HeaderConfig headerConfig) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                initTheme();
                initTitleView(partentView);
                // Same colour-or-URL rule as in initViews, but skipped for an empty value or a
                // missing image view.
                if (!TextUtils.isEmpty(titleBackground) && titleBackLayout != null) {
                    if (titleBackground.startsWith("#")) {
                        try {
                            titleBackLayout.setBackgroundColor(Color.parseColor(titleBackground));
                        } catch (IllegalArgumentException e) {
                            titleBackLayout.setBackgroundColor(Color.WHITE);
                        }
                    } else {
                        imageService.bindImage(titleBackLayout, titleBackground);
                    }
                }
                if (titleView != null) {
                    MenuInfo menuInfo = new MenuInfo();
                    menuInfo.setResId(contactImg);
                    menuInfo.setClickListener(new MenuInfo.MenuClickListener() {
                        @Override
                        public void OnClickListener(int position) {
                            WWNavUtil.goWWContactActivity(getActivity());
                        }
                    });
                    titleView.setBarMenu(menuInfo);
                }

                if (titleMessage != null) {
                    titleMessage.setTextColor(titleMessageTextColor);
                }

                if (titleView != null) {
                    titleView.setMoreBtnBackGround(moreImg);
                }
                if (searchIcon != null) {
                    searchIcon.setImageResource(searchImg);
                }
            }
        });
    }

    /**
     * Implemented here and given to the seller list, which calls it to hide or show the search
     * button while scrolling.
     */
    public interface WWScrollListener {
        void onHideSearch();

        void onShowSearch();
    }


}
