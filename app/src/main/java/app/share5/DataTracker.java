/*
 * Sends analytics events for pages and views through one shared instance. Every method first
 * checks InstrumentAPI.support for its own id and, when that holds, hands the call and its
 * arguments to the ISurgeon dispatch. Only the customEvent chain does local work: the shorter
 * forms fill in defaults and reach the six-argument form. That form resolves an empty page name to
 * the current page and sends a custom hit through the UTAnalytics default tracker. The page, click
 * and exposure methods have no local body, so they do nothing when dispatch is not supported.
 */
package app.share5;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.RHBCompensateEvents;
import com.alibaba.wireless.ut.core.IDataTrack;
import com.alibaba.wireless.ut.util.PageUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

public final class DataTracker implements IDataTrack {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Created eagerly when the class loads. getInstance returns this same object unless the
     * dispatch supplies another.
     */
    public static final DataTracker instance = new DataTracker();
    public static DataTracker getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (DataTracker) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }

    public final void customEvent(String pageName, String arg1, String arg2, String arg3, Map<String, String> args) {
        ISurgeon iSurgeon = $surgeonFlag;
        // When dispatch takes the call it returns at once, so the 5002 default below is not
        // applied locally.
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, pageName, arg1, arg2, arg3, args});
            return;
        }
        // Fills in event id 5002 and passes every other argument through unchanged, so this form
        // and the six-argument one send the same hit apart from the id.
        customEvent(pageName, 5002, arg1, arg2, arg3, args);
    }

    public final void customEvent(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,
                "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, pageName, Integer.valueOf(eventId), arg1, arg2, arg3,
                    args});
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so both fall back to PageUtil.getPageName(),
        // while a non-empty name is used as given.
        if (TextUtils.isEmpty(pageName)) {
            pageName = PageUtil.getPageName();
        }
        // The hit carries the page name, event id, the three strings and the map in that order.
        // build() produces what the default tracker's send() takes.
        UTHitBuilders.UTHitBuilder customerBuilder = new UTOriginalCustomHitBuilder(pageName, eventId, arg1, arg2, arg3, args);
        UTAnalytics.getInstance().getDefaultTracker().send(customerBuilder.build());
    }

    public final void customEvent(String pageName, String arg1, Map<String, String> args) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,
                "30")) {
            iSurgeon.surgeon$dispatch("30", new Object[]{this, pageName, arg1, args});
            return;
        }
        // arg2 and arg3 go down as null. A call such as customEvent("home", "scroll", args)
        // therefore ends up as event 5002 with only arg1 set.
        customEvent(pageName, arg1, (String) null, (String) null, args);
    }

    public final void updatePageName(Object pageHost, String newPageName) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Like the page, property and URL methods below, this one acts only in the dispatch
        // branch. Without dispatch support the call returns and nothing is sent.
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, pageHost, newPageName});
        }
    }

    public final void pageEnter(Object pageHost, String pageName) {
        ISurgeon iSurgeon = $surgeonFlag;
        // pageEnter, pageSkip and pageLeave have no local body either. The page host is forwarded
        // unchanged alongside this instance.
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, pageHost, pageName});
        }
    }

    public final void pageLeave(Object pageHost) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, pageHost});
        }
    }

    public final void pageSkip(Object pageHost) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, pageHost});
        }
    }

    public final void updateH5PageStatus(Object pageHost, String arg1) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, pageHost, arg1});
        }
    }

    public final void updateNextPageProperty(Object pageHost, String key, String value) {
        ISurgeon iSurgeon = $surgeonFlag;
        // The key/value form uses id 11 and the map form uses id 12. Neither touches local state,
        // because the class keeps none beyond the instance.
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, pageHost, key, value});
        }
    }

    public final void updateNextPageProperty(Object pageHost, Map<String, String> args) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, pageHost, args});
        }
    }

    public final void customEvent(String pageName) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Despite the customEvent name, this one-argument form and the two-argument one below
        // never reach the six-argument sender; they act only through the dispatch.
        if (InstrumentAPI.support(iSurgeon, "28")) {
            iSurgeon.surgeon$dispatch("28", new Object[]{this, pageName});
        }
    }

    public final void customEvent(String pageName, String key) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "29")) {
            iSurgeon.surgeon$dispatch("29", new Object[]{this, pageName, key});
        }
    }

    public final void updatePageUrl(Object pageHost, String url) {
        ISurgeon iSurgeon = $surgeonFlag;
        // The URL is forwarded as given, with no check for null or empty.
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, pageHost, url});
        }
    }

    public final void updatePageProperty(Object pageHost, String key, String value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, pageHost, key, value});
        }
    }

    public final void updatePageProperty(Object pageHost, Map<String, String> properties) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            iSurgeon.surgeon$dispatch("13", new Object[]{this, pageHost, properties});
        }
    }

    public final void viewClick(String controlName) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Each viewClick parameter list has its own id, from 14 here to 19, and none of them sends
        // anything locally.
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, controlName});
        }
    }

    public final void viewClick(String controlName, int index) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            // The int index is autoboxed into the argument array, which gives the same Integer
            // that the explicit Integer.valueOf calls in other overloads produce.
            iSurgeon.surgeon$dispatch("15", new Object[]{this, controlName, index});
        }
    }

    public final void viewClick(String controlName, String controlPosition) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, controlName, controlPosition});
        }
    }

    public final void viewClick(String controlName, String controlPosition, int index) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            iSurgeon.surgeon$dispatch("17", new Object[]{this, controlName, controlPosition, index});
        }
    }

    public final void viewExpose(String controlName, String controlPosition, long durationMs, Map<String, String> properties, int index) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,
                "27")) {
            // The array keeps the parameter order after this, with durationMs boxed as Long and
            // index boxed as Integer.
            iSurgeon.surgeon$dispatch("27", new Object[]{this, controlName, controlPosition, Long.valueOf(durationMs), properties,
                    Integer.valueOf(index)});
        }
    }

    public final void viewClick(String controlName, String controlPosition, Map<String, String> properties) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,
                "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this, controlName, controlPosition, properties});
        }
    }

    public final void viewClick(String controlName, String controlPosition, Map<String, String> properties, int index) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            iSurgeon.surgeon$dispatch("19", new Object[]{this, controlName, controlPosition, properties, Integer.valueOf(index)});
        }
    }

    public final void viewExpose(String controlName) {
        ISurgeon iSurgeon = $surgeonFlag;
        // The viewExpose overloads take ids 20 to 27 and, like viewClick, only dispatch.
        if (InstrumentAPI.support(iSurgeon, "20")) {
            iSurgeon.surgeon$dispatch("20", new Object[]{this, controlName});
        }
    }

    public final void viewExpose(String controlName, int index) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
            iSurgeon.surgeon$dispatch("21", new Object[]{this, controlName, index});
        }
    }

    public final void viewExpose(String controlName, String controlPosition) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
            iSurgeon.surgeon$dispatch("22", new Object[]{this, controlName, controlPosition});
        }
    }

    public final void viewExpose(String controlName, String controlPosition, int index) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "23")) {
            iSurgeon.surgeon$dispatch("23", new Object[]{this, controlName, controlPosition, index});
        }
    }

    public final void viewExpose(String controlName, String controlPosition, long durationMs) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "24")) {
            iSurgeon.surgeon$dispatch("24", new Object[]{this, controlName, controlPosition, durationMs});
        }
    }

    public final void viewExpose(String controlName, String controlPosition, long durationMs, int index) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "25")) {
            iSurgeon.surgeon$dispatch("25", new Object[]{this, controlName, controlPosition, durationMs, index});
        }
    }

    public final void viewExpose(String controlName, String controlPosition, long durationMs, Map<String, String> properties) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "26")) {
            iSurgeon.surgeon$dispatch("26", new Object[]{this, controlName, controlPosition, durationMs, properties});
        }
    }

    /**
     * Sends like the three-argument form; with sample set the event is also queued for
     * compensation.
     */
    public final void customEvent(String pageName, String arg1, Map<String, String> args, boolean sample) {
        customEvent(pageName, arg1, (String) null, (String) null, args);
        if (sample) {
            // putItem receives the page name exactly as passed. An empty name reaches it
            // unresolved, while the sent hit uses the current page instead.
            RHBCompensateEvents.getInstance().putItem(pageName, arg1, args);
        }
    }

    /**
     * Sends the "scroll_start" event; an empty page name falls back to the current page.
     */
    public final void pageScrollStart(String pageName, Map<String, String> args) {
        // Resolving here means the chain below receives a real page name, so the six-argument
        // form's own fallback is not needed.
        if (TextUtils.isEmpty(pageName)) {
            pageName = PageUtil.getPageName();
        }
        // Ends up as event 5002 with arg1 "scroll_start" and null arg2 and arg3.
        customEvent(pageName, "scroll_start", args);
    }

    /**
     * Sends the "scroll" event; an empty page name falls back to the current page.
     */
    public final void pageScrollEnd(String pageName, Map<String, String> args) {
        if (TextUtils.isEmpty(pageName)) {
            pageName = PageUtil.getPageName();
        }
        // Takes the same path as pageScrollStart with arg1 "scroll", so the two differ only in
        // that string.
        customEvent(pageName, "scroll", args);
    }
}
