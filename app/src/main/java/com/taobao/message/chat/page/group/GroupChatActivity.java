/*
 * Hosts a group chat page inside a dynamic container. On each onReady it replaces any earlier
 * DynamicContainer and calls render, which reads the common chat page config from a string
 * resource, adapts it for group use through convertLiteLayer and passes the resulting layer list
 * to the container. That container is the shared state that later callbacks forward to (activity
 * results, permission results and key presses), and getDynamicContainer returns it. onCreate only
 * sets up immersive and full-screen window state, and closes the page if reading the intent extras
 * throws. onDestroy clears monitor state and this page's load and receive traces.
 */
package com.taobao.message.chat.page.group;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.StatusBarUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.message.chat.page.chat.ChatMonitor;
import com.taobao.message.chat.page.chat.PageConfigManager;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.container.dynamic.model.PageConfigInfo;
import com.taobao.message.container.dynamic.util.SizeUtil;
import com.taobao.message.kit.util.BizTagUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.ui.container.precompile.MessageBaseActivity;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.taobao.message.opentracing.OpenTracing;
import message.monitor.PelviRen;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class GroupChatActivity extends MessageBaseActivity implements INeedDynamicContainer, BizTagUtil.BizTag {

    private static final String TAG = "GroupChatActivity";

    private DynamicContainer mContainer;

    private Disposable mDisposable;

    /**
     * Starts at 1. onNewIntent puts it back to 1 when the value is 0 and leaves any other value as
     * it is.
     */
    private AtomicInteger mParseCount = new AtomicInteger(1);

    public GroupChatActivity(){}

    /**
     * Returns a group-chat copy of the page config. The config and every layer are cloned, so the
     * parsed input is not changed. The chat layer is renamed to the group layer with its own bizId
     * and extensions, and layers named layer.key.base.common are dropped. If cloning throws
     * CloneNotSupportedException, the unmodified input is returned, so render still gets a config
     * to render.
     */
    private PageConfigInfo convertLiteLayer (PageConfigInfo pageConfigInfo){
        try {
            PageConfigInfo pageConfigInfoClone = (PageConfigInfo) pageConfigInfo.clone();
            ArrayList<ComponentInfo> layers = new ArrayList<>(pageConfigInfoClone.layers);
            // The layer list is rebuilt from scratch, so skipped layers disappear while the rest
            // keep their original order.
            pageConfigInfoClone.layers = new ArrayList<>();
            for (ComponentInfo layer : layers) {
                ComponentInfo clone =(ComponentInfo) layer.clone();
                // Example: a layer named layer.message.chat.chat comes out as
                // layer.message.chat.grouplayer, which MessageChatExportCRegister maps to
                // GroupChatLayer. Its extensions field becomes a JSON array string of two
                // extension names. The rename happens before the skip check, so a renamed layer is
                // never dropped.
                if(TextUtils.equals(clone.name, "layer.message.chat.chat")){
                    clone.name = "layer.message.chat.grouplayer";
                    clone.bizId = "mpm_chat_page_gfzschat";
                    clone.extensions = "[ \"extension.message.chat.showGoodsMsg\", \"extension.message.chat.GroupSet\" ]";
                }
                if (TextUtils.equals(clone.name, "layer.key.base.common") || TextUtils.equals(clone.name,"layer.key.base.common")){
                    continue;
                }
                pageConfigInfoClone.layers.add(clone);
            }
            return pageConfigInfoClone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return pageConfigInfo;
    }

    @Override
    public String bizName() {
        return "chat";
    }

    @Override
    public int bizId() {
        return 10062;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mContainer !=null){
            mContainer.onActivityResult(requestCode,resultCode,data);
        }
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
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-initialises the screen settings of SizeUtil and DisplayUtil after a configuration
        // change such as a rotation, so later size calculations see the new screen.
        SizeUtil.initScreenConfig();
        DisplayUtil.initScreenConfig();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MessageLog.e("messageUILoad", "chat activity onCreate:");
        super.onCreate(savedInstanceState);
        setImmersive(true);
        // The transparent, full-screen status bar layout is applied only when StatusBarUtil
        // reports the status bar as enabled for this activity.
        if (StatusBarUtil.isStatusBarEnabled(this)) {
            fullScreen(this);
        }

        try {
            // The returned extras are discarded. The call only probes whether the intent can be
            // read, and if it throws, the page logs the error and closes.
            getIntent().getExtras();
        }catch (Exception e){
            MessageLog.e("messageUILoad","getIntent error:"+e.getMessage());
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mDisposable) {
            mDisposable.dispose();
        }
        // Resets chat monitoring and removes the imMsgLoad and imMsgReceive traces held under this
        // page's identifier, so they are not kept after the page goes away.
        ChatMonitor.reset();
        List<String> traceIds = Arrays.asList(
                "imMsgLoad",
                "imMsgReceive");
        PelviRen.getInstance(getIdentifier()).removeTraces(traceIds);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mParseCount.compareAndSet(0, 1);
        // Marks tracing stage 1 for the new intent. render later marks stage 3 under the same
        // identifier.
        OpenTracing.nextStage(getIdentifier(), 1, "Page");
        setNeedRefresh(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        UTWrapper.leavePage(this);
    }

    @Override
    public void onReady() {
        // A container from an earlier onReady is destroyed before it is replaced, so callbacks
        // forwarded through mContainer always reach the newest one.
        if (mContainer != null) {
            mContainer.onDestroy();
        }
        mContainer = new DynamicContainer(this, getIdentifier());
        // An empty Bundle is passed, so render never takes its null branch from here and bizType
        // reads as 0.
        render(new Bundle());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mContainer != null) {
            mContainer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void render(Bundle params) {
        OpenTracing.nextStage(getIdentifier(), 3, "Page");
        // A null bundle fails fast with an exception in debug builds. In release builds the page
        // closes instead.
        if (params == null) {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("YXChatActivity bundle is null!!!");
            } else {
                finish();
                return;
            }
        }
        // getInt returns 0 when the key is absent, which is always the case for the empty bundle
        // from onReady.
        int bizType = params.getInt("bizType");
        mContainer.setInitParams(new Bundle());

        boolean enableImmersive = false;
        // enableImmersive ends up as the negation of PageConfigManager.isServiceOfficial(bizType):
        // official service chats render without immersive mode and all others with it.
        if (PageConfigManager.isServiceOfficial(bizType)) {
            enableImmersive = false;
        } else {
            enableImmersive = true;
        }
        mContainer.enableImmersive(enableImmersive);
        // The container's view becomes the activity content before any layers are rendered into
        // it.
        setContentView(mContainer.getView());
        String configName = null;
        // The layout comes from the JSON in the chat_common_page_config string resource. fastjson
        // parses it into PageConfigInfo, then convertLiteLayer adapts it. A null result is logged
        // and closes the page.
        configName = Env.getApplication().getResources().getString(R.string.chat_common_page_config);
        PageConfigInfo pageConfigInfo = JSON.parseObject(configName, PageConfigInfo.class);
        pageConfigInfo = convertLiteLayer(pageConfigInfo);
        if (pageConfigInfo != null) {
            mContainer.render(pageConfigInfo.layers);
        } else {
            MessageLog.e("pageConfigInfo is null !!! emmm... is impossible = =.");
            finish();
            return;
        }
    }

    private void fullScreen(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Lays content out behind the status bar and asks for dark status bar icons.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect, and
        // here it makes the bar transparent over the content.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        DensityUtil2.initFullScreen();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public OpenContext getDynamicContainer() {
        return mContainer;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The container sees the key first, and default handling runs only if the container does
        // not consume it. Any Throwable along the way is swallowed and the key is reported as
        // handled.
        try {
            if (mContainer != null) {
                return (mContainer.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event));
            }
            return super.onKeyDown(keyCode, event);
        } catch (Throwable t) {
            return true;
        }
    }
}
