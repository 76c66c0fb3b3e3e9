/*
 * Chooses which state a WWYellowView banner shows, through the single public entry point check.
 * The network is checked first, then login, and then, only when messaging is logged in, the
 * message-problem warning and the desktop-online notice. The steps write to the same view in
 * order, so a later step can replace what an earlier one showed. loginId keeps the user id last
 * read by checkMsgSetting, which is also public and can be called on its own.
 */
package com.alibaba.wireless.wangwang.ui2.home;

import android.text.TextUtils;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.home.view.WWYellowView;
import com.alibaba.wireless.wangwang.ui2.manager.IMessageMonitor;
import com.alibaba.wireless.wangwang.ui2.manager.MessageMonitorManager;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class WWYellowBusiness {
    /**
     * Receives every state change; it is set once in the constructor.
     */
    private WWYellowView yellowView;

    static {
        ReportUtil.addClassCallTime(-1167099558);
    }

    /**
     * Appended to the user id to form the preference key for the stored timestamp. For example,
     * user id "u1" gives "u1key_message_show".
     */
    public static String KEY_MSG_SHOW = "key_message_show";
    private String loginId;

    public WWYellowBusiness(WWYellowView yellowView) {
        this.yellowView = yellowView;
    }

    /**
     * The network is tested twice: once to pick the no-network or reset view, and once to gate the
     * rest. When offline, only the no-network view is shown.
     */
    public void check() {
        checkNetWork();
        if (PhoneInfo.checkNetWork(AppUtil.getApplication())) {
            checkLogin();
            if (WXAliContext.isLogin()){
                checkMsgSetting();
                checkPCLogin();
            }
        }
    }

    private void checkNetWork() {
        if (!PhoneInfo.checkNetWork(AppUtil.getApplication())) {
            yellowView.showNoNet();
        } else {
            yellowView.resetYellowView();
        }
    }

    /**
     * A notice is shown only when the desktop client is online and the login state is success. The
     * notify flag then picks the bell or no-bell variant. In every other case the view is left
     * unchanged.
     */
    private void checkPCLogin() {
        YWIMCore imCore = MultiAccountServiceManager.getInstance().getMainAccount().getIMCore();
        if(imCore==null){
            return;
        }
        if(imCore.isPCWWOnline()&&imCore.getLoginState()== YWLoginState.success){
            Log.d("talkbusinesswangwang","WWYellowBusiness isNotifyMsgWhenPCWWOnline = VISIBLE");
            if(imCore.isNotifyMsgWhenPCWWOnline()){
                yellowView.showPcLoginHasBell();
            }else{
                yellowView.showPcLoginNoBell();
            }
        }
        Log.d("talkbusinesswangwang","WWYellowBusiness isNotifyMsgWhenPCWWOnline = "+imCore.isNotifyMsgWhenPCWWOnline());
    }

    /**
     * There are three outcomes. Messaging logged in resets the view. The app logged in without
     * messaging shows one no-login state. Neither logged in shows the other.
     */
    private void checkLogin() {
        Log.d("talkbusinesswangwang","WWYellowBusiness checkLogin");
        // The returned instance is not used; the call only obtains the singleton before the static
        // status checks below.
        WXAliContext.getInstance();
        Log.d("talkbusinesswangwang","WWYellowBusiness checkLogin WXAliContext.isLoging() = "+WXAliContext.isLoging());
        Log.d("talkbusinesswangwang","WWYellowBusiness checkLogin WXAliContext.isLogin() = "+WXAliContext.isLogin());
        Log.d("talkbusinesswangwang","WWYellowBusiness checkLogin AppUtils.hasLogin = "+AppUtils.hasLogin(AppUtil.getApplication()));
        if (WXAliContext.isLogin()){
            yellowView.resetYellowView();
        } else if(AppUtils.hasLogin(AppUtil.getApplication())){
            yellowView.showWWNoLogin1688Login();
        }else{
            yellowView.showWWNoLogin1688NoLogin();
        }
    }

    /**
     * Returns without touching the view when there is no user id. Otherwise it reads the stored
     * timestamp for that user, with 0 when none is stored.
     */
    public void checkMsgSetting() {
        IMessageMonitor monitor = MessageMonitorManager.getInstance();
        loginId = WXAliContext.getInstance().getUserId();
        if (TextUtils.isEmpty(loginId))
            return;
        // The cast works only if the stored value is a Long, matching the 0L default. This method
        // reads the timestamp but never writes it.
        long time = (Long) SharePreferenceHelper.getValueWithKey(AppUtil.getApplication(), loginId + KEY_MSG_SHOW, 0L);
        if (time == 0) {//第一次进入
            List models = monitor.getModelList();

            if (models != null && models.size() > 0) {
                yellowView.showMsgExceptionViewWithText("有" + models.size() + "个问题可能造成消息异常！点此查看");
            } else {
                yellowView.hideMsgExceptionViewWithText();
            }
        } else {//非第一次进入
            // The chained integer divisions truncate to whole days. For example, 6.9 days gives 6
            // and keeps the warning hidden, while exactly 7 days gives 7 and rechecks the problem
            // list.
            if ((System.currentTimeMillis() - time) / 1000 / 60 / 60 / 24 >= 7) {//间隔一周弹出

                List models = monitor.getModelList();

                if (models != null && models.size() > 0) {
                    yellowView.showMsgExceptionViewWithText("有" + models.size() + "个问题可能造成消息异常！点此查看");
                } else {
                    yellowView.hideMsgExceptionViewWithText();
                }
            }else {
                yellowView.hideMsgExceptionViewWithText();
            }
        }
    }
}
