/*
 * Hosts a lightweight chat page. On create it opens a link trace and a tracing span. For push
 * entries, onReady waits for the notification callback; it then parses the intent with
 * ChatIntentParser and renders the resulting layer config into a DynamicContainer. contextMap is
 * shared with the parser and carries the link trace id into error reporting. mParseCount lets a
 * successful parse render only when the counter is armed, and onNewIntent rearms it, disposes any
 * in-flight parse and flags a refresh. Failures show a toast, are reported to the link monitor and
 * close the page, and finish may redirect to a configured URL when this is the last such activity.
 */
package com.alibaba.wireless.im.page.lite;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.alibaba.fastjson.JSON;
import com.taobao.agoo.BaseNotifyClick;
import com.taobao.android.nav.Nav;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.page.chat.ChatMonitor;
import com.taobao.message.chat.page.chat.PageConfigManager;
import com.taobao.message.chat.page.chat.chatparser.ChatIntentParser;
import com.taobao.message.chat.page.chat.chatparser.ParserResult;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.container.dynamic.model.PageConfigInfo;
import com.taobao.message.container.dynamic.util.SizeUtil;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.provider.IOpenTracingProvider;
import com.taobao.message.kit.provider.linkmonitor.moudle.CountInfo;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.util.BizTagUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MessageMonitor;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.lab.comfrm.aura.Container;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.service.rx.service.RxIllegalStateException;
import com.taobao.message.ui.container.precompile.MessageBaseActivity;
import com.taobao.message.uikit.util.ActivityUtil;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.taobao.message.opentracing.OpenTracing;

import app.cache4.SharedCache;
import message.monitor.PelviRen;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Satisfies INeedDynamicContainer by exposing mContainer, and BizTag through bizId and bizName.
 */
public class LiteChatActivity extends MessageBaseActivity implements INeedDynamicContainer, BizTagUtil.BizTag{
    private static final String TAG = "LiteChatActivity";
    /**
     * Null until onReady passes the push gate, then rebuilt on each such call after the previous
     * one is destroyed, so every forwarding callback checks it for null first.
     */
    private DynamicContainer mContainer;
    /**
     * Created lazily on the first push entry and reused for later push intents.
     */
    private NotifyChatClick mNotifyActivity;
    /**
     * Starts at 1, and a successful parse renders only if decrementing gives exactly 0, so a
     * second success with no rearm in between (0 to -1) is dropped.
     */
    private AtomicInteger mParseCount = new AtomicInteger(1);
    /**
     * Subscription to the current parse; it is disposed before a new parse starts, on a new intent
     * and on destroy.
     */
    private Disposable mDisposable;
    private Container mAuraContainer;
    /**
     * Set by the notification callback and never cleared, so once a push message has arrived,
     * later onReady calls are no longer held back.
     */
    private boolean mNotifyLoad = false;
    /**
     * Shared with ChatIntentParser; this class puts linkTraceId into it and reads datasourceType
     * from it in parseError.
     */
    private Map<String, Object> contextMap = new ConcurrentHashMap<>();

    /**
     * Builds a lite variant of the page config without altering the argument: the config and each
     * layer are cloned, the chat layer becomes the lite layer with the quickchat bizId, and the
     * common layer is dropped. Example: [layer.key.base.common, layer.message.chat.chat, X]
     * becomes [layer.message.chat.litelayer, X]. If a clone throws CloneNotSupportedException, the
     * unmodified input is returned.
     */
    private PageConfigInfo convertLiteLayer(Intent intent, PageConfigInfo pageConfigInfo){
        try {
            PageConfigInfo resultConfigInfo = (PageConfigInfo) pageConfigInfo.clone();
            // After clone, the result may still share the source's list, so that list is copied
            // for iteration and a fresh list is assigned instead of editing it in place.
            ArrayList<ComponentInfo> layers = new ArrayList(resultConfigInfo.layers);
            resultConfigInfo.layers = new ArrayList<>();
            Iterator<ComponentInfo> iterator = layers.iterator();
            while (iterator.hasNext()) {
                ComponentInfo componentInfo = (ComponentInfo) iterator.next().clone();
                // The rename runs before the common-layer check, and the new name never matches
                // it, so the renamed layer is always kept.
                if(TextUtils.equals(componentInfo.name, "layer.message.chat.chat")){
                    componentInfo.name = "layer.message.chat.litelayer";
                    componentInfo.bizId = "mpm_chat_page_quickchat";
                }
                if(TextUtils.equals(componentInfo.name, "layer.key.base.common")){
                    //移除common layer
                    continue;
                }
                resultConfigInfo.layers.add(componentInfo);
            }
            return resultConfigInfo;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Reached only when cloning failed.
        return pageConfigInfo;
    }

    /**
     * An intent with neither a data URI nor a targetId extra counts as a push entry; a null intent
     * does not.
     */
    private boolean isPushEnter() {
        return getIntent() != null
                && android.text.TextUtils.isEmpty(getIntent().getDataString())
                && android.text.TextUtils.isEmpty(getIntent().getStringExtra("targetId"));
    }

    /**
     * 启动链路跟踪
     * */
    private void linkTrace(){
        //会话打开链路监控
        String linkTraceId = PelviRen.getInstance(getIdentifier()).getOrStartTrace("imMsgLoad", null, new CountInfo(SystemClock.uptimeMillis(), "performance"));
        // Stored only when non-empty, since ConcurrentHashMap rejects null values.
        if(!android.text.TextUtils.isEmpty(linkTraceId)){
            contextMap.put("linkTraceId", linkTraceId);
        }
    }

    /**
     * Writes targetId, targetType, bizType and the identifier (as userId) into extras, then
     * navigates to the dynamic chat URL through Nav. A null extras gets a new Bundle; otherwise
     * the caller's Bundle is modified.
     */
    public static void nav(Context context, String targetId, String targetType, int bizType, Bundle extras, String identifier) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString("targetId", targetId);
        extras.putString("targetType", targetType);
        extras.putInt("bizType", bizType);
        extras.putString("userId", identifier);
        Nav from = new Nav(context);
        from.withExtras(extras);
        from.toUri("http://tb.cn/n/im/dynamic/chat.html");
    }

