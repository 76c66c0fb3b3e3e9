/*
 * Resolves an avatar URL and an online flag for contacts, conversations and tribes, and reports
 * each result through ContactHeadParserCallback as either onSuccess(url, showOnline) or onError
 * with a fallback bitmap to draw directly. While parsing, the methods also record ids whose avatar
 * is missing or stale in noHeadSet, ids whose status should be refreshed in onlineSet, and tribe
 * ids without an icon in noHeadTribeSet. Those sets only grow during parsing. loadAyncHead or
 * loadAsyncHead later hands them to IMAdapterRefreshUtils, which fetches profiles and statuses and
 * refreshes the adapter. All of this state belongs to the instance, so every parse and load on one
 * parser works on the same accumulating sets.
 */
package com.alibaba.mobileim.kit.contact;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceObjectInitUtil;
import com.alibaba.mobileim.aop.AspectHeadImage;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.internal.IMDefaultHeadImagePointcutManager;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactWithOnlineInfo;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.gingko.presenter.contact.IMProfileCacheUtil;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.kit.common.IMAdapterRefreshUtils;
import com.alibaba.mobileim.kit.common.IMProfileUtil;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.mobileim.kit.common.IWwAsyncBaseAdapter;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.UserContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 主要用于联系人页面设置头像
 */
public class ContactHeadParser extends AspectHeadImage {

    private static final String TAG = "ContactHeadParser";

    public IMDefaultHeadImagePointcutManager manager = new
            IMDefaultHeadImagePointcutManager(this);
    private IWwAsyncBaseAdapter mAdapter;
    private IMBitmapCache cache;
    /**
     * Fallback bitmaps, loaded once in the constructor and passed to onError: defaultHead for
     * contacts, defaultTribeHead for tribe conversations and CHATTING_TRIBE tribes, and
     * defaultRoomHead for other tribe types.
     */
    private Bitmap defaultHead, defaultTribeHead, defaultRoomHead;
    /**
     * Forwarded to refreshAdapterWwUser in loadAyncHead; it stays 0 until setMaxVisible is called.
     */
    private int maxVisibleCount;
    //需要重新刷新头像的集合
    private Set<String> noHeadSet;
    //需要重新刷新头像的群组集合
    private Set<Long> noHeadTribeSet = new LinkedHashSet<Long>();

    private Activity mContext;
    //需要去刷新的用户，主要是不需要去刷新头像，但是需要去刷新在线状态
    private Set<String> onlineSet;

    /**
     * Read once from the global SDK config when the parser is built. It gates the per-contact
     * status lookup in parse(IYWContact, boolean, callback) and the online-status refresh in
     * loadAyncHead.
     */
    private boolean mEnableShowOnlineStatus = YWAPI.getYWSDKGlobalConfig()
            .enableShowOnlineStatusByGrayHead();

    private IContactManager contactManager;

    private YWIMKit mIMKit;

    static {
        ReportUtil.addClassCallTime(-697305745);
    }

    public ContactHeadParser(Activity context, IWwAsyncBaseAdapter adapter, UserContext userContext) {
        // Passes cacheType 2, so this constructor always gets IMBitmapCache instance 4.
        this(context, adapter, 2, 0,
                userContext);
    }

    /**
     * @param cacheType 头像缓存类型
     */
    public ContactHeadParser(Activity context, UserContext userContext, IWwAsyncBaseAdapter adapter,
                             int cacheType, int position) {
        // Only reorders the arguments for the main constructor.
        this(context, adapter, cacheType, position, userContext);
    }

