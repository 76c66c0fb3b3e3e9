/*
 * Keeps the signed-in account's tribes in step across an in-memory TribeCache, the local Tribes
 * and TribeUsers tables, and the server. User operations go to TribeOperationMgr or SocketChannel.
 * On success their callbacks update the cache, the database and the per-user tribe settings cache,
 * then report back. Pushed tribe messages and tribe system messages arrive through the
 * ITribeMessageCallback methods and follow the same path. Cache mutations and listener notices are
 * mostly posted to the main looper, while database writes usually run on the calling or response
 * thread, so a tribe added through addTribetoCache becomes visible to getItem only after the
 * posted task runs. A second cache holds tribes looked up by string key through the amp plugin
 * bridge.
 */
package com.alibaba.mobileim.tribe;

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
import com.alibaba.mobileim.channel.message.UnpackMsgUtil;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.callback.YWProfileCallbackParam;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.settings.YWTribeSettingsModel;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeRole;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.model.provider.TribesConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.message.MessageList;
import com.alibaba.mobileim.tribe.callback.GetTribeCallback;
import com.alibaba.mobileim.tribe.callback.GetTribeMemberCallback;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMBaseProfileUtil;
import com.alibaba.mobileim.utility.IMMessageUtil;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.alibaba.mobileim.xplugin.ampsdk.interfacex.IXAmpSdkBridge;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.Base64Util;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one account: every database call passes mWxContext.getID() as the account
 * key, and both caches are created in the constructor.
 */
public class TribeManager  implements ITribeMessageCallback,ITribeManager {

    public static final String TRIBE_TYPE_ADMIN_STR = "manager";
    public static final String TRIBE_TYPE_HOST_STR = "host";
	/**
	 * Channel-side account. Its getID() scopes every database call and is compared with message
	 * author and changer ids to recognise the signed-in user.
	 */
	private EgoAccount mWxContext;
	private Context mContext;
	/**
	 * Supplies the long login user id for the per-user tribe settings cache, the contact manager
	 * used for display names, and the amp plugin bridge.
	 */
	private YWAccount mYwAccount;
	/**
	 * Fetched lazily on the first getTribeShowName call and null until then.
	 */
	private IYWContactService contactService;	
	/**
	 * Both handler and mHandler post to the main looper. Methods use either one to move cache
	 * changes, listener notices and some callbacks onto the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Written only through setTribeLoeaded and read only through isTribeLoaded.
	 */
	public boolean isTribeLoad = false;
    private static final String TAG = TribeManager.class.getSimpleName();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Plain ArrayList with no synchronization. Adding the same listener twice means it is notified
     * twice.
     */
    private List<IYWTribeChangeListener> mTribeListeners = new ArrayList<IYWTribeChangeListener>();
    /**
     * Guards the database replace in getTribeInfo and the look-up-then-write in checkUpdateToDb,
     * so those two paths do not interleave their writes of the same tribe row.
     */
    private Object lock = new Object();
    /**
     * Tribe id to WxTribe. cacheType 0 is set on quit, close, invitation and at the start of a
     * sync; cacheType 1 is set on create, join, sync and incoming messages.
     */
    private TribeCache mTribeCache;
    /**
     * Keyed by a string tribe key and filled only by getAmpTribe.
     */
    private TribeCache mAmpTribeCache;

    static {
        ReportUtil.addClassCallTime(1922741160);
        ReportUtil.addClassCallTime(1831681471);
        ReportUtil.addClassCallTime(-534347554);
    }

    /**
     * Both caches receive the same account and a back reference to this manager.
     */
    public TribeManager(EgoAccount ywAccount,Context context,YWAccount account){
    	this.mWxContext = ywAccount;
    	this.mContext = context;
    	this.mYwAccount = account;
    	this.mTribeCache = new TribeCache(this.mWxContext,null,this);
        this.mAmpTribeCache = new TribeCache(this.mWxContext,null,this);

    }
	@Override
	public void onOtherTribeMsg(String from, String msgBody, int groupId,
			int tribeMsgType, String fromDevice, boolean isFriendFrom) {
		
	}
	/**
	 * replyType is dropped; this overload delegates to the three-argument onTribeMessage below.
	 */
	@Override
	public boolean onTribeMessage(long tribeId,
			List<IMsg> msgList, int replyType,boolean hasMoreMsg) {
		return onTribeMessage(tribeId, msgList, hasMoreMsg);
	}
	@Override
	public void onTribeReadTime(long aCnversationId, int aType) {
		
	}
	@Override
	public void onTribeReadTimes(List<IReadedNotify> readList, boolean hasMoreMsg) {
		
	}

    public void onTribeChange(long[] tribeIds) {
        for(IYWTribeChangeListener listener : mTribeListeners) {
        }
    }

	public void onTribeAdd(WxTribe wxTribe){
		for(IYWTribeChangeListener listener : mTribeListeners){
		}
	}
	
	public void onTribeExit(long tribeId){
		for(IYWTribeChangeListener listener : mTribeListeners){
		}
	}