    /**
     * Chooses what to report. A login error recorded on the account wins and its message is shown.
     * Otherwise an RxIllegalStateException supplies its own message and code, and any other
     * throwable reports its stack trace with code -1, with a generic toast in release and a
     * detailed one in debug. The error is then added to the link trace, logged and recorded by
     * ChatMonitor, and the page is closed.
     */
    private void parseError(Throwable throwable){
        String errorMsg = "";
        String errorCode = "";
        String exceptionType = "";
        if(contextMap == null){
            contextMap = new ConcurrentHashMap<>();
        }
        IAccount account = AccountContainer.getInstance().getAccount(getIdentifier());
        // The branch is chosen by loginErrorCode alone; loginErrorMsg is read without its own
        // check and may be null.
        if(account != null && account.getExtMap().containsKey("loginErrorCode")){
            errorMsg = (String) account.getExtMap().get("loginErrorMsg");
            errorCode = (String) account.getExtMap().get("loginErrorCode");
            exceptionType = "im_bc";
            MessageLog.e(TAG, " ChatIntentParser error " + errorMsg);
            Toast.makeText(Env.getApplication(), errorMsg , Toast.LENGTH_LONG).show();
        }else{
            if(throwable instanceof RxIllegalStateException){
                errorMsg = ((RxIllegalStateException)throwable).getErrorMsg();
                errorCode = ((RxIllegalStateException)throwable).getErrorCode();
                // This class never puts datasourceType, so it stays null unless the parser sharing
                // contextMap stored it.
                exceptionType = (String)contextMap.get("datasourceType");
            } else {
                errorMsg = Log.getStackTraceString(throwable);
                errorCode = "-1";
            }
            if(!Env.isDebug()) {
                Toast.makeText(Env.getApplication(), "聊天窗口打开失败" , Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(Env.getApplication(), "ChatParserError: " + errorMsg , Toast.LENGTH_LONG).show();
            }
        }
        // linkTraceId is null here when linkTrace got no id.
        PelviRen.getInstance(getIdentifier()).addErrorInfo(new MonitorErrorInfo(errorMsg, errorCode, "chat_parser", exceptionType, null), (String)contextMap.get("linkTraceId"));
        MessageLog.e(TAG, Log.getStackTraceString(throwable));
        ChatMonitor.failChatLayerParse("", "ChatParserError: " + throwable.toString());
        // Goes through the overridden finish, so the last-activity redirect can still happen.
        finish();
    }

    @Override
    public boolean isOnCreateOnLoad() {
        return false;
    }

    @Override
    public boolean isLoginRequired() {
        return true;
    }

    @Override
    public OpenContext getDynamicContainer() {
        return this.mContainer;
    }

    /**
     * When ActivityUtil reports this as the only activity of its class, it navigates to the
     * business-config back URL, which falls back to the default config. Any throwable is logged
     * and swallowed so super.finish always runs.
     */
    @Override
    public void finish() {
        try {
            if(ActivityUtil.onlyOneActivity(this,this.getClass().getName())){
                String backToUrl = ConfigCenterManager.getBusinessConfig("agoo_push_back_to_url", Env.getDefaultConfig("agoo_push_back_to_url", ""));
                if(!android.text.TextUtils.isEmpty(backToUrl)){
                    MessageLog.e(TAG, " back jump to :" + backToUrl);
                    new Nav(this).toUri(backToUrl);
                } else {
                    MessageLog.e(TAG, "agooPushBackToUrl is empty");
                }
            }
        } catch (Throwable throwable) {
            MessageLog.e(TAG, Log.getStackTraceString(throwable));
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(null != mContainer) {
            mContainer.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both screen configs are re-initialised so later size calculations follow the new
        // configuration.
        SizeUtil.initScreenConfig();
        DisplayUtil.initScreenConfig();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }
        MessageLog.e("messageUILoad", "chat activity onCreate:");
        super.onCreate(savedInstanceState);
        // Runs before onReady creates the parser, so the trace id is already in contextMap for the
        // parser and for parseError.
        linkTrace();
        //创建全链路监控相关span
        String identifier = getIdentifier();
        String[] tags = new String[0];
        IOpenTracingProvider provider = OpenTracing.getProvider(identifier);
        // Stage 0 of the Page span; onNewIntent, onReady and render move it to stages 1, 2 and 3,
        // and render completes it.
        if (provider != null) {
            provider.generatorContinuousSpan("Chat", "Page", tags);
            OpenTracing.nextStage(identifier, 0, "Page");
        }
        try {
            Intent intent = getIntent();
            Bundle params = getIntent().getExtras();
        } catch (Exception e) {
            MessageLog.e("messageUILoad", "getIntent error:" + e.getMessage());
            finish();
        }
        // Read by the debug log in onResume to show the time since creation.
        MessageMonitor.startTime = System.currentTimeMillis();
        // Push entries hand the intent to NotifyChatClick, and onReady returns early until its
        // onMessage sets mNotifyLoad.
        if (this.isPushEnter()) {
            if (mNotifyActivity == null) {
                mNotifyActivity = new NotifyChatClick(this);
            }
            mNotifyActivity.onCreate(getIntent());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a late parse result from rendering into, or finishing, a destroyed
        // activity.
        if(mDisposable != null) {
            mDisposable.dispose();
        }

        if (mAuraContainer != null) {
            Action action = new Action.Build("onDisappear").build();
            mAuraContainer.postAction(action);
            mAuraContainer.dispose();
        }
        ChatMonitor.reset();

        // Drops this page's link traces and clears the static SharedCache, which removes entries
        // any other user stored there.
        PelviRen.getInstance(getIdentifier()).removeTraces(Arrays.asList(new String[]{"imMsgLoad", "imMsgReceive"}));
        SharedCache.cache.clear();
    }

    @Override
    public int bizId() {
        // Together with bizName, this tags the page through BizTagUtil.BizTag.
        return 10062;
    }

    @Override
    public String bizName() {
        return "chat";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The container gets the key first, and super runs only if the container does not consume
        // it; any throwable is swallowed and the key is reported as handled.
        try {
            if (mContainer != null) {
                return mContainer.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
            }
            return super.onKeyDown(keyCode, event);
        } catch (Throwable e) {
        }
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Rearms the counter only after a completed render (0). An in-flight parse (1) is
        // disposed, so the count is left for the new intent's parse.
        mParseCount.compareAndSet(0,  1);
        // Disposing the old parse keeps its result from reaching render or parseError after the
        // intent changed.
        if(mDisposable != null) {
            mDisposable.dispose();
        }

        OpenTracing.nextStage(getIdentifier(), 1, "Page");
        if (this.isPushEnter()) {
            if (mNotifyActivity == null) {
                mNotifyActivity = new NotifyChatClick(this);
            }
            mNotifyActivity.onCreate(intent);
        }

        // Flags a refresh instead of parsing here; NotifyChatClick.onMessage skips its direct
        // onReady call while this flag is set.
        setNeedRefresh(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onPause(){
        super.onPause();
        UTWrapper.leavePage(this);
    }

    /**
     * For push entries it returns until the notification has arrived. It then tears down the
     * previous container, Aura container and subscription, builds a monitored DynamicContainer and
     * subscribes to the parse. Result code 0 goes to render, subject to mParseCount; any other
     * code, or an error, goes to parseError, which closes the page.
     */
    @Override
    public void onReady() {
        OpenTracing.nextStage(getIdentifier(), 2, "Page");
        //推送进入时等待通知回调后再解析
        if (this.isPushEnter() && !mNotifyLoad) {
            return;
        }
        if (null != mContainer) {
            mContainer.onDestroy();
        }
        if(null != mAuraContainer) {
            mAuraContainer.dispose();
        }
        if(mDisposable != null) {
            mDisposable.dispose();
        }
        mContainer = new DynamicContainer(this, getIdentifier());
        mContainer.enableMonitor(true);
        ChatIntentParser parser = new ChatIntentParser(getIdentifier(), contextMap);
        mDisposable = parser.parse(this)
                .subscribe(new Consumer<ParserResult>() {
                    @Override
                    public void accept(ParserResult parserResult) throws Exception {
                        if(parserResult.code == 0) {
                            // Example: after onCreate the count is 1, so the first success takes
                            // it to 0 and renders. Another success before onNewIntent rearms it
                            // takes it to -1 and is only logged.
                            if(mParseCount.decrementAndGet() != 0){ //重入
                                MessageLog.e(TAG, "newIntentInterval");
                                return;
                            }
                            long beforeRenderTime = SystemClock.uptimeMillis();
                            render(parserResult.result);
                            MessageLog.e("messageUILoad", "render time cost:" + (SystemClock.uptimeMillis() - beforeRenderTime));
                        } else{
                            // A non-zero code becomes an IllegalArgumentException, so parseError
                            // reports it as a stack trace with code -1 unless a login error is
                            // present.
                            parseError(new IllegalArgumentException("error_code: " + parserResult.code));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        parseError(throwable);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(null != mContainer) {
            mContainer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Debug-only timing measured from MessageMonitor.startTime, which is set in onCreate.
        if (Env.isDebug()) {
            MessageLog.e("messageUILoad", " YXChatActivity onResume : " + (System.currentTimeMillis() - MessageMonitor.startTime));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Configures mContainer from the parsed bundle and renders the layer list. It needs the
     * mContainer that onReady created. A forceConfig JSON in the bundle takes priority; otherwise
     * the config for bizCode and bizType is fetched and passed through convertLiteLayer.
     */
    public void render(Bundle bundle) {
        OpenTracing.nextStage(getIdentifier(), 3, "Page");
        // A missing bundle crashes debug builds and silently closes the page in release builds.
        if (bundle == null) {
            if(Env.isDebug()) {
                throw new IllegalArgumentException("YXChatActivity bundle is null!!!");
            } else {
                finish();
                return;
            }
        }
        // Bundle.getInt returns 0 when bizType is absent, and that 0 is then used for the
        // immersive check and the config lookup.
        int bizType = bundle.getInt("bizType");
        String bizCode = bundle.getString("bizConfigCode");
        String conversationCode = getIntent().getStringExtra("conversation_code");
        String targetId = getIntent().getStringExtra("targetId");

        mContainer.setInitParams(bundle);
        // Immersive mode is turned off only when PageConfigManager reports bizType as an official
        // service.
        boolean isEnableImmersive = !PageConfigManager.isServiceOfficial(bizType);
        mContainer.enableImmersive(isEnableImmersive);
        // The container view is attached before the config is resolved, so it is set even if the
        // page then finishes.
        setContentView(mContainer.getView());

        //设置页面渲染时间
        ChatMonitor.commitChatLayerRenderTime(TimeStamp.getCurrentTimeStamp());

        //优先使用bundle中的forceConfig
        PageConfigInfo pageConfigInfo = null;
        if(bundle.containsKey("forceConfig")){
            // The forced config bypasses convertLiteLayer, so its layers render exactly as given.
            pageConfigInfo = JSON.parseObject(bundle.getString("forceConfig"), PageConfigInfo.class);
            getIntent().removeExtra("forceConfig");
        }

        if(null == pageConfigInfo){
            pageConfigInfo = PageConfigManager.get(bizCode, bizType);
            // The fetched config is replaced by its lite variant, and only that variant is
            // rendered.
            pageConfigInfo = convertLiteLayer(this.getIntent(), pageConfigInfo);

        }
        if (pageConfigInfo != null) {
            mContainer.render(pageConfigInfo.layers);
        } else {
            MessageLog.e("pageConfigInfo is null !!! emmm... is impossible = =.");
            finish();
        }
        // Reached even after a null config triggered finish, so the Page span is always completed
        // once render gets past the bundle check.
        OpenTracing.completeStage(getIdentifier(), "Page");
    }

    /**
     * Receives the push click through BaseNotifyClick: onCreate passes it the activity and intent,
     * and onMessage resumes the deferred onReady.
     */
    public class NotifyChatClick extends BaseNotifyClick {

        private LiteChatActivity mOutActivity;

        public NotifyChatClick(LiteChatActivity activity) {
            mOutActivity = activity;
        }

        public void onCreate(Intent intent) {
            super.onCreate(mOutActivity, intent);
        }

        @Override
        public void onMessage(final Intent intent) {
            // The handler's body runs on the UI thread, whatever thread onMessage is called on.
            mOutActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    MessageLog.ftl(new MessageLog.FormatLog.Builder().type(0).module(2).point(4).build());
                    if (intent != null) {
                        MessageLog.e(TAG, intent.getExtras()+"");
                    }
                    // Set before the refresh check, so whichever path calls onReady next gets past
                    // the push gate.
                    mNotifyLoad = true;
                    if (!mOutActivity.getNeedRefresh()) {
                        mOutActivity.onReady();
                    }
                }
            });
        }
    }

}