    public ContactHeadParser(Activity context, IWwAsyncBaseAdapter adapter,
                             int cacheType, int position, UserContext userContext) {
        super();
        this.mContext = context;
        this.mAdapter = adapter;
        noHeadSet = new LinkedHashSet<String>();
        onlineSet = new LinkedHashSet<String>();
        // A cacheType of 2 selects cache instance 4; any other value, 0 included, selects instance
        // 3.
        if (cacheType == 2) {
            cache = IMBitmapCache.getInstance(4);
        } else {
            cache = IMBitmapCache.getInstance(3);
        }
        defaultHead = cache.getDefaultHead(true);
        defaultTribeHead = cache.getDefaultTribeHead(true);
        defaultRoomHead = cache.getDefaultRoomHead();
        // The kit is looked up by the short user id and app key of userContext, so userContext
        // must not be null. The contact manager taken from it serves the long-id fallback in
        // preParse(contact) and both refresh paths.
        mIMKit = YWAPI.getIMKitInstance(userContext.getShortUserId(), userContext.getAppkey());
        contactManager = mIMKit.getIMCore().getWXContactManager();
    }

    /**
     * 用于拆分预解析的过程
     */
    private String preParse(IYWContactWithOnlineInfo contact) {
        // An online status of 0 counts as online, and such ids are queued as prefix+userId in
        // onlineSet for loadAyncHead. The avatar path is taken from the profile info first, then
        // from contactManager by the long id built from appKey and userId. An empty userId or no
        // match returns null, which parse treats as an empty path.
        String userId = contact.getUserId();
        boolean showOnline = contact.getOnlineStatus() == 0;
        String appKey = contact.getAppKey();
        if (!TextUtils.isEmpty(userId)) {
            if (showOnline) {
                String prefix = AccountInfoTools.getPrefix(appKey);
                onlineSet.add(prefix + userId);
            }
            IYWContact iwAccount = IMUtility.getContactProfileInfo(mIMKit.getUserContext(), userId, appKey);
            if (iwAccount != null) {
                return iwAccount.getAvatarPath();
            } else {
                WxLog.w(TAG, "contact null");
                String lid = AccountInfoTools.getLongUserId(appKey, userId);
                IYWContact contact1 = contactManager.getContact(lid);
                if (contact1 != null) {
                    return contact1.getAvatarPath();
                }
            }
        }
        return null;
    }

    public void parse(final IYWContactWithOnlineInfo contact, final ContactHeadParserCallback callback) {
        // A non-empty avatar path found by preParse goes to onSuccess; an empty one goes to
        // handleHeadLoadWhenPathEmpty, and a null contact gets the default head through onError.
        if (contact != null) {
            String url = preParse(contact);
            // The known placeholder avatar is swapped for its replacement before use.
            if (TextUtils.equals(url, "http://img02.taobaocdn.com/tps/i2/T1zHHoXapqXXbCFbsb-100-100.jpg_120x120.jpg")) {
                url = "http://img01.taobaocdn.com/tfscom/i1/141200110683861736/TB2rmYPdVXXXXa7XpXXXXXXXXXX_!!1996544120-2-mytaobao.png";
            }
            if (!TextUtils.isEmpty(url)) {
                boolean showOnline = contact.getOnlineStatus() == 0;
                // When isQianNiuEnterprise holds, the head is shown online whatever the status.
                if (isQianNiuEnterprise()) {
                    showOnline = true;
                }
                callback.onSuccess(url, showOnline);
                // After reporting, an IWxContact whose profile is more than a day old is also
                // queued for a refresh; see addForceUpdate.
                if (contact instanceof IWxContact) {
                    addForceUpdate((IWxContact) contact);
                }
            } else {
                handleHeadLoadWhenPathEmpty(contact, callback);
            }
        } else {//联系人为空，非法的
            callback.onError(defaultHead);
        }
    }

    /**
     * Set through setCcode and read only in parse(IYWContact, boolean, callback). preParse(ccode,
     * ...) uses its own parameter, not this field.
     */
    private String ccode;

