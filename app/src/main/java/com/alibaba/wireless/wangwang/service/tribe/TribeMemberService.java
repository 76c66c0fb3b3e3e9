/*
 * Loads the members of a chat group and fills in their avatars and other profile fields, for a
 * single shared service instance. A request stores its caller in mCallback and the group id in
 * mTid; both are single fields, so each new request replaces the caller and group that earlier,
 * still-pending replies will report to. A remote load sends a socket request, rebuilds
 * tribeMemberMap from the reply, hands the members to the caller, and then fetches profiles and
 * hands the enriched list over a second time. The per-group loading status in preferences is set
 * to BEING_LOADING before a remote request and reset to UN_LOADING on failure; getTribeUserInfo
 * reads it to decide whether to start a load.
 */
package com.alibaba.wireless.wangwang.service.tribe;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.contact.IProfileContact;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.channel.itf.tribe.TribeMember;
import com.alibaba.mobileim.channel.itf.tribe.TribeMembersPacker;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.dao.DAOUtil;
import com.alibaba.wireless.wangwang.dao.MessageDao;
import com.alibaba.wireless.wangwang.dao.TribeDao;
import com.alibaba.wireless.wangwang.dao.TribeUserDao;
import com.alibaba.wireless.wangwang.model.TimesTampModel;
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.model.TribeUserModel;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.service2.callback.WXCallBack;
import com.alibaba.wireless.wangwang.service.common.BaseService;
import com.alibaba.wireless.wangwang.service.common.ContactProfilesService;
import com.alibaba.wireless.wangwang.ui2.util.WWPreferenceUtil;
import com.alibaba.wireless.wangwang.ui2.util.WWPreferenceUtil.WXAliLoadingStatus;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 群成员服务类
 */
public final class TribeMemberService extends BaseService {

	protected final static String TAG = "TribeMemberService";

	protected static final int TIMEOUT = 30;

	private static TribeMemberService instance;

	private static final int TRIBE_ERROR_NOT_LOGIN = 0;

	// 群成员
	private Map<String, TribeUserModel> tribeMemberMap = new HashMap<String, TribeUserModel>();

	private TribeMemberService() {

	}

	public static TribeMemberService getInstance() {
		// Creation and lookup share one class lock so that concurrent first calls get the same
		// instance; destory() clears the field without this lock.
		synchronized (TribeMemberService.class) {
			if (instance == null) {
				instance = new TribeMemberService();
			}
			return instance;
		}
	}

	/**
	 * 获取群成员及其头像
	 * 
	 * @param tid
	 *            群id
	 */
	public void getTribeMemberAndProfile(long tid,
			final UIWXResponseRunnable<List<TribeUserModel>> callback,
			final boolean refreshData) {
		// Wraps the caller's callback: once members arrive, it looks up their profiles and copies
		// avatars into the tribeMemberMap entries before passing the list on. A remote reply calls
		// the wrapped callback up to twice, once with the bare members and again after profiles
		// load, so this lookup and the caller's onSuccess can also run twice.
		final UIWXResponseRunnable<List<TribeUserModel>> uiCallBack = new UIWXResponseRunnable<List<TribeUserModel>>() {

			public void onSuccess(final List<TribeUserModel> tribeUserModelList) {
				if (tribeUserModelList == null
						|| tribeUserModelList.size() == 0) {
					return;
				}

				List<String> ids = new ArrayList<String>();
				for (TribeUserModel tribeUserModel : tribeUserModelList) {
					ids.add(tribeUserModel.getUserId());
				}
				ContactProfilesService.getInstance().getUserProfiles(ids,
						new WXCallBack() {
							@Override
							public void onSuccess(Object... obj) {
								@SuppressWarnings("unchecked")
								Map<String, IProfileContact> result = (Map<String, IProfileContact>) obj[0];
								if (result != null && !result.isEmpty()) {
									for (String key : result.keySet()) {
										// Avatars are written to the shared map's models; the list
										// given to the caller holds those same objects when it
										// came from a remote reply, so the caller sees the change.
										TribeUserModel tribeUserModel = tribeMemberMap
												.get(key);
										if (tribeUserModel != null) {
											tribeUserModel.setHeadPath(result
													.get(key).getAvatarUrl());
										}
									}
								}
								// A profile error reaches the caller's onFail; on an empty
								// member list the caller's callback is never called.
								callback.onSuccess(tribeUserModelList);
							}

							@Override
							public void onError(int code, String info) {
								super.onError(code, info);
								callback.onFail(code, info);
							}
						});

			}

			public void onFail(int errorCode, String errorMsg) {
				callback.onFail(errorCode, errorMsg);
			}
		};
		// Always passes refreshData as true, so the members come from the server rather than the
		// local database.
		getInstance().getTribeMemberList(
				WXAliContext.getInstance().getEgoAccount(), tid, uiCallBack,
				true);
	}

