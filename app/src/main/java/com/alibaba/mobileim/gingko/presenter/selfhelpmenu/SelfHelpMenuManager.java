/*
 * Coordinates self-help menus between the shared SelfHelpMenuCache and the account's rows in the
 * self-help menu content provider. Reads for a single shop go to the cache, while getAllMenuJson
 * reads the database directly on a pool thread. Each add or delete updates the cache first and
 * then the database row for that shop, with the account's lid passed to every database call.
 * initSelfHelpMenu should run before lookups, since it is what loads stored rows into the cache.
 */
package com.alibaba.mobileim.gingko.presenter.selfhelpmenu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.SelfHelpMenuContract;
import com.alibaba.mobileim.lib.model.selfhelpmenu.SelfHelpMenu;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.TaskReceiverMgr;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.IWxCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class SelfHelpMenuManager implements ISelfHelpMenuManager {
    private static final String TAG = "SelfHelpMenuManager";

    private Account account;
    private Context context;
    private SelfHelpMenuCache cache;

    static {
        ReportUtil.addClassCallTime(358058573);
        ReportUtil.addClassCallTime(1753715916);
    }

    public SelfHelpMenuManager(Account account, Context context) {
        this.account = account;
        this.context = context;
        // The cache is the process-wide singleton, so every manager instance shares the same map.
        cache = SelfHelpMenuCache.getInstance();
    }

    public void initSelfHelpMenu() {
        // Loading is handed to the thread pool, so lookups made right after this call may not yet
        // see stored menus.
        cache.initCache(account, context); //只是初始化一下缓存
        WxLog.d(TAG,"initSelfHelpMenu finished");
    }

    @Override
    public void getAllMenuJson(final IWxCallback callback) {
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    cursor = DataBaseUtils.doContentResolverQueryWrapper(context, SelfHelpMenuContract.WxSelfHelpMenu.CONTENT_URI, account.getLid(), null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // Built from database rows, not the cache; only shop id and menu json are
                        // set, not background or update time.
                        List<SelfHelpMenu> selfHelpMenuList = new ArrayList<SelfHelpMenu>();
                        do {
                            String shopId = cursor.getString(cursor.getColumnIndex("shopConversationId"));
                            String selfMenuJson = cursor.getString(cursor.getColumnIndex("selfMenuJson"));
                            SelfHelpMenu selfHelpMenu = new SelfHelpMenu(shopId,selfMenuJson);
                            if(!TextUtils.isEmpty(selfHelpMenu.getShopId())){
                                selfHelpMenuList.add(selfHelpMenu);
                            }
                        } while (cursor.moveToNext());
                        if (callback != null) {
                            callback.onSuccess(selfHelpMenuList);
                        }
                    } else {
                        if(callback != null){
                            // An empty table or a null cursor is reported as an error with code
                            // -1, not as an empty list.
                            callback.onError(-1,"DB中暂无数据");
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    @Override
    public SelfHelpMenu getMenuForShop(String shopId) {
        return cache.getItem(shopId);
    }

    @Override
    public void getMenusFromServer(final String shopId,final IWxCallback callback) {
        TaskReceiverMgr.getInstance().beginTask(7,shopId,new Runnable() {
            @Override
            public void run() {
                // The cache is read inside the task, so the result is whatever is cached for
                // shopId when the task runs; no entry gives onError(-1).
                SelfHelpMenu selfHelpMenu = cache.getItem(shopId);
                if(callback != null){
                    if(selfHelpMenu!=null){
                        callback.onSuccess(selfHelpMenu);
                    }else{
                        callback.onError(-1,"查询环节失败了");
                    }
                }
            }
        });
    }


    /**
     * 更新缓存和db中的数据 ，不包括背景，只更新json数据，没有数据就删除数据库
     * @param shopId
     * @param menuJson
     */
    @Override
    public void addSelfMenu(String shopId, String menuJson, long lastUpdateTime) {
        SelfHelpMenu selfHelpMenu = cache.getItem(shopId);
        // Example: a cached shop receiving an empty menu json while its background json is also
        // empty is removed from both cache and database instead of being stored empty.
        if(selfHelpMenu != null &&
                TextUtils.isEmpty(menuJson) &&
                TextUtils.isEmpty(selfHelpMenu.getChatBgJsonData())){
            //直接删除db里面数据
            deleteSelfMenu(shopId);
            return;
        }

        if(selfHelpMenu == null){
            // A shop not yet cached gets a new entry with an empty background, even when menuJson
            // is empty.
            selfHelpMenu = new SelfHelpMenu(shopId,menuJson,lastUpdateTime);
            selfHelpMenu.setChatBgJsonData("");
            cache.addItem(shopId,selfHelpMenu);
        }else{
            //data  chatBg 都在这里
            cache.addItem(shopId,menuJson, selfHelpMenu.getChatBgJsonData(),lastUpdateTime);
        }

        ContentValues contentValues = selfHelpMenu.parseToSelfHelpMenuDBModel().getContentValues();
        // replaceValue writes the row for this shop, so the database matches the cache after the
        // call.
        DataBaseUtils.replaceValue(context, SelfHelpMenuContract.WxSelfHelpMenu.CONTENT_URI,account.getLid(),contentValues);
    }

    /**
     * 更新缓存和db中的数据 ，更新 背景
     * @param selfHelpMenu
     */
    @Override
    public void addSelfMenu(SelfHelpMenu selfHelpMenu) {
        //data  chatBg 都在这里
        cache.addItem(selfHelpMenu.getShopId(),selfHelpMenu.getMenuJson(),selfHelpMenu.getChatBgJsonData(),
                selfHelpMenu.getLastUpdateTime());
        ContentValues contentValues = selfHelpMenu.parseToSelfHelpMenuDBModel().getContentValues();
        DataBaseUtils.replaceValue(context, SelfHelpMenuContract.WxSelfHelpMenu.CONTENT_URI,account.getLid(),contentValues);
    }

    /**
     * 删除缓存和数据库中的数据
     * @param selfHelpMenu
     */
    @Override
    public void deleteSelfMenu(SelfHelpMenu selfHelpMenu) {
        // A null menu is ignored; otherwise the cache entry and the database row with the same
        // shopConversationId are both removed.
        if(selfHelpMenu != null){
            cache.removeItem(selfHelpMenu.getShopId());
            DataBaseUtils.deleteValue(context, SelfHelpMenuContract.WxSelfHelpMenu.CONTENT_URI,account.getLid(), "shopConversationId=?",new String[]{selfHelpMenu.getShopId()});
        }
    }

    @Override
    public void deleteSelfMenu(String shopId) {
        // Null or empty ids are ignored, so no delete with an empty selection argument is run.
        if(!TextUtils.isEmpty(shopId)){
            cache.removeItem(shopId);
            DataBaseUtils.deleteValue(context, SelfHelpMenuContract.WxSelfHelpMenu.CONTENT_URI,account.getLid(), "shopConversationId=?",new String[]{shopId});
        }
    }
}