    /**
     * 设置ccode信息
     *
     * @param ccode ccode
     */
    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    /**
     * Same flow as preParse(contact), but it returns the contact itself. It looks first in the
     * custom profile for the given ccode and then falls back to getWXIMContact by the plain
     * userId, not the long id.
     */
    private IYWContact preParse(String ccode, String userId, String appKey, boolean showOnline) {
        if (!TextUtils.isEmpty(userId)) {
            if (showOnline) {
                String prefix = AccountInfoTools.getPrefix(appKey);
                onlineSet.add(prefix + userId);
            }
            IYWContact iwAccount = IMProfileUtil.getCustomProfileInfo(ccode, mIMKit.getUserContext(), userId, appKey);
            if (iwAccount != null) {
                return iwAccount;
            } else {
                WxLog.w(TAG, "contact null");
                IYWContact contact = mIMKit.getIMCore().getContactManager()
                        .getWXIMContact(userId);
                if (contact != null) {
                    return contact;
                }
            }
        }
        return null;
    }

    private IYWContact preParse(String userId, String appKey, boolean showOnline) {
        // An empty ccode gives the plain profile lookup.
        return preParse("", userId, appKey, showOnline);
    }

    public void parse(final String ccode, final String userId, String appKey,
                      final boolean showOnline, ContactHeadParserCallback callback) {
        // showOnline here only decides whether the id goes into onlineSet; the flag that is
        // displayed is worked out again in parse(IYWContact, boolean, callback).
        final IYWContact contact = preParse(ccode, userId, appKey, showOnline);
        parse(contact, showOnline, callback);
    }

    public void parse(String userId, String appKey,
                      final boolean showOnline, ContactHeadParserCallback callback) {
        parse("", userId, appKey, showOnline, callback);
    }

    /**
     * @param showOnline 显示在线状态
     */
    public void parse(IYWContact contact, boolean showOnline, ContactHeadParserCallback callback) {

        if (contact != null) {
            String url = contact.getAvatarPath();
            boolean online = showOnline;
            if (TextUtils.equals(url, "http://img02.taobaocdn.com/tps/i2/T1zHHoXapqXXbCFbsb-100-100.jpg_120x120.jpg")) {
                url = "http://img01.taobaocdn.com/tfscom/i1/141200110683861736/TB2rmYPdVXXXXa7XpXXXXXXXXXX_!!1996544120-2-mytaobao.png";
            }
            if (!TextUtils.isEmpty(url)) {
                // The status is recomputed whenever the kit is null or its login state isn't idle.
                // An IWxContact uses its own status. Any other contact uses the IM contact found
                // by user id, but only when mEnableShowOnlineStatus is on; otherwise the caller's
                // showOnline stands.
                if (mIMKit == null || mIMKit.getIMCore().getLoginState() != YWLoginState.idle) {
                    if (contact instanceof IWxContact) {
                        IWxContact wxContact = (IWxContact) contact;
                        int status = wxContact.getOnlineStatus();
                        //这里的online仅仅用于是否显示在线状态的头像
                        online = status == 0;
                    } else {
                        if (mEnableShowOnlineStatus) {
                            // For a contact that is not an IWxContact, the status comes from the
                            // IM contact looked up by user id; when none is found it counts as
                            // offline.
                            IWxContact imContact = (IWxContact) mIMKit.getIMCore().getContactManager().getWXIMContact(
                                    contact.getUserId());
                            online = imContact != null && imContact.getOnlineStatus() == 0;
                            // A non-empty ccode field turns an offline result into online, so the
                            // head is lit even when no IM contact or status is known.
                            if (!online && !TextUtils.isEmpty(ccode)) {
                                online = true;
                            }
                        }
                    }
                } else {//离线的时候不点亮头部
                    online = false;
                }
                // handleOnlineHeadLoad may still raise the flag for the logged-in user or for
                // isQianNiuEnterprise.
                handleOnlineHeadLoad(contact, online, url, callback);
            } else {//头像路径为空
                handleHeadLoadWhenPathEmpty(contact, callback);
            }
        } else {
            callback.onError(defaultHead);
        }
    }