	/**
	 * 获取群成员 获取群成员的操作
	 * 
	 * @param tid
	 *            群id
	 * @param callback
	 *            群成员callback
	 */
	public void getTribeMemberList(EgoAccount egoAccount, long tid,
			final UIWXResponseRunnable<List<TribeUserModel>> callback,
			boolean refreshData) {
		// A forced refresh needs the messaging login (isLogin), while a cache read needs only the
		// app login (isAppLogin); either failure reports TRIBE_ERROR_NOT_LOGIN (0).
		if (refreshData) {
			if (!WWAliUtil.isLogin()) {
				Log.e("getTribeMemberList", "还未登录，无法获取群消息");
				callback.onFail(TRIBE_ERROR_NOT_LOGIN, "还未登录，无法获取群成员列表");
				return;
			}
		} else {
			if (!WWAliUtil.isAppLogin()) {
				Log.e("getTribeMemberList", "还未登录，无法获取群消息");
				callback.onFail(TRIBE_ERROR_NOT_LOGIN, "还未登录，无法获取群成员列表");
				return;
			}
		}

		// Must be set before the three-argument getTribeMemberList runs, because that method and
		// every reply handler report through mCallback.
		mCallback = callback;

		// 获取时间戳
		TimesTampModel model = DAOUtil.getTimeStampDao(egoAccount.getID())
				.getTimesTampByType("TIMESTAMP_TRIBE_MEMBER_LIST");
		int lastModified = 0;
		if (null != model) {
			// A missing timestamp row leaves lastModified at 0; a stored long is cast down to int.
			lastModified = (int) model.getTimesTamp();
		}
		this.getTribeMemberList(tid, lastModified, refreshData);
	}

	private void readLocalTribeMessage(EgoAccount egoAccount, long tid) {
		MessageDao messageDao = MessageDao.getInstance(AppUtil.getApplication()
				.getContentResolver(), egoAccount.getID());
		messageDao.readTribeMessage(tid, true);
	}

	public TribeModel getTribeById(String loginId, String tid) {
		TribeModel model = null;
		// Returns null when either id is empty, without touching the database.
		if (!TextUtils.isEmpty(loginId) && !TextUtils.isEmpty(tid)) {
			TribeDao tribeDao = DAOUtil.getTribeDao(loginId);
			model = tribeDao.queryByTrideId(tid);
		}
		return model;
	}

	public static void destory() {
		instance = null;
	}

