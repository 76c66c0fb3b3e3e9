/*
 * Builds a schedule task that reacts to navigation trigger points by starting a PHA NSR pre-render
 * for the target URI. The matcher admits only NavTriggerPoint events of type 5, which lets the
 * runnable cast safely. The runnable skips pages opened from a browser and URIs that the NSR
 * config does not enable. It marks the intent with a "from_pha_processor" extra and can switch on
 * PHA logging through a query parameter. Errors are caught and logged, so navigation continues.
 */
package com.alibaba.wireless.container.schedule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.wireless.schedule.matcher.ITriggerPointMatcher;
import com.alibaba.wireless.schedule.task.BaseTask;
import com.alibaba.wireless.schedule.task.ScheduleRunnable;
import com.alibaba.wireless.schedule.trigger.NavTriggerPoint;
import com.alibaba.wireless.schedule.trigger.TriggerPoint;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.nsr.INSRConfig;
import com.taobao.pha.core.nsr.NSRContext;
import com.taobao.pha.core.nsr.NSRender;
import com.taobao.pha.core.utils.LogUtils;
import scheduleevent.TaskEvent;

public class H5PhaScheduleTask extends BaseTask {

    /**
     * The runnable, matcher and int are handed unchanged to BaseTask.
     */
    public H5PhaScheduleTask(ScheduleRunnable scheduleRunnable, ITriggerPointMatcher iTriggerPointMatcher, int i) {
        super(scheduleRunnable, iTriggerPointMatcher, i);
    }

    public static H5PhaScheduleTask build() {
        ScheduleRunnable scheduleRunnable = new ScheduleRunnable() {
            @Override
            public void run(TaskEvent navTriggerPoint) {
                // This cast relies on the matcher, which lets only NavTriggerPoint events through.
                NavTriggerPoint triggerPoint = (NavTriggerPoint) navTriggerPoint;
                Uri uri = triggerPoint.uri;
                Intent intent = triggerPoint.intent;
                if (intent != null) {
                    try {
                        Bundle bundle = intent.getExtras();
                        boolean fromBrowser = false;
                        if (bundle != null) {
                            // A missing extras Bundle is treated the same as from_browser being
                            // false.
                            fromBrowser = bundle.getBoolean("from_browser", false);
                        }
                        // getBooleanQueryParameter throws on opaque URIs such as "mailto:x", so
                        // only hierarchical URIs are checked.
                        if (uri != null && uri.isHierarchical()) {
                            INSRConfig config = PHAGlobal.instance().nsrConfig();
                            // Rendering needs a non-null NSR config, the config enabling this URI,
                            // and a navigation that did not come from a browser.
                            if (config != null && config.enable(uri) && !fromBrowser) {
                                // The extra is added to the navigation intent itself, so code that
                                // later receives this intent can see that the pre-render was
                                // started.
                                intent.putExtra("from_pha_processor", true);
                                // A "wh_phadebug=true" query parameter turns on LogUtils.SHOW_LOG
                                // globally, and nothing here turns it back off.
                                if (uri.getBooleanQueryParameter("wh_phadebug", false)) {
                                    LogUtils.SHOW_LOG = true;
                                }
                                NSRender.getInstance().startRender(uri, new NSRContext(uri.toString()));
                            }
                        }
                    } catch (Exception ex) {
                        // Catching here keeps a render or config failure from reaching the
                        // scheduler that called run.
                        Log.e("H5Pha", "beforeNavTo exception:", ex);
                    }

                }
            }

            @Override
            public String getTaskName() {
                return "H5Pha";
            }
        };
        ITriggerPointMatcher matcher = new ITriggerPointMatcher() {
            @Override
            public boolean match(TaskEvent triggerPoint) {
                // The type check runs before the instanceof check, so only a type-5
                // NavTriggerPoint returns true.
                if (triggerPoint.getType() != 5) {
                    return false;
                }
                if (!(triggerPoint instanceof NavTriggerPoint)) {
                    return false;
                }
                return true;
            }
        };
        return new H5PhaScheduleTask(scheduleRunnable, matcher, 1);
    }
}
