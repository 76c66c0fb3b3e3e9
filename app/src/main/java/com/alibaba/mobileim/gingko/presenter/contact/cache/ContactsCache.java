/*
 * An in-memory contact cache for one logged-in user that splits contacts into friends, blacklisted
 * and stranger maps keyed by lid, alongside shopping-guide ids, groups and per-contact message
 * receive flags. getInstance replaces the singleton whenever a different user id is passed, so
 * switching users starts from an empty cache. initUserInfoMap fills the maps from the contacts
 * content provider in pages of 100 rows, and addItem routes each contact to a map by its blocked
 * flag, type and idTag. Lookups first convert Taobao-style ids with AccountUtils.tbIdToHupanId,
 * then search friends, blacks and strangers in that order. The get-or-create methods build, name
 * and add a new Contact when none is found.
 */
package com.alibaba.mobileim.gingko.presenter.contact.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.presenter.contact.IGroup;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.contact.Group;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.openim.core.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContactsCache {
	private static final String TAG = "ContactsCache";
	/**
	 * Holds contacts of type 1 that addItem did not route to the blacklist.
	 */
	private Map<String, Contact> friendsMaps = new ConcurrentHashMap<String, Contact>();
	/**
	 * Strangers are bounded by the LruCache to 100 entries; adding more evicts the least recently
	 * used, so a stranger lookup can miss after heavy use.
	 */
	private LruCache<String, Contact> strangersMaps = new LruCache<String, Contact>(ContactsCache.MAX_LOCAL_READ_COUNT);
	private Map<String, Contact> recommendsMaps = new LinkedHashMap<String, Contact>();
	private Map<String, Contact> blacksMaps = new ConcurrentHashMap<String, Contact>();
	private static final int MAX_LOCAL_READ_COUNT = 100;
	/**
	 * Static, so it is shared with every instance; getInstance compares against it, and
	 * getUserOrSave writes rows under it.
	 */
	private static volatile String mUserId;
	/**
	 * Copy-on-write list, so readers can iterate while guides are added; addShoppingGuide keeps
	 * entries unique.
	 */
	private List<String> shoppingGuideList = new CopyOnWriteArrayList<String>();
	/**
	 * Filled once by initGroups and returned live by getGroups.
	 */
	private List<IGroup> mGroupCache = new ArrayList<IGroup>();
	/**
	 * 用户消息接收设置缓存，key是lid，value是msgReceiveFlag值。
	 */
	private Map<String, Integer> msgReceiveFlagCache = new ConcurrentHashMap<String, Integer>();

	static {
		ReportUtil.addClassCallTime(1096425988);
	}

	private ContactsCache(String userId) {
		mUserId = userId;
	}

	public static volatile ContactsCache mInstance = null;

	/**
	 * Example: getInstance("a") then getInstance("b") builds a new empty cache for "b"; calling
	 * getInstance("a") again builds yet another empty cache, not the first one. The check is
	 * repeated inside the lock so that two racing callers build only one instance.
	 */
	public static ContactsCache getInstance(String userId) {
		if (null == mInstance
				|| !TextUtils.equals(userId,
						mUserId)) {
			synchronized (ContactsCache.class) {
				if (null == mInstance || !TextUtils.equals(userId, mUserId)) {
					mInstance = new ContactsCache(userId);
                    WxLog.d("ContactsCache@contact@cache", "ContactsCache" + ".getInstance singlton, id = "+userId);
				}
			}
		}
		return mInstance;
	}

	/**
	 * Read-only lookup: an empty id gives null, and a miss never creates a contact.
	 */
	public Contact getItem(String shortUserId) {
		Contact userinfo = null;
		if (TextUtils.isEmpty(shortUserId)) {
			return null;
		}
		if (AccountUtils.isCnTaobaoUserId(shortUserId))
			shortUserId = AccountUtils.tbIdToHupanId(shortUserId);
		userinfo = friendsMaps.get(shortUserId);
		if (userinfo == null)
			userinfo = this.blacksMaps.get(shortUserId);
		if (userinfo == null)
			userinfo = this.strangersMaps.get(shortUserId);
		return userinfo;
	}

	public static String getUserId() {
		return mUserId;
	}

	/**
	 * The new contact is returned even when addItem declines to store it, for example the team
	 * service account or a non-friend with idTag 1.
	 */
	public synchronized Contact getUserinfoOrNewOne(String longUserId,
			String username) {
		if (TextUtils.isEmpty(longUserId)) {
			return null;
		}
		if (AccountUtils.isCnTaobaoUserId(longUserId))
			longUserId = AccountUtils.tbIdToHupanId(longUserId);
		Contact userinfo = this.friendsMaps.get(longUserId);
		if (userinfo != null)
			return userinfo;

		userinfo = this.blacksMaps.get(longUserId);
		if (userinfo != null)
			return userinfo;
		userinfo = this.strangersMaps.get(longUserId);
		if (userinfo != null)
			return userinfo;
		userinfo = new Contact(longUserId);

		userinfo.setUserName(username);
		userinfo.generateSpell();
		addItem(userinfo);
		return userinfo;
	}

	public synchronized Contact getUserinfoOrNewOne(String longUserId, String username, String appKey) {
		// The two-argument call returns null for an empty id, and that null is returned as is.
		Contact contact = getUserinfoOrNewOne(longUserId, username);
		if (contact != null) {
			contact.setAppKey(appKey);
		}
		return contact;
	}

	public int size() {
		return this.friendsMaps.size();
	}

	/**
	 * LruCache.snapshot returns a copy in access order, so callers can iterate it without
	 * affecting eviction.
	 */
	public Map<String, Contact> getReadOnlyStrangersMaps(){
		return strangersMaps.snapshot();
	}
	public int getStrangersMapsHashCode(){
		return strangersMaps.hashCode();
	}
	
	/**
	 * Loads every contact whose type is not "0" page by page and returns true only if the friends
	 * map ends up non-empty. Example: 250 rows load as pages of 100, 100 and 50, and the short
	 * page ends the loop; exactly 200 rows need a third, empty query before it stops.
	 */
	public synchronized boolean initUserInfoMap(Context ctx, EgoAccount myAccount) {
		int currentOffset = 0;
		// When the app id is 2, the account falls back from the id to the account name, rows are
		// ordered by _id, the weitao account is not cached, and cached message flags are not
		// applied. The other branch orders rows by lastUpdateProfile, newest first, and copies
		// flags from msgReceiveFlagCache.
		if(IMChannel.getAppId() == 2){
			String account = null;
			if(TextUtils.isEmpty(myAccount.getID())){
				if(myAccount.getAccount() != null){
					account = myAccount.getAccount();
				}
			}else{
				account = myAccount.getID();
			}
			if(TextUtils.isEmpty(account)){
				return false;
			}
			int count = 0;
			do {
				Cursor userCursor = null;
				try {

					WxLog.e("WxProvider", "before query user table");
					userCursor = DataBaseUtils.doContentResolverQueryWrapper(
							ctx, ContactsConstract.WXContacts.CONTENT_URI, account, null, "type!=?", new String[]{
									"0"}, "_id asc limit " + currentOffset + "," + MAX_LOCAL_READ_COUNT);
					WxLog.e("WxProvider", "finish query user table");
					if (userCursor != null) {
						while (userCursor.moveToNext()) {
							String userId = userCursor.getString(userCursor
									.getColumnIndex("userId"));
							if(!TextUtils.isEmpty(userId)){
								Contact userinfo = new Contact(userId);
								userinfo.setUserinfo(myAccount.getID(), userCursor);
								if(!Contact.CNHHUPAN_WEITAO_ACCOUNT.equals(userinfo.getLid())){
									addItem(userinfo);
								}
								// A special identity of 1 registers the id as a shopping guide
								// even when the contact itself was not cached.
								if(userinfo.getSpecialIdentity() == 1){
									addShoppingGuide(userId);
								}
							}
						}
						// The row count of this page decides whether another page is fetched; a
						// null cursor ends the loop.
						count = userCursor.getCount();
					} else {
						count = 0;
					}
				} finally {
					if (userCursor != null) {
						userCursor.close();
					}
				}
				currentOffset += MAX_LOCAL_READ_COUNT;
			} while (count >= MAX_LOCAL_READ_COUNT);
		}else {
			int count = 0;
			do {
				Cursor userCursor = null;
				try {

					WxLog.e("WxProvider", "before query user table");
					userCursor = DataBaseUtils.doContentResolverQueryWrapper(
							ctx, ContactsConstract.WXContacts.CONTENT_URI, myAccount.getID(), null, "type!=?", new String[]{
									"0"}, "lastUpdateProfile desc limit " + currentOffset + ","
									+ MAX_LOCAL_READ_COUNT);
					WxLog.e("WxProvider", "finish query user table");
					if (userCursor != null) {
						while (userCursor.moveToNext()) {
							String userId = userCursor.getString(userCursor
									.getColumnIndex("userId"));
							if(!TextUtils.isEmpty(userId)){
								Contact userinfo = new Contact(userId);
								userinfo.setUserinfo(myAccount.getID(), userCursor);
								if(msgReceiveFlagCache != null && msgReceiveFlagCache.containsKey(userinfo.getLid()))
									userinfo.setMsgRecFlag(msgReceiveFlagCache.get(userinfo.getLid()));
								addItem(userinfo);
								if(userinfo.getSpecialIdentity() == 1){
									addShoppingGuide(userId);
								}
							}
						}
						count = userCursor.getCount();
					} else {
						count = 0;
					}
				} finally {
					if (userCursor != null) {
						userCursor.close();
					}
				}
				currentOffset += MAX_LOCAL_READ_COUNT;
			} while (count >= MAX_LOCAL_READ_COUNT);
		}


		// Only friends are counted, so a user with only strangers or blacklisted contacts gets
		// false.
		return !(this.size() <= 0);
	}
	public Map<String, Integer> getMsgReceiveFlagCache() {
		return msgReceiveFlagCache;
	}
	/**
	 * Requires a non-null lid. The Taobao id is converted on the contact itself before routing.
	 * Blocked contacts go to blacks; otherwise type 1 goes to friends; otherwise any idTag other
	 * than 1 goes to strangers, and the rest are not stored.
	 */
	public void addItem(Contact user) {
		if (AccountUtils.isCnTaobaoUserId(user.getLid())) {
			user.setUserId(AccountUtils.tbIdToHupanId(user.getLid()));
		}
		// 排除团队服务账号
		if (user.getLid().equals(SysUtil.getApplication().getString(R.string.hupan_wangxin_team_account))) {
			return;
		}
		if (user.isBlocked()) {
			blacksMaps.put(user.getLid(), user);
		} else if(user.getType() == 1){
			friendsMaps.put(user.getLid(), user);
		} else if(user.getIdTag() != 1){
			strangersMaps.put(user.getLid(), user);
		} 
	}

	/**
	 * Shopping guides and groups are kept; only the contact maps and message flags are emptied.
	 */
	public void clear() {
		strangersMaps.evictAll();
		friendsMaps.clear();
		blacksMaps.clear();
		msgReceiveFlagCache.clear();
	}

	/**
	 * Removes from the first map holding the id and returns that contact, or null if no map held
	 * it.
	 */
	public Contact removeItem(String userId) {
		Contact contact = null;
		if (AccountUtils.isCnTaobaoUserId(userId)) {
			userId = AccountUtils.tbIdToHupanId(userId);
		}
		contact = friendsMaps.remove(userId);

		if (contact == null) {
			contact = blacksMaps.remove(userId);
		}
		if (contact == null) {
			contact = strangersMaps.remove(userId);
		}
		return contact;
	}

	/**
	 * This overload converts ids as the single-item addItem does, but skips the team-account check
	 * and the idTag filter.
	 */
	public void addItem(List<Contact> users) {
		// Entries with a null lid are skipped. Type is checked before the blocked flag here, so a
		// blocked contact of type 1 lands in friends, whereas the single-item addItem puts it in
		// blacks.
		for (Contact u : users) {
			if(u.getLid() != null){
				if (AccountUtils.isCnTaobaoUserId(u.getLid())) {
					u.setUserId(AccountUtils.tbIdToHupanId(u.getLid()));
				}
				if (u.getType() == 1) {
					friendsMaps.put(u.getLid(), u);
				} else if (u.isBlocked()) {
					blacksMaps.put(u.getLid(), u);
				} else{
					strangersMaps.put(u.getLid(), u);
				} 
			}
			
		}
	}
	
	/**
	 * A missing username falls back to the short form of the uid. With isSave, the new contact is
	 * written to the provider under the cached user id before it is added to memory.
	 */
	public synchronized Contact getUserOrSave(String uid, String username,
			boolean isSave) {
		if (TextUtils.isEmpty(uid)) {
			return null;
		}
		if (AccountUtils.isCnTaobaoUserId(uid))
			uid = AccountUtils.tbIdToHupanId(uid);

		Contact user = this.friendsMaps.get(uid);
		if (user != null)
			return user;

		user = this.blacksMaps.get(uid);
		if (user != null)
			return user;
		user = this.strangersMaps.get(uid);
		if (user != null) {
			return user;
		}

		user = new Contact(uid);

		if(TextUtils.isEmpty(username)){
			user.setUserName(AccountUtils.getShortUserID(uid));
		}else{
			user.setUserName(username);
		}
		user.generateSpell();
		if (isSave) {
			ContentValues cv = user.getContentValues();
			DataBaseUtils.replaceValue(IMChannel.getApplication(),
					ContactsConstract.WXContacts.CONTENT_URI, mUserId, cv);
		}
		addItem(user);
		return user;
	}
	
	/**
	 * Same as the three-argument form, except that building the spelling is optional.
	 */
	public synchronized Contact getUserOrSave(String uid, String username,
			boolean isSave, boolean isGenerateSpell) {
		if (TextUtils.isEmpty(uid)) {
			return null;
		}
		if (AccountUtils.isCnTaobaoUserId(uid))
			uid = AccountUtils.tbIdToHupanId(uid);

		Contact user = this.friendsMaps.get(uid);
		if (user != null)
			return user;

		user = this.blacksMaps.get(uid);
		if (user != null)
			return user;
		user = this.strangersMaps.get(uid);
		if (user != null) {
			return user;
		}

		user = new Contact(uid);

		if(TextUtils.isEmpty(username)){
			user.setUserName(AccountUtils.getShortUserID(uid));
		}else{
			user.setUserName(username);
		}
		if(isGenerateSpell){
			user.generateSpell();
		}
		if (isSave) {
			ContentValues cv = user.getContentValues();
			DataBaseUtils.replaceValue(IMChannel.getApplication(),
					ContactsConstract.WXContacts.CONTENT_URI, mUserId, cv);
		}
		addItem(user);
		return user;
	}

	/**
	 * Drops only strangers; friends and the blacklist stay cached.
	 */
	public void clearCache() {
		strangersMaps.evictAll();
	}
	
	/**
	 * Same get-or-create path as getUserOrSave, without writing to the provider.
	 */
	public synchronized Contact getUserinfo(String uid, String username) {
		if (TextUtils.isEmpty(uid)) {
			return null;
		}
		if (AccountUtils.isCnTaobaoUserId(uid))
			uid = AccountUtils.tbIdToHupanId(uid);

		Contact user = this.friendsMaps.get(uid);
		if (user != null)
			return user;

		user = this.blacksMaps.get(uid);
		if (user != null)
			return user;
		user = this.strangersMaps.get(uid);
		if (user != null) {
			return user;
		}

		user = new Contact(uid);

		if(TextUtils.isEmpty(username)){
			user.setUserName(AccountUtils.getShortUserID(uid));
		}else{
			user.setUserName(username);
		}
		user.generateSpell();
		addItem(user);
		return user;
	}
	/**
	 * Removing before changing the type lets addItem re-file the contact into the map that matches
	 * the new type.
	 */
	public void changeUserType(Contact contact, int nType) {
		removeItem(contact.getLid());
		contact.setType(nType);
		addItem(contact);
	}
	
	public void changeUserTag(Contact contact, int nTag) {
		removeItem(contact.getLid());
		contact.setIdTag(nTag);
		addItem(contact);
	}

	/**
	 * 将所有缓存联系人的资料更新时间清零。
	 */
	public void resetLastUpdateProfileTime() {
		for (Map.Entry<String, Contact> contact : friendsMaps
				.entrySet()) {
			if (contact == null)
				continue;
			Contact userInfo = contact.getValue();
			if (userInfo == null)
				continue;
			userInfo.setLastUpdateProfile(0l);
		}
		for (Map.Entry<String, Contact> contact : blacksMaps
				.entrySet()) {
			if (contact == null)
				continue;
			Contact userInfo = contact.getValue();
			if (userInfo == null)
				continue;
			userInfo.setLastUpdateProfile(0l);
		}
		// The snapshot copies the map but holds the same Contact objects, so the reset reaches the
		// cached strangers without touching their LRU order.
		for (Map.Entry<String, Contact> contact : strangersMaps
				.snapshot().entrySet()) {
			if (contact == null)
				continue;
			Contact userInfo = contact.getValue();
			if (userInfo == null)
				continue;
			userInfo.setLastUpdateProfile(0l);
		}
	}

	/**
	 * Returns the live map, so changes made by callers affect the cache directly.
	 */
	public Map<String, Contact> getBlacksMaps() {
		return blacksMaps;
	}

	public Map<String, Contact> getFriendsMaps() {
		return friendsMaps;
	}

	public List<IGroup> getGroups(){
		return mGroupCache;
	}

	/**
	 * Loads groups only once: a non-empty cache returns true at once. Loading runs while holding
	 * the list's lock. Query errors are logged with device details and swallowed, so the result
	 * just reports whether any group was read.
	 */
	public boolean initGroups(Context ctx, EgoAccount myAccount) {
		if(mGroupCache != null && mGroupCache.size()>0){
			return !mGroupCache.isEmpty();
		}
		mGroupCache.clear();
		synchronized(mGroupCache){
			Cursor cursor = null;
			try {
				// The groups URI is scoped by appending the account id.
				cursor = ctx.getContentResolver().query(
						Uri.withAppendedPath(ContactsConstract.Groups.CONTENT_URI,
								myAccount.getID()), null, null, null, null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						Group groupinfo = new Group();
						groupinfo.setGroupInfo(cursor);
						mGroupCache.add(groupinfo);
					}
				}
	
			} catch (Exception e) {
				WxLog.e(TAG, "phoneBrand:" + Build.BRAND + Build.MODEL + ", OSVer:"
						+ Build.VERSION.SDK_INT + "\n" + e.getMessage());
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return !mGroupCache.isEmpty();
	}

	public List<String> getShoppingGuideList() {
		return shoppingGuideList;
	}
	/**
	 * In debug builds an id that is not a long hupan id throws; a duplicate id is ignored.
	 */
	public void addShoppingGuide(String shoppingGuideId) {
		if (IMChannel.DEBUG && !AccountUtils.isCnhHupanUserId(shoppingGuideId)) {
			throw new RuntimeException("addShoppingGuide need longUserId");
		}
		if(!shoppingGuideList.contains(shoppingGuideId)){
			shoppingGuideList.add(shoppingGuideId);
		}
	}
	
	/**
	 * Same debug id check as addShoppingGuide; removing an absent id does nothing.
	 */
	public void removeShoppingGuide(String shoppingGuideId) {
		if (IMChannel.DEBUG && !AccountUtils.isCnhHupanUserId(shoppingGuideId)) {
			throw new RuntimeException("removeShoppingGuide need longUserId");
		}
		shoppingGuideList.remove(shoppingGuideId);
	}
}
