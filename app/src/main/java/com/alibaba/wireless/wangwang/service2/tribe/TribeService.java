/*
 * Wraps the IM SDK tribe service obtained from an ITSYKit and turns its tribes and members into
 * TribeModel and TribeUserModel values, which reach callers through UIWXResponseRunnable
 * callbacks. The SDK service is fetched from tsyKit again on every call. Some methods null-check
 * it and report failure through the callback, while others call it directly. Member lookups share
 * two private paths, local and server: getTribeMemberList uses the local path first and the server
 * path after it, and getTribeUserModel searches the local list for one user id. A lazily created
 * shared instance is bound to TSYKit.getInstance().
 */
package com.alibaba.wireless.wangwang.service2.tribe;

import com.alibaba.wireless.wangwang.service2.TSYKit;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribe.TribeErrInfo;
import com.alibaba.mobileim.tribe.WXTribeMember;
import com.alibaba.mobileim.tribe.WxTribe;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.model.TribeUserModel;
import com.alibaba.wireless.wangwang.service2.ITSYKit;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts the IM tribe SDK, taken from tsyKit, to TribeModel and TribeUserModel callbacks. The
 * login callback methods are empty.
 */
public class TribeService implements  ITribeService , ILoginCallback {
    /**
     * Holds the only link to the SDK. No method caches the tribe service, so each call uses
     * whatever getYWTribeService returns at that moment, including null.
     */
    private ITSYKit tsyKit;

    static {
        // Records class-load calls with ReportUtil when the class loads. None of the tribe logic
        // below reads anything from it.
        ReportUtil.addClassCallTime(-910727039);
        ReportUtil.addClassCallTime(-213536490);
        ReportUtil.addClassCallTime(-1044464050);
    }

    /**
     * Set once by getInstance and never cleared. Objects built through the public constructor are
     * separate and are not stored here.
     */
    private static TribeService sInstance;


    /** The one shared instance the single-account login service registers for login events. */

    public static synchronized TribeService getInstance() {

        // getInstance is synchronized, so two threads making the first call at the same time still
        // create only one instance.
        if (sInstance == null) {

            sInstance = new TribeService(TSYKit.getInstance());

        }

        return sInstance;

    }


    /**
     * The kit is stored without a null check. A null kit makes the first tribe call throw
     * NullPointerException.
     */
    public TribeService(ITSYKit tsyKit) {
        this.tsyKit = tsyKit;
    }

    @Override
    public void onLogining() {
    }

    @Override
    public void onLoginSuccess(String s, String s1) {

    }

    @Override
    public void onVersionNotify(String s, String s1) {

    }

    @Override
    public void onServerAddressNotify(String s) {

    }

    @Override
    public void onOtherPlatformLoginStateChange(int i, int i1, int i2) {

    }

    @Override
    public void onFail(int i) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onEServiceStatusUpdate(byte i) {

    }

    @Override
    public void onReLoginSuccess() {

    }

    @Override
    public void onForceDisconnect(byte i, String s, String s1) {

    }


    /**
     * Returns null when the id is empty or when the SDK tribe service is not yet available. A
     * non-numeric id, after "tribe" is stripped, makes Long.valueOf throw.
     */
    @Override
    public TribeModel getTribeByIdFromeLocal(String tribeId) {
        if (TextUtils.isEmpty(tribeId)) {
            return null;
        }
        // The "tribe" prefix must be removed before parsing; otherwise Long.valueOf fails.
        if (tribeId.startsWith("tribe")) {
            // replace strips every "tribe" in the string, not just the prefix. For example,
            // "tribe123" becomes "123", which Long.valueOf then parses as 123.
            tribeId = tribeId.replace("tribe", "");
        }
        // This check runs after stripping but before parsing. When the service is missing, even a
        // non-numeric id returns null instead of throwing.
        if (this.tsyKit.getYWTribeService() == null) {
            return null;
        }
        YWTribe ywTribe = this.tsyKit.getYWTribeService().getTribe(Long.valueOf(tribeId));
        // The SDK result of getTribe, whatever it is, goes straight to TribeModel.transfer with no
        // check of its own.
        return TribeModel.transfer(ywTribe);
    }

