/*
 * Runs a full-screen host for one Weex page. onCreate reads weexUrl from the launch Intent,
 * applies the transition, system-bar and header choices carried in that URL's query parameters,
 * adds a WeexV2Fragment, and registers a FakeAliWVContext and a PageUrl XState value. When the
 * fragment reports a downgrade, its container slot is replaced by a web fragment for the same URL.
 * EventBus messages are handled only while the activity is resumed, and they can switch on
 * back-key interception. onDestroy unregisters from EventBus and clears the context registered at
 * creation.
 */
package com.alibaba.wireless.weex2.container;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.weex2.module.FakeAliWVContext;
import com.alibaba.wireless.weex2.monitor.Weex2Trace;
import com.alibaba.wireless.weex2.widget.header.Weex2Header;
import com.alibaba.wireless.zenlarex.AliWvAppMgr;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import webview.event.EventModel2;
import com.alibaba.wireless.zenlarex.web.fragment.AliZenlarexFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.xstate.XState;

/**
 * Hosts one Weex page from the Intent data URI in R.id.fl_render and swaps it for a ZenlaRex web
 * fragment when the page downgrades. Every method first yields to a surgeon dispatch when one is
 * registered for its id, and then skips all of its own body, including the super call.
 */
public class Weex2Activity extends AlibabaBaseLibActivity implements OnMSDowngradeListener {
    public static final String KEY_WH_WEEX = "wh_weex";
    protected static final String TAG = "WeexActivity";
    /**
     * Set only by addWXFragment, so it stays null when the Intent carries no data URI; each later
     * use checks for null.
     */
    protected WeexV2Fragment weexPageFragment;

    /**
     * parseIntent gives weexUrl and webUrl the same Intent data string, and this class never
     * changes either afterward.
     */
    protected String weexUrl;
    protected String webUrl;
    /**
     * Non-null only after onDowngrade. onKeyDown checks this field before weexPageFragment, so
     * once it is set, back events go to the web view.
     */
    protected AliZenlarexFragment downgradeFragment;
    /**
     * Flipped by onResume and onPause; EventBus events that arrive while paused are dropped, not
     * queued.
     */
    protected boolean isPaused = false;
    /**
     * Set by a "newListenBack" event; while it is true, onKeyDown consumes every back key.
     */
    protected boolean isListenBack = false;
    /**
     * Overwritten from the transAnimation query parameter, which is null when absent. Null matches
     * neither "none" nor "fade", so the system animation stays.
     */
    protected String transAnimation = "default";
    protected AliWvContext fakeAliWvContext;
    protected Weex2Header header;

    /**
     * Set by fullScreen when __darkmode__ is "1", then read at the end of onCreate to paint the
     * render container black.
     */
    private boolean darkMode = false;

    private static transient ISurgeon $surgeonFlag;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Registering only when not yet registered avoids a second registration of the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // parseIntent must come first: setPendingTransition, fullScreen, initHeader, addWXFragment
        // and injectXState all read weexUrl and skip their work when it is empty.
        parseIntent();
        setPendingTransition();
        fullScreen(this);

        // initHeader and addWXFragment look up views in this layout, so they run after it is set.
        // Any layout from getLayoutId must contain R.id.fl_render, which the fragment transaction
        // and the dark-mode branch below use.
        setContentView(getLayoutId());
        overrideContentView();
        initHeader();
        addWXFragment();

        initFakeAliWVContext();
        injectXState();

