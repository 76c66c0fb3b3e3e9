/*
 * Matches phone numbers from the device address book against server accounts and keeps the matches
 * for listeners. refresh works on a pool thread: it reads the address book into mBaseContacts and
 * merges stored rows from MobileDao. It then queries the server for numbers not yet stored or,
 * when the last sync is over ten days old, for all numbers. Queries run in batches of 20 counted
 * by a CountDownLatch. A watcher waits for them, notifies listeners, writes back to the database
 * and stamps the sync time. Matches live in resultContacts keyed by login id.
 */
package com.alibaba.wireless.wangwang.service2.contact;

import android.database.Cursor;
import android.provider.ContactsContract;
import androidx.collection.ArrayMap;

import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.db.MobileDao;
import com.alibaba.wireless.wangwang.listener.DataChangedListener;
import com.alibaba.wireless.wangwang.model.MobileModel;
import com.alibaba.wireless.wangwang.ui2.detail.util.NetProxy;
import com.alibaba.wireless.wangwang.ui2.newfriend.mtop.MobileContactData;
import com.alibaba.wireless.wangwang.ui2.newfriend.mtop.QueryLoginIdListRequest;
import com.alibaba.wireless.wangwang.ui2.newfriend.mtop.QueryLoginIdListResponse;
import com.alibaba.wireless.wangwang.ui2.newfriend.mtop.QueryLoginIdListResponseData;
import com.alibaba.wireless.wangwang.util.ChineseToPinyin;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MobileContactService implements ILoginCallback {
    /**
     * Created lazily by getInstance.
     */
    private static MobileContactService sInstance = null;
    /**
     * Phone numbers of the address book, normalized to 11 digits; this map is replaced by
     * loadContacts after each complete read and is the source of truth for which numbers still exist.
     */
    private ArrayMap<String, MobileModel> mBaseContacts = null;
    /**
     * Numbers found both in the address book and in the database; filled by getDataFromDB and used
     * by getNeedRefresh to skip numbers already stored.
     */
    private ArrayMap<String, MobileModel> mLocalContacts = null;
    /**
     * Keyed by login id, so one phone number can appear twice when it has both account kinds, and
     * two numbers matching the same login id keep only the last one written.
     */
    private Hashtable<String, MobileModel> resultContacts = null; // 只在界面订阅的时候使用
    /**
     * Counted down once per batch by queryLoginIds and replaced by each await call.
     */
    private CountDownLatch begin = null;
    /**
     * False from the start of a remote query until its watcher finishes waiting; while false, a
     * new remote query only notifies listeners.
     */
    private boolean canLoad = true;
    private List<DataChangedListener> listenerList = new ArrayList<DataChangedListener>();

    static {
        ReportUtil.addClassCallTime(1640594079);
        ReportUtil.addClassCallTime(-1044464050);
    }

    /**
     * Lazily creates the instance on the first call.
     */
    public static MobileContactService getInstance() {
        if (sInstance == null)
            sInstance = new MobileContactService();
        return sInstance;
    }

    private MobileContactService() {
        if (resultContacts == null)
            resultContacts = new Hashtable<String, MobileModel>();
        if (mLocalContacts == null)
            mLocalContacts = new ArrayMap<String, MobileModel>();
    }

    public void registerDataChangedListener(DataChangedListener listener) {
        synchronized (listenerList) {
            this.listenerList.add(listener);
        }
    }

    public void removerDataChangedListener(DataChangedListener listener) {
        if (this.listenerList == null || this.listenerList.isEmpty())
            return;
        // Removes only the first occurrence, so a listener registered twice stays subscribed once.
        if (this.listenerList.contains(listener))
            this.listenerList.remove(listener);
    }

    public void clearListener() {
        if (this.listenerList != null)
            this.listenerList.clear();
    }

    public void notifyDataChanged() {
        if (listenerList == null)
            return;
        // Listeners run on Handler_'s thread, each called with null, so they read the data
        // themselves, for example through getResultContacts.
        Handler_.getInstance().post(new Runnable() {

            @Override
            public void run() {
                Iterator<DataChangedListener> iterator = listenerList.iterator();
                while (iterator.hasNext()) {
                    DataChangedListener listener = iterator.next();
                    listener.refresh(null);
                }
            }
        });
    }

    /**
     * 得到查询结果
     */
    public List<MobileModel> getResultContacts() {
        // Copies the values so that sorting never reorders the map. MobileModel's own order comes
        // first, and ties are broken by comparing mobile number plus login id as one string, so
        // the same contact under two accounts gets a fixed order.
        List<MobileModel> ls = new ArrayList<MobileModel>(resultContacts.values());
        Collections.sort(ls, new Comparator<MobileModel>() {

            @Override
            public int compare(MobileModel p1, MobileModel p2) {
                if (p1.compareTo(p2) == 0)
                    return (p1.getMobileNumber() + p1.getLoginId()).compareTo(p2.getMobileNumber() + p2.getLoginId());
                return p1.compareTo(p2);
            }
        });
        return ls;
    }

    /**
     * start load
     *
     */
    public void refresh() {
        // All work runs off the caller's thread; listeners are notified on every exit path, either
        // directly or by the watcher started in await.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                loadContacts();
                // loadContacts produced no address-book map (its read failed on the first run), so
                // listeners are only told to refresh.
                if (mBaseContacts == null) {
                    notifyDataChanged();
                    return;
                }
                getDataFromDB();
                long lastFreshTime = WWAliUtil.getWXDataPreference().getLastMobileFreshTime();
                // 86400 * 10 * 1000 is 864,000,000 ms, ten days, and still fits in an int. Within
                // that window only numbers missing from the database are sent; otherwise every
                // number is queried again.
                if (System.currentTimeMillis() - lastFreshTime <= 86400 * 10 * 1000) {
                    List<String> needQueryList = getNeedRefresh();
                    if (needQueryList == null || needQueryList.size() == 0) {
                        notifyDataChanged();
                    } else {
                        getMatchedFromRemote(needQueryList);
                    }
                } else {
                    getAllFromRemote();
                }
            }
        });
    }

    private List<String> getNeedRefresh() {
        List<String> needQueryList = new ArrayList<String>();
        // Example: address book {A, B, C} with A and C already in mLocalContacts yields [B].
        for (String mobileNumber : mBaseContacts.keySet()) {
            if (!mLocalContacts.containsKey(mobileNumber)) {
                needQueryList.add(mobileNumber);
            }
        }
        return needQueryList;
    }

    private void getDataFromDB() {
        // Rebuilds resultContacts from the database on each refresh.
        resultContacts.clear();
        MobileDao dao = MobileDao.getInstance();
        List<MobileModel> list = dao.queryAllUserList();
        if (list == null) {
            return;
        }
        for (MobileModel model : list) {
            // Rows whose number is still in the address book are kept; only those with a login id
            // count as matches, and their sort key is recomputed from the contact name.
            if (mBaseContacts.containsKey(model.getMobileNumber())) {
                mLocalContacts.put(model.getMobileNumber(), model);
                if (model.getLoginId() != null) { // 有登录名的为已匹配到账号的数据
                    model.setItemSortKey(ChineseToPinyin.getPinyin(model.getContactName())); // 按联系人名称生成排序键
                    resultContacts.put(model.getLoginId(), model);
                }
            } else {
                // Numbers gone from the address book are deleted from the database and forgotten
                // locally.
                dao.deleteByMobile(model.getMobileNumber());
                mLocalContacts.remove(model.getMobileNumber());
            }
        }
    }

    private void syncData2DB() {
        MobileDao dao = MobileDao.getInstance();
        // Writes every address-book entry plus every match. The entries from mBaseContacts carry
        // no login id, so unmatched numbers are stored too and are skipped by getNeedRefresh on
        // the next run.
        List<MobileModel> list = new ArrayList<MobileModel>(mBaseContacts.values());
        list.addAll(resultContacts.values());
        dao.batchInsertUser(list);
    }

    public void addFriend(String loginId) {
        // Only a login id present in the current matches is written; otherwise nothing happens and
        // listeners are not notified.
        MobileModel model = resultContacts.get(loginId);
        if (model != null) {
            MobileDao dao = MobileDao.getInstance();
            dao.updateMobile(model);
            notifyDataChanged();
        }
    }

    private void getMatchedFromRemote(List<String> needRefreshList) {
        // A query is still in flight, so this one is skipped and listeners are only refreshed.
        if (!canLoad) {
            notifyDataChanged();
            return;
        }
        getDataFromRemote(needRefreshList);
    }

    private void getAllFromRemote() {
        if (!canLoad) {
            notifyDataChanged();
            return;
        }
        // A full sync starts from an empty match set, so accounts the server no longer returns
        // disappear.
        resultContacts.clear();
        List<String> list = new ArrayList<String>(mBaseContacts.keySet());
        getDataFromRemote(list);
    }

    /**
     * 将号码分批（每批20个）与服务器进行匹配
     *
     */
    private void getDataFromRemote(final List<String> need) {

        // Example: 45 numbers give count 2, plus 1 for the remainder 5, so 3 batches [0,20),
        // [20,40), [40,45), each on its own pool thread, with a latch of 3. Up to 20 numbers go as
        // a single batch on the current thread.
        if (need.size() <= 0) {
            notifyDataChanged();
        } else if (need.size() <= 20 && need.size() > 0) {
            await(1);
            queryLoginIds(need);
        } else if (need.size() > 20) {
            int count = need.size() / 20;
            int mod = need.size() % 20;
            if (mod != 0)
                count++;
            await(count);
            int i;
            for (i = 0; i < count; i++) {
                // Each batch is a subList view of need; the last batch ends at need.size() to take
                // the short remainder.
                final List<String> sub = need.subList(i * 20, i == count - 1 ? need.size() : (i + 1) * 20);
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        queryLoginIds(sub);
                    }
                });
            }
        }
    }

    private void await(int total) {
        // The latch is created before any batch starts, so every queryLoginIds of this run sees
        // its count.
        begin = new CountDownLatch(total);
        canLoad = false;
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    // The wait ends when all batches count down or after 60 seconds; in both cases
                    // canLoad is reopened, listeners are refreshed, matches are saved and the sync
                    // time is stamped.
                    begin.await(60, TimeUnit.SECONDS);
                    canLoad = true;
                    notifyDataChanged();
                    syncData2DB();
                    WWAliUtil.getWXDataPreference().setLastMobileFreshTime(System.currentTimeMillis());
                } catch (InterruptedException e) {
                    // On interruption listeners are only notified: canLoad stays false and nothing
                    // is saved.
                    notifyDataChanged();
                    e.printStackTrace();
                }
            }
        });
    }

    private void queryLoginIds(List<String> sub) {
        // Captures the latch of the run that started this batch, so a later await that replaces
        // begin never receives this batch's count.
        final CountDownLatch latch = begin;
        QueryLoginIdListRequest request = new QueryLoginIdListRequest();
        request.setMobiles(getMobiles(sub));
        NetProxy.asyncApiCall(request, QueryLoginIdListResponse.class, new NetDataListener() {
            @Override
            public void onProgress(String arg0, int arg1, int arg2) {

            }

            @Override
            public void onDataArrive(NetResult result) {
                // Each path below counts down exactly once, including a null result, a non-SUCCESS
                // return code and empty data, so a failed batch does not hold the watcher for the
                // full 60 seconds.
                if (result != null && result.getData() != null) {
                    QueryLoginIdListResponse response = (QueryLoginIdListResponse) result.getData();
                    if (!response.getRet()[0].startsWith("SUCCESS")) {
                        latch.countDown();
                        return;
                    }
                    QueryLoginIdListResponseData data = response.getData();
                    if (data == null || data.dataModel == null) {
                        latch.countDown();
                        return;
                    }
                    for (MobileContactData contactData : data.dataModel) {
                        // Server numbers are looked up in the current address-book map; numbers
                        // deleted since the read are dropped.
                        MobileModel model = mBaseContacts.get(contactData.getMobile());
                        if (model == null)
                            continue; // 将本地增加删除的数据过滤
                        String contactName = model.getContactName();
                        String itemSortKey = ChineseToPinyin.getPinyin(contactName);
                        // One number can yield two matches, one for has1688Account and one for
                        // hasTaobaoAccount, each keyed by its own login id.
                        if (contactData.has1688Account()) {
                            MobileModel mobileModel = contactsToMobile(contactData, contactName, itemSortKey, true);
                            resultContacts.put(mobileModel.getLoginId(), mobileModel);
                        }
                        if (contactData.hasTaobaoAccount()) {
                            MobileModel mobileModel = contactsToMobile(contactData, contactName, itemSortKey, false);
                            resultContacts.put(mobileModel.getLoginId(), mobileModel);
                        }
                    }
                }
                latch.countDown();
            }
        }, null);
    }

    private String getMobiles(List<String> sub) {
        // Joins numbers with a trailing comma: [a, b] becomes "a,b,".
        StringBuilder sb = new StringBuilder();
        for (String num : sub) {
            sb.append(num).append(",");
        }
        return sb.toString();
    }

    private void loadContacts() {
        ArrayMap<String, MobileModel> contacts = new ArrayMap<String, MobileModel>();
        Cursor cursor = null;
        try {
            // Reads all phone rows ordered by sort_key; rows that normalize to the same number
            // keep the last one.
            cursor = AppUtil.getApplication().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "sort_key");
            while (cursor != null && cursor.moveToNext()) {
                String contactname = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                String mobileNum = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "");
                // Spaces are already removed. Numbers shorter than 11 characters are skipped,
                // exactly 11 are kept as they are, and longer ones are cut to their last 11 and
                // kept only if that tail starts with 1, e.g. "+8613900000000" becomes
                // "13900000000".
                if (mobileNum.length() < 11) {
                    continue;
                }
                if (mobileNum.length() > 11) {
                    mobileNum = mobileNum.substring(mobileNum.length() - 11);
                    if (!mobileNum.startsWith("1"))
                        continue;
                }
                MobileModel model = new MobileModel();
                model.setContactName(contactname);
                model.setMobileNumber(mobileNum);
                contacts.put(mobileNum, model);
            }
            // Assigned only after the whole cursor is read; an exception keeps the previous map,
            // null on the first run.
            mBaseContacts = contacts;
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private MobileModel contactsToMobile(MobileContactData contactData, String contactName, String sortKey, boolean is1688) {
        MobileModel model = new MobileModel();
        model.setContactName(contactName);
        model.setMobileNumber(contactData.getMobile());
        // is1688 selects which server login id and which common-use flag fill the model; common
        // use is stored as 1 or 0.
        if (is1688) {
            model.setLoginId(contactData.getCbuLoginId());
            model.setCommonUse(contactData.commonUse1688() ? 1 : 0);
        } else {
            model.setLoginId(contactData.getTaoBaoNick());
            model.setCommonUse(contactData.commonUseTB() ? 1 : 0);
        }
        model.setItemSortKey(sortKey);
        return model;
    }

    /**
     * Login callbacks are empty, so login events never trigger a reload.
     */
    @Override
    public void onLoginSuccess(String userid, String appkey) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onLogining() {
    }

    @Override
    public void onForceDisconnect(byte reason, String s, String s2) {

    }

    @Override
    public void onEServiceStatusUpdate(byte status) {
    }

    @Override
    public void onOtherPlatformLoginStateChange(int arg0, int arg1, int arg2) {

    }

    @Override
    public void onFail(int errCode) {

    }

    @Override
    public void onServerAddressNotify(String ip) {

    }

    @Override
    public void onVersionNotify(String enforce, String url) {
    }

    @Override
    public void onReLoginSuccess() {
    }

}