    @Override
    public void getTribeByIdFromeServer(String tribeId, UIWXResponseRunnable<TribeModel> callback) {
        // Unlike the local lookup, this method does not strip the "tribe" prefix. A missing
        // service is reported through the callback.
        if (this.tsyKit.getYWTribeService() == null) {
            if (callback != null) {
                callback.onFail(-1, "tribe service unavailable");
            }
            return;
        }
        // Long.valueOf(tribeId) is evaluated before the SDK call. An id that is non-numeric or
        // still carries "tribe" throws NumberFormatException on the caller's thread, and the
        // callback never fires.
        this.tsyKit.getYWTribeService().getTribeFromServer(new IWxCallback(){

            @Override
            public void onSuccess(Object... arg0) {
                if (callback != null) {
                    // The first callback argument is expected to be a WxTribe.
                    TribeModel model = TribeModel.transfer((WxTribe) arg0[0]);
                    // Without a callback the SDK result is dropped unconverted.
                    callback.onSuccess(model);
                }
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(int arg0, String arg1) {
                if (callback != null) {
                    callback.onFail(arg0, arg1);
                }
            }
        }, Long.valueOf(tribeId));
    }

    /**
     * When isRec is true the tribe is unblocked, so messages are received; when it is false the
     * tribe is blocked. The callback is used without a null check, so it must not be null.
     */
    @Override
    public void setTribeRecStatus(TribeModel tribeModel, final boolean isRec, final UIWXResponseRunnable<Boolean> callback) {
        // A toast is shown before the asynchronous call starts, and is shown whichever way the
        // call ends.
        ToastUtil.showToast("设置中");
        if (Global.isDebug()) {
            Log.i("TribeServiceManager", "setTribeRecStatus");
        }
        // Neither the service nor tribeModel is null-checked. If either is null, a
        // NullPointerException is thrown after the toast has been shown, and the callback is never
        // called.
        if (isRec) {
            this.tsyKit.getYWTribeService().unblockTribe(tribeModel.getYWtribe(), new IWxCallback() {
                @Override
                public void onSuccess(Object... arg0) {
                    if (Global.isDebug()) {
                        Log.i("TribeServiceManager", "setTribeRecStatus receiveNotAlertTribeMsg result");
                    }
                    // Success is always reported as true, and any values the SDK passes in arg0
                    // are ignored.
                    callback.onSuccess(true);
                }

                @Override
                public void onProgress(int arg0) {

                }

                @Override
                public void onError(int arg0, String arg1) {
                    callback.onFail(arg0, arg1);
                }
            });
        } else {

            // The blocked state is set with blockTribe, the opposite SDK call to the unblockTribe
            // used in the other branch.
            this.tsyKit.getYWTribeService().blockTribe(tribeModel.getYWtribe(), new IWxCallback() {
                @Override
                public void onSuccess(Object... arg0) {
                    if (Global.isDebug()) {
                        Log.i("TribeServiceManager", "setTribeRecStatus unblockTribe result");
                    }
                    callback.onSuccess(true);
                }

                @Override
                public void onProgress(int arg0) {

                }

                @Override
                public void onError(int arg0, String arg1) {
                    callback.onFail(arg0, arg1);
                }
            });
        }
    }

    @Override
    public void setTribeRecNotAlertStatus(TribeModel tribeModel, final boolean isRec, final UIWXResponseRunnable<Boolean> callback){
        // The toast text and the debug tag match setTribeRecStatus, so a log line alone cannot
        // tell which of the two methods ran.
        ToastUtil.showToast("设置中");
        if (Global.isDebug()) {
            Log.i("TribeServiceManager", "setTribeRecStatus");
        }
        // When isRec is true, messages are received with no alert; when it is false, alerts are
        // turned back on. This differs from blocking the tribe.
        if (isRec) {
            this.tsyKit.getYWTribeService().receiveNotAlertTribeMsg(tribeModel.getYWtribe(), new IWxCallback() {
                @Override
                public void onSuccess(Object... arg0) {
                    if (Global.isDebug()) {
                        Log.i("TribeServiceManager", "setTribeRecStatus unblockTribe result");
                    }
                    callback.onSuccess(true);
                }

                @Override
                public void onProgress(int arg0) {

                }

                @Override
                public void onError(int arg0, String arg1) {
                    callback.onFail(arg0, arg1);
                }
            });
        } else {
            // This branch calls the same unblockTribe that setTribeRecStatus(true) uses. Turning
            // alerts back on therefore also leaves the tribe unblocked.
            this.tsyKit.getYWTribeService().unblockTribe(tribeModel.getYWtribe(), new IWxCallback() {

                @Override
                public void onSuccess(Object... arg0) {
                    if (Global.isDebug()) {
                        Log.i("TribeServiceManager", "setTribeRecStatus unblockTribe result");
                    }
                    // As in the other branch, success is reported as true whatever the SDK passed.
                    callback.onSuccess(true);
                }

                @Override
                public void onProgress(int arg0) {

                }

                @Override
                public void onError(int arg0, String arg1) {
                    callback.onFail(arg0, arg1);
                }
            });
        }

    }

    /**
     * Returns null, not an empty list, when the service is missing or when there are no tribes.
     */
    @Override
    public List<TribeModel> getTribeListFromLocal() {
        // The service is read once into a local, so the null check and getAllTribes both use the
        // same instance, even if tsyKit would return something else on a second call.
        IYWTribeService ywTribeService = this.tsyKit.getYWTribeService();
        if (ywTribeService == null) {
            return null;
        }
        List<YWTribe> yts = ywTribeService.getAllTribes();
        if (CollectionUtil.isEmpty(yts)) {
            return null;
        }

        // The list is only converted after it has been shown to be non-empty.
        return TribeModel.transfer(yts);
    }

    @Override
    public void getTribeListFromServer(final UIWXResponseRunnable<List<TribeModel>> callback) {
        if (tsyKit.getYWTribeService() == null) {
            if (callback != null) {
                callback.onFail(-1, "tribe service unavailable");
            }
            return;
        }
        tsyKit.getYWTribeService().getAllTribesFromServer(new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                // arg0[0] is cast before the callback null check. The list is converted only when
                // there is a callback to receive it.
                List<YWTribe> yts = (List<YWTribe>) arg0[0];
                if (callback != null) {
                    callback.onSuccess(TribeModel.transfer(yts));
                }
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(int arg0, String arg1) {
                if (callback != null) {
                    callback.onFail(arg0, arg1);
                }
            }
        });
    }

