/*
 * Implements UTService so that each of its 30 methods does nothing unless the static $surgeonFlag
 * hook supports that method's string key. Each method copies the hook to a local and checks
 * InstrumentAPI.support with a key from "1" through "30" that no other method in this class uses.
 * If the key is supported, it calls surgeon$dispatch with an array of this followed by the
 * arguments in declared order. getCamelCaseUrl is the only method returning a value: the dispatch
 * result cast to String, or null otherwise. The hook field is private to this class, so keys such
 * as "1" here are checked against this class's hook, not against the one in another class.
 */
package com.alibaba.wireless.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class NullUTService implements UTService {
    // Hot-patch hook, set by the instrumentation runtime
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void customEvent(int eventId, String eventName) {
        // Reading the static field into a local keeps the check and the dispatch on one reference
        // even if the field changes concurrently.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            // eventId is autoboxed to Integer when stored in the Object array, so the hook
            // receives a boxed int.
            surgeon.surgeon$dispatch("24", new Object[]{this, eventId, eventName});
        }
    }

    @Override
    public void customEvent(String eventName, String key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        // The four customEvent overloads use keys "21", "22", "23" and "24", so the hook can
        // distinguish them by key rather than by inspecting argument types.
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, eventName, key, value});
        }
    }

    @Override
    public void customEvent(String eventName, HashMap<String, String> properties) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, eventName, properties});
        }
    }

    @Override
    public void customEvent(String eventName, Properties properties) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, eventName, properties});
        }
    }

    @Override
    public void destory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[]{this});
        }
    }

    @Override
    public void eventTimeBegin(String eventName, String refPage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, eventName, refPage});
        }
    }

    @Override
    public void eventTimeEnd(String eventName, String page) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, eventName, page});
        }
    }

    @Override
    public String getCamelCaseUrl(String pageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            // The result is cast to String, so a non-String value from the hook would throw
            // ClassCastException; with no hook, any page name yields null.
            return (String) surgeon.surgeon$dispatch("25", new Object[]{this, pageName});
        }
        return null;
    }

    @Override
    public void
    init(Context context, ServiceConfig config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, context, config});
        }
    }

    @Override
    public void initAppMonitorRegister(Application application, HashMap<String, String> properties, int delayTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // delayTime is boxed to Integer, while application and properties enter the array as
            // the same references, with no copy made here.
            surgeon.surgeon$dispatch("3", new Object[]{this, application, properties, delayTime});
        }
    }

    @Override
    public void initMotuCrashMonitor(String userNick, IUTCrashListener crashListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // userNick and crashListener are not checked before dispatch, so null values reach the
            // hook unchanged.
            surgeon.surgeon$dispatch("2", new Object[]{this, userNick, crashListener});
        }
    }

    @Override
    public void lazyInit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this});
        }
    }

    @Override
    public void listPositionItemSelected(String itemId,int itemType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, itemId, itemType});
        }
    }

    @Override
    public void pageButtonClick(String button) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, button});
        }
    }

    @Override
    public void pageButtonClick(String button, String param) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, button, param});
        }
    }

    @Override
    public void pageButtonClickExt(String button,HashMap<String, String> pro) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, button, pro});
        }
    }

    @Override
    public void pageButtonClickExt(String button, String... extParam) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            // The varargs extParam is stored as one String[] element of the Object array rather
            // than being spread, so the hook sees three entries: this, button and the array. That
            // array is empty, not null, when no extras are passed.
            surgeon.surgeon$dispatch("14", new Object[]{this, button, extParam});
        }
    }

    @Override
    public void pageButtonExpose(String button) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, button});
        }
    }

    @Override
    public void pageEnter(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        // The one-argument pageEnter uses "5" while the overload with a page name uses "4"; the
        // pageLeave pair likewise uses "8" and "6".
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, activity});
        }
    }

    @Override
    public void pageEnter(Activity activity, String pageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, activity, pageName});
        }
    }

    @Override
    public void pageLeave(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, activity});
        }
    }

    @Override
    public void pageLeave(Activity activity, String pageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, activity, pageName});
        }
    }

    @Override
    public void pageProperties(Activity activity, Map<String, String> params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, activity, params});
        }
    }

    @Override
    public void pageProperty(Activity activity, String name, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            // The array order activity, name, value is what the hook receives, and since name and
            // value are both String, swapping them would not be caught by any type check here.
            surgeon.surgeon$dispatch("9", new Object[]{this, activity, name, value});
        }
    }

    @Override
    public void resume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this});
        }
    }

    @Override
    public void stop() {
        ISurgeon surgeon = $surgeonFlag;
        // stop, like resume and destory, is a no-op when the hook is absent, so lifecycle calls on
        // this service have no effect by default.
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[]{this});
        }
    }

    @Override
    public void updateH5PageStatus(Activity activity, String status) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, activity, status});
        }
    }

    @Override
    public void updateLoginUserName(String userNick) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, userNick});
        }
    }

    @Override
    public void updateRegiestUserName(String userNick) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, userNick});
        }
    }

    @Override
    public void utInit(Application application, HashMap<String, String> config) {
        ISurgeon surgeon = $surgeonFlag;
        // When the key is unsupported, utInit ignores application and config entirely, so no setup
        // happens through this class.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, config});
        }
    }
}
