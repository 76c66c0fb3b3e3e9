/*
 * Mirrors page and view tracking callbacks as "UT" events sent through HexWorkWebSocketUtils while
 * its isEnabled flag is set. The callbacks are enter, leave, scroll start and end, appear, click
 * and disappear. Each builds its event from the object that c_2.c returns for "eventName" and the
 * callback's name. It then adds pageName, adds viewName where the callback has one, and adds args
 * when present. Null names become "". The page object and View arguments are never put into an
 * event. Each method first checks the static surgeon with its own id and, if supported, passes its
 * arguments to surgeon$dispatch instead.
 */
package com.alibaba.wireless.launch.tracking.hexworkbeanch;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.core.DataTrackEventListener;

import java.util.HashMap;
import java.util.Map;

public final class UtPageEventListener implements DataTrackEventListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Shared helper that gates every callback through isEnabled and sends the built events.
     */
    public final HexWorkWebSocketUtils utils;

    public UtPageEventListener(HexWorkWebSocketUtils utils) {
        this.utils = utils;
    }

    @Override
    public final void pageEnter(Object page, String pageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, page, pageName});
        } else if (this.utils.isEnabled) {
            JSONObject event = android.taobao.zenlarex.extra.uc.c_2.c("eventName", "pageEnter");
            // A null name becomes "", so the event always carries a pageName string.
            if (pageName == null) {
                pageName = "";
            }

            event.put("pageName", pageName);
            this.utils.sendEvent(event, "UT");
        }

    }

    @Override
    public final void pageLeave(Object page, String pageName, Map<String, String> args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, page, pageName, args});
        } else if (this.utils.isEnabled) {
            JSONObject event = android.taobao.zenlarex.extra.uc.c_2.c("eventName", "pageLeave");
            if (pageName == null) {
                pageName = "";
            }

            event.put("pageName", pageName);
            // A null args map leaves the "args" key out entirely rather than storing null.
            if (args != null) {
                // The map is copied into a HashMap and nested under "args", so {"spm":"a.b"}
                // arrives as {"args":{"spm":"a.b"}} rather than as a top-level field.
                event.put("args", new JSONObject(new HashMap(args)));
            }

            this.utils.sendEvent(event, "UT");
        }

    }

    @Override
    public final void pageScrollEnd(String pageName, String viewName, Map<String, String> args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, pageName, viewName, args});
        } else if (this.utils.isEnabled) {
            JSONObject event = android.taobao.zenlarex.extra.uc.c_2.c("eventName", "pageScrollEnd");
            // A local copy holds the page name so the null check can swap in "" before it is
            // stored.
            String page = pageName;
            if (pageName == null) {
                page = "";
            }

            event.put("pageName", page);
            // A view name is always present too, as "" when the caller passes null.
            if (viewName == null) {
                viewName = "";
            }

            event.put("viewName", viewName);
            if (args != null) {
                event.put("args", new JSONObject(new HashMap(args)));
            }

            // Same field layout as viewAppear, viewClick and the other scroll callback, differing
            // only in the event name.
            this.utils.sendEvent(event, "UT");
        }

    }

    @Override
    public final void pageScrollStart(String pageName, String viewName, Map<String, String> args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, pageName, viewName, args});
        } else if (this.utils.isEnabled) {
            // Built like pageScrollEnd: eventName, pageName, viewName, then optional args.
            JSONObject event = android.taobao.zenlarex.extra.uc.c_2.c("eventName", "pageScrollStart");
            String page = pageName;
            if (pageName == null) {
                page = "";
            }

            event.put("pageName", page);
            if (viewName == null) {
                viewName = "";
            }

            event.put("viewName", viewName);
            if (args != null) {
                event.put("args", new JSONObject(new HashMap(args)));
            }

            this.utils.sendEvent(event, "UT");
        }

    }

    @Override
    public final void viewAppear(String pageName, String viewName, Map<String, String> args, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, pageName, viewName, args, view});
        } else if (this.utils.isEnabled) {
            // The View argument is only passed to dispatch and never used when the event is built.
            JSONObject event = android.taobao.zenlarex.extra.uc.c_2.c("eventName", "viewAppear");
            String page = pageName;
            if (pageName == null) {
                page = "";
            }

            event.put("pageName", page);
            if (viewName == null) {
                viewName = "";
            }

            event.put("viewName", viewName);
            if (args != null) {
                event.put("args", new JSONObject(new HashMap(args)));
            }

            this.utils.sendEvent(event, "UT");
        }

    }

    @Override
    public final void viewClick(String pageName, String viewName, Map<String, String> args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, pageName, viewName, args});
        } else if (this.utils.isEnabled) {
            // Click events carry the same pageName, viewName and optional args fields as the
            // appear and scroll events.
            JSONObject event = android.taobao.zenlarex.extra.uc.c_2.c("eventName", "viewClick");
            String page = pageName;
            if (pageName == null) {
                page = "";
            }

            event.put("pageName", page);
            if (viewName == null) {
                viewName = "";
            }

            event.put("viewName", viewName);
            if (args != null) {
                event.put("args", new JSONObject(new HashMap(args)));
            }

            this.utils.sendEvent(event, "UT");
        }

    }

    @Override
    public final void viewDisappear(String pageName, String viewName, Map<String, String> args, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, pageName, viewName, args, view});
        } else if (this.utils.isEnabled) {
            // Mirrors viewAppear with a different event name, and the View is likewise left out.
            JSONObject event = android.taobao.zenlarex.extra.uc.c_2.c("eventName", "viewDisappear");
            String page = pageName;
            if (pageName == null) {
                page = "";
            }

            event.put("pageName", page);
            if (viewName == null) {
                viewName = "";
            }

            event.put("viewName", viewName);
            if (args != null) {
                event.put("args", new JSONObject(new HashMap(args)));
            }

            this.utils.sendEvent(event, "UT");
        }

    }
}
