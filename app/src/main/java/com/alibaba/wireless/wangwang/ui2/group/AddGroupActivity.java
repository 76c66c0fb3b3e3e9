/*
 * Lets the user type a group name and moves the contact named by the user_id intent extra into
 * that group. A tap on the save button first creates the group through the main account's group
 * service. On success, changeGroup moves the contact into the returned group, broadcasts the new
 * group id and name within this app's package, and closes the screen. handlerIntent closes the
 * screen at once when the extra is empty. isadd blocks repeat taps while a create request is
 * pending, and mGroupModel keeps the created group so that a retry with the same name does not
 * create it again.
 */
package com.alibaba.wireless.wangwang.ui2.group;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.model.GroupModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.detail.AddFriendActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AddGroupActivity extends AddFriendActivity {
    /**
     * Intent extra key for the contact's user id, read in handlerIntent.
     */
    public final static String USER_ID = "user_id";

    private String mUserId;
    /**
     * Group returned by the last successful addGroup, kept so a later tap with the same name
     * reuses it instead of creating another group.
     */
    private GroupModel mGroupModel;
    /**
     * True from sending addGroup until either callback runs; onClick returns early while it is
     * set, so rapid taps send a single create request.
     */
    private boolean isadd;

    static {
        ReportUtil.addClassCallTime(-561140441);
    }

    @Override
    protected void bindData() {
        titleView.setTitle("添加分组");
        mAddBtn.setText("添加");
        mEditText.setHint("请输入分组名");
        mEditText.setText("");
        mTipView.setVisibility(View.GONE);
    }

    @Override
    protected void handlerIntent() {
        mUserId = getIntent().getStringExtra(USER_ID);
        if (TextUtils.isEmpty(mUserId)) {
            ToastUtil.showToast("参数错误");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wave_addfriend_save) {
            if (isadd) {
                return;
            }
            if (TextUtils.isEmpty(mEditText.getText())) {
                ToastUtil.showToast("分组名不能为空！");
            } else {
                if(mGroupModel != null){
                    // Example: group "Work" was created but moving the contact failed; tapping
                    // again with "Work" calls changeGroup directly, while any other name creates a
                    // new group.
                    if(mEditText.getText().toString().equals(mGroupModel.getGroupName())){
                        changeGroup(mGroupModel);
                        return;
                    }
                }
                isadd = true;
                MultiAccountServiceManager.getInstance().getMainAccount().getGroupService().addGroup(new UIWXResponseRunnable<GroupModel>() {
                    @Override
                    public void onFail(int code, String info) {
                        // Both callbacks clear isadd so the button works again after the request
                        // ends.
                        isadd = false;
                        ToastUtil.showToast("分组失败");
                    }

                    @Override
                    public void onSuccess(final GroupModel groupModel) {
                        isadd = false;
                        mGroupModel = groupModel;
                        changeGroup(groupModel);
                    }
                }, -1, mEditText.getText().toString());
            }
        }
    }

    private void changeGroup(final GroupModel groupModel) {
        // The contact is looked up once here and captured, so the success callback can set its
        // group id locally after the server accepts the move.
        final UserModel um = MultiAccountServiceManager.getInstance().getMainAccount().getContactService().getUserByUserId(mUserId);
        MultiAccountServiceManager.getInstance().getMainAccount().getGroupService().changeGroup(new UIWXResponseRunnable<Long>() {
            @Override
            public void onFail(int code, String info) {
                ToastUtil.showToast("添加分组失败" + info);
            }

            @Override
            public void onSuccess(Long groupId) {
                ToastUtil.showToast("添加分组成功");
                um.setGroupId(groupId);
                Intent intent = new Intent("android.alibaba.action.friend_group_modify_broadcast");
                // setPackage limits delivery to receivers in this app; they get groupid as a Long
                // and groupname from the target group.
                intent.setPackage(getPackageName());
                intent.putExtra("groupid", groupId);
                intent.putExtra("groupname", groupModel.getGroupName());
                sendBroadcast(intent);
                finish();
            }
        }, um, groupModel.getGroupId());

    }

}
