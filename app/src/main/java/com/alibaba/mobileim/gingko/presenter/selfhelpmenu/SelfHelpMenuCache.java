/*
 * Keeps one process-wide, in-memory map from shop conversation id to SelfHelpMenu, filled from the
 * self-help menu content provider and then kept current by callers. initCache stores the account
 * and replaces the map contents with the stored rows on a pool thread; the add, remove and get
 * methods read or change the map under a lock on the map itself, so loader and callers can run at
 * the same time. The account stored by initCache also supplies the server clock for getServerTime.
 */
package com.alibaba.mobileim.gingko.presenter.selfhelpmenu;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.SelfHelpMenuContract;
import com.alibaba.mobileim.lib.model.selfhelpmenu.SelfHelpMenu;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class SelfHelpMenuCache {
    /**
     * Keyed by shop conversation id; guarded by synchronizing on this map in every method that
     * touches it.
     */
    private final HashMap<String, SelfHelpMenu> selfMenuCache = new HashMap<>();
    private Account account;
    /**
     * 5 * 60 * 1000 = 300000 ms, that is five minutes; exposed through getMinCacheTime.
     */
    private static final long MIN_QUERY_MENU_INTERNAL = 5 * 60 * 1000L;

    static {
        ReportUtil.addClassCallTime(1103974946);
    }

    private SelfHelpMenuCache() {
        selfMenuCache.clear();
    }

    public long getServerTime(){
        if(account != null){
            return account.getServerTime();
        }
        // Before initCache has set an account, the device clock is used instead of the server
        // clock.
        return System.currentTimeMillis();
    }

    public static SelfHelpMenuCache getInstance() {
        // The holder class is loaded on first call, so the single instance is created then and
        // shared by every caller.
        return SelfMenuCacheHolder.INSTANCE;
    }

    public void initCache(final Account account, final Context context) {
        // 初始化本地缓存中的数据
        this.account = account;

        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                //添加到缓存
                synchronized (selfMenuCache) {
                    // Clearing first means a repeated init drops entries not present in the
                    // database.
                    selfMenuCache.clear();
                }
                Cursor cursor = null;
                try {
                    cursor = DataBaseUtils.doContentResolverQueryWrapper(context, SelfHelpMenuContract.WxSelfHelpMenu.CONTENT_URI, account.getLid(), null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            String shopId = cursor.getString(cursor.getColumnIndex("shopConversationId"));
                            String selfMenuJson = cursor.getString(cursor.getColumnIndex("selfMenuJson"));
                            String chatBgJson = cursor.getString(cursor.getColumnIndex("chatBgJson"));
                            long lastUpdateTime = cursor.getLong(cursor.getColumnIndex("lastUpdateTime"));
                            // Rows without a shop id or menu json are skipped, so they never
                            // appear in the cache.
                            if(!TextUtils.isEmpty(shopId)&&!TextUtils.isEmpty(selfMenuJson)){
                                SelfHelpMenu selfHelpMenu = new SelfHelpMenu(shopId,selfMenuJson);
                                selfHelpMenu.setChatBgJsonData(chatBgJson);
                                selfHelpMenu.setLastUpdateTime(lastUpdateTime);

                                synchronized (selfMenuCache) {
                                    selfMenuCache.put(shopId,selfHelpMenu);
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // Any failure while reading rows is only logged; rows already put stay cached
                    // and the cursor is still closed below.
                    WxLog.w("SelfHelpMenuCache", "initCache failed");
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }, false);
    }
    
    /**
     * 两个都存了，2个更新时间应该是一样的，存最近一次的时间
     */
    public SelfHelpMenu addItem(String shopId,String selfMenuJson,String chatBgJson,long lastUpdateTime){
        if(TextUtils.isEmpty(shopId)){
            return null;
        }
        synchronized (selfMenuCache) {
            // An existing entry is changed in place and reInit is called so it reflects the new
            // json; holders of that object see the change.
            if(selfMenuCache.containsKey(shopId)){
                selfMenuCache.get(shopId).setLastUpdateTime(lastUpdateTime);
                selfMenuCache.get(shopId).setMenuJson(selfMenuJson);
                selfMenuCache.get(shopId).setChatBgJsonData(chatBgJson);
                //parser menuLevel
                selfMenuCache.get(shopId).reInit();

                return selfMenuCache.get(shopId);
            }
            // HashMap.put returns the previous value, so for a shop not yet cached this returns
            // null, not the new menu.
            return selfMenuCache.put(shopId, new SelfHelpMenu(shopId,selfMenuJson,chatBgJson,lastUpdateTime));
        }
    }

    public SelfHelpMenu addItem(String shopId,SelfHelpMenu selfHelpMenu) {
        synchronized (selfMenuCache) {
            return selfMenuCache.put(shopId, selfHelpMenu);
        }
    }

    public SelfHelpMenu removeItem(String shopId) {
        synchronized (selfMenuCache) {
            // Returns the removed menu, or null when the shop was not cached.
            if (selfMenuCache.containsKey(shopId)) {
                return selfMenuCache.remove(shopId);
            }
        }
        // not find
        return null;
    }

    public SelfHelpMenu getItem(String key) {
        synchronized (selfMenuCache) {
            return selfMenuCache.get(key);
        }
    }

    /**
     * 菜单缓存的最短有效时间（毫秒）
     */
    public long getMinCacheTime(){
        return MIN_QUERY_MENU_INTERNAL;
    }

    public static final class SelfMenuCacheHolder{
        static {
            ReportUtil.addClassCallTime(1345639009);
        }

        private static SelfHelpMenuCache INSTANCE = new SelfHelpMenuCache();
    }
}
