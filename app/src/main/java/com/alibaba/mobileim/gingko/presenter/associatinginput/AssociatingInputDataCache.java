/*
 * Keeps one in-memory map of AssociatingInputDBModel per seller nick for the whole process, filled
 * from the content provider in the background and written through to it on each add. initCache
 * must run first: it sets the account that addItem needs to persist and that needRequest needs to
 * answer true. getItem reads only the map, so it can miss rows until the background load has
 * finished.
 */
package com.alibaba.mobileim.gingko.presenter.associatinginput;

import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.mobileim.lib.model.associatinginput.AssociatingInputDBModel;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.AssociatingInputContract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class AssociatingInputDataCache {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
     */
    public static final int MIN_REQUEST_INTERVAL = 24 * 60 * 60 * 1000;
    /**
     * Keyed by seller nick; every access is synchronized on this map because the loader thread
     * writes to it too.
     */
    private final Map<String, AssociatingInputDBModel> inputDaoCache = new HashMap<>();
    private boolean hasInited;
    private Account account;

    static {
        ReportUtil.addClassCallTime(-807830248);
    }

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public static class AssociatingInputDataCacheHolder {
        public static AssociatingInputDataCache INSTANCE;

        static {
            ReportUtil.addClassCallTime(-281255447);
            INSTANCE = new AssociatingInputDataCache();
        }
    }

    public static AssociatingInputDataCache getInstance() {
        return AssociatingInputDataCacheHolder.INSTANCE;
    }

    private AssociatingInputDataCache() {

    }


    /**
     * The account is stored before the load is queued, so addItem and needRequest see it at once;
     * rows loaded later replace any entry already put under the same nick.
     */
    void initCache(final Account account) {
        this.account = account;
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    // The row limit is put inside the ORDER BY clause, so only the first 30 rows
                    // by lastRequestTime, newest first, are loaded.
                    String orderBy = "lastRequestTime desc limit " +
                            30;
                    cursor = DataBaseUtils.doContentResolverQueryWrapper(SysUtil.sApp,
                            AssociatingInputContract.CONTENT_URI, account.getLid(), null, null, null, orderBy);
                    // Query failures, a null cursor and per-row errors end the load quietly; the
                    // cursor is always closed in finally.
                    if (cursor == null) {
                        return;
                    }
                    if (cursor.moveToFirst()) {
                        do {
                            AssociatingInputDBModel dbModel = new AssociatingInputDBModel(cursor);
                            // Writes from the background load are synchronized on
                            // inputDaoCache, as addItem and getItem are.
                            synchronized (inputDaoCache) {
                                inputDaoCache.put(dbModel.getSellerNick(), dbModel);
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {

                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    public void addItem(String sellerNick, AssociatingInputDBModel inputDao) {
        // Empty nicks are ignored; without an account the entry stays in memory only.
        if (TextUtils.isEmpty(sellerNick)) {
            return;
        }
        synchronized (inputDaoCache) {
            inputDaoCache.put(sellerNick, inputDao);
        }
        if (account != null) {
            DataBaseUtils.replaceValue(SysUtil.sApp, AssociatingInputContract.CONTENT_URI,
                    account.getLid(), inputDao.getContentValues());
        }
    }

    public AssociatingInputDBModel getItem(String sellerNick) {
        if (TextUtils.isEmpty(sellerNick)) {
            return null;
        }
        synchronized (inputDaoCache) {
            return inputDaoCache.get(sellerNick);
        }
    }

    public boolean needRequest(String sellerNick) {
        if (this.account == null) {
            return false;
        }
        AssociatingInputDBModel inputDao = getItem(sellerNick);
        // A disabled entry is re-requested only once the interval has passed: with lastRequestTime
        // 1,000, interval 86,400,000 and server time 86,401,001 the gap is 86,400,001, so the
        // request goes ahead; before initCache no request is made at all.
        return inputDao == null //缓存为空
                || inputDao.isEnable() //开启了功能
                || (!inputDao.isEnable() && (account.getServerTime() - inputDao.getLastRequestTime() > inputDao.getRequestInterval()));//关闭了功能  距离上次请求的时间大于最小间隔时间
    }
}
