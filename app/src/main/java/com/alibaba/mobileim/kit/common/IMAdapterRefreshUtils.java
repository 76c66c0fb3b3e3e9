/*
 * Throttles and batches background refreshes of contact online status, contact info (avatars) and
 * group (tribe) info for list adapters. Callers pass sets of ids that are visible or pending, and
 * the methods trim each set to maxItems with removeLinkedHashSet. Ids whose last request is too
 * recent are skipped, using the static time maps or the contact manager's online cache. Ids being
 * fetched are marked in a loading set so they are not requested twice. Request callbacks unmark
 * those ids and refresh the adapter.
 */
package com.alibaba.mobileim.kit.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 异步刷新联系人在线状态、联系人信息（头像）和群信息的工具方法。
 */
public class IMAdapterRefreshUtils {
    private static final String TAG = "IMAdapterRefreshUtils";
	/**
	 * Minimum gap in milliseconds (one minute) between two requests for the same contact id or
	 * tribe id.
	 */
	private static final long DURATION = 60000;

	static {
		ReportUtil.addClassCallTime(1260689118);
	}

	/**
	 * Last request time per contact id; static, so it throttles across every adapter that calls
	 * refreshAdapterWwUser.
	 */
	private static Map<String, Long> sRefreshContactTimeMap = new HashMap<String, Long>();
	/**
	 * Last request time per tribe id, used only by refreshTribeHeadInfo.
	 */
	private static Map<Long, Long> sRefreshTribeTimeMap = new HashMap<Long, Long>();
	/**
	 * Main-looper handler, so tribe success callbacks edit the set and adapter on the UI thread.
	 */
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	public static void refreshAdapterOnlineStatus(Set<String> isLoadingOnlineSet,
	        int maxItems, IContactManager manager, IWxCallback callback){
        if(isLoadingOnlineSet == null ||isLoadingOnlineSet.size() <=0 || manager == null){
            return;
        }
        final int finalMaxItems = maxItems;
        // Drops the first size − maxItems ids in iteration order, e.g. 15 ids with maxItems 10
        // drops the first 5. The ids are collected before removal because removing inside the
        // for-each would throw ConcurrentModificationException.
        if(isLoadingOnlineSet.size() > finalMaxItems){
            int needRemoveSize = isLoadingOnlineSet.size() - finalMaxItems;
            String[] needRemovedArr = new String[needRemoveSize];
            int iTem = 0;
            for(String workerId:isLoadingOnlineSet){
                // iTem is incremented as it is tested, so iTem-1 is the slot for the current id;
                // the loop stops after needRemoveSize ids.
                if(iTem++ >= needRemoveSize){
                    break;
                }
                needRemovedArr[iTem-1] = workerId;
            }
            for(String item:needRemovedArr){
                isLoadingOnlineSet.remove(item);
            }
        }
        
        List<String> needLoadOnlineStatusList = new ArrayList<>();
        // Timestamps are written into the map returned here, and a later call reads them from it.
        Map<String, Long> onlineTimeMap =  manager.getOnlineCache();
        for(String workerId : isLoadingOnlineSet){
            Long lastLoadingTime = onlineTimeMap.get(workerId);
            // A missing entry counts as time 0, so an id never loaded always passes the interval
            // check.
            if(lastLoadingTime == null){
                lastLoadingTime = 0l;
            }
            // The id is stamped before the request, so repeated calls within the interval do not
            // request it again even while the request is still pending.
            if((System.currentTimeMillis()-lastLoadingTime) > IMUtil.getWWOnlineInterval()){
                needLoadOnlineStatusList.add(workerId);
                onlineTimeMap.put(workerId, System.currentTimeMillis());
            }
        }
        if(needLoadOnlineStatusList.size() > 0){
            //请求联系人在线状态。
            manager.syncContactsOnlineStatus(needLoadOnlineStatusList,callback);
        }
        // Every id is cleared, including those skipped by the interval check, so the caller must
        // add visible ids again on each pass.
        isLoadingOnlineSet.clear();
	}
	
	
	/**
	 * IWwAsyncBaseAdapter调用刷新选中方法
	 * @param userContext
	 * @param isLoadingHeadSet
	 * @param isLoadingInfoSet
	 * @param adapter
	 * @param context
	 * @param maxItems
	 */

