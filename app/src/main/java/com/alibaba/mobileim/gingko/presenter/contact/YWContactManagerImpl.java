/*
 * Connects the contact API to the current account's IContactManager and its ContactsCache. Most
 * calls build a long id by putting the prefix derived from an appkey in front of the user id, then
 * forward it to the contact manager, SocketChannel or HttpChannel. Several network callbacks
 * repost their work to the main-thread Handler before they touch the blacklist, the cache or the
 * caller's callback. updateProfileInfo, fetchUserProfiles, the blacklist add/remove calls and the
 * profile lookups use the account or the profile helper without a null check, so setCurrentAccount
 * must run first. Listeners added through this class are kept in local sets and registered again
 * on each account change. Profile lookups try developer callbacks before the helper's defaults,
 * and fetched profiles go to the cache, the contacts database and the profile listeners.
 */
package com.alibaba.mobileim.gingko.presenter.contact;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.WxThreadHandler;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.contact.IOnlineContact;
import com.alibaba.mobileim.channel.contact.IProfileContact;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspAddblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspDelblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspGetblack;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;
import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.contact.YWAppContactImpl;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.contact.YWOnlineContact;
import com.alibaba.mobileim.contact.YWRichContentContact;
import com.alibaba.mobileim.contact.callback.IYWProfileCallbackEx;
import com.alibaba.mobileim.contact.callback.YWProfileCallbackParam;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.IContactListListener;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.lib.presenter.conversation.IConversationManager;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.WXFileTools;
import com.alibaba.wxlib.util.WXWeakHashSet;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class YWContactManagerImpl extends YWContactManager {
	
	
	private static final String TAG = "YWContactManagerImpl";
	
	/**
	 * Current account. setCurrentAccount sets it, and it supplies the contact manager, cache,
	 * prefix, appkey and lid to almost every method. While it is null, many methods return early
	 * or do nothing.
	 */
	private Account mWxAccount;
	/**
	 * Long ids (prefix plus lower-cased user id) known to be blacklisted. GetBlackListCallback
	 * replaces the whole list, and the block and unblock callbacks edit it. All three do this on
	 * the main thread. isBlackContact only reads it.
	 */
	private List<String> mBlackList = new ArrayList<String>();
	
	/**
	 * Bound to the main looper. Network results are posted through it so shared state and caller
	 * callbacks are handled on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	//临时缓存，当wxaccount有变化时，重新设置监听器
	private Set<IYWContactCacheUpdateListener> mCacheContactCacheUpdateListeners = new CopyOnWriteArraySet<IYWContactCacheUpdateListener>();
	/**
	 * Copy-on-write, so setCurrentAccount and clearListener can iterate while listeners are added
	 * or removed on other threads. Both sets keep the listeners registered through this object, so
	 * they can be attached again to whichever account becomes current.
	 */
	private Set<IYWContactOperateNotifyListener> mCacheOperateNotifyListeners = new CopyOnWriteArraySet<IYWContactOperateNotifyListener>();
	//profile更新通知
	private Set<IContactProfileUpdateListener> profileUpdateListenerSet = new WXWeakHashSet();
	/**
	 * Created on the first setCurrentAccount call with that call's account and appkey, and never
	 * replaced after that. It holds cached profiles and supplies the default profile callbacks
	 * used when the developer has set none.
	 */
	private IMProfileCacheUtil profileCacheUtil;

	static {
		ReportUtil.addClassCallTime(-803118039);
	}
	
	/**
	 * Installs the account and replays every cached listener onto its contact manager, so
	 * listeners added before login or under another account keep working. Nothing is detached from
	 * a previous account here. clearListener does that, and only for whichever account is current
	 * when it runs, so it has to be called before the switch.
	 */
	public  void setCurrentAccount(Account pAccount) {
		WxLog.d(TAG, toString());
		mWxAccount = pAccount;
		if (null != mWxAccount) {
			IContactManager contactManager = mWxAccount.getContactManager();
			for (IYWContactCacheUpdateListener listener : mCacheContactCacheUpdateListeners) {
				contactManager.addContactCacheUpdateListener(listener);
			}
			for (IYWContactOperateNotifyListener listener : mCacheOperateNotifyListeners) {
				contactManager.addContactOperateNotifyListener(listener);
			}
		}
		
		// Only the first account's appkey and account are bound into the helper. Later calls keep
		// that same instance.
		if (profileCacheUtil == null) {
			profileCacheUtil = new IMProfileCacheUtil(this, mWxAccount.getAppkey(), mWxAccount);
		}
		// Unlike the helper, the display manager is initialised again on every call with the
		// current appkey.
		UserInfoDisplayManager.getInstance().init(this,mWxAccount.getAppkey());
	}

	/**
	 * Detaches the cached listeners from the current contact manager but leaves them in the local
	 * sets, so the next setCurrentAccount attaches them again.
	 */
	public  void clearListener() {
		if (null != mWxAccount) {
			IContactManager contactManager = mWxAccount.getContactManager();
			for (IYWContactCacheUpdateListener listener : mCacheContactCacheUpdateListeners) {
				contactManager.removeContactCacheUpdateListener(listener);
			}
			for (IYWContactOperateNotifyListener listener : mCacheOperateNotifyListeners) {
				contactManager.removeContactOperateNotifyListener(listener);
			}
		}
	}
	
	@Override
	public void loadContactInfo(List<String> userids, final IWxCallback callback) {
		if (null != mWxAccount) {
			// Copies the ids so that later changes to the caller's list do not reach the request.
			// A null userids list throws at the for-each loop.
			final List<String> userIdList = new ArrayList<String>();
			for (String userid : userids) {
				userIdList.add(userid);
			}
			mWxAccount.getContactManager().syncContactsInfo(userIdList, new IWxCallback() {
				
				@Override
				public void onSuccess(Object... result) {
					// Only a one-element result whose element is a non-empty List is treated as
					// contacts. Any other shape reaches the caller without going to the profile
					// callback.
					if (result != null && result.length == 1) {
						if (result[0] instanceof List<?>) {
							List<?> list = (List<?>) result[0];
							if (list != null && list.size() > 0) {
								IYWCrossContactProfileCallback profileCallback = getCrossContactProfileCallback();
								for (Contact contact : (List<Contact>) list) {
									if (profileCallback != null) {
										profileCallback.updateContactInfo(contact);
									}
								}
							}
						}
					}
					
					if (callback != null) {
						callback.onSuccess(result);
					}
				}
				
				@Override
				public void onProgress(int progress) {
					
				}
				
				@Override
				public void onError(int code, String info) {
					if (callback != null) {
						callback.onError(code, info);
					}
				}
			});
		} else {
			if (callback != null) {
				callback.onError(2, "账号未登录");
			}
		}
	}
	
	@Override
	public IYWContact getWXIMContact(String userid){
		if(mWxAccount == null || TextUtils.isEmpty(userid)){
			return null;
		}
		String lid = mWxAccount.getPrefix() + userid;
		return mWxAccount.getContactManager().getContact(lid);
	}

	@Override
	public IYWContact getWXIMContact(String appKey, String userid) {
		IYWContact contact = null;
		if (null != mWxAccount) {
			String lid = AccountInfoTools.getPrefix(appKey) + userid;
			IYWContact imContact = mWxAccount.getContactManager().getContact(lid);
			contact = imContact;
		}
		return contact;
	}
	
	@Override
	public void getWXIMContact(IYWContact contact, IWxCallback callback) {
		if (null != mWxAccount) {
			String lid = AccountInfoTools.getPrefix(contact.getAppKey()) + contact.getUserId();
			mWxAccount.getContactManager().getContact(lid, callback);
		}
	}
	
	@Override
	public void updateProfileInfoToServer(final YWProfileInfo profileInfo, final IWxCallback callback) {
		if (null != mWxAccount) {
			String lid = AccountInfoTools.getPrefix(profileInfo.appkey) + profileInfo.userId;
			mWxAccount.getContactManager().setCasContact(lid, getFieldMap(profileInfo), 
					new IWxCallback(){

						@Override
						public void onError(int code, String info) {
							if (callback != null) {
								callback.onError(code, info);
							}
						}

						@Override
						public void onProgress(int progress) {
							if (callback != null) {
								callback.onProgress(progress);
							}
						}

						@Override
						public void onSuccess(final Object... result) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									updateProfileInfo(profileInfo.appkey, profileInfo); 
									if (callback != null) {
										callback.onSuccess(result);
									}
								}
							});
						}
				
			});
		}
	}
	
	//update本地数据库
	@Override
	public void updateProfileInfo(String appkey, YWProfileInfo profileInfo) {
		//判断进行的出错判断
		if (TextUtils.isEmpty(appkey) || profileInfo == null || 
				(TextUtils.isEmpty(profileInfo.nick) && TextUtils.isEmpty(profileInfo.icon) )) {
			// Returns without writing when the appkey or profile is missing, or when the nick and
			// icon are both empty. One of the two alone is enough to go on.
			return;
		}
		// A missing nick or icon is set to "" on the caller's own object, so the TextUtils.equals
		// comparisons below work on non-null text.
		if (TextUtils.isEmpty(profileInfo.nick)) {
			profileInfo.nick = "";
		}
		if (TextUtils.isEmpty(profileInfo.icon)) {
			profileInfo.icon = "";
		}
		
		// Requires a current account. A contact that is not in the cache is created and added, so
		// a profile for an unknown user still gets an entry.
		ContactsCache contactsCache = mWxAccount.getContactManager().getContactsCache();
		// For appkey A and user id Bob, the lid is getPrefix(A) + "Bob". Case is kept here, unlike
		// the blacklist methods, which lower-case the id.
		String lid =  new StringBuilder(AccountInfoTools.getPrefix(appkey)).append(profileInfo.userId).toString();
		Contact imContact = contactsCache.getItem(lid);
		if (imContact == null) {
			imContact = new Contact(lid);
			contactsCache.addItem(imContact);
		}
		// Writes only when the nick, icon or extra differs from the cached show name, avatar path
		// or raw extra value. An unchanged profile costs no database write.
		if (!TextUtils.equals(profileInfo.nick, imContact.getShowName())
				|| !TextUtils.equals(profileInfo.icon, imContact.getAvatarPath())
				|| !TextUtils.equals(profileInfo.extra, imContact.getRawExtraValue())) {
			imContact.setIconUrl(profileInfo.icon);
			imContact.setRawExtraValue(profileInfo.extra);

			imContact.setUserProfileName(profileInfo.nick);
			// The spelling data is regenerated after the profile name is set, so it follows the
			// new nick.
			imContact.generateSpell();
			// When the profile belongs to the logged-in user, the account's own user name is
			// updated as well.
			if(mWxAccount.getLid().equals(lid)){
				mWxAccount.setUserName(profileInfo.nick);
			}
			// Replaces this contact's row in the contacts table, scoped to the current account's
			// lid, with the contact's full ContentValues.
			DataBaseUtils.replaceValue(IMChannel.getApplication(), ContactsConstract.WXContacts.CONTENT_URI, 
	    				mWxAccount.getLid(), imContact.getContentValues());
		}
	}
	
	@Override
	public void clearContactInfoCache(String appkey, String contactId) {
		profileCacheUtil.clearCache(appkey, contactId, "");
		
		clearContactInfo(appkey, contactId);
	}
	
	@Override
	public void clearAllContactInfoCache() {
		// Null ids make clearContactInfo take its branch that updates every row.
		profileCacheUtil.clearAllCache();
		clearContactInfo(null, null);
	}
	
	
	/**
	 * Blanks the headPath and nickName columns instead of deleting rows, so the contact entries
	 * stay and only the profile fields are reset. With both ids empty, the update has no where
	 * clause and touches every contact row of the account. Otherwise it matches userId against the
	 * long id from getLongUserId.
	 */
	private void clearContactInfo(String appkey, String contactId) {
		ContentValues values = new ContentValues();
		values.put("headPath", "");
		values.put("nickName", "");

		if (TextUtils.isEmpty(appkey) && TextUtils.isEmpty(contactId)) {
			DataBaseUtils.updateValue(IMChannel.getApplication(), ContactsConstract.WXContacts.CONTENT_URI, 
					mWxAccount.getLid(), null, null, values);
		} else {
			String userId = AccountInfoTools.getLongUserId(contactId, appkey);
			String where = "userId=?";
			String[] selectionArgs = new String[] {userId};
			DataBaseUtils.updateValue(IMChannel.getApplication(), ContactsConstract.WXContacts.CONTENT_URI, 
					mWxAccount.getLid(), where, selectionArgs, values);

		}
		// Runs in both branches, so whatever StorageConstant.getHeadPath() points to is deleted
		// even when only one contact was cleared.
		WXFileTools.deleteFile(new File(StorageConstant.getHeadPath()));
	}
	
	
	/**
	 * Returns the field itself, not a copy. After a sync the field points to a new list, so a
	 * reference taken earlier no longer tracks changes.
	 */
	public List<String> getBlackList(){
		return mBlackList;
	}
	
	/**
	 * 同步Blacklist
	 * @param callback
	 */
	@Override
	public void syncBlackContacts(IWxCallback callback) {
		// Requests the blacklist over the socket channel. GetBlackListCallback then replaces
		// mBlackList and retypes cached contacts. The numeric arguments are passed through
		// unchanged. Without an account the callback is never called.
		if (mWxAccount != null) {
			SocketChannel.getInstance().getBlackList(mWxAccount.getWXContext(), new GetBlackListCallback(callback)
					, 1, 20, 20, 10);
		}
	}
	
	@Override
	public void addBlackContact(String userid, final String appkey, IWxCallback callback) {
		// The feature check reports error -1 through the callback, which must therefore be
		// non-null here. The later paths null-check it before use.
		if (!IYWContactService.isBlackListEnable()) {
			callback.onError(-1, "黑名单功能未开启，请先开启黑名单功能");
			WxLog.e("Error", "黑名单功能未开启，请先开启黑名单功能");
			return ;
		}
		
		// The lid is the appkey's prefix plus the lower-cased user id, or the account's own prefix
		// when the appkey is empty. For example, "Bob" with an empty appkey gives the account
		// prefix + "bob". The server echoes this id as getBlackId, and isBlackContact builds ids
		// the same way, so lookups match.
		String lid;
		String lappkey = AccountInfoTools.getPrefix(appkey);
		if (TextUtils.isEmpty(appkey)) {
			lid = mWxAccount.getPrefix()+userid.toLowerCase();
		}else{
			lid = lappkey+userid.toLowerCase();	
		}
		BlockContactCallback blockCallback = new BlockContactCallback(callback);
		// The list and the cache change only after the server confirms, inside
		// BlockContactCallback.
		SocketChannel.getInstance().addBlack(mWxAccount.getWXContext(), blockCallback, lid, (byte)1, "", 10);
	}
	
	@Override
	public void removeBlackContact(String userid, String appkey, IWxCallback callback) {
		// Same feature check and lid rule as addBlackContact. The list is edited only when the
		// server answers, in UnblockContactCallback.
		if (!IYWContactService.isBlackListEnable()) {
			callback.onError(-1, "黑名单功能未开启，请先开启黑名单功能");
			WxLog.e("Error", "黑名单功能未开启，请先开启黑名单功能");
			return ;
		}
		String lid;
		String lappkey = AccountInfoTools.getPrefix(appkey);
		if (TextUtils.isEmpty(appkey)) {
			lid = mWxAccount.getPrefix()+userid.toLowerCase();
		}else{
			lid = lappkey+userid.toLowerCase();	
		}
		UnblockContactCallback unblockCallback = new UnblockContactCallback(callback);
		SocketChannel.getInstance().delBlack(mWxAccount.getWXContext(), unblockCallback, lid, (byte)0, "", 10);
	}

	@Override
	public boolean isBlackContact(String userid, String appkey) {
		if (!IYWContactService.isBlackListEnable()) {
			WxLog.e("YWContactManagerImpl", "黑名单功能未开启，请先开启黑名单功能");
			return false;
		}
		
		if (TextUtils.isEmpty(userid)||TextUtils.isEmpty(appkey)) {
			WxLog.e("YWContactManagerImpl", "userId or appkey is empty userId="+userid+" appkey="+appkey);
			return false;
		}
		String lid;
		String lappkey = AccountInfoTools.getPrefix(appkey);
		if (TextUtils.isEmpty(appkey)) {
			lid = mWxAccount.getPrefix()+userid.toLowerCase();
		}else{
			lid = lappkey+userid.toLowerCase();	
		}
		// Because both sides lower-case the id, "Bob" and "bob" under the same appkey give the
		// same answer.
		return mBlackList.contains(lid);
	}
	
	/**
	 * Wraps the caller's callback for delBlack. A reply of any other type is dropped, and the
	 * caller then hears nothing.
	 */
	private class UnblockContactCallback implements IWxCallback {

		IWxCallback result;

		static {
			ReportUtil.addClassCallTime(-1297010868);
			ReportUtil.addClassCallTime(851513030);
		}

		UnblockContactCallback(IWxCallback result) { this.result = result;}
		
		@Override
		public void onSuccess(Object... object) {
			// The cache and list are changed only when the response has the expected type and
			// retcode 0. A nonzero retcode goes to the wrapped callback's onError.
			if (object[0] instanceof CntRspDelblack) 
			{
				final CntRspDelblack cntRspDelblack = (CntRspDelblack) object[0];
				// Posted to the main thread so that this edit of mBlackList does not interleave
				// with GetBlackListCallback, which also runs there.
				mHandler.post(new Runnable(){
					public void run() {
										
				if (cntRspDelblack.getRetcode() == 0) 
				{
					if (IMChannel.DEBUG ) {
						WxLog.d("test", "移出黑名单成功");
					}
					String lid = cntRspDelblack.getBlackId();
					mBlackList.remove(lid);
					// Type 0 is the value this class gives unblocked contacts. Type 5 marks
					// blacklisted ones.
					getContactsCache().changeUserType(getContactsCache().getItem(lid), 0);
					if (result != null) {
						// The caller receives a new app contact rebuilt from the echoed lid (its
						// short id, and the appkey recovered from its prefix), not the cached
						// Contact.
						String lappkey = AccountInfoTools.getAppkeyFromUserId(lid);
						IYWContact contact = YWContactFactory.createAPPContact(AccountUtils.getShortUserID(lid),lappkey);
						result.onSuccess(contact);
					}
				} else if (result != null) {
					result.onError(cntRspDelblack.getRetcode(), "");
				}}});
			}
		}
	
		@Override
		public void onError(int code, String info) {
			if (result != null) {
				result.onError(code, info);
			}
		}
		
		@Override
		public void onProgress(int progress) {}
	}
	
	/**
	 * Wraps the caller's callback for addBlack. A reply of any other type is dropped without
	 * reaching the caller.
	 */
	private class BlockContactCallback implements IWxCallback {
	
		IWxCallback result;

		static {
			ReportUtil.addClassCallTime(1960897011);
			ReportUtil.addClassCallTime(851513030);
		}

		BlockContactCallback(IWxCallback result) { this.result = result;}

		@Override
		public void onSuccess(Object... object) {
			// Same rule as for unblocking: only retcode 0 updates the list and cache, and the
			// caller's callback is run on the main thread, with onError for a nonzero retcode.
			if (object[0] instanceof CntRspAddblack) 
			{
				final CntRspAddblack cntRspAddblack = (CntRspAddblack)object[0];
				
				mHandler.post(new Runnable(){

					public void run() {
										
			if (cntRspAddblack.getRetcode() == 0) 
			{
				if (IMChannel.DEBUG ) {
					WxLog.d("test", "加入黑名单成功");
				}
				String lid = cntRspAddblack.getBlackId();
				mBlackList.add(lid);
				// Type 5 is the same blacklisted type that GetBlackListCallback assigns.
				getContactsCache().changeUserType(getContactsCache().getItem(lid), 5);
				if (result != null) {
					String lappkey = AccountInfoTools.getAppkeyFromUserId(lid);
					IYWContact contact = YWContactFactory.createAPPContact(AccountUtils.getShortUserID(lid),lappkey);
					result.onSuccess(contact);
				}
			} else if (result != null) {
				result.onError(cntRspAddblack.getRetcode(), "");
			}}});
			}
		}
		
		@Override
		public void onError(int code, String info) {
			if (result != null) {
				result.onError(code, info);
			}
		}
		

		@Override
		public void onProgress(int progress) {
			
		}
	}
	
	/**
	 * Rebuilds the blacklist state from the server reply on the main thread. First, each contact
	 * in the cache's black map is reset to type 0 and re-added, and the map is cleared. Then each
	 * id in the new list is given type 5, and a bare Contact is created when the id is not cached.
	 * The caller gets app contacts built from the ids, or an empty list when the server list is
	 * null or empty.
	 */
	private class GetBlackListCallback implements IWxCallback {

		IWxCallback result;

		static {
			ReportUtil.addClassCallTime(-1951803993);
			ReportUtil.addClassCallTime(851513030);
		}

		GetBlackListCallback(IWxCallback result) { this.result = result;}
		@Override
		public void onSuccess(Object... object) {
			if (object[0] instanceof CntRspGetblack) {
				final CntRspGetblack cntRspGetblack = (CntRspGetblack)object[0];
				mHandler.post(new Runnable(){
					
					public void run() {
						
				// From here on, getBlackList and isBlackContact see the response's list object.
				mBlackList = cntRspGetblack.getBlackList();
				ContactsCache contactsCache = getContactsCache();
				Map<String, Contact> blackMap = contactsCache.getBlacksMaps();
				// Resetting before the new list is applied lets users missing from the new list
				// fall back to type 0.
				if (blackMap.size() > 0) {
					for (Map.Entry<String, Contact> entry : blackMap.entrySet()) {
						Contact contact = entry.getValue();
						contact.setType(0);
						contactsCache.addItem(contact);
					}
				}
				// Cleared only after the loop, because clearing during iteration of its entry set
				// would break that iteration.
				blackMap.clear();
				
				List<IYWContact> blackContacts = new ArrayList<IYWContact>();
				if (mBlackList != null && mBlackList.size() > 0) {
					for (String lid : mBlackList) {
						String lappkey = AccountInfoTools.getAppkeyFromUserId(lid);
						IYWContact appContact = YWContactFactory.createAPPContact(AccountUtils.getShortUserID(lid),lappkey);
						blackContacts.add(appContact);
						Contact contact = contactsCache.getItem(lid);
						if (contact == null) {
							// An id that is not cached gets a bare Contact, so the cache still
							// records it as type 5.
							contact = new Contact(lid);
							contact.setType(5);
							contactsCache.addItem(contact);
						} else {
							contactsCache.changeUserType(contact, 5);
						}
					}
				}
				if (result != null) {
					result.onSuccess(blackContacts);
				}

					}});
			}
		}
	
		@Override
		public void onProgress(int progress) {
			
		}

		@Override
		public void onError(int code, String info) {
			if (result != null) {
				result.onError(code, info);
			}
		}
	}
	
	
	/**
     * 获取用户的profile数据
     * @param uids 好友的id集合
     * @param callback 结果回调
     */
	@Override
	public void fetchUserProfiles(List<String> uids,
			IWxCallback callback) {
		// Uses the logged-in account's appkey for every uid, so all of them are treated as users
		// of this app.
		String appKey = mWxAccount.getAppkey();
		fetchUserProfile(uids, appKey, callback);
	}
	
	/**
	 * 批量获取用户的profile数据
	 * @param uids 用户id集合。
	 * @param appKey 只支持相同appKey下用户的批量接口。
	 * @param callback 结果回调
	 */
	@Override
	public void fetchUserProfile(List<String> uids, 
			String appKey, final IWxCallback callback) {
		// Rejects an empty list or appkey with error -1. It then routes by prefix. Prefixes that
		// AccountUtils.isAliGroupAccount accepts are fetched as long ids over HttpChannel and
		// converted by FetchOpenAliGroupProfilesCallback. All others become app contacts for the
		// contact manager's CAS fetch.
		if (uids == null || uids.isEmpty()) {
			if (callback != null) {
				callback.onError(-1, "uids is empty, pls check!");
			}
			return;
		}
		if (TextUtils.isEmpty(appKey)) {
			if (callback != null) {
				callback.onError(-1, "appkey is empty, pls check!");
			}
			return;
		}
		String lidPrefix = AccountInfoTools.getPrefix(appKey);
		if (TextUtils.isEmpty(lidPrefix) && callback != null) {
			callback.onError(-1, "appkey is not valid.");
			return;
		}
		
		EgoAccount egoAccount = mWxAccount.getWXContext();
		if(AccountUtils.isAliGroupAccount(lidPrefix)){
			List<String> idList = new ArrayList<String>();
			if(uids != null && !uids.isEmpty()){
                for(String uid : uids){
                	if(uid != null){
                		// Lower-cased with Locale.US so the result does not depend on the device
                		// locale. For example, "Bob" becomes lidPrefix + "bob". A null uid is
                		// appended by string concatenation.
                		uid = uid.toLowerCase(Locale.US);
                	}
                    idList.add(lidPrefix + uid);
                }
			}
			FetchOpenAliGroupProfilesCallback cb = new FetchOpenAliGroupProfilesCallback(callback);
			HttpChannel.getInstance().asyncGetContactProfileList(egoAccount, idList, cb);

		}else{
			List<IYWContact> contactList = new ArrayList<IYWContact>();
			if(uids != null && !uids.isEmpty()){
                for(String uid : uids){
                	// Unlike the branch above, null uids are skipped here. If every uid is null,
                	// no request is made and the callback is never called.
                	if (uid == null) {
                		continue;
                	}
                	uid = uid.toLowerCase(Locale.US);
                	IYWContact appContact = YWContactFactory.createAPPContact(uid, appKey);
                	contactList.add(appContact);
                }
			}
			if(!contactList.isEmpty()){
				fetchUserProfileExImpl(contactList, callback);
			}
		}
    }
	
	/**
	 * 批量获取跨应用用户的profile数据
	 * @param contacts 联系人
	 * @param callback 结果回调
	 */
	@Override
	public void fetchCrossUserProfile(List<IYWContact> contacts, final IWxCallback callback) {
		// Each contact carries its own appkey, so one call can split into two requests. Contacts
		// with prefixes that isAliGroupAccount accepts go over HttpChannel, and the rest go
		// through fetchUserProfileExImpl. When both groups are non-empty, the caller's onSuccess
		// can run once per request, each time with that group's results only.
		if (contacts == null || contacts.isEmpty()) {
			if (callback != null) {
				callback.onError(-1, "contacts is empty, pls check!");
			}
			return;
		}
		for (IYWContact contact : contacts) {
			// As soon as IMUtil.dealIfNotHasUseridAndAppkeyContact returns false for any contact,
			// the method returns without a request and without calling the callback.
			if (!IMUtil.dealIfNotHasUseridAndAppkeyContact(contact)) {
				return;
			}
		}
		
		EgoAccount egoAccount = mWxAccount.getWXContext();
		
		List<IYWContact> normalContactList = new ArrayList<IYWContact>();
		List<String> mAlicontactList = new ArrayList<String>();
		if (contacts != null && !contacts.isEmpty()) {
			for (int i = 0, size = contacts.size(); i < size; i++) {
				IYWContact contact = contacts.get(i);
                String userId = contact.getUserId();
				String appKey = contact.getAppKey();

				if (userId != null) {
					// Lower-cased with Locale.US, the same as in fetchUserProfile, so the ids
					// match what the server and cache use.
					userId = userId.toLowerCase(Locale.US);
				}
				String lidPrefix = AccountInfoTools.getPrefix(appKey);
				
				if(AccountUtils.isAliGroupAccount(lidPrefix)){
					mAlicontactList.add(lidPrefix + userId);
				} else {
					
					IYWContact appContact = YWContactFactory.createAPPContact(userId, appKey);
					normalContactList.add(appContact);
				}
			}
			
		}
		
		if(!normalContactList.isEmpty()){
			fetchUserProfileExImpl(normalContactList, callback);
		}
		if (!mAlicontactList.isEmpty()) {
			FetchOpenAliGroupProfilesCallback cb = new FetchOpenAliGroupProfilesCallback(callback);
			HttpChannel.getInstance().asyncGetContactProfileList(egoAccount, mAlicontactList, cb);
		} 
	}
	
	
	/**
	 * Maps the contacts to long ids, using the account's appkey when a contact has none, and
	 * requests the default field list through getCasContact. Both precondition failures report
	 * code 0, unlike the -1 used by the public entry points.
	 */
	private void fetchUserProfileExImpl(List<IYWContact> contactList, final IWxCallback callback) {
		if (contactList == null || contactList.isEmpty()) {
			if (callback != null) {
				callback.onError(0, "illegalArgument error");
			}
			return;
		}
		if (mWxAccount == null || mWxAccount.getContactManager() == null) {
			if (callback != null) {
				callback.onError(0, "mWxAccount or mWxAccount.getContactManager() is null");
			}
			return;
		}
		
		List<String> ids = new ArrayList<String>();
		for (IYWContact contact : contactList) {
			if (TextUtils.isEmpty(contact.getAppKey())) {
				ids.add(AccountInfoTools.getPrefix(mWxAccount.getAppkey()) + contact.getUserId());
			} else {
				ids.add(AccountInfoTools.getPrefix(contact.getAppKey()) + contact.getUserId());
			}
		}
		mWxAccount.getContactManager().getCasContact(ids, getDefaultFieldList(),
				new FetchUserProfileExCallback(callback));
	}
	
	
	/**
	 * Handles CAS profile results. Each profile is merged into profileCacheUtil, the cached result
	 * is written locally through updateProfileInfo, and a main-thread profile notification is
	 * posted for each user. The caller then receives the unmodified server result. onSuccess
	 * itself is not posted, so this work runs on the reply's thread.
	 */
	private class FetchUserProfileExCallback implements IWxCallback{

		IWxCallback callback;

		static {
			ReportUtil.addClassCallTime(1145715447);
			ReportUtil.addClassCallTime(851513030);
		}

		FetchUserProfileExCallback(IWxCallback callback){
			this.callback = callback;
		}
		
        @Override
		public void onError(int code, String errString) {
			if (callback != null) {
				callback.onError(code, errString);
			}
			
		}

		@Override
		public void onProgress(int progress) {
			if (callback != null) {
				callback.onProgress(progress);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Object... result) {
			// A null or empty result array reaches the caller neither as success nor as error.
			if (result != null && result.length > 0) {
				
				List<YWProfileInfo> contacts = (List<YWProfileInfo>) result[0];
				if (contacts != null && contacts.size() > 0) {
					
					for (YWProfileInfo profile : contacts) {
						if (profileCacheUtil != null) {
							IMProfileCacheUtil.CachedProfile cacheProfile = profileCacheUtil.updateCacheProfile(profile, 
									profile.appkey, "");
							// The value returned by updateCacheProfile, not the raw server
							// profile, is what gets written to the cache and database.
							updateProfileInfo(profile.appkey, cacheProfile);
						}
						//通知界面刷新
						notifyContactProfileUpdate(profile.userId, profile.appkey);
					}
				}
				if (callback != null) {
					callback.onSuccess(result);
				}
			}
		}
		
	}
	
	/**
	 * Fields requested in every CAS fetch. getFieldMap writes the same names except userid.
	 */
	private List<String> getDefaultFieldList() {
		List<String> fieldList = new ArrayList<String>();
		fieldList.add("userid");//用户id
    	fieldList.add("nickname");//用户昵称
    	fieldList.add("email");//邮箱
    	fieldList.add("phone");//手机号
    	fieldList.add("extra");//扩展属性
    	fieldList.add("avatar");//头像
		return fieldList;
	}
	
	/**
	 * Renames profile members to server field names: nick goes to nickname, icon to avatar, and
	 * mobile to phone. Null members go into the map as null values.
	 */
	private Map<String, String> getFieldMap(YWProfileInfo profile) {
		Map<String, String> fieldMap = new HashMap<String, String>();
		
		fieldMap.put("nickname", profile.nick);
		fieldMap.put("extra", profile.extra);
		fieldMap.put("avatar", profile.icon);
		fieldMap.put("email", profile.email);
		fieldMap.put("phone", profile.mobile);
		return fieldMap;
	}
	
	/**
	 * Converts the HTTP reply, a Map of IProfileContact values, into YWProfileInfo objects whose
	 * short id and appkey are recovered from each value's lid. A null response, a wrong length or
	 * a non-map reply is reported as error 11. It updates no cache, database or listener, so only
	 * the caller sees these profiles.
	 */
	public class FetchOpenAliGroupProfilesCallback implements IWxCallback{

		private IWxCallback callback;

		static {
			ReportUtil.addClassCallTime(-1493073319);
			ReportUtil.addClassCallTime(851513030);
		}

		public FetchOpenAliGroupProfilesCallback(IWxCallback callback){
			this.callback = callback;

		}
		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Object... response) {

			if(response == null || response.length != 1){
				onError(11, "");
				return ;
			}
			if(response[0] instanceof Map<?,?>){
				final Map<String, IProfileContact> map = (Map<String, IProfileContact>)response[0];
				if(map != null){
					List<YWProfileInfo> list = new ArrayList<YWProfileInfo>();
					// Holds the map's own monitor while iterating, so any code that locks the same
					// map cannot change it during the loop.
					synchronized (map) {
						Set<Map.Entry<String, IProfileContact>> entries = map.entrySet();
						
						for(Map.Entry<String, IProfileContact> entry : entries){
							IProfileContact value = entry.getValue();
							String id = AccountUtils.getShortUserID(value.getLid());
							String appkey =  AccountInfoTools.getAppkeyFromUserId(value.getLid());
							YWProfileInfo profile = new YWProfileInfo(id,appkey);
							profile.nick = value.getProfileName();
							// Swaps the size suffix, so "x_120x120.jpg" becomes "x_250x250.jpg".
							// Null URLs and URLs without that suffix are kept as they are.
							if(value.getAvatarUrl() != null && value.getAvatarUrl().contains("_120x120.jpg")){
								//服务端给我们的头像地址是120的，但是我们要250的
							    profile.icon = value.getAvatarUrl().replace("_120x120.jpg", "_250x250.jpg");
							}else{
								profile.icon = value.getAvatarUrl();
							}
							list.add(profile);
						}
					}
					if(callback != null){
						this.callback.onSuccess(list);
					}
				}else{
					onError(11, "");
				}
				
			}else{
				onError(11, "");
			}
		}

		@Override
		public void onError(int code, String info) {
			if(callback != null){
				callback.onError(code, info);
			}
		}

		@Override
		public void onProgress(int progress) {	
			
		}
		
		
	}
	
	
	/**
	 * 批量获取联系人的在线状态
	 */
	@Override
	public void syncContactsOnlineStatus(List<IYWContact> contacts, final IWxCallback result) {
        // Builds long ids, using the account's prefix when a contact's appkey gives an empty
        // prefix, and asks HttpChannel for online status. Success, progress and error are all
        // posted to the main thread. Empty input or no account means no request and no callback.
        if (null != mWxAccount) {
    		if (null != contacts && contacts.size() > 0) {
    			EgoAccount egoAccount = mWxAccount.getWXContext();
    			List<String> userIds = new ArrayList<String>();
        		for (IYWContact contact : contacts) {
        			String appKey = contact.getAppKey();
        			String lidPrefix = AccountInfoTools.getPrefix(appKey);
        			if (lidPrefix.isEmpty()) {
        				lidPrefix = mWxAccount.getPrefix();
        			}
        			String userId = new StringBuilder(lidPrefix).append(contact.getUserId()).toString();
        			userIds.add(userId);
        		}
        		HttpChannel.getInstance().asyncContactOnlineInfo(egoAccount, userIds, new IWxCallback() {
                    @Override
                    public void onSuccess(final Object... response) {
                        // A reply that is not exactly one element is sent through this same
                        // onError, which also posts to the main thread.
                        if (response != null && response.length == 1) {
                            mHandler.post(new Runnable() {

                                @SuppressWarnings("unchecked")
                                public void run() {
                                       Map<String, IOnlineContact> resultMap = (Map<String, IOnlineContact>)response[0];
                                       Map<Object, YWOnlineContact> map = new HashMap<Object, YWOnlineContact>();
                                       Set<Map.Entry<String, IOnlineContact>> set = resultMap.entrySet();
                                       for (Map.Entry<String, IOnlineContact> entry : set) {
                                    	   IOnlineContact iOnlineContact = entry.getValue();
                                    	   YWOnlineContact ywOnlineContact = new YWOnlineContact();
                                    	   ywOnlineContact.setOnlineStatus(iOnlineContact.getOnlineStatus());
                                    	   // Keyed by the short user id only, so equal ids under
                                    	   // different appkeys overwrite each other in the result
                                    	   // map.
                                    	   map.put(AccountUtils.getShortUserID(entry.getKey()), ywOnlineContact);
                                       }
                                       if(result != null) {
                                           result.onSuccess(map);
                                       }
                                }
                            });
                        } else {
                            onError(11, "");
                        }
                    }
                    @Override
                    public void onProgress(final int progress) {
                        mHandler.post(new Runnable() {
                            public void run() {
                                    if(result != null) {
                                        result.onProgress(progress);
                                    }
                            }
                        });
                    }
                    @Override
                    public void onError(final int code, final String info) {
                        mHandler.post(new Runnable() {
                            public void run() {
                                    if(result != null) {
                                        result.onError(code, info);
                                    }
                            }
                        });
                    }
                });
    		}	
        }
	}
	
	//批量获取跨应用的IYWContact的在线情况,返回结果Map<YWAppContactImpl, YWOnlineContact> onSuccess(Object...response);
	@Override
	public void syncCrossContactsOnlineStatus(List<IYWContact> contacts,
			final IWxCallback result) {
		
        // Same request as syncContactsOnlineStatus. The difference is that it returns silently,
        // with no callback, when IMUtil's check rejects any contact.
        if (null != mWxAccount) {
    		if (null != contacts && contacts.size() > 0) {
    			EgoAccount egoAccount = mWxAccount.getWXContext();
    			List<String> userIds = new ArrayList<String>();
        		for (IYWContact contact : contacts) {
        			if (!IMUtil.dealIfNotHasUseridAndAppkeyContact(contact)) {
        				return;
        			}
        			String appKey = contact.getAppKey();
        			String lidPrefix = AccountInfoTools.getPrefix(appKey);
        			if (lidPrefix.isEmpty()) {
        				lidPrefix = mWxAccount.getPrefix();
        			}
        			String userId = new StringBuilder(lidPrefix).append(contact.getUserId()).toString();
        			userIds.add(userId);
        		}
        		HttpChannel.getInstance().asyncContactOnlineInfo(egoAccount, userIds, new IWxCallback() {
                    @Override
                    public void onSuccess(final Object... response) {
                        if (response != null && response.length == 1) {
                            mHandler.post(new Runnable() {
                                @SuppressWarnings("unchecked")
								public void run() {
                                       Map<String, IOnlineContact> resultMap = (Map<String, IOnlineContact>)response[0];
                                       Map<Object, YWOnlineContact> map = new HashMap<Object, YWOnlineContact>();
                                       Set<Map.Entry<String, IOnlineContact>> set = resultMap.entrySet();
                                       for (Map.Entry<String, IOnlineContact> entry : set) {
                                    	   IOnlineContact iOnlineContact = entry.getValue();
                                    	   YWOnlineContact ywOnlineContact = new YWOnlineContact();
                                    	   ywOnlineContact.setOnlineStatus(iOnlineContact.getOnlineStatus());
                                    	   // The key keeps both the short id and the appkey, so
                                    	   // contacts of different apps stay separate. Lookups
                                    	   // into the HashMap rely on YWAppContactImpl's equals
                                    	   // and hashCode.
                                    	   YWAppContactImpl contact = 
                                    		   new YWAppContactImpl(new YWAppContactImpl.YWAppContactImplBuilder(
                                    				   AccountInfoTools.getShortUserID(entry.getKey()), 
                                    				   AccountInfoTools.getAppkeyFromUserId(entry.getKey())));
                                    	   map.put(contact, ywOnlineContact);
                                       }
                                       if(result != null) {
                                           result.onSuccess(map);
                                       }
                                }
                            });
                        } else {
                            onError(11, "");
                        }
                    }
                    @Override
                    public void onProgress(final int progress) {
                        mHandler.post(new Runnable() {
                            public void run() {
                                    if(result != null) {
                                        result.onProgress(progress);
                                    }
                            }
                        });
                    }
                    @Override
                    public void onError(final int code, final String info) {
                        mHandler.post(new Runnable() {
                            public void run() {
                                    if(result != null) {
                                        result.onError(code, info);
                                    }
                            }
                        });
                    }
                });
    		}	
        }
	
	}
	
	@Override
	public IYWContactProfileCallback getContactProfileCallback() {
		// Prefers the developer's callback from the superclass and falls back to the helper's
		// default. The fallback needs setCurrentAccount to have created profileCacheUtil.
		IYWContactProfileCallback temp = super.getContactProfileCallback();
		WxLog.i(TAG, "getContactProfileCallback, temp = " + temp);
        if (temp == null) {
        	temp = profileCacheUtil.getDefaultProfileCallback();
        }
		return temp;
	}

	@Override
	public IYWCrossContactProfileCallback getCrossContactProfileCallback() {
		// Same rule for the cross-app callback: the developer's first, otherwise the helper's
		// default.
		IYWCrossContactProfileCallback temp = super.getCrossContactProfileCallback();
		WxLog.i(TAG, "getCrossContactProfileCallback, temp = " + temp);
		if (temp == null) {
			temp = profileCacheUtil.getDefaultCrossProfileCallback();
		}
		return temp;
	}
	
	@Override
	public IYWContactProfileCallback getDeveloperDefineContactProfileCallback() {
		// Returns only what the developer set, or null, with no default fallback, so callers can
		// tell a custom callback from the default one.
		return super.getContactProfileCallback();
	}

	@Override
	public IYWCrossContactProfileCallback getDeveloperDefineCrossContactProfileCallback() {
		return super.getCrossContactProfileCallback();
	}
	
	/**
	 * Treats the given contacts as the complete friend set. On the WxThreadHandler thread, each
	 * one is fetched or created in the cache and given type 1. Any cached type-1 friend that is
	 * not in the list loses its conversation and is demoted to type 0. Every contact of type 1 at
	 * that check, kept or demoted, is written to the database. Back on the main thread, the caller
	 * is told of success, and onChange(1) fires when the cache changed.
	 */
	@Override
	public void asynchronousSyncContactsToCacheAndDB(final List<IYWDBContact> interfaceConacts, final IWxCallback result) {
		if (null != mWxAccount) {
			WxThreadHandler.getInstance().getHandler().post(new Runnable(){

				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					List<String> contactIdsList = new ArrayList<String>();
					// The copy is made when the task runs, not when it is posted, so the caller's
					// list must stay unchanged until then.
					List<IYWDBContact> contacts = new ArrayList<IYWDBContact>(interfaceConacts);
					int size = contacts.size();
					ContactsCache contactsCache = mWxAccount.getContactManager().getContactsCache();
					// Hash codes of the friend, stranger and black maps are taken before and after
					// the sync. A difference between them is the only thing that decides whether
					// onChange fires.
					int oldContactsHashCode = contactsCache.getFriendsMaps().hashCode();
					int oldStragerHashcode = contactsCache.getStrangersMapsHashCode();
					int oldBlackHashcode = contactsCache.getBlacksMaps().hashCode();
					for (int i=0; i<size; i++) {
						IYWDBContact contact = contacts.get(i);
						// Long id = appkey prefix + user id, with case kept as given. The ids are
						// collected so the pass below can find friends missing from this sync.
						String contactId = AccountInfoTools.getPrefix(contact.getAppKey()) + contact.getUserId();
						if (contact != null && contactId != null) {
							Contact imContact = contactsCache.getUserinfoOrNewOne(contactId, contact.getShowName(), contact.getAppKey());
							if (imContact != null) {
								// Spelling data is generated only when the contact has none yet.
								if (imContact.getShortPinyins() == null) {
									imContact.generateSpell();
								}
								contactsCache.changeUserType(imContact, 1);
							}
							contactIdsList.add(contactId);
						}
					}
					
					IConversationManager conversationManager = mWxAccount.getConversationManager();
					Context application = IMChannel.getApplication();

					List<ContentValues> valuesList = new ArrayList<ContentValues>();
					for (Map.Entry<String, Contact> entry : contactsCache.getFriendsMaps().entrySet()) {
						if (entry != null){
							Contact contact = entry.getValue();
							String contactId = entry.getKey();
							
							if (contact != null){
								
								if(contact.getType() == 1  && contactId != null ) {
									// 不在本次同步列表中的好友降为普通联系人，并删除其会话
									if (!contactIdsList.contains(contactId)){
										conversationManager.removeConversation(contactId);
										WxLog.d(TAG, "removeConversation, cvsId = " + contactId);
										contactsCache.changeUserType(contact, 0);
									}
									// Also reached for contacts that were just demoted, so their
									// row is rewritten with the new type.
									valuesList.add(contact.getContentValues());
								}
							}
						}
					}
					boolean isChanged = false;
					int newContactsHashCode = contactsCache.getFriendsMaps().hashCode();
					int newStragerHashcode = contactsCache.getStrangersMapsHashCode();
					int newBlackHashcode = contactsCache.getBlacksMaps().hashCode();
					if (newContactsHashCode != oldContactsHashCode || newStragerHashcode != oldStragerHashcode || newBlackHashcode != oldBlackHashcode) {
						isChanged = true;
					}
					// One replaceValue call, scoped to the account's id, writes all rows. With no
					// type-1 friends the array is empty.
					ContentValues[] valuesArray = new ContentValues[valuesList.size()];
					DataBaseUtils.replaceValue(application, ContactsConstract.WXContacts.CONTENT_URI,
							mWxAccount.getWXContext().getID(), valuesList.toArray(valuesArray));
					final boolean fchanged = isChanged;
					mHandler.post(new Runnable(){

						@Override
						public void run() {
							if (null != result) {
								result.onSuccess();
							}
							// The caller's onSuccess runs before the contact manager is told of
							// the change.
							if (fchanged) {
								mWxAccount.getContactManager().onChange(1);
							}
						}});
					
				}});
			
		}
		 
	}
	
	@Override
	public ContactsCache getContactsCache(){
		if(null != mWxAccount)
			return mWxAccount.getContactManager().getContactsCache();
		else
			return null;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<IYWDBContact> getContactsFromCache(){
		// Casts the contact manager's list for the value 4096 through a raw List with no element
		// check. Returns an empty new list when no account is set.
		WxLog.d(TAG, toString());
		List<IYWDBContact> contactList = new ArrayList<IYWDBContact>();

		if(null != mWxAccount){
			return (List<IYWDBContact>) (List) mWxAccount.getContactManager().getContacts(4096);
		}
		
		return contactList;
	}
	
	@Override
	public void registerContactsListener(IContactListListener listener){
		
		// Ignored when no account is set. Unlike the operate-notify and cache-update listeners,
		// these are not remembered for a later setCurrentAccount.
		if(null != mWxAccount)
			mWxAccount.getContactManager().registerContactsListener(listener);
		
		
	}
	
	@Override
	public void unRegisterContactsListener(IContactListListener listener){
		if(null != mWxAccount)
			mWxAccount.getContactManager().unRegisterContactsListener(listener);
	}

	@Override
	public void notifyContactProfileUpdate() {
		notifyContactProfileUpdate("", "");
	}
	
	@Override
	public void notifyContactProfileUpdate(final String userid, final String appkey) {
		
		// Always dispatched through mHandler, so listeners run on the main thread even when this
		// is called from a network callback.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (IContactProfileUpdateListener listener : profileUpdateListenerSet) {
					WxLog.v(TAG, "notifyContactProfileUpdate = " + listener
							+ " userid=" + userid + " appkey =" + appkey);
					if (listener != null) {
						listener.onProfileUpdate(userid, appkey);
					} else {
						if(SysUtil.isDebug()) {
							WxLog.d("YWContactManagerImpl@profile", "notifyContactProfileUpdate:listener=null ");

						}
					}
				}
			}
		});
	}
	
	@Override
	public void addProfileUpdateListener(IContactProfileUpdateListener listener) {
		if (listener != null) {
			WxLog.v(TAG, "addProfileUpdateListener = " + listener);
			// Removing first and then adding leaves one entry for a listener that was already
			// registered.
			profileUpdateListenerSet.remove(listener);
			profileUpdateListenerSet.add(listener);
		}
	}
	
	@Override
	public void removeProfileUpdateListener(IContactProfileUpdateListener listener) {
		if (listener != null) {
			WxLog.d(TAG, "removeProfileUpdateListener = " + listener);
			profileUpdateListenerSet.remove(listener);
		}
	}

	@Override
	public int getMsgRecFlagForContact(IYWContact contact) {
		// An IContact reports its own flag. Otherwise the flag is read from the cache's
		// message-receive map under the long id, which needs a current account. A null contact or
		// a missing entry gives 0.
		if (contact instanceof IContact) {
			return ((IContact) contact).getMsgRecFlag();
		} else if (contact != null && mWxAccount.getContactManager().getContactsCache() != null) {
			String lid = AccountInfoTools.getPrefix(contact.getAppKey()) + contact.getUserId();
			if (mWxAccount.getContactManager().getContactsCache().getMsgReceiveFlagCache().containsKey(lid)) {
				return mWxAccount.getContactManager().getContactsCache().getMsgReceiveFlagCache().get(lid);
			}
		}
		return 0;
	}

	@Override
	public int getMsgRecFlagForContact(String userId, String appKey) {
		// Looks the contact up by prefix + id, then in the friend, black and read-only stranger
		// maps, in that order. An IContact found anywhere supplies its flag. Otherwise the
		// message-receive map is checked. Returns 0 without an account or any match.
		String lid = AccountInfoTools.getPrefix(appKey) + userId;
		if (null != mWxAccount){
				ContactsCache cache = mWxAccount.getContactManager().getContactsCache();
				IYWContact iContact = getWXIMContact(appKey, userId);
				if(iContact == null && cache != null){
					if (cache.getFriendsMaps().containsKey(lid)) {
						iContact=(IYWContact) cache.getFriendsMaps().get(lid);
					}
					if(iContact==null&&cache.getBlacksMaps().containsKey(lid)){
						iContact=(IYWContact) cache.getBlacksMaps().get(lid);
					}
					if(iContact==null&&cache.getReadOnlyStrangersMaps().containsKey(lid)){
						iContact=(IYWContact) cache.getReadOnlyStrangersMaps().get(lid);
					}
				}
				if(iContact != null && iContact instanceof IContact){
					return ((IContact) iContact).getMsgRecFlag();
				} else if(cache != null && cache.getMsgReceiveFlagCache() != null && cache.getMsgReceiveFlagCache().containsKey(lid)){
					return cache.getMsgReceiveFlagCache().get(lid);
				} 
			
		}
		return 0;
	}


	/**
	 * Returns the first non-null profile from, in order: the developer's extended callback, the
	 * developer's single-app callback, the developer's cross-app callback, then the helper. In the
	 * helper step, AmpTribeChat params go to fetchAmpTribeMemberInfo, params with the account's
	 * own appkey use the default single-app callback, and all others use the default cross
	 * callback. The last two pass through reworkProfileInfoResult.
	 */
	public IYWContact getContactProfileInfoEx(YWProfileCallbackParam queryParam) {
		IYWContact result = null;
		if (queryParam == null) {
			// A null param throws in debug builds and only logs and returns null otherwise.
			if (IMChannel.DEBUG) {
				throw new IllegalArgumentException("param is null");
			} else {
				WxLog.d(TAG, "getContactProfileInfo, param is null");
			}
			return null;
		}
		if (TextUtils.isEmpty(queryParam.userid) || TextUtils.isEmpty(queryParam.appkey)) {
			return null;
		}
		if (profileCacheUtil == null) {
			WxLog.d(TAG, "getContactProfileInfo, profileCacheUtil is null");
			return null;
		}

		IYWContactProfileCallback profileCallback = profileCacheUtil.getDefaultProfileCallback();
		IYWCrossContactProfileCallback defaultCrossCallback = profileCacheUtil.getDefaultCrossProfileCallback();

		IYWProfileCallbackEx exPrfoileCallback = super.getContactProfileCallbackEx();
        IYWContactProfileCallback outerProfileCallback = super.getContactProfileCallback();
        IYWCrossContactProfileCallback outerCrossCallback = super.getCrossContactProfileCallback();
        if (exPrfoileCallback != null) {
        	result = exPrfoileCallback.onFetchProfileInfo(queryParam);
        	if (result != null) {
        		return result;
        	}
        } 
		if (outerProfileCallback != null) {
			// Called with the user id alone, even when the param's appkey is not the account's.
			result = outerProfileCallback.onFetchContactInfo(queryParam.userid);
			if (result != null) {
				return result;
			}
		}
		if (outerCrossCallback != null) {
			result = outerCrossCallback.onFetchContactInfo(queryParam.userid, queryParam.appkey);
			if (result != null) {
				return result;
			}
		}
		
		if (mWxAccount != null) {
			String selfAppKey = mWxAccount.getAppkey();
			if (queryParam.flag == YWProfileCallbackParam.ProfileType.AmpTribeChat) {
		        // Returns the helper's answer as it is, even when it is null, without trying the
		        // cross-app default.
		        return profileCacheUtil.fetchAmpTribeMemberInfo(queryParam);
			} else if (profileCallback != null) {
				if (queryParam != null && queryParam.appkey != null && TextUtils.equals(queryParam.appkey, selfAppKey)) {
					//如果外部没有设置昵称回调，则默认取IMContact的昵称
					result = profileCallback.onFetchContactInfo(queryParam.userid);
					// Same-app lookups end here, so the default cross callback below is reached
					// only for other appkeys, or when there is no account or no default single-app
					// callback.
					return reworkProfileInfoResult(queryParam.userid, queryParam.appkey, result);
				}
			}
		}

		if (defaultCrossCallback != null) {
			IYWContact tempContact = defaultCrossCallback.onFetchContactInfo(queryParam.userid, queryParam.appkey);
			result = reworkProfileInfoResult(queryParam.userid, queryParam.appkey, tempContact);
		}
		return result;
	}

	@Override
	public IYWContact getContactProfileInfo(String userid, String appkey) {
		if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(appkey)) {
			return null;
		}
		return getContactProfileInfoEx(new YWProfileCallbackParam(userid, appkey));
	}

    /**
     * Overlays the locally stored contact when it has a user name. The avatar comes from the
     * fetched contact, or from the stored one when the fetched avatar is empty. The name is the
     * stored show name when that differs from the user id, else the fetched show name, else the
     * user id. For example, a stored show name "Alice" for id "a1" wins over any fetched name.
     * Without such a stored contact, the fetched result is returned unchanged.
     */
    private IYWContact reworkProfileInfoResult(String userid, String appkey, IYWContact contact) {
    	Contact wxContact = (Contact) getWXIMContact(appkey, userid);
		if (wxContact != null && !TextUtils.isEmpty(wxContact.getUserName())) {
			String headPath = null;
			String userName = userid;
			if (contact != null) {
				headPath = contact.getAvatarPath();
				userName = contact.getShowName();
			}
			if (TextUtils.isEmpty(headPath)) {
				headPath = wxContact.getAvatarPath();
			}
			//wxContact.getUserName()肯定不为null了
			String imContactName = wxContact.getShowName();
			if (userid != null && imContactName != null && !TextUtils.equals(userid, imContactName)) {
				userName = imContactName;
			}
			contact = new IMProfileCacheUtil.UserInfo(userid, appkey, userName, headPath);
		}
		return contact;
    }

	@Override
	public List<IYWContact> getContactProfileInfos(List<String> userIds, String appkey) {
		// For each id the developer's callbacks are tried first. The ids they cannot answer are
		// fetched together from the helper and appended at the end, so the output is not in input
		// order. Needs the helper, so setCurrentAccount must run first.
		List<IYWContact> list = new ArrayList<IYWContact>();
		boolean isArrayList = (userIds instanceof AbstractList);
		List<String> tempList = new ArrayList<String>();
		for (String userId : userIds) {
			IYWContactProfileCallback outerProfileCallback = super.getContactProfileCallback();
	        IYWCrossContactProfileCallback outerCrossCallback = super.getCrossContactProfileCallback();
			if (outerProfileCallback != null) {
				IYWContact postResult = outerProfileCallback.onFetchContactInfo(userId);
				if (postResult != null) {
					list.add(postResult);
					continue;
				}
			} 
			if (outerCrossCallback != null) {
				IYWContact postResult = outerCrossCallback.onFetchContactInfo(userId, appkey);
				if (postResult != null) {
					list.add(postResult);
					continue;
				}
			} 
			tempList.add(userId);
		}
		list.addAll(profileCacheUtil.getContactsWithProfile(tempList, appkey));
		return list;
	}

	@Override
	public List<IYWContact> getCrossContactProfileInfos(List<IYWContact> contacts) {
		// Same scheme for contacts of mixed appkeys. Unanswered contacts go to the helper in one
		// batch and are appended after the callback results.
		List<IYWContact> list = new ArrayList<IYWContact>();
		List<IYWContact> tempList = new ArrayList<IYWContact>();
		for (int i = 0, size = contacts.size(); i < size; i++) {
			IYWContact contact = contacts.get(i);
            String userId = contact.getUserId();
			String appkey = contact.getAppKey();
			IYWContactProfileCallback outerProfileCallback = super.getContactProfileCallback();
	        IYWCrossContactProfileCallback outerCrossCallback = super.getCrossContactProfileCallback();
			if (outerProfileCallback != null) {
				IYWContact postResult = outerProfileCallback.onFetchContactInfo(userId);
				if (postResult != null) {
					list.add(postResult);
					continue;
				}
			} 
			if (outerCrossCallback != null) {
				IYWContact postResult = outerCrossCallback.onFetchContactInfo(userId, appkey);
				if (postResult != null) {
					list.add(postResult);
					continue;
				}
			} 
			tempList.add(contact);
		}
		list.addAll(profileCacheUtil.getCrossContactsWithProfile(tempList));
		return list;
	}

	/**
	 * 直接从服务单获取联系人的消息接收状态
	 */
	@Override
	public void getMsgRecFlagForContactFromServer(String userId, String appKey, int appId, IWxCallback callback) {
		// When the user id is non-empty and AccountUtils.isCnBotbotUserId does not match the long
		// id, a one-element list with the locally found contact (which may be null) is sent.
		// Otherwise the list stays null. The per-account settings object, keyed by the account
		// lid, runs the query and calls the callback.
		List<IYWContact> contactList = null;
		if((!TextUtils.isEmpty(userId) || !TextUtils.isEmpty(userId))&& !AccountUtils.isCnBotbotUserId(AccountInfoTools.getPrefix(appKey) + userId)){
			contactList = new ArrayList<IYWContact> (1);
			IYWContact contact = getWXIMContact(appKey, userId);
			contactList.add(contact);
		}
		YWIMPersonalSettings.getInstance(mWxAccount.getLid()).getP2PMsgReceiveSettings(mWxAccount, contactList, appId, callback);
	}

	/**
	 * 设置联系人或所有联系人的消息接收状态
	 */
	@Override
	public void setContactMsgRecType(IYWContact contact, int msgRecType, int endTime, IWxCallback callback) {
		// Requires a current account and a non-null contact. The contact's appkey and id, the
		// receive type and the end time go to the per-account settings object.
		YWIMPersonalSettings.getInstance(mWxAccount.getLid()).configP2PMsgReceiveSettings(mWxAccount, contact.getAppKey(), contact.getUserId(), msgRecType, endTime, callback);
	}

	@Override
	public void syncContacts(IWxCallback callback) {
		if (null != mWxAccount) {
			// Full sync through the contact manager, passing the same 4096 value as
			// getContactsFromCache. Without an account the callback is never called.
			mWxAccount.getContactManager().syncContacts(4096, callback);
		}
	}

	@Override
	public void addContact(String appkey, String userid, String message, String remark, IWxCallback callback) {
		// The add type depends on the SDK's appkey from YWChannel.getAppKey, not the account's. It
		// is normal when isAliGroupAccount accepts that appkey's prefix, and doubleWayNeedVerify
		// otherwise. The request message is also set as the new Contact's user name. A null appkey
		// or user id, or no account, sends nothing and never calls the callback.
		if (null != mWxAccount) {
			IContactManager contactManager = mWxAccount.getContactManager();
			if (appkey != null && userid != null) {
				String lid = AccountInfoTools.getLongUserId(userid, appkey);
				Contact contact = new Contact(lid);
				contact.setUserName(message);
				WXType.WXAddContactType doubleWayNeedVerify = WXType.WXAddContactType.doubleWayNeedVerify;
				contactManager.addContact(contact, message, remark, callback, isOneWay()?WXType.WXAddContactType.normal:doubleWayNeedVerify);
			}
		}
		
	}

	private boolean isOneWay(){
		// Reads the global SDK appkey, so the result is the same for every account.
		String prefix = AccountInfoTools.getPrefix(YWChannel.getAppKey());
		return AccountUtils.isAliGroupAccount(prefix);
	}

	@Override
	public void delContact(String appkey, String userid, IWxCallback callback) {
		// As in addContact, null ids or a missing account make this a silent no-op with no
		// callback.
		if (null != mWxAccount) {
			IContactManager contactManager = mWxAccount.getContactManager();
			if (appkey != null && userid != null) {
				String lid = AccountInfoTools.getLongUserId(userid, appkey);
				contactManager.delContact(lid, callback);
			}
		}
		
	}

	@Override
	public void ackAddContact(String appkey, String userid,
			boolean agree, String message,
			IWxCallback callback) {
		if (null != mWxAccount) {
			IContactManager contactManager = mWxAccount.getContactManager();
			if (appkey != null && userid != null) {
				String lid = AccountInfoTools.getLongUserId(userid, appkey);
				// The new Contact carries only the long id. The agree flag and the message go to
				// the contact manager as separate arguments.
				Contact contact = new Contact(lid);
				contactManager.ackAddContact(contact, message,agree, callback);
			}
		}
	}

	@Override
	public void chgContactRemark(String appkey, String userid, String remark, IWxCallback callback) {
		if (null != mWxAccount) {
			IContactManager contactManager = mWxAccount.getContactManager();
			if (appkey != null && userid != null) {
				// The remark goes straight to the contact manager with the long id from
				// getLongUserId. No local cache is edited here.
				String lid = AccountInfoTools.getLongUserId(userid, appkey);
				contactManager.chgContactRemark(lid, remark, callback);
			}
		}
	
	}
	
	@Override
	public void updateContactSystemMessage(YWSystemMessage message) {
		if (null != mWxAccount) {
			// Without an account the system message is dropped.
			mWxAccount.getContactManager().updateContactSystemMessage(message);
		}
	}

	@Override
	public void addContactOperateNotifyListener(
			IYWContactOperateNotifyListener listener) {
		if (null != mWxAccount) {
			// Registered on the current account at once, and remembered so setCurrentAccount can
			// attach it again after an account change. The set keeps only one copy of a listener.
			mWxAccount.getContactManager().addContactOperateNotifyListener(listener);
		}
		mCacheOperateNotifyListeners.add(listener);
	}

	@Override
	public void removeContactOperateNotifyListener(
			IYWContactOperateNotifyListener listener) {
		if (null != mWxAccount) {
			mWxAccount.getContactManager().removeContactOperateNotifyListener(listener);
		}
		// Also removed from the local set, so later account changes do not re-register it.
		mCacheOperateNotifyListeners.remove(listener);
	}

	@Override
	public void addContactCacheUpdateListener(
			IYWContactCacheUpdateListener listener) {
		if (null != mWxAccount) {
			// Same two-step registration as the operate-notify listener: live on the current
			// account, and cached for the next one.
			mWxAccount.getContactManager().addContactCacheUpdateListener(listener);
		}
		mCacheContactCacheUpdateListeners.add(listener);
	}

	@Override
	public void removeContactCacheUpdateListener(
			IYWContactCacheUpdateListener listener) {
		if (null != mWxAccount) {
			mWxAccount.getContactManager().removeContactCacheUpdateListener(listener);
		}
		mCacheContactCacheUpdateListeners.remove(listener);
	}

	@Override
	public long getContactsChangeTimeStamp() {
		if (null != mWxAccount) {
			return mWxAccount.getContactManager().getContactsChangeTimeStamp();
		} else {
			// -1 stands for no account, so it never matches a real timestamp from the contact
			// manager.
			return -1;
		}
	}

	@Override
	public YWRichContentContact getRichContentContact(String appkey, String userid) {
		// Falls back to a new wrapper around a plain app contact when there is no account, either
		// id is null, or the cache yields nothing, so the method never returns null.
		if (null != mWxAccount) {
			IContactManager contactManager = mWxAccount.getContactManager();
			if (appkey != null && userid != null) {
				String lid = AccountInfoTools.getLongUserId(userid, appkey);
				YWRichContentContact contact = contactManager.getOrCreateRichContentContactFromContactCache(lid);
				if (contact != null) {
					return contact;
				}
			}
		}
		return new YWRichContentContact(new YWAppContactImpl(new YWAppContactImpl.YWAppContactImplBuilder(userid, appkey)));
	}

	public void setProfileInvalid(String appkey, String userId) {
		// Asks the helper to mark this user's cached profile as old. Does nothing before
		// setCurrentAccount has created the helper.
		if (profileCacheUtil == null) {
			return;
		}
		profileCacheUtil.setProfileOld(appkey, userId, "");
	}

	public Drawable getCustomUserTag(YWProfileCallbackParam profileCallbackParam) {
		// Only the developer's extended callback can supply a tag drawable. Returns null when none
		// is set.
		if(super.getContactProfileCallbackEx() == null){
			return null;
		}
		return super.getContactProfileCallbackEx().onFetchUserTag(profileCallbackParam);
	}
}