    /**
     * 用于直接传入头像路径的parse办法，用于项目中获取过了头像路径
     */
    public void parse(IYWContactWithOnlineInfo contact, String url, ContactHeadParserCallback callback) {
        // The url argument takes the place of the contact's avatar path. The online flag comes
        // from the contact's own status through the first handleOnlineHeadLoad overload.
        if (contact != null) {
            if (TextUtils.equals(url, "http://img02.taobaocdn.com/tps/i2/T1zHHoXapqXXbCFbsb-100-100.jpg_120x120.jpg")) {
                url = "http://img01.taobaocdn.com/tfscom/i1/141200110683861736/TB2rmYPdVXXXXa7XpXXXXXXXXXX_!!1996544120-2-mytaobao.png";
            }
            if (!TextUtils.isEmpty(url)) {
                handleOnlineHeadLoad(contact, url, callback);
            } else {
                handleHeadLoadWhenPathEmpty(contact, callback);
            }
        } else {
            callback.onError(defaultHead);
        }
    }

    /**
     * Unlike the overload below, there is no self check: the flag is true only for status 0 or
     * under isQianNiuEnterprise.
     */
    private void handleOnlineHeadLoad(IYWContactWithOnlineInfo contact, String url, ContactHeadParserCallback callback) {
        boolean showOnline = contact.getOnlineStatus() == 0;
        if (isQianNiuEnterprise()) {
            showOnline = true;
        }
        callback.onSuccess(url, showOnline);
        if (contact instanceof IWxContact) {
            addForceUpdate((IWxContact) contact);
        }
    }

    private void handleOnlineHeadLoad(IYWContact contact, boolean showOnline, String url,
                                      ContactHeadParserCallback callback) {
        // Self means the same user id as the logged-in long user id and the same app key. For
        // example, self with showOnline false while the login state is success is reported as
        // online.
        boolean isSelf = TextUtils.equals(contact.getUserId(),
                mIMKit.getUserContext().getLongUserId()) && TextUtils.equals(
                contact.getAppKey(),
                mIMKit.getUserContext().getAppkey());
        if (!showOnline && isSelf) {//如果是自己，而且自己已经登陆的情况下，则算自己在线
            if (mIMKit.getIMCore().getLoginState() == YWLoginState.success) {
                showOnline = true;
            }
        }
        if (isQianNiuEnterprise()) {
            showOnline = true;
        }
        callback.onSuccess(url, showOnline);
        if (contact instanceof IWxContact) {
            addForceUpdate((IWxContact) contact);
        }
    }

    /**
     * Only two kinds of contact are queued for a profile fetch: an IWxContact flagged
     * isNeedRequestServer, queued by its lid, and an IMProfileCacheUtil.UserInfo, queued as
     * prefix+userId. Every contact, queued or not, ends with onError(defaultHead).
     */
    private void handleHeadLoadWhenPathEmpty(IYWContact contact, ContactHeadParserCallback callback) {
        if (contact instanceof IWxContact) {
            IWxContact wxContact = (IWxContact) contact;
            if (wxContact.isNeedRequestServer()) {
                noHeadSet.add(wxContact.getLid());
            }
        } else {
            if (contact instanceof IMProfileCacheUtil.UserInfo) {
                noHeadSet.add(AccountInfoTools.getPrefix(contact.getAppKey()) + contact.getUserId());
            }
        }
        callback.onError(defaultHead);
    }

    /**
     * Uses the supplied contact when it isn't null and looks one up by userId only as a fallback.
     * The onlineSet entry is recorded in either case.
     */
    private IYWContact preParse(String userId, String appKey, boolean showOnline, IYWContact contact) {
        if (!TextUtils.isEmpty(userId)) {
            if (showOnline) {
                String prefix = AccountInfoTools.getPrefix(appKey);
                onlineSet.add(prefix + userId);
            }

            if (contact != null) {
                return contact;
            } else {
                WxLog.w(TAG, "contact null");
                IYWContact contact1 = mIMKit.getIMCore().getContactManager()
                        .getWXIMContact(userId);
                if (contact1 != null) {
                    return contact1;
                }
            }
        }
        return null;
    }

    public void parse(final String userId, final String appKey, final boolean showOnline,
                      IYWContact contact, ContactHeadParserCallback callback) {
        final IYWContact contact1 = preParse(userId, appKey, showOnline, contact);
        parse(contact1, showOnline, callback);
    }

