/*
 * Base for TaoPai analytics. It builds UT hits for page exposure and control clicks, each tagged
 * with the instance's page and spm; click hits also carry the shared static biz_scene. It reports
 * errors and diagnostic messages as BizErrorModule records through BizErrorReporter, and failure
 * alarms through AppMonitor. Each public send method delegates to a private guarded twin inside a
 * catch of Throwable, so tracking failures never reach the caller. The reporter is fetched once at
 * construction and may be null. Subclasses get hit builders from the protected methods and must
 * build and send them themselves.
 */
package com.taobao.taopai.business.ut;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.motu.tbrest.SendService;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.statistic.CT;
import com.taobao.taopai.logging.Log;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;

import java.util.Set;
import java.util.concurrent.Callable;

public abstract class Tracker {
    /**
     * Static and mutable, so a value set here is shared by every Tracker instance and is read at
     * the moment each control hit is built.
     */
    static public String biz_scene = "";

    private static final String TAG = "";

    protected static final String KEY_DURATION_MILLIS = "duration_ms";

    protected static final String KEY_ERROR_CODE = "errorCode";

    protected static final String KEY_ERROR_DESCRIPTION = "errorDescription";

    protected static final String KEY_SPM_URL = "spm-url";

    protected static final String KEY_SPM_CNT = "spm-cnt";

    protected static final String KEY_BIZ_SCENE = "biz_scene";

    protected static final String EVENT_ID_EXPOSURE = "2201";

    protected static final String BIZ_ERROR_TYPE_TAOPAI = "TAOPAI_ERROR";

    protected final String page;

    protected final String spm;

    protected final UTTracker tracker;

    private final BizErrorReporter reporter;

    private static final String MODULE_MONITOR_PAGE = "Page_TaoPai";

    public Tracker(String p, String s) {
        page = p;
        spm = s;
        // The default UT tracker is cached per instance and used by sendEvent to send its hits.
        tracker = UTAnalytics.getInstance().getDefaultTracker();
        // May be null when the reporter singleton cannot be obtained; see getReporterInstanceSafe.
        reporter = getReporterInstanceSafe();
    }

    /**
     * Custom hit named after the action and marked with exposure event id 2201; the caller still
     * has to build and send it.
     */
    protected UTHitBuilders.UTHitBuilder onExposure(String actionName) {
        return new UTHitBuilders.UTCustomHitBuilder(actionName)
                .setEventPage(page)
                .setProperty("_field_event_id", EVENT_ID_EXPOSURE)
                .setProperty(KEY_SPM_CNT, spm);
    }

    protected UTHitBuilders.UTHitBuilder onButtonHit(String button) {
        return onControlHit(CT.Button, button);
    }

    protected final UTHitBuilders.UTHitBuilder onControlHit(String actionName) {
        return new UTHitBuilders.UTControlHitBuilder(page, actionName)
                .setProperty(KEY_SPM_CNT, spm)
                .setProperty(KEY_BIZ_SCENE, biz_scene);
    }

    /**
     * The action name gets the control type's name() and a hyphen as prefix, so a ct whose name()
     * is "Button" with action "Save" yields "Button-Save".
     */
    protected UTHitBuilders.UTHitBuilder onControlHit(CT ct, String actionName) {
        return new UTHitBuilders.UTControlHitBuilder(page, ct.name() + "-" + actionName)
                .setProperty(KEY_SPM_CNT, spm)
                .setProperty(KEY_BIZ_SCENE, biz_scene);
    }

    protected void sendFailureAlarm(String error_key,
                                    String code,
                                    String description,
                                    String biz_scene_tmp) {
        // The alarm goes under the fixed "Page_TaoPai" module, and biz_scene_tmp is passed as its
        // last argument rather than the static biz_scene.
        AppMonitor.Alarm.commitFail(MODULE_MONITOR_PAGE, error_key, code, description, biz_scene_tmp);
    }

    protected static long now() {
        // Milliseconds since boot, including deep sleep; the clock is monotonic, so differences
        // give durations unaffected by wall-clock changes.
        return SystemClock.elapsedRealtime();
    }

    protected static void addQueryParameters(UTHitBuilders.UTHitBuilder builder, String url) {
        if (null == url) {
            return;
        }

        Uri uri = Uri.parse(url);
        if (null == uri) {
            return;
        }
        Set<String> parameterNames = uri.getQueryParameterNames();
        for (String key : parameterNames) {
            builder.setProperty(key, uri.getQueryParameter(key));
        }
    }

    public final void sendActionBegin(String message) {
        try {
            guardedSendActionBegin(message);
        } catch (Throwable e) {

        }
    }

    public final void sendActionEnd(String message) {
        try {
            guardedSendActionEnd(message);
        } catch (Throwable e) {

        }
    }

    public final void sendActionEnd(String message, Throwable exception) {
        try {
            guardedSendActionEnd(message, exception);
        } catch (Throwable e) {

        }
    }

    public final void sendError(int id, Throwable throwable, String args, String message) {
        try {
            guardedSendThrowable(id, throwable, args, message);
        } catch (Throwable e) {

        }
    }

    public final void sendError(int id, Throwable throwable) {
        sendError(id, throwable, null, null);
    }