	public TribeUserModel getTribeUserInfo(EgoAccount egoAccount, long tid,
			String userId) {
		TribeUserModel um = null;
		// A zero group id or empty user id returns null at once.
		if (TextUtils.isEmpty(userId) || tid == 0)
			return um;
		TribeUserDao userDao = DAOUtil.getTribeUserDao(WXAliContext
				.getInstance().getUserId());
		um = userDao.getTribeMemberInfo(tid, userId);
		WXAliContext ctx = WXAliContext.getInstance();
		WXAliLoadingStatus tribeMemberLoad = WXAliLoadingStatus.UN_LOADING;
		// With no context the status stays UN_LOADING, which allows a load to start below.
		if (ctx != null) {
			tribeMemberLoad = WWPreferenceUtil
					.getTribeMemberLoadingStatus(tid);
		}
		// On a local miss, and only while no load is running or finished for this group, a remote
		// refresh starts in the background with a no-op callback; this call still returns null,
		// and the refresh replaces mCallback, so an earlier caller waiting on a reply no longer
		// gets it.
		if (um == null && (tribeMemberLoad == WXAliLoadingStatus.UN_LOADING)) {
			getTribeMemberList(egoAccount, tid,
					new UIWXResponseRunnable<List<TribeUserModel>>() {

						public void onSuccess(List<TribeUserModel> list) {

						}

						public void onFail(int errorCode, String errorMsg) {

						}
					}, true);
		}
		return um;
	}

	/**
	 * 获取群成员
	 * 
	 * @param tid
	 *            群id
	 * @param lastModified
	 *            时间戳
	 */
	public void getTribeMemberList(long tid, int lastModified,
			boolean refreshData) {
		// A zero tid does nothing, and the callback is never called.
		if (tid != 0) {
			mTid = tid;
			if (refreshData) {
				// A refresh always goes to the server, skipping the local table.
				loadRemote(tid, lastModified);
			} else {
				TribeUserDao userDao = getTribeUserDao();
				List<TribeUserModel> tribeList = userDao
						.getTribeMemberByTid(mTid);
				// When refreshData is false, a non-empty local list is returned to the caller.
				if (tribeList == null || tribeList.size() == 0) {
					loadRemote(tid, lastModified);
				} else {
					mCallback.onSuccess(tribeList);
				}
			}
		}
	}

	private synchronized void loadRemote(long tid, int lastModified) {
		// Marks the group in mTid as loading before sending, so getTribeUserInfo will not start a
		// second request for it meanwhile.
		setLoadingStastus(WXAliLoadingStatus.BEING_LOADING);

		AppMonitor.Stat.begin("WangWang", "getTribeMemberList", "requestTime");
		// The reply arrives in mWXTribeMemberListCallback; TIMEOUT is 30, passed as given to the
		// socket call.
		SocketChannel.getInstance().getTribeMemberList(
				WXAliContext.getInstance().getEgoAccount(),
				mWXTribeMemberListCallback, tid, lastModified, TIMEOUT);
	}

	/**
	 * 获取列表callback
	 */
	private WXCallBack mWXTribeMemberListCallback = new WXCallBack() {

		@SuppressWarnings("unchecked")
		public void onSuccess(Object... args) {
			AppMonitor.Stat.end("WangWang", "getTribeMemberList", "requestTime");
			if (args == null || args.length == 0) {
				// A reply with no arguments reports null members, and the map keeps its previous
				// contents.
				mCallback.onSuccess(null);
				return;
			}
			tribeMemberMap.clear();

			ImRspTribe tribeRsp = (ImRspTribe) args[0];
			TribeMembersPacker tribeMembersPacker = new TribeMembersPacker();
			tribeMembersPacker.unpackData(tribeRsp.getRspData());

			ArrayList<TribeMember> tribeMembers = tribeMembersPacker
					.getMembers();
			// 将群成员数组转为map
			for (TribeMember member : tribeMembers) {
				TribeUserModel user = new TribeUserModel();
				user.setUserId(member.getUid());
				user.setTribeNick(member.getNick());
				// Roles map to numbers: "host" to 0, "manager" to 1, and any other value to 2.
				if (member.getRole().equals("host")) {
					user.setTribeRole(0);
				} else if (member.getRole().equals("manager")) {
					user.setTribeRole(1);
				} else {
					user.setTribeRole(2);
				}
				// Members sharing a uid collapse to one entry, the last one read.
				tribeMemberMap.put(member.getUid(), user);
			}

			// 先返回群成员
			mCallback.onSuccess(transformMapToModelList(tribeMemberMap));

			final List<String> userIdList = transformMapToStringList(tribeMemberMap);

			getTribeMemberProfile(userIdList);
		}

		public void onProgress(int progress) {
			Log.e(TAG, "Get tribe member list progress: " + progress);
		}

		public void onError(int code, String message) {
			super.onError(code, message);
			Log.e(TAG, "Get tribe member list error: " + code + "," + message);
			// Resetting to UN_LOADING lets a later getTribeUserInfo miss start a new load.
			setLoadingStastus(WXAliLoadingStatus.UN_LOADING);
			mCallback.onFail(code, message);
		}
	};

