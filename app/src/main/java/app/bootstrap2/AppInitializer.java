/*
 * Wires up features at startup when `initialize()` is called. It sets up the container adapter
 * with the application, then queues four preload and prefetch schedules on the shared
 * `TaskManager2`. Next it initializes the request prefetcher, registers three WindVane bridge
 * plugins and two event handlers, and hands two workbench behaviour items to a feed runnable.
 * Every step registers with a singleton, so the steps run in the order written on each call.
 */
package app.bootstrap2;

import android.taobao.windvane.jsbridge.WVPluginManager;

import app.preload.H5DataPreloadSchedule;
import app.preload.H5HtmlPrefetchSchedule;
import app.preload.MtopPrefetchSchedule;
import app.preload.ResourcePreloadMatcher;
import app.preload.ResourcePreloadSchedule;
import app.preload.ResourcePreloadTask;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.msgsync.event.DXCbu_clear_reddotEventHandler;
import com.alibaba.wireless.container.msgsync.event.DXClear_messageEventHandler;
import com.alibaba.wireless.container.zenlarex.jsbridge.AlarmHandler;
import com.alibaba.wireless.container.zenlarex.jsbridge.CalenderHandler;
import com.alibaba.wireless.container.zenlarex.preload.jsbridge.H5PrefetchHandler;
import com.alibaba.wireless.rehoboam.runtime.BehaviorItem;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.util.AppUtil;

import logging.TaskExecutor2;

import prefetch.MtopPrefetcher;

import schedule.manager.TaskManager2;

import com.alibaba.wireless.container.adapter.ContainerXAdapterInitializer;

import java.util.ArrayList;

public final class AppInitializer {
    /**
     * Static hook shared by the class. When `InstrumentAPI.support` accepts it for a slot id, the
     * method passes its arguments to `surgeon$dispatch` and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    public final void initialize() {
        ISurgeon surgeon = $surgeonFlag;
        // If slot "3" is supported, the dispatched call replaces the whole method, and none of the
        // registrations below happen.
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, Boolean.FALSE, Boolean.TRUE});
            return;
        }
        // The adapter is set up first, with the application from `AppUtil`, before any schedule is
        // queued.
        ContainerXAdapterInitializer.init(AppUtil.getApplication());

        // Three of the four schedules are added with true as the second argument; only the
        // resource preload schedule below passes false.
        TaskManager2.getInstance().addTask(MtopPrefetchSchedule.create(), true);

        TaskManager2.getInstance().addTask(H5DataPreloadSchedule.create(), true);

        // Unlike the others, this schedule is built directly from a task and a matcher instead of
        // through a `create()` factory.
        TaskManager2.getInstance().addTask(new ResourcePreloadSchedule(
                new ResourcePreloadTask(), new ResourcePreloadMatcher()), false);

        TaskManager2.getInstance().addTask(H5HtmlPrefetchSchedule.create(), true);

        MtopPrefetcher.init();
        // "AliPrefetch" is registered as a ready handler instance, while the two calendar names
        // are registered by class.
        WVPluginManager.registerPlugin("AliPrefetch", new H5PrefetchHandler());
        WVPluginManager.registerPlugin("AliCalendar", AlarmHandler.class);
        WVPluginManager.registerPlugin("AliCalendarReminder", CalenderHandler.class);
        // Both handlers are registered on the engine held by the `RocPelritoManager` singleton,
        // each under a fixed long id.
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-3135327617957998760L, new DXClear_messageEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-8390414729747289199L, new DXCbu_clear_reddotEventHandler());
        // Two items are built: one for trigger "enter" and one for "back", both with scene and
        // action "Page_Workbench_Buyer_v3". They go to `FeedTaskRunnable` with 1, which runs
        // through `TaskExecutor2`.
        ArrayList<BehaviorItem> list = new ArrayList<>();
        BehaviorItem item = new BehaviorItem();
        item.setTriggerName("enter");
        item.setSceneName("Page_Workbench_Buyer_v3");
        item.setActionName("Page_Workbench_Buyer_v3");
        list.add(item);

        // Reassigning `item` leaves the first object untouched in the list, so the list ends up
        // holding two separate items.
        item = new BehaviorItem();
        item.setTriggerName("back");
        item.setSceneName("Page_Workbench_Buyer_v3");
        item.setActionName("Page_Workbench_Buyer_v3");
        list.add(item);
        TaskExecutor2.execute(new com.alibaba.wireless.buyerorder.fragment.FeedTaskRunnable(1, list));
    }
}