    public final void sendError(Throwable throwable) {
        // Uses id 0, which the report carries as exceptionId "0".
        sendError(0, throwable, null, null);
    }

    public final void sendMessage(String prefix, String messageId, Throwable throwable, String message) {
        try {
            guardedSendMessage(prefix, messageId, throwable, message);
        } catch (Throwable e) {

        }
    }

    /**
     * Formats the detail first. If String.format throws, the detail stays "ERROR_DETAIL_GEN" and
     * the formatting exception replaces the passed throwable. A null detail becomes "" before
     * logging and sending.
     */
    public final void sendMessage(String prefix, String messageId, Throwable throwable, String format, Object ... args) {
        String errorDetail = "ERROR_DETAIL_GEN";
        try {
            errorDetail = String.format(format, args);
        } catch (Throwable e) {
            throwable = e;
        }
        if (null == errorDetail) {
            errorDetail = "";
        }
        Log.e(TAG, errorDetail, throwable);

        sendMessage(prefix, messageId, throwable, errorDetail);
    }

    /**
     * Works like the format variant, but the detail comes from the factory, which runs here on the
     * caller's thread even when the reporter is null.
     */
    public final void sendMessage(String prefix, String messageId, Throwable throwable, Callable<String> factory) {
        String errorDetail = "ERROR_DETAIL_GEN";
        try {
            errorDetail = factory.call();
        } catch (Throwable e) {
            throwable = e;
        }
        if (null == errorDetail) {
            errorDetail = "";
        }
        Log.e(TAG, errorDetail, throwable);

        sendMessage(prefix, messageId, throwable, errorDetail);
    }

    public final void sendMessage(String prefix) {
        // The cast selects the String overload; a bare null would be ambiguous between the String
        // and Callable overloads.
        sendMessage(prefix, null, null, (String)null);
    }

    public final void sendMessage(String prefix, String messageId, String message) {
        sendMessage(prefix, messageId, null, message);
    }

    public final void sendMessage(String prefix, String messageId, String format, Object ... args) {
        sendMessage(prefix, messageId, null, format, args);
    }

    public final void sendMessage(String prefix, String messageId, Callable<String> factory) {
        sendMessage(prefix, messageId, null, factory);
    }

    public final void sendMessage(String prefix, String messageId, Throwable throwable) {
        sendMessage(prefix, messageId, throwable, (String)null);
    }

    /**
     * keysAndValues is read as alternating key/value pairs. An odd count throws inside the guarded
     * method and is swallowed here, so the event is not sent.
     */
    public final void sendEvent(String actionName, String ... keysAndValues) {
        try {
            guardedSendEvent(actionName, keysAndValues);
        } catch (Throwable e) {

        }
    }

    private void guardedSendActionBegin(String message) throws Throwable {

    }

    private void guardedSendActionEnd(String message) throws Throwable {

    }

    private void guardedSendActionEnd(String message, Throwable throwable) throws Throwable {

    }

    private void guardedSendThrowable(int id, Throwable throwable, String args, String message) throws Throwable {
        // Aggregated by STACK here, while messages use CONTENT.
        BizErrorModule module = new BizErrorModule();
        module.aggregationType = AggregationType.STACK;
        module.businessType = BIZ_ERROR_TYPE_TAOPAI;
        module.exceptionCode = args;
        // Concatenation turns the int into its decimal text, so id 42 becomes "42".
        module.exceptionId = "" + id;
        module.exceptionDetail = message;
        module.thread = Thread.currentThread();
        module.throwable = throwable;
        module.exceptionArg1 = null;

        SendService service = SendService.getInstance();

        // The reporter is given the context held by the SendService singleton, not one owned by
        // this class.
        Context context = service.context;

        reporter.send(context, module);
    }

    private void guardedSendMessage(String prefix, String messageId, Throwable throwable, String message) throws Throwable {
        // Without a reporter, messages are dropped silently.
        if (null == reporter)
            return;

        BizErrorModule module = new BizErrorModule();
        module.aggregationType = AggregationType.CONTENT;
        module.businessType = BIZ_ERROR_TYPE_TAOPAI;
        module.exceptionCode = prefix;
        module.exceptionId = messageId;
        module.exceptionDetail = message;
        module.thread = Thread.currentThread();
        module.throwable = throwable;

        SendService service = SendService.getInstance();

        Context context = service.context;

        reporter.send(context, module);
    }

    private void guardedSendEvent(String actionName, String ... keysAndValues) throws Throwable {
        // The hit gets a null event name. actionName becomes its event page, and the hit carries
        // the exposure event id 2201.
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(null);
        builder.setEventPage(actionName);
        builder.setProperty("_field_event_id", EVENT_ID_EXPOSURE);
        // i steps by two, so keysAndValues[i] is a key and the next element is its value;
        // ("a","1","b","2") sets a=1 and b=2.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            builder.setProperty(keysAndValues[i], keysAndValues[i+1]);
        }
        tracker.send(builder.build());
    }

    private static BizErrorReporter getReporterInstanceSafe() {
        try {
            // Any Throwable from getInstance is caught and null is returned, so constructing a
            // Tracker never fails because of the reporter lookup.
            return BizErrorReporter.getInstance();
        } catch (Throwable throwable) {

        }
        return null;
    }
}
