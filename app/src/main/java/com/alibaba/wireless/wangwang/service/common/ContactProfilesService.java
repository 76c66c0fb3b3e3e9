/*
 * Fetches contact profiles and the logged-in user's own profile through HttpChannel. Contact id
 * lists are split into requests of at most ONETIME_GET_PROFILES ids each, and every request shares
 * the caller's callback, so a long list produces one callback result per batch. getProfile routes
 * its result through an internal callback. On success that callback updates WXAliContext and
 * informs AccountProfileListenerHelper; on error it informs LoginListenerHelper.
 */
package com.alibaba.wireless.wangwang.service.common;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.account.ProfileAccount;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.contact.IProfileContact;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.dao.DAOUtil;
import com.alibaba.wireless.wangwang.dao.UserDao;
import com.alibaba.wireless.wangwang.service2.callback.WXCallBack;
import com.alibaba.wireless.wangwang.service.helper.AccountProfileListenerHelper;
import com.alibaba.wireless.wangwang.service.helper.LoginListenerHelper;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ContactProfilesService {
	private final static String TAG = "ContactProfilesService";
	private final static int ONETIME_GET_PROFILES = 20; // 每次同步Profile数量
	public final static int GET_PROFILE_FAILED = 5;

	private volatile int mSyncTimes = 1; // 需要同步的次数
	private volatile int mRealTime = 0; // 当前同步到的次数

	private ConcurrentHashMap<String, IProfileContact> mProfiles = new ConcurrentHashMap<String, IProfileContact>();

	/**
	 * Returns a fresh instance on every call, so mSyncTimes, mRealTime and mProfiles belong to one
	 * instance and are not shared between callers.
	 */
	public static ContactProfilesService getInstance() {
		return new ContactProfilesService();
	}

	/**
	 * Merges one batch's profiles into mProfiles and returns the number of batches received so
	 * far, which is 1 after the first batch.
	 */
	private int addProfileSyncResult(Map<String, IProfileContact> profiles) {
		mProfiles.putAll(profiles);
		return ++mRealTime;
	}

	/**
	 * Does nothing when no account is logged in or when WWAliUtil.filterContact leaves no ids; a
	 * list of up to 20 ids goes out as a single request.
	 */
	public void getUserProfiles(List<String> uids,
			final WXCallBack mProfilesCallback) {
		if (WXAliContext.getInstance().getEgoAccount() == null) {
			Log.d(TAG, "旺旺没有登陆");
		} else {
			List<String> tmpAccountIds = WWAliUtil.filterContact(uids);
			if (tmpAccountIds != null && tmpAccountIds.size() > 0) {
				if (tmpAccountIds.size() <= ONETIME_GET_PROFILES
						&& tmpAccountIds.size() > 0) {
					HttpChannel
							.getInstance()
							.asyncGetContactProfileList(
									WXAliContext.getInstance().getEgoAccount(),
									tmpAccountIds,
									mProfilesCallback);

				} else {
					// Ceiling division: for 45 ids, 45 / 20 = 2 and the remainder 5 raises times
					// to 3, giving batches [0,20), [20,40) and [40,45). The last batch always ends
					// at size().
					int times = tmpAccountIds.size() / ONETIME_GET_PROFILES;
					if (tmpAccountIds.size() % ONETIME_GET_PROFILES != 0) {
						times++;
					}
					mSyncTimes = times;
					for (int i = 0; i < times; i++) {
						int endPosition = i == times - 1 ? tmpAccountIds.size()
								: ONETIME_GET_PROFILES * (i + 1);
						// subList returns a view backed by tmpAccountIds, not a copy.
						List<String> subList = tmpAccountIds.subList(i
								* ONETIME_GET_PROFILES, endPosition);
						HttpChannel
								.getInstance()
								.asyncGetContactProfileList(
										WXAliContext.getInstance()
												.getEgoAccount(),
										subList,
								mProfilesCallback);
					}
				}
			}
		}
	}
	
	/**
	 * With forceGetFromNet, every id in uids is requested. Otherwise the UserDao for the current
	 * user id narrows the list to the ids that getNeedUpdateUserIds returns, and if none remain
	 * nothing is sent. Batching then works as in getUserProfiles.
	 */
	public void getUserProfilesNew(List<String> uids,
			final WXCallBack mCallback, boolean forceGetFromNet) {
		if (WXAliContext.getInstance().getEgoAccount() == null) {
			Log.d(TAG, "旺旺没有登陆");
		} else {
			List<String> tmpAccountIds = new ArrayList<String>();
			if (forceGetFromNet) {
				tmpAccountIds = uids;
			} else {
				UserDao mUserDao = DAOUtil.getUserDao(WXAliContext.getInstance()
						.getUserId());
				tmpAccountIds = mUserDao.getNeedUpdateUserIds(uids);
			}
			

			if (tmpAccountIds != null && tmpAccountIds.size() > 0) {
				if (tmpAccountIds.size() <= ONETIME_GET_PROFILES
						&& tmpAccountIds.size() > 0) {
					HttpChannel
							.getInstance()
							.asyncGetContactProfileList(
									WXAliContext.getInstance().getEgoAccount(),
									tmpAccountIds,
									mCallback);

				} else {
					int times = tmpAccountIds.size() / ONETIME_GET_PROFILES;
					if (tmpAccountIds.size() % ONETIME_GET_PROFILES != 0) {
						times++;
					}
					mSyncTimes = times;
					for (int i = 0; i < times; i++) {
						int endPosition = i == times - 1 ? tmpAccountIds.size()
								: ONETIME_GET_PROFILES * (i + 1);
						List<String> subList = tmpAccountIds.subList(i
								* ONETIME_GET_PROFILES, endPosition);
						HttpChannel
								.getInstance()
								.asyncGetContactProfileList(
										WXAliContext.getInstance()
												.getEgoAccount(),
										subList,
										mCallback);
					}
				}
			}
		}
	}
	

	/**
	 * If no account is logged in, the error path runs at once and reports GET_PROFILE_FAILED. If
	 * an account exists but its login state is not success, the method returns with no request and
	 * no callback.
	 */
	public void getProfile() {
		if (WXAliContext.getInstance().getEgoAccount() == null) {
			Log.d(TAG, "旺旺没有登陆");
			mGetProfileCallBack.onError(GET_PROFILE_FAILED, "获取用户Profile信息失败");
		} else if (WXAliContext.getInstance().getEgoAccount().getLoginState() == WXType.WXLoginState.success) {
			Log.v(TAG, "CurrentEgoAccount() != null");
			HttpChannel.getInstance().asyncGetAccountProfile(
					WXAliContext.getInstance().getEgoAccount(),
					mGetProfileCallBack);
		}
	}

	private IWxCallback mGetProfileCallBack = new IWxCallback() {

		@Override
		public void onSuccess(Object... arg0) {
			ProfileAccount profileAccount = null;
			// Only a ProfileAccount in the first argument is used; any other result is dropped
			// without calling either helper.
			if(arg0 != null && arg0.length > 0 && arg0[0] instanceof ProfileAccount){
				profileAccount = (ProfileAccount) arg0[0];
			}

			if(profileAccount != null){
				WXAliContext.getInstance().updateUserProfile(profileAccount);

				AccountProfileListenerHelper.getInstance().onSuccess(profileAccount);
			}
		}

		@Override
		public void onProgress(int arg0) {

		}

		@Override
		public void onError(int arg0, String arg1) {
			// Whatever code the channel passes, LoginListenerHelper receives GET_PROFILE_FAILED.
			Log.e(TAG, "arg0 = " + arg0 + "arg1= " + arg1);
			LoginListenerHelper.getInstance().onFail(GET_PROFILE_FAILED);
		}
	};
}
