/*
 * Routes a window's event actions to per-action store objects and keeps a little trade-session
 * state beside them. The constructor registers the accepted action names in the inherited list.
 * Each call to handleAction runs the statistics hook and then walks the action's events in order.
 * For each event it builds or reuses a store keyed by the event's action name and lets that store
 * handle it, keeping the last string a result-producing store returned. The auth, feedback and log
 * stores are created once and shared across calls, and the auth store is also told about frame
 * changes. The dialog proxy and the last network request time are plain fields that other code
 * sets and reads.
 */
package com.alipay.android.msp.drivers.stores.storecenter;

import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.drivers.actions.EventAction;
import com.alipay.android.msp.drivers.stores.store.events.AlertStore;
import com.alipay.android.msp.drivers.stores.store.events.AlipayStore;
import com.alipay.android.msp.drivers.stores.store.events.AuthStore;
import com.alipay.android.msp.drivers.stores.store.events.BackStore;
import com.alipay.android.msp.drivers.stores.store.events.BncbStore;
import com.alipay.android.msp.drivers.stores.store.events.BnvbStore;
import com.alipay.android.msp.drivers.stores.store.events.CacheStore;
import com.alipay.android.msp.drivers.stores.store.events.CashierMainStore;
import com.alipay.android.msp.drivers.stores.store.events.CheckEbankStore;
import com.alipay.android.msp.drivers.stores.store.events.CopyStore;
import com.alipay.android.msp.drivers.stores.store.events.DestroyStore;
import com.alipay.android.msp.drivers.stores.store.events.DiagnoseStore;
import com.alipay.android.msp.drivers.stores.store.events.ExitStore;
import com.alipay.android.msp.drivers.stores.store.events.FeedbackStore;
import com.alipay.android.msp.drivers.stores.store.events.ForkStore;
import com.alipay.android.msp.drivers.stores.store.events.GetSpmStore;
import com.alipay.android.msp.drivers.stores.store.events.HideKeyboardStore;
import com.alipay.android.msp.drivers.stores.store.events.InvokeLocStore;
import com.alipay.android.msp.drivers.stores.store.events.InvokeQrGenStore;
import com.alipay.android.msp.drivers.stores.store.events.InvokeQueryInfoStore;
import com.alipay.android.msp.drivers.stores.store.events.InvokeVerifyIdentityStore;
import com.alipay.android.msp.drivers.stores.store.events.LocationStore;
import com.alipay.android.msp.drivers.stores.store.events.LogStore;
import com.alipay.android.msp.drivers.stores.store.events.LoginStore;
import com.alipay.android.msp.drivers.stores.store.events.NativeInvokeStore;
import com.alipay.android.msp.drivers.stores.store.events.NoneStore;
import com.alipay.android.msp.drivers.stores.store.events.NotifyTplStore;
import com.alipay.android.msp.drivers.stores.store.events.OpenUrlStore;
import com.alipay.android.msp.drivers.stores.store.events.OpenWebStore;
import com.alipay.android.msp.drivers.stores.store.events.OperationStore;
import com.alipay.android.msp.drivers.stores.store.events.PayStore;
import com.alipay.android.msp.drivers.stores.store.events.PostNotificationStore;
import com.alipay.android.msp.drivers.stores.store.events.PreloadStore;
import com.alipay.android.msp.drivers.stores.store.events.QueryAccountsStore;
import com.alipay.android.msp.drivers.stores.store.events.RedoStore;
import com.alipay.android.msp.drivers.stores.store.events.ReloadStore;
import com.alipay.android.msp.drivers.stores.store.events.ReturnDataStore;
import com.alipay.android.msp.drivers.stores.store.events.RpcStore;
import com.alipay.android.msp.drivers.stores.store.events.ScanCardStore;
import com.alipay.android.msp.drivers.stores.store.events.ScanStore;
import com.alipay.android.msp.drivers.stores.store.events.SetResultStore;
import com.alipay.android.msp.drivers.stores.store.events.SharePayProxyStore;
import com.alipay.android.msp.drivers.stores.store.events.SharePaySelStore;
import com.alipay.android.msp.drivers.stores.store.events.SharePayStore;
import com.alipay.android.msp.drivers.stores.store.events.ShareStore;
import com.alipay.android.msp.drivers.stores.store.events.ShareTokenStore;
import com.alipay.android.msp.drivers.stores.store.events.ShowPageStore;
import com.alipay.android.msp.drivers.stores.store.events.ShowTplStore;
import com.alipay.android.msp.drivers.stores.store.events.SnapShotStore;
import com.alipay.android.msp.drivers.stores.store.events.SubmitStore;
import com.alipay.android.msp.drivers.stores.store.events.SwLoadStore;
import com.alipay.android.msp.drivers.stores.store.events.TelStore;
import com.alipay.android.msp.drivers.stores.store.events.VerifyIdStore;
import com.alipay.android.msp.drivers.stores.store.events.VidStore;
import com.alipay.android.msp.drivers.stores.store.events.WapPayStore;
import com.alipay.android.msp.drivers.stores.store.events.WifiInfoStore;
import com.alipay.android.msp.framework.hardwarepay.old.dialog.ValidateDialogProxy;

