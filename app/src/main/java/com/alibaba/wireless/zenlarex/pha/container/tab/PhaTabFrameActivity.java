/*
 * Hosts a PHA tab container in an AppCompat activity and forwards each lifecycle, menu, result and
 * back-press callback to a DefaultTabContainer built over a DefaultPHAContainer. Before creating
 * the container it can block while the UC web core initialises, bounded by the configured
 * init-check timeout. As the container reports tab and page selections through the proxy methods,
 * the activity records the last page per tab and builds PopLayer event names from them. It sends
 * each event as a local broadcast when resumed, or holds the latest one until onResume, with the
 * resumed flag, the held event and the last-sent event tying these paths together.
 */
package com.alibaba.wireless.zenlarex.pha.container.tab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.webview.CoreEventCallback;
import android.text.TextUtils;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.zenlarex.pha.container.DefaultPHAContainer;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.pha.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@PopLayer.PopupAllowedFromFragment
public class PhaTabFrameActivity extends AppCompatActivity implements ITabContainerProxy {

    private ITabContainer mTabContainer;

    /**
     * Holds the latest event built while paused, with its bizParam in prePopUrl. A newer event
     * overwrites it, and onResume sends and clears it.
     */
    private String prePopEvent;
    private String prePopUrl;
    /**
     * The last event actually broadcast, used to drop an identical event sent right after it.
     */
    private String preSentPopEvent;
    /**
     * Maps a tab index to the last page index and bizName reported for it. Entries are keyed by
     * the tabIndex current when the page was reported, which is -1 until selectTab is first
     * called.
     */
    private Map<Integer, Pair<Integer, String>> tabAndFrameIndexes = new HashMap<>();
    private int tabIndex = -1;

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    public int getTabIndex() {
        return tabIndex;
    }
    
    @Override
    public ITabContainer getTabContainer() {
        return mTabContainer;
    }