    /**
     * 获取会话头像
     */
    public void parse(final YWConversation conversation, ContactHeadParserCallback callback) {
        // P2P and SHOP conversations go through parse(userId, appKey, true, callback), so a
        // non-empty user id is always queued for a status refresh. Tribe conversations use the
        // tribe icon. Any other conversation type gets no callback at all.
        if (conversation.getConversationType() == YWConversationType.P2P ||
                conversation.getConversationType() == YWConversationType.SHOP) {
            IYWContact contact = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
            parse(contact.getUserId(), contact.getAppKey(), true, callback);
        } else if (YWConversationType.isTribeType(conversation.getConversationType())) {
            YWTribeConversationBody body = ((YWTribeConversationBody) conversation.getConversationBody());
            YWTribe tribe = body.getTribe();
            String tribeIcon = tribe.getTribeIcon();
            if (!TextUtils.isEmpty(tribeIcon)) {
                // With a cached bitmap for the icon, the idle state reports the url with the
                // isQianNiuEnterprise flag, and any other state passes the cached bitmap itself to
                // onError for direct display. With no cached bitmap, onSuccess(icon, true) is
                // reported.
                Bitmap bitmap = cache.get(tribe.getTribeIcon());
                if (bitmap != null) {
                    if (mIMKit.getIMCore().getLoginState() == YWLoginState.idle) {
                        callback.onSuccess(tribeIcon, isQianNiuEnterprise());
                    } else {
                        callback.onError(bitmap);
                    }
                } else {
                    callback.onSuccess(tribeIcon, true);
                }
            } else {
                // Tribes with no icon are remembered so that loadAyncHead and loadAsyncHead can
                // fetch their head info.
                if (!noHeadTribeSet.contains(tribe.getTribeId())) {
                    noHeadTribeSet.add(tribe.getTribeId());
                }
                callback.onError(defaultTribeHead);
            }
        }
    }

    /**
     * 获取群组头像
     */
    public void parse(final YWTribe tribe, ContactHeadParserCallback callback) {
        // Unlike the conversation path, no cache or login state is checked: a non-empty icon is
        // always reported online.
        final String path = tribe.getTribeIcon();
        if (!TextUtils.isEmpty(path)) {
            callback.onSuccess(path, true);
        } else {//获取不到头像 统一采用默认头像
            if (tribe.getTribeType() == YWTribeType.CHATTING_TRIBE) {
                callback.onError(defaultTribeHead);
            } else {
                callback.onError(defaultRoomHead);
            }
        }
    }

    public void parse(IYWContact contact, ContactHeadParserCallback callback) {
        if (contact != null) {
            String url = contact.getAvatarPath();
            if (TextUtils.equals(url, "http://img02.taobaocdn.com/tps/i2/T1zHHoXapqXXbCFbsb-100-100.jpg_120x120.jpg")) {
                url = "http://img01.taobaocdn.com/tfscom/i1/141200110683861736/TB2rmYPdVXXXXa7XpXXXXXXXXXX_!!1996544120-2-mytaobao.png";
            }
            if (!TextUtils.isEmpty(url)) {
                cache.get(url);
                // A contact that is not an IWxContact defaults to online; an IWxContact is online
                // only with status 0.
                boolean showOnline = true;
                if (contact instanceof IWxContact) {
                    IWxContact wxContact = (IWxContact) contact;
                    int status = wxContact.getOnlineStatus();
                    //这里的online仅仅用于是否显示在线状态的头像
                    showOnline = status == 0;
                }
                handleOnlineHeadLoad(contact, showOnline, url, callback);
            } else {//头像路径为空
                handleHeadLoadWhenPathEmpty(contact, callback);
            }
        } else {
            callback.onError(defaultHead);
        }
    }

