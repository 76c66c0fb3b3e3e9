/*
 * Shows and edits settings for the contact named by the "conversationId" extra: remark, group,
 * message notifications, clearing local history and adding as a friend. onCreate registers a
 * receiver for two broadcasts, so the remark and group labels follow changes announced by other
 * screens, and onDestroy unregisters it. Lookups go through WWAliUtil with the main account from
 * MultiAccountServiceManager. The notification switch keeps its state in the ImageView's selected
 * flag and writes it back on each toggle.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.wireless.R;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.model.GroupModel;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.talking.callback.WWUICallback;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwWwpersonalinfoResponseData;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FriendSettingActivity extends WWBaseActivity implements View.OnClickListener {

    //各种UI控件
    private AlibabaTitleBarView mTitleView;
    private ImageView mMsgSwitchIv;//开启关闭模块
    private TextView mGroupTv;//分组模块
    private TextView mRemarkTv;//备注模块
    private TextView mAddFriendTv;

    /**
     * Key for every contact, notify-setting and conversation lookup below; set once in initIntent.
     */
    private String conversationId;

    static {
        ReportUtil.addClassCallTime(1585336333);
        ReportUtil.addClassCallTime(-1201612728);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_setting);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.alibaba.action.friend_refresh_broadcast");
        intentFilter.addAction("android.alibaba.action.friend_group_modify_broadcast");
        // Registered before initIntent can call finish(); onDestroy unregisters, which keeps
        // registration and removal paired.
        registerReceiver(mRefreshReceiver, intentFilter);
        initIntent();
        initView();
        showData();
        handleDataRequest();
    }


    private void initIntent() {
        if (getIntent() != null) {
            conversationId = getIntent().getStringExtra("conversationId");
        }
        if (TextUtils.isEmpty(conversationId)) {
            ToastUtil.showToast("用户信息出错");
            finish();
        }
    }

    private void initView() {

        mTitleView = (AlibabaTitleBarView) findViewById(R.id.title_view);
        mTitleView.setTitle("消息设置");
        mTitleView.setMoreBtnVisibility(View.GONE);
        mMsgSwitchIv = (ImageView) findViewById(R.id.wave_online_msg_icon);
        mRemarkTv = (TextView) findViewById(R.id.friend_detail_caigou_member_level_content);
        mGroupTv = (TextView) findViewById(R.id.friend_detail_caigou_customer_tags_content);
        mAddFriendTv = (TextView) findViewById(R.id.friend_detail_caigou_add_friend);
    }

    private void showData() {
        // The group and remark containers are made visible only for friends.
        boolean isFriend = WWAliUtil.isFriend(conversationId);
        if (isFriend) {

            //非好友不展示备注和分组模块
            findViewById(R.id.friend_setting_group_modify_container).setVisibility(View.VISIBLE);
            findViewById(R.id.friend_setting_remark_container).setVisibility(View.VISIBLE);

        }

        IYWContact contact = WWAliUtil.getContactById(MultiAccountServiceManager.getInstance().getMainAccount(), conversationId);
        if (contact != null) {
            // An empty remark is shown as a placeholder; with no contact found the label keeps its
            // layout text.
            if (!TextUtils.isEmpty(WWAliUtil.getRemarkName(contact))) {
                mRemarkTv.setText(WWAliUtil.getRemarkName(contact));
            } else {
                mRemarkTv.setText("无");
            }
        }

        // The group is read only when the contact is the concrete Contact class. Its group ID is
        // resolved through the group service, and no match leaves the label unchanged.
        if (contact instanceof Contact) {
            long l = ((Contact) contact).getGroupId();
            GroupModel groupModel = MultiAccountServiceManager.getInstance().getMainAccount().getGroupService().getGroupById(l);
            if (groupModel != null) {
                mGroupTv.setText(groupModel.getGroupName());
            }
        }

        int notifyType = WWAliUtil.getMsgNotifySettings(MultiAccountServiceManager.getInstance().getMainAccount(), conversationId);

        // Notify type 1 shows the switch as selected; any other value shows it unselected.
        mMsgSwitchIv.setSelected(notifyType == 1);


        if (WWAliUtil.isFriend(conversationId)) {
            // The add-friend entry is hidden for existing friends.
            mAddFriendTv.setVisibility(View.GONE);
        }


    }


    private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Intents without an action are ignored.
            if (action == null) {
                return;
            }

            if (action.equals("android.alibaba.action.friend_refresh_broadcast")) {
                // The refresh broadcast carries the new remark under "newNick", despite the local
                // name; an empty value shows the placeholder.
                String groupName = intent.getStringExtra("newNick");
                if (!TextUtils.isEmpty(groupName)) {
                    mRemarkTv.setText(groupName);
                } else {
                    mRemarkTv.setText("无");
                }
            } else if (action.equals("android.alibaba.action.friend_group_modify_broadcast")) {
                String groupName = intent.getStringExtra("groupname");
                // An empty group name keeps the current group label.
                if (!TextUtils.isEmpty(groupName)) {
                    mGroupTv.setText(groupName);
                }
            }

        }
    };

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.friend_setting_remark_container) {//备注点击
        } else if (i == R.id.friend_setting_group_modify_container) {
            WWNavUtil.goWWGroupModifyActivity(this, conversationId);
        } else if (i == R.id.friend_setting_message_container) {//开启关闭消息
            changeMsgNotificationStatus();
        } else if (i == R.id.friend_setting_message_clear_container) {//清除本地消息
            clearLocalMessage();

        } else if (i == R.id.friend_detail_caigou_add_friend) {
            //添加好友
            WWAliUtil.addFriend(this, conversationId, new WWUICallback() {
                @Override
                public void onSuccess(Object data) {
                    // The view change is posted through Handler_ instead of being done inside the
                    // callback. INVISIBLE keeps the entry's space, unlike the GONE used in
                    // showData.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            View addFriendView = findViewById(R.id.friend_detail_caigou_add_friend);
                            if (addFriendView != null) {
                                addFriendView.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }

                @Override
                public void onFail(Object data, int errorCode, String errorMessage) {


                }

                @Override
                public void onStart(Object data) {


                }
            });

        }
    }

    //开启关闭消息修改
    private void changeMsgNotificationStatus() {
        // Selected means type 1. Toggling writes 2 when the switch was selected and 1 when it was
        // not; for example, selected (1) turns unselected and stores 2.
        boolean isclosed = mMsgSwitchIv.isSelected();
        mMsgSwitchIv.setSelected(!isclosed);
        WWAliUtil.setMsgNotifySettings(MultiAccountServiceManager.getInstance().getMainAccount(), conversationId, isclosed ? 2 : 1);
    }

    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(mRefreshReceiver);
        super.onDestroy();
    }

    private void clearLocalMessage() {
        AlibabaAlertDialog alertDialog = new AlibabaAlertDialog(this);
        alertDialog.setTitle("消息提醒")
                .setMessage("请确认清空本地聊天记录").setPositiveButton("好的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                YWConversation conversation = WWAliUtil.getConversationById(LoginStorage.getInstance().getLoginId(), conversationId);
                // Messages are deleted and the toast shown only when both the conversation and its
                // loader exist; otherwise the tap does nothing visible.
                if (conversation != null && conversation.getMessageLoader() != null) {
                    conversation.getMessageLoader().deleteAllMessage();
                    ToastUtil.showToast("本地聊天记录已清空");
                }
            }
        }).show();
    }

    private void handDataArrived(MtopAliWwWwpersonalinfoResponseData result) {

    }


    private void handleDataRequest() {

    }

}
