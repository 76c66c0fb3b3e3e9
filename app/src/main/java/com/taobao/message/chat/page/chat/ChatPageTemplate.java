/*
 * Runs a chat page's lifecycle for an activity that must also be an IPage. onBindPage stores the
 * activity, a ChatUT tracker and an empty hook, and the other callbacks forward to that hook and
 * to a DynamicContainer. Each onReady replaces the container and starts ChatIntentParser on the
 * activity's current intent. A success result from the most recent parse is rendered from a
 * PageConfigInfo. A failure shows a toast, reports an error under the trace id that onCreate put
 * into contextMap, and finishes the activity. onBindPage must run first, because later callbacks
 * dereference mPage and mActivity without checks.
 */
package com.taobao.message.chat.page.chat;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.android.nav.Nav;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.api.page.AbsChatActivityHook;
import com.taobao.message.chat.api.page.IChatActivityHook;
import com.taobao.message.chat.api.page.IPageTemplate;
import com.taobao.message.chat.page.base.IPage;
import com.taobao.message.chat.page.chat.chatparser.ChatInentParserConstant;
import com.taobao.message.chat.page.chat.chatparser.ChatIntentParser;
import com.taobao.message.chat.page.chat.chatparser.ParserResult;
import com.taobao.message.chat.track.ChatUT;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.container.dynamic.model.PageConfigInfo;
import com.taobao.message.container.dynamic.util.SizeUtil;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IStableProbeProvider;
import com.taobao.message.kit.provider.linkmonitor.moudle.CountInfo;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageMonitor;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.service.rx.service.RxIllegalStateException;
import com.taobao.message.uikit.util.ActivityUtil;
import com.taobao.message.uikit.util.DisplayUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import message.monitor.PelviRen;

public class ChatPageTemplate implements IPageTemplate, INeedDynamicContainer {
    private static final String TAG = "im_chat_parse_param";
    private Activity mActivity;
    private IPage mPage;
    private IChatActivityHook mHook;
    private DynamicContainer mContainer;
    private Disposable mDisposable;
    private ChatUT mChatUT;
    /**
     * Starts at 1 for the first parse; every onNewIntent adds 1 and every successful parse result
     * or parse cancelled by a newer one subtracts 1, so only the result that brings it to 0
     * renders. Example: two quick new intents give 3; the first two parses, finished or cancelled,
     * drop it to 2 and 1 and are skipped.
     */
    private AtomicInteger mParseCount = new AtomicInteger(1);
    /**
     * False until the first onResume, so that first resume after creation sends no enterPage event
     * and only later resumes do.
     */
    private boolean isRendered = false;
    /**
     * Passed into ChatIntentParser, so it is filled during parsing as well. parseError reads
     * "linkTraceId" (set by linkTrace) and "datasourceType" from it.
     */
    private Map<String, Object> contextMap = new ConcurrentHashMap<>();



