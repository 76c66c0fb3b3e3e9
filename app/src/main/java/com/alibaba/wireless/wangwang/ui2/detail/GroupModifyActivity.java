/*
 * Shows the current user's friend groups as a list, with the group the user is in marked as
 * checked, and moves the user to another group. onCreate looks the user up in the main account's
 * contact service from the "id" extra, and each onResume reloads the groups into the adapter. The
 * adapter gets a GroupModifyHandler; a GROUP_MODIFYED message carrying a group id runs
 * changeGroup, and on success updateUserGroupInfo rebuilds the list and broadcasts the new group
 * id and name. The receiver registered in onCreate listens for that same action and keeps
 * muserModel's group id in step.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.model.GroupModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.detail.adapter.GroupAdapter;
import com.alibaba.wireless.wangwang.ui2.group.GroupInfo;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GroupModifyActivity extends WWBaseActivity{
	private AliRecyclerView groupList;
	private Context mContext;
	private UserModel muserModel;
	private RelativeLayout mNewGroup;
	private GroupAdapter mAdapter;
	/**
	 * The only message code handleMessage acts on; the message's obj must hold the target group id
	 * as a Long.
	 */
	private final static int GROUP_MODIFYED = 4353;

	static {
		ReportUtil.addClassCallTime(1283399252);
	}

	/**
	 * Holds the activity through a WeakReference so pending messages do not keep it alive; once it
	 * is collected, messages are dropped.
	 */
	private static class GroupModifyHandler extends Handler{
		private WeakReference<GroupModifyActivity> mActivityRef;

		static {
			ReportUtil.addClassCallTime(-1173027487);
		}

		public GroupModifyHandler(GroupModifyActivity activity){
			mActivityRef = new WeakReference<GroupModifyActivity>(activity);

		}
		@Override
		public void handleMessage(Message msg) {
			GroupModifyActivity activity = getActivity();
			if (activity == null) {
				return;
			}
			int what = msg.what;
			// The cast and unboxing run before the switch, so every message sent to this handler
			// must carry a non-null Long in obj, whatever its what.
			long id = (Long) msg.obj;
			switch (what) {
			case GROUP_MODIFYED:
				activity.changeGroup(id);
			default:
				break;
			}
		}
		public GroupModifyActivity getActivity() {
			if (mActivityRef == null) {
				return null;
			}
			return mActivityRef.get();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.wave_activity_group_modify);
		String id = getIntent().getStringExtra("id");
		// The user is looked up by the "id" extra in the main account's contacts; bindData,
		// changeGroup and the new-group click all read this model.
		muserModel = MultiAccountServiceManager.getInstance().getMainAccount().getContactService().getUserByUserId(id);
		if(muserModel == null){
			ToastUtil.showToast("个人信息获取失败");
			finish();
		}
		initView();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.alibaba.action.friend_group_modify_broadcast");
		// Registered here and unregistered in onDestroy; the two calls must stay paired or
		// unregisterReceiver fails.
		registerReceiver(mRefreshReceiver, filter);

	}

	private void initView() {
		titleView.setTitle("设置分组");
		groupList = (AliRecyclerView) findViewById(R.id.group_listview);
		// The adapter is created once and reused by every initData call; it reports group picks
		// back through this handler.
		mAdapter = new GroupAdapter(mContext, new GroupModifyHandler(GroupModifyActivity.this));
		mNewGroup = (RelativeLayout) findViewById(R.id.new_group);
		mNewGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WWNavUtil.goAddGroup(GroupModifyActivity.this,muserModel.getFullUserId());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume lets a group created on the add-group screen appear on return.
		initData(false);
	}

	private void initData(boolean isRefresh) {
		ArrayList<GroupModel> friends = (ArrayList<GroupModel>) MultiAccountServiceManager.getInstance().getMainAccount().getGroupService().getGroupsAndFriendsFromLocal();
		// The layout manager and adapter are set again on each call, not only once in initView.
		groupList.setLayoutManager(new MvvmLinearLayoutManager(mContext));
		groupList.setAdapter(mAdapter);
		groupList.setHasFixedSize(false);

		// The server is asked only when refreshing or when the local list is empty; its onSuccess
		// ignores the data passed in, because bindData reads the local list again.
		if (isRefresh || CollectionUtil.isEmpty(friends)) {
			MultiAccountServiceManager.getInstance().getMainAccount().getGroupService().getGroupsAndFriendsFromServer(new UIWXResponseRunnable<List<GroupModel>>() {
				@Override
				public void onSuccess(List<GroupModel> data) {
					bindData();
				}
				@Override
				public void onFail(int code, String reason) {

				}
			});
		}else{
		    bindData();
		}
	}
	
	private void bindData() {
		ArrayList<GroupModel> friends = (ArrayList<GroupModel>) MultiAccountServiceManager.getInstance().getMainAccount().getGroupService().getGroupsAndFriendsFromLocal();
		List<GroupInfo> infos = new ArrayList<GroupInfo>();
		// The group whose id equals the user's is checked. For example, with user group 3 and
		// groups 1, 3 and 5, only entry 3 is checked.
		for (GroupModel group : friends) {
			GroupInfo info = new GroupInfo();
			info.setGroupId(group.getGroupId());
			info.setGroupName(group.getGroupName());
			if(group.getGroupId() == muserModel.getGroupId()){
				info.setGroupChecked(true);
			}else{
				info.setGroupChecked(false);
			}
			infos.add(info);
		}
		mAdapter.setList(infos);
		mAdapter.notifyDataSetChanged();
	}

	private void updateUserGroupInfo(long groupId) {
		// The model is updated first, so the loop below checks the new group.
		muserModel.setGroupId(groupId);
		ArrayList<GroupModel> friends = (ArrayList<GroupModel>) MultiAccountServiceManager.getInstance().getMainAccount().getGroupService().getGroupsAndFriendsFromLocal();
		List<GroupInfo> infos = new ArrayList<GroupInfo>();
		// Stays empty when no local group matches the new id, and that empty name is what gets
		// broadcast.
		String groupName = "";
		for (GroupModel group : friends) {
			GroupInfo info = new GroupInfo();
			info.setGroupId(group.getGroupId());
			info.setGroupName(group.getGroupName());
			if(group.getGroupId() == muserModel.getGroupId()){
				info.setGroupChecked(true);
				groupName = group.getGroupName();
			}else{
				info.setGroupChecked(false);
			}
			infos.add(info);
		}
		mAdapter.setList(infos);
		// The list is swapped at once, but the change notice is posted as a Runnable to run later.
		Handler_.getInstance().post(new Runnable() {
			@Override
			public void run() {
				mAdapter.notifyDataSetChanged();
			}
		});

		// The intent is limited to this app's package; this activity's own mRefreshReceiver also
		// receives it.
		Intent intent = new Intent("android.alibaba.action.friend_group_modify_broadcast");
		intent.setPackage(getPackageName());
		intent.putExtra("groupid", groupId);
		intent.putExtra("groupname", groupName);
		mContext.sendBroadcast(intent);
	}

	private void changeGroup(final long groupId) {
		MultiAccountServiceManager.getInstance().getMainAccount().getGroupService().changeGroup(new UIWXResponseRunnable<Long>() {
			@Override
			public void onSuccess(Long data) {
				if (Global.isDebug()) {
					Log.i("changeGroup", "success " + data);
				}
				// Uses the group id returned by the service, not the groupId that was requested.
				updateUserGroupInfo(data);
			}
			@Override
			public void onFail(int code, String reason) {

				ToastUtil.showToast("分组失败"+code+" "+reason);
			}
		}, muserModel, groupId);
	}

	private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null && action.equals("android.alibaba.action.friend_group_modify_broadcast")) {
				// -1 is the default when the extra is missing, and such intents leave the model
				// unchanged.
				long groupid = intent.getLongExtra("groupid", -1);
				if(groupid != -1){
					muserModel.setGroupId(groupid);
				}
			}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRefreshReceiver);
	}
}
