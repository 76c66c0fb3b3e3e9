/*
 * Lets the user pick an IM account status from three rows (online, offline, suspend) and sends the
 * choice to the server. onCreate reads the target loginId and userId from the intent. initView
 * then falls back to the signed-in member's ids, marks the row matching the status stored in
 * MultiAccountManager, and hands the list to StatusSettingAdapter. A row tap maps the status to a
 * status/show pair for RequestService.setAccountStatus. On success the stored status is updated,
 * the account goes through pureLogout or loginBc, and the activity closes; on failure only loginBc
 * runs and the screen stays open.
 */
package com.alibaba.wireless.im.ui.status;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.im.init.login.LoginInit;
import com.alibaba.wireless.im.service.account.MultiAccountManager;
import com.alibaba.wireless.im.service.login.mtop.WWStatusSettingResponse;
import com.alibaba.wireless.im.service.request.RequestService;
import com.alibaba.wireless.im.ui.status.adapter.AccountStatus;
import com.alibaba.wireless.im.ui.status.adapter.StatusItem;
import com.alibaba.wireless.im.ui.status.adapter.StatusSettingAdapter;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.MemberServiceHolder;

import java.util.ArrayList;
import java.util.List;

public class IMStatusSettingActivity extends FragmentActivity {
    private FrameLayout frameLayout;
    private TextView cancel;//取消按钮
    private RecyclerView recyclerView;
    private StatusSettingAdapter adapter;
    /**
     * Backing list shared with the adapter through setList, filled once in initView.
     */
    private List<StatusItem> mList = new ArrayList<>();
    private String loginId;
    private String userId;

    /**
     * Passing 0 for both animations drops the exit transition, so the screen closes without
     * animating, whether through the cancel button or after a successful status change.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imstatus_setting);
        loginId = getIntent().getStringExtra("loginId");//使用哪个登录id
        userId = getIntent().getStringExtra("userId");//使用哪个用户id
        initView();
    }

    private void initView(){
        frameLayout = findViewById(R.id.layer);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        StatusItem statusItem1 = new StatusItem();
        statusItem1.setName("在线");
        statusItem1.setStatus(AccountStatus.ONLINE);
        statusItem1.setDescription("");

        StatusItem statusItem2 = new StatusItem();
        statusItem2.setName("离线");
        statusItem2.setStatus(AccountStatus.OFFLINE);
        statusItem2.setDescription("无法接收和发送消息");

        StatusItem statusItem3 = new StatusItem();
        statusItem3.setName("挂起");
        statusItem3.setStatus(AccountStatus.SUSPEND);
        statusItem3.setDescription("可接待当前客户，无法接待新客户");

        // Both ids are replaced together when either is missing, so a lone intent extra is
        // discarded rather than mixed with the signed-in member's other id.
        if (loginId == null || userId == null){
            loginId = MemberServiceHolder.getInstance().getLoginId();
            userId = MemberServiceHolder.getInstance().getUserId();
        }
        // The highlighted row comes from the locally stored status: SUSPEND selects the suspend
        // row and ONLINE the online row. Anything else, including OFFLINE or no stored account for
        // userId, selects the offline row, so exactly one row starts selected.
        if (MultiAccountManager.getInstance().getAccount(userId)!=null && AccountStatus.SUSPEND.equals(MultiAccountManager.getInstance().getAccount(userId).getStatus())){
            statusItem3.setSelected(true);
        } else if (MultiAccountManager.getInstance().getAccount(userId)!=null && AccountStatus.ONLINE.equals(MultiAccountManager.getInstance().getAccount(userId).getStatus())){
            statusItem1.setSelected(true);
        } else {
            statusItem2.setSelected(true);
        }

        // Adapter positions follow this add order: 0 online, 1 offline, 2 suspend.
        mList.add(statusItem1);
        mList.add(statusItem2);
        mList.add(statusItem3);




        adapter = new StatusSettingAdapter(this);
        recyclerView = findViewById(R.id.setting_list);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter.setOnItemClickListener(new StatusSettingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, StatusItem data) {

                // The server takes two flags rather than the enum: SUSPEND sends status -1 and
                // show 1, OFFLINE sends status 1 and show -1, and ONLINE sends 1 and 1. For
                // example, tapping the suspend row calls setAccountStatus(-1, 1, loginId, ...).
                int status = 1;
                int show = 1;
                if (data.getStatus().equals(AccountStatus.SUSPEND)){
                    show = 1;
                    status = -1;
                } else if (data.getStatus().equals(AccountStatus.OFFLINE)){
                    show = -1;
                    status = 1;
                } else {
                    show = 1;
                    status = 1;
                }
                RequestService.setAccountStatus(status, show, loginId ,new NetDataListener() {
                    @Override
                    public void onDataArrive(NetResult netResult) {
                        // A missing result, data or response body, or a false success or result
                        // flag, counts as failure. loginBc is then called and the activity stays
                        // open so the user can pick again.
                        if (netResult == null || netResult.getData() == null || !netResult.isSuccess() || ((WWStatusSettingResponse) netResult.getData()).getData() == null || !((WWStatusSettingResponse) netResult.getData()).getData().isResult()){
                            LoginInit.getInstance().loginBc(userId, loginId);
                        } else {
                            // The stored status is only updated when an account exists for userId.
                            if (MultiAccountManager.getInstance().getAccount(userId) != null) {
                                MultiAccountManager.getInstance().getAccount(userId).setStatus(data.getStatus());
                            }
                            // Choosing offline logs the account out through pureLogout; online and
                            // suspend both go through loginBc with the same ids.
                            if (data.getStatus().equals(AccountStatus.OFFLINE)){
                                LoginInit.getInstance().pureLogout(userId);
                            } else {
                                LoginInit.getInstance().loginBc(userId, loginId);
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onProgress(String s, int i, int i1) {

                    }
                });
            }
        });

        // The list is attached after the click listener, and notifyDataSetChanged then makes the
        // RecyclerView bind the rows.
        adapter.setList(mList);
        adapter.notifyDataSetChanged();

    }
}