	/**
	 * 根据返回的member，获取头像
	 */
	private void getTribeMemberProfile(final List<String> userIdList) {
		// Uses a new ContactProfilesService object rather than the shared instance used by
		// getTribeMemberAndProfile.
		ContactProfilesService mContactProfilesService = new ContactProfilesService();

		AppMonitor.Stat.begin("Common_Profile", "Tribe_Profile", "totalTime");
		mContactProfilesService.getUserProfiles(userIdList,
				new WXCallBack() {

					public void onSuccess(Object... obj) {
						AppMonitor.Stat.end("Common_Profile", "Tribe_Profile",
								"totalTime");
						@SuppressWarnings("unchecked")
						Map<String, IProfileContact> result = (Map<String, IProfileContact>) obj[0];
						// An empty or null profile result produces no second onSuccess, so the
						// caller keeps the list without profile data.
						if (result != null && !result.isEmpty()) {
							Set<String> keySet = result.keySet();
							for (String key : keySet) {
								// A profile key that is not in tribeMemberMap is skipped.
								TribeUserModel member = tribeMemberMap.get(key);
								if (member == null) {
									continue;
								}
								member.setHeadPath(
										result.get(key).getAvatarUrl());
								member.setSelfDesc(
										result.get(key).getSelfDesc());
							}
							mCallback
									.onSuccess(transformMapToModelList(tribeMemberMap));
						}
					}
				});
	}

	/**
	 * 获取群成员UserModel
	 * 
	 * @param userId
	 *            成员id
	 * 
	 * @return 群成员对象
	 */
	public TribeUserModel getTribeUserModel(String userId) {
		TribeUserModel tribeUserModel = null;
		// Finds a member only from the latest remote reply; any other user id returns null.
		if (tribeMemberMap != null) {
			tribeUserModel = tribeMemberMap.get(userId);
		}
		return tribeUserModel;
	}

	/**
	 * 修改loading状态
	 */
	private void setLoadingStastus(WXAliLoadingStatus stastus) {
		// The status is stored for mTid, meaning the group of the most recent request, not
		// necessarily the group whose reply is being handled.
		WWPreferenceUtil.setTribeMemberLoadingStatus(mTid, stastus);
	}

	/**
	 * 从map中 取出value，并转为list
	 */
	private List<TribeUserModel> transformMapToModelList(
			Map<String, TribeUserModel> map) {
		// Returns a fresh list; changes to the list do not affect the map, but the models inside
		// are shared.
		List<TribeUserModel> tribeMemberList = new ArrayList<TribeUserModel>();
		Set<Map.Entry<String, TribeUserModel>> entrySet = map.entrySet();
		for (Map.Entry<String, TribeUserModel> entry : entrySet) {
			tribeMemberList.add(entry.getValue());
		}
		return tribeMemberList;
	}

	/**
	 * 从map中 取出key，并转为list
	 */
	private List<String> transformMapToStringList(
			Map<String, TribeUserModel> map) {
		List<String> userIdList = new ArrayList<String>();
		Set<String> userIdSet = map.keySet();
		for (String userId : userIdSet) {
			userIdList.add(userId);
		}
		return userIdList;
	}

