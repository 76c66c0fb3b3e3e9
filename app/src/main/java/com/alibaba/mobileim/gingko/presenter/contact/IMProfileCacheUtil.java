/*
 * Keeps an in-memory cache of user nicknames and avatars, serves lookups from it, and starts
 * network refreshes when entries are missing, stale or failed. Each entry records a fetch status
 * and the time of its last status change, and the read methods use these to choose between
 * returning the cached value, refetching, or doing nothing. Single lookups, batch lookups and
 * cross-app batch lookups share one map through getOrCreateCachedProfile. Fetch callbacks write
 * the result into the same entry object, push it to the contact service, and fire
 * notifyContactProfileUpdate so callers that got null earlier can query again. The two default
 * callback objects expose the single lookup to the SDK's profile callback interfaces.
 */
package com.alibaba.mobileim.gingko.presenter.contact;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.contact.YWAppContactImpl;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.contact.callback.YWProfileCallbackParam;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.xplugin.ampsdk.interfacex.IXAmpSdkBridge;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IMProfileCacheUtil
{
  private static final String TAG = "IMProfileCacheUtil";

  static {
    ReportUtil.addClassCallTime(-329280259);
  }

  /**
   * Read once at class load from the global SDK config and multiplied by 1000 below so it can be
   * compared with System.currentTimeMillis differences in profileOK.
   */
  public static final long PROFILE_REUPDATE_GAP = YWAPI.getYWSDKGlobalConfig().getReadyProfileReUpdateTimeGap();
  public static final long PROFILE_REUPDATE_GAP_MS = PROFILE_REUPDATE_GAP * 1000L;

  public static final long PROFILE_EMPTY_REUPDATE_GAP = YWAPI.getYWSDKGlobalConfig().getReadyProfileReUpdateTimeGap();
  /**
   * Freshness window for entries whose fetch succeeded but returned nothing, used by
   * profileEmptyButOK.
   */
  public static final long PROFILE_EMPTY_REUPDATE_GAP_MS = PROFILE_EMPTY_REUPDATE_GAP * 1000L;
  private IYWContactService mContactService;
  private Account mAccount;
  /**
   * Keyed by the long user id from AccountInfoTools plus the ccode string, so a tribe-scoped entry
   * and a plain entry for the same user are separate objects. Access goes through synchronized
   * methods of this instance.
   */
  private Map<String, CachedProfile> mProfileMap;
  private String mAppKey;
  /**
   * Same-app adapter: looks up the cache with this instance's app key and returns null when no
   * nick is available, which also schedules a fetch whose completion fires
   * notifyContactProfileUpdate.
   */
  private IYWContactProfileCallback mDefaultProfileCallback = new IYWContactProfileCallback()
  {
    public IYWContact onFetchContactInfo(String userid) {
      YWProfileCallbackParam param = new YWProfileCallbackParam(userid, IMProfileCacheUtil.this.mAppKey);
      YWProfileInfo info = IMProfileCacheUtil.this.getProfileInfo(param);
      if (info != null) {
        return new IMProfileCacheUtil.UserInfo(userid, IMProfileCacheUtil.this.mAppKey, info.nick, info.icon);
      }
      return null;
    }

    public Intent onShowProfileActivity(String userid) {
      return null;
    }
  };

  /**
   * Cross-app adapter: same lookup as above but with the caller's appkey, so users of other apps
   * get their own cache entries.
   */
  private IYWCrossContactProfileCallback mDefaultCrossProfileCallback = new IYWCrossContactProfileCallback()
  {
    public IYWContact onFetchContactInfo(String userId, String appkey) {
      YWProfileCallbackParam param = new YWProfileCallbackParam(userId, appkey);
      YWProfileInfo info = IMProfileCacheUtil.this.getProfileInfo(param);
      if (info != null) {
        return new IMProfileCacheUtil.UserInfo(userId, appkey, info.nick, info.icon);
      }
      return null;
    }

    public Intent onShowProfileActivity(String userId, String appkey)
    {
      return null;
    }

    public void updateContactInfo(Contact contact) {
    }
  };

  public IMProfileCacheUtil(IYWContactService contactService, String appKey, Account account)
  {
    this.mProfileMap = new HashMap();
    this.mContactService = contactService;
    this.mAppKey = appKey;
    this.mAccount = account;
  }

  /**
   * Decides per entry status. Success with a nick returns the entry and refetches in the
   * background if older than the gap. Success with only an icon returns null and refetches when
   * stale. Success with neither returns null without fetching. Status 2 without a nick returns
   * null without starting a second request. An empty result still inside its window returns null.
   * Anything else (unfetched, failed without nick, empty and expired) starts a fetch and returns
   * null. The returned object is the live cache entry, not a copy.
   */
  private synchronized YWProfileInfo getProfileInfo(YWProfileCallbackParam param)
  {
    if (this.mContactService == null) {
      WxLog.w(TAG, "mContactService is null");
      return null;
    }
    // The ccode is part of the key, so a param carrying a tribe code reads a different entry than
    // the batch methods, which pass an empty ccode.
    CachedProfile infoCache = getOrCreateCachedProfile(param.appkey, param.userid, param.ccode);

    if (profileReady(infoCache))
    {
      if (!TextUtils.isEmpty(infoCache.nick)) {
        if (!profileOK(infoCache))
        {
          fetchProfileFromNetwork(param);
        }
        return infoCache;
      }

      if ((!TextUtils.isEmpty(infoCache.icon)) && (!profileOK(infoCache)))
      {
        fetchProfileFromNetwork(param);
      }
      return null;
    }
    // A previously cached nick is still served while a refresh is in flight or after it failed.
    if (((infoCache.fetchStatus == 2) || (infoCache.fetchStatus == 4)) && (!TextUtils.isEmpty(infoCache.nick)))
    {
      if (infoCache.fetchStatus == 4) {
        fetchProfileFromNetwork(param);
      }
      return infoCache;
    }
    if (profileEmptyButOK(infoCache))
    {
      return null;
    }

    // Reached for status 1, 4 without nick, and 5 past its window; the check skips status 2 so an
    // in-flight request is not duplicated.
    if (infoCache.fetchStatus != 2)
    {
      fetchProfileFromNetwork(param);
    }return null;
  }

  /**
   * Batch variant of getProfileInfo. It returns only success entries with a nick and gathers every
   * id that needs refreshing into one fetchUserProfile call instead of one request per user. For
   * example, with uids [a, b] where a is fresh with a nick and b is unfetched, the result holds a
   * and only b is fetched.
   */
  private synchronized List<YWProfileInfo> getProfileInfos(List<String> uids, String appkey)
  {
    List infoList = new ArrayList();
    if (this.mContactService == null) {
      WxLog.w(TAG, "mContactService is null");
      return infoList;
    }
    List unnotifyList = new ArrayList();
    for (String uid : uids)
    {
      CachedProfile infoCache = getOrCreateCachedProfile(appkey, uid, "");

      if (profileReady(infoCache))
      {
        if (!TextUtils.isEmpty(infoCache.nick)) {
          if (!profileOK(infoCache)) {
            unnotifyList.add(infoCache.userId);
          }
          infoList.add(infoCache);
        }

        else if (!TextUtils.isEmpty(infoCache.icon))
        {
          if (!profileOK(infoCache)) {
            unnotifyList.add(infoCache.userId);
          }
        }

        else unnotifyList.add(infoCache.userId);
      }
      else if (profileEmptyButOK(infoCache))
      {
        // Unlike the single lookup, a fresh empty-but-ok entry is queued for fetching here.
        unnotifyList.add(infoCache.userId);
      }
      else if (infoCache.fetchStatus != 2)
      {
        unnotifyList.add(infoCache.userId);
      }
    }

    // Runs even when the list is empty; asyncFetchProfiles returns early in that case, and the
    // null callback means no error is reported.
    asyncFetchProfiles(unnotifyList, appkey, null);

    return infoList;
  }

  /**
   * Cross-app batch variant. The rules match getProfileInfos, but each entry uses the contact's
   * own appkey, and pending ids are rebuilt as contact objects because the cross fetch needs user
   * id and appkey together.
   */
  private synchronized List<YWProfileInfo> getCrossProfileInfos(List<IYWContact> ywContacts)
  {
    List infoList = new ArrayList();
    if (this.mContactService == null) {
      WxLog.w(TAG, "mContactService is null");
      return infoList;
    }
    List unnotifyList = new ArrayList();

    int size = ywContacts.size();
    for (int i = 0; i < size; i++) {
      IYWContact ywContact = ywContacts.get(i);
      String userId = ywContact.getUserId();

      CachedProfile infoCache = getOrCreateCachedProfile(ywContact.getAppKey(), userId, "");

      if (profileReady(infoCache))
      {
        if (!TextUtils.isEmpty(infoCache.nick)) {
          if (!profileOK(infoCache)) {
            addToNoProfileYetList(unnotifyList, infoCache);
          }
          infoList.add(infoCache);
        }

        else if (!TextUtils.isEmpty(infoCache.icon))
        {
          if (!profileOK(infoCache)) {
            addToNoProfileYetList(unnotifyList, infoCache);
          }
        }

        else addToNoProfileYetList(unnotifyList, infoCache);
      }
      else if (profileEmptyButOK(infoCache)) {
        addToNoProfileYetList(unnotifyList, infoCache);
      }
      else if (infoCache.fetchStatus != 2) {
        addToNoProfileYetList(unnotifyList, infoCache);
      }
    }

    asyncFetchCrossProfiles(unnotifyList, null);

    return infoList;
  }

  /**
   * Builds the contact from the cached entry's own user id and appkey.
   */
  private void addToNoProfileYetList(List<IYWContact> unnotifyList, CachedProfile cachedProfile) {
    unnotifyList.add(YWContactFactory.createAPPContact(cachedProfile.userId, cachedProfile.appkey));
  }

  /**
   * Wraps each returned cache entry in a UserInfo so callers get the nick and icon as they were at
   * this moment rather than the live entry.
   */
  public List<IYWContact> getContactsWithProfile(List<String> uids, String appkey) {
    List<YWProfileInfo> infoCacheList = getProfileInfos(uids, appkey);
    List infoList = new ArrayList();
    for (YWProfileInfo profileInfo : infoCacheList) {
      infoList.add(new UserInfo(profileInfo));
    }
    return infoList;
  }

  public List<IYWContact> getCrossContactsWithProfile(List<IYWContact> ywContacts) {
    List<YWProfileInfo> infoCacheList = getCrossProfileInfos(ywContacts);
    List infoList = new ArrayList();
    for (YWProfileInfo profileInfo : infoCacheList) {
      infoList.add(new UserInfo(profileInfo));
    }
    return infoList;
  }

  /**
   * Does nothing when the account has no AMP bridge, so the callback never fires and the entry
   * stays at status 2.
   */
  private synchronized void asyncFetchAmpTribeUserProfile(long tribeId, String appKey, IWxCallback callback)
  {
    IXAmpSdkBridge ampSdkBridge = this.mAccount.getAmpSdkBridge();
    if (ampSdkBridge == null) {
      return;
    }
    ampSdkBridge.asyncGetTribeMemberInfo(tribeId, appKey, callback);
  }

  /**
   * Called while this instance's lock is held, so the lock stays taken for the whole blocking
   * bridge call.
   */
  private synchronized YWProfileInfo syncFetchAmpTribeUserProfile(long tribeId, String appKey)
  {
    IXAmpSdkBridge ampSdkBridge = this.mAccount.getAmpSdkBridge();
    if (ampSdkBridge == null) {
      return null;
    }
    return ampSdkBridge.syncGetTribeMemberInfo(tribeId, appKey);
  }

  /**
   * A null result from the bridge marks the entry failed. Otherwise the entry is updated, marked
   * fresh, and listeners are notified. Unlike the contact-service path, updateProfileInfo is not
   * called here.
   */
  private void handleAmpProfileFetchOK(YWProfileCallbackParam param, YWProfileInfo info, CachedProfile cachedProfile)
  {
    if (info == null) {
      setProfileFail(cachedProfile);
      return;
    }
    cachedProfile.updateValue(info);
    setProfileOK(cachedProfile);
    this.mContactService.notifyContactProfileUpdate(param.userid, param.appkey);
  }

  /**
   * Marks the entry as fetching before issuing the request so concurrent readers see status 2 and
   * do not start another. A user id that does not parse as a long becomes 0, which forces the
   * contact-service route even when a ccode is present.
   */
  private synchronized void fetchProfileFromNetwork(final YWProfileCallbackParam param)
  {
    final String appkey = param.appkey;
    final String userid = param.userid;
    String ccode = param.ccode;
    final CachedProfile cachedProfile = getOrCreateCachedProfile(appkey, userid, ccode);
    cachedProfile.fetchStatus = 2;
    long longuserid = 0L;
    try {
      longuserid = Long.valueOf(userid).longValue();
    } catch (NumberFormatException e) {
      longuserid = 0L;
    }

    // Tribe members (ccode plus numeric id) go through the AMP bridge, everyone else through the contact service
    if ((TextUtils.isEmpty(ccode)) || (longuserid == 0L)) {
      List uids = new ArrayList();
      uids.add(userid);
      this.mContactService.fetchUserProfile(uids, appkey, new IWxCallback()
      {
        public void onSuccess(Object[] result)
        {
          // Only the first profile in the result is used because exactly one uid was requested. An
          // empty or null list marks the entry empty-but-ok, which suppresses refetching until the
          // empty gap expires.
          List infoList = (List)result[0];
          if ((infoList != null) && (!infoList.isEmpty())) {
            YWProfileInfo info = (YWProfileInfo)infoList.get(0);
            cachedProfile.updateValue(info);
            IMProfileCacheUtil.this.setProfileOK(cachedProfile);
            new YWAppContactImpl(new YWAppContactImpl.YWAppContactImplBuilder(userid, appkey))
              .setShowName(cachedProfile.nick);
            // Writes the refreshed entry back to the contact service before notifying, so
            // listeners that re-query see the new values.
            IMProfileCacheUtil.this.mContactService.updateProfileInfo(appkey, cachedProfile);

            IMProfileCacheUtil.this.mContactService.notifyContactProfileUpdate(userid, appkey);
          } else {
            IMProfileCacheUtil.this.setProfileEmptyButOK(cachedProfile);
          }
        }

        public void onProgress(int progress)
        {
        }

        public void onError(int code, String info)
        {
          IMProfileCacheUtil.this.setProfileFail(cachedProfile);
        }
      });
      return;
    }

    // With isSync the result is applied before this method returns, so the caller's getProfileInfo
    // sees the updated status at once. Otherwise the bridge callback applies it later.
    if (param.isSync) {
      handleAmpProfileFetchOK(param, syncFetchAmpTribeUserProfile(longuserid, ccode), cachedProfile);
    } else
      asyncFetchAmpTribeUserProfile(longuserid, ccode, new IWxCallback()
      {
        public void onSuccess(Object[] objects)
        {
          // The bridge is expected to deliver the profile as the first element; a null element is
          // treated as a failure by handleAmpProfileFetchOK.
          YWProfileInfo info = (YWProfileInfo)objects[0];
          IMProfileCacheUtil.this.handleAmpProfileFetchOK(param, info, cachedProfile);
        }

        public void onError(int code, String info)
        {
          IMProfileCacheUtil.this.setProfileFail(cachedProfile);
        }

        public void onProgress(int progress)
        {
        }
      });
  }

  /**
   * Marks every uid as fetching, then issues one request. On success, each returned profile is
   * stored, marked ok, pushed and notified. Uids the server left out become empty-but-ok. On
   * error, every uid becomes failed. Entries already at status 3 keep that status in both cases,
   * so an entry updated in the meantime, for example through updateCacheProfile, is not
   * downgraded. For example, with uids [a, b, c] and a reply holding only a, b and c become status
   * 5.
   */
  private synchronized void asyncFetchProfiles(final List<String> uids, final String appkey, final IWxCallback callback)
  {
    if ((uids == null) || (uids.isEmpty())) {
      if (callback != null) {
        callback.onError(-1, "uids is empty, pls check!");
      }return;
    }
    for (String uid : uids) {
      getOrCreateCachedProfile(appkey, uid, "").fetchStatus = 2;
    }
    final Set tFetchedSet = new HashSet();

    this.mContactService.fetchUserProfile(uids, appkey, new IWxCallback()
    {
      public void onProgress(int progress)
      {
        if (callback != null)
          callback.onProgress(progress);
      }

      public void onSuccess(Object[] objects)
      {
        List infoList = (List)objects[0];
        for (YWProfileInfo profileInfo : (List<YWProfileInfo>)infoList) {
          CachedProfile cachedProfile = IMProfileCacheUtil.this.getOrCreateCachedProfile(appkey, profileInfo.userId, "");
          cachedProfile.updateValue(profileInfo);
          IMProfileCacheUtil.this.setProfileOK(cachedProfile);
          WxLog.d(TAG, "fetchUserProfile success notifyContactProfileUpdate");
          IMProfileCacheUtil.this.mContactService.updateProfileInfo(appkey, cachedProfile);

          IMProfileCacheUtil.this.mContactService.notifyContactProfileUpdate(profileInfo.userId, appkey);
          // The set is keyed by user id alone because every profile in this batch shares one
          // appkey.
          tFetchedSet.add(profileInfo.userId);
        }
        for (String uid : uids) {
          if (!tFetchedSet.contains(uid)) {
            CachedProfile cachedProfile = IMProfileCacheUtil.this.getOrCreateCachedProfile(appkey, uid, "");

            if (cachedProfile.fetchStatus != 3)
              IMProfileCacheUtil.this.setProfileEmptyButOK(cachedProfile);
          }
        }
        if (callback != null)
          callback.onSuccess(new Object[] { infoList });
      }

      public void onError(int code, String info)
      {
        for (String uid : uids) {
          CachedProfile cachedProfile = IMProfileCacheUtil.this.getOrCreateCachedProfile(appkey, uid, "");

          if (cachedProfile.fetchStatus != 3)
            IMProfileCacheUtil.this.setProfileFail(cachedProfile);
        }
        if (callback != null)
          callback.onError(code, info);
      }
    });
  }

  /**
   * Before any entry is touched, each contact goes through
   * IMUtil.dealIfNotHasUseridAndAppkeyContact. If any of them returns false, the whole batch is
   * dropped silently: no status is changed and the callback is not called.
   */
  private synchronized void asyncFetchCrossProfiles(final List<IYWContact> ywContacts, final IWxCallback callback)
  {
    if ((ywContacts == null) || (ywContacts.isEmpty())) {
      if (callback != null) {
        callback.onError(-1, "contacts is empty, pls check!");
      }return;
    }

    for (IYWContact contact : ywContacts) {
      boolean success = IMUtil.dealIfNotHasUseridAndAppkeyContact(contact);
      if (!success) {
        return;
      }
    }

    int size = ywContacts.size();
    for (int i = 0; i < size; i++) {
      IYWContact contact = ywContacts.get(i);
      String uid = contact.getUserId();
      getOrCreateCachedProfile(contact.getAppKey(), uid, "").fetchStatus = 2;
    }
    final Set tFetchedSet = new HashSet();

    this.mContactService.fetchCrossUserProfile(ywContacts, new IWxCallback()
    {
      public void onProgress(int progress)
      {
        if (callback != null)
          callback.onProgress(progress);
      }

      public void onSuccess(Object[] objects)
      {
        List infoList = (List)objects[0];
        for (YWProfileInfo profileInfo : (List<YWProfileInfo>)infoList) {
          CachedProfile cachedProfile = IMProfileCacheUtil.this.getOrCreateCachedProfile(profileInfo.appkey, profileInfo.userId, "");
          cachedProfile.updateValue(profileInfo);
          IMProfileCacheUtil.this.setProfileOK(cachedProfile);
          WxLog.d(TAG, "FetchCrossProfiles success notifyContactProfileUpdate");
          IMProfileCacheUtil.this.mContactService.updateProfileInfo(profileInfo.appkey, cachedProfile);
          IMProfileCacheUtil.this.mContactService.notifyContactProfileUpdate(profileInfo.userId, profileInfo.appkey);
          // Keyed by user id followed by appkey, so the same user id under two appkeys counts
          // separately; for example "u1" with "ak" becomes "u1ak".
          tFetchedSet.add(profileInfo.userId + profileInfo.appkey);
        }
        int size = ywContacts.size();
        for (int i = 0; i < size; i++) {
          IYWContact contact = ywContacts.get(i);
          String userId = contact.getUserId();
          String appKey = contact.getAppKey();
          if (!tFetchedSet.contains(userId + appKey)) {
            CachedProfile cachedProfile = IMProfileCacheUtil.this.getOrCreateCachedProfile(appKey, userId, "");

            if (cachedProfile.fetchStatus != 3)
              IMProfileCacheUtil.this.setProfileEmptyButOK(cachedProfile);
          }
        }
        if (callback != null)
          callback.onSuccess(new Object[] { infoList });
      }

      public void onError(int code, String info)
      {
        int size = ywContacts.size();
        for (int i = 0; i < size; i++) {
          IYWContact contact = ywContacts.get(i);
          String uid = contact.getUserId();
          String appKey = contact.getAppKey();
          CachedProfile cachedProfile = IMProfileCacheUtil.this.getOrCreateCachedProfile(appKey, uid, "");

          if (cachedProfile.fetchStatus != 3)
            IMProfileCacheUtil.this.setProfileFail(cachedProfile);
        }
        if (callback != null)
          callback.onError(code, info);
      }
    });
  }

  /**
   * Creates and stores a status-1 entry on a miss, so every caller gets a non-null object to read
   * or mark. Callbacks rely on this to reach the same entry they marked earlier.
   */
  private synchronized CachedProfile getOrCreateCachedProfile(String appkey, String userid, String ccode)
  {
    String key = AccountInfoTools.getLongUserId(appkey, userid) + ccode;
    CachedProfile profilecache = this.mProfileMap.get(key);
    if (profilecache == null) {
      profilecache = new CachedProfile(userid, appkey);

      this.mProfileMap.put(key, profilecache);
    }

    return profilecache;
  }

  /**
   * Lets outside code feed a profile it already holds into the cache. The entry ends at status 3
   * with the current time, so reads treat it as fresh without a network call.
   */
  public CachedProfile updateCacheProfile(YWProfileInfo info, String appkey, String ccode)
  {
    CachedProfile cachedProfile = getOrCreateCachedProfile(appkey, info.userId, ccode);

    cachedProfile.fetchStatus = 2;
    cachedProfile.updateValue(info);
    setProfileOK(cachedProfile);
    return cachedProfile;
  }

  public IYWContactProfileCallback getDefaultProfileCallback()
  {
    return this.mDefaultProfileCallback;
  }

  /**
   * After removal, the next lookup creates a new status-1 entry and fetches again.
   */
  public synchronized void clearCache(String userId, String appkey, String ccode)
  {
    String key = AccountInfoTools.getLongUserId(appkey, userId) + ccode;
    this.mProfileMap.remove(key);
  }

  public synchronized void clearAllCache()
  {
    this.mProfileMap.clear();
  }

  public IYWCrossContactProfileCallback getDefaultCrossProfileCallback()
  {
    return this.mDefaultCrossProfileCallback;
  }

  /**
   * Uses the param's ccode and sync flag for the lookup, but the returned contact carries this
   * instance's app key, not param.appkey.
   */
  public IYWContact fetchAmpTribeMemberInfo(YWProfileCallbackParam param) {
    YWProfileInfo profileInfo = getProfileInfo(param);
    if (profileInfo != null) {
      return new UserInfo(param.userid, this.mAppKey, profileInfo.nick, profileInfo.icon);
    }

    return null;
  }

  private boolean profileReady(CachedProfile cachedProfile)
  {
    return cachedProfile.fetchStatus == 3;
  }

  /**
   * A timestamp of -1, set by setProfileOld, makes the difference larger than any gap, so the
   * entry counts as ready but stale.
   */
  private boolean profileOK(CachedProfile cachedProfile) {
    return (cachedProfile.fetchStatus == 3) && 
      System.currentTimeMillis() - cachedProfile.updateTimeStamp < PROFILE_REUPDATE_GAP_MS;
  }

  /**
   * Once this window passes, getProfileInfo treats the entry like an unfetched one and fetches
   * again.
   */
  private boolean profileEmptyButOK(CachedProfile cachedProfile)
  {
    return (cachedProfile.fetchStatus == 5) && 
      System.currentTimeMillis() - cachedProfile.updateTimeStamp < PROFILE_EMPTY_REUPDATE_GAP_MS;
  }

  /**
   * Each setter stamps the time, so the timestamp records the last status change rather than only
   * successful updates.
   */
  private void setProfileOK(CachedProfile cachedProfile)
  {
    cachedProfile.fetchStatus = 3;
    cachedProfile.updateTimeStamp = System.currentTimeMillis();
  }

  private void setProfileEmptyButOK(CachedProfile cachedProfile)
  {
    cachedProfile.fetchStatus = 5;
    cachedProfile.updateTimeStamp = System.currentTimeMillis();
  }

  private void setProfileFail(CachedProfile cachedProfile)
  {
    cachedProfile.fetchStatus = 4;
    cachedProfile.updateTimeStamp = System.currentTimeMillis();
  }

  /**
   * Keeps the cached values and status but forces the timestamp stale, so the next read still
   * returns the old nick while starting a refresh.
   */
  public synchronized void setProfileOld(String userId, String appkey, String ccode)
  {
    String key = AccountInfoTools.getLongUserId(appkey, userId) + ccode;
    CachedProfile profilecache = this.mProfileMap.get(key);
    if (profilecache != null) {
      profilecache.updateTimeStamp = -1L;
    }
    else
      this.mProfileMap.remove(key);
  }

  /**
   * A profile value extended with its fetch state. The same object is both the map value and what
   * the lookups return, so callback updates become visible to anyone holding it.
   */
  public static class CachedProfile extends YWProfileInfo
  {
    public static final int Fetch_Status_UnFetched = 1;
    public static final int Fetch_Status_Fetching = 2;
    public static final int Fetch_Status_FetcheSuccess = 3;
    public static final int Fetch_Status_FetchFailed = 4;
    public static final int Fetch_Status_FetcheSuccessButEmpty = 5;
    /**
     * Moves from 1 (unfetched) to 2 (fetching) when a request starts, and then to 3 (success), 4
     * (failed) or 5 (success with no data). The read methods refetch from 4, and from 3 or 5 once
     * the timestamp is older than the matching gap.
     */
    public int fetchStatus;
    public long updateTimeStamp;

    static {
      ReportUtil.addClassCallTime(1362286240);
    }

    public CachedProfile(String uid, String appkey)
    {
      super(uid, appkey);
      this.fetchStatus = 1;
      // -1 marks an entry that has never changed status; the setters overwrite it.
      this.updateTimeStamp = -1L;
    }
  }

  /**
   * Contact snapshot returned to callers. Its fields are assigned only in the constructors, so
   * later cache updates do not change a UserInfo that was already handed out.
   */
  public static class UserInfo
    implements IYWContact
  {
    private String mUserId;
    private String mAppkey;
    private String mUserNick;
    private String mAvatarPath;

    static {
      ReportUtil.addClassCallTime(1041145600);
      ReportUtil.addClassCallTime(-1363441680);
    }

    public UserInfo(String userId, String appKey, String userNick, String avatarPath)
    {
      this.mUserId = userId;
      this.mAppkey = appKey;
      this.mUserNick = userNick;
      this.mAvatarPath = avatarPath;
    }

    /**
     * Copies the nick and icon of the entry at construction time.
     */
    public UserInfo(YWProfileInfo profileInfo) {
      this.mUserId = profileInfo.userId;
      this.mUserNick = profileInfo.nick;
      this.mAvatarPath = profileInfo.icon;
      this.mAppkey = profileInfo.appkey;
    }

    public String getUserId() {
      return this.mUserId;
    }

    public String getAppKey() {
      return this.mAppkey;
    }

    public String getAvatarPath() {
      return this.mAvatarPath;
    }

    public String getShowName() {
      return this.mUserNick;
    }
  }
}
