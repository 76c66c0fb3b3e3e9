/*
 * Bridges tracking-SDK event callbacks to an IUserTrackPluginNew. Each begin, end, update or
 * page-name callback is queued on a private single-thread executor. That task converts the UTEvent
 * to a JSON string and passes it to the plugin method of the same name. Because one worker thread
 * runs every task, the plugin receives events in the order the callbacks were submitted, and never
 * on the caller's thread. A null plugin is accepted; its events are still queued but are dropped
 * when they run.
 */
package com.alibaba.wireless.security.open.securityguardaccsadapter.usertrack;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.ut.mini.UTEvent;
import com.ut.mini.module.trackerlistener.UTTrackerListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Keep
public class SgUtTrackerListener extends UTTrackerListener {

    private static final String UT_TRACKER_LISTENER_NAME = "SgUtTrackerListener";

    private final IUserTrackPluginNew mUserTrackPlugin;
    /**
     * One worker thread serves all four callbacks, which keeps delivery serial and in submission
     * order. The UTEvent is read only when the task runs, not when the callback fires.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();

    public SgUtTrackerListener(IUserTrackPluginNew mIUserTrackPlugin) {
        mUserTrackPlugin = mIUserTrackPlugin;
    }

    /**
     * Copies the event's fields into a fastjson object under fixed keys; a null event yields an
     * empty object.
     */
    private String buildUTEvent(UTEvent utEvent) {
        JSONObject jsonObject = new JSONObject();
        if (utEvent != null) {
            jsonObject.put("key", utEvent.getKey());
            jsonObject.put("eventId", utEvent.getEventId());
            jsonObject.put("scene", utEvent.getScene());
            jsonObject.put("bizId", utEvent.getBizId());
            jsonObject.put("arg1", utEvent.getArg1());
            jsonObject.put("arg2", utEvent.getArg2());
            jsonObject.put("arg3", utEvent.getArg3());

            jsonObject.put("args", utEvent.getProperties());
            jsonObject.put("beginTime", utEvent.getBeginTime());
            jsonObject.put("pageName", utEvent.getPageName());
            jsonObject.put("toLog", utEvent.getToLog());
            jsonObject.put("toTrigger", utEvent.getToTrigger());
            Object context = utEvent.getContext();
            // Written first so contextHash is present even when the context is null or its
            // hashCode throws; in either case it stays 0.
            jsonObject.put("contextHash", 0);
            if (context != null) {
                try {
                    jsonObject.put("contextHash", context.hashCode());
                } catch (Exception e) {
                    //ignore
                }
            }
        }
        return jsonObject.toJSONString();
    }


    @Override
    public String trackerListenerName() {
        // Uses the plugin's name when a plugin was given, otherwise the fixed default.
        if (mUserTrackPlugin != null) {
            return mUserTrackPlugin.trackerListenerName();
        }
        return UT_TRACKER_LISTENER_NAME;
    }

    @Override
    public void beginEvent(final UTEvent utEvent) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (mUserTrackPlugin != null) {
                    mUserTrackPlugin.beginEvent(buildUTEvent(utEvent));
                }
            }
        });
    }

    @Override
    public void endEvent(final UTEvent utEvent) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (mUserTrackPlugin != null) {
                    mUserTrackPlugin.endEvent(buildUTEvent(utEvent));
                }
            }
        });
    }


    @Override
    public void updateEvent(final UTEvent utEvent) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (mUserTrackPlugin != null) {
                    mUserTrackPlugin.updateEvent(buildUTEvent(utEvent));
                }
            }
        });
    }

    @Override
    public void updateEventPageName(final UTEvent utEvent) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (mUserTrackPlugin != null) {
                    mUserTrackPlugin.updateEventPageName(buildUTEvent(utEvent));
                }
            }
        });
    }
}
