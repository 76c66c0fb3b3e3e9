/*
 * Drives the payment form UI for one business id. A FlybirdFrameStack reports each new window
 * frame through onDataChange, and onFrameChanged picks the handling by window type: it starts and
 * waits for a container Activity, shows a toast, builds a dialog from JSON buttons, or renders a
 * template on the main-thread Handler. Form and onload actions come back through onEvent, which
 * hands each event to handleEvent; that method exits, goes back, submits, runs fingerprint or
 * bracelet checks, scans, or opens web pages. Submissions, exits and redo requests leave as
 * MspMessage objects through MsgSubject. The shower set by onWindowLoaded is shared by all of
 * these paths and is cleared by dispose.
 */
package com.alipay.android.app.flybird.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.app.IAlipayCallback;
import com.alipay.android.app.IRemoteCallback;
import com.alipay.android.app.assist.MspAssistUtil;
import com.alipay.android.app.base.message.MsgSubject;
import com.alipay.android.app.base.message.MspMessage;
import com.alipay.android.app.base.trade.Trade;
import com.alipay.android.app.base.trade.TradeManager;
import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.app.exception.NetErrorException;
import com.alipay.android.app.flybird.ui.data.FlybirdDialogButton;
import com.alipay.android.app.flybird.ui.data.FlybirdFrameChangeObserver;
import com.alipay.android.app.flybird.ui.data.FlybirdFrameStack;
import com.alipay.android.app.flybird.ui.data.FlybirdWindowFrame;
import com.alipay.android.app.flybird.ui.event.FlybirdActionType;
import com.alipay.android.app.flybird.ui.event.FlybirdOnFormEventListener;
import com.alipay.android.app.flybird.ui.window.BraleTroWindowActivityAdapter;
import com.alipay.android.app.flybird.ui.window.BraletroIFormShower;
import com.alipay.android.app.hardwarepay.HardwarePayUtil;
import com.alipay.android.app.hardwarepay.base.HardwarePayValidateDialog;
import com.alipay.android.app.json.JSONArray;
import com.alipay.android.app.json.JSONException;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.pay.Result;
import com.alipay.android.app.statistic.StatisticManager;
import com.alipay.android.app.sys.DeviceInfo;
import com.alipay.android.app.sys.GlobalContext;
import com.alipay.android.app.ui.quickpay.util.ResultCodeInstance;
import com.alipay.android.app.ui.quickpay.window.MiniPayActivity;
import com.alipay.android.app.ui.quickpay.window.MiniWebActivity;
import com.alipay.android.app.util.ExceptionUtils;
import com.alipay.android.app.util.JsonUtils;
import com.alipay.android.app.util.LogAgent;
import com.alipay.android.app.util.LogUtils;
import com.alipay.android.app.util.ResUtils;
import com.alipay.android.app.util.Utils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * BraletroWindowManager定义了与后台交互的动作。与FlybirdWindowFrame和FlybirdFrameStack交流获取帧窗口，与Activity交流展示和更新视图
 * 
 */
public class BraletroWindowManager implements FlybirdFrameChangeObserver, FlybirdOnFormEventListener {
    /**
     * 全局锁
     */
    public static Object lock = new Object();
    /**
     * Number of fingerprint retries already issued by the result receiver. Each fingerprint or
     * bracelet request resets it to 0. When it reaches 2, or result 113 forces it to 3, the
     * receiver stops retrying and sends status=0004 to the form.
     */
    private int retryTime = 0;
    /**
     * 关联Activity
     */
    private BraletroIFormShower mCurrentFormShower;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 与UI线程交互器
     */
    private Handler mHandler;
    /**
     * 窗口栈
     */
    private FlybirdFrameStack mFrameStack;
    
    /**
     * 包名
     */
    private String mPackageName;
    
    /**
     * Wall-clock time in milliseconds of the most recent Submit event. It stays -1 until the first
     * submit, and getLastRequestTime exposes it.
     */
    private long mLastRequestTime = -1;
    
    /**
     * Monitor shared by two threads. onFrameChanged waits on it after launching the container
     * Activity, and onWindowLoaded notifies it once the shower is attached.
     */
    private Object uiStateLock = new Object();
    
    /**
     * 请求号
     */
    private String mTradeNo;
    
    /**
     * Business id of the trade this manager serves. It is used to look up the Trade and is written
     * into every MspMessage sent from here.
     */
    private int mBizId;
    
    /**
     * Built once in the constructor and passed to template parsing, view generation and face
     * authentication.
     */
    private BraletroEventListener mEventListener = null;
    
    /**
     * Native validation dialog shown during a fingerprint or bracelet check when nativeValidate is
     * set, and null otherwise. The receivers read it to choose between updating the dialog and
     * sending a status callback to the form. They set it back to null after dismissing it.
     */
    private HardwarePayValidateDialog dialog = null;
    
    /**
     * Local-broadcast receiver for bracelet results. Each bracelet request replaces it, and
     * beforeFrameChangedClean unregisters it.
     */
    private BroadcastReceiver blReceiver;
    /**
     * Becomes true once the fingerprint sensor reports status 2, and starts true for the
     * fpProtocolType 1 variant. The result receiver acts on a result only while this is true, or
     * when the result is 113.
     */
    private boolean fpSensorStatus = false;
    /**
     * Local-broadcast receiver for the fingerprint result. toUnregisterReceiver and toSubmitPay
     * unregister it through LocalBroadcastManager.
     */
    private BroadcastReceiver fpResultReceiver;
    /**
     * Receiver for fingerprint sensor status. It is registered on a Context rather than locally,
     * so toUnregisterReceiver must remove it with mContext.unregisterReceiver.
     */
    private BroadcastReceiver fpStatusReceiver;
    
    /**
     * 构造函数
     * 
     * @param bizId
     * @param payMode
     */
    public BraletroWindowManager(int bizId, String payMode) {
        mBizId = bizId;
        // The container Activity is only attached later through onWindowLoaded, so the context
        // here comes from GlobalContext.
        mContext = GlobalContext.getInstance().getContext();
        // Bound to the main looper, so every UI runnable posted below runs on the UI thread
        // whichever thread delivers frames or events.
        mHandler = new Handler(Looper.getMainLooper());
        // Package name used by every container launch path in startContainer and
        // defaultStartContainer.
        mPackageName = mContext.getPackageName();
        GlobalContext.getInstance().setmTradeNo(mTradeNo);
        // 窗口栈
        mFrameStack = new FlybirdFrameStack();
        // 注册关联自己
        mFrameStack.addDataSourceObserver(this);
        // Built with this manager as its argument and reused for every rendered template and for
        // face authentication.
        mEventListener = new BraletroEventListener(this);
    }
    
    /**
     * 执行onload事件
     * 
     * @param type
     */
    @Override
    public void executeOnloadAction(final FlybirdActionType type) {
        // A null action is ignored.
        if (type != null) {
            // A positive delay does not use the Handler. It wraps the action in a Runnable and
            // sends it as an MspMessage of type 15, passing dealy to distributeMessage. For
            // example, the toast branch sets the delay to the toast time (2500 ms by default).
            int dealy = type.getDelayTime();
            if (dealy > 0) {
                //delay message
                MspMessage msg = new MspMessage();
                msg.mBizId = mBizId;
                msg.mType = 15;
                msg.mObj = new Runnable() {
                    
                    @Override
                    public void run() {
                        // Skips the action if dispose has since nulled mContext, so a delayed
                        // action does not run after teardown.
                        if (mContext != null)
                            onEvent(type);
                    }
                };
                
                MsgSubject.getInstance().distributeMessage(msg, dealy);
            }
            else {
                // A zero or negative delay runs the action at once on the calling thread.
                onEvent(type);
            }
        }
    }
    
    /**
     * 更新一个帧窗口事件，来自FlybirdFrameStack更新事件源的实现
     * 
     * @param src
     * @param data
     */
    @Override
    public void onDataChange(FlybirdFrameStack src, FlybirdWindowFrame data, boolean add) throws AppErrorException {
        // Every stack change, push or pop, is handled the same way; the add flag is not read.
        onFrameChanged(data);
    }
    
    /**
     * 创建空Activity
     */
    private void createMainContainer() throws AppErrorException {
        String clsName = MiniPayActivity.class.getCanonicalName();
        // Starts a container only when no shower is attached or the attached one is not an
        // Activity adapter, so later frames reuse the open Activity.
        if (mCurrentFormShower == null || !(mCurrentFormShower instanceof BraleTroWindowActivityAdapter))
            startContainer(clsName);
    }
    
