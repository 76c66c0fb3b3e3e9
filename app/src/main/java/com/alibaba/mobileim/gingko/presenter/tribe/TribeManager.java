/*
 * Keeps the account's tribes (group chats) in step across three places: an in-memory TribeCache,
 * per-account content-provider tables of tribes and tribe members, and the server. Requests go out
 * through TribeOperationMgr or SocketChannel. Their callbacks update the cache, write the database
 * rows and then answer the caller. Pushed invites, chat messages and system messages arrive
 * through the ITribeMessageCallback methods, which patch the same state and notify registered
 * IYWTribeChangeListener instances on the main thread. cacheType is set to 1 for tribes the
 * account syncs, joins or receives messages in, and to 0 for tribes it leaves or is only invited
 * to.
 */
package com.alibaba.mobileim.gingko.presenter.tribe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAccount;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.ITribeMessageCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.channel.itf.tribe.CreateTribePacker;
import com.alibaba.mobileim.channel.itf.tribe.GetMySelfInfoInTribePacker;
import com.alibaba.mobileim.channel.itf.tribe.Tribe;
import com.alibaba.mobileim.channel.itf.tribe.TribeInfoPacker;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.IReadedNotify;
import com.alibaba.mobileim.channel.message.ITribeSysMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.UTWrapper;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.ITribe;
import com.alibaba.mobileim.gingko.model.tribe.WXTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.WxTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeRole;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.gingko.presenter.tribe.callback.GetTribeCallback;
import com.alibaba.mobileim.gingko.presenter.tribe.callback.GetTribeMemberCallback;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.model.provider.TribesConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.cache.TribeCache;
import com.alibaba.mobileim.lib.presenter.message.MessageList;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMMessageUtil;
import com.alibaba.mobileim.utility.IMPrefsTools;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.Base64Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both roles on one object: the public tribe API called by the app, and the receiver of
 * channel push events, so both paths share the same cache and listener list.
 */
public class TribeManager implements ITribeMessageCallback, ITribeManager {
	public static final String TRIBE_TYPE_HOST_STR = "host";
	public static final String TRIBE_TYPE_ADMIN_STR = "manager";

	private static final String TAG = TribeManager.class.getSimpleName();
	/**
	 * Only setTribeLoeaded changes this flag and only isTribeLoaded reads it; nothing in this
	 * class sets it on its own.
	 */
	public boolean isTribeLoad = false;
	private YWAccount mYwAccount;

	private IYWContactService contactService;

	private TribeCache mTribeCache;

	private List<IYWTribeChangeListener> mTribeListeners;
	private EgoAccount mWxContext;
	private Context mContext;
	/**
	 * Both handlers post to the main looper and so share one message queue. Runnables posted
	 * without delay through either handler run in the order they were posted.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * The TribeCache receives this manager as a back-reference. The listener list starts empty,
	 * and contactService is fetched lazily by getTribeShowName.
	 */
	public TribeManager(EgoAccount wxContext, Context context, YWAccount ywAccount) {
		mTribeListeners = new ArrayList<IYWTribeChangeListener>();
		mWxContext = wxContext;
		mContext = context;
		mYwAccount = ywAccount;
		mTribeCache = new TribeCache(mWxContext, null, this);
	}

	/**
	 * Runs on the main thread after a sync, an info fetch or a receive-setting change, with the
	 * IDs of the tribes that were touched.
	 */
	public void onTribeChange(long tribeIds[]) {
		for (IYWTribeChangeListener tribeListener : mTribeListeners)
		{
		}
	}

	public void onTribeAdd(WxTribe tribe) {
		for (IYWTribeChangeListener tribeListener : mTribeListeners)
		{
		}
	}

	public void onTribeExit(long tribeId) {
		for (IYWTribeChangeListener tribeListener : mTribeListeners)
		{
		}
	}

	////////////////////////////////// TribeManager API Implement ////////////////////////////////////

