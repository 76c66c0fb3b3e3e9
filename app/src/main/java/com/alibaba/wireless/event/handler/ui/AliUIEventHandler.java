/*
 * Exposes UI actions to the plugin system under the name "ui" with global scope. Each @Action
 * method gets its inputs through @Param, @ContextParam and @CallbackParam, and answers through
 * PluginCallBackUtil. "poplayer" hands a request to AliPopLayerUtil, "toast" and
 * "getStatusBarHeight" answer at once, and "alert" and "confirm" build system dialogs whose
 * listeners call back later, after the method has returned. The three keyboard actions work on the
 * window's decor view from getFocusView and fail when the context is not an Activity. Every method
 * first offers its key to surgeon$dispatch and skips its own body when InstrumentAPI.support
 * accepts it.
 */
package com.alibaba.wireless.event.handler.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.divine_interaction.poplayer.util.AliPopLayerUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.tao.util.SystemBarDecorator;

import java.util.HashMap;

/**
 * UI相关
 */

public class AliUIEventHandler implements IPlugin {
    /**
     * Plugin named "ui" exposing pop layer, dialog, toast, status bar and keyboard actions to
     * callers through mibezo.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final String NAME = "ui";

    @Action(action = "poplayer")
    public void pop(@Param("url") String url,
        @Param("type") String type,
        @Param("param") JSONObject params,
        @CallbackParam IPluginCallback callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, url, type, params, callback});
            return;
        }
        // The empty check comes before the prefix check, so a null or empty url fails with
        // PARAM_ERR on both paths.
        if (TextUtils.isEmpty(url)) {
            PluginCallBackUtil.callFailed(callback, "PARAM_ERR");
            return;
        }
        if(url.startsWith("poplayer://")){
            try {
                AliPopLayerUtil.sendPop(AppUtil.getApplication(), url, params.toJSONString());
                PluginCallBackUtil.callSuccess(callback);
            } catch (Exception e) {
                PluginCallBackUtil.callFailed(callback);
            }
            return;

        }
        JSONObject jo = new JSONObject();
        // type is required only on the non-poplayer path.
        if (TextUtils.isEmpty(type)) {
            PluginCallBackUtil.callFailed(callback, "PARAM_ERR");
            return;
        }
        // For url "u" and type "webview" the object becomes {"url":"u","type":"webview"}. "weex"
        // stores the url as "weexUrl" instead. Any other type keeps only "type", so the url is not
        // sent.
        if ("webview".equals(type)) {
            jo.put("url", url);
        } else if ("weex".equals(type)) {
            jo.put("weexUrl", url);
        }
        jo.put("type", type);
        String schemeString = null;
        try {
            // Building the scheme sits inside the try, so a failure there reports callFailed just
            // like a failed send.
            schemeString = AliPopLayerUtil.toPopLayerScheme(jo.toJSONString());
            AliPopLayerUtil.sendPop(AppUtil.getApplication(), schemeString, params.toJSONString());
            PluginCallBackUtil.callSuccess(callback);
        }catch (Exception e){
            PluginCallBackUtil.callFailed(callback);
        }
    }

    /**
     * 系统的alert弹窗
     *
     * @param okButton 按钮文字，默认是确定
     * @param cancelButton none
     * @param title 标题，默认是提示
     * @param message 标题下的内容
     * @param lastidentifier identifier标示
     * @param callback 回调，带回identifier
     */
    @Action(action = "alert")
    public void alert(@ContextParam Context context,
                      @Param("okButton") String okButton,
                      @Param("cancelButton") String cancelButton,
                      @Param("title") String title,
                      @Param("message") String message,
                      @Param("identifier") final String lastidentifier,
                      @CallbackParam IPluginCallback callback
    ) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, context, okButton, cancelButton, title, message, lastidentifier, callback});
            return;
        }
        // Without a context no dialog is built, and the callback is not called at all.
        if (context == null) {
            return;
        }

        // mapData and result are captured by the listeners below and are filled only when the user
        // acts on the dialog.
        final HashMap<String, Object> mapData = new HashMap();
        final PluginResult result = new PluginResult();

        // The light device-default alert theme is applied whatever the context's own theme is.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        title = TextUtils.isEmpty(title)?"提示":title;
        okButton = TextUtils.isEmpty(okButton)?"确定":okButton;

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(okButton,new DialogInterface.OnClickListener() {
            // Each anonymous listener class has its own flag, so its key "1" is separate from the
            // outer class's keys.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, dialog, Integer.valueOf(which)});
                    return;
                }

                // The positive button reports here; cancel and the back key report through
                // onCancel.
                result.addData("identifier",lastidentifier);
                result.setData(mapData);
                PluginCallBackUtil.callSuccess(callback, result);
            }
        });
        // A cancel also reports success with the same identifier. The caller therefore gets
        // success whether the user pressed the button or backed out.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onCancel(DialogInterface dialog) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, dialog});
                    return;
                }

                result.addData("identifier",lastidentifier);
                PluginCallBackUtil.callSuccess(callback, result);

            }
        });
        // Returning true consumes every key other than back; back returns false so the dialog
        // cancels and onCancel reports it.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, dialog, Integer.valueOf(keyCode), event})).booleanValue();
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                return true;
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * 系统的alert弹窗
     *
     * @param okButton 确定按钮文字，默认是确定
     * @param cancelButton 取消按钮文字，默认是取消
     * @param title 标题，默认是提示
     * @param message 标题下的内容
     * @param lastidentifier identifier标示
     * @param callback 回调，带回isConfirm和identifier
     */
    @Action(action = "confirm")
    public void confirm(
                        @ContextParam Context context,
                        @Param("okButton") String okButton,
                        @Param("cancelButton") String cancelButton,
                        @Param("title") String title,
                        @Param("message") String message,
                         @Param("identifier") final String lastidentifier,
                        @CallbackParam IPluginCallback callback
    ) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, context, okButton, cancelButton, title, message, lastidentifier, callback});
            return;
        }
        if (context == null) {
            return;
        }
        // One map and one result serve all three listeners, and each listener writes isConfirm and
        // identifier just before it sends.
        final HashMap<String, Object> mapData = new HashMap();
        final PluginResult result = new PluginResult();

        AlertDialog.Builder builder =
                new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        title = TextUtils.isEmpty(title)?"提示":title;
        okButton = TextUtils.isEmpty(okButton)?"确定":okButton;
        cancelButton = TextUtils.isEmpty(cancelButton)?"取消":cancelButton;

        builder.setMessage(message);
        builder.setTitle(title);
        builder.setCancelable(true);
        // Only the positive button sends isConfirm true.
        builder.setPositiveButton(okButton,new DialogInterface.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, dialog, Integer.valueOf(which)});
                    return;
                }

                mapData.put("isConfirm",true);
                mapData.put("identifier",lastidentifier);
                result.setData(mapData);
                PluginCallBackUtil.callSuccess(callback, result);
            }
        });
        // The cancel button and a cancel by the back key both send isConfirm false, so the caller
        // sees no difference between them.
        builder.setNegativeButton(cancelButton,new DialogInterface.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, dialog, Integer.valueOf(which)});
                    return;
                }
                mapData.put("isConfirm",false);
                mapData.put("identifier",lastidentifier);
                result.setData(mapData);
                PluginCallBackUtil.callSuccess(callback, result);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onCancel(DialogInterface dialog) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, dialog});
                    return;
                }
                mapData.put("isConfirm",false);
                mapData.put("identifier",lastidentifier);
                result.setData(mapData);
                PluginCallBackUtil.callSuccess(callback, result);
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, dialog, Integer.valueOf(keyCode), event})).booleanValue();
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // Every key other than back is consumed; back cancels the dialog and onCancel
                // reports it.
                return true;
            }
        });
        builder.create();
        builder.show();
    }
        /**
         * 显示弹出
         * @param content
         * @param duration 吐司显示时长
         */
    @Action(action = "toast")
    public void toast(
            @Param("content") String content,
            @Param("duration") int duration,
            @CallbackParam IPluginCallback callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, content, Integer.valueOf(duration), callback});
            return;
        }
        // Null or empty content fails with the text "content is empty" and shows nothing.
        if (TextUtils.isEmpty(content)) {
            PluginCallBackUtil.callFailed(callback,"content is empty");
            return;
        }
        // duration acts as a threshold, not a length: 999 gives LENGTH_SHORT and 1000 gives
        // LENGTH_LONG. The application context is used, so no Activity is needed.
        Toast.makeText(AppUtil.getApplication(), content, duration < 1000 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
        PluginCallBackUtil.callSuccess(callback);
    }


    /**
     * 获取状态栏高度，单位dp
     * @param context
     * @param callback
     */
    @Action(action = "getStatusBarHeight")
    public void getStatusBarHeight(
            @ContextParam Context context,
            @CallbackParam IPluginCallback callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, context, callback});
            return;
        }
        // Only an Activity context is accepted; any other context fails with no reason.
        if (!(context instanceof Activity)) {
            PluginCallBackUtil.callFailed(callback);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // The pixel height from SystemBarDecorator is converted by DisplayUtil.pixelToDip. It is
        // then sent as {"statusBarHeight": height} in a result marked successful.
        int height = SystemBarDecorator.getStatusBarHeight(context);
        height = DisplayUtil.pixelToDip(height);
        map.put("statusBarHeight", height);
        PluginResult result = new PluginResult();
        result.setSuccess(true);
        result.setData(map);
        PluginCallBackUtil.callSuccess(callback, result);
    }

    @Action(action = "showKeyBoard")
    public void showKeyBoard(
            @ContextParam Context context,
            @CallbackParam IPluginCallback callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, context, callback});
            return;
        }
        if (!(context instanceof Activity)) {
            PluginCallBackUtil.callFailed(callback);
            return;
        }
        // view is the decor view, and it is the fallback target when nothing in the window has
        // focus.
        View view = getFocusView((Activity) context);
        if(view == null){
            PluginCallBackUtil.callFailed(callback);
            return;
        }
        InputMethodManager inputManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard for the focused view when there is one, then reports success.
        View focused = ((Activity) context).getCurrentFocus();
        inputManager.showSoftInput(focused != null ? focused : view, InputMethodManager.SHOW_FORCED);
        PluginCallBackUtil.callSuccess(callback);
    }

    @Action(action = "hideKeyBoard")
    public void hideKeyBoard(
            @ContextParam Context context,
            @CallbackParam IPluginCallback callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, context, callback});
            return;
        }
        // The same Activity and decor view checks as showKeyBoard apply here, and each failure
        // reports callFailed with no reason.
        if (!(context instanceof Activity)) {
            PluginCallBackUtil.callFailed(callback);
            return;
        }
        View view = getFocusView((Activity) context);
        if(view == null){
            PluginCallBackUtil.callFailed(callback);
            return;
        }
        InputMethodManager inputManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding only needs the window token, so the decor view is enough.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        PluginCallBackUtil.callSuccess(callback);
    }

    /**
     * Success is sent on each release of the search key, so the callback may fire many times or
     * not at all. The listener returns false, which leaves the key event for other handlers.
     */
    @Action(action = "listenKeyBoardHide")
    public void listenHide(
            @ContextParam Context context,
            @CallbackParam IPluginCallback callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, context, callback});
            return;
        }
        if (!(context instanceof Activity)) {
            PluginCallBackUtil.callFailed(callback);
            return;
        }
        View view = getFocusView((Activity) context);
        if(view == null){
            PluginCallBackUtil.callFailed(callback);
            return;
        }
        // setOnKeyListener replaces any earlier listener on the decor view, so after a second call
        // only the newest callback is reached.
        view.setOnKeyListener(new View.OnKeyListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                ISurgeon iSurgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon2, "1")) {
                    return ((Boolean) iSurgeon2.surgeon$dispatch("1", new Object[]{this, v, Integer.valueOf(keyCode), event})).booleanValue();
                } else if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_SEARCH) {
                    PluginCallBackUtil.callSuccess(callback);
                }
                return false;
            }
        });
    }

    /**
     * Returns the window's decor view rather than the focused view; the result is null only when
     * activity is null.
     */
    private View getFocusView(Activity activity){
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (View) iSurgeon.surgeon$dispatch("9", new Object[]{this, activity});
        } else if(activity != null){
            return activity.getWindow().getDecorView();
        } else
            return null;
    }

    @Override
    public PluginScope getPluginScope() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Keys match methods by number, not by their order in the file: this method uses "13" and
        // getPluginName uses "10".
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return (PluginScope) iSurgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return (String) iSurgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return NAME;
    }

    /**
     * Both lifecycle hooks have no local work and only forward to surgeon$dispatch when their key
     * is supported.
     */
    @Override
    public void onCreate() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this});
        }
    }

    @Override
    public void onDestroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this});
        }
    }
}