    /**
     * Reads members from local storage first. If the local read fails or finds no members, the
     * list is fetched from the server with the same callback.
     */
    @Override
    public void getTribeMemberList(final long tid, final UIWXResponseRunnable<List<TribeUserModel>> callback, boolean fromServer) {
        // With fromServer true the local store is never consulted, even when it would have
        // members.
        if (fromServer) {
            getAllMemberFromServer(tid, callback);
            return;
        }
        // The numeric tid is turned into a String here, and getAllMemberFromLocal parses it back
        // with Long.valueOf. The round trip holds for any long, negative values included.
        getAllMemberFromLocal(String.valueOf(tid), new UIWXResponseRunnable<List<TribeUserModel>>() {

            @Override
            public void onSuccess(List<TribeUserModel> t) {
                if (Global.isDebug()) {
                    Log.d("talkbusinesswangwang", "TribeService getTribeMemberList onSuccess");
                }
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }

            @Override
            public void onFail(int responseCodeLong, String errorMsg) {
                // This runs both for an SDK error and for an empty local list. In either case the
                // local code and message are discarded, and only the server result reaches the
                // caller.
                if (Global.isDebug()) {
                    Log.d("talkbusinesswangwang", "TribeService getTribeMemberList onFail");
                }
                // fall back to the server when the local member list is unavailable
                getAllMemberFromServer(tid, callback);
            }
        });
    }

