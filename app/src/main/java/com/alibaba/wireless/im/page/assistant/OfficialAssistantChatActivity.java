/*
 * Hosts an official-assistant chat page inside a dynamic container that is rebuilt on each
 * `onReady` unless a push entry is still waiting. `onReady` parses the launch intent
 * asynchronously with `ChatIntentParser`, and `render` then applies the resulting bundle. `render`
 * picks a page config, either a forced JSON config or the shared one passed through
 * `convertLiteLayer`, and hands its layers to the container. `onNewIntent` disposes any pending
 * parse and re-arms `mParseCount`, so only one successful result per intent renders. Parse
 * failures go to `parseError`, which reports the error and finishes the page. `finish` may
 * navigate to a configured page when this activity is the last one left.
 */
package com.alibaba.wireless.im.page.assistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.common.StatusBarUtil;
import com.alibaba.wireless.util.DensityUtil2;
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
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.util.BizTagUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MessageMonitor;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.TimeStamp;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class OfficialAssistantChatActivity extends MessageBaseActivity implements INeedDynamicContainer, BizTagUtil.BizTag {
    private static final String TAG = "YXChatActivity";
    /**
     * Null until the first `onReady` that gets past the push-entry check; every forwarding method
     * checks for null first.
     */
    private DynamicContainer mContainer;
    /**
     * Subscription to the current intent parse; it is disposed before being replaced, in
     * `onNewIntent` and in `onDestroy`.
     */
    private Disposable mDisposable;
    /**
     * Gate that lets only one successful parse render: it starts at 1 and each success decrements
     * it, and rendering happens only on the step to exactly 0.
     */
    private AtomicInteger mParseCount = new AtomicInteger(1);
    /**
     * Read only in `onReady`: while it is false, a push entry returns before any container is
     * created.
     */
    private boolean mNotifyLoad = false;
    /**
     * Handed to `ChatIntentParser`; `parseError` later reads "datasourceType" and "linkTraceId"
     * from it.
     */
    private Map<String, Object> contextMap = new ConcurrentHashMap<>();

    /**
     * 将聊天层替换为官方助手层，并去掉通用基础层
     * @param originalConfig
     * @return
     */
    private PageConfigInfo convertLiteLayer(PageConfigInfo originalConfig) {
        try {
            // The config is cloned and its layers are copied into a fresh list, so the config
            // passed in, which comes from `PageConfigManager`, keeps its own list untouched.
            PageConfigInfo pageConfigInfo = (PageConfigInfo) originalConfig.clone();
            List<ComponentInfo> componentInfoList = new ArrayList<>(pageConfigInfo.layers);
            pageConfigInfo.layers = new ArrayList<>();
            for (ComponentInfo info : componentInfoList) {
                ComponentInfo componentInfo = (ComponentInfo) info.clone();
                // Example: layers [chat.chat, base.common, X] become [gfzslayer with the gfzs
                // bizId, X]; order is otherwise kept.
                if (TextUtils.equals(componentInfo.name, "layer.message.chat.chat")) {
                    componentInfo.name = "layer.message.chat.gfzslayer";
                    componentInfo.bizId = "mpm_chat_page_gfzschat";
                }
                if (TextUtils.equals(componentInfo.name, "layer.key.base.common")) {
                    continue;
                }
                pageConfigInfo.layers.add(componentInfo);
            }
            return pageConfigInfo;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return originalConfig;
    }

    private void fullScreen(Activity activity) {
        Window window = activity.getWindow();
        //很重要，设置状态栏字体是深色，不然状态栏字体是白色看不到了
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // `setStatusBarColor` only takes effect when the window draws system bar backgrounds, so
        // this flag must be set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        DensityUtil2.initFullScreen();
    }



    /**
     * Treats the launch as a push entry when the intent has neither a data URI nor a "targetId"
     * extra; a null intent counts as not a push entry.
     */
    private boolean isPushEnter() {
        if (getIntent() != null && android.text.TextUtils.isEmpty(getIntent().getDataString()) && android.text.TextUtils.isEmpty(getIntent().getStringExtra("targetId"))) {
            return true;
        }
        return false;
    }

    /**
     * Writes the four extras into the given bundle, modifying it in place or creating one when
     * null, and opens the dynamic chat page through `Nav`; `identifier` is stored under "userId".
     */
    public static void nav(Context context, String targetId, String targetType, int bizType, Bundle bundleBuilder, String identifier) {
        if (bundleBuilder == null) {
            bundleBuilder = new Bundle();
        }
        bundleBuilder.putString("targetId", targetId);
        bundleBuilder.putString("targetType", targetType);
        bundleBuilder.putInt("bizType", bizType);
        bundleBuilder.putString("userId", identifier);
        Nav nav = new Nav(context);
        nav.withExtras(bundleBuilder);
        nav.toUri("http://chat.example/n/im/dynamic/chat.html");
    }

    private void parseError(Throwable e) {
        MonitorErrorInfo monitorErrorInfo;
        String errorCode = "-1";

        String errorMsg = "";

        String datasourceType = "";
        // The field is initialised at declaration; this guard keeps the later `get` calls from
        // failing if it was ever null.
        if (contextMap == null) {
            contextMap = new ConcurrentHashMap<>();
        }
        IAccount account = AccountContainer.getInstance().getAccount(getIdentifier());
        Map<String, Object> ext;
        // A login error stored on the account takes priority: its message is always toasted and
        // the source type is fixed to "im_bc", whatever the throwable was.
        if (account != null && (ext = account.getExtMap()).containsKey("loginErrorCode")) {
            errorMsg = (String) ext.get("loginErrorMsg");
            errorCode = (String) ext.get("loginErrorCode");
            datasourceType = "im_bc";
            MessageLog.e(TAG," ChatIntentParser error " + errorMsg);
            Toast.makeText(Env.getApplication(), errorMsg, Toast.LENGTH_LONG).show();
        } else {
            // Rx errors supply their own code and message; any other throwable keeps code "-1" and
            // uses its stack trace as the message.
            if (e instanceof RxIllegalStateException) {
                errorMsg = ((RxIllegalStateException) e).getErrorMsg();
                errorCode = ((RxIllegalStateException) e).getErrorCode();
                datasourceType = (String) contextMap.get("datasourceType");
            } else {
                errorMsg = Log.getStackTraceString(e);
            }
            // Release builds show a generic message, while debug builds show the detailed one.
            if(!Env.isDebug()){
                Toast.makeText(Env.getApplication(), "聊天窗口打开失败", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(Env.getApplication(), "ChatParserError: " + errorMsg, Toast.LENGTH_LONG).show();
            }
        }
        monitorErrorInfo = new MonitorErrorInfo(errorMsg, errorCode, "chat_parser", datasourceType, null);
        // "linkTraceId" may be absent, in which case null is passed as the trace id.
        PelviRen.getInstance(getIdentifier()).addErrorInfo(monitorErrorInfo, (String) contextMap.get("linkTraceId"));

        MessageLog.e(TAG, Log.getStackTraceString(e));
        ChatMonitor.failChatLayerParse("","ChatParserError: " + e.toString());
        // Every parse failure closes the page, which can also trigger the back-navigation in
        // `finish`.
        finish();
    }

    @Override
    public void finish() {
        // Any exception from the config lookup or the navigation is swallowed, so `super.finish()`
        // still runs.
        try{
            //如果只剩当前页面，跳转到配置的地址
            if (ActivityUtil.onlyOneActivity(this, this.getClass().getName())) {
                // The business config value wins; the `Env` default is used when none is set, and
                // an empty value means no jump.
                String agooPushBackToUrl = ConfigCenterManager.getBusinessConfig("agoo_push_back_to_url", Env.getDefaultConfig("agoo_push_back_to_url", ""));
                if (!android.text.TextUtils.isEmpty(agooPushBackToUrl)) {
                    MessageLog.e(TAG," back jump to :" + agooPushBackToUrl);
                    new Nav(this).toUri(agooPushBackToUrl);
                } else {
                    MessageLog.e(TAG, "agooPushBackToUrl is empty");
                }
            }
        }catch (Throwable e){
            MessageLog.e(TAG,Log.getStackTraceString(e));
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The container may not exist yet, for example on a push entry before loading is notified.
        if (mContainer != null) {
            mContainer.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen metrics are recomputed in both utilities after a rotation or resize.
        SizeUtil.initScreenConfig();
        DisplayUtil.initScreenConfig();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MessageLog.e("messageUILoad","chat activity onCreate:");
        super.onCreate(savedInstanceState);
        setImmersive(true);
        if (StatusBarUtil.isStatusBarEnabled(this)) {
            fullScreen(this);
        }
        try {
            // Called only to probe the extras: if reading them throws, the page finishes.
            getIntent().getExtras();
        } catch (Exception e) {
            MessageLog.e("messageUILoad","getIntent error:"+e.getMessage());
            finish();
        }
        // Start time for the message monitor's load timing.
        MessageMonitor.startTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the pending parse stops `render` or `parseError` from running on a destroyed
        // activity.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        ChatMonitor.reset();
        // Drops this account's message-load and message-receive traces so they do not outlive the
        // page.
        PelviRen.getInstance(this.getIdentifier()).removeTraces(Arrays.asList(new String[]{"imMsgLoad", "imMsgReceive"}));
        SharedCache.cache.clear();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if (mContainer != null) {
                // The container gets the key first; the default handling runs only if the
                // container does not consume it.
                return mContainer.onKeyDown(keyCode,event) || super.onKeyDown(keyCode, event);
            }
            return super.onKeyDown(keyCode, event);
        } catch (Throwable e) {
            // 出错时视为已处理
        }
        return true;
    }

    @Override
    public boolean isLoginRequired() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Sets the count back to 1 only if the last parse already used it up, so an intent that
        // arrives while a parse is still pending cannot push the count to 2. That pending parse is
        // disposed, so the count is left for the new intent's parse.
        mParseCount.compareAndSet(0, 1);
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // Marks tracing stage 1 for the new intent; `onReady` and `render` mark stages 2 and 3.
        OpenTracing.nextStage(getIdentifier(), 1, "Page");
        setNeedRefresh(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        UTWrapper.leavePage(this);
    }

    @Override
    public void onReady() {
        OpenTracing.nextStage(getIdentifier(), 2, "Page");
        // 推送进入且未通知加载时，不创建容器
        if (isPushEnter() && !mNotifyLoad) {
            return;
        }

        //销毁旧容器后，重新创建
        if (mContainer != null) {
            // The old container is destroyed before it is replaced, so two containers never stay
            // live at once.
            mContainer.onDestroy();
        }
        mContainer = new DynamicContainer(this, getIdentifier());


        // The parser shares `contextMap`, so values it can see there are also available to
        // `parseError`.
        ChatIntentParser chatIntentParser = new ChatIntentParser(getIdentifier(), contextMap);
        // The earlier subscription is disposed before mDisposable is replaced; the last one is
        // disposed in onDestroy.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mDisposable = chatIntentParser.parse(this)
                .subscribe(new Consumer<ParserResult>() {
                    @Override
                    public void accept(ParserResult result) throws Exception {
                        // Code 0 means success; any other code becomes an
                        // `IllegalArgumentException` carrying that code and goes to `parseError`.
                        if (result.code == 0) {
                            // Example: after a reset the count is 1, so the first success takes it
                            // to 0 and renders; a further success takes it to -1 and only logs.
                            if(mParseCount.decrementAndGet() != 0){
                                MessageLog.e(TAG,"newIntentInterval");
                            }else{
                                long start = SystemClock.uptimeMillis();
                                // Render time is measured on the uptime clock, which deep sleep
                                // and wall-clock changes do not affect.
                                render(result.result);
                                MessageLog.e("messageUILoad","render time cost:" + (SystemClock.uptimeMillis() - start));
                            }

                        } else {
                            parseError(new IllegalArgumentException("error_code: " + result.code));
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
        if (mContainer != null) {
            mContainer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void render(Bundle bundle) {
        OpenTracing.nextStage(getIdentifier(), 3, "Page");
        // A null bundle crashes debug builds and quietly finishes release builds.
        if (bundle == null) {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("YXChatActivity bundle is null!!!");
            } else {
                finish();
                return;
            }
        }
        // Both the int biz type and the string "bizConfigCode" are used to look up the page
        // config.
        int bizType = bundle.getInt("bizType");
        String mBizType = bundle.getString("bizConfigCode");

        mContainer.setInitParams(bundle);
        PageConfigInfo pageConfigInfo = null;

        boolean enableImmersive = true;
        // Service-official biz types turn immersive mode off; all others keep it on.
        if(PageConfigManager.isServiceOfficial(bizType)){
            enableImmersive = false;
        }
        mContainer.enableImmersive(enableImmersive);
        // The container view is set before the layers are rendered into it.
        setContentView(mContainer.getView());


        ChatMonitor.commitChatLayerRenderTime(TimeStamp.getCurrentTimeStamp());

        // A forced JSON config takes precedence and skips `convertLiteLayer`; it is removed from
        // the activity intent so it is not found there again.
        if (bundle.containsKey("forceConfig")) {
            pageConfigInfo = JSON.parseObject(bundle.getString("forceConfig"), PageConfigInfo.class);
            getIntent().removeExtra("forceConfig");
        }

        // Falls back to the shared config when there is no forced config or its JSON parsed to
        // null.
        if (pageConfigInfo == null) {
            pageConfigInfo = convertLiteLayer(PageConfigManager.get(mBizType, bizType));
        }

        if (pageConfigInfo != null) {
            mContainer.render(pageConfigInfo.layers);
        } else {
            MessageLog.e("pageConfigInfo is null !!! emmm... is impossible = =.");
            finish();
        }
    }

    @Override
    public OpenContext getDynamicContainer() {
        return mContainer;
    }

    @Override
    public String bizName() {
        return "chat";
    }

    @Override
    public int bizId() {
        return 10062;
    }
}
