/*
 * Puts avatar bitmaps into ImageViews for contacts, tribes, conversations and custom heads, using
 * a shared bitmap cache and falling back to background load tasks. The setHeadView overloads hand
 * the subject to ContactHeadParser, whose callback returns a head path and an online flag to
 * setHead. setHead shows the cached bitmap, or its grayscale copy stored under path + "_offline",
 * and on a cache miss starts an IMAsyncLoadImageViewTask on the WX thread pool. The shape type
 * picks the cache instance and decides whether tasks load circles or rounded rectangles. The
 * parser and IM kit exist only when a UserContext constructor is used, and noHeadSet gathers user
 * keys whose profile should be refreshed.
 */
package com.alibaba.mobileim.kit.contact;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceObjectInitUtil;
import com.alibaba.mobileim.aop.AspectHeadImage;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactWithOnlineInfo;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.kit.common.IMAsyncLoadImageViewTask;
import com.alibaba.mobileim.kit.common.IWwAsyncBaseAdapter;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.IMImageUtils;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class ContactHeadLoadHelper extends AspectHeadImage {

	private static final String TAG = "ContactHeadLoadHelper";
	private int maxVisibleCount;
	private Bitmap defaultHead;
	private Bitmap defaultTribeHead;
	private Bitmap defaultRoomHead;
	/**
	 * Cache instance picked by shape type. Keys are head paths, path + "_offline" for grayscale
	 * copies, and String.valueOf(resId) for rounded resource bitmaps.
	 */
	private IMBitmapCache cache;
	/**
	 * User keys (appkey prefix + user id) queued for a profile refresh, kept in insertion order.
	 * addToHeadSet never adds keys that AccountUtils.isCnBotbotUserId accepts.
	 */
	private Set<String> noHeadSet;
	private Set<String> onlineSet;
	private boolean mNeedCompress;// 是否需要对头像进行压缩。
	private boolean mEnableShowOnlineStatus;// 是否显示联系人的在线状态。

	private Activity mContext;
	private IWwAsyncBaseAdapter mAdapter;
	private YWIMKit mIMKit;
	private ContactHeadParser mContactHeadParser;
	private Set<String> isLoadingInfoSet = new HashSet<String>();
	/**
	 * Advice objects for the chatting-fragment pointcuts, bound to this helper when it is built.
	 */
	private BaseAdvice advice1;
	private BaseAdvice baseAdviceUI;
	/**
     * 头像形状 1.圆角矩形 2.圆形
     */
	private int shapeType;
	/**
	 * Corner radius given to load tasks only when shapeType is 1. Stays 0 with the shape-only
	 * constructor and with the three-argument UserContext constructor.
	 */
	private int radius;//圆角矩形的圆角弧

	static {
		ReportUtil.addClassCallTime(-1565553276);
	}

	/**
	 * 根据头像形状选择对应的缓存
	 */
	public ContactHeadLoadHelper(int shapeType) {
		super();
		this.shapeType = shapeType;
		// Global SDK settings are read once here, so later loads use these values even if the
		// config changes afterwards.
		mNeedCompress=YWAPI.getYWSDKGlobalConfig().enableCompressContactHead();
		mEnableShowOnlineStatus=YWAPI.getYWSDKGlobalConfig().enableShowOnlineStatusByGrayHead();
		advice1 = AdviceObjectInitUtil.initAdvice(
                PointCutEnum.CHATTING_FRAGMENT_POINTCUT, this);
        baseAdviceUI = AdviceObjectInitUtil.initAdvice(
                PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, this);

        // shapeType 2 selects cache instance 4 and any other value selects instance 3. The default
        // heads below come from that same instance, so they match its shape.
        if (shapeType == 2) {
            cache = IMBitmapCache.getInstance(4);
        } else {
            cache = IMBitmapCache.getInstance(3);
        }
        defaultHead = cache.getDefaultHead(true);
		defaultTribeHead = cache.getDefaultTribeHead(true);
		defaultRoomHead = cache.getDefaultRoomHead();
		// With this constructor mContactHeadParser and mIMKit stay null. Methods that forward to
		// the parser (setHeadView, loadAyncHead, recycle, setMaxVisible) therefore need one of the
		// UserContext constructors.
		noHeadSet = new LinkedHashSet<String>();
		onlineSet = new LinkedHashSet<String>();
	}

	/**
	 * Shared setup for the public UserContext constructors. The caller fills in mIMKit and
	 * mContactHeadParser afterwards.
	 */
	private ContactHeadLoadHelper(Activity context, IWwAsyncBaseAdapter adapter,
			int shapeType, int radius) {
		super();
		mNeedCompress=YWAPI.getYWSDKGlobalConfig().enableCompressContactHead();
		mEnableShowOnlineStatus=YWAPI.getYWSDKGlobalConfig().enableShowOnlineStatusByGrayHead();
		advice1 = AdviceObjectInitUtil.initAdvice(
                PointCutEnum.CHATTING_FRAGMENT_POINTCUT, this);
        baseAdviceUI = AdviceObjectInitUtil.initAdvice(
                PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, this);

        this.mContext = context;
		this.mAdapter = adapter;
		if (shapeType == 2) {
			cache = IMBitmapCache.getInstance(4);
		} else {
			cache = IMBitmapCache.getInstance(3);
		}
		defaultHead = cache.getDefaultHead(true);
		defaultTribeHead = cache.getDefaultTribeHead(true);
		defaultRoomHead = cache.getDefaultRoomHead();
		noHeadSet = new LinkedHashSet<String>();
		onlineSet = new LinkedHashSet<String>();

		this.shapeType = shapeType;
		this.radius = radius;
	}

	public ContactHeadLoadHelper(Activity conext, IWwAsyncBaseAdapter adapter,
			UserContext userContext) {
		// Fixes the helper to shape 2 with radius 0.
		this(conext, adapter, 2, 0);
		mIMKit = YWAPI.getIMKitInstance(
				userContext.getShortUserId(), userContext.getAppkey());
		mContactHeadParser = new ContactHeadParser(conext, adapter,
				2, 0, userContext);
	}

	public ContactHeadLoadHelper(Activity conext, UserContext userContext,
			IWwAsyncBaseAdapter adapter, int shapeType, int radius) {
		this(conext, adapter, shapeType, radius);
		mIMKit = YWAPI.getIMKitInstance(
				userContext.getShortUserId(), userContext.getAppkey());
		// The parser always receives shape 2 and radius 0 here, whatever shapeType and radius this
		// helper was given.
		mContactHeadParser = new ContactHeadParser(conext, adapter,
				2, 0, userContext);
	}

	/**
	 * 加载远程的头像
	 */
	public void loadAyncHead() {
		mContactHeadParser.loadAyncHead();
	}
	/**
	 * Same as loadAyncHead, but completion is reported through the callback. Both only forward to
	 * the parser.
	 */
	public void loadAsyncHead(IWxCallback callback) {
		mContactHeadParser.loadAsyncHead(callback);
	}
	/**
	 * 设置头像前，外部可通过判断是否已经有缓存，进行下载或刷新
	 * 
	 * @param v
	 * @param path
	 */
	public void setHeadWithoutDefault(ImageView v, String path,
			boolean isOnline, final ContactHeadLoadCallback mCallback) {
		// 先从缓存中拿
		Bitmap bmp = cache.get(path);
		// A cache hit is handled at once on the caller's thread: online shows the colour bitmap,
		// offline shows the grayscale copy. On a miss nothing is set on the view, so it keeps its
		// previous image until the task finishes.
		if (bmp != null) {
			if (isOnline) {
				if (mCallback != null) {
					mCallback.onSuccess(v, bmp, path);// 回调
				}
				v.setImageBitmap(bmp);
			} else {
				// 尝试从缓存中拿已经处理好的灰度图
				Bitmap grayBmp = getOfflineHead(path, bmp);
				v.setImageBitmap(grayBmp);

				if (mCallback != null) {
					mCallback.onSuccess(v, grayBmp, path);// 回调
				}
			}
		} else {
			// 缓存中没有，必须异步去拿
			executeLoadOnlineImageTask(v, isOnline, path, mCallback);
		}
	}

	/**
	 * 设置头像前，外部可通过判断是否已经有缓存，进行下载或刷新
	 * 
	 * @param v
	 * @param path
	 */
	public void setHead(ImageView v, String path, boolean isOnline,
			final ContactHeadLoadCallback mCallback) {
		// 先从缓存中拿
		Bitmap bmp = cache.get(path);
		// Every parser callback in this class lands here with a null callback. The callback fires
		// before setImageBitmap for online heads and after it for offline heads.
		if (bmp != null) {
			if (isOnline) {
				if (mCallback != null) {
					mCallback.onSuccess(v, bmp, path);// 回调
				}
				v.setImageBitmap(bmp);
			} else {
				// 尝试从缓存中拿已经处理好的灰度图
				Bitmap grayBmp = getOfflineHead(path, bmp);
				v.setImageBitmap(grayBmp);

				if (mCallback != null) {
					mCallback.onSuccess(v, grayBmp, path);// 回调
				}
			}
		} else {
			// 缓存中没有，必须异步去拿
			executeLoadOnlineImageTask(v, isOnline, path, mCallback);
		}
	}

	/**
	 * Converts each path to grayscale only while its copy stays in the cache. For example, "a.jpg"
	 * is cached as "a.jpg_offline". The parameter hides the defaultHead field and is the colour
	 * bitmap to convert.
	 */
	private Bitmap getOfflineHead(String path, Bitmap defaultHead) {
		String offlinePath = path + "_offline";
		Bitmap grayBmp = cache.get(offlinePath);
		if (grayBmp == null) {
			grayBmp = IMAsyncLoadImageViewTask.toGrayscale(defaultHead);
			cache.save(offlinePath, grayBmp);
		}
		return grayBmp;
	}

	/**
	 * 当缓存中没有对应的bitmap时，要使用该方法，异步下载，并设定头像灰度刷新
	 * 
	 * @param v
	 * @param isOnline
	 * @param path
	 * @param mCallback
	 */
	private void executeLoadOnlineImageTask(ImageView v, boolean isOnline,
			String path, final ContactHeadLoadCallback mCallback) {
		final ImageView headView = v;
		final String url = path;
		// Turns the task result into ContactHeadLoadCallback: a non-null bitmap is success and
		// null is an error. Nothing is reported when mCallback is null.
		IMAsyncLoadImageViewTask.IMAsyncLoadImageViewTaskCallback tempCallback = new IMAsyncLoadImageViewTask.IMAsyncLoadImageViewTaskCallback() {

			@Override
			public void onSuccess(Bitmap result) {
				if (result != null) {
					if (mCallback != null) {
						mCallback.onSuccess(headView, result, url);
					}
				} else {
					if (mCallback != null) {
						mCallback.onError(headView, url);
					}
				}
			}
		};

		// 查看该path是否已经在加载
		if (!IMAsyncLoadImageViewTask.isOnlineStatusPathInLoading(path,
				isOnline, v)) {
			// Reached only if isOnlineStatusPathInLoading does not report this path and online
			// state as already loading for the view. Otherwise no task starts and neither callback
			// fires from this call. shapeType 1 uses this helper's radius. For other shapes,
			// isNeedRoundRectHead from the aspect base chooses a rounded-rect load (type 1,
			// getRoundRectRadius) or a circle load (type 2). Every task gets max pixels 10000 and
			// min side 100.
			if (shapeType == 1) {
				new IMAsyncLoadImageViewTask(cache, headView, null, isOnline,
						shapeType, tempCallback).setNeedCompress(mNeedCompress)
						.setMaxPixels(10000).setMinSideLength(100)
						.setRoundRadius(radius)
						.executeOnExecutor(WXThreadPoolMgr.getInstance(), path);
			} else {
				if (isNeedRoundRectHead()) {
					new IMAsyncLoadImageViewTask(cache, headView, null,
							isOnline, 1,
							tempCallback).setNeedCompress(mNeedCompress)
							.setMaxPixels(10000).setMinSideLength(100)
							.setRoundRadius(getRoundRectRadius())
							.executeOnExecutor(WXThreadPoolMgr.getInstance(), path);
				} else {
					new IMAsyncLoadImageViewTask(cache, headView, null,
							isOnline, 2, tempCallback)
							.setNeedCompress(mNeedCompress).setMaxPixels(10000)
							.setMinSideLength(100)
							.executeOnExecutor(WXThreadPoolMgr.getInstance(), path);
				}
			}
		}

	}

	/**
	 * 为相对应的contact设置头像，可适用于陌生人/部落管理员等头像加载
	 * 
	 * @param headView
	 * @param contact
	 */
	public void setHeadView(final ImageView headView,
			final IYWContactWithOnlineInfo contact) {
		// The parser resolves the path and online flag for the contact, and setHead shows it. On
		// failure the parser supplies the bitmap to show.
		ContactHeadParser.ContactHeadParserCallback mContactHeadParserCallback = new ContactHeadParser.ContactHeadParserCallback() {

			@Override
			public void onSuccess(String mHeadPath, boolean isOnline) {
				setHead(headView, mHeadPath, isOnline, null);
			}

			@Override
			public void onError(Bitmap defaultHead) {
				headView.setImageBitmap(defaultHead);
			}
		};
		mContactHeadParser.parse(contact, mContactHeadParserCallback);
	}

	private void setOnlineHeadView(final ImageView headView,
			final IYWContactWithOnlineInfo contact, final String groupId) {

		// Same flow as the contact overload, with a group id also passed to the parser.
		ContactHeadParser.ContactHeadParserCallback mContactHeadParserCallback = new ContactHeadParser.ContactHeadParserCallback() {

			@Override
			public void onSuccess(String mHeadPath, boolean isOnline) {
				setHead(headView, mHeadPath, isOnline, null);
			}

			@Override
			public void onError(Bitmap defaultHead) {
				headView.setImageBitmap(defaultHead);
			}
		};
		mContactHeadParser.parse(contact, groupId, mContactHeadParserCallback);
	}

	/**
	 * 为相对应的contact设置头像，可适用于陌生人/部落管理员等头像加载
	 * 
	 * @param headView
	 * @param userId
	 * @param appKey
	 * @param isOnline
	 */
	public void setHeadView(final ImageView headView, final String userId,
			final String appKey, boolean isOnline) {

		// The isOnline argument only goes to the parser. Display uses the flag the parser passes
		// back to onSuccess, which hides the outer one.
		ContactHeadParser.ContactHeadParserCallback mContactHeadParserCallback = new ContactHeadParser.ContactHeadParserCallback() {

			@Override
			public void onSuccess(String mHeadPath, boolean isOnline) {
				setHead(headView, mHeadPath, isOnline, null);
			}

			@Override
			public void onError(Bitmap defaultHead) {
				headView.setImageBitmap(defaultHead);
			}
		};
		mContactHeadParser.parse(userId, appKey, isOnline,
				mContactHeadParserCallback);
	}

	/**
	 * 为相对应的contact设置头像，可适用于陌生人/部落管理员等头像加载
	 * 
	 * @param headView
	 * @param userId
	 * @param appKey
	 * @param isOnline
	 */
	public void setHeadView(final ImageView headView, final String userId,
			final String appKey, boolean isOnline, IYWContact nickContact) {

		// Same as the id/appkey overload, with nickContact passed through to the parser.
		ContactHeadParser.ContactHeadParserCallback mContactHeadParserCallback = new ContactHeadParser.ContactHeadParserCallback() {

			@Override
			public void onSuccess(String mHeadPath, boolean isOnline) {
				setHead(headView, mHeadPath, isOnline, null);
			}

			@Override
			public void onError(Bitmap defaultHead) {
				headView.setImageBitmap(defaultHead);
			}
		};
		mContactHeadParser.parse(userId, appKey, isOnline, nickContact,
				mContactHeadParserCallback);
	}

	/**
	 * 为相对应的conversation设置头像，可适用于陌生人/部落管理员等头像加载
	 * 
	 * @param headView
	 * @param conversation
	 */
	public void setHeadView(final ImageView headView,
			final YWConversation conversation) {

		// Conversation overload. How the path and online state are derived is left to the parser.
		ContactHeadParser.ContactHeadParserCallback mContactHeadParserCallback = new ContactHeadParser.ContactHeadParserCallback() {

			@Override
			public void onSuccess(String mHeadPath, boolean isOnline) {
				setHead(headView, mHeadPath, isOnline, null);
			}

			@Override
			public void onError(Bitmap defaultHead) {
				headView.setImageBitmap(defaultHead);
			}
		};
		mContactHeadParser.parse(conversation, mContactHeadParserCallback);
	}

	public void setHeadView(final ImageView headView, final YWTribe tribe) {
		// Tribe overload, following the same parse-then-setHead flow.
		ContactHeadParser.ContactHeadParserCallback mContactHeadParserCallback = new ContactHeadParser.ContactHeadParserCallback() {

			@Override
			public void onSuccess(String mHeadPath, boolean isOnline) {
				setHead(headView, mHeadPath, isOnline, null);
			}

			@Override
			public void onError(Bitmap defaultHead) {
				headView.setImageBitmap(defaultHead);
			}
		};
		mContactHeadParser.parse(tribe, mContactHeadParserCallback);
	}

	/**
	 * 设置默认的聊天室头像
	 * 
	 * @param headView
	 */
	public void setRoomDefaultHeadView(final ImageView headView) {
		// Room, tribe and plain defaults are the bitmaps taken from the shape-specific cache at
		// construction, so these setters do no loading.
		headView.setImageBitmap(defaultRoomHead);
	}

	public void setTribeDefaultHeadView(final ImageView headView) {
		headView.setImageBitmap(defaultTribeHead);
	}
	
	public void setDefaultHeadView(final ImageView headView) {
		headView.setImageBitmap(defaultHead);
	}

	
	/**
	 * 该方法会自动加载在线状态Bitmap，加载过程中，为了去重，会对避免List中重复路径不停请求加载
	 * 
	 * @param headView
	 * @param contact
	 */
	public void setOnlineHeadView(final ImageView headView,
			final IYWContact contact) {

		// Same flow as setHeadView(contact), parsing then setHead. Any duplicate-path handling
		// happens in the parser and in the task's in-loading check.
		ContactHeadParser.ContactHeadParserCallback mContactHeadParserCallback = new ContactHeadParser.ContactHeadParserCallback() {
			@Override
			public void onSuccess(String mHeadPath, boolean isOnline) {
				setHead(headView, mHeadPath, isOnline, null);
			}

			@Override
			public void onError(Bitmap defaultHead) {
				headView.setImageBitmap(defaultHead);
			}
		};
		mContactHeadParser.parse(contact, mContactHeadParserCallback);
	}

	/**
	 * 该方法会自动加载在线状态Bitmap，加载过程中，为了去重，会对避免List中重复路径不停请求加载
	 * 
	 * @param headView
	 * @param contact
	 */
	private void setOnlineHeadView(final ImageView headView,
			final IYWContact contact, boolean isOnline) {
		// Resolves the contact's avatar path and swaps a legacy default-avatar address for its
		// replacement. It then settles the online state before handing off to
		// handleOnlineHeadLoad. A null contact gets the default head.
		if (contact != null) {
			String url = contact.getAvatarPath();
			// 旧的默认头像地址替换为新的默认头像地址
			if (TextUtils
					.equals(url,
							"http://img.cdn.example/default-head-old.jpg")) {
				url = "http://img.cdn.example/default-head-new.png";
			}
			String path = url;
			if (!TextUtils.isEmpty(path)) {
				Bitmap bmp = cache.get(path);

				// Login state idle counts as not logged in, which turns every head gray. Without
				// mIMKit the user is assumed logged in.
				boolean isLogined = true;
				if (mIMKit != null) {
					isLogined = mIMKit.getIMCore().getLoginState() == YWLoginState.idle ? false : true;
				}
				if (!isLogined) {
					isOnline = false;
				} else {
					// An IWxContact carries its own status, where 0 means online. Other contact
					// types are looked up through the contact manager only when the gray-head
					// option is on; otherwise the caller's isOnline is kept.
					if (contact instanceof IWxContact) {
						isOnline = (((IWxContact) contact).getOnlineStatus() == 0) ? true
								: false;
					} else {
						if (mEnableShowOnlineStatus) {
							IWxContact imContact = (IWxContact) mIMKit.getIMCore().getContactManager().
									getWXIMContact(contact.getUserId());
							isOnline = imContact != null && imContact.getOnlineStatus() == 0;
						}
					}
				}

				handleOnlineHeadLoad(headView, contact, path, bmp, isOnline);
			} else {
				// Empty path: queue a profile refresh if one is needed, then show the default
				// head.
				handleHeadLoadWhenPathEmpty(headView, contact);
			}
		} else {
			headView.setImageBitmap(defaultHead);
		}
	}

	private void handleHeadLoadWhenPathEmpty(ImageView headView,
			IYWContact contact) {
		// Only an IWxContact with isNeedRequestServer set is queued. The default head is set in
		// every case.
		if (contact instanceof IWxContact) {
			IWxContact mContact = (IWxContact) contact;
			if (mContact.isNeedRequestServer()) {
				addToHeadSet(mContact);
			}
		}
		headView.setImageBitmap(defaultHead);
	}

	/**
	 * Online status 0 means online. A hit shows the colour or grayscale bitmap, using the same
	 * "_offline" key as getOfflineHead. A miss shows the default at once and starts a background
	 * load. IWxContacts then get a refresh check.
	 */
	private void handleOnlineHeadLoad(ImageView headView,
			IYWContactWithOnlineInfo contact, String path, Bitmap bmp) {
		boolean isOnline;
		if (contact.getOnlineStatus() == 0) {
			isOnline = true;
		} else {
			isOnline = false;
		}
		if (bmp != null) {
			if (isOnline) {
				headView.setImageBitmap(bmp);
			} else {
				String offlinePath = path + "_offline";
				Bitmap offlineBmp = cache.get(offlinePath);
				if (offlineBmp == null) {
					offlineBmp = IMAsyncLoadImageViewTask.toGrayscale(bmp);
					cache.save(offlinePath, offlineBmp);
				}
				headView.setImageBitmap(offlineBmp);
			}

		} else {
			headView.setImageBitmap(defaultHead);
			// 缓存中没有，必须异步去拿
			executeLoadOnlineImageTask(headView, isOnline, path);
		}
		IWxContact mContact = null;
		if (contact instanceof IWxContact) {
			mContact = (IWxContact) contact;
			addForceUpdate(mContact);
		}
	}

	/**
	 * Uses mIMKit without a null check, so this needs a UserContext constructor. When the
	 * contact's short user id and appkey match the signed-in account and login state is success,
	 * the head is forced online so the user's own avatar is not grayed.
	 */
	private void handleOnlineHeadLoad(ImageView headView, IYWContact contact,
			String path, Bitmap bmp, boolean isOnline) {
		boolean selfLoginSuccess = false;
		if (TextUtils.equals(contact.getUserId(), mIMKit.getUserContext().getShortUserId()) &&
				TextUtils.equals(mIMKit.getUserContext().getAppkey(),
				contact.getAppKey())) {
			selfLoginSuccess = true;
		}
		if (!isOnline && selfLoginSuccess) {
			if (mIMKit.getIMCore().getLoginState() == YWLoginState.success) {
				isOnline = true;
			}
		}
		if (bmp != null) {

			if (isOnline) {
				headView.setImageBitmap(bmp);
			} else {
				Bitmap offlineBmp = getOfflineHead(path, bmp);
					headView.setImageBitmap(offlineBmp);
			}
		} else {
			headView.setImageBitmap(defaultHead);
			// 缓存中没有，必须异步去拿
			executeLoadOnlineImageTask(headView, isOnline, path);
		}

		if (contact instanceof IWxContact) {
			IWxContact mContact = (IWxContact) contact;
			addForceUpdate(mContact);
		}
	}

	/**
	 * Queues a refresh when the last profile update is more than 86400000 ms (24 hours) old, or
	 * lies in the future (negative difference). Example: updated 25 hours ago gives 90000000 >
	 * 86400000, so it is queued. The timestamp is reset at once, so later binds within the window
	 * add nothing.
	 */
	public void addForceUpdate(IWxContact mContact) {
		long updateTime = System.currentTimeMillis() - mContact.getLastUpdateProfile();
		if (updateTime > 86400000 || updateTime < 0) {
			addToHeadSet(mContact);
			mContact.setLastUpdateProfile(System.currentTimeMillis());
		}
	}

	/**
	 * The key is the AccountInfoTools prefix for the appkey plus the user id. Adding the same key
	 * twice leaves the set unchanged.
	 */
	private void addToHeadSet(IYWContact mContact) {
		String userKey = AccountInfoTools.getPrefix(mContact.getAppKey()) + mContact.getUserId();
        boolean isCnBotbotUserId = AccountUtils.isCnBotbotUserId(userKey);
        if (!isCnBotbotUserId) {
            noHeadSet.add(userKey);
        }
	}

	/**
	 * Forwards to the parser, which must exist, so this needs a UserContext constructor.
	 */
	public void recycle() {
		mContactHeadParser.recycle();
	}

	/**
	 * 设置可见条目的最大数量
	 * 
	 * @param maxVisibleCount
	 */
	public void setMaxVisible(int maxVisibleCount) {
		// Forwards the visible-item count to the parser.
		mContactHeadParser.setMaxVisible(maxVisibleCount);
	}

	/**
	 * Result callback for setHead and setHeadWithoutDefault. onError gets the view and path when
	 * the load task returns a null bitmap.
	 */
	public static interface ContactHeadLoadCallback {
		public void onSuccess(ImageView imageView, Bitmap head, String path);

		public void onError(ImageView imageView, String path);
	}

	/**
	 * 设置自定义的头像或者群头像，外部需要自己这个path及对应的离线头像图的path，一般便是在其后添加_offline即可
	 * 
	 * @param headView
	 * @param resId
	 * @param headPath
	 */
	public void setCustomOrTribeHeadView(ImageView headView, int resId,
			String headPath) {

		// With a path, a cached bitmap is shown in colour unless login state is idle, in which
		// case its grayscale copy is shown. On a miss the resId placeholder is shown and a
		// background load starts for the path.
		if (!TextUtils.isEmpty(headPath)) {
			Bitmap cacheBmp = cache.get(headPath);
			if (cacheBmp != null) {
				boolean isLogined = true;
				if (mIMKit != null) {
					isLogined = mIMKit.getIMCore().getLoginState() == YWLoginState.idle ? false
							: true;
				}
				if (!isLogined) {
					Bitmap grayCustomHead = getOfflineHead(headPath,
							cacheBmp);
					headView.setImageBitmap(grayCustomHead);
				} else {
					headView.setImageBitmap(cacheBmp);
				}
			} else {
				setImageResource(headView, resId);
				executeLoadImageTask(headView, headPath);
			}
		} else {
			// No path: show resId, or the built-in tribe default when resId is 0.
			if (resId != 0) {
				setImageResource(headView, resId);
			} else {
				setImageResource(headView, R.drawable.aliwx_tribe_head_default);
			}
		}

	}

	/**
	 * Resource heads must match the rounded-rect look of loaded heads. When getRoundRectRadius is
	 * above 0, each resource is decoded and rounded once, then cached under its id string; for
	 * example, resId 42 is cached as "42".
	 */
	public void setImageResource(ImageView headView, int resId) {
		// 设置头像为圆角矩形的话，要保证每次加载都是同样的做法，所以这里要进行处理一下
		if (getRoundRectRadius() > 0) {
			// 尝试从cache中拿出来
			Bitmap roundRectBitmap = cache.get(String.valueOf(resId));
			if (roundRectBitmap != null) {
				headView.setImageBitmap(roundRectBitmap);
			} else {
				Resources res = SysUtil.getApplication().getResources();
				Bitmap resBmp = BitmapFactory.decodeResource(res, resId);
				// If decoding fails, the view is left unchanged and nothing is cached.
				if (resBmp != null) {
					roundRectBitmap = IMImageUtils.getRoundBitmap(resBmp,
							resBmp.getWidth() / 2, getRoundRectRadius());
					cache.save(String.valueOf(resId), roundRectBitmap);

					headView.setImageBitmap(roundRectBitmap);
				}
			}
		} else {
			headView.setImageResource(resId);
		}
	}

	/**
	 * The in-loading check always uses online = true. The view is used only for that check; the
	 * task itself is built without it, so the result goes to the cache.
	 */
	private void executeLoadImageTask(ImageView image, String path) {

		if (!IMAsyncLoadImageViewTask.isOnlineStatusPathInLoading(path, true,
				image)) {
			// Same shape selection and size limits as executeLoadOnlineImageTask, minus the online
			// flag.
			if (shapeType == 1) {
				new IMAsyncLoadImageViewTask(cache, null, shapeType)
						.setNeedCompress(mNeedCompress).setMaxPixels(10000)
						.setMinSideLength(100).setRoundRadius(radius)
						.executeOnExecutor(WXThreadPoolMgr.getInstance(), path);
			} else {
				if (isNeedRoundRectHead()) {
					new IMAsyncLoadImageViewTask(cache, null,
							1)
					.setNeedCompress(mNeedCompress).setMaxPixels(10000)
					.setMinSideLength(100).setRoundRadius(getRoundRectRadius())
					.executeOnExecutor(WXThreadPoolMgr.getInstance(), path);
				} else {
					new IMAsyncLoadImageViewTask(cache, null,
							2)
					.setNeedCompress(mNeedCompress).setMaxPixels(10000)
					.setMinSideLength(100)
					.executeOnExecutor(WXThreadPoolMgr.getInstance(), path);
				}
			}

		}

	}

	/**
	 * Same shape selection as the callback variant, but no completion callback is given to the
	 * task.
	 */
	private void executeLoadOnlineImageTask(ImageView image, boolean isOnline,
			String path) {

		if (!IMAsyncLoadImageViewTask.isOnlineStatusPathInLoading(path,
				isOnline, image)) {
			if (shapeType == 1) {
				new IMAsyncLoadImageViewTask(cache, image, null, isOnline,
						shapeType).setNeedCompress(mNeedCompress)
						.setMaxPixels(10000).setMinSideLength(100)
						.setRoundRadius(radius)
						.executeOnExecutor(WXThreadPoolMgr.getInstance(), path);
			} else {
				if (isNeedRoundRectHead()) {
					new IMAsyncLoadImageViewTask(cache, image, null, isOnline,
							1)
							.setNeedCompress(mNeedCompress)
							.setMaxPixels(10000).setMinSideLength(100)
							.setRoundRadius(getRoundRectRadius())
							.executeOnExecutor(WXThreadPoolMgr.getInstance(), path);
				} else {
					new IMAsyncLoadImageViewTask(cache, image, null, isOnline,
							2)
							.setNeedCompress(mNeedCompress).setMaxPixels(10000)
							.setMinSideLength(100)
							.executeOnExecutor(WXThreadPoolMgr.getInstance(), path);
				}
			}
		}

	}

	/**
	 * 同setHeadViewWithPath(image,path,null,true)，异步获取头像。
	 * 
	 * @param image
	 * @param path
	 */
	public void setHeadViewWithPath(final ImageView image, final String path) {
		// Defaults to the field's default head and online = true.
		setHeadViewWithPath(image, path, null, true);
	}

	/**
	 * 同setHeadViewWithPath(image,path,null,isOnline)，异步获取头像。
	 * 
	 * @param image
	 * @param path
	 * @param isOnline
	 */
	public void setHeadViewWithPath(final ImageView image, final String path,
			boolean isOnline) {
		// Defaults to the field's default head with the given online flag.
		setHeadViewWithPath(image, path, null, isOnline);
	}

	/**
	 * path不为空时在后台线程加载头像，否则直接使用默认头像。
	 * 
	 * @param image
	 * @param path
	 * @param defaultHead
	 * @param isOnline
	 */
	public void setHeadViewWithPath(final ImageView image, final String path,
			Bitmap defaultHead, boolean isOnline) {
		// 是否用默认头像
		if (defaultHead == null) {
			// A null defaultHead falls back to the field's default.
			defaultHead = this.defaultHead;
		}
		// A non-empty path skips the cache lookup here and goes straight to the load task. The
		// default bitmap is never shown in this branch, so the view keeps its old image until the
		// load completes.
		if (!TextUtils.isEmpty(path)) {
			// 如果path有东西，异步加载
			executeLoadOnlineImageTask(image, isOnline, path);
		} else {
			// 如果path为空，立即使用默认头像
			image.setImageBitmap(defaultHead);
		}

	}

}