	public static void refreshAdapterWwUser(final UserContext userContext,
			Set<String> isLoadingHeadSet, Set<String> isLoadingInfoSet,
			final IWwAsyncBaseAdapter adapter, final Activity context,
			int maxItems) {

	    // More than 20 info requests in flight makes the whole call return at once; this check
	    // runs before the null checks.
	    if (isLoadingInfoSet != null && isLoadingInfoSet.size() > 20) {
            // 正在加载的队列过大时不再发起新请求
            return ;
        }

	    if(isLoadingHeadSet == null ||isLoadingHeadSet.size() <=0
				|| isLoadingInfoSet == null || context == null){
			return;
		}
        final int finalMaxItems = maxItems;
        // Keeps only the last maxItems head ids; see removeLinkedHashSet.
        removeLinkedHashSet(isLoadingHeadSet, finalMaxItems);
		final List<String> ids = new ArrayList<String>();
        final List<String> casIds = new ArrayList<String>();
        // An id is requested only if it is not already loading and was last requested at least
        // DURATION ago. Its time is stamped before the request, so a failed request is not retried
        // for a minute.
        for(final String key : isLoadingHeadSet){
            if (!isLoadingInfoSet.contains(key)) {
                Long updateTime = sRefreshContactTimeMap.get(key);
                if (updateTime == null || (System.currentTimeMillis() - updateTime) >= DURATION) {
                    sRefreshContactTimeMap.put(key, System.currentTimeMillis());
                    // Ids with these two prefixes are fetched one by one through getCasContact;
                    // all other ids go into one batched loadContactInfo call.
                    if(!TextUtils.isEmpty(key) && (key.startsWith("cnnotify")|| key.startsWith("cnalibiz"))) {
                        casIds.add(key);
                    } else {
                        ids.add(key);
                    }
                    isLoadingInfoSet.add(key);
                }
            }
        }
        if(!ids.isEmpty()) {
            // userContext is not null-checked and must be non-null when any id qualifies.
            userContext.getIMCore().getContactManager().loadContactInfo(ids, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    // On success the ids leave both sets, so they are not requested again. The
                    // adapter is notified only while the activity is not finishing.
                    for (String id : ids) {
                            isLoadingInfoSet.remove(id);
                            isLoadingHeadSet.remove(id);
                    }
                    if(adapter != null && !context.isFinishing()){
                        adapter.notifyDataSetChangedWithAsyncLoad();
                    }
                }

                @Override
                public void onError(int errCode, String description) {
                    // On error only the loading mark is cleared; the id stays in the head set and
                    // can be retried once DURATION has passed.
                    for (String id : ids) {
                        isLoadingInfoSet.remove(id);
                    }
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
		// One request per id, with the same set handling as the batched path.
		for(final String id : casIds) {
			userContext.getIMCore().getWXContactManager().getCasContact(id, new IWxCallback() {
				@Override
				public void onSuccess(Object... result) {
					isLoadingInfoSet.remove(id);
					isLoadingHeadSet.remove(id);
					if(adapter != null && !context.isFinishing()){
						adapter.notifyDataSetChangedWithAsyncLoad();
					}
				}

				@Override
				public void onError(int errCode, String description) {
					isLoadingInfoSet.remove(id);
				}

				@Override
				public void onProgress(int progress) {
				}
			});
		}
	}

	/**
	 * IWwAsyncBaseAdapter调用刷新选中方法
	 * @param isLoadingHeadSet
	 * @param isLoadingInfoSet
	 * @param callback
	 * @param manager
	 * @param context
	 * @param maxItems
	 */
	public static void refreshAdapterHead(Set<String> isLoadingHeadSet, Set<String> isLoadingInfoSet, final IWxCallback callback,  IContactManager manager, final Activity context, int maxItems) {
		// Has no time throttle: ids are skipped only while they are in isLoadingInfoSet. manager
		// must be non-null, and syncContactsInfo is called even when ids is empty.
		if(isLoadingHeadSet == null ||isLoadingHeadSet.size() <=0 || isLoadingInfoSet == null || context == null){
			return;
		}
        final int finalMaxItems = maxItems;
        removeLinkedHashSet(isLoadingHeadSet, finalMaxItems);
		final List<String> ids = new ArrayList<String>();
		for(final String key : isLoadingHeadSet){
			if (!isLoadingInfoSet.contains(key)) {
				ids.add(key);
				isLoadingInfoSet.add(key);
			}
		}
		manager.syncContactsInfo(ids, new IWxCallback(){

			@Override
			public void onSuccess(Object... result) {
				for (String id : ids) {
					isLoadingInfoSet.remove(id);
				}
				// On success the whole head set is cleared, including ids not part of this
				// request. callback then gets onSuccess with no arguments, unless the activity is
				// finishing.
				isLoadingHeadSet.clear();
				if(!context.isFinishing()){
					callback.onSuccess();
				}
			}

			@Override
			public void onError(int errCode, String description) {
				// On error the head set is left unchanged, so the same ids can be sent again on
				// the next call.
				for (String id : ids) {
					isLoadingInfoSet.remove(id);
				}
			}

			@Override
			public void onProgress(int progress) {
			}
		});
	}
	
	/**
	 * 只保留最新的maxItems 个元素
	 * @param list
	 * @param maxItem 最大允许存在的item数量
	 */
    public static void removeLinkedHashSet(Set list, int maxItem){
        // Keeps the last maxItem elements in iteration order. For example, 8 elements with maxItem
        // 5 removes the first 3; for a LinkedHashSet those are the earliest inserted. maxItem 0
        // empties the set.
        if (list == null || list.size() <= maxItem) {
            return;
        }
        int needRemoveSize = list.size() - maxItem;
        Object[] needRemovedArr = new Object[needRemoveSize];
        int iItem = 0;
        for (Object item : list) {
            if(iItem++ >= needRemoveSize){
                break;
            }
            needRemovedArr[iItem - 1] = item;
        }
        for (Object item : needRemovedArr) {
            list.remove(item);
        }
    }
    
    /**
     * 刷新群信息
     * @param userContext
     * @param isLoadingTribeSet
     * @param tribeAdapter
     */
    public static void refreshTribeHeadInfo(final UserContext userContext, final Set<Long> isLoadingTribeSet, final IWwAsyncBaseAdapter tribeAdapter){
        // Has no loading-set dedup; each tribe id is throttled only by sRefreshTribeTimeMap and
        // DURATION.
        if(userContext == null || isLoadingTribeSet == null || tribeAdapter == null || isLoadingTribeSet.isEmpty()){
            return;
        }
        
        // Weak references keep pending server callbacks from holding the set and adapter alive; if
        // either has been collected, its step is skipped.
        final WeakReference<Set<Long>> tribeIdSetRef = new WeakReference<Set<Long>>(isLoadingTribeSet);
	    final WeakReference<IWwAsyncBaseAdapter> adapterRef = new WeakReference<IWwAsyncBaseAdapter>(tribeAdapter);

        for (final Long tribeId : isLoadingTribeSet) {
            Long updateTime = sRefreshTribeTimeMap.get(tribeId);
            // A tribe id leaves the set only on success, so after an error it is requested again
            // on the first call after DURATION.
            if (updateTime == null || (System.currentTimeMillis() - updateTime) >= DURATION) {
                sRefreshTribeTimeMap.put(tribeId, System.currentTimeMillis());
                userContext.getIMCore().getTribeService().getTribeFromServer(new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        // Posting runs the set removal and notifyDataSetChanged on the main
                        // looper, whichever thread delivers the callback.
                        sHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Set<Long> tribeIdSet = tribeIdSetRef.get();
                                if (tribeIdSet != null) {
                                    tribeIdSet.remove(tribeId);
                                }
                                IWwAsyncBaseAdapter adapter = adapterRef.get();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int errCode, String description) {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                }, tribeId);
            }
        }
    }
}