	/**
	 * Runs on the main thread. The tribe is removed and re-added as a cacheType 0 entry with no
	 * role, so it stays findable by id. Its Tribes row and all of its TribeUsers rows are deleted.
	 * If the tribe is not in the cache, neither table is touched.
	 */
	@Override
	public void quitTribe(final long tribeId){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final WxTribe wxTribe = mTribeCache.removeItem(tribeId);
                if (null != wxTribe) {
                    wxTribe.setCacheType(0);
                    wxTribe.setRole(null);
                    mTribeCache.addItem(wxTribe);
					
					onTribeExit(wxTribe.getTribeId());
                    DataBaseUtils.deleteValue(mContext,
                            TribesConstract.Tribes.CONTENT_URI, mWxContext.getID(), "tribeid=?",
                            new String[]{String.valueOf(tribeId)}
                    );
                    DataBaseUtils.deleteValue(mContext,
                            TribesConstract.TribeUsers.CONTENT_URI, mWxContext.getID(), "tribe_id=?",
                            new String[]{String.valueOf(tribeId)});                    
                }
            }
        });
    }
	
	/**
	 * Sends receive type 0 and keeps the tribe's current at flag. The same pair goes to
	 * TribeBlockCallback so the local copy matches what the server accepted. The item must be a
	 * WxTribe, or the cast throws.
	 */
	@Override
	public void blockTribe(IXTribeItem item,IWxCallback cb){
		SocketChannel.getInstance().configTribeMsgReceiveSettings(
				this.mWxContext, item.getTribeId(),
				0, item.getAtFlag(),
				10, new TribeBlockCallback((WxTribe) item,
						0,item.getAtFlag(),cb));
	}

	/**
	 * Sends receive type 2 with at flag 1, the same pair this class uses as defaults for tribes
	 * with no saved settings.
	 */
	@Override
	public void unblockTribe(IXTribeItem item,IWxCallback cb){
		SocketChannel.getInstance().configTribeMsgReceiveSettings(
				this.mWxContext, item.getTribeId(),
				2, 1,
				10, new TribeBlockCallback((WxTribe) item,
						2,1, cb));
	}

	/**
	 * Sends receive type 1 with at flag 1.
	 */
	@Override
	public void receiveNotAlertTribeMsg(IXTribeItem item, IWxCallback cb) {
		SocketChannel.getInstance().configTribeMsgReceiveSettings(
				this.mWxContext, item.getTribeId(),
				1, 1,
				10, new TribeBlockCallback((WxTribe) item,
						1,1, cb));		
	}

    /**
     * Keeps the current receive type and sets only the at flag, to 0 here and to 1 in
     * unblockAtMessage below.
     */
    @Override
    public void blockAtMessage(IXTribeItem item, IWxCallback cb) {
        SocketChannel.getInstance().configTribeMsgReceiveSettings(
                this.mWxContext, item.getTribeId(),
                item.getMsgRecType(), 0,
                10, new TribeBlockCallback((WxTribe) item,
                        item.getMsgRecType(), 0, cb));
    }

    @Override
    public void unblockAtMessage(IXTribeItem item, IWxCallback cb) {
        SocketChannel.getInstance().configTribeMsgReceiveSettings(
                this.mWxContext, item.getTribeId(),
                item.getMsgRecType(), 1,
                10, new TribeBlockCallback((WxTribe) item,
                        item.getMsgRecType(),1, cb));
    }


	
	/**
	 * Applies a receive setting the server accepted to memory, the settings cache and the
	 * database, then reports to the caller on the main thread.
	 */
	private class TribeBlockCallback implements IWxCallback{
		private WxTribe tribe;
		private IWxCallback result;	
		private int type;
		private int atFlag;
		private TribeBlockCallback(WxTribe tribe,int blockType,int atFlag,IWxCallback cb){
			this.tribe = tribe;
			this.result = cb;
			this.type = blockType;
			this.atFlag = atFlag;
		}

		@Override
		public void onSuccess(Object... objects) {
			// The cached instance may be a different object from the item the caller passed, so
			// both get the new flags. getSingleTribe may also load it from the database.
			WxTribe item = (WxTribe) getSingleTribe(this.tribe.getTribeId());
			if (item != null) {
				item.setMsgRecType(this.type);
				item.setAtFlag(atFlag);
			}
			tribe.setMsgRecType(type);
			tribe.setAtFlag(atFlag);
			// getTribeInfo, onTribeMessage and checkUpdateToDb read this settings cache, keyed by
			// tribe id, whenever they rebuild a tribe. Storing the model here makes later
			// refreshes keep this choice.
			YWTribeSettingsModel tribeSettingsModel = new YWTribeSettingsModel(
					this.type, this.atFlag);
			YWIMPersonalSettings.getInstance(mYwAccount.getLongLoginUserId())
					.getTribeSettingCache()
					.put(tribe.getTribeId(), tribeSettingsModel);
            // Writes the caller's item rather than the cached one. After the lines above, both
            // carry the same two flags.
            DataBaseUtils.updateValue(mContext,
					TribesConstract.Tribes.CONTENT_URI, mWxContext.getID(),
					"tribeid=?",
					new String[] { String.valueOf(tribe.getTribeId()) },
					tribe.getContentValues());
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Listeners get onTribeInfoUpdated only when a caller callback was supplied;
					// with a null callback the change is saved silently.
					if (result != null) {											
						result.onSuccess();				
	                       // 发布通知
						 final long tribeIds[]={tribe.getTribeId()};
						 onTribeChange(tribeIds);
                        for(final IYWTribeChangeListener listener : mTribeListeners) {
                        	listener.onTribeInfoUpdated(tribe);

                        }
						
					}
				}
			});	
		}
		@Override
		public void onError(final int code, final String info) {
			// Only the error is forwarded, on the main thread; no local state changes.
			handler.post(new Runnable() {
				@Override
				public void run() {					
					if (result != null) {					
						result.onError(code, info);
					}
				}
			});				
		}
		@Override
		public void onProgress(int progress) {
		}	
	}

    /**
     * Returns a new list holding the cached tribes. When the cache is empty it is loaded once from
     * the database and read again, so the result is still empty if the database has no tribes.
     */
    @Override
    public List<IXTribeItem> getTribes() {
        List<IXTribeItem> tribes = new ArrayList<IXTribeItem>();
        tribes.addAll(mTribeCache.getCacheList());
        if(tribes.size() == 0){
            mTribeCache.initTribe(mContext,mWxContext);
            tribes.addAll(mTribeCache.getCacheList());
        }
        return tribes;
    }


	/**
	 * Fetches the full tribe list from the server and rebuilds the local set from it. A null list
	 * counts as success with an empty list and leaves cache and database untouched. Otherwise
	 * every cached tribe is first marked cacheType 0. Each tribe in the reply is then reused or
	 * created, refreshed and marked cacheType 1, so afterwards only tribes the server still lists
	 * carry cacheType 1. Errors and results reach the caller on the main thread.
	 */
	@Override
	public void syncTribes(final IWxCallback result) {
		final long begin = SystemClock.elapsedRealtime();
		TribeOperationMgr.getTribeList(this.mWxContext, new GetTribeCallback(null, new GetTribeCallback.GetTribeListner() {		
			@Override
			public void onFinish(boolean success, List<Tribe> tribeList, final int errCode,
					final String info) {
				if(success){
					if(tribeList == null){
						mHandler.post(new Runnable() {
				            @Override
				            public void run() {
				                if(result != null) {
				                    result.onSuccess(new ArrayList<WxTribe>());
				                }
				            }
				        });
						return;
					}
                    final List<WxTribe> newWxtribes = new ArrayList<WxTribe>();
                    List<ContentValues>  tribesList = new ArrayList<ContentValues>();
                    // This is the list the cache hands out. The same list object is cleared and
                    // refilled with the server's tribes in the posted task below.
                    final List<WxTribe> oldWxTribes = mTribeCache.getCacheList();
                    //将缓存列表中的所有对象都标记为老对象
                    Iterator<WxTribe> iterator = oldWxTribes.iterator();
                    while (iterator.hasNext()) {
                        WxTribe wxt = iterator.next();
                        wxt.setCacheType(0);
                    }
                    //遍历后台返回的结果
                    Iterator<Tribe> it = tribeList.iterator();
                    while(it.hasNext()){
                        Tribe tribe = it.next();
                        WxTribe wxTribe = mTribeCache.getItem(tribe.getTid());
                        if(wxTribe == null){
							wxTribe = new WxTribe();
						}
                        wxTribe.setTribe(tribe);
                        // The icon just taken from the server tribe is copied into the formal icon
                        // URL.
                        wxTribe.setFormalIconUrl(wxTribe.getTribeIcon());
                        wxTribe.setCacheType(1);
                        tribesList.add(wxTribe.getContentValues());
                        newWxtribes.add(wxTribe);
                    }
                    int size = oldWxTribes.size();
                    for(int i=0;i<size;i++){
                    	WxTribe oldWxTribe = oldWxTribes.get(i);
                    }
                    //缓存数据进入数据库中
                    DataBaseUtils.replaceValue(mContext,
                            TribesConstract.Tribes.CONTENT_URI, mWxContext.getID(), tribesList.toArray(new ContentValues[tribesList.size()]));
                    
                    // The batch replace above touches only tribes in the reply; rows for tribes
                    // the server no longer lists are neither updated nor deleted. Listing refresh,
                    // the list swap and the success callback happen together here on the main
                    // thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            int size = newWxtribes.size();
                            if(size > 0) {
                                long[] tribeIds = new long[size];
                                for(int i=0;i<size;i++) {
                                    tribeIds[i] = newWxtribes.get(i).getTribeId();
                                }
                                onTribeChange(tribeIds);
                            }
                            oldWxTribes.clear();
                            oldWxTribes.addAll(newWxtribes);
    						if(result != null){
                                result.onSuccess(newWxtribes);
    						}
                        }
                    });
                }else{
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(result != null){
                                result.onError(errCode, info);
                            }
                        }
                    });
				}
			}
		}),0);		
	}

	/**
	 * Returns whatever is cached now, possibly null, and refreshes from the server. The cached
	 * bulletinLastModified goes with the request, or 0 when the tribe is unknown. onSuccess
	 * receives the updated WxTribe on the response thread. If the reply is not a single
	 * ImRspTribe, or unpacks to no tribe, result hears nothing.
	 */
	@Override
	public IXTribeItem getTribeInfo(final long tribeId, final IWxCallback result) {
		WxTribe wxTribe = mTribeCache.getItem(tribeId);
		int bulletinLastModified = 0 ;
		if(wxTribe != null){
			bulletinLastModified = wxTribe.getBulletinLastModified();			
		}
		
		TribeOperationMgr.getTribeInfo(this.mWxContext,  new IWxCallback(){

			@Override
			public void onSuccess(Object... rspData) {
				if(rspData!=null && rspData.length==1 && rspData[0] instanceof ImRspTribe){
					ImRspTribe tribeRsp  = (ImRspTribe)rspData[0];
					TribeInfoPacker packer = new TribeInfoPacker();
					packer.unpackData(tribeRsp.getRspData());
					WxLog.v(TAG, "getRspData:" + tribeRsp.getRspData());
					Tribe tribe = packer.getTribe();
					if(tribe != null){
						// Looked up again because the cache may have changed while the request was
						// in flight. A new entry starts with at flag 1 and is posted to the cache
						// straight away.
						WxTribe wxtribe = mTribeCache.getItem(tribeId);
						if(wxtribe == null){
							wxtribe = new WxTribe();
							wxtribe.setTribeId(tribeId);
                            //先初始化@标记
                            wxtribe.setAtFlag(1);
							addTribetoCache(wxtribe);
						}
                        // Saved per-user settings take priority over any server data. Without them
                        // the defaults apply: receive type 2 and at flag 1.
                        HashMap<Long, YWTribeSettingsModel> settings = YWIMPersonalSettings.getInstance(mYwAccount.getLongLoginUserId()).getTribeSettingCache();
                        if(settings != null && settings.containsKey(tribeId)) {
                            YWTribeSettingsModel setting = settings.get(tribeId);
                            wxtribe.setMsgRecType(setting.getFlag());
                            wxtribe.setAtFlag(setting.getAtFlag());
                        } else {
                            //新群不用到服务器取
                            wxtribe.setMsgRecType(2);
                            wxtribe.setAtFlag(1);
                        }
						wxtribe.setBulletinLastModified(tribe.getBulletinLastModified());
						// The suffix is appended only to an icon the server sent; with no icon
						// the stored icon is null.
						wxtribe.setTribeIcon(tribe.getIcon() == null ? null : tribe.getIcon() + "&wxasynTag=1");
						wxtribe.setTribeName(tribe.getName());
						wxtribe.setMemberCount(tribe.getMemberCount());
						wxtribe.setMasterLongId(tribe.getMasterId());
						wxtribe.setTribeType(tribe.getTribeType());
                        wxtribe.setTribeProperties(tribe.getTribeProperties());
						// Posted again after every field is set. The database row is then replaced
						// under lock, so it cannot interleave with checkUpdateToDb.
						addTribetoCache(wxtribe);
                        synchronized (lock) {
                             DataBaseUtils.replaceValue(mContext,
                                TribesConstract.Tribes.CONTENT_URI,
								mWxContext.getID(), wxtribe.getContentValues());
                        }
                        // 发布通知
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onTribeChange(new long[]{tribeId});
                            }
                        });
						
						// Runs on the response thread while the cache add and the change notice
						// are still queued on the main thread. result may therefore run before
						// getItem returns a newly built entry.
						if(result != null){
							result.onSuccess(wxtribe);
						}
					}
				}
			}

			@Override
			public void onError(int errCode, String arg1) {
				if(result != null){
					result.onError(errCode, arg1);
				}
				
			}

			@Override
			public void onProgress(int arg0) {
				if(result != null){
					result.onProgress(arg0);
				}
				
			}			
			
		}, tribeId,bulletinLastModified);
        return wxTribe;
	}

    /**
     * Every cache addition through this helper runs later on the main thread. A getItem on the
     * same call stack right after still misses a new tribe.
     */
    private void addTribetoCache(final WxTribe tribe) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mTribeCache.addItem(tribe);
            }
        });
	}

	/**
	 * Reads only the TribeUsers table, on a pool thread, and calls result on that thread. The list
	 * is empty when the tribe has no rows and null when the query returns no cursor.
	 */
	@Override
	public void getLocalMembers(final long tribeId, final IWxCallback result) {
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			@Override
			public void run() {
                Cursor member = null;
                List<WXTribeMember> wxTribeMembers = null;
                try{
					member = DataBaseUtils.doContentResolverQueryWrapper(mContext,
                            TribesConstract.TribeUsers.CONTENT_URI,mWxContext.getID(), null, "tribe_id=?",
							new String[]{String.valueOf(tribeId)}, null);
					if (member != null) {
                        wxTribeMembers = new ArrayList<WXTribeMember>();
						while(member.moveToNext()) {
							String uid = member.getString(member.getColumnIndex("user_id"));
							WXTribeMember wxTribeMember = new WXTribeMember(uid);
							wxTribeMember.setTribeId(member.getLong(member.getColumnIndex("tribe_id")));
							wxTribeMember.setRole(member.getString(member.getColumnIndex("tribe_role")));
                            wxTribeMember.setTribeNick(member.getString(member.getColumnIndex("user_tribe_nick")));
                            wxTribeMembers.add(wxTribeMember);
						}
					}
				} finally {
                    if(member != null) {
						member.close();
					}
				}
                if(result != null) result.onSuccess(wxTribeMembers);
			}
		},true);

    }
	
	/**
	 * Needs the tribe locally, from cache or database; otherwise result gets error code 0 with the
	 * tribe id appended to the message. The request carries the tribe's member-list timestamp.
	 * result is called without a null check, so it must not be null.
	 */
	@Override
	public void getMembers(final long tribeId, final IWxCallback result) {
		final WxTribe item = ((WxTribe)getSingleTribe(tribeId));
		if(item != null){
			GetTribeMemberCallback callback = new GetTribeMemberCallback(mTribeCache, tribeId, new GetTribeMemberCallback.GetTribeMemberListener() {

                @Override
                public void onFinish(List<WXTribeMember> list, int errCode, String info) {
					WxLog.d("TribeMember", "GetTribeMemberCallback suc");
                    // On success the member count becomes the list size and the Tribes row is
                    // saved before the member rows are rewritten.
                    if(list!=null){
						result.onSuccess(list);
						item.setMemberCount(list.size());
                        DataBaseUtils.replaceValue(mContext,
                                TribesConstract.Tribes.CONTENT_URI,
									mWxContext.getID(), item.getContentValues());
					}else{
						result.onError(errCode, info);
					}
					// Old rows are deleted before the insert so members who left do not remain. An
					// empty list leaves the tribe with no member rows.
					if (list != null) {
						//先清掉该群已有的成员记录
                         DataBaseUtils.deleteValue(mContext,TribesConstract.TribeUsers.CONTENT_URI, mWxContext.getID(),
                                "tribe_id = "+tribeId ,null);
                        ContentValues[] contentValues = new ContentValues[list.size()];
						int index = 0;
						for (WXTribeMember mem : list) {
							ContentValues value = new ContentValues();
							value.put("user_id", mem.getUid());
							value.put("tribe_id", tribeId);
							value.put("tribe_role", mem.getRole());
                            value.put("user_tribe_nick", mem.getTribeNick());
                            contentValues[index++] = value;
                        }
                     DataBaseUtils.replaceValue(mContext, TribesConstract.TribeUsers.CONTENT_URI, mWxContext.getID(), contentValues);
                    }
				}			
			});		
			TribeOperationMgr.getTribeMemberList(this.mWxContext, callback, tribeId,item.getMemberListLastModified());
		}else{
			result.onError(0, SysUtil.getApplication().getString(R.string.core_tribe_get_tribe_error) + tribeId);
		}	
	}
	
	/**
	 * Tries three sources in order and returns the first usable name: the profile show name, then
	 * the contact's user name, then the tribe nick cache. A name equal to the short user id counts
	 * as not found. tribeId -1 returns null before the tribe nick lookup. cb is used only by that
	 * cache lookup.
	 */
	@Override
	public String getTribeShowName(long tribeId,String uid,IWxCallback cb)
	{
		String nick = null;
        if(contactService == null){
            contactService = mYwAccount.getContactManager();
        }
        String appKey = AccountInfoTools.getAppkeyFromUserId(uid);
        String userId = AccountUtils.getShortUserID(uid);
		if(contactService != null)
		{
			IYWContact contact = IMBaseProfileUtil.getContactProfileInfoEx(contactService,
                  new YWProfileCallbackParam(userId,appKey,YWProfileCallbackParam.ProfileType.TribeChat));
			if (contact != null && !TextUtils.isEmpty(contact.getShowName()) && !TextUtils.equals(contact.getShowName(), userId)) {
				nick = contact.getShowName();
				return nick;
			}
		}
		
		if(contactService != null)
		{
			IYWContact contact = contactService.getWXIMContact(appKey,userId);
			if(contact instanceof Contact){
				String contact_nick = ((Contact) contact).getUserName();
				if(!TextUtils.isEmpty(contact_nick) && !contact_nick.equals(userId)){
					nick =  contact_nick;
					return nick;
				}
			}
		}

        if(tribeId == -1) {
            return null;
        }
		nick = mTribeCache.getCacheNick(uid,tribeId,cb);
		return nick;
	}

	/**
	 * Checks the cache first, then the Tribes table. A row found in the database is posted into
	 * the cache and returned at once; only the first matching row is read. Returns null when
	 * neither source has the tribe.
	 */
	@Override
	public IXTribeItem getSingleTribe(long tribeId) {
		WxTribe wxTribe = mTribeCache.getItem(tribeId);
        if(wxTribe == null) {
            Cursor cursor = null;
            try {
                cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext, TribesConstract.Tribes.CONTENT_URI, mWxContext.getID(), null, "tribeid =?",
                        new String[]{String.valueOf(tribeId)}, null
                );
                if (cursor != null && cursor.moveToNext()){
                    wxTribe = new WxTribe();
                    wxTribe.setTribe(this.mYwAccount.getLongLoginUserId(), cursor);
                    addTribetoCache(wxTribe);
                }
            } finally {
                if(cursor != null) {
                    cursor.close();
                }
            }
        }
        return wxTribe;
	}
	
    public boolean initTribe(){
    	return mTribeCache.initTribe(mContext ,mWxContext);
    }


    /**
     * Marks the tribe current and writes it to the database synchronously. The cache add and the
     * add notice are then posted to mHandler in that order, so listeners run after the entry is
     * cached.
     */
    public void addTribe(final WxTribe tribe) {
        tribe.setCacheType(1);
        DataBaseUtils.replaceValue(mContext, TribesConstract.Tribes.CONTENT_URI, mWxContext.getID(), tribe.getContentValues());
		addTribetoCache(tribe);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onTribeAdd(tribe);
            }
        });
    }

	/**
	 * Returns false and stores nothing for tribe id 0 and for the three chatting tribe types.
	 * Other invitations are cached with cacheType 0 and default settings. idText is kept as the
	 * master id and desc as the validate code; agreeTribeInvite later sends both back to the
	 * server.
	 */
	@Override
    public boolean onTribeInvite(long tribeId, String tribeName, int tribeType, String idText,
			String contactId, String desc,boolean isChanging) {
        if(tribeId == 0 ||tribeType == YWTribeType.CHATTING_GROUP.type || tribeType == YWTribeType.CHATTING_ENTERPRISE.type || tribeType==YWTribeType.CHATTING_WORK.type) return false;
		final WxTribe tribe = mTribeCache.getItem(tribeId);
		final WXTribeMember meb = new WXTribeMember(contactId);
        // An existing entry is reused, so an invitation to a tribe already cached resets its
        // cacheType to 0 and its receive settings to the defaults.
        final WxTribe result = tribe != null ? tribe : new WxTribe();
        result.setTribeId(tribeId);
        result.setMsgRecType(2);
        result.setAtFlag(1);
        result.setCacheType(0);
        result.setTribeName(tribeName);
        result.setMasterLongId(idText);
        result.setValidatecode(desc);
        addTribetoCache(result);
        DataBaseUtils.replaceValue(mContext, TribesConstract.Tribes.CONTENT_URI, mWxContext.getID(), result.getContentValues());
		
		// Listeners get onInvite on the main thread, with a member built from contactId.
		mHandler.post(new Runnable() {
            @Override
            public void run() {
                WxLog.d(TAG, "onTribeInvite::TribeManager:" + mTribeListeners.size());
            	for(IYWTribeChangeListener listener : mTribeListeners){
					listener.onInvite(result, meb);
				}
			}
		});
        DataBaseUtils.replaceValue(mContext, TribesConstract.Tribes.CONTENT_URI, mWxContext.getID(), result.getContentValues());
		return true;
	}

	/**
	 * Returns false only for tribe id 0, otherwise true. When the batch is non-empty but
	 * getPushMessages keeps none of it, the method returns true without touching the tribe. All
	 * tribe updates run later on the main thread.
	 */
	@Override
	public boolean onTribeMessage(final  long tid,List<IMsg> msgList,boolean hasMore) {
		if(tid == 0){
			return false;
		}
		if(IMChannel.DEBUG)
			WxLog.d(TAG, "onTribeMessage "+tid);
        final List<IMsg> list = IMMessageUtil.getPushMessages(msgList);
	    if(msgList != null && msgList.size() > 0) {
		    if(list == null || list.size() == 0) {
			    return true;
		    }
		    if(list != null && list.size() > 0) {
			    IMsg msg = list.get(0);
		    }
	    }
        handler.post(new Runnable() {
			@Override
			public void run() {
				// Unknown tribe: a placeholder named after its id is cached with cacheType 1 and
				// with saved settings or defaults. getTribeInfo then fills the name and details
				// from the server and writes the row; the placeholder itself is not written here.
				WxTribe tribe = mTribeCache.getItem(tid);
				if(tribe == null){
					tribe = new WxTribe();
					tribe.setTribeId(tid);
                    tribe.setTribeName(String.valueOf(tid));
                    tribe.setCacheType(1);
					HashMap<Long, YWTribeSettingsModel> settings = YWIMPersonalSettings.getInstance(mYwAccount.getLongLoginUserId()).getTribeSettingCache();
					if(settings != null && settings.containsKey(tid)) {
						YWTribeSettingsModel setting = settings.get(tid);
						tribe.setMsgRecType(setting.getFlag());
						tribe.setAtFlag(setting.getAtFlag());
					} else {
						//新群不用到服务器取
						tribe.setMsgRecType(2);
						tribe.setAtFlag(1);
					}
					mTribeCache.addItem(tribe);
                    WxLog.d("tribe", "onTribeMessage: getTribeInfo, tid = " + tid);
                    getTribeInfo(tid,null);
				}else if(tribe.getCacheType() == 0 || tribe.getMsgRecType() == 0){
					if(tribe.getCacheType() == 0) {
						//重置cacheType，把群加到群列表中
						tribe.setCacheType(1);
					}
					for (IMsg msg : list) {
						if (msg.getAtFlag() == 0) {
							HashMap<Long, YWTribeSettingsModel> settings = YWIMPersonalSettings.getInstance(mYwAccount.getLongLoginUserId()).getTribeSettingCache();
							if(settings != null && settings.containsKey(tid)) {
								YWTribeSettingsModel setting = settings.get(tid);
								tribe.setMsgRecType(setting.getFlag());
								tribe.setAtFlag(setting.getAtFlag());
							} else {
								// A receive type other than 0 is kept; only 0 is replaced with 2.
								if(tribe.getMsgRecType() == 0) {
									tribe.setMsgRecType(2);
								}
								tribe.setAtFlag(1);
							}
							DataBaseUtils.replaceValue(mContext, TribesConstract.Tribes.CONTENT_URI, mWxContext.getID(), tribe.getContentValues());
							break;
						}
					}
                }
			}
		});
		return true;
	}

	/**
	 * Handles each system message in two stages. First come immediate local effects for closing,
	 * removal, quitting and nick changes. Then handleTribeSysMsg posts the tribe update and
	 * listener notices. Returns true in every case, including a null list.
	 */
	@Override
	public boolean onTribeSysMessage(long tribeId, List<ITribeSysMsg> msgList,boolean hasMoreMsg){
		if(msgList != null){
			int size = msgList.size();
			for(int index =0 ; index < size  ; index++ ){
			ITribeSysMsg tribeSysMsg = msgList.get(index);
	            // && binds tighter than ||, so this reads as type 10, or type 3 from someone other
	            // than the signed-in user. The old name and bulletin are saved to prefs under
	            // account id, tribe id and suffix joined as strings; account u1 and tribe 42 give
	            // the key u142name.
	            if (tribeSysMsg.getTribeSysMsgType() == 10
	                    || tribeSysMsg.getTribeSysMsgType() == 3
	                    && !tribeSysMsg.getAuthorId().equals(this.mWxContext.getID())) {
                    IXTribeItem oldTribe = getSingleTribe(tribeId);
                    if(oldTribe != null) {
                        IMPrefsTools.setStringPrefs(mContext, mWxContext.getID() + tribeId + "name", oldTribe.getTribeName());
                        IMPrefsTools.setStringPrefs(mContext, mWxContext.getID() + tribeId + "notice", oldTribe.getTribeBulletin());
                    }
	            }
				// quitTribe only posts its work to mHandler. handleTribeSysMsg posts to the same
				// handler afterwards, so when it runs the tribe is back in the cache with
				// cacheType 0 and getSingleTribe finds it there.
				switch(WXType.WXTribeMsgType.valueOf(tribeSysMsg.getSubType()))			
				{
				case sysCloseTribe:
						quitTribe(tribeId);					
					break;
				// Removal clears local data only when the changer id equals the signed-in id. For
				// quitting the author id is compared instead.
				case sysDelMember:
						//被移除的是自己时才删除自己的缓存信息
						if(tribeSysMsg.getChangerId().equals(this.mWxContext.getID()))
						quitTribe(tribeId);
					break;
				case sysQuitTribe:
					//退群的是自己时才删除自己的缓存信息
					if (tribeSysMsg.getAuthorId().equals(this.mWxContext.getID()))
						quitTribe(tribeId);
					break;
				case updateMemberNick:
					updateUserTribeNick(tribeId,tribeSysMsg);
					break;
				default:
					break;
				}
				
				handleTribeSysMsg(tribeId, tribeSysMsg);
		}
	}
		return true;
	}
	
	/**
	 * Runs on the main thread. Builds the affected member from the message's JSON content and
	 * applies the change to the tribe. It then saves through checkUpdateToDb and calls the
	 * listener method that matches the sub type. A null message is ignored.
	 */
	private void handleTribeSysMsg(final long tribeId, final ITribeSysMsg tribeSysMsg){
		if(tribeSysMsg == null){
			return;
		}
		mHandler.post(new Runnable() {			
			@Override
			public void run() {
				int type = tribeSysMsg.getSubType();
                boolean isDbExist = true;
				WxTribe wxTribe = (WxTribe) getSingleTribe(tribeId);
                // Unknown tribe: a server refresh starts and a bare placeholder holding only the
                // id is used. isDbExist false lets checkUpdateToDb write it unless the refresh
                // stores the tribe first.
                if(wxTribe == null) {
                    //如果群已经没有缓存了,就从服务器更新一下
                    getTribeInfo(tribeId,null);
                    wxTribe = new WxTribe();
                    wxTribe.setTribeId(tribeId);
                    isDbExist = false;
                }
				String content = tribeSysMsg.getContent();
				String uid = "";
				String changeUid="";
				// changedMember starts with an empty uid. fromId sets it, and some sub types below
				// replace it.
				WXTribeMember changedMember = new WXTribeMember(uid);
				JSONObject o = null;
				try {
				    changedMember.setTribeId(tribeId);
					o = new JSONObject(content);
					if (o.has("fromId")) {
						uid = Base64Util.fetchDecodeLongUserId(o.getString("fromId"));
						changedMember.setUid(uid);
					}
					// changeUid comes from the top-level userId and is reduced to the short id.
					// Removal and quit handling below use it.
					if (o.has("userId")) {
						changeUid =  Base64Util.fetchDecodeLongUserId(o.getString("userId"));
					    changeUid = AccountUtils.getShortUserID(changeUid);
					}
					if (o.has("msgContent")) {
	                    JSONObject msgContent = o.getJSONObject("msgContent");
	                    if(msgContent.has("tribeName")) {
	                    	String name= msgContent.getString("tribeName");
	                    	if (!TextUtils.isEmpty(name)) {
	                    		wxTribe.setTribeName(name);
							}
	                    }
	                }					
					// For removal, msgContent.userId overrides changeUid when present; that value
					// is decoded but not shortened.
					if(WXType.WXTribeMsgType.valueOf(type) == WXType.WXTribeMsgType.sysDelMember){ //type为sysDelMember将uid由fromId换为userId

	                    if (o.has("msgContent")) {
	                        JSONObject msgContent = o.getJSONObject("msgContent");
	                        if (msgContent.has("userId")) {
								changeUid = Base64Util.fetchDecodeLongUserId(msgContent.getString("userId"));
	                        }
	                    }
                    }else if(WXType.WXTribeMsgType.valueOf(type) == WXType.WXTribeMsgType.sysManagerChanged){
                    	if (o.has("msgContent")) {
	                        JSONObject msgContent = o.getJSONObject("msgContent");
	                        if (msgContent.has("userId")) {
								uid = Base64Util.fetchDecodeLongUserId(msgContent.getString("userId"));
	                        	changedMember.setUid(uid);
							}
                    		YWTribeType tribeType = wxTribe.getTribeType();
                    		if(tribeType == YWTribeType.CHATTING_GROUP || tribeType == YWTribeType.CHATTING_ENTERPRISE || tribeType == YWTribeType.CHATTING_WORK){
                    			changedMember.setRole(TRIBE_TYPE_HOST_STR);
                    		}else{
                    			changedMember.setRole(TRIBE_TYPE_ADMIN_STR);
                    		}
	                    }
                    }else if(type == WXType.WXTribeMsgType.sysDelManager.getValue()){
                    	if (o.has("msgContent")) {
	                        JSONObject msgContent = o.getJSONObject("msgContent");
	                        if (msgContent.has("userId")) {
								uid = Base64Util.fetchDecodeLongUserId(msgContent.getString("userId"));
	                        	changedMember.setUid(uid);
							}
                        	changedMember.setRole("normal");
	                    }
                    }	           		
				} catch (JSONException e) {
					// A parse error stops reading at that point. Whatever was set before it is
					// still used in the switch below.
					e.printStackTrace();
				}

				switch(WXType.WXTribeMsgType.valueOf(type))
				{
				// Stores the member's new role row, saves an unknown tribe, and tells listeners
				// about the role change.
				case geo:
					updateTribeMemberRole(changedMember);
					checkUpdateToDb(wxTribe,isDbExist);
                    for(IYWTribeChangeListener listener : mTribeListeners){
                        listener.onTribeRoleChanged(wxTribe,changedMember);
                    }
					break;					
				// The content is parsed again here; a failure in either try keeps isChanged as it
				// stood. The database is written only when something changed, but every listener
				// gets onTribeInfoUpdated regardless.
				case sysTribeInfoChanged:
                    {
                        //群名和公告信息消息
                        boolean isChanged = false;//只有发生变化时才更新数据库
                        try {
                            JSONObject object = new JSONObject(tribeSysMsg.getContent());
                            if (object.has("msgContent")) {
                                JSONObject msgContent = object.getJSONObject("msgContent");
                                if (msgContent.has("tribeName")) {
                                    String name = msgContent.getString("tribeName");
                                    if (!TextUtils.isEmpty(name)) {
                                        wxTribe.setTribeName(name);
                                        isChanged = true;
                                    }
                                }
                                try {
                                    if (msgContent.has("atall")) {
                                        // atall equal to 1 enables at-all and any other number
                                        // disables it. Only listeners that are
                                        // IYWTribeChangeListenerWrapper are told.
                                        wxTribe.setEnableAtAll(msgContent.getInt("atall") == 1);
                                        isChanged = true;
                                        for (IYWTribeChangeListener listener : mTribeListeners) {
                                            if (listener instanceof IYWTribeChangeListenerWrapper)//允许群设置@所有人
                                                ((IYWTribeChangeListenerWrapper) listener).onTribeAtAllChanged(wxTribe);
                                        }
                                    }
                                    // All pairs json2Map extracts from the whole message go to
                                    // setTribeProperties when there is at least one.
                                    Map<String, String> map = new HashMap<String, String>();
                                    UnpackMsgUtil.json2Map(object, map);
                                    if (map.size() > 0) {
                                        wxTribe.setTribeProperties(map);
                                        isChanged = true;
                                    }
                                } catch (JSONException e) {
                                }
                            }
                        } catch (JSONException e) {
                        }
                        if (isChanged) {
                            updateTribeToDB(wxTribe);
                        }
                        for (IYWTribeChangeListener listener : mTribeListeners) {
                            listener.onTribeInfoUpdated(wxTribe);
                        }
                        break;
                    }
				// When the signed-in user authored the message, the tribe becomes current. The
				// count rises by one unless the joiner is the master, and an empty role becomes
				// member. Example: master m1, joiner u2 and count 5 give 6; joiner m1 leaves 5.
				case sysAdd2Tribe:
					if(mWxContext.getID().equals(tribeSysMsg.getAuthorId())){
						wxTribe.setCacheType(1);
					}
					if (wxTribe.getMasterLongId() == null || !wxTribe.getMasterLongId().equals(changedMember.getUid())) {
						wxTribe.setMemberCount(wxTribe.getMemberCount() + 1);
						if (TextUtils.isEmpty(wxTribe.getRole())) {
							wxTribe.setRole(YWTribeRole.TRIBE_MEMBER.description);
						}
					}
					checkUpdateToDb(wxTribe, isDbExist);
                    for(IYWTribeChangeListener listener : mTribeListeners){
						listener.onUserJoin(wxTribe,changedMember);
					}
					break;
				// The count falls by one before the member id is swapped for the removed user's
				// id. For a tribe already stored, checkUpdateToDb writes nothing, so the new count
				// stays in memory.
				case sysDelMember:
					wxTribe.setMemberCount(wxTribe.getMemberCount()-1);
					checkUpdateToDb(wxTribe, isDbExist);
					if(!TextUtils.isEmpty(changeUid))
						changedMember.setUid(changeUid);
                    for(IYWTribeChangeListener listener : mTribeListeners){
						listener.onUserRemoved(wxTribe, changedMember);
					}
					break;
				case sysCloseTribe:
					checkUpdateToDb(wxTribe,isDbExist);
                    for(IYWTribeChangeListener listener : mTribeListeners){
                    	listener.onTribeDestroyed(wxTribe);
                    }
					break;
				case sysDelManager:
                    //撤销管理员
                    updateTribeMemberRole(changedMember);
					checkUpdateToDb(wxTribe,isDbExist);
                    for(IYWTribeChangeListener listener : mTribeListeners){
						listener.onTribeRoleChanged(wxTribe,changedMember);
					}
					break;
				case sysQuitTribe:
					wxTribe.setMemberCount(wxTribe.getMemberCount()-1);
					if(!TextUtils.isEmpty(changeUid))
						changedMember.setUid(changeUid);					
					checkUpdateToDb(wxTribe,isDbExist);
                    for(IYWTribeChangeListener listener : mTribeListeners){
						listener.onUserQuit(wxTribe,changedMember);
					}
					break;
				// The top-level userId, decoded but not shortened, becomes the new master and the
				// member uid. If it is the signed-in user, their role follows the member's numeric
				// tribe role: 1 gives host, 2 gives manager, anything else gives member.
				case sysManagerChanged:
                    //群转移消息
					try {
						if(o!=null && o.has("userId")){						
							uid =  Base64Util.fetchDecodeLongUserId(o.getString("userId"));
							changedMember.setUid(uid);
							wxTribe.setMasterLongId(uid);
							if(mWxContext.getID().equals(uid)){
								String role = YWTribeRole.TRIBE_MEMBER.description;
								if(changedMember.getTribeRole() == 1){
									role = YWTribeRole.TRIBE_HOST.description;
								}else if(changedMember.getTribeRole() == 2){
									role = YWTribeRole.TRIBE_MANAGER.description;
								}
								wxTribe.setRole(role);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					checkUpdateToDb(wxTribe, isDbExist);
					updateTribeMemberRole(changedMember);
                    // Chatting types get onTribeManagerChanged; other types get
                    // onTribeRoleChanged.
                    for(IYWTribeChangeListener listener : mTribeListeners) {
                        YWTribeType tribeType = wxTribe.getTribeType();
                        if (tribeType == YWTribeType.CHATTING_GROUP || tribeType == YWTribeType.CHATTING_ENTERPRISE || tribeType == YWTribeType.CHATTING_WORK) {
                            listener.onTribeManagerChanged(wxTribe,changedMember);
                        }else{
							listener.onTribeRoleChanged(wxTribe,changedMember);
						}
					}
					break;	
				// Other sub types only go through checkUpdateToDb, which saves a tribe that was
				// unknown locally.
				default:
					checkUpdateToDb(wxTribe, isDbExist);
					break;
				}
			}
		});
	}
	
	/**
	 * Writes only a tribe that was not found locally when the message arrived. With isDbExist true
	 * it does nothing, so in-memory changes such as member counts are not saved here. Before
	 * writing, settings come from the settings cache or the defaults. The tribe is then looked up
	 * again under lock; if getTribeInfo or another message stored it meanwhile, the write is
	 * skipped.
	 */
	private void checkUpdateToDb(WxTribe wxtribe,boolean isDbExist){
        if(!isDbExist){
            //如果群在数据库中不存在就直接更新
            HashMap<Long, YWTribeSettingsModel> settings = YWIMPersonalSettings.getInstance(mYwAccount.getLongLoginUserId()).getTribeSettingCache();
            if(settings != null && settings.containsKey(wxtribe.getTribeId())) {
                YWTribeSettingsModel setting = settings.get(wxtribe.getTribeId());
                wxtribe.setMsgRecType(setting.getFlag());
                wxtribe.setAtFlag(setting.getAtFlag());
            } else {
                //新群不用到服务器取
                wxtribe.setMsgRecType(2);
                wxtribe.setAtFlag(1);
            }
            synchronized (lock) {
                WxTribe wx = (WxTribe) getSingleTribe(wxtribe.getTribeId());
                if (wx != null) return;
				updateTribeToDB(wxtribe);
            }
		}
	}

	/**
	 * No duplicate check is made, and the list is not synchronized.
	 */
	@Override
	public void addTribeListener(IYWTribeChangeListener listener) {
		mTribeListeners.add(listener);
	}

	/**
	 * ArrayList.remove drops only the first equal entry.
	 */
	@Override
	public void removeTribeListener(IYWTribeChangeListener listener) {
        mTribeListeners.remove(listener);
	}

    @Override
    public void setTribeLoeaded(boolean isTribeLoad) {
        this.isTribeLoad = isTribeLoad;
    }

    @Override
	public boolean isTribeLoaded(){
		return isTribeLoad;
	}

	/**
	 * On server success this tribe's system messages are cleared and the tribe stays cached as
	 * cacheType 0. Unlike quitTribe, the Tribes row is rewritten rather than deleted and member
	 * rows are kept. This runs on the response thread, not a posted task.
	 */
	@Override
	public void closeTribe(final long tid, final IWxCallback cb) {
		TribeOperationMgr.closeTribe(mWxContext, new IWxCallback(){

			@Override
			public void onSuccess(Object... result) {
				clearTribeSystemMessages(tid);
                final WxTribe wxTribe = mTribeCache.removeItem(tid);
                if (null != wxTribe) {
                    wxTribe.setCacheType(0);
                    mTribeCache.addItem(wxTribe);
					
					onTribeExit(wxTribe.getTribeId());
                     DataBaseUtils.replaceValue(mContext,
                            TribesConstract.Tribes.CONTENT_URI,
                            mWxContext.getID(), wxTribe.getContentValues());
                }
				if(cb!=null)
					cb.onSuccess(result);				
			}

			@Override
			public void onError(int code, String info) {
				if(cb!=null)
					cb.onError(code, info);				
			}

			@Override
			public void onProgress(int progress) {
				if(cb!=null)
					cb.onProgress(progress);			
			}
			
		}, tid);
	}

	/**
	 * Forwards straight to the server; local role rows are not changed here.
	 */
	@Override
	public void setMemberLevel(long tribeId, String userId,
			int level, IWxCallback callback) {
		TribeOperationMgr.setMemberLevel(mWxContext, tribeId,
				userId, level, callback);
	}

	/**
	 * Refuses to expel the master. userId is compared with the master's app key prefix followed by
	 * the master's user id, and a match returns an error before any request. getSingleTribe must
	 * find the tribe and it must have a master, otherwise this throws. On success only that
	 * member's TribeUsers row is deleted, and the member count is left as it is.
	 */
	@Override
	public void expelTribeMember(EgoAccount account, IWxCallback callback, final long tid,
			final String userId) {
		IYWContact contact = getSingleTribe(tid).getTribeMaster();
		if(userId.equals(AccountInfoTools.getPrefix(contact.getAppKey())+contact.getUserId())){
			callback.onError(0, SysUtil.getApplication().getString(
                    R.string.aliyw_tribe_main_group_not_kick));			
			return;
		}
		TribeOperationMgr.expelTribeMember(account, new CommonCallback(callback) {
			@Override
			public void onSuccess(Object... result) {
                 DataBaseUtils.deleteValue(mContext, TribesConstract.TribeUsers.CONTENT_URI, mWxContext.getID(),
                        "tribe_id=? and user_id=?", new String[]{tid + "", userId});
                if (super.mCallback != null)
                    super.mCallback.onSuccess(result);
            }
        }, tid, userId);
	}

	/**
	 * Works only for an invitation recorded by onTribeInvite, whose master id and validate code
	 * are sent back. Without a cached entry cb gets -1 at once, so cb must not be null. On success
	 * the tribe becomes current and is saved.
	 */
	@Override
	public void agreeTribeInvite(EgoAccount account, final IWxCallback cb, final Long tribeId,
			final String inviterId) {
		
		final WxTribe tribe = mTribeCache.getItem(tribeId.longValue());
		if(tribe == null){
			cb.onError(-1, SysUtil.getApplication().getString(
					R.string.core_tribe_no_invite_record));				
			return;
		}
		TribeOperationMgr.agreeTribeInviter(account, tribeId, tribe.getMasterLongId(), inviterId, tribe.getValidatecode(), new CommonCallback(cb) {
			
			@Override
			public void onSuccess(Object... result) {
				if(tribe.getCacheType() == 0){
					tribe.setCacheType(1);
				}
				updateTribeToDB(tribe);
				cb.onSuccess(Boolean.TRUE);
			}
			
		});		
		
	}

	/**
	 * Starts from one label and switches to the other when the stored tribe_role, read through
	 * getInt, is 4 or 1. No row, or any other value, keeps the first label.
	 */
	@Override
	public String getTribeRole(String uid, long tribeId) {

        String role =  SysUtil.getApplication().getString(R.string.core_tribe_group_admin);
        Cursor member = null;
		try {
			member = DataBaseUtils.doContentResolverQueryWrapper(mContext,
                    TribesConstract.TribeUsers.CONTENT_URI, mWxContext.getID(), new String[]{
                    "tribe_role"}, "tribe_id = ? AND user_id =? ",
					new String[]{String.valueOf(tribeId), uid}, null);
			if (member != null && member.getCount() > 0 && member.moveToNext()) {
				int tpye = member.getInt(0);
                if ( tpye == 4 || tpye == 1) {
                    role = SysUtil.getApplication().getString(R.string.core_tribe_main_group);
                }
            }
		} finally {
            if (member != null) {
				member.close();
			}
		}
        return role;
	}
	

    /**
     * Uses type 0 and skips the user list check that the public createTribe makes.
     */
    @Override
    public void createNormalTribe(IWxCallback callback, String tribeName, List<String> users, Map<String,String> properties) {
        createTribe(callback, tribeName, users, 0,properties);
    }

    /**
     * A null or empty user list fails with code 0 before any request. isPublish selects type 11,
     * otherwise type 1.
     */
    @Override
    public void createTribe(IWxCallback callback, String tribeName,
            List<String> users, boolean isPublish, Map<String,String> properties) {
        if (users == null || users.isEmpty()) {
            if(callback != null)
                callback.onError(0, "tribe userList must not be null");
            return;
        }
        if(isPublish) {
            createTribe(callback, tribeName, users, 11,properties);
        } else {
            createTribe(callback, tribeName, users, 1,properties);
        }

	}

    /**
     * Expects an ImRspTribe in result[0]. The new tribe is recorded through addTribe with the
     * signed-in user as master and host, one member and default settings, then passed to cb.
     */
    private void createTribe(final IWxCallback cb, String tribeName, List<String> users, final int tribeType, final Map<String,String> properties) {
        TribeOperationMgr.createTribe(mWxContext, new CommonCallback(cb) {
            @Override
            public void onSuccess(Object... result) {
                ImRspTribe tribeRsp = (ImRspTribe) result[0];
                CreateTribePacker packer = new CreateTribePacker();
                packer.unpackData(tribeRsp.getRspData());
                WxTribe wxTribe = new WxTribe();
                wxTribe.setTribeId(packer.getTid());
                wxTribe.setTribeName(packer.getTribeName());
                wxTribe.setRole(YWTribeRole.TRIBE_HOST.description);
                wxTribe.setMsgRecType(2);
                wxTribe.setMemberCount(1);
                wxTribe.setMasterLongId(mYwAccount.getLongLoginUserId());
                wxTribe.setAtFlag(1);
                wxTribe.setTribeType(tribeType);
                wxTribe.setTribeProperties(properties);
                addTribe(wxTribe);
                if(cb != null){
                    cb.onSuccess(wxTribe);
                }
            }
        }, tribeName, users, tribeType, properties);
    }

	/**
	 * Local cleanup through quitTribe is posted to the main thread, so cb.onSuccess can run before
	 * the tribe leaves the database.
	 */
	@Override
	public void quitTribeFromServer(final long tribeId,final IWxCallback cb) {
		TribeOperationMgr.quitTribe(mWxContext, new CommonCallback(cb) {
			@Override
			public void onSuccess(Object... result) {
				quitTribe(tribeId);
				if(cb!=null){
					cb.onSuccess(result);
				}
				
			}
		}, tribeId);
	}

	/**
	 * After the server accepts, the tribe is stored through addTribe with default receive
	 * settings. A tribe unknown locally is stored with only its id and those defaults.
	 */
	@Override
	public void joinTribe(final long tribeId, YWTribeCheckMode mode, String mark,final IWxCallback cb) {
		TribeOperationMgr.joinTribe(mWxContext, new CommonCallback(cb) {
			@Override
			public void onSuccess(Object... result) {
				WxTribe wxTribe = (WxTribe) getSingleTribe(tribeId);
                if(wxTribe == null) {
                    wxTribe = new WxTribe();
                }
                wxTribe.setTribeId(tribeId);
                wxTribe.setMsgRecType(2);
                wxTribe.setAtFlag(1);
                addTribe(wxTribe);

                if(cb != null){
                    cb.onSuccess(result);
                }
			}
		}, tribeId, mode,mark);
	}

	/**
	 * An empty name or bulletin is left out of the request rather than cleared. The getSingleTribe
	 * call puts the tribe into the cache when it is only in the database.
	 */
	@Override
	public void modifyTribeInfo(long tribeId, String tribeName,
			String bulletin, IWxCallback callback) {
		Map<String,String> properties = new HashMap<String,String>();
		getSingleTribe(tribeId);
		if (!TextUtils.isEmpty(tribeName))
			properties.put("name", tribeName);
		if (!TextUtils.isEmpty(bulletin))
			properties.put("bulletin", bulletin);
		modifyTribeInfo(tribeId, properties, callback);
	}

	/**
	 * checkmode is always sent, as a decimal string; the password is sent only when not empty.
	 */
	@Override
	public void modifyTribeCheckMode(long tribeId, int checkMode,
			String password, IWxCallback callback) {
		Map<String,String> properties = new HashMap<String,String>();
		properties.put("checkmode", String.valueOf(checkMode));
		if(!TextUtils.isEmpty(password))
			properties.put("password", password);
		
		modifyTribeInfo(tribeId, properties, callback);
	}
	
	/**
	 * Saves the old name and bulletin to prefs under the same keys onTribeSysMessage uses, before
	 * the request. The tribe must exist locally or these lines throw. On success the tribe is
	 * saved whenever any property was sent, and name is the only property copied into its own
	 * field.
	 */
	public void modifyTribeInfo(final long tid, final Map<String,String> properties, final IWxCallback cb) {
		/*存本地*/
		IMPrefsTools.setStringPrefs(mContext, mWxContext.getID() + tid + "name", getSingleTribe(tid).getTribeName());
		IMPrefsTools.setStringPrefs(mContext, mWxContext.getID() + tid + "notice", getSingleTribe(tid).getTribeBulletin());
	
		TribeOperationMgr.modifyTribeInfo(mWxContext, new CommonCallback(cb) {
			@Override
			public void onSuccess(Object... result) {
				WxTribe oldTribe = (WxTribe) getSingleTribe(tid);
                if(oldTribe == null){
                    oldTribe = new WxTribe();
                    oldTribe.setTribeId(tid);
                }
                boolean isChanged = false;
                if(properties != null && properties.size() > 0){
                    if(!TextUtils.isEmpty(properties.get("name")))
                        oldTribe.setTribeName(properties.get("name"));//群名
                    isChanged = true;
                    oldTribe.setTribeProperties(properties);
                }
                if(isChanged){
                    updateTribeToDB(oldTribe);
                }
                if(cb!=null){
                    cb.onSuccess(oldTribe);
                }
            }
		},tid, properties);
	}
	
	/**
	 * Full-row replace built from the tribe's content values.
	 */
	private void updateTribeToDB(WxTribe wxTribe){
         DataBaseUtils.replaceValue(mContext,
                 TribesConstract.Tribes.CONTENT_URI,
				 mWxContext.getID(), wxTribe.getContentValues());
    }
	
	/**
	 * Replaces the member row using only user id, tribe id and role; the nick column is not among
	 * these values.
	 */
	private void updateTribeMemberRole(WXTribeMember changedMember){
		ContentValues values = new ContentValues();
		values.put("user_id", changedMember.getUid());
		values.put("tribe_id", changedMember.getTribeId());
		values.put("tribe_role", changedMember.getRole());
         DataBaseUtils.replaceValue(mContext,
                    TribesConstract.TribeUsers.CONTENT_URI, mWxContext.getID(), values);
    }

    /**
     * Asks MessageList for 20 messages of the sysTribe conversation, passing the account's server
     * time divided by 1000.
     */
    @Override
    public void getTribeSystemMessages(IWxCallback callback, Account account) {
        new MessageList(mContext, account, "sysTribe", YWConversationType.unknow).loadMessage(20,callback,account.getServerTime()/1000L);
    }

    @Override
    public void updateTribeSystemMessage(YWMessage message) {
        Message msg = (Message) message;
        DataBaseUtils.replaceValue(mContext, Constract.Messages.CONTENT_URI, mWxContext.getID(), msg.getContentValues());
    }

    /**
     * Deletes system messages for all tribes; any exception is only logged.
     */
    @Override
    public void clearTribeSystemMessages() {
        try {
            DataBaseUtils.deleteValue(mContext, Constract.Messages.CONTENT_URI, mWxContext.getID(), "conversationId=? ", new String[]{"sysTribe"});
        } catch (Exception e) {
            WxLog.w(TAG, "clearTribeSystemMessages: ");
        }
    }

	/**
	 * On success the nick goes to four places: the tribe's own-nick field (set whatever userId
	 * is), the in-memory nick map (posted, keyed by user id only), the member row, and the saved
	 * nick store.
	 */
	@Override
	public void modifyTribeUserNick(final long tid, final String userId,
			final String newUserNick, final IWxCallback callback) {
		TribeOperationMgr.modifyTribeUserNick(mWxContext, tid,  userId, newUserNick, new CommonCallback(callback){
			@Override
			public void onSuccess(Object... result) {
				//修改成功了,群昵称更新到缓存
				WxTribe item = (WxTribe)getSingleTribe(tid);
				if(item != null) {
                    item.setMyTribeNick(newUserNick);
				}
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mTribeCache != null && mTribeCache.getTribeNickCache() != null) {
                            synchronized (mTribeCache.getTribeNickCache()) {
                                mTribeCache.getTribeNickCache().put(userId, newUserNick);
                            }
                        }
                    }
                });
                //然后更新到数据库中
                ContentValues values = new ContentValues();
                values.put("user_tribe_nick", newUserNick);
                // The update matches on user_id and tribe_id, so only the row for tid changes.
                DataBaseUtils.updateValue(mContext, TribesConstract.TribeUsers.CONTENT_URI, mWxContext.getID(), "user_id=? and tribe_id=?",
                        new String[]{userId, String.valueOf(tid)},values);
				if(callback!=null)
					callback.onSuccess(result);
                mTribeCache.saveNewNick(userId,tid,newUserNick);
            }

		});
	}

    /**
     * Refreshes the signed-in user's view of a tribe: name, role, own nick, properties, at flag,
     * receive flag and at-all. A tribe that was not cached is built, saved to the database and
     * passed to callback, but not added to the cache. Replies that are not a single ImRspTribe, or
     * carry no tribe, produce no callback.
     */
    @Override
    public void getMySelfInfoInTribe(final long tid,final IWxCallback callback) {
        TribeOperationMgr.getMySelfInfoInTribe(mWxContext,tid, new CommonCallback(callback) {
            @Override
            public void onSuccess(Object... rspData) {
                if(rspData!=null && rspData.length==1 && rspData[0] instanceof ImRspTribe){
                    ImRspTribe tribeRsp  = (ImRspTribe)rspData[0];
                    GetMySelfInfoInTribePacker packer = new GetMySelfInfoInTribePacker();
                    packer.unpackData(tribeRsp.getRspData());
                    WxLog.d(TAG, "getRspData:" + tribeRsp.getRspData());
                    Tribe tribe = packer.getTribe();
                    if(tribe != null){
                        WxTribe wxtribe = mTribeCache.getItem(tid);
                        if(wxtribe == null){
                            wxtribe = new WxTribe();
                           wxtribe.setTribeId(tid);
                        }
                        wxtribe.setTribeName(tribe.getName());
                        wxtribe.setRole(tribe.getRole());
                        wxtribe.setMyTribeNick(tribe.getMyTribeNick());
                        wxtribe.setTribeProperties(tribe.getTribeProperties());
                        wxtribe.setAtFlag(tribe.getAtFlag());
                        wxtribe.setMsgRecType(tribe.getRecvFlag());
                        wxtribe.setEnableAtAll(tribe.isEnableAtAll());
                        YWTribeSettingsModel model1;
                        // A settings entry for tid is created when missing. Both flags are written
                        // into that same cached model.
                        model1 = YWIMPersonalSettings.getInstance(mWxContext.getAccount()).
                                getTribeSettingCache().get(tid);
                        if (model1 == null) {
                            model1 = new YWTribeSettingsModel(tribe.getRecvFlag(), tribe.getAtFlag());
                            YWIMPersonalSettings.getInstance(mWxContext.getAccount()).
                                    getTribeSettingCache().put(tid, model1);
                        }
                        model1.setAtFlag(tribe.getAtFlag());
                        model1 = YWIMPersonalSettings.getInstance(mWxContext.getAccount()).
                                getTribeSettingCache().get(tid);
                        model1.setFlag(tribe.getRecvFlag());
                        DataBaseUtils.replaceValue(mContext, TribesConstract.Tribes.CONTENT_URI, mWxContext.getID(), wxtribe.getContentValues());
                        if(callback != null){
                            callback.onSuccess(wxtribe);
                        }
                    }
                }
            }
        });
    }

    @Override
    public TribeCache getTribeCache() {
	    return this.mTribeCache;
    }
	
	/**
	 * Defaults to the message author and author name, which msgContent.uid and msgContent.nick
	 * override; a parse failure keeps the author values. The map update is posted, while the
	 * database row and the saved nick store are updated on the calling thread.
	 */
	private void updateUserTribeNick(final long tribeId, ITribeSysMsg tribeSysMsg) {
		final TribeCache tc = getTribeCache();
		String uid = tribeSysMsg.getAuthorId();
		String nick = tribeSysMsg.getAuthorName();
		try {
             JSONObject msgContent = new JSONObject(tribeSysMsg.getContent()).getJSONObject("msgContent");
             if(msgContent != null){
                 if(msgContent.has("uid")){
                     uid =  msgContent.getString("uid");
                 }
                 if(msgContent.has("nick")){
                     nick =  msgContent.getString("nick");
                 }
             }
        } catch (JSONException e) {
		}
        final String tmpUserId = uid;
        final String tmpNick = nick;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(tc != null) {
                    Map<String,String> cache = tc.getTribeNickCache();
                    synchronized (cache) {
                        cache.put(tmpUserId, tmpNick);
                    }
                }
            }
        });

        ContentValues values = new ContentValues();
        values.put("user_tribe_nick", nick);
        // As in modifyTribeUserNick, this update matches on user_id and tribe_id.
        DataBaseUtils.updateValue(mContext, TribesConstract.TribeUsers.CONTENT_URI,mWxContext.getID(),"user_id=? and tribe_id=?",new String[]{uid, String.valueOf(tribeId)},values);
        mTribeCache.saveNewNick(uid, tribeId, nick);
	}

    /**
     * Returns uid and nick pairs from the reply's members array; an entry missing a field keeps
     * the WXTribeMember default. A JSON error yields whatever was parsed so far. A null or empty
     * result array produces no callback.
     */
    @Override
    public void getTribeMemberNickFromServer(long tribeId, List<String> userIds, final IWxCallback callback) {
        TribeOperationMgr.getTribeMemberNickFromServer(mWxContext, tribeId, userIds, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                WxLog.i(TAG,"onSuccess");
                if(result!=null && result.length>0){
                    ImRspTribe tribeRsp  = (ImRspTribe)result[0];
                    List<WXTribeMember> list = new ArrayList<WXTribeMember>();
                    if(tribeRsp != null){
                        try {
                            JSONObject rspData = new JSONObject(tribeRsp.getRspData());
                            final JSONArray members = rspData.getJSONArray("members");
                            if(members != null){
                                int len = members.length();
                                JSONObject member;
                                for(int i=0;i<len;i++){
                                    member = members.getJSONObject(i);
                                    WXTribeMember tribeMember = new WXTribeMember();
                                    if(member.has("uid")){
                                        tribeMember.setUid(member.getString("uid"));
                                    }
                                    if(member.has("nick")){
                                       tribeMember.setNick(member.getString("nick"));
                                    }
                                    list.add(tribeMember);
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                    WxLog.d(TAG, "getRspData:" + tribeRsp.getRspData());
                    if(callback != null){
                        callback.onSuccess(list);
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                WxLog.i(TAG,"onError,  code = " + i + ", info = " + s);
                if(callback != null){
                    callback.onError(i,s);
                }
            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    /**
     * Limited to sysTribe messages whose sendId is this tribe id.
     */
    @Override
    public void clearTribeSystemMessages(long aTribeId) {
        try {
            DataBaseUtils.deleteValue(mContext, Constract.Messages.CONTENT_URI, mWxContext.getID(), "conversationId=? and sendId=? ", new String[]{"sysTribe", String.valueOf(aTribeId)});
        } catch (Exception e) {
            WxLog.w(TAG, "clearTribeSystemMessages: ");
        }
    }

    /**
     * On success the cached tribe gets the new image in both icon fields, and only the tribeIcon
     * column is updated. The tribe must be cached and callback must not be null.
     */
    @Override
    public void modifyTribeHeadImage(final long tid, final String headImage, final IWxCallback callback) {
        SocketChannel.getInstance().modifyTribeHead(this.mWxContext,tid,headImage,new CommonCallback(callback) {
            @Override
            public void onSuccess(Object... result) {
                WxTribe wxTribe = mTribeCache.getItem(tid);
                wxTribe.setTribeIcon(headImage);
                wxTribe.setFormalIconUrl(headImage);
                ContentValues values = new ContentValues();
                values.put("tribeIcon", headImage);
                DataBaseUtils.updateValue(mContext, TribesConstract.Tribes.CONTENT_URI,mWxContext.getID(),"tribeid=?",new String[]{String.valueOf(tid)},values);
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Only the enableAtAll column is written: 1 here, 0 in the disable method below. The tribe
     * must be cached and callback must not be null.
     */
    @Override
    public void enableAtAllForNormalMembers(final long tid, final IWxCallback callback) {
        SocketChannel.getInstance().enableAtAllForAllTribeMember(this.mWxContext,tid,new CommonCallback(callback) {
            @Override
            public void onSuccess(Object... result) {
                WxTribe wxTribe = mTribeCache.getItem(tid);
                wxTribe.setEnableAtAll(true);
                ContentValues values = new ContentValues();
                values.put("enableAtAll", 1);
                DataBaseUtils.updateValue(mContext, TribesConstract.Tribes.CONTENT_URI,mWxContext.getID(),"tribeid=?",new String[]{String.valueOf(tid)},values);
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void disableAtAllForNormalMembers(final long tid, final IWxCallback callback) {
        SocketChannel.getInstance().disableAtAllForAllTribeMember(this.mWxContext,tid, new CommonCallback(callback) {
            @Override
            public void onSuccess(Object... result) {
                WxTribe wxTribe = mTribeCache.getItem(tid);
                wxTribe.setEnableAtAll(false);
                ContentValues values = new ContentValues();
                values.put("enableAtAll", 0);
                DataBaseUtils.updateValue(mContext, TribesConstract.Tribes.CONTENT_URI,mWxContext.getID(),"tribeid=?",new String[]{String.valueOf(tid)},values);
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Plain forward to the server; nothing local changes.
     */
    @Override
    public void examAskJoinTribe(long tid,String userId, int examResult, String comment, final IWxCallback callback) {
        SocketChannel.getInstance().examAskJoinTribe(this.mWxContext,tid,userId,examResult,comment,new CommonCallback(callback) {
            @Override
            public void onSuccess(Object... result) {
                if(callback!=null)
                    callback.onSuccess(result);
            }
        });
    }


    //IYWContact:WXTribeMember ->IWxContact
    @Override
    public IWxContact IYWContact2IWxContact(long tribeId,IYWContact member) {
        // member must be a WXTribeMember. Its numeric tribe role maps to an id tag: 1 gives 4, 2
        // gives 2, anything else gives 0. A non-empty tribe nick is set on the contact and saved
        // for this tribe.
        WXTribeMember wxTribeMember = (WXTribeMember) member;
        IWxContact item = mYwAccount.getWXContactManager().getContactsCache().getUserOrSave(wxTribeMember.getUid(),"",false,false);
        if(wxTribeMember.getTribeRole() == 1) {
            item.setIdTag(4);
        }else if(wxTribeMember.getTribeRole() == 2) {
            item.setIdTag(2);
        }else {
            item.setIdTag(0);
        }
        String tribeNick = wxTribeMember.getTribeNick();
        if(!TextUtils.isEmpty(tribeNick)) {
            item.setTribeNick(tribeNick);
            mTribeCache.saveNewNick(wxTribeMember.getUid(),tribeId,item.getTribeNick());
        }
        return item;
    }

    /**
     * Null gives null. Otherwise builds a fresh WxTribe that is neither cached nor saved. Bulletin
     * and check mode go only into the property map, the check mode as a string.
     */
    @Override
    public WxTribe YWTribe2WXTribe(YWTribe tribe) {
        if(tribe == null) return null;
        IXTribeItem iTribe = (IXTribeItem)tribe;
        Map<String,String> ps = new HashMap<String, String>();
        WxTribe wxTribe =  new WxTribe();
        wxTribe.setTribeId(iTribe.getTribeId());
        wxTribe.setCacheType(iTribe.getCacheType());
        wxTribe.setTribeIcon(iTribe.getTribeIcon());
        wxTribe.setMasterLongId(iTribe.getMasterId());
        wxTribe.setTribeName(iTribe.getTribeName());
        wxTribe.setTribeDesc(((IXTribeItem) tribe).getTribeDesc());
        wxTribe.setMsgRecType(iTribe.getMsgRecType());
        wxTribe.setAtFlag(iTribe.getAtFlag());
        wxTribe.setRole(iTribe.getRole());
        wxTribe.setMemberCount(iTribe.getMemberCount());
        wxTribe.setMyTribeNick(iTribe.getMyTribeNick());
        wxTribe.setTribeType(iTribe.getTribeType().type);
        ps.put("bulletin", iTribe.getTribeBulletin());
        ps.put("checkmode",String.valueOf(iTribe.getCheckMode()));
        wxTribe.setTribeProperties(ps);
        return wxTribe;
    }

    /**
     * An empty key gives null. Otherwise the amp cache is checked first, then the plugin's local
     * copy, and a plugin hit is cached for next time. Returns null when the plugin is absent or
     * has no such tribe.
     */
    public WxTribe getAmpTribe(String tribeKey) {
        if(TextUtils.isEmpty(tribeKey))
            return null;
        WxTribe amptribe =  mAmpTribeCache.getItem(tribeKey);
        if(amptribe == null) {
            IXAmpSdkBridge plugin = this.mYwAccount.getWxAccount().getAmpSdkBridge();
            if(plugin!= null) {
                amptribe = (WxTribe) plugin.syncGetTribeInfoFromLocal(tribeKey);
            }
            if(amptribe!= null) {
                mAmpTribeCache.addItem(amptribe);
            } else {
                return null;
            }
        }
        return amptribe;
    }

    public WxTribe removeAmpTribe(String tribeKey) {
        return  mAmpTribeCache.removeItem(tribeKey);
    }

    /**
     * Forwards progress and errors to the wrapped callback when it is not null. Each subclass
     * supplies onSuccess and decides whether success is forwarded.
     */
    private static abstract class CommonCallback implements IWxCallback {

        private IWxCallback mCallback;

        static {
            ReportUtil.addClassCallTime(1033033708);
            ReportUtil.addClassCallTime(851513030);
        }

        public CommonCallback(IWxCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public void onProgress(int i) {
            if (null != mCallback)
                mCallback.onProgress(i);
        }

        @Override
        public void onError(int i, String s) {
            if (null != mCallback)
                mCallback.onError(i, s);
        }
    }
}