/**
 * 注册存储中心事件
 */
public class TradeActionStoreCenter extends StoreCenter {

    /**
     * AuthStore 在处理中有状态信息，防止重复创建实例
     */
    private AuthStore mAuthStore;
    /**
     * Created lazily on the first "feedback" or "log" event and then reused for every later event
     * of that name, unlike most stores, which are rebuilt for each event.
     */
    private FeedbackStore mFeedbackStore;
    private LogStore mLogStore;

    /**
     * Stays null until setDialog is called; this class only stores and returns it and never reads
     * it itself.
     */
    private ValidateDialogProxy dialog = null;

    /**
     * 最后一次网络请求的发起时间
     */
    private long mLastNetReqTime;

    /**
     * initActionList runs after super so that the mActionsList filled there is already the
     * inherited instance when the names are added.
     */
    public TradeActionStoreCenter(MspContext mspContext) {
        super(mspContext);
        initActionList();
    }

    /**
     * 注册存储中心事件
     */
    private void initActionList() {
        // General Actions
        mActionsList.add("alert"); // 告警弹窗
        // The names must match the switch labels in handleAction exactly, including case, because
        // String switch matching is case-sensitive ("showTpl" is not "showtpl").
        mActionsList.add("auth");
        mActionsList.add("back"); // 返回事件
        mActionsList.add("bncb");
        mActionsList.add("bnvb");
        mActionsList.add("cache");
        mActionsList.add("cashiermain");
        mActionsList.add("checkEbank");
        mActionsList.add("destroy");
        mActionsList.add("diagnose"); // 生成诊断报告
        mActionsList.add("exit");
        mActionsList.add("feedback"); // 用户反馈
        mActionsList.add("fork");
        mActionsList.add("log");
        mActionsList.add("login");
        mActionsList.add("nativeinvoke");
        mActionsList.add("postNotification"); // 发送通知
        mActionsList.add("notifytpl");
        mActionsList.add("openurl");
        mActionsList.add("openweb");
        mActionsList.add("operation");
        mActionsList.add("readsms");
        mActionsList.add("reload"); // 刷新页面事件
        mActionsList.add("returnData");
        mActionsList.add("scan");
        mActionsList.add("setResult");
        mActionsList.add("share"); // 分享
        mActionsList.add("shareppay");
        mActionsList.add("showPage");
        mActionsList.add("showTpl"); // 展示模板
        mActionsList.add("swload");
        mActionsList.add("tel");

        mActionsList.add("verifyid");
        mActionsList.add("vid");

        mActionsList.add("wappay");
        mActionsList.add("rpc");// 请求RPC接口

        mActionsList.add("wifiInfo");// wifi信息
        mActionsList.add("location");// 定位

        mActionsList.add("scanCard");// 扫卡(JSAPI)
        mActionsList.add("verifyIdentity");// (JSAPI)
        mActionsList.add("pay");// 发起支付(JSAPI)

        mActionsList.add("queryExistingAccounts");// 查询已有账户(JSAPI)
        mActionsList.add("preload");// (JSAPI)

        mActionsList.add("getSPM");// 获取SPM数据(JSAPI)
        mActionsList.add("loc");// (JSAPI)
        mActionsList.add("qrGen");// 二维码生成(JSAPI)
        mActionsList.add("queryInfo");// (JSAPI)
    }

