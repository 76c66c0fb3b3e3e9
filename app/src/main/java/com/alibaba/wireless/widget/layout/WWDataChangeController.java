/*
 * Keeps one MenuInfo in step with two message counts read from the IWXLib proxy. The count without
 * a red point goes to setCount, and the red-point count goes to setOrder. bindMenuInfo fills in
 * the menu at once. registerDataReceiver listens for a local broadcast that re-reads both counts
 * and passes the updated menu to the callback. unregisterDataReceiver removes the stored receiver,
 * so registerDataReceiver must run before it.
 */
package com.alibaba.wireless.widget.layout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.proxy.ProxyManager;
import com.alibaba.wireless.proxy.impl.IWXLib;

/**
 * 监听旺旺消息数变化，更新菜单信息
 */
public final class WWDataChangeController {

    public MenuInfo menuInfo;
    public final Context context;
    public BroadcastReceiver receiver;
    public final AlibabaTitleBarView.MenuInfoChangeCallBack callback;

    public WWDataChangeController(Context context, AlibabaTitleBarView.MenuInfoChangeCallBack callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Returns 0 when no IWXLib proxy is available, so callers always get a number.
     */
    public static int getNoRedPointCount() {
        IWXLib iwxLib = (IWXLib) ProxyManager.get(IWXLib.class);
        if (iwxLib != null) {
            return iwxLib.getNoRedPointNum();
        }
        return 0;
    }

    public static int getRedPointCount() {
        IWXLib iwxLib = (IWXLib) ProxyManager.get(IWXLib.class);
        if (iwxLib != null) {
            return iwxLib.getRedPointNum();
        }
        return 0;
    }

    // the counts under the names most callers use
    public static int getNoRedPointNum() {
        return getNoRedPointCount();
    }

    public static int getRedPointNum() {
        return getRedPointCount();
    }

    public final void registerDataReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.alibaba.wireless.action.WWAlibabaReceiver")) {
                    // Broadcasts that arrive before bindMenuInfo are ignored, because there is no
                    // menu to update yet.
                    if (menuInfo != null) {
                        menuInfo.setCount(getNoRedPointCount());
                        menuInfo.setOrder(getRedPointCount());
                        // The callback may be null, and then the menu is updated without notice.
                        if (callback != null) {
                            callback.onMenuInfoChangeCallBack(menuInfo);
                        }
                    }

                }
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("com.alibaba.wireless.action.WWAlibabaReceiver"));
    }

    public final void bindMenuInfo(MenuInfo menuInfo) {
        this.menuInfo = menuInfo;
        // Fills in the counts at once without calling the callback, so the menu is correct before
        // any broadcast arrives.
        menuInfo.setCount(getNoRedPointCount());
        this.menuInfo.setOrder(getRedPointCount());
    }

    public final void unregisterDataReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

}
