// Stand-in for a push SDK (Meizu push) platform task under a renamed package: the task that
// turns the device's push and notification-bar message switches on and off on the push server,
// built with the manager's context, server addresses and executor. There is no push server
// here; the task keeps what it is built with and sends nothing.
package pushtask;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

import telberex.PushUrls;

public class SwitchTask {

    public final Context context;

    public final PushUrls urls;

    public final ScheduledExecutorService executor;

    public SwitchTask(Context context, PushUrls urls, ScheduledExecutorService executor) {
        this.context = context;
        this.urls = urls;
        this.executor = executor;
    }
}
