package com.alibaba.wireless.v5.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.v5.ad.AliPublicAd;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.LoginStatusListener;
import com.alibaba.wireless.wangwang.service.common.LoginService;
import com.alibaba.wireless.wangwang.service.helper.LoginListenerHelper;
import com.alibaba.wireless.wangwang.ui2.home.fragment.ContactsFrag;
import com.alibaba.wireless.wangwang.ui2.home.fragment.HomePagerAdapter;
import com.alibaba.wireless.wangwang.ui2.home.fragment.MessageFrag;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.widget.tablayout.TabLayoutWithRedDot;
import com.alibaba.wireless.wangwang.util.WWBroadcasts;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alipay.security.mobile.util.LocalBroadcastManager;

import java.util.ArrayList;

public class WWHomeFragment extends Fragment {
    private ViewGroup partentView;
    private TabLayoutWithRedDot tabLayout;
    protected AlibabaTitleBarView titleView;
    private View nonetView;
    private View noLoginView;
    private ViewPager viewPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().registerReceiver(mNetCheckReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(!WXAliContext.isLogin()){
            LoginService.getInstance().startWXService();
        }

        WWBroadcasts.registerUnReadCountMsgBroadcast(unReadReceiver);
        LoginListenerHelper.getInstance().addListener(loginStatusListener);

        checkLogin();
    }

    public static WWHomeFragment newInstance() {
        return new WWHomeFragment();
    }

    private View adView;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        partentView = (ViewGroup) inflater.inflate(R.layout.wave_activity_ww_home, container, false);

        adView = inflater.inflate(R.layout.ww_ad_layout, null);
        AliPublicAd ad = (AliPublicAd) adView.findViewById(R.id.v5_myali_ad);
        ad.initAd();

        initViews(partentView);

        return partentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        checkNetWork();
    }

    HomePagerAdapter adapter;
    private void initViews(ViewGroup partentView){
        initTitleView(partentView);

        adapter = new HomePagerAdapter(getChildFragmentManager());
        adapter.setAdView(adView);
        viewPager = (ViewPager)partentView.findViewById(R.id.ww_home_pager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                if (position == 1 && WXAliContext.isInitiativeLogout()) {
                    login();
                }
                Fragment fragment = adapter.getFragment(position);
                if (fragment != null) {
                    if (fragment instanceof MessageFrag) {
                        Handler_.getInstance().postDelayed(() -> ((MessageFrag) fragment).refreshVisibleItem(), 1000);
                    } else if (fragment instanceof ContactsFrag) {
                        UTLog.pageButtonClick("TalkList_Contact");
                        Handler_.getInstance().postDelayed(() -> ((ContactsFrag) fragment).refreshVisibleItem(), 1000);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout = (TabLayoutWithRedDot) partentView.findViewById(R.id.tab_layout);
        tabLayout.setRedDotOffX(6);
        tabLayout.setTabMargin(25, 25);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(1);
    }

    protected void initTitleView(ViewGroup partentView) {
        nonetView = partentView.findViewById(R.id.ww_nonet);
        nonetView.setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            getActivity().startActivity(intent);
        });

        noLoginView = partentView.findViewById(R.id.ww_nologin);
        ((TextView)noLoginView.findViewById(R.id.view_nonet_tip_txt)).setText(R.string.WXService_Login_Login_Error_Tip);
        noLoginView.setOnClickListener(v -> {
            login();
        });

        titleView = (AlibabaTitleBarView)partentView.findViewById(R.id.ww_title_bar);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitleType(1);
        titleView.setTitle("");
        titleView.setBackViewVisibility(View.INVISIBLE);
        titleView.setMoreBtnBackGround(R.drawable.v6_titleview_icon_tianjia);
        ArrayList<MenuInfo> list = new ArrayList<MenuInfo>();
        list.add(new MenuInfo("添加好友", R.drawable.v6_titleview_icon_newfriend, 0, new MenuInfo.MenuClickListener() {

            @Override
            public void OnClickListener(int arg0) {
                WWNavUtil.goNewFriend(getActivity());
            }
        }));
        list.add(new MenuInfo("扫一扫", R.drawable.v6_titleview_icon_sao, 0, new MenuInfo.MenuClickListener() {

            @Override
            public void OnClickListener(int arg0) {
                WWNavUtil.goMaActivity(getActivity());
            }
        }));
        list.add(new MenuInfo("我的二维码", R.drawable.v6_titleview_icon_mycode, 0, new MenuInfo.MenuClickListener() {

            @Override
            public void OnClickListener(int arg0) {
                WWNavUtil.goQrActivity(getActivity());
            }
        }));
        titleView.setBarMoreMenu(list);
    }

    final void login() {
        AliMemberHelper.getService().addLoginListener(new DefaultLoginListener() {
            @Override
            public void success() {
                LoginService.getInstance().login();
            }

            @Override
            public boolean isOnlyCallback() {
                return true;
            }
        });
        AliMemberHelper.getService().login(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getActivity().unregisterReceiver(mNetCheckReceiver);
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).unregisterReceiver(unReadReceiver);

        LoginListenerHelper.getInstance().removeListener(loginStatusListener);
    }

    private BroadcastReceiver unReadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.alibaba.wireless.action.WWAlibabaReceiver")) {
                int unReadPoint = intent.getIntExtra("unReadPointMsg",0);
                int unReadMsg = intent.getIntExtra("unReadMsg",0);
                int unReadFriend = intent.getIntExtra("unReadFriend",0);
                if(unReadMsg > 0){
                    tabLayout.setNum(0, unReadMsg, false);
                } else {
                    tabLayout.setNum(0, unReadPoint, true);
                }
                tabLayout.setNum(1, unReadFriend, false);
            }
        }
    };

    private BroadcastReceiver mNetCheckReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                checkNetWork();
            }
        }
    };

    public void scrollToNextUnread() {
        if (isResumed()
                && viewPager.getCurrentItem() == 0
                && adapter.getFragment(0) != null
                && adapter.getFragment(0).isVisible()) {
            ((MessageFrag) adapter.getFragment(0)).scrollToUnread();
        }
    }

    private void checkNetWork() {
        if (!PhoneInfo.checkNetWork(AppUtil.getApplication())) {
            nonetView.setVisibility(View.VISIBLE);
        } else {
            nonetView.setVisibility(View.GONE);
        }
    }

    private void checkLogin(){
        if(!WXAliContext.isLogin()){
            // a stored login id lets the service log in again
            if(!TextUtils.isEmpty(LoginStorage.getInstance().getLoginId())){
                LoginService.getInstance().login();
            }
            noLoginView.setVisibility(View.VISIBLE);
        } else {
            noLoginView.setVisibility(View.GONE);
        }
    }

    protected AlibabaAlertDialog mExitDialog;

    private LoginStatusListener loginStatusListener = new LoginStatusListener() {
        @Override
        public void onForceDisconnect(byte i, String s, String s1) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    noLoginView.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onLogout() {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    noLoginView.setVisibility(View.VISIBLE);

                    noLoginView.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onLoginSuccess(String wxId, String sid) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    noLoginView.setVisibility(View.GONE);

                    if (mExitDialog != null) {
                        mExitDialog.dismiss();
                    }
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
    };
}