    /**
     * Gets the "imMsgLoad" trace for this page identifier, starting it if needed. The id is stored
     * only when it is non-empty, which also keeps a null value out of the ConcurrentHashMap, since
     * that map rejects nulls.
     */
    private void linkTrace() {
        String traceId = PelviRen.getInstance(mPage.getIdentifier()).getOrStartTrace("imMsgLoad", null, new CountInfo(SystemClock.uptimeMillis(), "performance"));
        if(!TextUtils.isEmpty(traceId)) {
            contextMap.put("linkTraceId",traceId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mContainer != null) {
            mContainer.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onBindPage(Activity activity) {
        // Throws ClassCastException if the bound activity does not implement IPage.
        mPage = (IPage) activity;
        mActivity = activity;
        mChatUT = new ChatUT(activity);
        // An anonymous subclass with no overrides, so after binding mHook is never null. The null
        // checks elsewhere only matter for callbacks that arrive before binding.
        mHook = new AbsChatActivityHook(mActivity) {
        };
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SizeUtil.initScreenConfig();
        DisplayUtil.initScreenConfig();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (mHook != null) {
            mHook.onCreate();
        }
        // Runs before onReady starts the parse, so a parse failure can attach its error to this
        // trace.
        linkTrace();
    }

    @Override
    public void onDestroy() {
        if (mHook != null) {
            mHook.onDestroy();
        }
        // Disposing drops a pending parse, so neither consumer runs render or parseError against
        // the destroyed activity.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        ChatMonitor.reset();
        IStableProbeProvider selriTiaProvider = GlobalContainer.getInstance().get(IStableProbeProvider.class);
        if(selriTiaProvider != null) {
            selriTiaProvider.clearDiagnosisLog();
        }
        // Removes both traces kept under this page's identifier.
        PelviRen.getInstance(mPage.getIdentifier()).removeTraces(Arrays.asList("imMsgLoad",
                "imMsgReceive"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键监听
        if (keyCode == KeyEvent.KEYCODE_BACK
                && ActivityUtil.getActivityNumInCurTask(mActivity) == 1) {//当前页面如果是任务栈里的最后一个页面，按返回跳首页
            new Nav(mActivity).e("http://m.taobao.com/index.htm");
            return true;
        }
        // Otherwise the container decides. Before the first onReady there is no container, so the
        // key is not consumed.
        boolean consume = false;
        if (mContainer != null) {
            consume = mContainer.onKeyDown(keyCode, event);
        }
        return consume;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // ChatIntentParser.parse reads getIntent(), so the new intent must be set before the next
        // onReady parses it. No parse starts in this method.
        mActivity.setIntent(intent);
        mParseCount.incrementAndGet();
        if (mHook != null) {
            // The hook's onCreate runs again for every new intent, not only at creation.
            mHook.onCreate();
        }
        mPage.setNeedRefresh(true);
    }

    @Override
    public void onPause() {
        if (mHook != null) {
            mHook.onPause();
        }
        UTWrapper.leavePage(mActivity);
    }

    @Override
    public void onReady() {
        // The previous container is destroyed before it is replaced, so at most one container
        // instance is held at a time.
        if (mContainer != null) {
            mContainer.onDestroy();
        }
        mContainer = new DynamicContainer(mActivity,mPage.getIdentifier());
        if (mHook != null) {
            // Runs before parsing starts, so preloaded components are registered in the new
            // container's factory before render adds the parsed ones.
            mHook.preloadComponentsBeforeParse(mContainer.getComponentFactory());
        }
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            // An onReady without a new intent (the re-init path) counted no parse of its own, so
            // the last pending count stays for the parse started below.
            if (mParseCount.get() > 1) {
                mParseCount.decrementAndGet();
            }
        }
        // The parser delivers its result on the main thread, so both consumers may touch views and
        // finish the activity.
        mDisposable = new ChatIntentParser(mPage.getIdentifier(), contextMap)
                .parse(mActivity)
                .subscribe(new Consumer<ParserResult>() {
                    @Override
                    public void accept(ParserResult parserResult) throws Exception {
                        if (parserResult.code == ChatInentParserConstant.CODE_SUCCESS) {
                            //连续启动最后一次生效
                            if (mParseCount.decrementAndGet() != 0) {
                                MsgLog.e(TAG, "newIntentInterval");
                                return;
                            }
                            long mParserTimes = SystemClock.elapsedRealtime();
                            render(parserResult.result);
                            MsgLog.i(TAG, "render time cost:" + (SystemClock.elapsedRealtime() - mParserTimes));
                        } else {
                            // Every non-success code goes to parseError, which finishes the
                            // activity. This includes CODE_DIRECT_COMPLETE, the result emitted
                            // when the pipeline produced nothing.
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

    /**
     * Chooses the message and code from the first matching source. An account login error wins,
     * then RxIllegalStateException, and otherwise the stack trace with code "-1". Every path then
     * reports, logs and finishes the activity.
     */
    private void parseError(Throwable throwable) {
        String errorMessage;
        String dataSourceType = "";
        String errorCode = "-1";
        IAccount account = AccountContainer.getInstance().getAccount(mPage.getIdentifier());
        if(contextMap == null){
            contextMap = new ConcurrentHashMap<>();
        }
        // A stored login error code marks the failure as a login problem. Its own message is shown
        // as the toast in both debug and release builds, with dataSourceType "im_bc".
        if (account != null && account.getExtMap().containsKey("loginErrorCode")) {
            errorMessage = (String) account.getExtMap().get("loginErrorMsg");
            errorCode = (String) account.getExtMap().get("loginErrorCode");
            MsgLog.e(TAG, " ChatIntentParser error " + errorMessage);
            Toast.makeText(Env.getApplication(), errorMessage, Toast.LENGTH_LONG).show();
            dataSourceType = "im_bc";
        } else {
            if(throwable instanceof RxIllegalStateException){
                RxIllegalStateException exception = (RxIllegalStateException) throwable;
                errorMessage = exception.getErrorMsg();
                errorCode = exception.getErrorCode();
                // May be null if parsing never stored a data source type; it is passed on as is.
                dataSourceType = (String) contextMap.get("datasourceType");
            } else{
                errorMessage = Log.getStackTraceString(throwable);
            }
            // Release builds show a fixed message. Debug builds show the actual error text.
            if (!Env.isDebug()) {
                Toast.makeText(Env.getApplication(), "\u804a\u5929\u7a97\u53e3\u6253\u5f00\u5931\u8d25", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(Env.getApplication(), "ChatParserError: " + errorMessage, Toast.LENGTH_LONG).show();
            }
        }
        //chatlayer parser 失败
        PelviRen.getInstance(mPage.getIdentifier()).addErrorInfo(new MonitorErrorInfo(errorMessage,errorCode, "chat_parser",dataSourceType,null),(String)contextMap.get("linkTraceId"));
        MsgLog.e( TAG , Log.getStackTraceString(throwable));
        ChatMonitor.failChatLayerParse("" , "ChatParserError: " + throwable.toString());
        mActivity.finish();
    }

    /**
     * Expects the Bundle from a successful parse. A null bundle throws in debug builds and
     * otherwise finishes the activity.
     */
    private void render(Bundle bundle) {
        if (bundle == null) {
            if(Env.isDebug() ){
                throw  new IllegalArgumentException("ChatActivity bundle is null!!!");
            }
            mActivity.finish();
            return;
        }
        if (mHook != null) {
            mContainer.setInitParams(bundle);
            //业务方在此处注册解析后的组件
            mHook.injectComponentsAfterParse(mContainer.getComponentFactory());
        }
        // getInt returns 0 when "bizType" is missing. Immersive mode is on for every bizType that
        // PageConfigManager does not treat as an official service.
        int bizType = bundle.getInt("bizType");
        boolean immersive = !PageConfigManager.isServiceOfficial(bizType);
        mContainer.enableImmersive(immersive);
        // The container view becomes the content view before the page config is resolved, so it is
        // already shown even if no config is found and the activity finishes below.
        mActivity.setContentView(mContainer.getView());
        //chatlayer render 成功
        ChatMonitor.commitChatLayerRenderTime(TimeStamp.getCurrentTimeStamp());

        String bizConfigCode = bundle.getString("bizConfigCode");
        PageConfigInfo pageConfigInfo = null;
        // A "forceConfig" JSON overrides the normal lookup. It is removed from the activity's
        // intent so a later parse of the same intent falls back to the lookup.
        if (bundle.containsKey("forceConfig")) {
            pageConfigInfo = JSON.parseObject(bundle.getString("forceConfig"), PageConfigInfo.class);
            mActivity.getIntent().removeExtra("forceConfig");
        }
        // Used when no forceConfig was given or its JSON parsed to null.
        if (pageConfigInfo == null) {
            pageConfigInfo = PageConfigManager.get(bizConfigCode, bizType);
        }

        if (null != pageConfigInfo) {
            // Order matters: the hook and the tracker both see the container and config before the
            // layers render, and afterRender runs only once rendering is done.
            if (mHook != null) {
                mHook.beforeRender(mContainer, pageConfigInfo);
            }
            mChatUT.beforeRender(mContainer,pageConfigInfo);
            mContainer.render(pageConfigInfo.layers);
            if (mHook != null) {
                mHook.afterRender();
            }
        } else {
            MsgLog.e(TAG,"pageConfigInfo is null !!! emmm... is impossible = =.");
            mActivity.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mContainer != null) {
            mContainer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        if (mHook != null) {
            mHook.onResume();
        }
        if (isRendered) {
            mChatUT.enterPage();
        } else {
            isRendered = true;
        }
        // Logs the milliseconds elapsed since MessageMonitor.startTime.
        MsgLog.i(TAG," ChatActivity onResume : " + (System.currentTimeMillis()-MessageMonitor.startTime));
    }

    @Override
    public void onStop() {
        if (mHook != null) {
            mHook.onStop();
        }
    }

    @Override
    public OpenContext getDynamicContainer() {
        // Null until the first onReady creates a container.
        return mContainer;
    }

    @Override
    public boolean isLoginRequired() {
        return true;
    }

    @Override
    public boolean isOnCreateOnLoad() {
        return false;
    }
}
