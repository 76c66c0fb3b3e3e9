// Stand-in for the network SDK class anet.channel.appmonitor.AppMonitor: the app monitor the SDK reports to;
// the default one writes alarms and statistics to the log.
package anet.channel.appmonitor;

import android.util.Log;

import anet.channel.statist.AlarmObject;

public class AppMonitor {
    private static volatile IAppMonitor monitor = new IAppMonitor() {
        @Override
        public void commitAlarm(AlarmObject alarm) {
            Log.i("anet.AppMonitor", String.valueOf(alarm));
        }

        @Override
        public void commitStat(Object stat) {
            Log.i("anet.AppMonitor", String.valueOf(stat));
        }
    };

    public static IAppMonitor getInstance() {
        return monitor;
    }

    public static void setInstance(IAppMonitor appMonitor) {
        if (appMonitor != null) {
            monitor = appMonitor;
        }
    }
}
