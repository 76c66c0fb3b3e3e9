/*
 * Fetches profiles for a list of user ids by splitting them into pages of 20, each sent as one
 * signed HTTP post of comma-joined encoded ids. Each page's inner callback does one of two things:
 * it merges the parsed contacts into one shared map and counts down a latch, or it records the
 * error, sets the fail flag and drains the latch. After handing all pages to HttpChannel, run
 * waits on the latch for at most 15 seconds and then calls the listener once, with the merged map
 * or an error.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.http.HttpPostSignWebTokenCallback;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 分页请求用户profile，每批20个。
 *
 */
public class AsyncGetMultiWWUserProfileByGroupTask implements Runnable {
    /**
     * Written by page callbacks and read by run; volatile so a value set on another thread is seen
     * here.
     */
    private volatile boolean isFail = false;
    private List<String> userIds;
    private static final int PAGE_NUM = 20;
    /**
     * errCode and errInfo hold the code and text of the most recent failing page; a later failure
     * overwrites an earlier one.
     */
    private int errCode = 0;
    private String errInfo = "";
    private EgoAccount mEgoAccount;
    private String TAG = "AsyncGetMultiWWUserProfileByGroupTask";
    private IWxCallback mListener;

    static {
        ReportUtil.addClassCallTime(1754513003);
        ReportUtil.addClassCallTime(-1390502639);
    }

    public AsyncGetMultiWWUserProfileByGroupTask(EgoAccount account, List<String> ids, IWxCallback listener) {
        userIds = ids;
        mListener = listener;
        mEgoAccount = account;
    }

    @Override
    public void run() {
        // A null or empty id list gets error 6 at once, with no request sent.
        if(userIds == null || userIds.size() == 0){
            if(mListener != null){
                mListener.onError(6,"");
            }
            return;
        }
        int count = userIds.size();
        final Map<String, IProfileContact> contactsMap = new HashMap<String, IProfileContact>();
        // Example: 45 ids give leftCount 5 and pageCount 2 + 1 = 3; 40 ids give leftCount 0 and
        // pageCount 2.
        int leftCount = count % PAGE_NUM;
        final int pageCount = (count / PAGE_NUM) + (leftCount > 0 ? 1 : 0);
        // One count per page, so await returns once every page has succeeded or the error path has
        // drained the count.
        final CountDownLatch latch = new CountDownLatch(pageCount);
        int index = 0;
        for (int i = 0; i < pageCount; i++) {
            StringBuilder sb = new StringBuilder();
            // index stops the last page early: with 45 ids the third page covers j = 40 to 44.
            // Each id keeps a trailing comma, the last one included.
            for (int j = i * PAGE_NUM; j < (i + 1) * PAGE_NUM && index < count; j++, index++) {
                sb.append(Base64Util.fetchEcodeLongUserId(userIds.get(j)));
                sb.append(",");
            }
            String uids = sb.toString();
            if (uids.length() > 0) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uids", uids);
                String urlString = HttpChannel.getWxapiDomain() + "api/profile/getUserList.json?";
                HttpPostSignWebTokenCallback callback = new HttpPostSignWebTokenCallback(mEgoAccount, urlString, params,
                        new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        final ContactListPacker packer = new ContactListPacker();
                        // A page that fails to unpack is reported as an error with the unpack
                        // result code.
                        int unpackResult = packer.unpackData((String) result[0]);
                        if (unpackResult == 0) {
                            Map<String, IProfileContact> profileContacts = packer.getContacts();
                            // Callbacks may arrive on other threads, so the merge into the shared
                            // HashMap and the count-down happen under one lock.
                            synchronized (contactsMap) {
                                contactsMap.putAll(profileContacts);
                                latch.countDown();
                            }
                        } else {
                            onError(unpackResult, "");
                        }
                    }

                    @Override
                    public void onError(int errCode, String info) {
                        isFail = true;
                        AsyncGetMultiWWUserProfileByGroupTask.this.errCode = errCode;
                        errInfo = info;
                        long count = latch.getCount();
                        // Draining the whole count lets await return at once instead of waiting
                        // out the timeout.
                        for (int i = 0; i < count; i++) {
                            latch.countDown();
                        }
                    }

                    @Override
                    public void onProgress(int data) {
                    }
                });
                // Once a page has failed, the pages not yet sent are skipped.
                if(!isFail){
                    HttpChannel.getInstance().syncPostSignRequest(mEgoAccount, urlString, params, callback);
                }
            }
        }
        // If a page failed while pages were being sent, the listener gets code 6 with empty info
        // instead of the recorded errCode and errInfo.
        if (!isFail && mListener != null) {
            try {
                latch.await(15, TimeUnit.SECONDS);
                // A count left after 15 seconds means some page neither succeeded nor failed in
                // time.
                if (latch.getCount() > 0) {
                    isFail = true;
                    errInfo = "timeout when waiting for profileRequest";
                }
                if (isFail) {
                    mListener.onError(errCode, errInfo);
                } else {
                    mListener.onSuccess(contactsMap);
                }
            } catch (InterruptedException e) {
                // On interruption the stack trace is printed and the listener is not called.
                e.printStackTrace();
            }
        } else {
            if(mListener != null){
                mListener.onError(6,"");
            }
        }
    }
}