        // darkMode was decided by fullScreen earlier in this method; without the light-status
        // flag, the black background keeps the light status-bar icons readable.
        if (darkMode) {
            findViewById(R.id.fl_render).setBackgroundColor(0xff000000);
        }
    }

    protected int getLayoutId() {
        if (InstrumentAPI.support($surgeonFlag,"2")) {
            return (int) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return R.layout.activity_weex2;
    }

    /**
     * Called right after setContentView and before the header and fragment are set up, so a
     * subclass can still change the views they look up.
     */
    protected void overrideContentView() {
        if (InstrumentAPI.support($surgeonFlag,"3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        } else {
            // 给子类覆盖
        }
    }

    protected void parseIntent() {
        if (InstrumentAPI.support($surgeonFlag,"4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // With no data URI, both URLs stay null and no page is ever loaded; only debug builds show
        // a toast.
        if (uri == null) {
            if (Global.isDebug()) {
                ToastUtil.showToast("Intent.Uri为空");
            }
            return;
        }

        // The full string, query included, is kept for Weex and for any later web downgrade.
        weexUrl = webUrl = uri.toString();
    }

    protected void addWXFragment() {
        if (InstrumentAPI.support($surgeonFlag,"5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if (TextUtils.isEmpty(weexUrl)) {
            return;
        }

        Map<String, String> renderParams = new HashMap<>();
        //container层启动开始时间
        long navStart = getIntent().getLongExtra("NavStart", System.currentTimeMillis());
        // A missing NavStart extra falls back to the current time, and both keys always get the
        // same value; NavStart=1000 gives wxNavigationStart="1000" and ContainerStart="1000".
        renderParams.put("wxNavigationStart", "" + navStart);
        renderParams.put("ContainerStart", "" + navStart);
        weexPageFragment = WeexV2Fragment.newInstance(weexUrl, webUrl, null, renderParams);
        // Lets the fragment call onDowngrade on this activity to swap itself out.
        weexPageFragment.setOnDowngradeListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.add(R.id.fl_render, weexPageFragment, "ali_mus_fragment_tag");
        // commit runs asynchronously, so the fragment is not yet attached when onCreate goes on to
        // the next steps.
        fragmentTransaction.commit();
    }

    protected void initHeader() {
        if (InstrumentAPI.support($surgeonFlag,"6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if (TextUtils.isEmpty(weexUrl)) {
            return;
        }

        //特殊处理，为了方便UI展示，式样代码高度兼容
        Uri uri = Uri.parse(weexUrl);
        String wh_weex = uri.getQueryParameter("__existtitle__");
        // The header shows unless __existtitle__ equals "1", ignoring case; a missing parameter
        // gives null and the header still shows. For example, ?__existtitle__=1 hides both the
        // header and its container.
        boolean isExist = !"1".equalsIgnoreCase(wh_weex);
        header = (Weex2Header) findViewById(R.id.weex2_header);
        if (header != null) {
            // This lookup is used without a check, so a layout that has weex2_header must also
            // have header_container.
            FrameLayout fl_header = (FrameLayout) findViewById(R.id.header_container);
            if (isExist) {
                // The height is the status-bar height plus 48 dp, because fullScreen lets content
                // lay out under the status bar.
                fl_header.getLayoutParams().height = NotchUtils.getStatusBarHeight(this) + DisplayUtil.dipToPixel(48.0f);
                header.setVisibility(View.VISIBLE);
                fl_header.requestLayout();
            } else {
                header.setVisibility(View.GONE);
                fl_header.setVisibility(View.GONE);
            }
        }
    }

    protected void initFakeAliWVContext(){
        if (InstrumentAPI.support($surgeonFlag,"7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Kept in a field so that onDestroy clears exactly this instance from AliWvAppMgr.
        fakeAliWvContext = new FakeAliWVContext(this);
        AliWvAppMgr.getInstance().setAliWvContext(fakeAliWvContext);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(EventModel2 event) {
        if (InstrumentAPI.support($surgeonFlag,"8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this,event});
            return;
        }
        if (isPaused || event == null) {
            //生命周期回调过滤
            return;
        }

        // Every accepted event reaches the header first, whatever its name.
        if (header != null) {
            header.onEventMainThread(event);
        }

        String eventMsg = event.getDataString();
        if (TextUtils.equals("newListenBack", event.getName()) && eventMsg != null) {
            // A payload of {"isListen":true} turns back interception on and {"isListen":false}
            // turns it off; a payload without isListen leaves the flag unchanged.
            JSONObject eventData = JSONObject.parseObject(eventMsg);
            if (eventData != null && eventData.containsKey("isListen")) {
                isListenBack = eventData.getBoolean("isListen");
            }
        }
    }

    public void reload(String url) {
        if (InstrumentAPI.support($surgeonFlag,"9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, url});
            return;
        }
        if (weexPageFragment != null) {
            // Rewrites the fragment's wlmUrl and bundleUrl arguments in place, then reloads.
            // weexUrl and webUrl keep their old values, so a later downgrade still opens the
            // original URL.
            Bundle bundle = weexPageFragment.getArguments();
            bundle.putString("wlmUrl", url);
            bundle.putString("bundleUrl", url);
            weexPageFragment.reloadInstance(null);
        }
    }

    public Weex2Trace getTrace() {
        if (InstrumentAPI.support($surgeonFlag,"10")) {
            return (Weex2Trace) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }
        // Null when no Weex fragment was created, for example when the Intent had no data URI.
        if (weexPageFragment != null) {
            return weexPageFragment.getTrace();
        }

        return null;
    }

    protected void fullScreen(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag,"11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, activity});
            return;
        }

        if (TextUtils.isEmpty(weexUrl)) {
            return;
        }

        Window w = activity.getWindow();
        View view = w.getDecorView();
        //修改textColor的模式，为了适应底色以及全屏
        Uri uri = Uri.parse(weexUrl);
        String wh_weex = uri.getQueryParameter("__darkmode__");
        int flags;
        // __darkmode__=1 leaves out SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so the status-bar icons stay
        // light. Any other value, or none, asks for dark icons.
        if ("1".equalsIgnoreCase(wh_weex)) {
            darkMode = true;
            flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else {
            flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        view.setSystemUiVisibility(flags);
        // setStatusBarColor only takes effect with this window flag set. Together with the layout
        // flag, the transparent color lets the page show through the status bar.
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.TRANSPARENT);
    }

    private void injectXState() {
        if (InstrumentAPI.support($surgeonFlag,"12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // 重置/覆盖 PageUrl
        if (!TextUtils.isEmpty(weexUrl)) {
        // The query is stripped, so a page URL ending in /p?x=1&y=2 is stored ending in /p.
        XState.setValue("PageUrl", Uri.parse(weexUrl).buildUpon().clearQuery().build().toString());
        }
    }

    private void setPendingTransition() {
        if (InstrumentAPI.support($surgeonFlag,"13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        if (!TextUtils.isEmpty(weexUrl)) {
        Uri uri = Uri.parse(weexUrl);
            // Only "none" and "fade" change the opening animation; finish repeats the same choice
            // so the closing animation matches.
            transAnimation = uri.getQueryParameter("transAnimation");
            if ("none".equals(transAnimation)) {
                overridePendingTransition(0, 0);
            } else if ("fade".equals(transAnimation)) {
                overridePendingTransition(R.anim.weex2_alpha_in, R.anim.weex2_alpha_out);
            }
        }

    }


    @Override
    public void onDowngrade() {
        if (InstrumentAPI.support($surgeonFlag,"14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        if (Global.isDebug()) {
            ToastUtil.showToast("weex2降级为h5渲染");
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        downgradeFragment = AliZenlarexFragment.newInstance(weexUrl);
        // replace removes the Weex fragment from the container, but weexPageFragment still refers
        // to it, and onActivityResult keeps forwarding results to it.
        fragmentTransaction.replace(R.id.fl_render, downgradeFragment).commit();
    }

    @Override
    public void onResume() {
        if (InstrumentAPI.support($surgeonFlag,"15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onPause() {
        if (InstrumentAPI.support($surgeonFlag,"16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        super.onPause();
        isPaused = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (InstrumentAPI.support($surgeonFlag,"17")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("17", new Object[]{this,keyCode,event});
        }
        if (Global.isDebug()) {
            Log.i(TAG, "onKeyDown");
        }
        // The back key is consumed only after a page asked for it. The event goes to the
        // downgraded web view if there is one, otherwise to the Weex fragment. true is returned
        // even when neither exists, so the activity stays open.
        if (isListenBack && keyCode == KeyEvent.KEYCODE_BACK) {

            if (downgradeFragment != null) {
                downgradeFragment.getWebView().fireEvent("NewNativeBack", null);
            } else if (weexPageFragment != null) {
                weexPageFragment.fireEvent("NewNativeBack", null);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (InstrumentAPI.support($surgeonFlag,"18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this,requestCode,resultCode,data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Weex fragment receives the result; a downgraded web fragment is not called from
        // here.
        if (weexPageFragment != null) {
            weexPageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        if (InstrumentAPI.support($surgeonFlag,"19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
            return;
        }
        super.finish();

        // overridePendingTransition must follow super.finish() to change the closing animation.
        if ("none".equals(transAnimation)) {
            overridePendingTransition(0, 0);
        } else if ("fade".equals(transAnimation)) {
            overridePendingTransition(R.anim.weex2_alpha_in, R.anim.weex2_alpha_out);
        }
    }

    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag,"20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Passes the same instance that initFakeAliWVContext registered.
        AliWvAppMgr.getInstance().clearAliWvContext(fakeAliWvContext);
    }

    @Override
    public String getSimpleActivityName() {
        if (InstrumentAPI.support($surgeonFlag,"21")) {
            return (String) $surgeonFlag.surgeon$dispatch("21", new Object[]{this});
        }
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            // The name is built from the full data URI, so each page URL gets its own name rather
            // than one shared activity name.
            return CamelCaseUtil.urlToCamelCase(uri.toString());
        }
        return super.getSimpleActivityName();
    }

}
