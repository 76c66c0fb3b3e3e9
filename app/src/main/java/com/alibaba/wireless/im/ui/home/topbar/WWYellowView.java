/*
 * Hosts every notice bar, all inflated from one layout, plus the click handlers that act on them.
 * Most show methods first hide the top group through resetYellowView and then reveal one bar. The
 * PC-login bar forms a separate bottom group. The message-exception and resource bars belong to
 * neither group and change only through their own methods and handlers. Processors in the bar
 * chain decide which show method runs.
 */
package com.alibaba.wireless.im.ui.home.topbar;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.im.init.login.LoginInit;
import com.alibaba.wireless.im.service.account.MultiAccountManager;
import com.alibaba.wireless.im.service.event.UpdateAccountStatusEvent;
import com.alibaba.wireless.im.service.login.mtop.WWStatusSettingResponse;
import com.alibaba.wireless.im.service.request.RequestService;
import com.alibaba.wireless.im.storage.IMDataPreferences;
import com.alibaba.wireless.im.ui.status.adapter.AccountStatus;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.im.util.manager.MessageMonitorManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.wangwang.mtop.ResourceBarData;
import com.alibaba.wireless.wangwang.mtop.ResourceBarResponse;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.alibaba.wireless.wangwang.ui2.talking.view.WWBaseView;

