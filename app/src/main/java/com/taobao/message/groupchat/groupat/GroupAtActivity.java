/*
 * Member picker for group mentions, built on the forward activity. It hands the member list from
 * the launching intent to a GroupAtController. Tapping a row that carries ForwardingData returns
 * that data as a result with code -1 and closes the screen.
 */
package com.taobao.message.groupchat.groupat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.taobao.message.chat.component.forward.BaseController;
import com.taobao.message.chat.component.forward.ForwardingData;
import com.taobao.message.chat.component.forward.MsgCenterForwardingDataObject;
import com.taobao.message.chat.page.foward.ForwardActivity;

import java.util.List;

public class GroupAtActivity extends ForwardActivity {

    public static final String GROUP_MEMBER_LIST = "groupMemberList";
    public static final int    GROUP_MEMBER_FORWARD = 1;

    private GroupAtController  mController;

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        // Sets the same title on whichever action bar the activity type provides: the support bar
        // for an AppCompatActivity, otherwise the platform bar.
        if ((Object) this instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) this).getSupportActionBar();
            actionBar.setTitle("选择提醒的人");
        } else {
            android.app.ActionBar actionBar = getActionBar();
            actionBar.setTitle("选择提醒的人");
        }
    }


    @Override
    protected BaseController initController() {
        // The controller is kept in a field because initData needs it, so it must be created
        // before initData runs.
        mController = new GroupAtController();
        return mController;
    }

    @Override
    protected void initData(Intent intent){
        // The intent parameter is ignored and getIntent() is read instead. The GROUP_MEMBER_LIST
        // extra is expected to be a serializable List.
        List groupMembers = (List) getIntent().getSerializableExtra(GROUP_MEMBER_LIST);
        mController.setGroupListData(groupMembers);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Rows that are not MsgCenterForwardingDataObject, or that carry no ForwardingData, are
        // ignored and the picker stays open.
        MsgCenterForwardingDataObject msgCenterForwardingDataObject = (MsgCenterForwardingDataObject) (parent.getAdapter().getItem(position) instanceof MsgCenterForwardingDataObject ? parent.getAdapter().getItem(position) : null);
        ForwardingData fData = msgCenterForwardingDataObject == null ? null : msgCenterForwardingDataObject.getForwardingData();
        if (fData == null) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // GroupAtFeature.onReceive reads the result back under this same key.
        bundle.putParcelable("msg_return_share_profile_card", fData);
        intent.putExtras(bundle);
        // -1 is Activity.RESULT_OK.
        setResult(-1, intent);
        finish();
    }

}
