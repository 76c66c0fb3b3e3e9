/*
 * Resumes the shared TimeLooper for the service's lifetime and stops it on destruction. Meanwhile
 * it listens for connectivity broadcasts. The receiver registered in onCreate is removed in
 * onDestroy, so the two calls must stay paired. On Android O and later the service also runs in
 * the foreground, using the app icon for its notification.
 */
package com.alibaba.wireless.launch.init;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import com.alibaba.wireless.core.util.TimeLooper;
import com.alibaba.wireless.util.NetWorkUtils;

public class AlibabaService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service works only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TimeLooper.instance().resume();
        addNetChangeReceiver();
        // The foreground notification is skipped when the app reports icon id 0, and any lookup or
        // start failure is swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                int icon = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.icon;
                if (icon != 0) {
                    Notification.Builder builder = new Notification.Builder(this);
                    builder.setSmallIcon(icon);
                    Notification notification = builder.build();
                    startForeground(10001, notification);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TimeLooper.instance().stop();
        delNetChangeReceiver();
    }

    private BroadcastReceiver mNetCheckReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every connectivity broadcast is checked, but the toast and the image strategy switch
            // happen only when the network type is neither wifi nor none.
            if (!NetWorkUtils.getDetailedNetworkType().equals("wifi") && !NetWorkUtils.getDetailedNetworkType().equals("none")) {
                Toast.makeText(context, "已切换到移动网络模式，请注意流量消耗", Toast.LENGTH_SHORT).show();
                ImageIniter.setStrategyMode();
            }
        }
    };

    private void addNetChangeReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetCheckReceiver, filter);
    }

    private void delNetChangeReceiver() {
        unregisterReceiver(mNetCheckReceiver);
    }

}