    /**
     * Ends the session in a fixed order. It empties the frame stack, tears down hardware-check
     * receivers and dialogs, then sends a type 16 / what 2007 message carrying the result. A null
     * or empty result is replaced by Utils.getCallResult().
     */
    public void exit(String result) {
        // 清除栈中数据
        getFrameStack().clearDataStack();
        String exitResult = result;
        if (TextUtils.isEmpty(exitResult)) {
            exitResult = Utils.getCallResult();
        }
        // 通知窗口结束
        beforeFrameChangedClean();
        
        // 通知Handler结束
        MspMessage msg = new MspMessage();
        msg.mBizId = mBizId;
        msg.mType = 16;
        msg.mWhat = 2007;
        msg.mObj = exitResult;
        MsgSubject.getInstance().distributeMessage(msg);
    }
    
    /**
     * 启动容器Activity
     * 
     * @param activityCls
     */
    private void startContainer(String activityCls) {
        /**
         * 先用远程回调拉起，否则使用默认方式。
         */
        Trade trade = TradeManager.getInstance().getTradeByBizId(mBizId);
        // The id sent to the container is read back from the Trade. Launchers are tried in order:
        // remote callback, then the IAlipayCallback, then a direct startActivity.
        int bizId = trade.getBizId();
        
        IAlipayCallback alipayCallBack = trade.getAlipayCallback();
        
        IRemoteCallback remoteCallback = trade.getRemoteCallback();
        
        try {
            if (remoteCallback != null) {
                remoteCallback.startActivity(mPackageName, activityCls, bizId, null);
            }
            else if (alipayCallBack != null) {
                alipayCallBack.startActivity(mPackageName, activityCls, bizId, null);
            }
            else {
                defaultStartContainer(activityCls, bizId);
            }
        } catch (Exception e) {
            // If either callback throws, the error is logged and recorded as a statistic field
            // error, and the container is still started through defaultStartContainer.
            LogUtils.printExceptionStackTrace(e);
            StatisticManager.putFieldError("ex", e.getClass().getName(), e);
            defaultStartContainer(activityCls, bizId);
        }
        
    }
    
    /**
     * 使用默认方式启动容器Activity
     * 
     * @param activityCls
     * @param bizId
     */
    private void defaultStartContainer(String activityCls, int bizId) {
        Context context = GlobalContext.getInstance().getContext();
        Intent intent = new Intent();
        
        // The Activity is addressed by package and class name, since only the class name string is
        // passed in.
        intent.setClassName(mPackageName, activityCls);
        
        // FLAG_ACTIVITY_NEW_TASK is needed because the context from GlobalContext need not be an
        // Activity, and a launch from a non-Activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        // The business id goes under the extra name CallingPid.
        intent.putExtra("CallingPid", bizId);
        context.startActivity(intent);
    }
    
    /**
     * 关联窗口容器并唤醒等待的线程
     */
    public void onWindowLoaded(Object contenxt) throws AppErrorException {
        // 关联
        mCurrentFormShower = (BraletroIFormShower) contenxt;
        
        // Registers this manager as the form event listener, so button and onload actions from the
        // shower arrive at onEvent.
        mCurrentFormShower.setOnFormEventLinstener(this);
        
        // Wakes the thread blocked in onFrameChanged's 10-second wait so it can go on with the new
        // shower. If nothing is waiting, the notify has no effect.
        synchronized (uiStateLock) {
            uiStateLock.notify();
        }
    }
    
    /**
     * @return the mFrameStack
     */
    public FlybirdFrameStack getFrameStack() {
        return mFrameStack;
    }
    
    /**
     * Turns a failure into an error dialog unless the trade runs without loading UI. Network
     * errors get a cancel/redo dialog, and anything else gets an OK dialog that exits. The global
     * submit flag set by Submit is cleared first, whatever the trade mode.
     */
    public void onException(Throwable exp) throws AppErrorException {
        GlobalContext.getInstance().setIsSubmitState(false);
        if (!TradeManager.getInstance().getTradeByBizId(mBizId).isNoLoading()) {
            LogUtils.w(" MiniWindowManager onException");
            // With no shower yet, or a null exception, the container is launched first. The dialog
            // itself runs later on the Handler and is skipped if no shower has attached by then.
            if (mCurrentFormShower == null || exp == null) {
                createMainContainer();
            }
            
            if (exp instanceof NetErrorException) {
                // The global network-error flag is raised before any text is chosen; Submit clears
                // it again for the next request.
                ResultCodeInstance.getInstance().setNetError(true);
                String errorMessage = null;
                Context context = GlobalContext.getInstance().getContext();
                errorMessage = exp.getMessage();
                // With no message on the exception, the text depends on the recorded error code.
                // Code 6004 picks mini_net_error. Any other code, or none, picks
                // mini_net_error_weak and records 6002 as the network error code.
                if (TextUtils.isEmpty(errorMessage)) {
                    String errorCode = ResultCodeInstance.getInstance().getErrorCode();
                    if (!TextUtils.isEmpty(errorCode) && errorCode.equals("6004")) {
                        errorMessage = context.getString(ResUtils.getStringId("mini_net_error"));
                    } else {
                        errorMessage = context.getString(ResUtils.getStringId("mini_net_error_weak"));
                        ResultCodeInstance.getInstance().setNetErrorCode("6002");
                    }
                    
                }
                
                // The chosen text and the exception's own error code are combined by
                // ExceptionUtils.createExceptionMsg before display.
                alertNetEerror(ExceptionUtils.createExceptionMsg(errorMessage, ((NetErrorException) exp).getErrorCode()));
            }
            else {
                alertAppError(exp);
            }
        }
    }
    
