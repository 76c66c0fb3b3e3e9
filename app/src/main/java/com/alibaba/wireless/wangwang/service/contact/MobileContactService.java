/*
 * Matches numbers in the device phone book against 1688 and Taobao accounts and keeps the matches
 * in a per-user database. refresh runs on a pool thread. loadContacts reads the phone book into
 * mBaseContacts, and getDataFromDB then prunes stored rows whose number has left the phone book
 * and seeds resultContacts with the stored matches. Within ten days of the last full sync only
 * numbers not yet stored are sent to the server; otherwise every number is re-queried.
 * getDataFromRemote sends the numbers in chunks of 20, each chunk counts down a shared latch, and
 * the waiter started by await saves the results once the latch opens, while canLoad stops a second
 * round from starting.
 */
package com.alibaba.wireless.wangwang.service.contact;

import android.database.Cursor;
import android.provider.ContactsContract;
import androidx.collection.ArrayMap;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.dao.DAOUtil;
import com.alibaba.wireless.wangwang.dao.MobileDao;
import com.alibaba.wireless.wangwang.model.MobileModel;
import com.alibaba.wireless.wangwang.service.common.BaseService;
import com.alibaba.wireless.wangwang.service.common.TimeStampService;
import com.alibaba.wireless.wangwang.ui2.detail.util.NetProxy;
import com.alibaba.wireless.wangwang.ui2.newfriend.mtop.MobileContactData;
import com.alibaba.wireless.wangwang.ui2.newfriend.mtop.QueryLoginIdListRequest;
import com.alibaba.wireless.wangwang.ui2.newfriend.mtop.QueryLoginIdListResponse;
import com.alibaba.wireless.wangwang.ui2.newfriend.mtop.QueryLoginIdListResponseData;
import com.alibaba.wireless.wangwang.util.ChineseToPinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MobileContactService extends BaseService {
    private static MobileContactService sInstance = null;

    /**
     * Phone-book entries keyed by their 11-digit number. The map is replaced as a whole and never
     * mutated, so refresh can spot a failed read by comparing references. It is null until the
     * first successful read.
     */
    private volatile ArrayMap<String, MobileModel> mBaseContacts = null;
    /**
     * Numbers already stored in the database, whether matched or not. Entries are added or pruned
     * in getDataFromDB but the map is never cleared.
     */
    private ArrayMap<String, MobileModel> mLocalContacts = null;
    /**
     * Matched accounts keyed by login id. One number can appear twice, once for a 1688 id and once
     * for a Taobao nick. Hashtable synchronizes each put, because chunk callbacks write to it.
     */
    private Hashtable<String, MobileModel> resultContacts = null;
    /**
     * Latch of the remote round in progress. await sets it and queryLoginIds copies it, so each
     * chunk counts down its own round.
     */
    private volatile CountDownLatch begin = null;
    /**
     * False from await until the waiter finishes; while it is false, new remote requests only
     * notify.
     */
    private volatile boolean canLoad = true;
    /**
     * True when the current round covers every phone-book number. await copies it to decide
     * whether to stamp the sync time.
     */
    private volatile boolean mFullSync = false;

    private MobileContactService() {
        if (resultContacts == null) {
            resultContacts = new Hashtable<String, MobileModel>();
        }
        if (mLocalContacts == null) {
            mLocalContacts = new ArrayMap<String, MobileModel>();
        }
    }


    public static MobileContactService getInstance() {
        if (sInstance == null) {
            sInstance = new MobileContactService();
        }

        return sInstance;
    }


    /**
     * Returns a sorted copy, so callers never touch the live table. Ties in MobileModel.compareTo
     * are broken by comparing mobile number plus login id, so equal keys still come out in a fixed
     * order.
     */
    public List<MobileModel> getResultContacts() {
        List<MobileModel> result = new ArrayList<MobileModel>(resultContacts.values());
        Collections.sort(result, new Comparator<MobileModel>() {
            @Override
            public int compare(MobileModel lhs, MobileModel rhs) {
                return lhs.compareTo(rhs) == 0 ? (lhs.getMobileNumber() + lhs.getLoginId()).compareTo(rhs.getMobileNumber() + rhs.getLoginId()) : lhs.compareTo(rhs);
            }
        });
        return result;
    }

    public void refresh() {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // loadContacts assigns mBaseContacts only after a complete read. An unchanged
                // reference, including null on the very first run, therefore means the read threw.
                ArrayMap<String, MobileModel> previous = mBaseContacts;
                loadContacts();
                if (mBaseContacts == previous) {
                    // The phone book could not be read; stored rows are kept as they are.
                    notifyDataChanged();
                    return;
                }
                getDataFromDB();
                long timeStamp = TimeStampService.getInstance().getMobileContactTimestamp();
                // Ten days in milliseconds: 1000 × 3600 × 24 × 10 = 864,000,000.
                long tenDay = 1000l * 3600 * 24 * 10;
                long now = System.currentTimeMillis();
                // now - timestamp <= 10 day
                if (now - timeStamp <= tenDay) {
                    List<String> needRefresh = getNeedRefresh();
                    if (needRefresh == null || needRefresh.size() == 0) {
                        notifyDataChanged();
                    } else {
                        getMatchedFromRemote(needRefresh);
                    }
                } else {
                    getAllFromRemote();
                }
            }
        });
    }


    /**
     * 手机通讯录中尚未存入本地数据库的号码
     */
    private List<String> getNeedRefresh() {
        // Returns an empty list when every number is already stored, which refresh treats as
        // nothing to fetch.
        List<String> result = new ArrayList<String>();
        for (String number : mBaseContacts.keySet()) {
            if (!mLocalContacts.containsKey(number)) {
                result.add(number);
            }
        }

        return result;
    }


    private void getDataFromDB() {
        // Cleared first so the results hold only stored rows that are still in the phone book.
        resultContacts.clear();

        MobileDao mobileDao = DAOUtil.getMobileDao(WXAliContext.getInstance().getUserId());
        List<MobileModel> query = mobileDao.queryAllUserList();
        if (query != null) {
            for (MobileModel mobileModel : query) {
                // A stored number missing from the fresh phone book is deleted from both the
                // database and mLocalContacts, and its match is dropped.
                if (!mBaseContacts.containsKey(mobileModel.getMobileNumber())) {
                    mobileDao.deleteByMobile(mobileModel.getMobileNumber());
                    mLocalContacts.remove(mobileModel.getMobileNumber());
                    continue;
                }
                mLocalContacts.put(mobileModel.getMobileNumber(), mobileModel);
                // Rows without a login id are unmatched numbers saved by syncData2DB. They stay in
                // mLocalContacts, so getNeedRefresh does not send them again, but they are not
                // shown.
                if (mobileModel.getLoginId() != null) {
                    String sortKey = ChineseToPinyin.getPinyin(mobileModel.getContactName()).toUpperCase();
                    // Upper-cased pinyin keys starting with A–Z are kept. Any other key is
                    // prefixed with "#", for example "8BALL" becomes "#8BALL", and an empty key
                    // becomes "#".
                    if ((sortKey.length() > 0) && (('A' <= sortKey.charAt(0) && sortKey.charAt(0) <= 'Z'))) {
                        mobileModel.setItemSortKey(sortKey);
                    } else {
                        mobileModel.setItemSortKey("#" + sortKey);
                    }
                    resultContacts.put(mobileModel.getLoginId(), mobileModel);
                }
            }
        }
    }


    private void syncData2DB() {
        MobileDao mobileDao = DAOUtil.getMobileDao(WXAliContext.getInstance().getUserId());

        // Writes every phone-book number, even unmatched ones, together with the matches. Storing
        // the unmatched numbers is what lets later incremental refreshes skip them.
        List<MobileModel> insert = new ArrayList<MobileModel>(mBaseContacts.values());
        insert.addAll(resultContacts.values());

        mobileDao.batchInsertUser(insert);
    }

    public void addFriend(String uid) {
        // Looks up by login id, and an unknown id is ignored. The cached model is written back as
        // it is; this method changes none of its fields.
        MobileModel local = resultContacts.get(uid);
        if (local != null) {
            MobileDao mobileDao = DAOUtil.getMobileDao(WXAliContext.getInstance().getUserId());
            mobileDao.updateMobile(local);
            notifyDataChanged();
        }
    }


    private void getMatchedFromRemote(List<String> list) {
        if (!canLoad) {
            notifyDataChanged();
        } else {
            // Incremental round: resultContacts keeps the stored matches and new ones are added to
            // it.
            mFullSync = false;
            getDataFromRemote(list);
        }
    }

    private void getAllFromRemote() {
        if (!canLoad) {
            notifyDataChanged();
        } else {
            // A full round clears the old matches so accounts the server no longer reports drop
            // out. mFullSync makes await stamp the sync time.
            resultContacts.clear();
            mFullSync = true;
            getDataFromRemote(new ArrayList<String>(mBaseContacts.keySet()));
        }
    }


    private void getDataFromRemote(List<String> list) {
        // With nothing to query, no latch or waiter is created; listeners are simply notified.
        if (list.size() <= 0) {
            notifyDataChanged();
        } else if (list.size() <= 20 && list.size() > 0) {
            // await must come first because it sets begin, which queryLoginIds reads. A single
            // chunk is requested on the current thread.
            await(1);
            queryLoginIds(list);
        } else {
            // Ceiling division: 45 numbers give 45 / 20 = 2 plus 1 for the remainder, so 3 chunks
            // covering [0,20), [20,40) and [40,45).
            int times = list.size() / 20;
            if (list.size() % 20 != 0) {
                times += 1;
            }

            final int cuntTime = times;
            await(cuntTime);

            for (int i = 0; i < cuntTime; i++) {
                int end;
                if (i == cuntTime - 1) {
                    end = list.size();
                } else {
                    end = (i + 1) * 20;
                }
                // subList is a view of list. Both callers pass a freshly built list that nothing
                // else changes while the chunks run.
                final List<String> sub = list.subList(i * 20, end);
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        queryLoginIds(sub);
                    }
                });
            }
        }
    }


    /**
     * Starts a waiter that, once every chunk counts down or a minute passes, re-enables loading,
     * notifies, writes the results to the database and, after a full sync, stamps the sync time.
     * The stamp is written even when the wait timed out.
     */
    private void await(int nums) {
        // One count per chunk, so the waiter wakes when every chunk has replied.
        final CountDownLatch latch = new CountDownLatch(nums);
        // Copied now, because a later round may overwrite mFullSync before this waiter wakes.
        final boolean fullSync = mFullSync;
        begin = latch;
        canLoad = false;
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    // The boolean result is ignored, so a timeout continues like a full countdown.
                    // Replies that arrive later still go into resultContacts but are saved only by
                    // a later round's sync.
                    latch.await(1, TimeUnit.MINUTES);
                    canLoad = true;
                    notifyDataChanged();
                    syncData2DB();
                    if (fullSync) {
                        TimeStampService.getInstance().updateMobileContactTimestamp(System.currentTimeMillis());
                    }
                } catch (InterruptedException e) {
                    // If interrupted, the waiter only notifies: it neither saves results nor sets
                    // canLoad back to true.
                    notifyDataChanged();
                    e.printStackTrace();
                }
            }
        });
    }

    private void queryLoginIds(final List<String> list) {
        // Copied at call time so this chunk counts down the latch of the round that started it.
        final CountDownLatch latch = begin;
        final QueryLoginIdListRequest queryLoginIdListRequest = new QueryLoginIdListRequest();
        // Numbers are joined with a trailing comma, for example "a,b,".
        queryLoginIdListRequest.setMobiles(getMobiles(list));

        NetProxy.asyncApiCall(queryLoginIdListRequest, QueryLoginIdListResponse.class, new NetDataListener() {
            @Override
            public void onProgress(String desc, int size, int total) {
            }

            @Override
            public void onDataArrive(NetResult data) {
                if (data != null && data.getData() != null) {
                    QueryLoginIdListResponse response = (QueryLoginIdListResponse) data.getData();
                    // A reply whose first ret code does not start with "SUCCESS" still counts down
                    // once, so the waiter is not held until the one-minute timeout.
                    if (!response.getRet()[0].startsWith("SUCCESS")) {
                        latch.countDown();
                        return;
                    }

                    QueryLoginIdListResponseData model = response.getData();
                    if (model != null && model.dataModel != null) {

                        List<MobileContactData> dataModel = model.dataModel;
                        for (MobileContactData contact : dataModel) {
                            // Numbers the server returns that are not in the phone book are
                            // skipped. A number with both accounts yields two entries under
                            // different login ids.
                            MobileModel user = mBaseContacts.get(contact.getMobile());
                            if (user != null) {
                                String contactName = user.getContactName();
                                String sortKey = ChineseToPinyin.getPinyin(contactName).toUpperCase();
                                if (contact.has1688Account()) {
                                    MobileModel mobileModel = contactsToMobile(contact, contactName, sortKey, true);
                                    resultContacts.put(mobileModel.getLoginId(), mobileModel);
                                }
                                if (contact.hasTaobaoAccount()) {
                                    MobileModel mobileModel = contactsToMobile(contact, contactName, sortKey, false);
                                    resultContacts.put(mobileModel.getLoginId(), mobileModel);
                                }
                            }
                        }
                    }
                }
                latch.countDown();
            }
        }, null);
    }


    private String getMobiles(List<String> list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String mobile : list) {
            stringBuilder.append(mobile).append(",");
        }

        return stringBuilder.toString();
    }


    private void loadContacts() {
        ArrayMap<String, MobileModel> contacts = new ArrayMap<String, MobileModel>();

        Cursor cursor = null;
        try {

            // Rows come back ordered by the provider's "sort_key" column.
            cursor = AppUtil.getApplication()
                    .getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            null,
                            null,
                            "sort_key");

            while (cursor != null && cursor.moveToNext()) {
                String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Spaces are removed and numbers shorter than 11 characters are dropped. Longer
                // numbers keep their last 11 characters and must start with "1", so "+86 138 0000
                // 0000" becomes "13800000000". Exactly 11 characters are kept without that check.
                // A repeated number keeps the last row read.
                if (phoneNumber == null) continue;
                phoneNumber = phoneNumber.replace(" ", "");
                if (phoneNumber.length() < 11) continue;
                if (phoneNumber.length() > 11) {
                    phoneNumber = phoneNumber.substring(phoneNumber.length() - 11);
                    if (!phoneNumber.startsWith("1")) continue;
                }
                MobileModel contact = new MobileModel();
                contact.setContactName(displayName);
                contact.setMobileNumber(phoneNumber);
                contacts.put(phoneNumber, contact);

            }
            // Reached only when the whole cursor was read; an exception leaves the previous map in
            // place.
            mBaseContacts = contacts;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds one match per account type. is1688 picks the 1688 login id and 1688 common-use flag,
     * otherwise the Taobao nick and Taobao flag; the flag is stored as 1 or 0.
     */
    private MobileModel contactsToMobile(MobileContactData contact, String contactName, String sortKey, boolean is1688) {
        MobileModel mobileModel = new MobileModel();
        mobileModel.setContactName(contactName);
        mobileModel.setMobileNumber(contact.getMobile());
        if (is1688) {
            mobileModel.setLoginId(contact.getCbuLoginId());
            mobileModel.setCommonUse(contact.commonUse1688() ? 1 : 0);
        } else {
            mobileModel.setLoginId(contact.getTaoBaoNick());
            mobileModel.setCommonUse(contact.commonUseTB() ? 1 : 0);
        }
        // Same sort-key rule as getDataFromDB: keys that do not start with A–Z get a "#" prefix.
        if ((sortKey.length() > 0) && (('A' <= sortKey.charAt(0) && sortKey.charAt(0) <= 'Z'))) {
            mobileModel.setItemSortKey(sortKey);
        } else {
            mobileModel.setItemSortKey("#" + sortKey);
        }
        return mobileModel;
    }

    /**
     * Channel callbacks from BaseService are not used by this service.
     */
    @Override
    public void onFail(int i) {

    }

    @Override
    public void onLoginSuccess(String s, String s2) {

    }

    @Override
    public void onForceDisconnect(byte b, String i, String s2) {

    }


}
