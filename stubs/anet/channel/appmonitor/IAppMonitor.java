// Stand-in for the network SDK interface anet.channel.appmonitor.IAppMonitor: where the SDK reports statistics.
package anet.channel.appmonitor;

import anet.channel.statist.AlarmObject;

public interface IAppMonitor {
    void commitAlarm(AlarmObject alarm);

    /** Reports one statistics record (e.g. a network diagnosis result). */
    default void commitStat(Object stat) {
    }
}