    /**
     * The return value is the string from the last result-producing store that ran. Stores whose
     * results are discarded leave it unchanged.
     */
    @Override
    public String handleAction(EventAction eventAction) {

        // An empty string is returned only for the early exit when the action or context is
        // missing. After that point the default becomes null, so callers can tell the two cases
        // apart.
        String ret = "";
        if (eventAction == null || mMspContext == null)
            return ret;

        // Runs for every action that passes the null check, even one with no events, and always
        // before any store sees the events.
        interceptForStatistics(eventAction);

        // 无事件或事件未产生结果时返回 null
        ret = null;
        // A null or empty array skips the loop entirely and the method returns null.
        EventAction.MspEvent[] mspEvents = eventAction.getMspEvents();
        EventAction.MspEvent event;
        if (mspEvents != null && mspEvents.length > 0) {
            int len = mspEvents.length;
            // 进行模块动作分发
            for (int i = 0; i < len; i++) {
                event = mspEvents[i];
                // Events are handled strictly in array order on the calling thread, so later
                // events see whatever earlier stores changed. For example, events [rpc, log]
                // return RpcStore's result because the log case does not assign ret. Events [rpc,
                // alert] return AlertStore's result because it overwrites the earlier one.
                switch (event.getActionName()) {
                    case "alert":
                        ret = new AlertStore(mBizId).onstMspAction(eventAction, event);
                        break;

                    case "auth":
                        // The same AuthStore instance serves every "auth" event for the life of
                        // this center. Any state it holds carries over between events and is
                        // cleared only through doCleanBeforeWindowChange.
                        if (mAuthStore == null) {
                            mAuthStore = new AuthStore(mBizId);
                        }
                        ret = mAuthStore.onstMspAction(eventAction, event);
                        break;
                    case "back":
                        ret = new BackStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "bncb":
                        ret = new BncbStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "bnvb":
                        ret = new BnvbStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "cache":
                        ret = new CacheStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "cashiermain":
                        // The result of this store is not kept, so ret keeps the value from an
                        // earlier event, or null.
                        new CashierMainStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "checkEbank":
                        ret = new CheckEbankStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "copy":
                        ret = new CopyStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "destroy":
                        new DestroyStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "diagnose":
                        new DiagnoseStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    // "dismiss" and "none" (below) are both sent to a NoneStore, so the two names
                    // are handled the same way here.
                    case "dismiss":
                        new NoneStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "exit":
                        new ExitStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "feedback":
                        // The lazy creation means a FeedbackStore exists only after the first
                        // feedback event, and its return value is ignored like most non-JSAPI
                        // cases.
                        if (mFeedbackStore == null) {
                            mFeedbackStore = new FeedbackStore(mBizId);
                        }
                        mFeedbackStore.onstMspAction(eventAction, event);
                        break;
                    case "fork":
                        new ForkStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "hideKeyboard":
                        new HideKeyboardStore(mBizId).onstMspAction(eventAction, event);
                        break;

                    case "log":
                        // Shared like the feedback store. Logging events never change ret, so they
                        // can be mixed into any event list without affecting the returned result.
                        if (mLogStore == null) {
                            mLogStore = new LogStore(mBizId);
                        }
                        mLogStore.onstMspAction(eventAction, event);
                        break;
                    case "login":
                        new LoginStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "nativeinvoke":
                        new NativeInvokeStore(mBizId).onstMspAction(eventAction, event);
                        break;

                    // From here through "wappay" every store's return value is dropped. Only the
                    // labelled cases that assign ret can change what handleAction returns.
                    case "none":
                        new NoneStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "postNotification":
                        new PostNotificationStore(mBizId).onstMspAction(eventAction, event);
                        break;

                    case "notifytpl":
                        new NotifyTplStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "openurl":
                        new OpenUrlStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "openweb":
                        new OpenWebStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "operation":
                        new OperationStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "redo":
                        new RedoStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "reload":
                        new ReloadStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "returnData":
                        new ReturnDataStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "scan":
                        new ScanStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "setResult":
                        new SetResultStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "share":
                        new ShareStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "shareppay":
                        new SharePayStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "shareppayproxy":
                        new SharePayProxyStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "shareppaysel":
                        new SharePaySelStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "sharetoken":
                        new ShareTokenStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "showPage":
                        new ShowPageStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "showTpl":
                        new ShowTplStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "snapshot":
                        new SnapShotStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "swload":
                        new SwLoadStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "submit":
                        new SubmitStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "tel":
                        new TelStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "verifyid":
                        new VerifyIdStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "vid":
                        new VidStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    case "wappay":
                        new WapPayStore(mBizId).onstMspAction(eventAction, event);
                        break;

                    // The RPC store's string is returned, so a caller can read the request's
                    // result, unless a later result-producing event in the same array overwrites
                    // it.
                    case "rpc":
                        ret = new RpcStore(mBizId).onstMspAction(eventAction, event);
                        break;

                    // The break only exits the switch, not the for loop. The next event is still
                    // processed, and ret is left as it was.
                    case "continue":
                        break;

                    // Each case from here down to "alipay" assigns ret, matching the names marked
                    // JSAPI in initActionList. That suggests these calls hand a value back to the
                    // page that raised them.
                    case "wifiInfo":
                        ret = new WifiInfoStore(mBizId).onstMspAction(eventAction, event);
                        break;

                    case "location":
                        ret = new LocationStore(mBizId).onstMspAction(eventAction, event);
                        break;

                    case "scanCard":
                        ret = new ScanCardStore(mBizId).onstMspAction(eventAction, event);
                        break;

                    case "verifyIdentity": {
                        ret = new InvokeVerifyIdentityStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    }

                    case "pay": {
                        ret = new PayStore(mBizId).onstMspAction(eventAction, event);
                        break;
                    }

                    case "queryExistingAccounts":
                        ret = new QueryAccountsStore(mBizId).onstMspAction(eventAction, event);
                        break;

                    case "preload":
                        ret = new PreloadStore(mBizId).onstMspAction(eventAction, event);
                        break;

                    case "getSPM":
                        ret = new GetSpmStore(mBizId).onstMspAction(eventAction, event);
                        break;

                    case "loc":
                        ret = new InvokeLocStore(mBizId).onstMspAction(eventAction, event);
                        break;

                    case "qrGen":
                        ret = new InvokeQrGenStore(mBizId).onstMspAction(eventAction, event);
                        break;

                    case "queryInfo":
                        ret = new InvokeQueryInfoStore(mBizId).onstMspAction(eventAction, event);
                        break;

                    // "alipay" is handled in the switch but is not added in initActionList.
                    case "alipay":
                        ret = new AlipayStore(mBizId).onstMspAction(eventAction, event);
                        break;

                    // Any action name without a label, including names that are registered but
                    // have no case, is skipped silently and does not alter ret.
                    default:
                        break;

                }
            }
        }

        // Returns null when no event produced a result.
        return ret;
    }

    /**
     * Only the auth store receives the frame id. Nothing happens if no "auth" event has been
     * handled yet, because mAuthStore is still null then.
     */
    @Override
    public void doCleanBeforeWindowChange(int frameId) {
        if (mAuthStore != null) {
            mAuthStore.beforeFrameChangedClean(frameId);
        }
    }

    /**
     * Replaces any earlier proxy without closing or otherwise touching it. Passing null clears the
     * stored reference.
     */
    public void setDialog(ValidateDialogProxy dialog) {
        this.dialog = dialog;
    }

    public ValidateDialogProxy getDialog() {
        return this.dialog;
    }

    /**
     * 设置最后一次网络请求的发起时间
     * 
     * @param lastNetReqTime
     */
    public void setLastNetReqTime(long lastNetReqTime) {
        // The value is stored as given, with no check that it is later than the previous one. Its
        // unit is whatever the caller used.
        this.mLastNetReqTime = lastNetReqTime;
    }

    /**
     * 获取最后一次网络请求的发起时间
     * 
     * @return
     */
    public long getLastNetReqTime() {
        // Returns 0 until setLastNetReqTime has been called at least once on this instance.
        return mLastNetReqTime;
    }
}
