/*
 * Routes throwables and messages to the business error reporter, and events and device reports to
 * the default UT analytics tracker. Each hook builds a module or a hit map from its arguments and
 * sends it at once on the calling thread. The throwable, message and event hooks declare throws
 * Throwable, which leaves their failures to the caller.
 */
package com.taobao.taopai.tracking;

import android.content.Context;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.motu.tbrest.SendService;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders.UTCustomHitBuilder;
import com.ut.mini.UTHitBuilders.UTHitBuilder;
import com.ut.mini.UTTracker;

import java.util.Map;

public final class DefaultTracker
        extends Tracker
{
    private static final String TAG = "TRACKER";
    private static final String PAGE_TIXEL2 = "Tixel2";
    private static final String EVENT_ID_EXPOSURE = "2201";
    private static final String EVENT_NAME_DEVICE_REPORT = "DeviceReport";

    private static final String KEY_TYPE = "type";
    private static final String KEY_SDK_VERSION = "sdk_version";
    private static final String KEY_CONTENT = "content";

    protected static final String BIZ_ERROR_TYPE_TAOPAI = "TAOPAI_ERROR";

    /**
     * Both collaborators are fetched once per instance from their singletons.
     */
    private final BizErrorReporter reporter = BizErrorReporter.getInstance();
    private final UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();

    @Override
    protected void guardedSendThrowable(int code, Throwable throwable, String category, String detail)
            throws Throwable
    {
        BizErrorModule module = new BizErrorModule();
        // Throwables use STACK aggregation and messages below use CONTENT, so the reporter groups
        // the two kinds differently.
        module.aggregationType = AggregationType.STACK;
        module.businessType = BIZ_ERROR_TYPE_TAOPAI;
        module.exceptionCode = category;
        // The numeric code becomes the string id, so 42 becomes "42".
        module.exceptionId = "" + code;
        module.exceptionDetail = detail;
        module.thread = Thread.currentThread();
        module.throwable = throwable;
        module.exceptionArg1 = null;

        // Uses the context held by the SendService singleton, not one passed in.
        Context context = SendService.getInstance().context;
        reporter.send(context, module);
    }

    @Override
    protected void guardedSendMessage(String category, String message, Throwable throwable, String script)
            throws Throwable
    {
        BizErrorModule module = new BizErrorModule();
        module.aggregationType = AggregationType.CONTENT;
        module.businessType = BIZ_ERROR_TYPE_TAOPAI;
        module.exceptionCode = category;
        // The message serves as the exception id and the script as the detail.
        module.exceptionId = message;
        module.exceptionDetail = script;
        module.thread = Thread.currentThread();
        module.throwable = throwable;

        Context context = SendService.getInstance().context;
        reporter.send(context, module);
    }



    @Override
    protected void guardedSendEvent(String pageName, String... args)
            throws Throwable
    {
        // A null event id is passed, and every event is tagged with the constant exposure id
        // through the _field_event_id property.
        UTHitBuilder builder = new UTCustomHitBuilder(null)
                .setEventPage(pageName)
                .setProperty("_field_event_id", EVENT_ID_EXPOSURE)
                ;
        // args are read as key/value pairs, so sendEvent("Tixel", "data", json) sets property data
        // to json on page Tixel; an odd count throws ArrayIndexOutOfBoundsException on the
        // unpaired last key.
        for (int i = 0; i < args.length; i += 2) {
            builder.setProperty(args[i], args[i + 1]);
        }

        tracker.send(builder.build());
    }

    @Override
    protected void guardedSendDeviceReport(String type, String content)
    {
        // Device reports use the DeviceReport event name on page Tixel2 and carry the type, a
        // fixed SDK version string and the content.
        Map<String, String> map = new UTCustomHitBuilder(EVENT_NAME_DEVICE_REPORT)
                .setEventPage(PAGE_TIXEL2)
                .setProperty("_field_event_id", EVENT_ID_EXPOSURE)
                .setProperty(KEY_TYPE, type)
                .setProperty(KEY_SDK_VERSION, "6.16.4.51-tb")
                .setProperty(KEY_CONTENT, content)
                .build()
                ;

        tracker.send(map);
    }

    @Override
    public void sendCustomEvent(String eventId, String eventName, String key, String value) {
        // Here the caller supplies the event id, the event name goes under _field_arg2, and a
        // single custom property is added.
        UTCustomHitBuilder builder = new UTCustomHitBuilder(eventId);
        builder.setProperty("_field_arg2", eventName);
        builder.setProperty(key, value);

        tracker.send(builder.build());
    }
}
