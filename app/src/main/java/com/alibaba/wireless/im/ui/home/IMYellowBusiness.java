/*
 * Decides which warning a WWYellowView shows: no network, a login prompt, or a count of problems
 * that may disturb messages. check runs the stages in order, and a stage runs only if the previous
 * one passed: network, then login, then the problem count. All stages write to the same view, so a
 * later stage can replace what an earlier one showed or reset. After the user closes the problem
 * warning, it stays hidden for seven whole days, tracked per user id in shared preferences.
 */
package com.alibaba.wireless.im.ui.home;

import android.text.TextUtils;

import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.im.util.IMLoginHelp;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.wangwang.ui2.home.view.WWYellowView;
import com.alibaba.wireless.wangwang.ui2.manager.IMessageMonitor;
import com.alibaba.wireless.wangwang.ui2.manager.MessageMonitorManager;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;

import java.util.List;

public class IMYellowBusiness {

    static {
        Dog.watch(296, "com.alibaba.wireless:divine_ww");
    }

    private WWYellowView yellowView;

    public IMYellowBusiness(WWYellowView yellowView){
        this.yellowView = yellowView;
    }

    /**
     * Network is tested again here because checkNetWork returns nothing; with no network the later
     * stages are skipped, so the no-network banner stays visible.
     */
    public void check(){
        checkNetWork();
        if(PhoneInfo.checkNetWork(AppUtil.getApplication())){
            checkLogin();
            if(IMLoginHelp.isMainAccountLogin()){
                checkMsgSetting();
            }
        }
    }

    private void checkNetWork() {
        if(!PhoneInfo.checkNetWork(AppUtil.getApplication())){
            yellowView.showNoNet();
        } else {
            yellowView.resetYellowView();
        }
    }

    /**
     * With the main account logged out, the prompt shown depends on whether AppUtils.hasLogin
     * reports the app itself as logged in.
     */
    private void checkLogin(){
        if(IMLoginHelp.isMainAccountLogin()){
            yellowView.resetYellowView();
        } else {
            if(AppUtils.hasLogin(AppUtil.getApplication())){
                //1688 登陆了
                yellowView.showWWNoLogin1688Login();
            } else {
                //1688 没有登陆
                yellowView.showWWNoLogin1688NoLogin();
            }
        }
    }

    /**
     * Suffix of the per-user preference key: user "abc" reads "abckey_message_show", so each
     * account keeps its own close time.
     */
    public static String KEY_MSG_SHOW = "key_message_show";

    /**
     * Refreshed from the member service on each checkMsgSetting call; an empty id returns early
     * and leaves the view unchanged.
     */
    private String loginId;


    public  void checkMsgSetting(){
        IMessageMonitor messageMonitor = MessageMonitorManager.getInstance();
        loginId = AliMemberHelper.getService().getUserId();
        if(TextUtils.isEmpty(loginId)){
            return;
        }

        // Read as a millisecond timestamp because it is subtracted from
        // System.currentTimeMillis(); the default 0 means the warning was never closed, so it
        // follows the problem list directly.
        long hasCloseTime = (Long)SharePreferenceHelper.getValueWithKey(AppUtil.getApplication(), loginId + KEY_MSG_SHOW, 0l);
        if(hasCloseTime == 0l){
            List messageExceptionModels = messageMonitor.getModelList();
            if (messageExceptionModels != null && messageExceptionModels.size() > 0) {
                // For example, three problem models produce a text saying three problems may cause
                // message errors and inviting a tap to view them.
                yellowView.showMsgExceptionViewWithText("有" + messageExceptionModels.size() + "个问题可能造成消息异常！点此查看");
            }else {
                yellowView.hideMsgExceptionViewWithText();
            }
        }else {
            //如果还在 7天内，则不显示
            int lastTime = (int) ((System.currentTimeMillis() - hasCloseTime)/1000/60/60/24);
            // Integer division rounds down to whole days: closed 6 days 23 hours ago gives 6 and
            // stays hidden, while 7 days gives 7 and the problem list is checked again.
            if(lastTime >= 7){
                List messageExceptionModels = messageMonitor.getModelList();
                if (messageExceptionModels != null && messageExceptionModels.size() > 0) {
                    yellowView.showMsgExceptionViewWithText("有" + messageExceptionModels.size() + "个问题可能造成消息异常！点此查看");
                }else {
                    yellowView.hideMsgExceptionViewWithText();
                }
            }else {
                yellowView.hideMsgExceptionViewWithText();
            }
        }
    }
}
