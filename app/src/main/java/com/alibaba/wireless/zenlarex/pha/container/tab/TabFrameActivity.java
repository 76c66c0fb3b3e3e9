/*
 * Hosts a PHA tab container screen and adds app-specific behaviour on top of PhaTabFrameActivity:
 * custom open and close transitions, an EventBus subscription, a header view and back-key
 * interception. Web-side code can send a newListenBack event on the EventBus. That event switches
 * the back key between native handling and a NewNativeBack notification posted to JavaScript. The
 * activity registers with the default EventBus in onCreate and unregisters in onDestroy, so events
 * are handled only while it is alive. It also exposes its creation time and a map of PHA prefetch
 * and logger performance values for reporting.
 */
package com.alibaba.wireless.zenlarex.pha.container.tab;

import android.os.Bundle;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.wireless.AppAnimManager;
import com.alibaba.wireless.belrevia.Dog;
import webview.event.EventModel2;
import com.alibaba.wireless.zenlarex.layout.CommonNativeHeaderView;
import com.alibaba.wireless.zenlarex.pha.PHALogger;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.PHAManifest;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

@PopLayer.PopupAllowedFromFragment
public class TabFrameActivity extends PhaTabFrameActivity {
    static {
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    /**
     * Wall-clock time in milliseconds, taken at the very start of onCreate before the superclass
     * sets up the container; it is read through getCreateTime.
     */
    private long createTime;
    /**
     * When true, the back key is consumed and forwarded to JavaScript instead of closing the
     * screen. It is set only by a newListenBack event and stays false until one arrives.
     */
    private boolean enableBack;
    private static final CharSequence ACTION_LISTENE_NEW_BACK = "newListenBack";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        createTime = System.currentTimeMillis();

        AppAnimManager appAnimManager = AppAnimManager.instance();
        // The transition is overridden before super.onCreate starts showing the window, so the
        // enter animation applies. When the manager declines, the system default is used.
        if (appAnimManager.shouldOverrideAnim()) {
            overridePendingTransition(appAnimManager.getCreateEnterAnim(), appAnimManager.getCreateCloseAnim());
        }

        super.onCreate(savedInstanceState);
        // EventBus throws when an already registered subscriber registers again, so this check
        // keeps a repeated onCreate path from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Built after super.onCreate so the activity is set up first; it receives the
        // showMenuItems events forwarded by onEventMainThread.
        mFakeTitleHeaderView = new CommonNativeHeaderView(this);
    }

    private CommonNativeHeaderView mFakeTitleHeaderView;

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(final EventModel2 eventModel) {
        if (eventModel == null) {
            return;
        }
        // While the activity is resumed, showMenuItems is handed to the header view and not
        // processed further. When the activity is not resumed, the event falls through, matches
        // nothing else and is ignored.
        if (resumed && "showMenuItems".equals(eventModel.getName())) {
            mFakeTitleHeaderView.onEventMainThread(eventModel);
            return;
        }
        String name = eventModel.getName();
        String dataString = eventModel.getDataString();
        // Events with no name or no data are dropped, so a newListenBack event with empty data
        // leaves enableBack unchanged.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        if (TextUtils.isEmpty(dataString)) {
            return;
        }

        // Data {"isListen":true} turns interception on, while {} or invalid JSON sets it to false.
        // A null isListen value fails unboxing inside the try and also ends as false.
        if (TextUtils.equals(ACTION_LISTENE_NEW_BACK, name)) {
            boolean isListen = false;
            if (dataString != null) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(dataString);
                    if (jsonObject != null && jsonObject.containsKey("isListen")) {
                        isListen = jsonObject.getBoolean("isListen");
                    }
                } catch (Exception e) {
                    isListen = false;
                    e.printStackTrace();
                }
            }
            enableBack = isListen;
        }
    }

    @Override
    public void finish() {
        // The exit transition is overridden after super.finish, which is when the platform applies
        // pending transitions for a closing activity.
        super.finish();
        AppAnimManager appAnimManager = AppAnimManager.instance();
        if (appAnimManager.shouldOverrideAnim()) {
            overridePendingTransition(appAnimManager.getExitEnterAnim(), appAnimManager.getExitCloseAnim());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery so the bus no longer holds this destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Collects string values for reporting: first the manifest and worker prefetch types from the
     * tab container's manifest, then every entry of the logger's performance map when the global
     * logger is a PHALogger. Logger entries overwrite any equal keys. An exception stops
     * collection and returns whatever was added so far, so callers may receive an empty map.
     */
    public Map<String, String> getPHAPerformanceData() {
        Map<String, String> map = new HashMap<>();
        try {
            if (getTabContainer() != null && getTabContainer().getPHAManifest() != null) {
                PHAManifest phaManifest = getTabContainer().getPHAManifest();
                map.put("tsp_whpha_manifest_hit", "" + phaManifest.manifestPrefetchType);
                map.put("tsp_whpha_appworker_hit", "" + phaManifest.workerPrefetchType);
            }
            if (PHAGlobal.instance().loggerHandler() instanceof PHALogger) {
                map.putAll(((PHALogger)PHAGlobal.instance().loggerHandler()).getPerformanceMap());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With interception on, the back key never reaches the superclass. The screen stays open
        // and the page decides what back means through the NewNativeBack notification. Other keys,
        // and the back key with interception off, get the default handling.
        if (enableBack && keyCode == KeyEvent.KEYCODE_BACK) {
            WVStandardEventCenter.postNotificationToJS("NewNativeBack", null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
