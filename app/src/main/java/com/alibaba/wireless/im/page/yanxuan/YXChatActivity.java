/*
 * Chat screen that parses its launch intent into a render bundle, builds a DynamicContainer and
 * renders page-config layers into it. onReady releases any earlier container and subscription,
 * then subscribes to ChatIntentParser: a zero result code leads to render, and any other code or
 * an error leads to parseError, which reports and finishes. An intent with neither data nor
 * targetId counts as a push entry, and onReady waits until NotifyChatClick gets the message and
 * sets mNotifyLoad. contextMap is shared with the parser and carries the trace id and datasource
 * type that parseError reports.
 */
package com.alibaba.wireless.im.page.yanxuan;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.taobao.message.kit.provider.linkmonitor.moudle.CountInfo;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.util.BizTagUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MessageMonitor;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.lab.comfrm.aura.Container;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.service.rx.service.RxIllegalStateException;
import com.taobao.message.ui.container.precompile.MessageBaseActivity;
import com.taobao.message.uikit.util.ActivityUtil;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.preload.MessagePreLoadHelper;
import com.taobao.statistic.TBS;
import com.taobao.taobao.message.pelviren.PelviRenManager;
import com.taobao.taobao.message.opentracing.OpenTracing;
import com.ut.mini.UTAnalytics;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class YXChatActivity extends MessageBaseActivity implements INeedDynamicContainer,
        BizTagUtil.BizTag {

    /**
     * Render gate: each successful parse result decrements it, and only the result that brings it
     * to exactly 0 renders. Example: it starts at 1, the first result takes it to 0 and renders,
     * and any further result takes it to -1 and is skipped. onNewIntent moves it from 0 back to 1
     * so the next parse renders.
     */
    private AtomicInteger mParseCount = new AtomicInteger(1);
    private DynamicContainer mContainer;

    private static final String TAG = "YXChatActivity";

    /**
     * Set by NotifyChatClick.onMessage; until then onReady returns at once for a push entry.
     */
    private boolean mNotifyLoad = false;


    private NotifyChatClick mNotifyActivity;
    private Container mAuraContainer;
    private Disposable mDisposable;
    /**
     * Shared with ChatIntentParser and read by parseError. ConcurrentHashMap rejects null values,
     * which is why linkTrace only puts a non-empty trace id.
     */
    private Map<String, Object> contextMap = new ConcurrentHashMap<>();

    @Override
    public boolean isOnCreateOnLoad() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MessageLog.e("messageUILoad", "chat activity onCreate:");
        super.onCreate(savedInstanceState);

        // Stores the load trace id in contextMap, where parseError later reads it to attach its
        // error node.
        linkTrace();

        OpenTracing.generatorContinuousSpanWithFirstStage(getIdentifier(), "Chat", "Page");
        try {
            Intent intent = getIntent();
            Bundle bundle = getIntent().getExtras();
            /**
             * 如果是从系统通知跳入，记录落地页UT
             */
            if (TextUtils.equals(getIntent().getStringExtra("command"), "message_readed")) {
                notificationUT(getIntent().getDataString(), getIntent().getStringExtra("id"),
                        getIntent().getStringExtra("type"), Env.isAppBackground());
            }

        } catch (Exception e) {
            // A failure while reading the intent is logged and the activity is finished, but the
            // steps below still run in this call.
            e.printStackTrace();
            MessageLog.e("messageUILoad", "getIntent error:" + e.getMessage());
            this.finish();
        }
        MessageMonitor.startTime = System.currentTimeMillis();

        // NotifyChatClick is created once and reused by onNewIntent; the message arrives later
        // through its onMessage.
        if (isPushEnter()) {
            if (mNotifyActivity == null) {
                mNotifyActivity = new NotifyChatClick(this);
            }

            mNotifyActivity.onCreate(getIntent());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (Env.isDebug()) {

            MessageLog.e("messageUILoad", " YXChatActivity onResume : " + (System.currentTimeMillis()
                    - MessageMonitor.startTime));
        }
    }

    public int bizId() {
        return 10062;
    }

    public String bizName() {
        return "chat";
    }

    public boolean isLoginRequired() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SizeUtil.initScreenConfig();
        DisplayUtil.initScreenConfig();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Re-arms the render gate only when the last parse rendered and left the count at 0;
        // disposing the previous subscription keeps its late result from rendering.
        mParseCount.compareAndSet(0, 1);
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        OpenTracing.next(getIdentifier(), "Page", 1);

        if (isPushEnter()) {
            if (mNotifyActivity == null) {
                mNotifyActivity = new NotifyChatClick(this);
            }

            mNotifyActivity.onCreate(intent);
        }
        // NotifyChatClick.onMessage reads this flag and does not call onReady itself while a
        // refresh is pending.
        setNeedRefresh(true);
    }

    @Override
    protected void onReady() {

        OpenTracing.next(getIdentifier(), "Page", 2);
        /**
         * 系统通知入口,等待通知点击的页,进行初始化
         */
        if (isPushEnter() && !mNotifyLoad) {
            return;
        }

        // Any container, Aura container and subscription left from an earlier onReady are released
        // before new ones are made, so repeated calls do not leave two live pages.
        if (mContainer != null) {
            mContainer.onDestroy();
        }

        if (mAuraContainer != null) {
            mAuraContainer.dispose();
        }

        if (mDisposable != null) {
            mDisposable.dispose();
        }

        mContainer = new DynamicContainer(this, getIdentifier());
        mContainer.enableMonitor(true);
        // The parser may fill contextMap while parsing; result code 0 means parserResult.result
        // holds the bundle to render.
        mDisposable = new ChatIntentParser(getIdentifier(), contextMap).parse(this).subscribe(new Consumer<ParserResult>() {
            @Override
            public void accept(ParserResult parserResult) throws Exception {
                if (parserResult.code == 0) {

                    if (!(mParseCount.decrementAndGet() == 0)) {
                        MessageLog.e(TAG, "newIntentInterval");
                        return;
                    }
                    long time = SystemClock.uptimeMillis();
                    render(parserResult.result);
                    MessageLog.e("messageUILoad", "render time cost:" + (SystemClock.uptimeMillis() - time));
                } else {
                    // A non-zero code is wrapped as an exception so that both failure paths go
                    // through parseError.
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

    private void parseError(Throwable throwable) {
        String errorCode = null;
        String errorMsg = null;
        String datasourceType = "";
        if (contextMap == null) {
            contextMap = new ConcurrentHashMap<>();
        }
        IAccount account = AccountContainer.getInstance().getAccount(getIdentifier());
        // A login error stored on the account takes precedence over the thrown error: its message
        // is shown as is, and the datasource is reported as im_bc.
        if (null != account && account.getExtMap().containsKey("loginErrorCode")) {
            errorMsg = (String) account.getExtMap().get("loginErrorMsg");
            errorCode = (String) account.getExtMap().get("loginErrorCode");
            MessageLog.e(TAG, " ChatIntentParser error " + errorMsg);
            Toast.makeText(Env.getApplication(), errorMsg, Toast.LENGTH_LONG).show();
            datasourceType = "im_bc";
        } else {
            // Otherwise a RxIllegalStateException supplies its own code and message and the
            // parser's datasourceType, while any other throwable reports its stack trace with code
            // -1.
            if (throwable instanceof RxIllegalStateException) {
                errorMsg = ((RxIllegalStateException)throwable).getErrorMsg();
                errorCode = ((RxIllegalStateException)throwable).getErrorCode();
                datasourceType = (String)contextMap.get("datasourceType");
            } else {
                errorMsg = Log.getStackTraceString(throwable);
                errorCode = "-1";
            }
            // Release builds show a generic failure toast, and debug builds show the detailed
            // message.
            if (!Env.isDebug()) {
                Toast.makeText(Env.getApplication(), "聊天窗口打开失败", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(Env.getApplication(), "ChatParserError: " + errorMsg,
                        Toast.LENGTH_LONG).show();
            }
        }
        // The error node attaches to the trace started in linkTrace; linkTraceId is absent when
        // linkTrace got no id.
        PelviRenManager.getInstance(getIdentifier()).addErrorNode((String) contextMap.get("linkTraceId"),
                new MonitorErrorInfo(errorMsg, errorCode, "chat_parser", datasourceType, null));

        MessageLog.e(TAG, Log.getStackTraceString(throwable));
        ChatMonitor.failChatLayerParse("", "ChatParserError: " + throwable.toString());
        // Every parse failure ends the activity through the overridden finish below.
        this.finish();
    }

    /**
     * Reached from the parse callback only after the mParseCount gate passes, so mContainer
     * already exists from the same onReady.
     */
    protected void render(Bundle bundle) {
        OpenTracing.next(getIdentifier(), "Page", 3);
        // A missing bundle throws in debug builds and just finishes the activity in release
        // builds.
        if (bundle == null) {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("YXChatActivity bundle is null!!!");
            }

            this.finish();
            return;
        }
        int bizType = bundle.getInt("bizType");
        String bizConfigCode = bundle.getString("bizConfigCode");
        String conversationCode = getIntent().getStringExtra("conversation_code");
        String targetId = getIntent().getStringExtra("targetId");

        mContainer.setInitParams(bundle);
        boolean enableImmersive = true;
        // bizType values accepted by PageConfigManager.isServiceOfficial render without immersive
        // mode, and all other values enable it.
        if (PageConfigManager.isServiceOfficial(bizType)) {
            enableImmersive = false;
        }
        mContainer.enableImmersive(enableImmersive);
        setContentView(mContainer.getView());
        ChatMonitor.commitChatLayerRenderTime(TimeStamp.getCurrentTimeStamp());
        PageConfigInfo pageConfigInfo = null;

        // A forceConfig JSON in the bundle overrides the looked-up config and is removed from the
        // intent extras once read.
        if (bundle.containsKey("forceConfig")) {
            pageConfigInfo = JSON.parseObject(bundle.getString("forceConfig"), PageConfigInfo.class);
            getIntent().removeExtra("forceConfig");
        }

        // Only when there is no forceConfig is the config looked up by bizConfigCode and bizType
        // and then rewritten by convertLiteLayer.
        if (pageConfigInfo == null) {
            pageConfigInfo = convertLiteLayer(getIntent(), PageConfigManager.get(bizConfigCode, bizType));
        }

        // Without a config there are no layers to render, so the page is closed.
        if (pageConfigInfo != null) {
            mContainer.render(pageConfigInfo.layers);
        } else {
            MessageLog.e("pageConfigInfo is null !!! emmm... is impossible = =.");
            finish();
        }
        OpenTracing.complete(getIdentifier(), "Page");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mContainer != null) {
            mContainer.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mContainer != null) {
            mContainer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The container sees the key first, and the activity's default handling runs only if the
        // container did not consume it. Any throwable is swallowed and the key is reported as
        // handled.
        try {
            boolean ret = false;
            if (mContainer != null) {
                ret = mContainer.onKeyDown(keyCode, event);
            }
            if (!ret) {
                ret = super.onKeyDown(keyCode, event);
            }
            return ret;
        } catch (Throwable e) {
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        outUT();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (mAuraContainer != null) {
            // onDisappear is posted before dispose so the Aura container receives it while still
            // live.
            Action action = new Action.Build("onDisappear").build();
            mAuraContainer.postAction(action);

            mAuraContainer.dispose();
        }
        ChatMonitor.reset();
        //清理imMsgLoad
        PelviRenManager.getInstance(getIdentifier()).clearMessageMonitor(Arrays.asList("imMsgLoad", "imMsgReceive"));
        // Runs after the monitors for imMsgLoad and imMsgReceive are cleared, at the end of
        // teardown.
        MessagePreLoadHelper.clearDataProvider();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Receives the push-notification message through BaseNotifyClick and lets the deferred onReady
     * go ahead on the UI thread.
     */
    class NotifyChatClick extends BaseNotifyClick {

        private YXChatActivity mOutActivity;

        public NotifyChatClick(YXChatActivity outActivity) {
            mOutActivity = outActivity;
        }

        public void onCreate(final Intent intent) {
            super.onCreate(mOutActivity, intent);
        }

        @Override
        public void onMessage(final Intent intent) {
            mOutActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    MessageLog.ftl(new MessageLog.FormatLog.Builder()
                            .type(0)
                            .module(2)
                            .point(4)
                            .build());
                    if (intent != null) {

                        MessageLog.e("YXChatActivity", "" + intent.getExtras());
                    }

                    // This flag lets onReady pass its push-entry check, whether onReady is called
                    // just below or later.
                    mNotifyLoad = true;

                    // While a refresh set by onNewIntent is pending, onReady is not called from
                    // here.
                    if (!mOutActivity.getNeedRefresh()) {
                        mOutActivity.onReady();
                    }
                }
            });
        }
    }

    private void outUT() {
        UTWrapper.leavePage(this);
    }

    @Override
    public OpenContext getDynamicContainer() {
        return mContainer;
    }

    /**
     * Writes the target, biz code, biz type and user identifier into extras, creating a bundle
     * when extras is null, and opens the chat page through Nav. A caller's bundle is changed in
     * place.
     */
    public static void nav(Context context, String targetId, String bizCode, int bizType, Bundle extras, String identifier) {
        if (extras == null) {
            extras = new Bundle();
        }

        extras.putString("targetId", targetId);
        extras.putString("targetType", bizCode);
        extras.putInt("bizType", bizType);
        extras.putString("userId", identifier);
        Nav.from(context).withExtras(extras).toUri("http://tb.cn/n/im/dynamic/chat.html");
    }

    /**
     * Push entry means an intent that has neither a data URI nor a targetId extra.
     */
    private boolean isPushEnter() {
        return getIntent() != null && TextUtils.isEmpty(getIntent().getDataString()) && TextUtils.isEmpty(getIntent().getStringExtra("targetId"));
    }


    private void notificationUT(String url, String messageId, String messageType, boolean isBackground) {
        // Records the push click as a TBS event and sends the same fields as the next page's UT
        // parameters, with pushId built as agoo^0^ followed by the message id.
        TBS.Ext.commitEvent("Page_Push", 2101, "Page_Push_TBMSGPush_Click", 0, url,
                "clickTime=" + System.currentTimeMillis(), "pushId=agoo^0^" + messageId, "messageId=" + messageId, "messageType=" + messageType, "innerPush=0");

        JSONObject object = new JSONObject();
        object.put("clickTime", System.currentTimeMillis());
        object.put("pushId", "agoo^0^" + messageId);
        object.put("messageId", messageId);
        object.put("messageType", messageType);
        object.put("innerPush", "0");
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(object.toJSONString());
        if (isBackground) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("isInAppPush", "0");
                params.put("landingUrl", url);
                params.put("clickTime", String.valueOf(System.currentTimeMillis()));
                params.put("pushId", "agoo^0^" + messageId);
                params.put("messageId", messageId);
            } catch (Throwable e) {
                MessageLog.e(TAG, "TFCCommonUtils|" + e.toString());
            }
        }
    }

    @Override
    public void finish() {
        // When ActivityUtil.onlyOneActivity reports true for this class, the agoo_push_back_to_url
        // from the config center, with the default config as fallback, is opened before closing.
        // Any failure is logged, and super.finish still runs.
        try {
            if (ActivityUtil.onlyOneActivity(this, this.getClass().getName())) {
                String backToUrl = ConfigCenterManager.getBusinessConfig("agoo_push_back_to_url",
                        Env.getDefaultConfig("agoo_push_back_to_url", ""));
                if (!TextUtils.isEmpty(backToUrl)) {
                    MessageLog.e(TAG, " back jump to :" + backToUrl);
                    Nav.from(this).toUri(backToUrl);
                } else {
                    MessageLog.e(TAG, "agooPushBackToUrl is empty");
                }
            }
        } catch (Throwable e) {
            MessageLog.e(TAG, Log.getStackTraceString(e));
        }
        super.finish();
    }

    private void linkTrace() {
        // Starts the imMsgLoad node only if none exists yet, stamped with uptime; onDestroy clears
        // this monitor again.
        String traceId = PelviRenManager.getInstance(getIdentifier()).addStartNodeIfNotExist("imMsgLoad", null, new CountInfo(SystemClock.uptimeMillis(), "performance"));
        if (!TextUtils.isEmpty(traceId)) {
            contextMap.put("linkTraceId", traceId);
        }
    }

    /**
     * Works on copies: each layer is cloned, the chat layer is renamed to the yx layer with its
     * own bizId, and layer.key.base.common is dropped. Example: the layers [base.common,
     * chat.chat, X] become [chat.yxlayer, X]. The config passed in is not modified, and if cloning
     * fails it is returned unchanged.
     */
    private PageConfigInfo convertLiteLayer(Intent intent, PageConfigInfo pageConfigInfo) {
        try {
            PageConfigInfo configInfo = (PageConfigInfo)pageConfigInfo.clone();

            List<ComponentInfo> componentInfoList = new ArrayList<>(configInfo.layers);
            configInfo.layers = new ArrayList<>();
            Iterator<ComponentInfo> iterator = componentInfoList.iterator();
            while (iterator.hasNext()) {
                ComponentInfo componentInfo = iterator.next();
                ComponentInfo temp = (ComponentInfo)componentInfo.clone();
                if (com.taobao.message.kit.util.TextUtils.equals(temp.name, "layer.message.chat.chat")) {
                    temp.name = "layer.message.chat.yxlayer";
                    temp.bizId = "mpm_chat_page_yxchat";
                }

                // The test reads the original component's name, which matches temp's name for this
                // layer because only the chat layer is renamed.
                if (com.taobao.message.kit.util.TextUtils.equals(componentInfo.name, "layer.key.base.common")) {
                    continue;
                }
                configInfo.layers.add(temp);
            }
            return configInfo;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return pageConfigInfo;
    }
}
