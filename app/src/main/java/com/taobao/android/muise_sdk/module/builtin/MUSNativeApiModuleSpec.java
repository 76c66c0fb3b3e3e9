/*
 * Implements the native API module that scripts call for page navigation (open, push, pop, close),
 * notifications, timers, toasts, dialogs, font rules and element bounds. Each method is static and
 * receives the calling module first; the dispatch annotation marks whether it runs on the UI
 * thread. onModuleCreate builds one IMessageHandler on the instance's work handler and stores it
 * through its Output. Timer methods post messages carrying the script function id, and the
 * Callback class turns delivered messages back into script callbacks, re-posting interval messages
 * itself. onModuleDestroy cancels all pending timer messages and dismisses a dialog still showing.
 */
package com.taobao.android.muise_sdk.module.builtin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_annotations.MUSModuleSpec;
import com.taobao.android.muise_annotations.MUSVariable;
import com.taobao.android.muise_annotations.OnDispatchMethod;
import com.taobao.android.muise_annotations.OnModuleCreate;
import com.taobao.android.muise_annotations.OnModuleDestroy;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.bridge.MUSCallback;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.monitor.MUSExceptionMonitor;
import com.taobao.android.muise_sdk.pool.thread.AsyncHandler;
import com.taobao.android.muise_sdk.pool.thread.IMUSHandler;
import com.taobao.android.muise_sdk.pool.thread.message.IMessageHandler;
import com.taobao.android.muise_sdk.pool.thread.message.OSMessageHandler;
import com.taobao.android.muise_sdk.pool.thread.message.ThreadPoolMessageHandler;
import com.taobao.android.muise_sdk.ui.UINode;
import com.taobao.android.muise_sdk.ui.UINodeTree;
import com.taobao.android.muise_sdk.util.MUSLog;
import com.taobao.android.muise_sdk.util.MUSSizeUtil;
import com.taobao.android.muise_sdk.util.Output;
import com.taobao.android.muise_sdk.widget.FontDO;
import com.taobao.android.muise_sdk.widget.FontManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@MUSModuleSpec(name = "MUSNativeApiModule")
public class MUSNativeApiModuleSpec {

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    private static final String MESSAGE = "message";
    private static final String CANCEL_TITLE = "cancelTitle";
    private static final String OK_TITLE = "okTitle";
    private static final String CANCEL = "Cancel";
    private static final String OK = "OK";
    private static final String DURATION = "duration";
    private static final String DEFAULT = "default";
    private static final String RESULT = "result";
    /**
     * Status strings returned to scripts, either as the RESULT value of a JSON reply or passed
     * directly to a callback.
     */
    private static final String MSG_SUCCESS = "MUS_SUCCESS";
    private static final String MSG_FAILED = "MUS_FAILED";
    private static final String MSG_PARAM_ERR = "MUS_PARAM_ERR";
    /**
     * message={"url": ... //原生页面URL
     * }
     */
    @OnDispatchMethod(uiThread = true)
    static void open(final MUSModule musModule, JSONObject message, MUSCallback onSuccess, MUSCallback onFail) {
        // A null message returns without invoking either callback.
        if (message != null) {
            String url = message.getString("url");
            JSONObject res = new JSONObject();
            // An empty or missing url sends {result: MUS_PARAM_ERR, message: ...} to onFail.
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                // Only a non-empty scheme other than http or https is opened directly as an
                // ACTION_VIEW intent; web URLs and scheme-less strings take the push path instead.
                if (!TextUtils.isEmpty(scheme) && !"http".equalsIgnoreCase(scheme)
                        && !"https".equalsIgnoreCase(scheme)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        musModule.getInstance().getUIContext().startActivity(intent);
                        res.put(RESULT, MSG_SUCCESS);
                        // Pointing onFail at onSuccess lets the single invoke below send the
                        // success reply to the success callback; the catch branch leaves onFail
                        // alone, so the failure reply goes to onFail.
                        onFail = onSuccess;
                    } catch (Throwable e) {
                        MUSExceptionMonitor.getInstance().record("MUSNativeApiModel.open", e);
                        MUSLog.e("MUSNativeApiModel", e);
                        res.put(RESULT, MSG_FAILED);
                        res.put(MESSAGE, "Open page failed.");
                    }
                } else {
                    // push receives the whole message as JSON text and parses "url" from it again;
                    // it reports to onSuccess itself, so onFail is cleared to stop a second reply
                    // with an empty result.
                    push(musModule, message.toJSONString(), onSuccess);
                    onFail = null;
                }
            } else {
                res.put(RESULT, MSG_PARAM_ERR);
                res.put(MESSAGE, "The URL parameter is empty.");
            }