    @Override
    public void getTribeUserModel(final String tribeId, final String userId, final UIWXResponseRunnable<TribeUserModel> callback) {
        // The error callback fires on an empty userId and the method returns without a lookup.
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onFail(-1, "参数不正确");
            }
            return;
        }
        // tribeId goes to the local path, which parses it with Long.valueOf, so it must be plain
        // digits. A "tribe"-prefixed id throws NumberFormatException. Unlike getTribeMemberList,
        // there is no server fallback here.
        getAllMemberFromLocal(tribeId, new UIWXResponseRunnable<List<TribeUserModel>>() {

            @Override
            public void onSuccess(List<TribeUserModel> t) {
                // Calls onSuccess for the first member whose id matches. If no member matches,
                // failure is reported.
                for (int i = 0; i < t.size(); i++) {
                    // t is never null here, because getAllMemberFromLocal calls onSuccess only
                    // with a list it has just built and found non-empty. The match is exact String
                    // equality.
                    if (t.get(i).getUserId().equals(userId)) {
                        if (callback != null) {
                            callback.onSuccess(t.get(i));
                        }
                        return;
                    }
                }
                if (callback != null) {
                    callback.onFail(-1, "no people");
                }

            }

            @Override
            public void onFail(int responseCodeLong, String errorMsg) {
                if (callback != null) {
                    callback.onFail(responseCodeLong, errorMsg);
                }
            }
        });
    }

    private void getAllMemberFromLocal(String tid, final UIWXResponseRunnable<List<TribeUserModel>>
            callback) {
        // Unlike getAllMemberFromServer, the service is not null-checked here. Long.valueOf(tid)
        // is evaluated before getMembers is called, so a bad id throws before the SDK is reached.
        tsyKit.getYWTribeService().getMembers(new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                // The cast is unchecked. The first SDK argument is taken to be the member list.
                List<WXTribeMember> ms = (List<WXTribeMember>) arg0[0];
                List<TribeUserModel> ts = new ArrayList<TribeUserModel>();
                if (callback != null) {
                    // An empty local member list is reported as onFail(-1), which lets
                    // getTribeMemberList fall back to the server.
                    if (CollectionUtil.isEmpty(ms)) {
                        callback.onFail(-1, "no people");
                    } else {
                        for (int i = 0; i < ms.size(); i++) {
                            // Members are converted one by one in SDK order, so the output list
                            // keeps the SDK's ordering.
                            ts.add(TribeUserModel.transfer(ms.get(i)));
                        }
                        callback.onSuccess(ts);
                    }
                }
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(int arg0, String arg1) {
                if (callback != null) {
                    callback.onFail(arg0, arg1);
                }
            }
        }, Long.valueOf(tid));
    }

    private void getAllMemberFromServer(final long tid, final UIWXResponseRunnable<List<TribeUserModel>>
            callback) {
        // Only the server path checks for a missing service. It reports the same -1 code that
        // getTribeByIdFromeServer and getTribeListFromServer use.
        if (tsyKit.getYWTribeService() == null) {
            if (callback != null) {
                callback.onFail(-1, "tribe service unavailable");
            }
            return;
        }
        // tid is already a long and is passed as it is, with no string parsing.
        tsyKit.getYWTribeService().getMembersFromServer(new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                if (Global.isDebug()) {
                    Log.d("talkbusinesswangwang", "TribeService getTribeMemberList onSuccess");
                }
                // ms is not null-checked before ms.size() in the loop, so the SDK is relied on to
                // pass a list as the first argument.
                List<WXTribeMember> ms = (List<WXTribeMember>) arg0[0];
                List<TribeUserModel> ts = new ArrayList<TribeUserModel>();
                if (callback != null) {
                    // Unlike the local path, an empty server list is passed on as a successful
                    // empty list.
                    for (int i = 0; i < ms.size(); i++) {
                        if (Global.isDebug()) {
                            Log.i("TribeUserModel", ms.get(i).getShowName() + " " + ms.get(i).getUserId());
                        }
                        ts.add(TribeUserModel.transfer(ms.get(i)));
                    }
                    // onSuccess gets a new list of converted members, not the SDK's own list.
                    callback.onSuccess(ts);
                }
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(int arg0, String arg1) {
                if (Global.isDebug()) {
                    Log.d("talkbusinesswangwang", "TribeService getTribeMemberList onFail, i = " + arg0 + ", s = " + arg1);
                }
                if (callback != null) {
                    callback.onFail(arg0, arg1);
                }
            }
        }, tid);
    }

    @Override
    public void joinTribe(long tid, final UIWXResponseRunnable<Object> callback) {
        // The service is used without a null check. A missing service throws instead of calling
        // back.
        this.tsyKit.getYWTribeService().joinTribe(new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                if (callback != null) {
                    // The first SDK result is handed over unconverted as a plain Object.
                    callback.onSuccess(arg0[0]);
                }
            }

            @Override
            public void onProgress(int arg0) {
            }

            @Override
            public void onError(int arg0, String arg1) {
                if (callback != null) {
                    // The SDK error message is replaced with the text given by TribeErrInfo for
                    // the error code.
                    callback.onFail(arg0, TribeErrInfo.codeToInfo(arg0));
                }
            }
        }, tid);
    }

    @Override
    public void quitTribe(long tid, final UIWXResponseRunnable<Object> callback) {
        // Unlike joinTribe, errors pass the SDK's own message through unchanged rather than
        // mapping the code through TribeErrInfo.
        this.tsyKit.getYWTribeService().exitFromTribe(new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                if (callback != null) {
                    callback.onSuccess(arg0[0]);
                }
            }

            @Override
            public void onProgress(int arg0) {
            }

            @Override
            public void onError(int arg0, String arg1) {
                if (callback != null) {
                    callback.onFail(arg0, arg1);
                }
            }
        }, tid);
    }

    @Override
    public void accept(IWxCallback callback, Long tid, String fromUser) {
        // This is a direct pass-through: the caller's IWxCallback receives the SDK results with no
        // conversion to models. Nothing is null-checked here.
        this.tsyKit.getYWTribeService().accept(callback, tid, fromUser);
    }


}
