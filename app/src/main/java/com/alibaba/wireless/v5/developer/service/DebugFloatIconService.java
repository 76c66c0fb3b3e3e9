/*
 * Android service that shows a floating debug icon while a simulator session is active, and starts
 * and stops SimulateSettingManager with it. onStartCommand creates the icon once. If the intent
 * carries "simulatorContent", it also uses reflection to add a PromotionUtilListener to
 * NetListenerHelper's private mSyncListeners list. Otherwise it shows the icon only when
 * SimulatorConfig already holds a config, and reads the content from there. onDestroy removes the
 * icon, stops the manager with the same content and takes the added listener back out.
 */
package com.alibaba.wireless.v5.developer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.alibaba.wireless.common.config.SimulatorConfig;
import com.alibaba.wireless.net.INetListener;
import com.alibaba.wireless.net.NetListenerHelper;
import com.alibaba.wireless.launch.developer.DebugIconFloatView;
import com.alibaba.wireless.v5.developer.mock.PromotionUtilListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 当debug或者模拟器功能开启时显示的全局悬浮小红点
 */
public class DebugFloatIconService extends Service {

    private DebugIconFloatView mFloatView; // 悬浮小红点
    /**
     * Kept so onSimulateStop gets the same content that onSimulateStart received.
     */
    private String mContent;
    private SimulateSettingManager mGlobal;
    /**
     * Set only by addNetListener; while it is null, removeNetListener returns at once.
     */
    private INetListener mNetListener;

    @Override
    public void onCreate() {
        super.onCreate();
        mGlobal = SimulateSettingManager.instance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Once the icon exists, later start commands do nothing; a null intent also does nothing.
        if (mFloatView == null && intent != null) {
            if (intent.hasExtra("simulatorContent")) {
                // 注册网络监听
                addNetListener();
                showFloatView(intent);
            } else {
                if (SimulatorConfig.getInstance().hasSimulateConfig()) {
                    showFloatView(intent);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void showFloatView(Intent intent) {
        mFloatView = new DebugIconFloatView(getApplicationContext());
        String simulatorContent = intent.getStringExtra("simulatorContent");
        // A missing extra happens only on the SimulatorConfig branch, so the content comes from
        // the stored config.
        if (simulatorContent == null) {
            // 未传入时从模拟器配置中读取simulatorContent
            mContent = SimulatorConfig.getInstance().getConfig().get("simulatorContent");
            // 小红点设置数据源
            mFloatView.setSimulatorContent(mContent);
        } else {
            mContent = simulatorContent;
            mFloatView.setSimulatorContent(mContent);
        }
        mGlobal.onSimulateStart(mContent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFloatView != null) {
            mFloatView.onDestroy();
            mFloatView = null;
        }
        // Runs whether or not an icon was shown; in that case mContent is still null.
        mGlobal.onSimulateStop(mContent);
        removeNetListener();
    }

    private void removeNetListener() {
        if (mNetListener == null) {
            return;
        }
        try {
            NetListenerHelper helper = NetListenerHelper.getInstance();
            // The name must match NetListenerHelper's private field; any reflection failure is
            // caught and only printed.
            Field field = helper.getClass().getDeclaredField("mSyncListeners");
            field.setAccessible(true);
            Object value = field.get(helper);
            if (value != null) {
                ((List<INetListener>) value).remove(mNetListener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Cleared even when removal failed, so a later call returns early.
        mNetListener = null;
    }

    private void addNetListener() {
        NetListenerHelper helper = NetListenerHelper.getInstance();
        Field field;
        try {
            field = helper.getClass().getDeclaredField("mSyncListeners");
            field.setAccessible(true);
            //获取对应的值
            Object value = field.get(helper);
            List<INetListener> listeners;
            if (value != null) {
                listeners = (List<INetListener>) value;
            } else {
                // When the private list is null, a new list is created and written back by
                // field.set below, so the helper then holds the listener.
                listeners = new ArrayList<>();
            }
            if (listeners != null) {
                mNetListener = new PromotionUtilListener();
                listeners.add(mNetListener);
                //设置对应的值
                field.set(helper, listeners);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
