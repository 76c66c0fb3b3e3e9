/*
 * Shows the conversation list of one associated account, chosen by the "userId" and "loginId"
 * intent extras. onCreate builds a title bar with the account nick, an account-switch icon and two
 * menu actions, then places RelevanceMessageFrag in ww_home_pager. The status row is redrawn from
 * the account status on every resume and on each UpdateAccountStatusEvent. Tapping the offline
 * view asks the server to change the status; on success the account is marked ONLINE, logged in
 * and the event is posted, which in turn redraws the row. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.alibaba.wireless.im.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.init.login.LoginInit;
import com.alibaba.wireless.im.service.account.MultiAccountManager;
import com.alibaba.wireless.im.service.event.UpdateAccountStatusEvent;
import com.alibaba.wireless.im.service.login.mtop.WWStatusSettingResponse;
import com.alibaba.wireless.im.service.request.RequestService;
import com.alibaba.wireless.im.ui.home.WWMessageFrag;
import com.alibaba.wireless.im.ui.status.adapter.AccountStatus;
import com.alibaba.wireless.im.ui.widget.ConfirmFragment;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class RelevanceActivity extends WWBaseActivity {

    private String userId;
    private String loginId;

    private AlibabaTitleBarView titleViewVice;
    private LinearLayout statusLayout;
    private View status;
    private TextView statusName;
    private View offlineView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_ww_relevance_layout);
        titleViewVice = (AlibabaTitleBarView) (findViewById(R.id.ww_title_bar_vice));

        // userId and loginId must be read before initViceTitleView, which uses both for the
        // account lookups and click handlers.
        userId = getIntent().getStringExtra("userId");
        loginId = getIntent().getStringExtra("loginId");
        initViceTitleView();

        // The fragment gets userId in its arguments, but RelevanceMessageFrag itself reads the id
        // from this activity's intent.
        WWMessageFrag relevanceMessageFrag = new RelevanceMessageFrag();
        Bundle bundle = new Bundle();
        if (getIntent() != null) {
            bundle.putString("userId", getIntent().getStringExtra("userId"));
        }
        relevanceMessageFrag.setArguments(bundle);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.ww_home_pager, relevanceMessageFrag);
        // commitAllowingStateLoss does not throw if the activity state was already saved; the
        // transaction may then be lost on restore.
        transaction.commitAllowingStateLoss();

        // The isRegistered guard matters because EventBus throws when the same subscriber is
        // registered twice; the matching check in onDestroy avoids unregistering one that never
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status is refreshed on each resume so that changes made elsewhere, such as on the
        // status settings screen opened from the status row, show on return.
        initStatus();
    }

    private void initViceTitleView() {
        titleViewVice.setTitle("");
        titleViewVice.setBackViewVisibility(View.VISIBLE);
        LayoutInflater inflater = getLayoutInflater();
        View centerView = inflater.inflate(R.layout.dot_text_title_center_layout_account, null);
        TextView title = (TextView) centerView.findViewById(R.id.title);
        ImageView imageview = (ImageView) centerView.findViewById(R.id.v5_common_title_zaixian);
        // If no account exists for userId, the title stays empty, as set above.
        IAccount iAccount = AccountContainer.getInstance().getAccount(userId);
        if (null != iAccount){
            title.setText(iAccount.nick());
        }
        imageview.setVisibility(View.VISIBLE);
        titleViewVice.setCenterCustomView(centerView);
        addChangeAccountView(titleViewVice);
        ArrayList<MenuInfo> menuInfoList = new ArrayList<>();
        // This action only opens ConfirmFragment with userId; the marking itself happens in that
        // dialog.
        menuInfoList.add(new MenuInfo("全部标记为已读", R.drawable.icon_mark_readed, 0, new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int menuPosition) {
                showConfirmFragment();
            }
        }));
        menuInfoList.add(new MenuInfo("删除全部会话", R.drawable.icon_clear_all, 0, new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int menuPosition) {
                // As in the title lookup, a missing account is allowed for; nothing is deleted then.
                if (MultiAccountManager.getInstance().getAccount(userId) != null) {
                    MultiAccountManager.getInstance().getAccount(userId).getConversationService().deleteAllConversation();
                }
            }
        }));
        titleViewVice.setBarMoreMenu(menuInfoList);

        // These views are found here in onCreate and read by initStatus, which first runs from
        // onResume, so they are set before use.
        status = findViewById(R.id.status);
        statusName = (TextView) findViewById(R.id.status_name);
        statusLayout = (LinearLayout) findViewById(R.id.ww_status);
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMNavHelp.goStatusSetting(RelevanceActivity.this,userId, loginId);
            }
        });
        offlineView = findViewById(R.id.ww_offline);
        offlineView.setOnClickListener(v -> {
            RequestService.setAccountStatus(1, 1, loginId, new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                    // The account is changed only when the response, its data, isSuccess and the
                    // inner result flag all pass; any other outcome leaves the status row as it
                    // was.
                    if (netResult != null && netResult.getData() != null && netResult.isSuccess()) {
                        WWStatusSettingResponse netStatusSetResponse = (WWStatusSettingResponse) netResult.getData();
                        if (netStatusSetResponse.getData() != null && netStatusSetResponse.getData().isResult()) {
                            MultiAccountManager.getInstance().getAccount(userId).setStatus(AccountStatus.ONLINE);
                            LoginInit.getInstance().loginBc(userId, loginId);
                            // This activity's onEvent receives the posted event on the main thread
                            // and reruns initStatus, so the offline view is hidden again.
                            EventBus.getDefault().post(new UpdateAccountStatusEvent());
                        }
                    }
                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            });
        });
    }

    /**
     * Three cases: SUSPEND and ONLINE get their own background and label and hide the offline
     * view. Every other value, including a null status, gets offline styling and shows the offline
     * view, so the user can tap it to change the status.
     */
    private void initStatus() {
        if (AccountStatus.SUSPEND.equals(MultiAccountManager.getInstance().getAccount(userId).getStatus())) {
            status.setBackground(getDrawable(R.drawable.bg_support_account_item_subspend));
            statusName.setText("挂起");
            offlineView.setVisibility(View.GONE);

        } else if (AccountStatus.ONLINE.equals(MultiAccountManager.getInstance().getAccount(userId).getStatus())) {
            status.setBackground(getDrawable(R.drawable.bg_support_account_item_online));
            statusName.setText("在线");
            offlineView.setVisibility(View.GONE);

        } else {

            status.setBackground(getDrawable(R.drawable.bg_support_account_item_offline));
            statusName.setText("离线");
            offlineView.setVisibility(View.VISIBLE);

        }

    }

    private void showConfirmFragment() {
        ConfirmFragment confirmFragment = new ConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        confirmFragment.setArguments(bundle);
        confirmFragment.show(getSupportFragmentManager(), "Page_WW");
    }

    /**
     * Puts a switch-account icon at the right of the title's center layout, vertically centered;
     * tapping it opens the multi-login screen. Nothing happens for a null bar.
     */
    private void addChangeAccountView(AlibabaTitleBarView alibabaTitleBarView) {
        if (alibabaTitleBarView != null) {
            RelativeLayout centerbaselayout = (RelativeLayout) alibabaTitleBarView.findViewById(R.id.centerbaselayout);
            //创建imageview
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.change_account_icon);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            //设置imageview到右边
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            //竖直居中
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            imageView.setId(0);
            imageView.setLayoutParams(layoutParams);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AliMemberHelper.getService().openMultiLogin(RelevanceActivity.this);
                }
            });
            centerbaselayout.addView(imageView);
        }
    }

    /**
     * Delivery on the main thread is required because initStatus changes views.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(UpdateAccountStatusEvent event) {
        initStatus();
    }

}