	/**
	 * Receives every result and failure for whichever request set it most recently.
	 */
	private UIWXResponseRunnable<List<TribeUserModel>> mCallback;

	private long mTid;

	/**
	 * 群成员对象访问类
	 */
	private TribeUserDao getTribeUserDao() {
		// Opens the member table of the account currently in the context.
		EgoAccount egoAccount = WXAliContext.getInstance().getEgoAccount();
		return DAOUtil.getTribeUserDao(egoAccount.getID());
	}

	public void onFail(int errorType) {

	}

	public void onLoginSuccess(String uid, String nick) {

	}

	public void onForceDisconnect(byte type, String ip, String remark) {

	}

	/**
	 * Handles the reply to a group status change: type is the status written to the local group
	 * table on success, and enable is the value reported to the UI callback.
	 */
	public static class TribeStatusCallback implements IWxCallback {

		long tid;
		boolean enable;
		UIWXResponseRunnable<Boolean> callback;
		int type;
		private EgoAccount egoAccount;

		public TribeStatusCallback(EgoAccount egoAccount, long tid,
				boolean enable, UIWXResponseRunnable<Boolean> callback, int type) {
			this.tid = tid;
			this.enable = enable;
			this.callback = callback;
			this.type = type;
			this.egoAccount = egoAccount;
		}

		public void onError(int errorCode, String info) {
			callback.onFail(errorCode, info);
		}

		public void onProgress(int progress) {

		}

		public void onSuccess(Object... obj) {
			// Success needs exactly one argument, a JSON string whose "code" is 200; for example
			// {"code":200} saves type for tid and reports enable.
			if (obj != null && obj.length == 1 && obj[0] instanceof String) {
				JSONObject jsonObject;
				try {
					jsonObject = JSON.parseObject((String) obj[0]);
					if (jsonObject != null && jsonObject.containsKey("code")
							&& jsonObject.getIntValue("code") == 200) {
						TribeDao tribeDao = TribeDao.getInstance(
								AppUtil.getApplication().getContentResolver(),
								egoAccount.getID());
						tribeDao.updateTribeStatus(tid, type);
						callback.onSuccess(enable);
						return;
					}
				} catch (JSONException e) {
					Log.e(TAG, "Set tribe status error.", e);
				}
			}
			// Any other reply, including a parse error or a non-200 code, reports failure code 0
			// with an empty message.
			callback.onFail(0, "");
		}
	}

	private UIWXResponseRunnable<Map<String, Integer>> mGetUserOnlineStatus = new UIWXResponseRunnable<Map<String, Integer>>() {
		
		@Override
		public void onSuccess(Map<String, Integer> obj) {
			Log.e(TAG, "WX Tribe get user online status success!");
			// An empty status map returns without notifying the caller or changing the loading
			// status.
			if (obj == null || obj.size() == 0)
				return;
			TribeUserDao tribeUserDao = getTribeUserDao();
			// Writes the online flags for group mTid, then reloads its members from the database
			// so the caller gets the updated rows.
			tribeUserDao.updateMemberOnlineStatus(mTid, obj);
			List<TribeUserModel> tribeMember = tribeUserDao
					.getTribeMemberByTid(mTid);
			mCallback.onSuccess(tribeMember);
			// The only place in this class that marks a group LOADED, which stops getTribeUserInfo
			// from starting new loads for it.
			setLoadingStastus(WXAliLoadingStatus.LOADED);
		}

		@Override
		public void onFail(int errorCode, String errorMsg) {
			Log.e(TAG, "Get tribe user online status error. ");
			// Resets the status without calling mCallback, so the caller gets no failure notice
			// from this path.
			setLoadingStastus(WXAliLoadingStatus.UN_LOADING);
		}
	};
}