    /**
     * Posts an error dialog to the main thread with one OK button bound to an Exit action. An
     * exception with an empty message gets the mini_app_error text combined with code 3, and is
     * also logged through LogAgent.
     */
    private void alertAppError(final Throwable msgText) {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                LogUtils.w(" MiniWindowManager alertAppError");
                Context context = GlobalContext.getInstance().getContext();
                // The dialog is skipped if dispose has already cleared the shower or no global
                // context is available.
                if (mCurrentFormShower != null && context != null) {
                    String errorMessage = msgText.getMessage();
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = ExceptionUtils.createExceptionMsg(context.getString(ResUtils.getStringId("mini_app_error")), 3);
                        LogAgent.UC_JJ_11(msgText, false);
                    }
                    String btn = context.getString(ResUtils.getStringId("msp_btn_ok"));
                    
                    mCurrentFormShower.showDialog(null, errorMessage, btn, new FlybirdActionType(FlybirdActionType.Type.Exit), null, null);
                }
                
            }
        };
        // Sent as a Message tagged with this manager, so dispose can drop it with
        // removeCallbacksAndMessages(this) if it has not run yet.
        mHandler.sendMessage(getPostRunnableMsg(action));
    }
    
    /**
     * Posts a two-button network error dialog to the main thread. The cancel button maps to Exit.
     * The redo button maps to Redo, which handleEvent turns into a type 11 / what 1002 message.
     */
    private void alertNetEerror(final String msgText) {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                LogUtils.w(" MiniWindowManager alterNetEerror");
                Context context = GlobalContext.getInstance().getContext();
                if (mCurrentFormShower != null && context != null) {
                    String errorMessage = msgText;
                    // An empty message falls back to the weak-network string.
                    if (TextUtils.isEmpty(errorMessage))
                        errorMessage = context.getString(ResUtils.getStringId("mini_net_error_weak"));
                    
                    String btnRedo = context.getString(ResUtils.getStringId("mini_redo")), btnExit = context
                        .getString(ResUtils.getStringId("mini_cancel"));
                    
                    mCurrentFormShower.showDialog(null, errorMessage, btnExit, new FlybirdActionType(FlybirdActionType.Type.Exit), btnRedo,
                        new FlybirdActionType(FlybirdActionType.Type.Redo));
                }
                
            }
        };
        mHandler.sendMessage(getPostRunnableMsg(action));
    }
    
    /**
     * Wraps a runnable in a Message whose obj is this manager. That token lets dispose remove
     * every pending alert in one call.
     */
    private Message getPostRunnableMsg(Runnable action) {
        Message msg = Message.obtain(mHandler, action);
        msg.obj = this;
        return msg;
    }
    
    /**
     * 构造的帧窗口变化的实现
     * 
     * @param frame
     * @throws AppErrorException
     */
    public void onFrameChanged(final FlybirdWindowFrame frame) throws AppErrorException {
        // toast需要清空工作：
        // 清空回调到原生的关联动作
        GlobalContext.updateCurrentWinTpName(frame.getmTpId());
        // Timing statistics for the new window start here.
        StatisticManager.onConvertTime();
        // Runs before any new UI is shown, so fingerprint and bracelet receivers and dialogs from
        // the previous frame are released first.
        beforeFrameChangedClean();
        int type = frame.getWindowType();
        // Window type 0 is a transition frame: make sure the container exists, wait for it, then
        // show loading. Types 2 and 3 are toast and dialog, and any other type is a full template
        // window; onEvent uses the same mapping for its statistic labels.
        if (type == 0) {
            // 创建容器Activity并等待其加载
            synchronized (uiStateLock) {
                // Blocks only when a new container Activity is being launched; an adapter that is
                // already attached needs no wait.
                boolean needWait = !(mCurrentFormShower instanceof BraleTroWindowActivityAdapter);
                createMainContainer();
                try {
                    if (needWait) {
                        // Waits at most 10 seconds for onWindowLoaded's notify. wait releases
                        // uiStateLock, so the notifying thread can enter the block. If the time
                        // runs out with no shower, the check below ends the session.
                        uiStateLock.wait(10000);
                    }
                } catch (InterruptedException e) {
                    LogUtils.printExceptionStackTrace(e);
                    // An interrupt only cuts the wait short; the shower check below still decides
                    // what happens.
                    StatisticManager.putFieldError("ex", "createMainContainer", e);
                }
            }
            
            if (mCurrentFormShower != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread through mHandler, because the shower is a UI
                        // object.
                        mCurrentFormShower.showLoading();
                    }
                });
            }
            else {
                // No shower after the wait means the container never attached, so the session ends
                // instead of showing the frame.
                exit(null);
            }
        }
        else {
            // 窗口通知事件 ：MSP_WEB_MESSAGE
            Trade trade = TradeManager.getInstance().getTradeByBizId(mBizId);
            // Unless the trade runs without loading UI, a frame arriving with no attached shower
            // calls exit(null). That call is skipped once dispose has nulled mHandler.
            if (!trade.isNoLoading()) {
                synchronized (uiStateLock) {
                    if (mCurrentFormShower == null) {
                        if (mHandler != null) {
                            exit(null);
                        }
                    }
                }
            }
            
            LogAgent.onFormStart();
            switch (type) {
                case 2:
                    // Parse time covers only reading the fields of the window JSON below.
                    long timeStamp = System.currentTimeMillis();
                    final JSONObject json = frame.getmWindowData();
                    final JSONObject json2 = json;
                    // act is an optional follow-up action. time replaces the 2500 ms default,
                    // which serves both as the delay for act and for removing the mask.
                    final JSONObject actJson = json2.optJSONObject("act");// 关联
                    int defTime = 2500;
                    if (json2.has("time")) {
                        defTime = json2.optInt("time");
                    }
                    StatisticManager.onParseTime(System.currentTimeMillis() - timeStamp);
                    
                    StatisticManager.onFillTime(1);
                    StatisticManager.onShowTime(1);
                    StatisticManager.onShowWin("TOAST");
                    final String message = json2.optString("msg");
                    final String iconString = json2.optString("img");
                    // A non-empty msg shows the toast with the optional img. An empty msg shows
                    // nothing and dismisses loading, but only for non-ajax frames.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(message)) {
                                if (mCurrentFormShower != null) {
                                    mCurrentFormShower.showToast(message, iconString);
                                }
                            }
                            else if (!frame.isAjax() && mCurrentFormShower != null) {
                                mCurrentFormShower.dismissLoading();
                            }
                        }
                    });
                    
                    // After defTime milliseconds the mask view is removed, again only for non-ajax
                    // frames.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!frame.isAjax() && mCurrentFormShower != null) {
                                // hide loading maskview .
                                mCurrentFormShower.removeMaskView();
                            }
                        }
                        
                    }, defTime);
                    
                    // length() > 2 skips an empty object, whose text is exactly {}.
                    if (actJson != null && actJson.toString().length() > 2) {
                        FlybirdActionType action = new FlybirdActionType();
                        action.parseAction(actJson);
                        action.setIsAjax(frame.isAjax());
                        // With time set to 1500, act goes to executeOnloadAction with a 1500 ms
                        // delay, so it is queued to fire after the toast's display time.
                        action.setDelayTime(defTime);
                        executeOnloadAction(action);
                    }
                    // The frame's onload action is run as well, with no delay set here.
                    JSONObject onload = frame.getmOnloadData();
                    if (onload != null) {
                        FlybirdActionType action = new FlybirdActionType();
                        action.parseAction(onload);
                        action.setIsAjax(frame.isAjax());
                        executeOnloadAction(action);
                    }
                    break;
                
                case 3:
                    // 动态弹出框
                    final JSONObject json3 = frame.getmWindowData();
                    String msg = json3.optString("msg");
                    final JSONArray btnsJsonArray = json3.getJSONArray("btns");
                    // The button count picks the layout: exactly 2 gives the two-button dialog,
                    // more than 2 a button list, and 1 a single-button dialog. An empty or null
                    // array shows no dialog, but onload still runs.
                    if (btnsJsonArray != null && btnsJsonArray.length() > 0) {
                        // The first button is parsed up front because every layout uses it.
                        JSONObject data1 = btnsJsonArray.get(0);
                        final String btn1 = data1.optString("txt");
                        
                        JSONObject action1 = data1.optJSONObject("act");
                        FlybirdActionType action1set = new FlybirdActionType();
                        action1set.parseAction(action1);
                        
                        // Dialog frames report fixed values of 1 for parse, fill and show time.
                        StatisticManager.onParseTime(1);
                        StatisticManager.onFillTime(1);
                        StatisticManager.onShowTime(1);
                        StatisticManager.onShowWin("FRAME_DIALOG");
                        if (btnsJsonArray.length() == 2) {
                            // 两个按钮，确定和取消（可关联）
                            JSONObject data2 = btnsJsonArray.get(1);
                            final String btn2 = data2.optString("txt");
                            JSONObject action2 = data2.optJSONObject("act");
                            final FlybirdActionType action2set = new FlybirdActionType();
                            action2set.parseAction(action2);
                            mCurrentFormShower.showDialog("", msg, btn1, action1set, btn2, action2set);
                        }
                        else if (btnsJsonArray.length() > 2) {
                            // 按钮大于两个，按列表展示
                            int btnLen = btnsJsonArray.length();
                            List<FlybirdDialogButton> buttonList = new ArrayList<FlybirdDialogButton>();
                            FlybirdDialogButton dialogButton = new FlybirdDialogButton();
                            dialogButton.text = btn1;
                            dialogButton.action = action1set;
                            buttonList.add(dialogButton);
                            
                            // Starts at index 1 because index 0 was parsed above. For example, 4
                            // buttons give a list of 4 entries in JSON order.
                            for (int i = 1; i < btnLen; i++) {
                                dialogButton = new FlybirdDialogButton();
                                data1 = btnsJsonArray.get(i);
                                dialogButton.text = data1.optString("txt");
                                action1 = data1.optJSONObject("act");
                                action1set = new FlybirdActionType();
                                action1set.parseAction(action1);
                                dialogButton.action = action1set;
                                buttonList.add(dialogButton);
                            }
                            
                            mCurrentFormShower.showDialog("", msg, buttonList);
                            
                        }
                        else {
                            // 只有一个按钮
                            mCurrentFormShower.showDialog("", msg, btn1, action1set, null, null);
                        }
                    }
                    // Any onload action of the dialog frame runs after the dialog is set up, with
                    // the frame's ajax flag copied onto it.
                    JSONObject onload1 = frame.getmOnloadData();
                    if (onload1 != null) {
                        FlybirdActionType action = new FlybirdActionType();
                        action.parseAction(onload1);
                        action.setIsAjax(frame.isAjax());
                        executeOnloadAction(action);
                    }
                    
                    break;
                
                default:
                    // 普通窗口事件：MSP_WEB_FRAME
                    // 普通窗口的数据
                    if (frame.getmContentView() != null) {
                        StatisticManager.onParseTime(1);
                        StatisticManager.onFillTime(1);
                        StatisticManager.onShowWin(frame.getmTpId());
                        MspAssistUtil.callOnreload(null, frame.getmContentView());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    long timeStamp1 = System.currentTimeMillis();
                                    // Display mode 0 is passed for a reused view and 1 for a newly
                                    // generated one.
                                    mCurrentFormShower.showContentView(frame.getmContentView(), 0,
                                        frame);
                                    StatisticManager.onShowTime(System.currentTimeMillis() - timeStamp1);
                                } catch (Exception e) {
                                    // A display failure is sent as a UI error message for this
                                    // business id, not thrown on the main thread.
                                    ExceptionUtils.sendUiMsgWhenException(mBizId, e);
                                }
                            }
                        });
                        
                    }
                    else {
                        JSONObject onloadJo = frame.getmOnloadData();
                        
                        FlybirdActionType ontest = new FlybirdActionType();
                        if (onloadJo != null) {
                            ontest.parseAction(onloadJo);
                            ontest.setIsAjax(frame.isAjax());
                            // Onload actions that are not of the delay event type run before the
                            // template is handled. Delay-type ones are kept in ontest and run,
                            // with a 300 ms delay, after the view is shown.
                            if (!ontest.isDelayEventType()) {
                                executeOnloadAction(ontest);
                            }
                        }
                        JSONObject templateJo = frame.getmTemplateContentData();
                        // Template content is passed on as JSON text, or as an empty string when
                        // absent.
                        String embedData = templateJo == null ? "" : templateJo.toString();
                        /** add isfingerPay **/
                        if (templateJo != null) {
                            // fingerPay can only set the trade's flag to true here; a false or
                            // missing value leaves it unchanged.
                            boolean isfingerPay = templateJo.optBoolean("fingerPay", false);
                            if (isfingerPay) {
                                trade.setIsFingerPay(isfingerPay);
                            }
                        }
                        long timeStamp1 = System.currentTimeMillis();
                        boolean ret = false;
                        try {
                            // The template, its id, the shower's Activity and the content text go
                            // to handleBirdResponse. An exception returns early, and a false
                            // return reaches the same generic app error with code 35.
                            ret = MspAssistUtil.handleBirdResponse(frame.getmTplString(), frame.getmTpId(), mCurrentFormShower
                                .getShowerActivity(), embedData, mEventListener);
                        } catch (Exception ex) {
                            StatisticManager.putFieldError("de", "0060012", ex, "template_error:"
                                + ex.getClass().getName());
                            ExceptionUtils.sendUiMsgWhenException(mBizId, new AppErrorException(ExceptionUtils.createExceptionMsg(
                                "系统异常，请稍后再试", 35)));
                            return;
                        }
                        StatisticManager.onParseTime(System.currentTimeMillis() - timeStamp1);
                        
                        StatisticManager.onShowWin(frame.getmTpId());
                        if (ret) {
                            // View generation and display run on the main thread because they
                            // create and attach Android views.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The soft keyboard is hidden before the new view replaces
                                        // the old one.
                                        hideKeyBoard();
                                        long timeStamp1 = System.currentTimeMillis();
                                        // The trade's keyboard status is passed on to view
                                        // generation.
                                        View view = MspAssistUtil.generateView(frame.getmTpId(), frame.getmTplString(),
                                            frame.getmTemplateContentData(), null, mCurrentFormShower.getShowerActivity(),
                                            mEventListener, null, trade.getKeyboardStatus());
                                        StatisticManager.onFillTime(System.currentTimeMillis() - timeStamp1);
                                        
                                        timeStamp1 = System.currentTimeMillis();
                                        mCurrentFormShower.showContentView(view, 1, frame);
                                        // timeStamp1 now holds the elapsed show time in
                                        // milliseconds, which is logged and recorded.
                                        timeStamp1 = System.currentTimeMillis() - timeStamp1;
                                        LogUtils.w("msp", "show view time" + timeStamp1 + "msms");
                                        StatisticManager.onShowTime(timeStamp1);
                                        
                                        // Storing the view on the frame lets a later re-show of
                                        // this frame take the content-view branch above.
                                        frame.setmContentView(view);
                                        if (onloadJo != null && ontest.isDelayEventType()) {
                                            ontest.setDelayTime(300);
                                            executeOnloadAction(ontest);
                                        }
                                        
                                    } catch (Exception ex) {
                                        ExceptionUtils.sendUiMsgWhenException(mBizId, ex);
                                    }
                                }
                            });
                        }
                        else {
                            ExceptionUtils.sendUiMsgWhenException(mBizId, new AppErrorException(ExceptionUtils.createExceptionMsg(
                                "系统异常，请稍后再试", 35)));
                        }
                    }
            }
            
        }
    }
    
    /**
     * 隐藏软键盘
     */
    private void hideKeyBoard() {
        MspAssistUtil.hideKeyboard(mCurrentFormShower.getShowerActivity());
    }
    
    /**
     * 窗口帧切换之间的清空
     */
    private void beforeFrameChangedClean() {
        // Releases per-frame hardware-check state in order: fingerprint receivers, the bracelet
        // receiver, the native dialog, then a UI_STATUS broadcast with value 0. Any failure is
        // swallowed, so cleanup can never abort a frame change or an exit.
        try {
            toUnregisterReceiver();
            // 硬件支持清除
            if (blReceiver != null) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(blReceiver);
                blReceiver = null;
            }
            
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            // 取消弹框
            Intent dismissDialog = new Intent("com.alipay.security.mobile.alipayauthenticatorservice.broadcast.UI_STATUS_ACTION");
            dismissDialog.putExtra("com.alipay.security.mobile.alipayauthenticatorservice.broadcast.UI_STATUS_VALUE", 0);
            // The broadcast is sent from the shower's Activity, so it is skipped while no shower
            // is attached.
            if (mCurrentFormShower != null) {
                mCurrentFormShower.getShowerActivity().sendBroadcast(dismissDialog);
            }
        } catch (Throwable e) {
            
        }
    }
    
    /**
     * Performs one event of an action. act supplies action data and parameters, type picks the
     * branch, frame is the top frame or null, and frameAction is used only for statistics. Every
     * branch reaches return true, and onEvent ignores the result.
     */
    private boolean handleEvent(FlybirdActionType act, FlybirdActionType.EventType type,
            FlybirdWindowFrame frame, String frameAction) {
        // Statistics are recorded only when the event has a type.
        if (type.mType != null) {
            StatisticManager.onEventStart(frameAction, type.mType.getmAction());
        }
        switch (type.mType) {
        // 退出操作
            case Exit:
                // Exit passes the frame's formatted result. Without a frame, exit falls back to
                // the default call result.
                if (frame != null) {
                    exit(frame.formatResult());
                }
                else {
                    exit(null);
                }
                break;
            
            // 返回操作
            case Back:
                if (mFrameStack != null) {
                    try {
                        // The mask is added before the pop. A true return from popTopWindowFrame
                        // ends the session; an AppErrorException is only recorded as a statistic.
                        mCurrentFormShower.addMaskView();
                        boolean isExit = mFrameStack.popTopWindowFrame();
                        if (isExit) {
                            exit(null);
                        }
                    } catch (AppErrorException e) {
                        StatisticManager.putFieldError("ex", e.getClass().getName(), e);
                    }
                    // 退到上一个窗口
                    
                }
                break;
            
            // 业务处理动作Submit
            case Submit:
                // Submit builds two payloads. contentData comes from param or params, with param
                // winning when both exist. action is the nested action object if there is one,
                // otherwise the whole action data.
                JSONObject contentData = new JSONObject();
                // Stamped before parsing, so getLastRequestTime reflects the attempt even when the
                // data fails to parse.
                mLastRequestTime = System.currentTimeMillis();
                JSONObject action = null;
                
                JSONObject actionDataJo = null;
                try {
                    actionDataJo = new JSONObject();
                    String actionData = act.getActionData();
                    actionDataJo = new JSONObject(actionData);
                    if (actionDataJo.has("param") || actionDataJo.has("params")) {
                        String key = actionDataJo.has("param") ? "param" : "params";
                        contentData = actionDataJo.optJSONObject(key);
                    }
                    
                    // Example: {"param":{"a":1},"action":{"name":"x","params":{"b":2}}} gives
                    // contentData = JsonUtils.merge of {"a":1} and {"b":2}, and action =
                    // {"name":"x","params":{"b":2}}.
                    if (actionDataJo.has("action")) {
                        JSONObject actionJo = actionDataJo.optJSONObject("action");
                        if (actionJo.has("params")) {
                            JSONObject paramsJo = actionJo.optJSONObject("params");
                            
                            contentData = JsonUtils.merge(contentData, paramsJo);
                        }
                        action = actionDataJo.optJSONObject("action");
                        
                    }
                    else {
                        action = actionDataJo;
                    }
                } catch (JSONException e) {
                    // Action data that fails to parse becomes an empty action, and contentData
                    // stays as it was, so the request is still sent.
                    action = new JSONObject();
                }
                if (action.has("l2rmode")) {
                    // l2rmode sets the shower's transition animation mode for the coming window.
                    mCurrentFormShower.setAnimMode(action.optInt("l2rmode"));
                }
                // Non-ajax submits show loading and add a mask. loadtxt is used as the loading
                // text when present; a present but empty loadtxt shows no loading at all.
                if (!act.isAjax()) {
                    if (action.has("loadtxt")) {
                        String loadtxt = action.optString("loadtxt");
                        if (!TextUtils.isEmpty(loadtxt)) {
                            mCurrentFormShower.showLoading(loadtxt);
                        }
                    }
                    else {
                        mCurrentFormShower.showLoading();
                        
                    }
                    mCurrentFormShower.addMaskView();
                }
                
                // Set here and cleared in onException.
                GlobalContext.getInstance().setIsSubmitState(true);
                // 全局记录网络错误码
                String eCode = act.getNetErrorCode();
                ResultCodeInstance.getInstance().setNetErrorCode(eCode);
                ResultCodeInstance.getInstance().setNetError(false);
                
                MspMessage msg = new MspMessage();
                msg.mBizId = mBizId;
                String contentDataString = contentData.toString();
                String actionString = action == null ? "" : action.toString();
                // Payload order is fixed: index 0 is the content data and index 1 the action, both
                // as JSON text. The bracelet receiver and toSubmitPay send the same type 11 / what
                // 2003 shape.
                msg.mObj = new String[] {
                        contentDataString, actionString
                };
                
                msg.mType = 11;
                msg.mWhat = 2003;
                MsgSubject.getInstance().distributeMessage(msg);
                break;
            
            // 业务处理动作硬件认证Auth
            case Auth:
                // Auth params are positional. [0] picks fp or bl, [1] is the action name and [2]
                // is URL-encoded request data. For bl, [3] names the result field and [4] is
                // optional dialog text; for fp, [3] is optional dialog text.
                String[] vale = act.getActionParams();
                
                if (vale != null) {
                    try {
                        if (vale.length > 0) {
                            
                            String actionData = act.getActionData();
                            action = new JSONObject(actionData);
                            JSONObject json = null;
                            boolean isNativeValidate = false;
                            // nativeValidate inside param asks for the native validation dialog
                            // instead of form-driven status callbacks.
                            if (action.has("param")) {
                                json = action.optJSONObject("param");
                                if (json.has("nativeValidate")) {
                                    isNativeValidate = json.optBoolean("nativeValidate");
                                }
                                
                            }
                            if (TextUtils.equals(vale[0], "fp")) {
                                // The request text is built once here; the result receiver reuses
                                // it for every retry.
                                String content = URLDecoder.decode(vale[2], "UTF-8");
                                HardwarePayUtil hu = HardwarePayUtil.getInstance();
                                String tag = hu.createRequestJson(1, 3, 2, content);
                                // fpProtocolType 1 in the frame's template data selects the
                                // variant that shows no native dialog and treats the sensor as
                                // ready from the start.
                                JSONObject temp = frame.getmTemplateContentData();
                                boolean isSamsungFPPay = false;
                                if (temp.has("fpProtocolType")) {
                                    if (temp.optInt("fpProtocolType") == 1) {
                                        isSamsungFPPay = true;
                                    }
                                }
                                if (action != null) {
                                    // The action's param object, or an empty object, is merged
                                    // into the final submit on success.
                                    handleFPAuthResponseReceiver(vale, mContext, tag, action.has("param") ? action.optJSONObject("param")
                                        : new JSONObject(), isNativeValidate, isSamsungFPPay);
                                }
                            }
                            else if (TextUtils.equals(vale[0], "bl")) {
                                if (vale != null && vale.length > 0) {
                                    JSONObject authdata = new JSONObject();
                                    authdata.put("type", 3);
                                    authdata.put("version", 2);
                                    authdata.put("data", URLDecoder.decode(vale[2], "UTF-8"));
                                    // The decoded request goes under data, next to type 3 and
                                    // version 2, together with the same param object as the
                                    // fingerprint path.
                                    handleBLAuthResponseReceiver(vale, authdata, isNativeValidate, action.has("param") ? action
                                        .optJSONObject("param") : new JSONObject());
                                }
                                
                            }
                        }
                    } catch (Exception e) {
                        // Decode or JSON failures are only logged; no callback reaches the form.
                        LogUtils.printExceptionStackTrace(e);
                    }
                    
                }
                
                break;
            
            // 银行卡扫描识别Scan
            case ScanCard:
                // Card reading is started from the shower's Activity with this manager passed
                // along; onReadSuccess at the end forwards read data to the form.
                Activity currentActivity = mCurrentFormShower.getShowerActivity();
                // 扫描识别银行卡
                MspAssistUtil.readBankCard(this, currentActivity);
                break;
            case Scan:
                LogUtils.d("msp", "start scan fp or bl");
                String[] vale_scan = act.getActionParams();
                // At least 4 params are needed. For fp, positions 4, 5 and 6 add token, scanType
                // and tipsMsg when present; for example, 6 params carry token and scanType but no
                // tipsMsg.
                if (vale_scan != null && vale_scan.length >= 4) {
                    if (TextUtils.equals(vale_scan[0], "fp")) {
                        
                        JSONObject fpScanContent = new JSONObject();
                        fpScanContent.put("bizId", mBizId);
                        fpScanContent.put("type", 602);
                        fpScanContent.put("actionType", vale_scan[1]);
                        fpScanContent.put("data", vale_scan[2]);
                        fpScanContent.put("responseMsg", vale_scan[3]);
                        if (vale_scan.length > 4) {
                            fpScanContent.put("token", vale_scan[4]);
                        }
                        if (vale_scan.length > 5) {
                            fpScanContent.put("scanType", vale_scan[5]);
                            if (vale_scan.length > 6) {
                                fpScanContent.put("tipsMsg", vale_scan[6]);
                            }
                        }
                        HardwarePayUtil.getInstance().execute(mCurrentFormShower.getShowerActivity(), 1, fpScanContent.toString(),
                            mCurrentFormShower);
                        
                    }
                    else if (TextUtils.equals(vale_scan[0], "bl")) {
                        // A bracelet scan opens a dedicated Activity for result, with request code
                        // 3000, after loading is dismissed.
                        Intent intent = new Intent();
                        intent.setClassName(mContext, "com.alipay.android.app.hardwarepay.bracelet.activity.HardwareHandleActivity");
                        vale_scan = act.getActionParams();
                        if (vale_scan != null && vale_scan.length > 3) {
                            intent.putExtra("protocol", "new");
                            intent.putExtra("type", vale_scan[0]);
                            intent.putExtra("action", vale_scan[1]);
                            intent.putExtra("reqMsg", vale_scan[2]);
                            intent.putExtra("submitMsgName", vale_scan[3]);
                            intent.putExtra("bizId", mBizId);
                        }
                        mCurrentFormShower.dismissLoading();
                        mCurrentFormShower.getShowerActivity().startActivityForResult(intent, 3000);
                    }
                }
                break;
            // 内部关联事件bncb
            case Bncb:
                // With explicit params, each is wrapped in single quotes and joined by commas, so
                // [a, b] becomes 'a','b'. Otherwise the text between the first ( and the first )
                // of the action data is sent, so ('status=0003') yields 'status=0003'.
                if (type.getParams() != null) {
                    int len = type.getParams().length;
                    StringBuilder nativeParamList = new StringBuilder();
                    for (int i = 0; i < len; i++) {
                        String param = type.getParams()[i];
                        nativeParamList.append("'").append(param).append("'");
                        if (i < len - 1) {
                            nativeParamList.append(",");
                        }
                    }
                    LogUtils.w("msp", "type[" + type + "] type.getParams():" + nativeParamList);
                    MspAssistUtil.backToBraleTro(nativeParamList.toString());
                    
                }
                else {
                    String nativeParamString = act.getActionData();
                    if (nativeParamString != null && nativeParamString.contains("(") && nativeParamString.contains(")")) {
                        nativeParamString = nativeParamString.substring(nativeParamString.indexOf("(") + 1, nativeParamString.indexOf(")"));
                        MspAssistUtil.backToBraleTro(nativeParamString);
                        LogUtils.w("msp", nativeParamString);
                    }
                }
                break;
            // 外部设置关联事件
            case Bnvb:
                // The mask is added before the param string is forwarded as a type 16 / what 2005
                // message.
                mCurrentFormShower.addMaskView();
                
                String actionData = act.getActionData();
                action = new JSONObject(actionData);
                if (action.has("param")) {
                    MspMessage msg1 = new MspMessage();
                    msg1.mBizId = mBizId;
                    msg1.mType = 16;
                    msg1.mWhat = 2005;
                    msg1.mObj = action.optString("param");
                    MsgSubject.getInstance().distributeMessage(msg1);
                    
                }
                break;
            case WapPay:
                // Runs on a new thread because it blocks on the static lock until that lock is
                // notified. It then exits with the H5 result from Result.getH5Result().
                new Thread() {
                    @Override
                    public void run() {
                        
                        String[] action_WapPay_Params = act.getActionParams();
                        LogUtils.w(" MiniEventHandlerHelper wappay  start ");
                        
                        if (mContext != null && action_WapPay_Params != null && action_WapPay_Params.length > 0) {
                            Intent wapIntent = new Intent(mContext, MiniWebActivity.class);
                            Bundle extra = new Bundle();
                            extra.putString("url", action_WapPay_Params[0]);
                            
                            // A cookie is passed only when exactly two params are given.
                            if (action_WapPay_Params.length == 2) {
                                extra.putString("cookie", action_WapPay_Params[1]);
                            }
                            extra.putBoolean("from_mcashier", true);
                            
                            wapIntent.putExtras(extra);
                            mCurrentFormShower.openActivity(wapIntent);
                        }
                        synchronized (lock) {
                            try {
                                LogUtils.w(" MiniEventHandlerHelper wappay  wait ");
                                lock.wait();
                            } catch (InterruptedException e) {
                                LogUtils.printExceptionStackTrace(e);
                            }
                        }
                        LogUtils.w(" MiniEventHandlerHelper wappay  notify ");
                        String result = Result.getH5Result();
                        if (TextUtils.isEmpty(result)) {
                            
                        }
                        exit(result);
                        
                    }
                }.start();
                
                break;
            case OpenWeb:
                // A URL containing the app scheme string opens as a browsable VIEW intent and ends
                // the session at once. Any other URL opens in the web Activity with the given
                // title, 服务协议 by default. After the lock is notified, the session ends only if the
                // stack has no current default window.
                new Thread() {
                    @Override
                    public void run() {
                        String[] webUrl_WapPay_Params = act.getActionParams();
                        
                        String titlestr = "服务协议";
                        String urlstring = webUrl_WapPay_Params[0];
                        if (webUrl_WapPay_Params.length > 1) {
                            titlestr = webUrl_WapPay_Params[1];
                        }
                        if (urlstring != null && urlstring.contains("alipays://")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(urlstring.toString()));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            mCurrentFormShower.openActivity(intent);
                            exit(null);
                        }
                        else {
                            Intent wapIntent = new Intent(mContext, MiniWebActivity.class);
                            wapIntent.putExtra("url", urlstring);
                            wapIntent.putExtra("title", titlestr);
                            mCurrentFormShower.openActivity(wapIntent);
                            synchronized (lock) {
                                try {
                                    LogUtils.w(" MiniEventHandlerHelper wappay  wait ");
                                    lock.wait();
                                } catch (InterruptedException e) {
                                    LogUtils.printExceptionStackTrace(e);
                                }
                            }
                            if (getFrameStack().getCurrentDefaultWindow() == null) {
                                exit(null);
                            }
                        }
                    }
                }.start();
                
                break;
            case OpenUrl:
                String[] params = type.getParams();
                if (params != null && params.length > 0) {
                    // When the wallet check passes, the first param opens as a browsable VIEW
                    // intent; otherwise a fixed help page URL opens instead.
                    if (DeviceInfo.hasAlipayWallet(mContext)) {//支付宝钱包已安装。
                        String urlstring = params[0];
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(urlstring.toString()));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        mCurrentFormShower.openActivity(intent);
                    }
                    else {
                        Intent intent4 = new Intent();
                        intent4.setAction(Intent.ACTION_VIEW);
                        intent4.setData(Uri.parse("https://ds.example/help/guide.htm?page=forgotpwd"));
                        mCurrentFormShower.openActivity(intent4);
                    }
                }
                
                if (params != null && params.length > 1) {
                    // A second param equal to "1" also ends the session after the page is opened.
                    String closest_me = params[1];
                    if (closest_me != null) {
                        if (closest_me.equals("1")) {
                            exit(null);
                        }
                    }
                }
                break;
            // 上一步重做
            case Redo:
                MspMessage msg2 = new MspMessage();
                // Redo shows loading and sends a type 11 / what 1002 message with no payload.
                mCurrentFormShower.showLoading();
                msg2.mType = 11;
                msg2.mWhat = 1002;
                msg2.mBizId = mBizId;
                MsgSubject.getInstance().distributeMessage(msg2);
                break;
            case ReturnData:
                // The action's params are formatted into a call result and passed to exit.
                exit(FlybirdWindowFrame.getCallResult(act.getParams()));
                break;
            case ScanFace:
                MspAssistUtil.faceAuth(act.getActionData(), mEventListener);
                break;
            case FullPay:
                // Sends a type 16 / what 1004 message with no payload.
                MspMessage msg3 = new MspMessage();
                msg3.mType = 16;
                msg3.mWhat = 1004;
                msg3.mBizId = mBizId;
                MsgSubject.getInstance().distributeMessage(msg3);
                break;
            case ReadPhoneNum:
                try {
                    TelephonyManager TelephonyMgr;
                    // Reads the line-1 number and strips a leading +86 prefix, then sends
                    // 'phonenum=...' to the form. Any failure, such as a null number or a missing
                    // permission, is silently ignored.
                    TelephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                    String pNum = TelephonyMgr.getLine1Number();
                    if (pNum.startsWith("+86")) {
                        pNum = pNum.substring(3);
                    }
                    MspAssistUtil.backToBraleTro("'phonenum=" + pNum + "'");
                } catch (Exception e) {
                }
                break;
            
            case None:
                // 撤销遮罩层
                mCurrentFormShower.removeMaskView();
                break;
            
            default:
                break;
        }
        
        return true;
    }
    
    /**
     * 统一的动作事件处理
     * 
     * @param act FlybirdActionType
     * @return 始终为false
     */
    @Override
    public boolean onEvent(FlybirdActionType act) {
        
        // Labels the top frame for statistics: window type 0 is transition, 2 is toast, 3 is
        // dialog, and any other type uses its template id. An empty stack gives an empty label and
        // a null frame.
        FlybirdWindowFrame frame = getFrameStack().peekFrame();
        String frameAction = "";
        
        if (frame != null) {
            int windowType = frame.getWindowType();
            if (windowType == 0) {
                frameAction = "transition";
            }
            else if (windowType == 2) {
                frameAction = "toast";
            }
            else if (windowType == 3) {
                frameAction = "dialog";
            }
            else {
                frameAction = frame.getmTpId();
            }
        }
        
        // The events of the action are handled in order. The method returns false whatever they
        // did, including when there are no events.
        FlybirdActionType.EventType[] actions = act.getCurrent();
        if (actions == null) {
            return false;
        }
        for (FlybirdActionType.EventType type : actions) {
            handleEvent(act, type, frame, frameAction);
        }
        return false;
    }
    
    /**
     * 发起手环校验请求，并注册接收手环认证结果的广播
     */
    private void handleBLAuthResponseReceiver(String[] vale,
            JSONObject authdata, final boolean isNativeValidate, final JSONObject params) {
        // Dialog text is the optional fifth param. Each call resets the retry count and the
        // dialog, and unregisters any previous bracelet receiver before a new one is made.
        final String dialogMsg = vale.length > 4 ? vale[4] : null;
        LogUtils.d("BraletroWindowManager发起支付手环校验请求");
        retryTime = 0;
        dialog = null;
        
        if (blReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(blReceiver);
            } catch (Throwable e) {
                
            }
        }
        
        blReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Records whether a native dialog was open before this result nulls the dialog
                // field; success shows loading only in that case.
                boolean isExecuteCtrl = dialog != null;
                String action = intent.getAction();
                // The result extra is parsed as JSON. Result 100 is the success branch and any
                // other value is failure, shown with the code appended, for example the failed
                // text followed by [7].
                JSONObject resultJson = new JSONObject(intent.getStringExtra("result"));
                if (TextUtils.equals(action, "bracelet_authenticate_result")) {
                    int resultErroCode = resultJson.optInt("result");
                    LogUtils.d("手环校验广播结果:" + resultErroCode);
                    if ((resultErroCode != 100)) {// 手环校验失败
                        if (dialog != null) {
                            dialog.showAnimation();
                            dialog.updateMsg(context.getString(ResUtils.getStringId("braletro_bl_val_failed")) + "[" + resultErroCode + "]", 0, Color.RED);
                            dialog.dismiss(1000);
                            dialog = null;
                        }
                        
                        if (mCurrentFormShower != null) {
                            mCurrentFormShower.resumeContentView();
                        }
                        
                        // On failure the form is restored, told status=0005, and this receiver
                        // unregisters itself, so later broadcasts are ignored.
                        executeEvent("bl", FlybirdActionType.Type.Bncb, "('status=0005')");
                        
                        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(this);
                    }
                    else {// 成功
                        if (dialog != null) {
                            dialog.updateMsg("手环校验成功", 0, Color.BLACK);
                            dialog.setValidateResult(true);
                            dialog.dismiss(1200);
                            dialog = null;
                        }
                        else {
                            if (mCurrentFormShower != null) {
                                mCurrentFormShower.addMaskView();
                            }
                            executeEvent("bl", FlybirdActionType.Type.Bncb, "('status=0003')");
                        }
                        if ((mCurrentFormShower != null) && isExecuteCtrl) {
                            mCurrentFormShower.showLoading(mContext.getString(ResUtils.getStringId("braletro_bl_val_ok")));
                        }
                        
                        // 去掉info节点
                        JSONObject contentData = new JSONObject();
                        // The submit maps vale[3] to the returned data, merged with the action's
                        // param object; the action JSON carries only the name vale[1]. For
                        // example, vale[3]=x gives {x: data} plus the param fields.
                        contentData.put(vale[3], resultJson.optString("data"));
                        JSONObject actionJo = new JSONObject();
                        actionJo.put("name", vale[1]);
                        MspMessage msg = new MspMessage();
                        msg.mBizId = mBizId;
                        contentData = params != null ? JsonUtils.merge(contentData, params) : contentData;
                        msg.mObj = new String[] {
                                contentData.toString(), actionJo.toString()
                        };
                        
                        msg.mType = 11;
                        msg.mWhat = 2003;
                        MsgSubject.getInstance().distributeMessage(msg);
                        
                        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(this);
                    }
                }
            }
        };
        
        // With nativeValidate, the form is hidden and a native dialog is shown on the UI thread.
        // Button 0 sends status=0009, 2 sends status=0005, and any id other than 100 goes back
        // when validation has not succeeded. Unless the dialog is no longer shown, every button
        // then unregisters the bracelet receiver.
        if (isNativeValidate) {
            final String msg = dialogMsg;
            mCurrentFormShower.getShowerActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 清除表单，显示原生校验框
                    mCurrentFormShower.hideContentView();
                    dialog = new HardwarePayValidateDialog();
                    dialog.showDialog(mCurrentFormShower.getShowerActivity(), 2, msg,
                        new HardwarePayValidateDialog.DialogButtonActionListener() {
                            
                            @Override
                            public void onAction(int btnId) {
                                if (dialog != null && !dialog.isShown()) {
                                    return;
                                }
                                if ((btnId == 100)) {
                                    if (mCurrentFormShower != null) {
                                    }
                                }
                                else if (btnId == 0) {
                                    if (mCurrentFormShower != null) {
                                        mCurrentFormShower.hideContentView();
                                    }
                                    executeEvent("bl", FlybirdActionType.Type.Bncb, "('status=0009')");
                                }
                                else if (btnId == 2) {
                                    if (mCurrentFormShower != null) {
                                        mCurrentFormShower.resumeContentView();
                                    }
                                    executeEvent("bl", FlybirdActionType.Type.Bncb, "('status=0005')");
                                }
                                else {
                                    if (dialog != null && !dialog.isValidateOk()) {
                                        executeEvent("bl", FlybirdActionType.Type.Back, "{\"action\":{\"name\":\"loc:back\"}}");
                                    }
                                }
                                // 解注册手环结果广播
                                if (blReceiver != null) {
                                    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(blReceiver);
                                }
                                
                            }
                        });
                    // 进度提示框
                    dialog.updateMsg(mContext.getString(ResUtils.getStringId("braletro_bl_val_ok")), 200, Color.BLACK);
                }
            });
        }
        
        // The receiver is registered before the request runs, so a result that arrives quickly is
        // not lost.
        IntentFilter filter = new IntentFilter();
        filter.addAction("bracelet_authenticate_result");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(blReceiver, filter);
        HardwarePayUtil.getInstance().execute(mContext, 2, authdata);
        
    }
    
    /**
     * 发起指纹校验请求，并注册接收指纹传感器状态和认证结果的广播
     */
    private void handleFPAuthResponseReceiver(final String[] vale, final Context context, final String request,
            final JSONObject params, final boolean isNativeValidate, final boolean isSamsungFPPay) {
        // vale[1] is the action name submitted on success, and vale[3] is optional dialog text.
        final String action = vale[1];
        final String dialogMsg = vale.length > 3 ? vale[3] : null;
        LogUtils.d("指纹支付 isNativeValidate:" + isNativeValidate + " isSamsungFPPay:" + isSamsungFPPay + " params:" + params);
        retryTime = 0;
        dialog = null;
        // The fpProtocolType 1 variant starts as ready, so its results are handled without waiting
        // for sensor status 2.
        fpSensorStatus = isSamsungFPPay;
        // Fingerprint receivers from an earlier request are removed first, so only one pair
        // listens at a time.
        toUnregisterReceiver();
        
        fpStatusReceiver = new BroadcastReceiver() {
            
            @Override
            public void onReceive(Context context, Intent intent) {
                int status = intent.getIntExtra("com.alipay.security.mobile.alipayauthenticatorservice.broadcast.FINGERPRINTSENSOR_STATUS_VALUE",
                    0);
                LogUtils.d("msp", "指纹传感器状态变化 :" + status);
                // Status 2 marks the sensor ready. With a native dialog it shows the validating
                // text; without one the form receives status=0002. Statuses 100, 102, 103 and 113
                // are only logged.
                switch (status) {
                    case 2:
                        fpSensorStatus = true;
                        if (dialog != null) {
                            dialog.updateMsg(context.getString(ResUtils.getStringId("braletro_fp_validating")), 0, Color.BLACK);
                            
                        }
                        else {
                            executeEvent("fp", FlybirdActionType.Type.Bncb, "('status=0002')");
                        }
                        
                        break;
                    case 100:
                    case 102:
                    case 103:
                    case 113:
                        LogUtils.d("msp", "指纹支付状态变化 :" + status);
                        break;
                    default:
                        break;
                    
                }
                
            }
            
        };
        
        IntentFilter myIntentFilter = new IntentFilter("com.alipay.security.mobile.alipayauthenticatorservice.broadcast.FINGERPRINTSENSOR_STATUS_ACTION");
        // Registered on the context passed in, which handleEvent sets to mContext;
        // toUnregisterReceiver removes it through mContext.
        context.registerReceiver(fpStatusReceiver, myIntentFilter);
        // 非阻塞等状态值。
        fpResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent fpResultIntent) {
                
                // 接收结果，完成/失败。
                int statusCode = fpResultIntent.getIntExtra("result", 9999);
                LogUtils.d("指纹校验广播结果:" + statusCode);
                
                // Results are ignored until the sensor has reported ready, except 113, which is
                // always handled.
                boolean isExecuteCtrl = fpSensorStatus || (statusCode == 113);
                
                if (isExecuteCtrl) {
                    
                    JSONObject finalParams = new JSONObject();
                    // Every fingerprint submit carries maxretrytime "1".
                    finalParams.put("maxretrytime", String.valueOf("1"));
                    switch (statusCode) {
                        // Success gathers the fingerprint data and device fields into the submit
                        // params and tells the form status=0003. It then closes the dialog or
                        // masks the form, submits, and unregisters both receivers.
                        case 100:
                            String code = fpResultIntent.getStringExtra("data");
                            String vendor = String.valueOf(fpResultIntent.getIntExtra("vendor", 0));
                            String protocolVersion = String.valueOf(fpResultIntent.getIntExtra("protocolVersion", 0));
                            String protocolType = String.valueOf(fpResultIntent.getIntExtra("protocolType", 0));
                            String deviceId = fpResultIntent.getStringExtra("deviceId");
                            finalParams.put("fingerpwd", code);
                            finalParams.put("forcePwd", "false");
                            finalParams.put("vendor", vendor);
                            finalParams.put("protocolVersion", protocolVersion);
                            finalParams.put("protocolType", protocolType);
                            finalParams.put("deviceId", deviceId);
                            // 指纹校验成功，更新状态
                            executeEvent("fp", FlybirdActionType.Type.Bncb, "('status=0003')");
                            if (dialog != null) {
                                dialog.updateMsg(context.getString(ResUtils.getStringId("braletro_fp_val_ok")), 0, Color.BLACK);
                                dialog.setValidateResult(true);
                                dialog.dismiss(1000);
                                dialog = null;
                            }
                            else {
                                if (mCurrentFormShower != null) {
                                    mCurrentFormShower.addMaskView();
                                }
                            }
                            
                            // 提交
                            JSONObject contentData = JsonUtils.merge(finalParams, params);
                            toSubmitPay(action, contentData, this);
                            // 解注册广播
                            toUnregisterReceiver();
                            return;
                        // 102 switches to password entry only when the sensor had reported ready:
                        // the form is restored and told status=0009.
                        case 102:
                            // 进入密码支付
                            if (fpSensorStatus) {
                                if (mCurrentFormShower != null) {
                                    mCurrentFormShower.resumeContentView();
                                }
                                // 通知表单，用户输入密码
                                executeEvent("fp", FlybirdActionType.Type.Bncb, "('status=0009')");
                                toUnregisterReceiver();
                            }
                            return;
                        // 121 is dropped with no retry and no callback.
                        case 121:
                            return;
                        case 113:
                            // 113 forces retryTime to 3, so the give-up branch runs at once.
                            retryTime = 3;
                            break;
                    }
                    
                    // The first failure sees retryTime 0 and retries, the second sees 1 and
                    // retries, and the third sees 2 and gives up with status=0004. Counting the
                    // first request, the sensor is asked at most three times.
                    if (retryTime >= 2) {// 重试次数用尽
                        if (dialog != null) {
                            dialog.showAnimation();
                            dialog.updateMsg(context.getString(ResUtils.getStringId("braletro_fp_val_failed")) + "转密码支付[" + statusCode + "]", 0,
                                Color.RED);
                            dialog.dismiss(600);
                            dialog = null;
                        }
                        
                        if (mCurrentFormShower != null) {
                            mCurrentFormShower.resumeContentView();
                        }
                        
                        executeEvent("fp", FlybirdActionType.Type.Bncb, "('status=0004')");
                        toUnregisterReceiver();
                    }
                    else {
                        
                        if (dialog != null) {
                            dialog.showAnimation();
                            dialog.updateMsg(context.getString(ResUtils.getStringId("braletro_fp_val_failed")) + "[" + statusCode + "]", 0,
                                Color.RED);
                        }
                        retryTime++;
                        // The retry reuses the request text built in handleEvent.
                        HardwarePayUtil.getInstance().execute(context, 1, request);
                        
                        // Without a native dialog, each retried failure is reported to the form as
                        // status=0005, except for the fpProtocolType 1 variant.
                        if ((dialog == null) && !isSamsungFPPay) {
                            // 指纹校验失败
                            executeEvent("fp", FlybirdActionType.Type.Bncb, "('status=0005')");
                            
                        }
                    }
                }
                
            }
        };
        
        if (isNativeValidate) {// 原生显示弹框
            final String msg = dialogMsg;
            mCurrentFormShower.getShowerActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 清除表单，显示原生校验框
                    mCurrentFormShower.hideContentView();
                    // For the fpProtocolType 1 variant the form is hidden, but no native dialog is
                    // created.
                    if (!isSamsungFPPay) {
                        dialog = new HardwarePayValidateDialog();
                        dialog.showDialog(mCurrentFormShower.getShowerActivity(), 1, msg,
                            new HardwarePayValidateDialog.DialogButtonActionListener() {
                                
                                @Override
                                public void onAction(int btnId) {
                                    // Native dialog buttons: 100 shows empty loading; 0 restores
                                    // the form with status=0009; 2 restores it with status=0004.
                                    // Any other id restores the form and goes back when validation
                                    // has not succeeded. Every id then unregisters the fingerprint
                                    // receivers.
                                    if (btnId == 100) {
                                        if (mCurrentFormShower != null) {
                                            mCurrentFormShower.showLoading("");
                                        }
                                    }
                                    else if (btnId == 0) {
                                        if (mCurrentFormShower != null) {
                                            mCurrentFormShower.resumeContentView();
                                        }
                                        executeEvent("fp", FlybirdActionType.Type.Bncb, "('status=0009')");
                                    }
                                    else if (btnId == 2) {
                                        if (mCurrentFormShower != null) {
                                            mCurrentFormShower.resumeContentView();
                                        }
                                        executeEvent("fp", FlybirdActionType.Type.Bncb, "('status=0004')");
                                    }
                                    else {
                                        if (mCurrentFormShower != null) {
                                            mCurrentFormShower.resumeContentView();
                                        }
                                        if (dialog != null && !dialog.isValidateOk()) {
                                            executeEvent("fp", FlybirdActionType.Type.Back, "{\"action\":{\"name\":\"loc:back\"}}");
                                            
                                        }
                                    }
                                    toUnregisterReceiver();
                                    
                                }
                            });
                    }
                }
            });
        }
        
        IntentFilter myIntentFilter2 = new IntentFilter();
        myIntentFilter2.addAction("fingerprint_authenticate_result");
        // The result receiver is local while the status receiver is context-registered. Both are
        // in place before the first request below.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(fpResultReceiver, myIntentFilter2);
        
        HardwarePayUtil.getInstance().execute(context, 1, request);
    }
    
    /**
     * Each field is nulled after its receiver is unregistered, so a second call finds nothing to
     * remove. Any exception is swallowed.
     */
    protected void toUnregisterReceiver() {
        try {
            LogUtils.d("msp", "toUnregisterReceiver");
            // 硬件支持清除
            if (fpStatusReceiver != null) {
                mContext.unregisterReceiver(fpStatusReceiver);
            }
            fpStatusReceiver = null;
            
            if (fpResultReceiver != null) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(fpResultReceiver);
            }
            fpResultReceiver = null;
        } catch (Throwable e) {
            
        }
        
    }
    
    /**
     * Sends a synthetic action of the given type, with nativeData as its action data, through
     * onEvent. The check receivers and dialogs use it for status callbacks and back events. The
     * first argument is only logged.
     */
    protected void executeEvent(String vale, FlybirdActionType.Type type, String nativeData) {
        LogUtils.d("msp", "biz:" + vale + " EventType:" + type + " EventData:" + nativeData);
        FlybirdActionType event = new FlybirdActionType(type);
        event.setActionData(nativeData);
        type.setParams(null);
        onEvent(event);
    }
    
    /**
     * Sends a type 11 / what 2003 submit whose action JSON holds only the name. It then
     * unregisters the given receiver from local broadcasts.
     */
    protected void toSubmitPay(String action, JSONObject contentData, BroadcastReceiver fpResultReceiver) {
        JSONObject actionJo = new JSONObject();
        actionJo.put("name", action);
        
        MspMessage msg = new MspMessage();
        msg.mBizId = mBizId;
        msg.mObj = new String[] {
                contentData.toString(), actionJo.toString()
        };
        msg.mType = 11;
        msg.mWhat = 2003;
        MsgSubject.getInstance().distributeMessage(msg);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(fpResultReceiver);
    }
    
    /**
     * Returns -1 until the first Submit event.
     */
    public long getLastRequestTime() {
        return mLastRequestTime;
    }
    
    /**
     * Runs on the main thread. It dismisses loading, disposes the shower, resets
     * ResultCodeInstance and drops the context, handler and shower references. After this, delayed
     * onload runnables find mContext null and do nothing.
     */
    private void disposeUI() {
        try {
            if (mCurrentFormShower != null) {
                mCurrentFormShower.dismissLoading();
                mCurrentFormShower.dispose();
            }
            ResultCodeInstance.getInstance().dispose();
            
            mContext = null;
            mHandler = null;
            mCurrentFormShower = null;
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
        
    }
    
    /**
     * Removes every pending message tagged with this manager, which covers the alert dialogs, then
     * queues disposeUI. Runnables posted with plain mHandler.post carry no token and are not
     * removed.
     */
    public void dispose() {
        LogUtils.w(this.getClass().getSimpleName() + " dispose  handler " + mHandler);
        mHandler.removeCallbacksAndMessages(this); // 清掉消息队列
        
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                disposeUI();
            }
        });
        
    }
    
    /**
     * Same teardown as dispose(). Afterwards, on the main thread, it sends an MspMessage built
     * from the given biz id, what, payload and type, once disposeUI has nulled the shower.
     */
    public void dispose(final int bizId, final int what, final Object result, final int type) {
        LogUtils.w(this.getClass().getSimpleName() + " dispose  handler " + mHandler);
        mHandler.removeCallbacksAndMessages(this);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                disposeUI();
                exit(bizId, what, result, type);
            }
        });
        
    }
    
    /**
     * Sends a message with the given fields exactly as passed, independent of mBizId.
     */
    private void exit(int bizId, int msgId, Object obj, int type) {
        MspMessage msg = new MspMessage();
        msg.mBizId = bizId;
        msg.mType = type;
        msg.mWhat = msgId;
        msg.mObj = obj;
        MsgSubject.getInstance().distributeMessage(msg);
    }
    
    /**
     * Forwards the read value to the form as 'data=...', quoted in the same way as the Bncb
     * callbacks.
     */
    public void onReadSuccess(String imsi) {
        MspAssistUtil.backToBraleTro("'data=" + imsi + "'");
        LogUtils.w(imsi);
    }
    
}