    /**
     * 24 * 3600 * 1000 = 86,400,000 ms, which fits in an int. A negative distance means the stored
     * time is ahead of the clock, and it also queues a refresh. For example, a lastUpdateProfile
     * of 0 queues the lid and stamps it with now, so parsing it again within a day doesn't queue
     * it twice. The stamp is set when the contact is queued, not when the refresh finishes.
     */
    public void addForceUpdate(IWxContact contact) {
        long now = System.currentTimeMillis();
        long distance = now - contact.getLastUpdateProfile();
        if (distance > 24 * 3600 * 1000 || distance < 0) {//如果距离更新时间已经超过1天
            noHeadSet.add(contact.getLid());
            contact.setLastUpdateProfile(System.currentTimeMillis());
        }
    }

    /**
     * onSuccess carries the URL to load and whether to draw the head as online. onError carries a
     * bitmap to show as it is, either a default head or a cached tribe icon.
     */
    public interface ContactHeadParserCallback {

        public void onSuccess(String url, boolean showOnline);

        public void onError(Bitmap bitmap);

    }

    public void setMaxVisible(int maxVisbleCount) {
        // Used only as the last argument to refreshAdapterWwUser in loadAyncHead.
        this.maxVisibleCount = maxVisbleCount;
    }

    /**
     * 刷新列表群头像、联系人信息和状态
     */
    public void loadAyncHead() {
        // Profiles are refreshed from noHeadSet with isLoadingInfoSet shared in. Statuses are
        // refreshed only when the feature is enabled and onlineSet is non-empty, with
        // mRefreshCallback re-notifying the adapter. Tribe heads are always refreshed from
        // noHeadTribeSet.
        IMAdapterRefreshUtils.refreshAdapterWwUser(mIMKit.getUserContext(), noHeadSet, isLoadingInfoSet, mAdapter,
                mContext, maxVisibleCount);
        if (mEnableShowOnlineStatus) {
            if (onlineSet.size() > 0) {
                IMAdapterRefreshUtils
                        .refreshAdapterOnlineStatus(onlineSet, 10,
                                contactManager, mRefreshCallback);
            }
        }
        IMAdapterRefreshUtils.refreshTribeHeadInfo(mIMKit.getUserContext(), noHeadTribeSet, mAdapter);
    }

    public void loadAsyncHead(IWxCallback callback) {
        // Like loadAyncHead, but profile results go to the caller's callback with the limit 5, and
        // no online-status refresh is made.
        IMAdapterRefreshUtils.refreshAdapterHead(noHeadSet, isLoadingInfoSet, callback,
                contactManager, mContext, 5);
        IMAdapterRefreshUtils.refreshTribeHeadInfo(mIMKit.getUserContext(), noHeadTribeSet, mAdapter);
    }

    /**
     * Passed to both profile refresh calls on every load, so its contents carry over from one load
     * to the next.
     */
    private Set<String> isLoadingInfoSet = new HashSet<String>();
    /**
     * Runs synchronously on whatever thread delivers the callback, and does nothing while the
     * adapter is null.
     */
    private Runnable mRefreshRunnable = new Runnable() {

        @Override
        public void run() {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChangedWithAsyncLoad();
            }
        }
    };
    /**
     * Only success triggers a redraw; errors and progress are ignored.
     */
    private IWxCallback mRefreshCallback = new IWxCallback() {

        @Override
        public void onSuccess(Object... result) {
            mRefreshRunnable.run();
        }

        @Override
        public void onError(int code, String info) {

        }

        @Override
        public void onProgress(int progress) {

        }
    };
    /**
     * Both advices are created during field initialization, before the constructor body runs, with
     * this parser passed as the target.
     */
    private BaseAdvice advice1 = AdviceObjectInitUtil.initAdvice(PointCutEnum.CHATTING_FRAGMENT_POINTCUT, this);
    private BaseAdvice baseAdviceUI = AdviceObjectInitUtil.initAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, this);

    private boolean isQianNiuEnterprise() {
        // Compares the user context's app id with a fixed value. Wherever it is checked, a true
        // result forces the online flag on.
        return mIMKit.getUserContext().getAppid() == 164738;
    }

    public void recycle() {

    }
}