            if (onFail != null) {
                onFail.invoke(res);
            }

        }
    }

    /**
     * Close the current page.
     */
    @OnDispatchMethod(uiThread = true)
    static void close(final MUSModule musModule, JSONObject message, MUSCallback onSuccess, final MUSCallback onFail) {
        // On success res stays an empty object, so the success callback gets {}.
        JSONObject res = new JSONObject();
        // Only an Activity host can be finished; any other UI context yields a failure reply.
        if (musModule.getInstance().getUIContext() instanceof Activity) {
            ((Activity) musModule.getInstance().getUIContext()).finish();
        } else {
            res.put(RESULT, MSG_FAILED);
            res.put(MESSAGE, "Close page failed.");
            // Swapping in onFail lets the one invoke below carry the failure reply to the failure
            // callback.
            onSuccess = onFail;
        }
        if (onSuccess != null) {
            onSuccess.invoke(res);
        }
    }


    /**
     * Push the new page: receive json data.
     */
    @OnDispatchMethod(uiThread = true)
    static void push(final MUSModule musModule, String message, MUSCallback success) {
        // The cast requires the module's instance to be a MUSDKInstance; the later getActivityNav,
        // getInstanceId and getUIContext calls go through it.
        MUSDKInstance musdkInstance = (MUSDKInstance) musModule.getInstance();

        // An empty message reports MUS_FAILED without trying either push method.
        if (!TextUtils.isEmpty(message)) {
            //method 1 push
            if (musdkInstance.getActivityNav() != null) {
                if (musdkInstance.getActivityNav().push(musModule.getInstance().getUIContext(), musModule.getInstance(), message)) {
                    if (success != null) {
                        success.invoke(MSG_SUCCESS);
                    }
                    return;
                }
            }

            //method 2 push
            try {
                // The message must be JSON object text; a parse error lands in the catch below and
                // reports MUS_FAILED, while a missing or empty url invokes no callback at all.
                String url = JSON.parseObject(message).getString("url");
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    Uri.Builder uriBuilder = uri.buildUpon();
                    if (TextUtils.isEmpty(scheme)) {
                        uriBuilder.scheme("http");
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW, uriBuilder.build());
                    // Adding the MUS category limits resolution to activities that declare it, and
                    // the instance id extra passes the current instance's id to the opened page.
                    intent.addCategory(MUSNativeApiModuleSpec.MUS);
                    intent.putExtra(MUSNativeApiModuleSpec.INSTANCE_ID, musdkInstance.getInstanceId());
                    musdkInstance.getUIContext().startActivity(intent);
                    if (success != null) {
                        success.invoke(MSG_SUCCESS);
                    }
                }
            } catch (Exception e) {
                MUSExceptionMonitor.getInstance().record("MUSNativeApiModel.push", e);
                MUSLog.e("MUSNativeApiModel", e);
                if (success != null) {
                    success.invoke(MSG_FAILED);
                }
            }

        } else {
            if (success != null) {
                success.invoke(MSG_FAILED);
            }
        }
    }

    /**
     * 关闭当前Activity
     *
     * @param message 关闭时传递过来的自定义参数
     */
    @OnDispatchMethod(uiThread = true)
    static void pop(final MUSModule musModule, String message, MUSCallback success) {
        // As in push, the navigator is tried first and a true result ends the call with
        // MUS_SUCCESS.
        MUSDKInstance musdkInstance = (MUSDKInstance) musModule.getInstance();
        if (musdkInstance.getActivityNav() != null) {
            if (musdkInstance.getActivityNav().pop(musModule.getInstance().getUIContext(), musModule.getInstance(), message)) {
                if (success != null) {
                    success.invoke(MSG_SUCCESS);
                }
                return;
            }
        }

        // this means that the current container is a Activity
        if (musdkInstance.getUIContext() instanceof Activity) {
            Activity activity = (Activity) musdkInstance.getUIContext();
            if (success != null) {
                success.invoke(MSG_SUCCESS);
            }
            activity.finish();
        }
    }

    /**
     * HTML5 postMessage event
     */
    @OnDispatchMethod(uiThread = true)
    static void postNotification(MUSModule musModule, String eventId, JSONObject data) {
        // The event id becomes the broadcast action, and every value is put as a string via
        // getString, so nested objects arrive as JSON text.
        Intent intent = new Intent(eventId);
        Set<String> all = data.keySet();
        for (String key : all) {
            intent.putExtra(key, data.getString(key));
        }
        // The local broadcast reaches only receivers registered in this process.
        LocalBroadcastManager.getInstance(musModule.getInstance().getUIContext()).sendBroadcast(intent);

        // The same event is also forwarded to the WindVane event center; any error there is only
        // printed, so the broadcast already sent is unaffected.
        try {
            WVStandardEventCenter.postNotificationToJS(eventId, data.toJSONString());
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /***************************** Timer start *****************************/
    private final static int MODULE_INTERVAL = 1;
    /**
     * Values of Message.arg1 that tell Callback whether a timer message is a one-shot timeout or a
     * repeating interval.
     */
    private final static int MODULE_TIMEOUT = 0;

    @OnDispatchMethod(uiThread = false)
    static void setTimeout(final MUSModule musModule, MUSValue functionId, MUSValue time, @MUSVariable IMessageHandler messageHandler) {
        // Ids that are not script functions are ignored with no error.
        if (!functionId.isFunction()) {
            return;
        }
        // A missing time means 0, so the message is posted at once; otherwise the delay is used in
        // the handler's units, truncated, e.g. 250.7 becomes 250.
        float delay = MUSValue.isNill(time) ? 0 : time.convertToFloat();
        Message message = Message.obtain();
        // what carries the script function id, which Callback later hands to invokeCallback.
        message.what = functionId.getFunctionId();
        message.arg1 = MODULE_TIMEOUT;

        if (delay <= 0) {
            messageHandler.postMessage(message);
        } else {
            messageHandler.postMessageDelayed(message, (long) delay);
        }
    }


    @OnDispatchMethod(uiThread = false)
    static void setInterval(final MUSModule musModule, MUSValue functionId, MUSValue time, @MUSVariable IMessageHandler messageHandler) {
        if (!functionId.isFunction()) {
            return;
        }
        float delay = MUSValue.isNill(time) ? 0 : time.convertToFloat();

        Message message = Message.obtain();
        message.what = functionId.getFunctionId();
        message.arg1 = MODULE_INTERVAL;
        // arg2 keeps the period so Callback can re-post with the same delay, e.g. 1000.9 becomes
        // 1000; with time 0 or missing, arg2 is 0 and each repeat is re-posted with no delay.
        message.arg2 = (int) delay;

        if (delay <= 0) {
            messageHandler.postMessage(message);
        } else {
            messageHandler.postMessageDelayed(message, (long) delay);
        }
    }


    @OnDispatchMethod(uiThread = false)
    static void clearTimeout(final MUSModule musModule, MUSValue timeOutId, @MUSVariable IMessageHandler messageHandler) {
        // Only null is rejected here; converting other values to int is left to convertToInt.
        if (timeOutId == null) {
            throw new IllegalArgumentException("clearTimeout arg must be a int");
        }
        // Cancels pending messages for this id, which also stops an interval because its next run
        // is just another pending message.
        messageHandler.cancelMessages(timeOutId.convertToInt());
    }


    @OnDispatchMethod(uiThread = false)
    static void clearInterval(final MUSModule musModule, MUSValue intervalId, @MUSVariable IMessageHandler messageHandler) {
        if (intervalId == null) {
            throw new IllegalArgumentException("clearInterval arg must be a int");
        }
        messageHandler.cancelMessages(intervalId.convertToInt());
    }


    /**
     * Builds the module's single timer handler and returns it through out; onModuleDestroy and the
     * timer methods receive an IMessageHandler as a module variable.
     */
    @OnModuleCreate()
    static void onModuleCreate(final MUSModule musModule, Output<IMessageHandler> out) {
        MUSDKInstance musdkInstance = (MUSDKInstance) musModule.getInstance();
        IMUSHandler workHandler = musdkInstance.getWorkHandler();

        IMessageHandler handler;
        // A work handler with a Looper gets an OS-backed handler; without one, the work handler
        // must be an AsyncHandler for the cast on the thread-pool branch to succeed.
        Looper looper = workHandler.getLooper();
        if (looper != null) {
            // Callback is given out itself, not the handler, because the handler does not exist
            // yet when Callback is built.
            handler = new OSMessageHandler(looper, new Callback(musModule, out));
        } else {
            handler = new ThreadPoolMessageHandler(new Callback(musModule, out), (AsyncHandler) workHandler);
        }

        // Once set, this is the handler Callback reads through mHandler when re-posting intervals.
        out.set(handler);
    }

    @OnModuleDestroy()
    static void onModuleDestroy(MUSModule module,
                                @MUSVariable IMessageHandler messageHandler,
                                @MUSVariable() Dialog alertDialog) {
        // Dropping pending messages keeps timers and intervals from calling back into a destroyed
        // module.
        messageHandler.cancelAllMessages();

        // The dialog variable is null when no dialog was ever shown, so it is checked before
        // dismissing.
        if(alertDialog != null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
    }


    /**
     * Runs delivered timer messages on the work thread and re-posts interval messages to keep them
     * repeating.
     */
    private static class Callback implements Handler.Callback {

        static {
            Dog.watch(290, "com.taobao.android:muise_sdk");
        }

        /**
         * A weak reference, so messages still queued do not keep the module reachable.
         */
        private final WeakReference<MUSModule> mRef;
        /**
         * Holds the Output rather than the handler because onModuleCreate sets it only after this
         * Callback is constructed.
         */
        private Output<IMessageHandler> mHandler;

        public Callback(MUSModule musModule, Output<IMessageHandler> out) {
            mRef = new WeakReference<>(musModule);
            this.mHandler = out;
        }

        @Override
        @WorkerThread
        public boolean handleMessage(Message message) {
            MUSModule musModule = mRef.get();
            // Returning false when the module is gone or its instance is destroyed stops an
            // interval, since nothing is re-posted.
            if(musModule == null){
                return false;
            }
            if(musModule.getInstance().isDestroyed()){
                return false;
            }
            if (message != null) {
                int funcID = message.what;
                int intervalTime = message.arg2;
                switch (message.arg1) {
                    case MODULE_INTERVAL: {
                        // Each interval run invokes the callback first and then schedules the next
                        // run arg2 later, so with arg2 500 the next call comes about 500 after
                        // this one is handled.
                        musModule.getInstance().invokeCallback(funcID, null, true);
                        // A new Message is built with the same what, arg1 and arg2, so the chain
                        // keeps its function id and period on every repeat.
                        Message msg = Message.obtain();
                        msg.what = funcID;
                        msg.arg1 = MODULE_INTERVAL;
                        msg.arg2 = intervalTime;
                        mHandler.get().postMessageDelayed(msg, msg.arg2);
                        break;
                    }
                    case MODULE_TIMEOUT: {
                        musModule.getInstance().invokeCallback(funcID, null, false);
                        break;
                    }
                    default:
                        break;
                }
            }

            // Any message that gets past the liveness checks, including a null one or an unknown
            // arg1, is reported as handled.
            return true;
        }
    }

    /***************************** Timer end *****************************/


    /**
     * Shows a centered toast; a duration above 3 uses Toast.LENGTH_LONG.
     */
    @SuppressLint("ShowToast")
    @OnDispatchMethod(uiThread = true)
    static void toast(MUSModule musModule,
                      JSONObject message,
                      @MUSVariable(name = "toast") Toast toast,
                      Output<Toast> outToast) {
        // Without a UI context there is nothing to attach a toast to, so the call returns
        // silently.
        if (musModule.getInstance().getUIContext() == null) {
            return;
        }
        String text = "";
        int duration = 0;
        if (message != null) {
            try {
                // Text is read before duration, so if getInteger throws on a non-numeric duration
                // the text is kept and the duration stays 0.
                text = message.getString(MESSAGE);

                if (message.containsKey(DURATION)) {
                    duration = message.getInteger(DURATION);
                }
            } catch (Exception e) {
                MUSExceptionMonitor.getInstance().record("MUSNativeApiModel.toast", e);
                MUSLog.e("MUSNativeApiModel", "alert param parse error ", e);
            }
        }

        // An empty or missing message shows nothing and only logs.
        if (TextUtils.isEmpty(text)) {
            MUSLog.e("MUSNativeApiModel", "toast param parse is null ");
            return;
        }

        // The raw duration only picks between the two Toast constants: 2 or missing gives
        // LENGTH_SHORT, 4 gives LENGTH_LONG.
        duration = duration > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;

        // The first call creates the toast and stores it through outToast; when a toast is passed
        // in, it is updated in place instead of a new one being made.
        if (toast == null) {
            toast = Toast.makeText(musModule.getInstance().getUIContext(), text, duration);
            outToast.set(toast);
        } else {
            toast.setDuration(duration);
            toast.setText(text);
        }

        // Gravity is applied on every call, so a reused toast is also centered.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private static final String DATA = "data";

    /**
     * @param callback This is a callback function that receives the title of the button the user pushed.
     *                 <p>
     *                 'cancelTitle'
     *                 when button is not specified, it will be set to 'Cancel' by default.
     *                 'okTitle'
     *                 when button is not specified, it will be set to 'OK' by default.
     */
    @OnDispatchMethod(uiThread = true)
    static void confirm(final MUSModule musModule, JSONObject message, final MUSCallback callback,
                     Output<Dialog> outDialog) {
        // A non-Activity context only logs; the dialog is not shown and the callback never fires.
        if (musModule.getInstance().getUIContext() instanceof Activity) {
            String text = "";
            String cancel = "Cancel";
            String ok = "OK";
            try {
                if (message != null) {
                    // Each key is read separately, and a missing key yields null, e.g.
                    // {"message":"Go?"} leaves ok and cancel null until the defaults below replace
                    // them.
                    text = message.getString(MESSAGE);
                    ok = message.getString(OK_TITLE);
                    cancel = message.getString(CANCEL_TITLE);
                }
            } catch (Exception e) {
                MUSExceptionMonitor.getInstance().record("MUSNativeApiModel.confirm", e);
                MUSLog.e("MUSNativeApiModel", "confirm param parse error ", e);
            }

            if (TextUtils.isEmpty(text)) {
                text = "";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(musModule.getInstance().getUIContext());
            builder.setMessage(text);
            // Empty or null titles fall back to the defaults, so the example above gets buttons
            // "OK" and "Cancel".
            final String okTitle = TextUtils.isEmpty(ok) ? "OK" : ok;
            final String cancelTitle = TextUtils.isEmpty(cancel) ? "Cancel" : cancel;
            // The callback receives the clicked button's title, not a boolean, so scripts tell the
            // buttons apart by the titles they passed.
            builder.setPositiveButton(okTitle,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                callback.invoke(okTitle);
                            }
                        }
                    });
            builder.setNegativeButton(cancelTitle,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                callback.invoke(cancelTitle);
                            }
                        }
                    });

            AlertDialog alertDialog = builder.create();
            // Outside taps do not close the dialog; the back key can still cancel it, and then
            // neither listener fires and no callback is invoked.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            // The shown dialog is handed back through outDialog.
            outDialog.set(alertDialog);
        } else {
            MUSLog.e("MUSNativeApiModel", "when call confirm mWXSDKInstance.getContext() must instanceof Activity");
        }
    }

    /**
     * @param callback This is a callback function that receives the title of the button the user pushed ('result')
     *                 and the entered text ('data').
     *                 <p>
     *                 'cancelTitle'
     *                 when button is not specified, it will be set to 'Cancel' by default.
     *                 'okTitle'
     *                 when button is not specified, it will be set to 'OK' by default.
     */
    @OnDispatchMethod(uiThread = true)
    static void prompt(final MUSModule musModule, JSONObject message, final MUSCallback callback,
                       Output<Dialog> outDialog) {
        // Same structure as confirm, plus an input field whose text goes into every reply.
        if (musModule.getInstance().getUIContext() instanceof Activity) {
            String text = "";
            String cancel = "Cancel";
            String ok = "OK";
            String defaultV = "";
            try {
                if (message != null) {
                    text = message.getString(MESSAGE);
                    ok = message.getString(OK_TITLE);
                    cancel = message.getString(CANCEL_TITLE);
                    // The "default" key pre-fills the input field; when it is missing, the field
                    // starts with no text.
                    defaultV = message.getString(DEFAULT);
                }
            } catch (Exception e) {
                MUSExceptionMonitor.getInstance().record("MUSNativeApiModel.prompt", e);
                MUSLog.e("MUSNativeApiModel", "confirm param parse error ", e);
            }

            if (TextUtils.isEmpty(text)) {
                text = "";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(musModule.getInstance().getUIContext());
            builder.setMessage(text);
            // The EditText is final so both button listeners read its current text when clicked,
            // not when the dialog is built.
            final EditText editText = new EditText(musModule.getInstance().getUIContext());
            editText.setText(defaultV);
            builder.setView(editText);

            final String okTitle = TextUtils.isEmpty(ok) ? "OK" : ok;
            final String cancelTitle = TextUtils.isEmpty(cancel) ? "Cancel" : cancel;
            builder.setPositiveButton(okTitle,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                // A reply looks like {result: "OK", data: "abc"} when the user
                                // typed abc and pressed the positive button.
                                Map<String, Object> data = new HashMap<String, Object>();
                                data.put(RESULT, okTitle);
                                data.put(DATA, editText.getText().toString());
                                callback.invoke(data);
                            }
                        }
                    }).setNegativeButton(cancelTitle,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                Map<String, Object> data = new HashMap<String, Object>();
                                data.put(RESULT, cancelTitle);
                                data.put(DATA, editText.getText().toString());
                                callback.invoke(data);
                            }
                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            outDialog.set(alertDialog);
        } else {
            // This branch only logs, with no callback and no dialog.
            MUSLog.e("when call prompt mWXSDKInstance.getContext() must instanceof Activity");
        }
    }


    /**
     * @param message 'message' The string to display
     *                'okTitle' when button is not specified, it will be set to 'OK' by default.
     */
    @OnDispatchMethod(uiThread = true)
    static void alert(final MUSModule musModule, JSONObject message, final MUSCallback callback,
                       Output<Dialog> outDialog) {
        // Same pattern as confirm with a single button; the message and okTitle defaults apply the
        // same way.
        if (musModule.getInstance().getUIContext() instanceof Activity) {
            String text = "";
            String ok = "OK";
            try {
                if (message != null) {
                    text = message.getString(MESSAGE);
                    ok = message.getString(OK_TITLE);
                }
            } catch (Exception e) {
                MUSExceptionMonitor.getInstance().record("MUSNativeApiModel.alert", e);
                MUSLog.e("MUSNativeApiModel", "alert param parse error ", e);
            }

            if (TextUtils.isEmpty(text)) {
                text = "";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(musModule.getInstance().getUIContext());
            builder.setMessage(text);
            final String okTitle = TextUtils.isEmpty(ok) ? "OK" : ok;
            // The only reply is the button title, sent when the button is pressed.
            builder.setPositiveButton(okTitle,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                callback.invoke(okTitle);
                            }
                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            outDialog.set(alertDialog);
        } else {
            MUSLog.e("MUSNativeApiModel", "when call alert mWXSDKInstance.getContext() must instanceof Activity");
        }
    }


    //util
    private static final String LOG_TAG = "MUSNativeApiModel";
    /**
     * Category and extra key attached to the intent that push starts in its fallback path.
     */
    public static final String MUS = "com.taobao.android.intent.category.MUS";
    public static final String INSTANCE_ID = "instanceId";


    /**
     * One static lock across all instances serializes the lookup-then-put on the shared
     * FontManager.
     */
    private static final Object LOCK = new Object();
    @OnDispatchMethod(uiThread = false)
    static void addRule(MUSModule musModule, String type, JSONObject rule){
        MUSDKInstance musdkInstance = (MUSDKInstance) musModule.getInstance();
        // A null or destroyed instance ends the call without loading anything.
        if (musdkInstance == null || musdkInstance.isDestroyed()) {
            return;
        }

        // Only the "fontFace" rule type is handled; every other type returns without effect.
        if (!TextUtils.equals("fontFace",type)) {
            // not supported
            return;
        }

        FontDO font = parseFontDO(rule, musdkInstance);
        // A rule without a family name cannot be registered, so it is dropped.
        if (font == null || TextUtils.isEmpty(font.getFontFamilyName())) {
            return;
        }

        synchronized (LOCK) {
            FontDO internalFont = FontManager.getInstance().getFont(font.getFontFamilyName());
            // A font already registered under the same family with the same URL is reloaded as is;
            // a new family or a changed URL replaces the registration first.
            if (internalFont != null && TextUtils.equals(internalFont.getUrl(), font.getUrl())) {
                FontManager.getInstance().loadTypeface(internalFont,true);
            } else {
                FontManager.getInstance().putFont(font);
                FontManager.getInstance().loadTypeface(font, true);
            }
        }
    }

    //api
    @OnDispatchMethod(uiThread = false)
    static JSONObject getBoundingClientRect(final MUSModule musModule, final String ref){
        // Called off the UI thread; the views are measured in a task posted to the main thread,
        // and this thread blocks up to 500 ms for the result.
        final MUSDKInstance musdkInstance = (MUSDKInstance) musModule.getInstance();

        FutureTask<JSONObject> task = new FutureTask<>(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                JSONObject res = new JSONObject();

                int l,t,w,h,r,b;
                // "_root" measures the render root's full measured size at its screen position;
                // any other ref must be a numeric node id.
                if ("_root".equals(ref)) {
                    View renderRoot = ((MUSDKInstance) musModule.getInstance()).getRenderRoot();
                    w = renderRoot.getMeasuredWidth();
                    h = renderRoot.getMeasuredHeight();
                    int[] locations = new int[2];
                    renderRoot.getLocationOnScreen(locations);
                    l = locations[0];
                    t = locations[1];
                    r = l + w;
                    b = t + h;
                } else {
                    int id;
                    try {
                        // A non-numeric ref ends the task with null, which this method then
                        // returns.
                        id = Integer.parseInt(ref);
                    } catch (NumberFormatException e) {
                        MUSLog.e("nativeApi.getGlobalVisibleRect err: ref format not a number", e);
                        return  null;
                    }

                    UINode uiNode = ((MUSDKInstance) musModule.getInstance()).findNodeById(id);
                    // Each missing link from node to visible rect, tree and attached view yields
                    // null.
                    if (uiNode == null) {
                        return null;
                    }

                    Rect rect = uiNode.getGlobalVisibleRect();
                    if (rect == null) {
                        return null;
                    }

                    UINodeTree uiNodeTree = uiNode.getAttachedTree();
                    if (uiNodeTree == null) {
                        return null;
                    }

                    View attachedView = uiNodeTree.getAttachedView();
                    if (attachedView == null) {
                        return null;
                    }

                    int[] locations = new int[2];
                    attachedView.getLocationOnScreen(locations);
                    // Position is the attached view's screen origin plus the visible rect's
                    // top-left, e.g. a view at (0, 200) with rect (10, 30) gives l 10 and t 230.
                    l = locations[0] + rect.left ;
                    t = locations[1] + rect.top ;

                    // Width and height come from the node's layout bounds rather than the visible
                    // rect, so a partly clipped node reports its full size; with width 100, r is
                    // 110 in the example above.
                    w = uiNode.getRight() - uiNode.getLeft();
                    h = uiNode.getBottom() - uiNode.getTop();

                    r = l + w;
                    b = t + h;
                }

                // All six values are converted from pixels with the UI context, and x and left,
                // like y and top, hold the same value.
                float x = MUSSizeUtil.px2dipf(musdkInstance.getUIContext(), l);
                float y = MUSSizeUtil.px2dipf(musdkInstance.getUIContext(), t);

                float width = MUSSizeUtil.px2dipf(musdkInstance.getUIContext(), w);
                float height = MUSSizeUtil.px2dipf(musdkInstance.getUIContext(), h);

                float right = MUSSizeUtil.px2dipf(musdkInstance.getUIContext(), r);
                float bottom = MUSSizeUtil.px2dipf(musdkInstance.getUIContext(), b);

                res.put("x", x);
                res.put("y", y);
                res.put("left",x);
                res.put("top", y);
                res.put("right", right);
                res.put("bottom", bottom);
                res.put("width", width);
                res.put("height", height);
                return res;
            }
        });

        // The task is posted to the main thread before waiting on it.
        musdkInstance.postTaskToMain(task);

        try {
            // A timeout, an interruption, or an exception thrown inside call all end here and
            // return null, although the log line names only the timeout.
            return task.get(500, TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            MUSLog.e("nativeApi.getGlobalVisibleRect err: timeout");
        }
        return  null;
    }

    @Nullable
    private static FontDO parseFontDO( JSONObject rule, MUSDKInstance musdkInstance) {
        if (rule == null) {
            return null;
        }
        String src = rule.getString("src");
        String fontFamily = rule.getString("fontFamily");
        return new FontDO(fontFamily, src, musdkInstance);
    }

}