import app.ui.click.ClickRouterB;
import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class WWYellowView extends WWBaseView {

    /**
     * Suffix appended to the user id to form the preference key for the time the message-exception
     * bar was closed. MsgSettingBarProcessor reads a key built with the same suffix.
     */
    public static String KEY_MSG_SHOW = "key_message_show";

    private View noLoginView;
    private View loginLoadingView;
    private View msgExceptionView;
    private View guideSellerView;
    private TextView msgExceptionText;
    private ImageView msgExceptionClose;
    private View pcLoginView;
    private View offlineView;
    private View distributeView;

    private View nonetView;
    private View resourceView;
    private ImageView distributeClose;

    public WWYellowView(Context context) {
        super(context);
        // The layout must be inflated before initViews, since every lookup there searches it.
        setContentView(R.layout.wave_yellow_layout);
        initViews();
    }

    public WWYellowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.wave_yellow_layout);
        initViews();
    }

    private void initViews() {
        pcLoginView = findViewById(R.id.ww_pc_login);
        nonetView = findViewById(R.id.ww_nonet);
        loginLoadingView = findViewById(R.id.ww_logining_loading);
        noLoginView = findViewById(R.id.ww_nologin);
        ((TextView) noLoginView.findViewById(R.id.view_nonet_tip_txt)).setText(R.string.WXService_Login_Login_Error_Tip);
        msgExceptionView = findViewById(R.id.ww_msg_exception);
        msgExceptionText = (TextView) findViewById(R.id.view_msg_exception_text);
        msgExceptionClose = (ImageView) findViewById(R.id.view_msg_exception_close);
        guideSellerView = findViewById(R.id.ww_guide_seller);
        // Shows a toast, then opens a fixed web page through Navn.
        findViewById(R.id.guide_seller_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToastSafe(0, "请前往“示例商家版APP”，使用更丰富的买家接待功能。", false);
                Navn.from().to(Uri.parse("https://mind.shop.example/default/default/tcpcf4bhKYkxdZFrGrjj/index.html?wh_pha=true&wh_pid=2673295"));
            }
        });
        msgExceptionClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the bar hides it and logs the current issue count, or no count when the
                // monitor list is null. It then stores the close time, which keeps
                // MsgSettingBarProcessor from showing the bar for at least three whole days.
                msgExceptionView.setVisibility(View.GONE);
                HashMap<String, String> map = new HashMap<>();
                if (MessageMonitorManager.getInstance().getModelList() != null) {
                    map.put("count", String.valueOf(MessageMonitorManager.getInstance().getModelList().size()));
                }
                UTLog.viewExpose("msg_diagnose_close", map);
                // With no user id no time is stored, so the bar may return the next time the chain
                // runs.
                if (!TextUtils.isEmpty(MemberServiceHolder.getInstance().getUserId())) {
                    SharePreferenceHelper.putValueWithKey(AppUtil.getApplication(), MemberServiceHolder.getInstance().getUserId() + KEY_MSG_SHOW, System.currentTimeMillis());
                }

            }
        });
        distributeClose = findViewById(R.id.distribute_close);
        // This handler is set before distributeView is assigned below; it reads the field only
        // when clicked, and by then the field is set.
        distributeClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                distributeView.setVisibility(GONE);
                // Once the flag is true, DistributeGuideBarProcessor passes straight to its next
                // link.
                IMDataPreferences.setDistribute(true);
            }
        });
        distributeView = findViewById(R.id.ww_distribute);
        distributeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the bar itself navigates through IMNavHelp.goSystemDistribute and also
                // marks the guide as done.
                IMNavHelp.goSystemDistribute(getContext());
                IMDataPreferences.setDistribute(true);
            }
        });
        resourceView = findViewById(R.id.ww_resource);
        resourceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        pcLoginView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IMNavHelp.goPCLoginSetting(getContext());
            }
        });
        offlineView = findViewById(R.id.ww_offline);
        offlineView.setOnClickListener(new ClickRouterB(2,this));
    }

    /**
     * Clears the bottom group and then the top group. The message-exception and resource bars keep
     * their state.
     */
    public void resetAllYellowView() {

        resetYellowBottomView();
        resetYellowView();
    }

    /**
     * 重置底部部分view
     */
    private void resetYellowBottomView(){
        // The only member of the bottom group, so a top-bar show call never hides it.
        pcLoginView.setVisibility(View.GONE);
    }

    /**
     * 重置顶部部分view
     */
    private void resetYellowView() {

        // Only these six top bars are hidden. msgExceptionView, resourceView and pcLoginView must
        // be hidden through their own methods.
        loginLoadingView.setVisibility(View.GONE);
        nonetView.setVisibility(View.GONE);
        noLoginView.setVisibility(View.GONE);
        distributeView.setVisibility(View.GONE);
        offlineView.setVisibility(View.GONE);
        guideSellerView.setVisibility(View.GONE);
    }

    public void showLoading() {

        resetYellowView();
        loginLoadingView.setVisibility(View.VISIBLE);

    }

    /**
     * Two exposure events are logged around the show. Because msgExceptionView is not in the top
     * group, it stays visible when another top bar is shown later, until it is hidden explicitly.
     */
    public void showMsgExceptionViewWithText(String msg) {
        UTLog.viewExpose("message_exception_show");
        resetYellowView();
        msgExceptionView.setVisibility(View.VISIBLE);
        msgExceptionText.setText(msg);
        UTLog.viewExpose("msg_diagnose_expose");
    }

    public void hideMsgExceptionViewWithText() {
        msgExceptionView.setVisibility(View.GONE);
    }


    /**
     * The caller's listener is wrapped so the click event is logged only when a listener was
     * given. With null, the text stays tappable but does nothing.
     */
    public void setMsgExceptionTextOnclickListener(final OnClickListener listener) {

        msgExceptionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                    UTLog.pageButtonClick("message_exception_click");
                }
            }
        });
    }

    public void showNoNet() {

        resetYellowView();
        nonetView.setVisibility(View.VISIBLE);

    }

    /**
     * Replaces any earlier listener on the no-network bar.
     */
    public void setNoNetViewOnclickListener(OnClickListener listener) {
        nonetView.setOnClickListener(listener);
    }

    public void showSellerGuideView(){
        resetYellowView();
        guideSellerView.setVisibility(View.VISIBLE);

    }

    /**
     * Same no-login bar as showWWNoLogin1688NoLogin, with a different tip string.
     * NoLoginBarProcessor picks this one when the app-level login exists but the main IM account
     * is not logged in.
     */
    public void showWWNoLogin1688Login() {

        resetYellowView();
        noLoginView.setVisibility(View.VISIBLE);
        ((TextView) noLoginView.findViewById(R.id.view_nonet_tip_txt)).setText(R.string.WXService_Login_Force_Error_Tip);

    }

    public void showWWNoLogin1688NoLogin() {

        resetYellowView();
        noLoginView.setVisibility(View.VISIBLE);
        ((TextView) noLoginView.findViewById(R.id.view_nonet_tip_txt)).setText(R.string.WXService_Login_Login_Error_Tip);

    }

    /**
     * Replaces any earlier listener on the no-login bar, which both no-login variants share.
     */
    public void setNoLoginViewOnclickListener(OnClickListener listener) {
        noLoginView.setOnClickListener(listener);
    }

    public void showSystemDistribute() {
        resetYellowView();
        distributeView.setVisibility(View.VISIBLE);
    }

    public void showOfflineView() {
        resetYellowView();
        offlineView.setVisibility(View.VISIBLE);
    }

    /**
     * Static hook that forwards an offline-bar click to setAccountOnline on the given view.
     */
    public static void onOfflineClick(final WWYellowView yellowView, final View v) {
        yellowView.setAccountOnline(v);
    }

    private void setAccountOnline(View v) {
        // The callback acts only on full success: a non-null result and data, isSuccess, and
        // non-null inner data whose isResult is true. Any other outcome leaves the local status
        // unchanged and shows nothing.
        RequestService.setAccountStatus(1, 1, MemberServiceHolder.getInstance().getLoginId(), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult data) {
                if (data != null && data.getData() != null && data.isSuccess()
                        && (((WWStatusSettingResponse) data.getData()).getData() != null
                        && ((WWStatusSettingResponse) data.getData()).getData().isResult())) {
                    // The status is updated before the event is posted, so subscribers handling
                    // UpdateAccountStatusEvent already see ONLINE.
                    MultiAccountManager.getInstance().getAccount(MemberServiceHolder.getInstance().getUserId()).setStatus(AccountStatus.ONLINE);
                    LoginInit.getInstance().loginBc(MemberServiceHolder.getInstance().getUserId(), MemberServiceHolder.getInstance().getLoginId());
                    EventBus.getDefault().post(new UpdateAccountStatusEvent());
                }
            }

            @Override
            public void onProgress(String msgId, int percent, int total) {

            }

        });
    }

    /**
     * Resets only the bottom group, so a top bar shown by an earlier link stays visible.
     */
    public void showPCLogin() {
        resetYellowBottomView();
        pcLoginView.setVisibility(View.VISIBLE);
        ImageView chatMsgNotify = (ImageView) findViewById(R.id.chat_msg_notify);
        ImageView sysMsgNotify = (ImageView) findViewById(R.id.sys_msg_notify);
        // A setting of 1 hides the matching notify icon and any other value shows it. For example,
        // getMobileImNotice() == 0 leaves chatMsgNotify visible.
        if (MultiAccountManager.getInstance().getMainAccount().getMobileSysMsgNotice() == 1) {
            sysMsgNotify.setVisibility(View.GONE);
        } else {
            sysMsgNotify.setVisibility(View.VISIBLE);
        }
        if (MultiAccountManager.getInstance().getMainAccount().getMobileImNotice() == 1) {
            chatMsgNotify.setVisibility(View.GONE);
        } else {
            chatMsgNotify.setVisibility(View.VISIBLE);
        }
    }

    public void showResourceBar() {

        // The views are looked up here, on the calling thread, and captured for the posted update.
        // Until the response arrives, the bars keep their current state.
        final TextView resourceTitle = (TextView) findViewById(R.id.resource_title);
        final TextView actionName = (TextView) findViewById(R.id.action_name);
        final ImageView resourceClose = (ImageView) findViewById(R.id.resource_close);
        RequestService.getResource("app_yellow_bar", "Page_Menu_Wangwang", new NetDataListener() {
            @Override
            public void onDataArrive(NetResult data) {
                // A missing, wrongly typed or empty response returns without touching any view.
                if (data == null || !(data.getData() instanceof ResourceBarResponse)
                        || ((ResourceBarResponse) data.getData()).getData() == null) {
                    return;
                }
                final ResourceBarData result = ((ResourceBarResponse) data.getData()).getData();

                // UI changes are posted to the main handler rather than applied on the callback's
                // thread.
                Handler_.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        // The action text appears only when the data has an action point, and the
                        // close icon only when it has a close button. Both listeners are set again
                        // on every response.
                        if (result.isShowResource() && result.getResourceData() != null) {
                            resourceTitle.setText(result.getResourceData().getContent());
                            if(result.getResourceData().isWithActionPoint()){
                                actionName.setText(result.getResourceData().getActionPointContent());
                                actionName.setVisibility(VISIBLE);
                            }else{
                                actionName.setVisibility(GONE);
                            }
                            if(result.getResourceData().isWithCloseButton()){
                                resourceClose.setVisibility(VISIBLE);
                            }else{
                                resourceClose.setVisibility(GONE);
                            }


                            // Hides only the resource bar; the next showResourceBar call can
                            // reveal it again.
                            resourceClose.setOnClickListener(v -> WWYellowView.this.resourceView.setVisibility(GONE));

                            // Opens the action URL from this response, captured in result.
                            actionName.setOnClickListener(v -> Navn.from().to(Uri.parse(result.getResourceData().getActionPointUrl())));
                            resetYellowView();
                            resourceView.setVisibility(View.VISIBLE);
                        } else {
                            // A response that does not ask for the resource bar still resets the
                            // top group, so any top bar that was showing is hidden as well.
                            resetYellowView();
                            resourceView.setVisibility(GONE);
                        }
                    }
                });
            }

            @Override
            public void onProgress(String msgId, int percent, int total) {

            }
        });
    }
}
