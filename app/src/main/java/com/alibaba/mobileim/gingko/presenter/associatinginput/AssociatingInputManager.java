/*
 * Single process-wide entry point for associating-input lookups: seller nicks are turned into main
 * account ids, storage goes to AssociatingInputDataCache, and server lookups are started as task
 * 13 through TaskReceiverMgr. An in-flight set drops repeat requests for the same account and
 * keyword, and each reply, or null on error, goes to the one registered
 * AssociatingInputRequestCallback.
 */
package com.alibaba.mobileim.gingko.presenter.associatinginput;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.lib.model.associatinginput.AssociatingInputBean;
import com.alibaba.mobileim.lib.model.associatinginput.AssociatingInputDBModel;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.TaskReceiverMgr;
import com.alibaba.wxlib.util.IWxCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 坐席联想词请求管理
 */

public class AssociatingInputManager implements IAssociatingInputManager {

    private static final String TAG = "AssociatingInputManager";
    /**
     * Holds the account id concatenated with the keyword for each request still in flight; an
     * entry is removed when that request's success or error arrives.
     */
    private HashSet<String> requestCache = new HashSet<>();
    /**
     * Only one listener; setRequestCallback replaces it, and replies arriving with none set are
     * dropped.
     */
    private AssociatingInputRequestCallback requestCallback;

    static {
        ReportUtil.addClassCallTime(1071696589);
        ReportUtil.addClassCallTime(-1222598298);
    }

    public static class AssociatingInputManagerHolder {
        public static AssociatingInputManager INSTANCE;

        static {
            ReportUtil.addClassCallTime(-1476168685);
            INSTANCE = new AssociatingInputManager();
        }
    }

    private AssociatingInputManager() {

    }

    public static AssociatingInputManager getInstance() {
        return AssociatingInputManagerHolder.INSTANCE;
    }

    public void initCache(final Account account) {
        AssociatingInputDataCache.getInstance().initCache(account);
        WxLog.d(TAG, "initCache finished");
    }

    /**
     * 异步请求坐席开关的信息
     *
     * @param sellerNick 淘宝用户id
     * @param keyWord    用户输入的关键字
     */
    public void asyncRequest(final String sellerNick, final String keyWord) {
        final String account = AccountUtils.getMainAccouintId(sellerNick);
        // Only ids recognized by these two checks are requested; any other id returns without a
        // callback.
        if (AccountUtils.isCnhHupanUserId(account)
                || AccountUtils.isCnTaobaoUserId(account)) {
            // needRequest answers false until initCache has set an account.
            if (!AssociatingInputDataCache.getInstance().needRequest(account)) {
                return;
            }
            if (requestCache.contains(account + keyWord)) {//已经在请求中 不需要再次发请求
                return;
            }
            requestCache.add(account + keyWord);
            IWxCallback callback = new IWxCallback() {

                @Override
                public void onSuccess(Object... result) {
                    requestCache.remove(account + keyWord);
                    if (requestCallback != null) {
                        // A success whose first result is not an AssociatingInputBean is not
                        // forwarded at all, though its in-flight entry is still cleared.
                        if (result[0] instanceof AssociatingInputBean) {
                            requestCallback.onAssociatingInputRequestRsp((AssociatingInputBean) result[0]);
                        }
                    }
                }

                @Override
                public void onError(int errCode, String description) {
                    requestCache.remove(account + keyWord);
                    if (requestCallback != null) {
                        requestCallback.onAssociatingInputRequestRsp(null);
                    }
                }

                @Override
                public void onProgress(int progress) {
                }
            };
            // The task receives the callback, the keyword as "param" and the main account id as
            // "param1".
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("callback", callback);
            params.put("param", keyWord);
            params.put("param1", account);
            TaskReceiverMgr.getInstance().beginTask(13, params, null);
        }
    }

    public void setRequestCallback(AssociatingInputRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void addItem(String sellerNick, AssociatingInputDBModel inputDao) {
        // Normalizing here keeps the cache keys the same main account ids that asyncRequest checks
        // with needRequest.
        String accountId = AccountUtils.getMainAccouintId(sellerNick);
        AssociatingInputDataCache.getInstance().addItem(accountId, inputDao);
    }

    @Override
    public AssociatingInputDBModel getItem(String sellerNick) {
        String accountId = AccountUtils.getMainAccouintId(sellerNick);
        return AssociatingInputDataCache.getInstance().getItem(accountId);
    }

}
