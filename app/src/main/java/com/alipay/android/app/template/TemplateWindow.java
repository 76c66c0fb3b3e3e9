/*
 * Hosts a script-driven template page: the window owns the document, navigator, event and console
 * objects, binds them into a native JS context the first time a script runs, and turns clicks,
 * touches, reload results and timers into script calls. Scripts run through executeScript or
 * callJsMethod, and each call is followed by a layout request unless lockLayout is holding layout
 * back. Timers are main-thread Handler messages keyed by the JS function name; the interval list
 * and the cleared-timeout list are checked when each message arrives. clearWindow tears all of
 * this down and releases the native context last, after a short delay.
 */
package com.alipay.android.app.template;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.template.anim.AnimatorLayoutUtil;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.template.view.widget.TBaseComponent;
import com.alipay.android.app.template.view.widget.TElement;
import com.alipay.android.app.util.LogUtils;
import com.alipay.android.app.util.ResUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class TemplateWindow implements TScriptable {
    private final static String TAG = "TemplateWindow";
    /**
     * Message codes for mMainHandler; a message's obj carries the timer key and arg1 its delay in
     * milliseconds.
     */
    private static final int MSG_INTERVAL = 1000;
    private static final int MSG_TIMEOUT = 1001;
    private boolean mIsExecutedOnload = false;
    private boolean mIsExecutedFillView = false;

    private boolean mIsLayoutLocked = false; // 控制请求更布局，先加锁，等动画事件触发时再解锁
    private List<TElement> lazyInitial = new ArrayList<TElement>();
    private JSONObject mVarJson;

    static {
        // Runs once when the class is initialized, so the library is loaded before any native
        // method of this class is called.
        System.loadLibrary("jscore");
    }


    public TemplateWindow() {

    }

    /**
     * Static, so the JSON built by getScriptConfigJson is computed once and then shared by every
     * window in the process.
     */
    private static String mConfigJson = "";
    /**
     * Native context handle; zero means no context is bound yet, or it has been released, and
     * callJsMethod then returns false without calling into script.
     */
    private long duktapeCtx = 0;
    private Activity mContext = null;
    //todo:更改为Map
    private List<TElement> mNeedResetElements = new ArrayList<TElement>();//直接在JS里动态生成的元素节点

    private Map<String, String> mStyleSheetMap = null; // css样式映射表，ID/Class为Key，stylesheetValue为Value
    private String mPageScriptStr = "";// 页面的脚本
    private boolean mGlobalClick = true;

    /**
     * Keys of the intervals that are still active; the handler only re-arms an interval whose key
     * is in this list.
     */
    private final List<String> mIntervalList = new ArrayList<String>();
    /**
     * Keys whose timeouts must be skipped when their messages are delivered.
     */
    private final List<String> mRemovedTimeOutList = new ArrayList<String>();

    private boolean mIsInflateSuccess = false; // 标注是否inflate视图成功

    private TemplateKeyboardService mDefaultKeyboardService = UiUtil.genDefaultKeyboardService();

    public void setTemplateId(String templateId) {
        this.mTemplateId = templateId;
    }

    public void setVarJson(JSONObject varJson) {
        this.mVarJson = varJson;
    }

    public JSONObject getVarJson() {
        return mVarJson;
    }

    public boolean getGlobalClick() {
        return mGlobalClick;
    }

    /**
     * Passing false disables clicks and posts a runnable that turns them back on after 600 ms;
     * each false call posts another runnable, and the earliest one to run restores clicks.
     */
    public void setGlobalClick(boolean b) {
        mGlobalClick = b;
        //如果禁止点击，则延时一定时间后恢复
        if (!mGlobalClick) {
            mMainHandler.postDelayed(mClickTimeoutRunnable, 600);
        }
    }

    /**
     * Binds the window and its host objects into the native context only while the handle is zero,
     * so repeated script runs reuse the same context.
     */
    private void bindObjectsIfNecessary() {
        if (duktapeCtx == 0) {
            duktapeCtx = bindObjectsToJS(
                    TemplateWindow.this,
                    document,
                    document.getAnt(),
                    console,
                    windowNavigator,
                    windowEvent
            );
        }
    }

    public LinearLayout getKeyboardParentView() {
        return mKeyboardParent;
    }

    public void setKeyboardParent(LinearLayout mKeyboardParent) {
        this.mKeyboardParent = mKeyboardParent;
    }

    /**
     * Uses contains, so an element equal to one already stored is not added twice.
     */
    public void putNeedResetElement(TElement element) {
        if (!mNeedResetElements.contains(element)) {
            mNeedResetElements.add(element);
        }
    }

    /**
     * 返回根节点
     */
    public TemplateDocument getDocument() {
        return document;
    }

    public List<TElement> getNeedResetElements() {
        return mNeedResetElements;
    }

    public void setIsExecutedOnload(boolean b) {
        mIsExecutedOnload = b;
    }

    public void setIsExecutedFillView(boolean b) {
        mIsExecutedFillView = b;
    }

    public boolean isExecutedFillView() {
        return mIsExecutedFillView;
    }

    public boolean isExecutedOnload() {
        return mIsExecutedOnload;
    }

    public void setStyleSheetMap(Map<String, String> map) {
        mStyleSheetMap = map;
    }

    public Map<String, String> getStyleSheetMap() {
        return mStyleSheetMap;
    }

    public void setPageScriptStr(String mPageScript) {
        mPageScriptStr = mPageScript;
    }

    public String getPageScriptStr() {
        return mPageScriptStr;
    }

    public void setListener(OnTemplateClickListener onTemplateClickListener) {
        document.setListener(onTemplateClickListener);
    }

    public void putElement(String script, TElement element) {
        document.putElement(script, element);
    }

    public void setBodyElement(TBaseComponent element) {
        document.setBodyElement(element);
    }

    public TBaseComponent getBodyElement() {
        return document.getBodyElement();
    }

    public void setNavElement(TBaseComponent element) {
        document.setNavElement(element);
    }

    public TBaseComponent getNavElement() {
        return document.getNavElement();
    }

    public void setContext(Activity context) {
        mContext = context;
    }

    public Activity getContext() {
        return mContext;
    }

    public void putClass(String key, TElement element) {
        document.putClass(key, element);
    }

    public void clearClass(String key, TElement element) {
        document.clearClass(key, element);
    }

    @Override
    public String getScriptConfigJson() throws NoSuchMethodException {
        if (TextUtils.isEmpty(mConfigJson)) {
            TScriptConfigHelper scriptConfigHelper = TScriptConfigHelper.getInstance();
            String jsName = getJsObjName();

            scriptConfigHelper.putMethodConfig(
                    jsName,
                    "setInterval",
                    TemplateWindow.this.getClass().getMethod("setInterval", new Class[]{String.class, int.class})
            );
            scriptConfigHelper.putMethodConfig(
                    jsName,
                    "clearInterval",
                    TemplateWindow.this.getClass().getMethod("clearInterval", new Class[]{String.class})
            );
            scriptConfigHelper.putMethodConfig(
                    jsName,
                    "setTimeout",
                    TemplateWindow.this.getClass().getMethod("setTimeout", new Class[]{String.class, int.class})
            );
            scriptConfigHelper.putMethodConfig(
                    jsName,
                    "open",
                    TemplateWindow.this.getClass().getMethod("open", new Class[]{String.class})
            );
            scriptConfigHelper.putMethodConfig(
                    jsName,
                    "clearTimeout",
                    TemplateWindow.this.getClass().getMethod("clearTimeout", new Class[]{String.class})
            );
            scriptConfigHelper.putFieldConfig(
                    jsName,
                    "innerHeight",
                    TemplateWindow.this.getClass().getMethod("getInnerHeight"),
                    null);
            scriptConfigHelper.putFieldConfig(
                    jsName,
                    "innerWidth",
                    TemplateWindow.this.getClass().getMethod("getInnerWidth"),
                    null);
            mConfigJson = scriptConfigHelper.getScriptJsonString(jsName);
        }

        return mConfigJson;
    }

    /**
     * Divides the screen width by UiUtil.DP and truncates; with a width of 1080 and DP of 3.0 the
     * result is 360.
     */
    public int getInnerWidth() {
        return (int) (UiUtil.SCREEN_WIDTH / UiUtil.DP);
    }

    /**
     * Removes the status bar from the screen height, scales by UiUtil.DP, then subtracts the nav
     * element's offset height, or 0 if there is no nav element; e.g. (1920 - 60) / 3.0 = 620, and
     * with a nav height of 48 the result is 572.
     */
    public int getInnerHeight() {
        TBaseComponent navView = getNavElement();
        int navHeight = navView != null ? navView.getOffsetHeight() : 0;
        return (int) ((UiUtil.SCREEN_HEIGHT - UiUtil.STATUS_BAR_HEIGHT) / UiUtil.DP - navHeight);
    }

    public native void clearJniContext();

    @Override
    public String getJsObjName() {
        return "window";
    }

    private Runnable mClickTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            mGlobalClick = true;
        }
    };

    /**
     * Always returns true, whatever the script returns.
     */
    public boolean onClick(String callbackScript) {
        boolean ignoreFlag = true;
        executePropertyScript(callbackScript, ScriptPropertyType.onclick);

        return ignoreFlag;
    }

    /**
     * The inline script takes precedence; the named JS function is called with the shared event
     * object only when there is no script, and if both are empty nothing runs.
     */
    public boolean onClick(String callbackScript, String callbackJs) {
        boolean ignoreFlag = true;
        if (!TextUtils.isEmpty(callbackScript)) {
            executePropertyScript(callbackScript, ScriptPropertyType.onclick);
        } else if (!TextUtils.isEmpty(callbackJs)) {
            callJsMethod(callbackJs, new Object[]{windowEvent});
        }

        return ignoreFlag;
    }

    /**
     * @return 是否被忽略
     */
    public boolean onTouch(String callbackScript, String callbackJs, ScriptPropertyType type) {
        boolean ignoreFlag = false;

        if (!TextUtils.isEmpty(callbackScript) || !TextUtils.isEmpty(callbackJs)) {
            ignoreFlag = true;
            if (!TextUtils.isEmpty(callbackScript)) {
                executePropertyScript(callbackScript, type);
            } else if (!TextUtils.isEmpty(callbackJs)) {
                if (ScriptPropertyType.onmouse == type) {
                    callJsMethod(callbackJs, new Object[]{windowEvent});
                } else {
                    callJsMethod(callbackJs, null);
                }
            }
        }

        return ignoreFlag;
    }

    /**
     * True only when a native result came back and its returnValue is 0; an empty script yields
     * false.
     */
    public boolean executePropertyScript(String script, ScriptPropertyType type) {
        TNativeResult nativeResult = executeScript(script, type, false);

        return nativeResult != null && nativeResult.returnValue == 0;
    }

    /**
     * An empty script runs nothing and returns null. For any type other than onload, layout is
     * requested even when nothing ran.
     */
    public TNativeResult executeScript(String script, ScriptPropertyType type, boolean lazyInit) {
        TNativeResult nativeResult = null;
        if (!TextUtils.isEmpty(script)) {

            bindObjectsIfNecessary();
            nativeResult = executeScript(TemplateWindow.this, script, lazyInit);
        }

        //在加载阶段，先不请求布局，等到全局LoadOnload函数触发之后填充了视图，再请求第一次布局
        if (ScriptPropertyType.onload != type) {
            // 不是加载阶段
            AnimatorLayoutUtil.getInstance().requestLayout();
        }

        return nativeResult;
    }

    public boolean hasOnreloadFunc() {
        return !TextUtils.isEmpty(document.getAnt().getOnreload());
    }

    /**
     * An empty result becomes "{}" so the handler always receives an object; it is parsed with
     * org.json rather than the app's own JSONObject class. If parsing fails the error is logged
     * and false is returned without calling the handler.
     */
    public boolean callOnreload(String resultStr) {
        boolean ignoreFlag = false;

        if (TextUtils.isEmpty(resultStr)) {
            resultStr = "{}";
        }

        try {
            org.json.JSONObject resultJson = new org.json.JSONObject(resultStr);
            ignoreFlag = callJsMethod(document.getAnt().getOnreload(), new Object[]{resultJson});
        } catch (JSONException e) {
            LogUtils.printExceptionStackTrace(e);
        }

        return ignoreFlag;
    }

    /**
     * On the main thread the native result is returned, and 1 maps to true. From any other thread
     * the call is posted to the main thread and true is returned at once, before the function has
     * run. Either way a layout is requested after the call unless lockLayout is in effect.
     */
    public boolean callJsMethod(final String funcKey, final Object[] params) {
        boolean ignoreFlag = true;

        if (TextUtils.isEmpty(funcKey) || duktapeCtx == 0) {
            ignoreFlag = false;
        } else {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callJsMethod(funcKey, params, TemplateWindow.this);
                        if (!mIsLayoutLocked) {
                            Log.d(TAG, "callJsMethod >>> layout");
                            AnimatorLayoutUtil.getInstance().requestLayout();
                        }
                    }
                });
            } else {
                int result = callJsMethod(funcKey, params, TemplateWindow.this);
                if (!mIsLayoutLocked) {
                    Log.d(TAG, "callJsMethod >>> layout");
                    AnimatorLayoutUtil.getInstance().requestLayout();
                }
                ignoreFlag = result == 1;
            }
        }

        return ignoreFlag;
    }

    private native int callJsMethod(String funcKey, Object[] params, TemplateWindow obj);

    private native int releaseDuktapeContext(TemplateWindow obj);

    private native TNativeResult executeScript(TemplateWindow obj, String script, boolean lazyInit);

    /**
     * Removes one occurrence of the key, and the next interval message for it then stops instead
     * of re-arming.
     */
    public void clearInterval(String keyStr) {
        mIntervalList.remove(keyStr);
    }

    private native long bindObjectsToJS(TemplateWindow windowObj,
                                        TemplateDocument documentObj,
                                        TemplateAnt templateAntObj,
                                        TemplateConsole templateConsoleObj,
                                        TemplateWindowNavigator windowNavigatorObj,
                                        TemplateWindowEvent windowEventObj
    );

    /**
     * The keyboard is destroyed first because that step still needs mContext for the decor view.
     * Pending timer messages are dropped before the lists are emptied, so no timer can call into
     * script while the window is torn down.
     */
    public void clearWindow() {
        // 销毁数字键盘
        mKeyboardParent = null;
        if (mKeyboardService != null) {
            mKeyboardService.destroyKeyboard(mContext.getWindow().getDecorView());
            mKeyboardService = null;
        }

        // 取消所有定时器，防止定时器在activity销毁后继续执行
        mMainHandler.removeMessages(MSG_TIMEOUT);
        mMainHandler.removeMessages(MSG_INTERVAL);
        // 遍历副本，避免在遍历时修改列表
        for (String name : new ArrayList<String>(mIntervalList)) {
            clearInterval(name);
        }
        mIntervalList.clear();

        // 清楚document信息
        if (document != null) {
            document.clearDocument();
            document = null;
        }

        windowEvent.clear();
        windowEvent = null;
        windowNavigator.clear();
        windowNavigator = null;
        console.clear();
        console = null;

        mPageScriptStr = null;
        mContext = null;
        mVarJson = null;
        mClickTimeoutRunnable = null;
        mDefaultKeyboardService = null;
        mKeyboardService = null;
        mPasswordService = null;
        lazyInitial.clear();
        lazyInitial = null;
        mStyleSheetMap = null;

        // 延时释放js上下文
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                releaseDuktapeContext(TemplateWindow.this);
                duktapeCtx = 0;
            }
        }, 50);

        mMainHandler = null;
    }

    /**
     * Same nav height as the one subtracted in getInnerHeight, with 0 when there is no nav
     * element.
     */
    public int getNavHeight() {
        return getNavElement() != null ? getNavElement().getOffsetHeight() : 0;
    }

    public void open(String url) {
        UiAssistantor.openWeb(url, mContext);
    }

    public void clearTimeout(String keyStr) {
        // A cleared key suppresses pending timeouts until setTimeout is called with the same key
        // again. Each key is stored only once.
        if (!mRemovedTimeOutList.contains(keyStr)) {
            mRemovedTimeOutList.add(keyStr);
        }
    }

    public TemplateWindowNavigator getNavigator() {
        return windowNavigator;
    }

    public TemplateConsole getConsole() {
        return console;
    }

    public TemplateWindowEvent getEvent() {
        return windowEvent;
    }

    /**
     * The key is the JS function name the handler later passes to callJsMethod. The key is added
     * to the list on every call, so the same key can be stored more than once.
     */
    public String setInterval(String keyStr, int milliSec) {
        Message msg = new Message();
        msg.what = MSG_INTERVAL;
        msg.obj = keyStr;
        msg.arg1 = milliSec;

        mIntervalList.add(keyStr);
        mMainHandler.sendMessageDelayed(msg, milliSec);

        return keyStr;
    }

    /**
     * Taking the key out of the removed list makes a new timeout with a previously cleared key
     * fire again.
     */
    public String setTimeout(String keyStr, int milliSec) {
        Message msg = new Message();
        msg.what = MSG_TIMEOUT;
        msg.obj = keyStr;
        msg.arg1 = milliSec;
        mRemovedTimeOutList.remove(keyStr);
        mMainHandler.sendMessageDelayed(msg, milliSec);

        return keyStr;
    }

    /**
     * Looks up the "parser_tag" id in the given package and fails fast if the id cannot be
     * resolved or the view has no tag stored under it.
     */
    private TemplateLayoutParams getAssociatedParser(View view) {
        int tagId = ResUtils.getResourceId(view.getContext(), "id", "parser_tag",
                "com.alipay.android.app.dev.demo");
        if (tagId == 0) {
            throw new IllegalStateException("tag id is zero!");
        }

        Object obj = view.getTag(tagId);
        if (obj == null) {
            throw new IllegalArgumentException("the object for tagId: " + tagId + " is null!");
        }

        return (TemplateLayoutParams) obj;
    }

    public void lockLayout() {
        mIsLayoutLocked = true;
    }

    /**
     * Requests a layout right away so that changes made while layout was locked are applied.
     */
    public void unlockLayout() {
        mIsLayoutLocked = false;
        AnimatorLayoutUtil.getInstance().requestLayout();
    }

    /**
     * Runs on the main looper, so every timer callback reaches script from the main thread and
     * takes the synchronous path of callJsMethod.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INTERVAL || msg.what == MSG_TIMEOUT) {
                final String keyStr = (String) msg.obj;

                if (msg.what == MSG_TIMEOUT && !mRemovedTimeOutList.contains(keyStr)) {
                    // TODO 会阻塞主线程，需要开个子线程执行此方法？
                    callJsMethod(keyStr, null);
                } else if (msg.what == MSG_INTERVAL) {
                    if (mIntervalList.contains(keyStr)) {
                        // TODO 会阻塞主线程，需要开个子线程执行此方法？
                        callJsMethod(keyStr, null);
                        // Re-sends a copy because the message being handled cannot be sent again;
                        // the copy keeps the key and the arg1 delay, so a 500 ms interval re-arms
                        // every 500 ms.
                        mMainHandler.sendMessageDelayed(Message.obtain(msg), msg.arg1);
                    } else {
                        // 取消的定时器需要移除避免后续的message再次传递
                        mMainHandler.removeMessages(MSG_INTERVAL, keyStr);
                    }
                }
            }
        }
    };

    /**
     * On the main thread views are inflated synchronously. From any other thread the work is
     * posted to the UI thread, and once it is done the flag is set and waiters on this window's
     * monitor are woken, so a background caller can wait() on the window until inflation
     * completes.
     */
    public void inflateView(final Activity context) {
        mIsInflateSuccess = false;

        if (Looper.myLooper() == Looper.getMainLooper()) {
            realInflateView(context);
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    realInflateView(context);
                    synchronized (TemplateWindow.this) {
                        mIsInflateSuccess = true;
                        TemplateWindow.this.notifyAll();
                    }
                }
            });
        }
    }

    public boolean isInflateSuccess() {
        return mIsInflateSuccess;
    }

    /**
     * The body element must already be set, because it is used without a null check; the nav
     * element is optional.
     */
    private void realInflateView(Activity activity) {
        TBaseComponent bodyElement = getBodyElement();
        TBaseComponent navElement = getNavElement();
        bodyElement.inflateChildren(activity);
        if (navElement != null) {
            navElement.inflateChildren(activity);
        }
    }

    @Override
    public int getWindowHashCode() {
        return hashCode();
    }

    private LinearLayout mKeyboardParent = null;
    private TemplateDocument document = new TemplateDocument(this);
    private TemplateWindowNavigator windowNavigator = new TemplateWindowNavigator(this);
    private TemplateWindowEvent windowEvent = new TemplateWindowEvent(this);
    private TemplateConsole console = new TemplateConsole(this);

    // 标注拓展自定义键盘服务
    private TemplateKeyboardService mKeyboardService = null;
    private boolean mIsDefaultKeyboard = true;

    private TemplatePasswordService mPasswordService = null;

    // 标注当前的templateId
    private String mTemplateId = "";

    /**
     * A null service is ignored and the default keyboard stays active.
     */
    public void setTemplateKeyboardService(TemplateKeyboardService keyboardService) {
        if (keyboardService != null) {
            mKeyboardService = keyboardService;
            mIsDefaultKeyboard = false;
        }
    }

    public boolean isDefaultKeyboard() {
        return mIsDefaultKeyboard;
    }

    public TemplateKeyboardService getTemplateKeyboardService() {
        return mKeyboardService;
    }

    public TemplatePasswordService getTemplatePasswordService() {
        return mPasswordService;
    }

    public void setTemplatePasswordService(TemplatePasswordService service) {
        mPasswordService = service;
    }

    public TemplateKeyboardService getDefaultKeyboardService() {
        return mDefaultKeyboardService;
    }

    /**
     * 隐藏键盘
     *
     * @return 是否隐藏了当前开启的键盘
     */
    public boolean hiddenKeyboardService(View focusView, boolean withDefault) {
        boolean hiddenKeyboard = false;
        if (!mIsDefaultKeyboard) {
            boolean hiddenOuter = mKeyboardService.hideKeyboard(focusView);
            hiddenKeyboard = hiddenKeyboard || hiddenOuter;
        }

        if (withDefault) {
            hiddenKeyboard = hiddenKeyboard || mDefaultKeyboardService.hideKeyboard(focusView);
        }

        return hiddenKeyboard;
    }

}
