/*
 * Contact-picker screen that shows two banners above the list: one for when messaging is not
 * logged in, and one for when the desktop client is online. Tapping the first starts a login, and
 * tapping the second opens the PC-login settings screen. A login listener is registered on the
 * main account in onCreate and removed in onDestroy. Each login-state callback updates the
 * no-login banner and re-runs checkPCLogin. checkPCLogin also runs on every resume, so both
 * banners follow the current account state.
 */
package com.alibaba.wireless.wangwang.ui2.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.wireless.R;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.WWImpl;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.callback.WWLoginCallBack;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WWContactsActivity extends WWBaseActivity {
    private View noLoginView;
    private View pcLoginView;
    /**
     * Each callback posts its view change through Handler_ instead of touching views directly.
     * Disconnect and logout show the no-login banner, while login and relogin hide it. All four
     * then recheck the PC banner.
     */
    private WWLoginCallBack loginStatusListener = new WWLoginCallBack() {
        @Override
        public void onForceDisconnect(String code, String des) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    noLoginView.setVisibility(View.VISIBLE);
                    checkPCLogin();
                }
            });
        }

        @Override
        public void onLogout(boolean forced) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    noLoginView.setVisibility(View.VISIBLE);
                    checkPCLogin();
                }
            });
        }

        @Override
        public void onLoginSuccess(String uid, String sign) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    noLoginView.setVisibility(View.GONE);
                    checkPCLogin();
                }
            });
        }

        @Override
        public void onReLoginSuccess() {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    noLoginView.setVisibility(View.GONE);
                    checkPCLogin();
                }
            });
        }
    };

    static {
        ReportUtil.addClassCallTime(933507080);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, because findViewById returns views from
        // this content.
        setContentView(R.layout.wave_ww_contact);
        initViews();
        // The main account can be null, and then no listener is added. onDestroy repeats the same
        // null check before removing the listener.
        if (MultiAccountServiceManager.getInstance().getMainAccount()!=null) {
            MultiAccountServiceManager.getInstance().getMainAccount().addLoginListener(loginStatusListener);
        }
        // Sets the initial banner state from the current login state; later changes arrive through
        // loginStatusListener.
        checkLogin();
    }

    /**
     * Assigns noLoginView and pcLoginView, which the listener callbacks and checkPCLogin
     * dereference, so it has to run before checkLogin.
     */
    private void initViews() {
        pcLoginView = findViewById(R.id.ww_pc_login);
        pcLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WWNavUtil.goWWPCLoginSetting(WWContactsActivity.this);
            }
        });
        noLoginView = findViewById(R.id.ww_nologin);
        // Replaces the tip text inside the reused no-login layout with the login-error tip string.
        TextView textView = (TextView) noLoginView.findViewById(R.id.view_nonet_tip_txt);
        textView.setText(R.string.WXService_Login_Login_Error_Tip);
        noLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        // titleView is inherited from WWBaseActivity.
        titleView.setTitle("选择联系人");

    }

    @Override
    public void initCommonView() {
        super.initCommonView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecking on every resume keeps the banner and bell icon current after returning from
        // another screen, such as the settings screen this banner opens.
        checkPCLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (MultiAccountServiceManager.getInstance().getMainAccount()!=null) {
            MultiAccountServiceManager.getInstance().getMainAccount().removeLoginListener(loginStatusListener);
        }
    }

    /**
     * Returns without changing anything when there is no main account or IM core. Otherwise the
     * banner is visible exactly when isPCWWOnline is true. The bell icon is chosen from the notify
     * flag even when the banner is hidden.
     */
    private void checkPCLogin() {
        if(MultiAccountServiceManager.getInstance().getMainAccount()==null){
            return;
        }
        YWIMCore imCore = MultiAccountServiceManager.getInstance().getMainAccount().getIMCore();
        if (imCore == null) {
            return;
        }
        Log.d("talkbusinesswangwang","isPCWWOnline = "+imCore.isPCWWOnline()+" getWxAccount = "+imCore.getWxAccount());
        if(imCore.isPCWWOnline()){
            Log.d("talkbusinesswangwang","isNotifyMsgWhenPCWWOnline = VISIBLE");
            pcLoginView.setVisibility(View.VISIBLE);
        }else{
            Log.d("talkbusinesswangwang","isNotifyMsgWhenPCWWOnline = GONE");
            pcLoginView.setVisibility(View.GONE);
        }
        Log.d("talkbusinesswangwang","isNotifyMsgWhenPCWWOnline = "+imCore.isNotifyMsgWhenPCWWOnline());
        if(imCore.isNotifyMsgWhenPCWWOnline()){
            // With the notify flag true the icon is wave_icon_jian; with it false the icon is
            // wave_icon_bell.
            ImageView imageView = (ImageView) pcLoginView.findViewById(R.id.view_pc_login_bell);
            imageView.setImageResource(R.drawable.wave_icon_jian);
        }else{
            ImageView imageView = (ImageView) pcLoginView.findViewById(R.id.view_pc_login_bell);
            imageView.setImageResource(R.drawable.wave_icon_bell);
        }
    }

    /**
     * Initializes WWImpl only when isInit reports false, so repeated creation does not
     * re-initialize it. The banner is then shown exactly when WXAliContext reports no login.
     */
    private void checkLogin() {
        Log.i("WWImpl", "checkLogin" + WWImpl.isInit());
        if (!WWImpl.isInit()) {
            new WWImpl().init();
        }
        if (!WXAliContext.isLogin()) {
            noLoginView.setVisibility(View.VISIBLE);
        } else {
            noLoginView.setVisibility(View.GONE);
        }
    }

    /**
     * While a login is already in progress, this shows a toast and starts nothing. Otherwise it
     * calls login(true) on the member service.
     */
    private void login() {
        if (WXAliContext.isLoging()) {
            ToastUtil.showToast("阿里旺旺正在登录，请稍等");
        } else {
            AliMemberHelper.getService().login(true);
        }
    }

}