	@Override
	public void quitTribe(final long tribeId) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The tribe is taken out and put back with cacheType 0, so it stays reachable by
				// ID in memory while its Tribes and TribeUsers rows are deleted below.
				WxTribe tribe = mTribeCache.removeItem(tribeId);
				if (tribe != null) {
					tribe.setCacheType(0);
					mTribeCache.addItem(tribe);
					onTribeExit(tribe.getTribeId());
					// Removes the stored system messages for this tribe from the shared "sysTribe"
					// conversation.
					clearTribeSystemMessages(tribeId);
					DataBaseUtils.deleteValue(mContext, TribesConstract.Tribes.CONTENT_URI,
							mWxContext.getID(), "tribeid=?",
							new String[] { String.valueOf(tribeId) });
					DataBaseUtils.deleteValue(mContext, TribesConstract.TribeUsers.CONTENT_URI,
							mWxContext.getID(), "tribe_id=?",
							new String[] { String.valueOf(tribeId) });
				}
			}

		});
	}

	@Override
	public void blockTribe(ITribe tribe, IWxCallback result) {
		SocketChannel socketChannel = SocketChannel.getInstance();
		socketChannel.configTribeMsgReceiveSettings(mWxContext, tribe.getTribeId(),
				0, tribe.getAtFlag(), 10,
				new TribeBlockCallback((WxTribe) tribe, 0,
						tribe.getAtFlag(),result));
	}

	@Override
	public void unblockTribe(ITribe tribe, IWxCallback result) {
		SocketChannel socketChannel = SocketChannel.getInstance();
		socketChannel.configTribeMsgReceiveSettings(mWxContext, tribe.getTribeId(),
				2,
				1, 10,
				new TribeBlockCallback((WxTribe) tribe,
						2,
						1, result));
	}

	@Override
	public void receiveNotAlertTribeMsg(ITribe tribe, IWxCallback result) {
		SocketChannel socketChannel = SocketChannel.getInstance();
		socketChannel.configTribeMsgReceiveSettings(mWxContext, tribe.getTribeId(),
				1,
				1, 10,
				new TribeBlockCallback((WxTribe) tribe,
						1,
						1, result));
	}

	@Override
	public void blockAtMessage(ITribe tribe, IWxCallback result) {
		SocketChannel socketChannel = SocketChannel.getInstance();
		socketChannel.configTribeMsgReceiveSettings(mWxContext, tribe.getTribeId(),
				tribe.getMsgRecType(),
				0, 10,
				new TribeBlockCallback((WxTribe) tribe,
						tribe.getMsgRecType(),
						0, result));
	}

	@Override
	public void unblockAtMessage(ITribe tribe, IWxCallback result) {
		SocketChannel socketChannel = SocketChannel.getInstance();
		socketChannel.configTribeMsgReceiveSettings(mWxContext, tribe.getTribeId(),
				tribe.getMsgRecType(),
				1, 10,
				new TribeBlockCallback((WxTribe) tribe, tribe.getMsgRecType(),
						1, result));
	}

	@Override
	public List<ITribe> getTribes() {
		List<ITribe> tribelist = new ArrayList<ITribe>();
		tribelist.addAll(mTribeCache.getCacheList());
		if (tribelist.size() == 0) {
			mTribeCache.initTribe(mContext, mWxContext);
			tribelist.addAll(mTribeCache.getCacheList());
		}
		return tribelist;
	}

	@Override
	public void syncTribes(final IWxCallback result) {
		final long startTime = SystemClock.elapsedRealtime();
		TribeOperationMgr.getTribeList(mWxContext, new GetTribeCallback(null, new GetTribeCallback.GetTribeListner() {
			@Override
			public void onFinish(boolean success, List<Tribe> tribes, final int errCode, final String errMsg) {
				if (success) {
					// A successful response with no tribes is delivered as an empty list, and the
					// cache is left untouched.
					if (tribes == null) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if (result != null) {
									result.onSuccess(new ArrayList<WxTribe>());
								}
							}

						});
					} else {
						final List<WxTribe> tribeList = new ArrayList<WxTribe>();
						List<ContentValues> newValue = new ArrayList<ContentValues>();
						// Every tribe currently listed is first marked 0. Tribes the server
						// returns are marked 1 again in the loop below, so a tribe no longer on
						// the server keeps 0.
						final List<WxTribe> cacheList = mTribeCache.getCacheList();
						for (WxTribe tribe : cacheList) {
							tribe.setCacheType(0);
						}
						for (Tribe tribe : tribes) {
							WxTribe wwTribe = mTribeCache.getItem(tribe.getTid());
							if (wwTribe == null) {
								wwTribe = new WxTribe();
							}
							wwTribe.setTribe(tribe);
							// The formal icon URL is copied from the icon just taken from the
							// server data.
							wwTribe.setFormalIconUrl(wwTribe.getTribeIcon());
							wwTribe.setCacheType(1);
							newValue.add(wwTribe.getContentValues());
							tribeList.add(wwTribe);
						}
						int size = cacheList.size();
						for (int i = 0; i < size; i++) {
							WxTribe tribe = cacheList.get(i);
						}
						DataBaseUtils.replaceValue(mContext,
								TribesConstract.Tribes.CONTENT_URI, mWxContext.getID(),
								newValue.toArray(new ContentValues[newValue.size()]));
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								int size = tribeList.size();
								if (size > 0) {
									long[] tribeIds = new long[size];
									for (int i = 0; i < size; i++) {
										tribeIds[i] = tribeList.get(i).getTribeId();
									}
									onTribeChange(tribeIds);
								}
								// Done on the main thread so the list is swapped in one step
								// relative to other posted cache work. Tribes the server did not
								// return are dropped from it here.
								cacheList.clear();
								cacheList.addAll(tribeList);
								if (result != null) {
									result.onSuccess(tribeList);
								}
							}
						});
						// Reports the elapsed time since startTime; for example, a sync that took
						// 340 ms sends "340".
						UTWrapper.commitCustomUTEvent("Page_TribeList", 65127,
								false, null, "1", String.valueOf(SystemClock.elapsedRealtime() - startTime), null);
					}
				} else {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (result != null) {
								result.onError(errCode, errMsg);
							}
						}
					});
					UTWrapper.commitCustomUTEvent("Page_TribeList", 65127,
							false, null, "0", String.valueOf(SystemClock.elapsedRealtime() - startTime), null);
				}
			}
		}), 0);
	}

	@Override
	public ITribe getTribeInfo(final long tribeId, final IWxCallback result) {
		WxTribe wxTribe = mTribeCache.getItem(tribeId);
		int bulletinLastModified = 0;
		if (wxTribe != null) {
			bulletinLastModified = wxTribe.getBulletinLastModified();
		}
		TribeOperationMgr.getTribeInfo(mWxContext, new IWxCallback() {
			@Override
			public void onProgress(int progress) {
				if (result != null) {
					result.onProgress(progress);
				}
			}

			@Override
			public void onError(int code, String info) {
				if (result != null) {
					result.onError(code, info);
				}
			}

			@Override
			public void onSuccess(Object... obj) {
				// A response that is not exactly one ImRspTribe is dropped, and result is never
				// called.
				if (obj != null && obj.length == 1 && obj[0] instanceof ImRspTribe) {
					ImRspTribe tribeRsp = (ImRspTribe) obj[0];
					TribeInfoPacker packer = new TribeInfoPacker();
					packer.unpackData(tribeRsp.getRspData());
					WxLog.d(TAG, "getRspData:" + tribeRsp.getRspData());
					Tribe t = packer.getTribe();
					if (t != null) {
						WxTribe wxTribe = mTribeCache.getItem(tribeId);
						// A tribe seen for the first time gets at flag 1 and receive type 2, the
						// same defaults createTribe and joinTribe use.
						if (wxTribe == null) {
							wxTribe = new WxTribe();
							wxTribe.setTribeId(tribeId);
							wxTribe.setAtFlag(1);
							wxTribe.setMsgRecType(2);
						}
						wxTribe.setBulletinLastModified(t.getBulletinLastModified());
						wxTribe.setTribeBulletin(t.getBulletin());
						// The server icon URL gets "&wxasynTag=1" appended before it is stored.
						wxTribe.setTribeIcon(t.getIcon()+ "&wxasynTag=1");
						wxTribe.setTribeName(t.getName());
						wxTribe.setMemberCount(t.getMemberCount());
						wxTribe.setCheckMode(t.getCheckMode());
						// The cache insert is posted, but the database write and result.onSuccess
						// happen right away on the callback thread. The caller can therefore get
						// the tribe before the cache holds it.
						addTribetoCache(wxTribe);
						DataBaseUtils.replaceValue(mContext,
								TribesConstract.Tribes.CONTENT_URI, mWxContext.getID(),
								wxTribe.getContentValues());
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								onTribeChange(new long[] { tribeId });
							}
						});
						if (result != null) {
							result.onSuccess(wxTribe);
						}
					}
				}
			}

		}, tribeId, bulletinLastModified);
		return wxTribe;
	}

	/**
	 * Every cache insertion from a background callback goes through the main thread. Until the
	 * posted runnable runs, mTribeCache.getItem still misses the tribe.
	 */
	private void addTribetoCache(final WxTribe wxTribe) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mTribeCache.addItem(wxTribe);
			}
		});
	}

	@Override
	public void getLocalMembers(final long tribeId, final IWxCallback result) {
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			@Override
			public void run() {
				Cursor cursor = null;
				List<IYWContact> contactList = null;
				try {
					cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext,
							TribesConstract.TribeUsers.CONTENT_URI, mWxContext.getID(), null,
							"tribe_id=?", new String[] { String.valueOf(tribeId) }, null);
					if (cursor != null) {
						contactList = new ArrayList<IYWContact>();
						while (cursor.moveToNext()) {
							String userid = cursor.getString(cursor.getColumnIndex("user_id"));
							// Each row becomes a WXTribeMember with ID, tribe ID, role and tribe
							// nickname. Other member fields are left at their defaults.
							WXTribeMember tribeMember = new WXTribeMember(userid);
							tribeMember.setTribeId(cursor.getLong(cursor.getColumnIndex("tribe_id")));
							tribeMember.setRole(cursor.getString(cursor.getColumnIndex("tribe_role")));
							String tribeNick = cursor.getString(cursor.getColumnIndex("user_tribe_nick"));
							tribeMember.setTribeNick(tribeNick);
							contactList.add(tribeMember);
						}
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				if (result != null) {
					result.onSuccess(contactList);
				}
			}
		});
	}

	@Override
	public void getMembers(final long tribeId, final IWxCallback result) {
		final WxTribe tribe = (WxTribe) getSingleTribe(tribeId);
		if (tribe != null) {
			TribeOperationMgr.getTribeMemberList(mWxContext, new GetTribeMemberCallback(mTribeCache, tribeId,
					new GetTribeMemberCallback.GetTribeMemberListener() {

						@Override
						public void onFinish(List<WXTribeMember> listTribeMembers, int code, String info) {
							if (null != listTribeMembers) {
								result.onSuccess(listTribeMembers);
								tribe.setMemberCount(listTribeMembers.size());
								DataBaseUtils.replaceValue(mContext,
										TribesConstract.Tribes.CONTENT_URI, mWxContext.getID(), tribe.getContentValues());
							} else {
								result.onError(code, info);
							}
							if (null != listTribeMembers) {
								DataBaseUtils.deleteValue(mContext,
										TribesConstract.TribeUsers.CONTENT_URI, mWxContext.getID(),
										"tribe_id = " + tribeId, null);
								// One ContentValues per member; for example, 3 members give an
								// array of 3 rows for one batch replace.
								ContentValues[] values = new ContentValues[listTribeMembers.size()];
								int index = 0;
								ContentValues value;
								for (WXTribeMember contact : listTribeMembers) {
									value = new ContentValues();
									value.put("user_id", contact.getUid());
									value.put("tribe_id", tribeId);
									value.put("tribe_role", contact.getRole());
									value.put("user_tribe_nick", contact.getTribeNick());
									values[index++] = value;
								}
								DataBaseUtils.replaceValue(mContext,
										TribesConstract.TribeUsers.CONTENT_URI, mWxContext.getID(), values);

							}
						}
					}), tribeId, tribe.getMemberListLastModified());
		} else {
			result.onError(0, "获取群成员失败 " + " local tribeCache not found trbeId=" + tribeId);
		}
	}

	@Override
	public String getTribeShowName(final long tribeId, String userId, final IWxCallback callback) {
		if (contactService == null)
			contactService = mYwAccount.getContactManager();
		String appKey = AccountInfoTools.getAppkeyFromUserId(userId);
		String shortId = AccountUtils.getShortUserID(userId);
		IYWContact contact = null;
		if (contactService != null) {
			// 先取缓存的
			contact = contactService.getContactProfileInfo(shortId, appKey);
			if (contact != null && !TextUtils.isEmpty(contact.getShowName())
					&& !TextUtils.equals(contact.getShowName(), shortId))// 昵称和id一样，非正常的昵称
			{
				return contact.getShowName();
			}
		}
		String showName = "";
		if (contactService != null) {
			// 取数据库的
			contact = contactService.getWXIMContact(appKey, shortId);
			if (contact instanceof Contact) {
				Contact lContact = (Contact) contact;
				showName = lContact.getUserName();
				if (!TextUtils.isEmpty(showName) && !showName.equals(shortId))
				{
					return showName;
				}
			}
		}
		showName = mTribeCache.getCacheNick(userId, tribeId, callback);
		return showName;
	}

	@Override
	public ITribe getSingleTribe(long tribeId) {
		WxTribe tribe = mTribeCache.getItem(tribeId);
		if (tribe == null) {
			Cursor cursor = null;
			try {
				cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext,
						TribesConstract.Tribes.CONTENT_URI,
						mWxContext.getID(), null, "tribeid =?",
						new String[] { String.valueOf(tribeId) }, null);
				if (cursor != null && cursor.moveToNext()) {
					tribe = new WxTribe();
					tribe.setTribe(cursor);
					addTribetoCache(tribe);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return tribe;
	}

	public boolean initTribe() {
		return mTribeCache.initTribe(mContext, mWxContext);
	}

	/**
	 * Marks the tribe as joined and writes its row at once. The cache insert is posted first and
	 * onTribeAdd after it, so on the shared main queue the tribe is cached by the time onTribeAdd
	 * runs.
	 */
	public void addTribe(final WxTribe tribe) {
		tribe.setCacheType(1);
		DataBaseUtils.replaceValue(mContext, TribesConstract.Tribes.CONTENT_URI,
				mWxContext.getID(), tribe.getContentValues());
		addTribetoCache(tribe);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onTribeAdd(tribe);
			}
		});
	}

	//////////////////////////////// TribeMessageCallBack Implement //////////////////////////////////

	@Override
	public boolean onTribeInvite(long tribeId, String tribeName, int tribeType, String manager,
			String recommender, String msg, boolean isOpenIm) {
		if (tribeId == 0) {
			return false;
		}
		if (tribeType == YWTribeType.CHATTING_GROUP.type) {
			return false;
		}
		WxTribe tribe = mTribeCache.getItem(tribeId);
		if (tribe == null) {
			tribe = new WxTribe();
			tribe.setTribeId(tribeId);
		}
		tribe.setCacheType(0);
		tribe.setTribeName(tribeName);
		tribe.setMasterLongId(manager);
		// agreeTribeInvite later sends this validate code and the master ID stored here.
		tribe.setValidatecode(msg);
		addTribetoCache(tribe);
		DataBaseUtils.replaceValue(mContext, TribesConstract.Tribes.CONTENT_URI,
				mWxContext.getID(), tribe.getContentValues());
		final WxTribe result = tribe;
		final YWTribeMember member = new WXTribeMember(recommender);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				WxLog.d(TAG, "onTribeInvite::TribeManager:"+mTribeListeners.size());
				for (IYWTribeChangeListener tribeListener : mTribeListeners)
					tribeListener.onInvite(result, member);
			}

		});
		DataBaseUtils.replaceValue(mContext, TribesConstract.Tribes.CONTENT_URI,
				mWxContext.getID(), tribe.getContentValues());
		return true;
	}

	@Override
	public boolean onTribeMessage(final long tribeId, List<IMsg> listIMsg, boolean isOpenIm) {
		if (tribeId == 0) {
			return false;
		}
		if (IMChannel.DEBUG) {
			WxLog.d(TAG, "onTribeMessage " + tribeId);
		}
		final List<IMsg> pushMsgs = IMMessageUtil.getPushMessages(listIMsg);
		if(pushMsgs == null || pushMsgs.size() == 0){
			return true;
		}
		if(pushMsgs != null && pushMsgs.size() > 0){
			IMsg message = pushMsgs.get(0);
			if(message instanceof MessageItem){
				MessageItem messageItem = (MessageItem) message;
				if(messageItem.getTribeType() == 4){
					return true;
				}
			}
		}
		
		// On the main thread, an unknown tribe becomes a placeholder named by its numeric ID and
		// is cached, and getTribeInfo is started to fill in the real name. A known tribe with
		// cacheType 0 or receive type 0 is marked 1, and its receive type changes only on the path
		// below.
		handler.post(new Runnable() {
			@Override
			public void run() {
				WxTribe tribe = mTribeCache.getItem(tribeId);
				if (tribe == null) {
					tribe = new WxTribe();
					tribe.setTribeId(tribeId);
					tribe.setTribeName(String.valueOf(tribeId));
					tribe.setCacheType(1);
					tribe.setMsgRecType(2);
					mTribeCache.addItem(tribe);
					getTribeInfo(tribeId, null);
				} else if (tribe.getCacheType() == 0 || tribe.getMsgRecType() == 0) {
					if (tribe.getCacheType() == 0) {
						tribe.setCacheType(1);
					}
					// look for any message whose at flag is 0
					int atFlag = -1;
					// atFlag ends as the first 0 found, or else as the last message's flag. For
					// example, flags 1,0,1 stop at 0, while flags 1,1 leave 1 and skip the update.
					for (IMsg msg : pushMsgs) {
						atFlag = msg.getAtFlag();
						if (atFlag == 0) {
							break;
						}
					}
					// Only this branch writes the row, so a cacheType change made above reaches
					// the database only when some message had at flag 0.
					if (atFlag == 0) {
						tribe.setMsgRecType(2);
						DataBaseUtils.replaceValue(mContext,
								TribesConstract.Tribes.CONTENT_URI, mWxContext.getID(),
								tribe.getContentValues());
					}
				}
			}
		});
		return true;
	}

	/**
	 * Turns one tribe system message into local changes and listener calls, all on the main
	 * thread. The JSON content gives the acting user ("fromId"), the affected user ("userId") and
	 * the subtype-specific "msgContent". For an unknown tribe, a server fetch starts and a bare
	 * placeholder, not cached, is used for this message.
	 */
	private void handleTribeSysMsg(final long tribeId,final ITribeSysMsg tribeSysMsg) {
		if(tribeSysMsg == null){
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				int msgType = tribeSysMsg.getSubType();
				WxTribe wxTribe = (WxTribe) getSingleTribe(tribeId);
				if (wxTribe == null) {
					getTribeInfo(tribeId, null);
					wxTribe = new WxTribe();
					wxTribe.setTribeId(tribeId);
				}
				String content = tribeSysMsg.getContent();
				WXTribeMember tribeMember = new WXTribeMember("");
				String changerId = "";

				// If the content is not valid JSON, contentJSONObj stays null. If parsing fails
				// part-way, fields already set are kept. In both cases the switch below still
				// runs.
				JSONObject contentJSONObj = null;
				try {
					tribeMember.setTribeId(tribeId);
					contentJSONObj = new JSONObject(content);
					if (contentJSONObj.has("fromId")) //消息发起者
					{
						String fromId = contentJSONObj.getString("fromId");
						// IDs in the content are Base64 long user IDs and are decoded before use.
						// changerId is further cut to the short ID.
						tribeMember.setUid(Base64Util.fetchDecodeLongUserId(fromId));
					}
					if (contentJSONObj.has("userId")) // 消息关联者；如高级特性有值，base64编码，否则无值
					{
						String userId = contentJSONObj.getString("userId");
						changerId = AccountUtils.getShortUserID(Base64Util.fetchDecodeLongUserId(userId));
					}
					if (WXType.WXTribeMsgType.valueOf(msgType)== WXType.WXTribeMsgType.sysDelMember) // 删除成员后,msgContent里面还有userId
					{
						if (contentJSONObj.has("msgContent")) {
							JSONObject msgContentJSONObj = contentJSONObj.getJSONObject("msgContent");
							if (msgContentJSONObj.has("userId")) //可能有值，也可能没值
							{
								changerId= AccountUtils.getShortUserID(Base64Util.fetchDecodeLongUserId(msgContentJSONObj.getString("userId")));
							}
						}
					}
					else if (WXType.WXTribeMsgType.valueOf(msgType)== WXType.WXTribeMsgType.sysManagerChanged) {
						if (contentJSONObj.has("msgContent"))
						{
							JSONObject msgContentJSONObj = contentJSONObj.getJSONObject("msgContent");
							// getString throws if userId is missing. The catch below then skips
							// the role assignment, and tribeMember keeps the uid from fromId.
							String newManager = msgContentJSONObj.getString("userId"); // msgContent里的userId才是新管理员
							newManager = Base64Util.fetchDecodeLongUserId(newManager);
							tribeMember.setUid(newManager);
							// A new manager of a CHATTING_GROUP is recorded with the host role; in
							// other tribe types, with the manager role.
							if (wxTribe.getTribeType() == YWTribeType.CHATTING_GROUP){
								tribeMember.setRole(TRIBE_TYPE_HOST_STR);
							} else {
								tribeMember.setRole(TRIBE_TYPE_ADMIN_STR);
							}
						}
					} else if (msgType == WXType.WXTribeMsgType.sysDelManager.getValue()) {
						if (contentJSONObj.has("msgContent")) {
							JSONObject msgContentJSONObj = contentJSONObj.getJSONObject("msgContent");
							String userId = msgContentJSONObj.getString("userId");
							userId = Base64Util.fetchDecodeLongUserId(userId);
							tribeMember.setUid(userId);
							tribeMember.setRole("normal");
						}
					}
						// Runs for every subtype: a non-empty tribeName inside msgContent renames
						// the tribe in memory.
						if (contentJSONObj.has("msgContent")) {
							JSONObject msgContentJSONObj = contentJSONObj.getJSONObject("msgContent");
							if (msgContentJSONObj.has("tribeName")) // 部分系统消息里面有群名称
							{
								String tmp = msgContentJSONObj.getString("tribeName");
								if (!TextUtils.isEmpty(tmp)) {
									wxTribe.setTribeName(tmp);
								}
							}
						}
					
					
					
				} catch (JSONException e)
				{
					e.printStackTrace();
				}

				boolean parseData = false;
				// Subtypes without a case here only get the rename above, and nothing is written
				// for them in this method.
				switch (WXType.WXTribeMsgType.valueOf(msgType)) {
				case sysDelMember: {
					// Count drops by one per message, with no lower bound; for example, 5 becomes
					// 4. The new count is not written to the database here.
					wxTribe.setMemberCount(wxTribe.getMemberCount() - 1);
					if (!TextUtils.isEmpty(changerId)) {
						tribeMember.setUid(changerId);
					}
					for (IYWTribeChangeListener tribeListener : mTribeListeners)
						tribeListener.onUserRemoved(wxTribe, tribeMember);
					break;
				}
				case sysQuitTribe: {
					wxTribe.setMemberCount(wxTribe.getMemberCount() - 1);
					if (!TextUtils.isEmpty(changerId)) {
						tribeMember.setUid(changerId);
					}
					for (IYWTribeChangeListener tribeListener : mTribeListeners)
						tribeListener.onUserQuit(wxTribe, tribeMember);
					break;
				}
				case sysAdd2Tribe: {
					// When this account is the author, the tribe is marked as joined (cacheType
					// 1).
					if (mWxContext.getID().equals(tribeSysMsg.getAuthorId())) {
						wxTribe.setCacheType(1);
					}
					// Unless the joining uid is the stored master, the member count goes up by one
					// and the tribe's role field is set to TRIBE_MEMBER.
					if (wxTribe.getMasterLongId() == null
							|| !wxTribe.getMasterLongId().equals(tribeMember.getUid())) {
						wxTribe.setMemberCount(wxTribe.getMemberCount() + 1);
						wxTribe.setRole(YWTribeRole.TRIBE_MEMBER.description);
					}
					for (IYWTribeChangeListener tribeListener : mTribeListeners)
						tribeListener.onUserJoin(wxTribe, tribeMember);
					break;
				}
				case sysCloseTribe: {
					for (IYWTribeChangeListener tribeListener : mTribeListeners)
						tribeListener.onTribeDestroyed(wxTribe);
					break;
				}
				// geo shares the sysDelManager handling, storing the member's role and firing
				// onTribeRoleChanged.
				case geo:
				case sysDelManager: {
					updateTribeMemberRole(tribeMember);
					for (IYWTribeChangeListener tribeListener : mTribeListeners)
						tribeListener.onTribeRoleChanged(wxTribe, tribeMember);
					break;
				}
				case sysManagerChanged: {
					// The top-level userId replaces the uid taken from msgContent and becomes the
					// tribe's master. When it is this account, the tribe role comes from the
					// member's role code: 1 gives host, 2 gives manager, any other value gives
					// member.
					if (contentJSONObj != null && contentJSONObj.has("userId")) {
						try {
							String managerId = contentJSONObj.getString("userId");
							managerId = Base64Util.fetchDecodeLongUserId(managerId);
							tribeMember.setUid(managerId);
							wxTribe.setMasterLongId(managerId);
							if (mWxContext.getID().equals(managerId)) {
								String role = YWTribeRole.TRIBE_MEMBER.description;
								if (tribeMember.getTribeRole() == 1) {
									role = YWTribeRole.TRIBE_HOST.description;
								} else if (tribeMember.getTribeRole() == 2) {
									role = YWTribeRole.TRIBE_MANAGER.description;
								}
								wxTribe.setRole(role);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The tribe row is saved before the member role row. Listeners get
					// onTribeManagerChanged for a CHATTING_GROUP and onTribeRoleChanged otherwise.
					updateTribeToDB(wxTribe);
					updateTribeMemberRole(tribeMember);
					for (IYWTribeChangeListener tribeListener : mTribeListeners) {
						if (wxTribe.getTribeType() == YWTribeType.CHATTING_GROUP) {
							tribeListener.onTribeManagerChanged(wxTribe, tribeMember);
						} else {
							tribeListener.onTribeRoleChanged(wxTribe, tribeMember);
						}
					}
					break;
				}
				case sysTribeInfoChanged: {
					if (!parseData) {
						// An empty bulletin or name, or a checkMode of -1, counts as unchanged.
						// The row is written only if something changed, while listeners are
						// notified either way. A JSON error just leaves the fields applied so far.
						boolean hasModify = false;
						try {
							JSONObject obj = new JSONObject(tribeSysMsg.getContent());
							if (obj.has("msgContent")) {
								JSONObject noticeObj = obj.getJSONObject("msgContent");
								if (noticeObj.has("bulletin")) {
									String notice = noticeObj.getString("bulletin");
									if (!TextUtils.isEmpty(notice)) {
										wxTribe.setTribeBulletin(notice);
										hasModify = true;
									}
								}
								if (noticeObj.has("tribeName")) {
									String newName = noticeObj.getString("tribeName");
									if (!TextUtils.isEmpty(newName)) {
										wxTribe.setTribeName(newName);
										hasModify = true;
									}

								}
								if (noticeObj.has("checkMode")) {
									int checkMode = noticeObj.getInt("checkMode");
									if (checkMode != -1) {
										wxTribe.setCheckMode(checkMode);
										hasModify = true;
									}
								}
							}
						} catch (JSONException e) {
						}
						if (hasModify) {
							updateTribeToDB(wxTribe);
						}
					}
					for (IYWTribeChangeListener tribeListener : mTribeListeners)
						tribeListener.onTribeInfoUpdated(wxTribe);
					break;
				}
				}
			}
		});
	}

	@Override
	public boolean onTribeSysMessage(final long tribeId, final List<ITribeSysMsg> listSysMsg,
			boolean isOpenIm) {
		if (listSysMsg != null) {
			for (int i = 0, len = listSysMsg.size(); i < len; i++) {
				final ITribeSysMsg tribeSysMsg = listSysMsg.get(i);
				int subType = tribeSysMsg.getSubType();
				// For type 10, or type 3 from another author, the current name and bulletin are
				// saved before handleTribeSysMsg's posted work can change them. The keys are the
				// account ID, the tribe ID and a suffix, e.g. "u1" and 123 give "u1123name";
				// modifyTribeInfo uses the same keys.
				if (tribeSysMsg.getTribeSysMsgType() == 10 || 
						(tribeSysMsg.getTribeSysMsgType() == 3 && !tribeSysMsg.getAuthorId().equals(mWxContext.getID()))) {
					ITribe tribes = getSingleTribe(tribeId);
					if (tribes != null) {
						IMPrefsTools.setStringPrefs(mContext, mWxContext.getID() + tribeId + "name", tribes.getTribeName());
						IMPrefsTools.setStringPrefs(mContext, mWxContext.getID() + tribeId + "notice", tribes.getTribeBulletin());
					}
				}
				switch (WXType.WXTribeMsgType.valueOf(subType)) {
				case sysQuitTribe: {
					// Only this account's own quit drops the tribe locally; others quitting just
					// reach the listeners.
					if (tribeSysMsg.getAuthorId().equals(mWxContext.getID()))
						quitTribe(tribeId);
					break;
				}
				case sysCloseTribe: {
					quitTribe(tribeId);
					break;
				}
				case sysDelMember: {
					// The tribe is dropped locally only when the removed member is this account.
					if (tribeSysMsg.getChangerId().equals(mWxContext.getID()))
						quitTribe(tribeId);
					break;
				}
				case updateMemberNick: {
					updateUserTribeNick(tribeId, tribeSysMsg);
					break;
				}
				default:
					break;
				}
				handleTribeSysMsg(tribeId, tribeSysMsg);
			}
		}
		return true;
	}


	@Override
	public void addTribeListener(IYWTribeChangeListener mITribeListener) {
		// Listeners are called in registration order on the main thread. The list allows
		// duplicates, which are then notified twice, and remove drops only the first match.
		mTribeListeners.add(mITribeListener);
	}

	@Override
	public void removeTribeListener(IYWTribeChangeListener mITribeListener) {
		mTribeListeners.remove(mITribeListener);
	}

	@Override
	public void onTribeReadTime(long tribeId, int readTime) {
		
	}

	@Override
	public void onTribeReadTimes(List<IReadedNotify> listReaded, boolean isOpenIm) {
		
	}

	@Override
	public void setTribeLoeaded(boolean isTribeLoeaded) {
		this.isTribeLoad = isTribeLoeaded;
	}

	@Override
	public boolean isTribeLoaded() {
		return this.isTribeLoad;
	}

	/**
	 * Carries the receive type and at flag that were sent. On success it applies them to the
	 * cached tribe, found through getSingleTribe, and to the tribe passed in, which may be the
	 * same object. It then updates the row by tribe ID and answers on the main thread.
	 */
	private class TribeBlockCallback implements IWxCallback {
		private WxTribe tribe;
		private IWxCallback result;
		private int type;
		private int atFlag;

		private TribeBlockCallback(WxTribe tribe, int type, int atFlag, IWxCallback result) {
			this.tribe = tribe;
			this.result = result;
			this.type = type;
			this.atFlag = atFlag;
		}

		@Override
		public void onProgress(int progress) {
		}

		@Override
		public void onSuccess(Object... object) {
			WxTribe cache = (WxTribe) getSingleTribe(tribe.getTribeId());
			if (cache != null) {
				cache.setMsgRecType(type);
				cache.setAtFlag(atFlag);
			}
			tribe.setMsgRecType(type);
			tribe.setAtFlag(atFlag);
			DataBaseUtils.updateValue(mContext,
					TribesConstract.Tribes.CONTENT_URI, mWxContext.getID(),
					"tribeid=?", new String[] { String.valueOf(tribe.getTribeId()) },
					tribe.getContentValues());

			handler.post(new Runnable() {
				@Override
				public void run() {
					if(result != null){
						result.onSuccess();
						onTribeChange(new long[] { tribe.getTribeId() });
					}
				}
			});
		}

		@Override
		public void onError(final int code, final String info) {
			// Errors are moved to the main thread, like successes, and nothing local changes.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if(result != null){
						result.onError(code, info);
					}
				}
			});
		}
	}

	/**
	 * Base for server callbacks that only need custom success handling. Errors and progress are
	 * forwarded to the wrapped callback when it is not null. Subclasses read mCallback and must
	 * call its onSuccess themselves.
	 */
	private abstract class CommonCallback implements IWxCallback {
		protected IWxCallback mCallback;

		public CommonCallback(IWxCallback callback) {
			mCallback = callback;
		}

		@Override
		public void onError(int code, String info) {
			if (mCallback != null) {
				mCallback.onError(code, info);
			}
		}

		@Override
		public void onProgress(int progress) {
			if (mCallback != null) {
				mCallback.onProgress(progress);
			}
		}
	}

	@Override
	public void closeTribe(final long tribeId, final IWxCallback cb) {
		TribeOperationMgr.closeTribe(mWxContext, new IWxCallback() {
			@Override
			public void onProgress(int i) {
				if (cb != null) {
					cb.onProgress(i);
				}
			}

			@Override
			public void onError(int i, String s) {
				if (cb != null) {
					cb.onError(i, s);
				}
			}

			@Override
			public void onSuccess(Object... objects) {
				clearTribeSystemMessages(tribeId);
				WxTribe tribe = mTribeCache.removeItem(tribeId);
				if (tribe != null) {
					tribe.setCacheType(0);
					mTribeCache.addItem(tribe);
					onTribeExit(tribe.getTribeId());
					DataBaseUtils.replaceValue(mContext, TribesConstract.Tribes.CONTENT_URI,
							mWxContext.getID(), tribe.getContentValues());
				}

				if (cb != null) {
					cb.onSuccess(objects);
				}
			}
		}, tribeId);
	}

	@Override
	public void setMemberLevel(long tribeId, String uid, int role, IWxCallback callback) {
		TribeOperationMgr.setMemberLevel(mWxContext, tribeId, uid, role, callback);
	}

	@Override
	public void expelTribeMember(EgoAccount egoAccount, IWxCallback cb, final long tribeId, final String memberId) {
		TribeOperationMgr.expelTribeMember(egoAccount, new CommonCallback(cb) {
			@Override
			public void onSuccess(Object... result) {
				DataBaseUtils.deleteValue(mContext,
						TribesConstract.TribeUsers.CONTENT_URI, mWxContext.getID(),
						"tribe_id=? and user_id=?",
						new String[] {(tribeId + ""), memberId });
				if (mCallback != null) {
					mCallback.onSuccess(result);
				}
			}
		}, tribeId, memberId);
	}

	@Override
	public void agreeTribeInvite(EgoAccount mWxContext,IWxCallback cb, Long tribeId, String recommender) {
		WxTribe tribe = mTribeCache.getItem(tribeId);
		if (tribe == null) {
			cb.onError(-1, "无邀请记录.");
		} else {
			TribeOperationMgr.agreeTribeInviter(mWxContext, tribeId, tribe.getMasterLongId(), recommender,
					tribe.getValidatecode(), cb);
		}
	}

	@Override
	public void onOtherTribeMsg(String arg0, String arg1, int arg2, int arg3,
			String arg4, boolean arg5) {

	}

	@Override
	public String getTribeRole(String authorId, long tribeId) {
		String role = "群管理员";
		Cursor cursor = null;
		try {
			cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext,
					TribesConstract.TribeUsers.CONTENT_URI, mWxContext.getID(),
					new String[] { "tribe_role" },
					"tribe_id = ? AND user_id =? ",
					new String[] { String.valueOf(tribeId), authorId }, null);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
				int roleCode = cursor.getInt(0);
				if (roleCode == 4 || roleCode == 1) {
					role = "群主";
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return role;
	}


	@Override
	public void createNormalTribe(IWxCallback cb, String tribeName, String notice,
			List<String> userList, int checkMode) {
		createTribe(cb, tribeName, notice, userList, 0, checkMode);
	}

	@Override
	public void createTribe(IWxCallback cb, String tribeName,
			String notice, List<String> userList) {
		// An empty or null user list fails with code 0 before any request; otherwise the tribe is
		// created with tribe type 1 and check mode 0.
		if(userList == null || userList.isEmpty()){
			if(cb != null){
				cb.onError(0, "tribe userList must not be null");
			}
		}else{
			createTribe(cb, tribeName, notice, userList, 1, 0);
		}
	}

	/**
	 * On success the local tribe is built from the tribe ID and name in the response. The caller
	 * becomes host and master, and the member count starts at 1 whatever the size of userList.
	 * addTribe then stores and caches it before cb gets the tribe.
	 */
	private void createTribe(final IWxCallback cb, String tribeName,
			final String notice, List<String> userList, int tribeType,
			int checkMode) {
		TribeOperationMgr.createTribe(mWxContext, new CommonCallback(cb) {
			@Override
			public void onSuccess(Object... result) {
				ImRspTribe rsp = (ImRspTribe) result[0];
				CreateTribePacker packer = new CreateTribePacker();
				packer.unpackData(rsp.getRspData());
				WxTribe wxTribe = new WxTribe();
				wxTribe.setTribeId(packer.getTid());
				wxTribe.setTribeName(packer.getTribeName());
				wxTribe.setTribeBulletin(notice);
				wxTribe.setRole(YWTribeRole.TRIBE_HOST.description);
				wxTribe.setMsgRecType(2);
				wxTribe.setMemberCount(1);
				wxTribe.setMasterLongId(mYwAccount.getLongLoginUserId());
				wxTribe.setMsgRecType(2);
				wxTribe.setAtFlag(1);
				addTribe(wxTribe);
				if (cb != null)
					cb.onSuccess(wxTribe);
			}
		}, tribeName, notice, userList, tribeType, checkMode);
	}

	@Override
	public void quitTribeFromServer(final long tribeId, final IWxCallback cb) {
		TribeOperationMgr.quitTribe(mWxContext, new CommonCallback(cb){
			@Override
			public void onSuccess(Object... result) {
				quitTribe(tribeId);
				if (cb != null) {
					cb.onSuccess(result);
				}
			}
		}, tribeId);
	}

	@Override
	public void joinTribe(final long tribeId, YWTribeCheckMode checkType,
			String inviteCode, final IWxCallback cb) {
		TribeOperationMgr.joinTribe(mWxContext, new CommonCallback(cb){
			@Override
			public void onSuccess(Object... result) {
				WxTribe wxTribe = new WxTribe();
				wxTribe.setTribeId(tribeId);
				wxTribe.setMsgRecType(2);
				wxTribe.setAtFlag(1);
				addTribe(wxTribe);
				if(cb != null){
					cb.onSuccess(result);
				}
			}
		}, tribeId, checkType, inviteCode);
	}

	@Override
	public void modifyTribeInfo(long tribeId, String tribeName, String announce, IWxCallback cb) {
		modifyTribeInfo(tribeId, tribeName, announce, -1, null, cb);
	}

	@Override
	public void modifyTribeCheckMode(long tribeId, int checkMode, String inviteCode, IWxCallback cb) {
		modifyTribeInfo(tribeId, null, null, checkMode, inviteCode, cb);
	}

	/**
	 * The old name and bulletin go to prefs before the request, under the keys onTribeSysMessage
	 * uses. On success only non-empty strings and a check mode other than -1 are applied, the row
	 * is written only if one was, and the caller gets the tribe. inviteCode is not stored locally.
	 */
	private void modifyTribeInfo(final long tribeId, final String tribeName, final String announce,
			final int checkMode, final String inviteCode, IWxCallback cb) {
		ITribe oldTribe = getSingleTribe(tribeId);
		if (oldTribe != null) {
			IMPrefsTools.setStringPrefs(mContext, mWxContext.getID() + tribeId + "name", oldTribe.getTribeName());
			IMPrefsTools.setStringPrefs(mContext, mWxContext.getID() + tribeId + "notice", oldTribe.getTribeBulletin());
		}
		TribeOperationMgr.modifyTribeInfo(mWxContext, new CommonCallback(cb){
			@Override
			public void onSuccess(Object... result) {
				WxTribe wxTribe = (WxTribe) getSingleTribe(tribeId);
				if(wxTribe == null){
					wxTribe = new WxTribe();
					wxTribe.setTribeId(tribeId);
				}
				boolean hasModify = false;
				if(!TextUtils.isEmpty(tribeName)){
					wxTribe.setTribeName(tribeName);
					hasModify = true;
				}
				if(!TextUtils.isEmpty(announce)){
					wxTribe.setTribeBulletin(announce);
					hasModify = true;
				}
				if(checkMode != -1){
					wxTribe.setCheckMode(checkMode);
					hasModify = true;
				}
				if(hasModify){
					updateTribeToDB(wxTribe);
				}
				if (mCallback != null) {
					mCallback.onSuccess(wxTribe);
				}
			}
		}, tribeId, tribeName, announce, checkMode, inviteCode);
	}

	private void updateTribeToDB(WxTribe wxTribe) {
		DataBaseUtils.replaceValue(mContext,
				TribesConstract.Tribes.CONTENT_URI, mWxContext.getID(), wxTribe.getContentValues());
	}

	/**
	 * Writes a member row with only user ID, tribe ID and role; the nickname column is not set
	 * here.
	 */
	private void updateTribeMemberRole(WXTribeMember tribeMember){
		ContentValues value = new ContentValues();
		value.put("user_id", tribeMember.getUid());
		value.put("tribe_id", tribeMember.getTribeId());
		value.put("tribe_role", tribeMember.getRole());
		DataBaseUtils.replaceValue(mContext, TribesConstract.TribeUsers.CONTENT_URI, mWxContext.getID(), value);
	}

	@Override
	public void getTribeSystemMessages(IWxCallback callback, Account account) {
		MessageList messageList = new MessageList(mContext,account,"sysTribe", YWConversationType.unknow);
		messageList.loadMessage(20, callback, 0);
	}

	@Override
	public void updateTribeSystemMessage(YWMessage message) {
		Message msg = (Message) message;
		DataBaseUtils.replaceValue(mContext, Constract.Messages.CONTENT_URI, mWxContext.getID(),
				msg.getContentValues());
	}

	@Override
	public void clearTribeSystemMessages() {
		DataBaseUtils.deleteValue(mContext, Constract.Messages.CONTENT_URI, mWxContext.getID()
				, "conversationId=? ", new String[] {"sysTribe"});
	}

	@Override
	public void modifyTribeUserNick(final long tribeId, final String userId, final String newUserNick, final IWxCallback callback) {
		TribeOperationMgr.modifyTribeUserNick(mWxContext, tribeId, userId, newUserNick, new CommonCallback(callback) {
			
			@Override
			public void onSuccess(Object... result) {
				WxTribe tribe = (WxTribe) getSingleTribe(tribeId);
				if(tribe != null){
					tribe.setMyTribeNick(newUserNick);
				}
				ContentValues values = new ContentValues();
				if(mTribeCache != null && mTribeCache.getTribeNickCache() != null){
					mTribeCache.getTribeNickCache().put(userId, newUserNick);
				}
				values.put("user_tribe_nick", newUserNick);
				DataBaseUtils.updateValue(mContext, TribesConstract.TribeUsers.CONTENT_URI,
						mWxContext.getID(), "user_id=? and tribe_id=?",
						new String[] {userId, String.valueOf(tribeId)}, values);
				if(callback != null){
					callback.onSuccess(result);
				}
				mTribeCache.saveNewNick(userId, tribeId, newUserNick);
			}
		});
	}

	@Override
	public void getMySelfInfoInTribe(final long tribeId, IWxCallback callback) {
		TribeOperationMgr.getMySelfInfoInTribe(mWxContext, tribeId, new CommonCallback(callback) {
			@Override
			public void onSuccess(Object... obj) {
				if (obj != null && obj.length == 1 && obj[0] instanceof ImRspTribe) {
					ImRspTribe tribeRsp = (ImRspTribe) obj[0];
					GetMySelfInfoInTribePacker packer = new GetMySelfInfoInTribePacker();
					packer.unpackData(tribeRsp.getRspData());
					WxLog.d(TAG, "getRspData:" + tribeRsp.getRspData());
					Tribe t = packer.getTribe();
					if (t != null) {
						WxTribe wxTribe = mTribeCache.getItem(tribeId);
						if (wxTribe == null) {
							wxTribe = new WxTribe();
							wxTribe.setTribeId(tribeId);
						}
						wxTribe.setTribeName(t.getName());
						wxTribe.setRole(t.getRole());
						wxTribe.setMyTribeNick(t.getMyTribeNick());
						wxTribe.setTribeType(t.getTribeType());
						wxTribe.setCheckMode(t.getCheckMode());
						wxTribe.setAtFlag(t.getAtFlag());
						wxTribe.setMsgRecType(t.getRecvFlag());
						addTribetoCache(wxTribe);
						DataBaseUtils.replaceValue(mContext,
								TribesConstract.Tribes.CONTENT_URI, mWxContext.getID(),
								wxTribe.getContentValues());
						if (mCallback != null) {
							mCallback.onSuccess(wxTribe);
						}
					}
				}
			}
		});
	}
	
	@Override
	public TribeCache getTribeCache(){
		return mTribeCache;
	}

	/**
	 * The author's ID and name are the defaults, replaced by "uid" and "nick" inside msgContent
	 * when present. If the content fails to parse, the defaults stay. The nick then goes to the
	 * cache map, the existing member row and saveNewNick, in that order.
	 */
	private void updateUserTribeNick(long tribeId, ITribeSysMsg message) {
		TribeCache cache = getTribeCache();
		String authorId = message.getAuthorId();
		String newNick = message.getAuthorName();
		try {
			JSONObject obj = new JSONObject(message.getContent());
			JSONObject msgContent = obj.getJSONObject("msgContent");
			if (msgContent != null) {
				if (msgContent.has("uid")) {
					authorId = msgContent.getString("uid");
				}
				if (msgContent.has("nick")) {
					newNick = msgContent.getString("nick");
				}
			}
		} catch (JSONException e) {
		}
		if (cache != null) {
			Map<String, String> map = cache.getTribeNickCache();
			map.put(authorId, newNick);
		}
		
		ContentValues values = new ContentValues();
		values.put("user_tribe_nick", newNick);
		DataBaseUtils.updateValue(mContext, TribesConstract.TribeUsers.CONTENT_URI,
				mWxContext.getID(), "user_id=? and tribe_id=?",
				new String[] {authorId, String.valueOf(tribeId)}, values);
		
		mTribeCache.saveNewNick(authorId, tribeId, newNick);
	}

	@Override
	public void getTribeMemberNickFromServer(long tribeId, List<String> members, final IWxCallback callback) {
		TribeOperationMgr.getTribeMemberNickFromServer(mWxContext, tribeId, members, new IWxCallback() {
			
			@Override
			public void onSuccess(Object... result) {
				WxLog.i(TAG, "onSuccess");
				if (result != null && result.length > 0) {
					ImRspTribe tribeRsp = (ImRspTribe) result[0];
					List<WXTribeMember> members = new ArrayList<WXTribeMember>();
					if (tribeRsp != null) {
						JSONObject obj;
						try {
							obj = new JSONObject(tribeRsp.getRspData());
							JSONArray array = obj.getJSONArray("members");
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									JSONObject ob = array.getJSONObject(i);
									WXTribeMember member = new WXTribeMember();
									if(ob.has("uid")){
										member.setUid(ob.getString("uid"));
									}
									if(ob.has("nick")){
										member.setNick(ob.getString("nick"));
									}
									members.add(member);
								}
							}
						} catch (JSONException e) {
						}
						WxLog.d(TAG, "getRspData:" + tribeRsp.getRspData());
					}

					if (callback != null) {
						callback.onSuccess(members);
					}
				}
			}
			
			@Override
			public void onProgress(int progress) {
				
			}
			
			@Override
			public void onError(int code, String info) {
				WxLog.i(TAG, "onError,  code = " + code + ", info = " + info);
				if (callback != null) {
					callback.onError(code, info);
				}
			}
		});
	}
	
	@Override
	public void clearTribeSystemMessages(long tribeId) {
		DataBaseUtils.deleteValue(mContext, Constract.Messages.CONTENT_URI, mWxContext.getID()
				, "conversationId=? and sendId=? ", new String[] {"sysTribe", String.valueOf(tribeId)});
	}

}