    @Override
    public FragmentManager getTabContainerFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ITabContainerConfig tabPageConfig = PHAGlobal.instance().tabContainerConfig();
        // The check runs only when a config is registered and it enables the check;
        // DefaultTabContainerConfig defaults it to true.
        boolean initCheckEnable = tabPageConfig != null && tabPageConfig.enableInitCheck();
        if (initCheckEnable) {
            try {
                if (! WVCore.getInstance().isUCSupport()) {
                    LogUtils.logi("WVCore is not inited");
                    int timeout = tabPageConfig.initCheckTimeout();
                    final CountDownLatch cdl = new CountDownLatch(1);
                    WVCore.getInstance().initUCCore(this, null, null, new CoreEventCallback() {
                        @Override
                        public void onUCCorePrepared() {
                            super.onUCCorePrepared();
                            LogUtils.logi("WVCore onUCCorePrepared");
                            cdl.countDown();
                        }
                    });
                    // Blocks the main thread until the core reports ready or the timeout passes,
                    // e.g. 3 gives 3000 ms. The await result is ignored, so creation proceeds
                    // either way, and an interrupt is only logged.
                    cdl.await(timeout * 1000, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The container's onBeforeCreate runs before super.onCreate and its onCreate after it,
        // bracketing the activity's own creation and state restore.
        mTabContainer = new DefaultTabContainer(new DefaultPHAContainer(this, false, 0));
        if(mTabContainer != null) {
            mTabContainer.onBeforeCreate(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        if(mTabContainer != null) {
            mTabContainer.onCreate(savedInstanceState);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mTabContainer != null) {
            mTabContainer.onCreateOptionsMenu(menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTabContainer != null) {
            mTabContainer.onSaveInstanceState(outState);
        }
    }

    /**
     * True between onResume and onPause. It decides whether a newly built event is sent at once or
     * held.
     */
    protected boolean resumed = false;

    @Override
    public void onResume() {
        super.onResume();
        if (mTabContainer != null) {
            mTabContainer.onResume();
        }

        // Flushes an event held while paused, after the container has resumed.
        // sendPopLayerBroadcast may still drop it if it equals the last event sent.
        if(!TextUtils.isEmpty(prePopEvent)) {
            sendPopLayerBroadcast(prePopEvent,prePopUrl);
            prePopEvent = null;
        }

        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mTabContainer != null) {
            mTabContainer.onPause();
        }

        resumed = false;
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (mTabContainer != null) {
            mTabContainer.onStart();
        }
    }

    @Override
    protected void onStop() {
        // Exceptions from super.onStop or from the container's onStop are swallowed.
        try {
            super.onStop();
            if (mTabContainer != null) {
                mTabContainer.onStop();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mTabContainer != null) {
            mTabContainer.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The activity handles the back press first, then the container is notified.
        super.onBackPressed();
        if(mTabContainer != null) {
            mTabContainer.onBackPressed();
        }
    }

    @Override
    public int getStatusBarHeight() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mTabContainer != null) {
            mTabContainer.onDestroy();
        }
        // Cleared so that any later callback skips its null-checked forwarding.
        mTabContainer = null;
    }

    @Override
    public void initPageHeader(int pageIndex, String bizName, String bizParam) {
        // Records the reported page under the current tab before building the event, so a later
        // double tap on this tab can reuse it.
        tabAndFrameIndexes.put(tabIndex, new Pair<>(pageIndex, bizName));

        // build broadcast
        buildPopLayerBroadcast(false, pageIndex,bizName,bizParam);
    }

    @Override
    public void selectPage(int pageIndex, String bizName, String bizParam) {
        tabAndFrameIndexes.put(tabIndex, new Pair<>(pageIndex, bizName));

        // build broadcast
        buildPopLayerBroadcast(false, pageIndex,bizName,bizParam);
    }

    @Override
    public void selectTab(int tabIndex, String bizName, String bizParam, boolean isDoubleTap) {
        // A single tap only updates the current tab. A double tap also builds an event, passing
        // the tab index in the pageIndex slot with isTabSelect set.
        this.tabIndex = tabIndex;

        if(isDoubleTap) {
            buildPopLayerBroadcast(true, tabIndex, bizName, bizParam);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Example events: selectPage(2, "", p) while tabIndex is 1 gives "PHA_1_2". A double tap on
     * tab 1 whose cached entry is (2, "") also gives "PHA_1_2", and with cached bizName "home" it
     * gives "PHA_home". With no cache entry, it uses the tapped bizName or "PHA_1".
     */
    private void buildPopLayerBroadcast(boolean isTabSelect,int pageIndex,String bizName,String bizParam) {
        boolean enablePopLayer = false;
        // 只有容器配置了 enablePopLayer 的，才允许 Fragment 底层切换后触发 PopLayer 弹层
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("tag_tab_fragment");
        // Only the fragment tagged "tag_tab_fragment" is inspected. Without it, or without its
        // container model, no event is built.
        if(fragment != null && fragment instanceof TabFragment) {
            PHAContainerModel containerModel = ((TabFragment)fragment).getContainerModel();
            if(containerModel != null) {
                enablePopLayer = containerModel.enablePopLayer;
            }
        }

        if(!enablePopLayer) {
            return;
        }

        StringBuilder eventBuilder = new StringBuilder("PHA_");
        if(isTabSelect) {
            // On this branch pageIndex holds the tapped tab index, so the lookup finds the page
            // last recorded for that tab.
            if(tabAndFrameIndexes.containsKey(pageIndex)) {
                Pair<Integer, String> frameCache = tabAndFrameIndexes.get(pageIndex);
                if(frameCache != null) {
                    if(!TextUtils.isEmpty(frameCache.second)) {
                        // 如果已配置 bizName，则直接使用 bizName 作为 popEvent
                        eventBuilder.append(frameCache.second);
                    } else {
                        // 如果没有配置 bizName，则使用 {tabIndex}_{pageIndex}
                        eventBuilder.append(pageIndex);
                        eventBuilder.append("_");
                        eventBuilder.append(frameCache.first);
                    }

                } else {
                    if(TextUtils.isEmpty(bizName)) {
                        // 如果没有配置 bizName，则使用 {tabIndex}
                        eventBuilder.append(pageIndex);
                    } else {
                        // 如果已配置 bizName，则使用配置的 bizName
                        eventBuilder.append(bizName);
                    }

                }
            } else {
                if(TextUtils.isEmpty(bizName)) {
                    // 如果没有配置 bizName，则使用 {tabIndex}
                    eventBuilder.append(pageIndex);
                } else {
                    // 如果已配置 bizName，则使用配置的 bizName
                    eventBuilder.append(bizName);
                }
            }
        } else {
            if(TextUtils.isEmpty(bizName)) {
                // 如果没有 bizName，则使用 {tabIndex}_{pageIndex}
                eventBuilder.append(tabIndex);
                eventBuilder.append("_");
                eventBuilder.append(pageIndex);
            } else {
                // 如果已配置 bizName，则直接使用 bizName 作为 popEvent
                eventBuilder.append(bizName);
            }
        }

        String popEvent = eventBuilder.toString();
        // While paused only the most recent event is kept, and earlier held events are lost.
        if(resumed) {
            sendPopLayerBroadcast(popEvent,bizParam);
        } else {
            prePopEvent = popEvent;
            prePopUrl = bizParam;
        }
    }

    private void sendPopLayerBroadcast(String popEvent,String bizParam) {
        // Consecutive duplicates are dropped, e.g. selecting the same page again sends nothing. A
        // change in bizParam alone never causes a resend.
        if(!TextUtils.equals(popEvent, preSentPopEvent)) {
            preSentPopEvent = popEvent;

            LogUtils.logd("send pop layer event: " + popEvent);

            // 发送 PopLayer 广播
            Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.FRAGMENT_SWITCH");
            intent.putExtra("fragment_name", popEvent);
            intent.putExtra("fragment_param", bizParam);
            // Sent through LocalBroadcastManager, so only receivers registered in this process get
            // the event name and its bizParam.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }
}
