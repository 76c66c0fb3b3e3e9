/*
 * Wraps the IM contact manager for contact groups: it reads the locally cached group list, fetches
 * the list from the server, creates a group, moves a user into a group, and looks up one group by
 * id. Group objects from the manager are converted to GroupModel before they reach callers. The
 * asynchronous methods report through a UIWXResponseRunnable, and each one fails at once with code
 * -1001 when the manager is null.
 */
package com.alibaba.wireless.wangwang.service2.contact;

import com.alibaba.wireless.wangwang.service2.TSYKit;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.lib.model.contact.Group;
import com.alibaba.mobileim.gingko.presenter.contact.IGroup;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.wireless.wangwang.model.GroupModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.ITSYKit;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/*
* 保存在本地的所有群列表
* */
public class GroupService implements ILoginCallback,IGroupService {

	/**
	 * Kit passed to the constructor; only used there to fetch the contact manager.
	 */
	private ITSYKit tsyKit;
	/**
	 * Fetched once in the constructor and never reassigned in this class, so if the kit returned
	 * null then, every method below takes its not-logged-in branch for the life of the object.
	 */
	private IContactManager mIContactManager;

	static {
		ReportUtil.addClassCallTime(-230826466);
		ReportUtil.addClassCallTime(-941009833);
		ReportUtil.addClassCallTime(-1044464050);
	}

	private static GroupService sInstance;


	/** The one shared instance the single-account login service registers for login events. */

	public static synchronized GroupService getInstance() {

	    // Lazily creates the instance around the shared TSYKit on the first call; synchronized so
	    // concurrent first calls build only one.
	    if (sInstance == null) {

	        sInstance = new GroupService(TSYKit.getInstance());

	    }

	    return sInstance;

	}


	public GroupService(ITSYKit tsyKit){
		this.tsyKit = tsyKit;
		mIContactManager = tsyKit.getContactManager();
	}


	/*
	* 只获取本地缓存的数据，通常用于界面刷新
	* 如果没有登录则返回空List
	* */
	public List<GroupModel> getGroupsAndFriendsFromLocal(){
		// With no manager this returns an empty, modifiable list rather than null, so callers can
		// iterate without checks.
		if(mIContactManager == null){
			return new ArrayList<>();
		}
		List<IGroup> list = mIContactManager.getGroupContacts();
		return GroupModel.transfer(list);
	}
	/*
	* 获取全部数据，通常用于登录后，初始化缓存数据
	* 该方法会异步加载数据
	* */
	public void getGroupsAndFriendsFromServer(final UIWXResponseRunnable<List<GroupModel>> cb){
		if(mIContactManager == null){
			if(cb != null){
				// Fails synchronously with code -1001 and a fixed message; a null cb means the
				// outcome is dropped.
				cb.onFail(-1001,"\u767b\u5f55\u5f02\u5e38");
			}
			return;
		}
		mIContactManager.getGroupListFromServer(new IWxCallback() {
			@Override
			public void onSuccess(Object... object) {
				// The first callback argument is taken to be the server's group list and is
				// converted before delivery.
				List<IGroup> list = (List<IGroup>) object[0];
				if(cb != null){
					cb.onSuccess(GroupModel.transfer(list));
				}
			}

			@Override
			public void onError(int errCode, String s) {
				if(cb != null){
					cb.onFail(errCode, s);
				}
			}

			@Override
			public void onProgress(int i) {

			}
		});
	}
	/*
	* 新增群
	* */
	public void addGroup(final UIWXResponseRunnable<GroupModel> cb,int type,String groupName){
		if(mIContactManager == null){
			if(cb != null){
				cb.onFail(-1001,"\u767b\u5f55\u5f02\u5e38");
			}
			return;
		}
		mIContactManager.addGroup(type, groupName, new IWxCallback() {
			@Override
			public void onSuccess(Object... object) {
				if(cb != null){
					// The created Group arrives as the first argument and is converted only when a
					// callback is listening.
					GroupModel model = GroupModel.transfer((Group) object[0]);
					cb.onSuccess(model);
				}
			}

			@Override
			public void onError(int errCode, String s) {
				if(cb != null){
					cb.onFail(errCode, s);
				}
			}

			@Override
			public void onProgress(int i) {

			}
		});
	}
	/*
	* 变更用户所在的群
	* */
	public void changeGroup(final UIWXResponseRunnable<Long> cb,UserModel model,long groupId){
		if(mIContactManager == null){
			if(cb != null){
				cb.onFail(-1001,"\u767b\u5f55\u5f02\u5e38");
			}
			return;
		}
		// Moves the contact by sending its user id, app key and nickname with the target group id
		// and the move_contact operation.
		mIContactManager.changeContactInfo(model.getUserId(), model.getAppKey(), model.getNickName(), groupId, WXType.WxContactOperate.move_contact, new IWxCallback() {
			@Override
			public void onSuccess(Object... object) {
				com.alibaba.mobileim.lib.model.contact.Contact contact = (com.alibaba.mobileim.lib.model.contact.Contact) object[0];
				if(cb != null){
					// Delivers the group id held by the returned Contact, not the groupId
					// argument.
					cb.onSuccess(contact.getGroupId());
				}
			}

			@Override
			public void onError(int errCode, String s) {
				if(cb != null){
					cb.onFail(errCode, s);
				}
			}
			@Override
			public void onProgress(int i) {

			}
		});
	}

	public GroupModel getGroupById(long groupId){
		if(mIContactManager == null){
			return null;
		}
		List<IGroup> list = mIContactManager.getGroupContacts();
		// Converts the whole cached list on each call and scans it linearly; returns the first
		// match, or null when there is no manager, no groups or no match.
		List<GroupModel> models = GroupModel.transfer(list);
		if(!CollectionUtil.isEmpty(models)){
			for(int i=0;i<models.size();i++){
				if(models.get(i).getGroupId() == groupId){
					return models.get(i);
				}
			}
		}
		return null;
	}


	/**
	 * All login callbacks are empty, so login state changes never refresh mIContactManager.
	 */
	@Override
	public void onLoginSuccess(String s, String s1) {

	}

	@Override
	public void onLogout() {

	}

	@Override
	public void onLogining() {

	}

	@Override
	public void onForceDisconnect(byte b, String s, String s1) {

	}

	@Override
	public void onEServiceStatusUpdate(byte b) {

	}

	@Override
	public void onOtherPlatformLoginStateChange(int i, int i1, int i2) {

	}

	@Override
	public void onFail(int i) {

	}

	@Override
	public void onServerAddressNotify(String s) {

	}

	@Override
	public void onVersionNotify(String s, String s1) {

	}

	@Override
	public void onReLoginSuccess() {

	}
}
