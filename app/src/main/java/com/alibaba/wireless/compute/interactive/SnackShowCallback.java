/*
 * Reports one snack bar's life to the logs, tracking and an optional ShowUICallBack. Each callback
 * logs the scene and JSON-encoded URL; show, rejection and protocol events are also tracked with
 * sceneData. When a listener is given, it builds a ShowUIEvent of type TOUCH whose container is
 * the bar's toString, the same key InteractiveManager uses in its running map. A show goes to
 * onShow as UIEVENT_SHOW; a hide, rejection or protocol event goes to onClose as UIEVENT_CLOSE,
 * with a "type" param of dismiss, noshow or error.
 */
package com.alibaba.wireless.compute.interactive;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.compute.runtime.ui.ShowUICallBack;
import com.alibaba.wireless.compute.runtime.ui.ShowUIEvent;
import com.alibaba.wireless.cybertron.snack.CTBaseSnackBar;
import com.alibaba.wireless.cybertron.snack.CTSnackBar;

import java.util.HashMap;

import logging.AppLog;
import tracking.TouchTracker;

public final class SnackShowCallback extends CTBaseSnackBar.BaseCallback {

    public final InteractiveScene scene;
    public final String url;
    public final ShowUICallBack back;
    public final CTSnackBar snackBar;
    public final String sceneData;


    public SnackShowCallback(final InteractiveScene currentScene, final String url, final ShowUICallBack back, final CTSnackBar finalCtSnackBar, final String sceneData) {
        this.scene = currentScene;
        this.url = url;
        this.back = back;
        this.snackBar = finalCtSnackBar;
        this.sceneData = sceneData;
    }

    @Override
    public void onHidden(int dismissType, Object object) {
        // The argument must be a CTSnackBar, or the cast throws before the base class is notified.
        final CTSnackBar snackBar = (CTSnackBar) object;
        super.onHidden(dismissType, snackBar);
        String sceneName = String.valueOf(scene.getScene());
        String o = url;
        AppLog.logInfo("ConfigDataService", "onDismissed: " + sceneName + JSON.toJSONString(o));

        if (back != null) {
            ShowUIEvent event = new ShowUIEvent();

            // The container comes from the stored bar, not from the callback's argument.
            event.setContainer(this.snackBar.toString());
            event.setType(ShowUIEvent.TOUCH);
            event.setUrl(o);
            event.setEventType(ShowUIEvent.UIEVENT_CLOSE);


            HashMap<String, String> params = new HashMap<>();
            params.put("type", "dismiss");
            // The dismiss type is passed on as decimal text, e.g. 2 becomes "2".
            params.put("dismissType", dismissType + "");
            event.setParams(params);

            back.onClose(event);
        }
    }

    @Override
    public void onShow(Object object) {
        final CTSnackBar snackBar = (CTSnackBar) object;
        // The base class is told first, then the show is tracked and reported.
        super.onShow(snackBar);

        TouchTracker.track("show", sceneData);
        String sceneName = String.valueOf(scene.getScene());
        String o = url;
        AppLog.logInfo("ConfigDataService", "onShown:" + sceneName + JSON.toJSONString(o));

        if (back != null) {
            ShowUIEvent event = new ShowUIEvent();

            event.setContainer(this.snackBar.toString());
            event.setType(ShowUIEvent.TOUCH);
            event.setUrl(o);
            event.setEventType(ShowUIEvent.UIEVENT_SHOW);
            back.onShow(event);
        }
    }

    @Override
    public void onRejected(Object object) {
        // Unlike the hide and show callbacks, the base class is not called here.
        final CTSnackBar snackBar = (CTSnackBar) object;
        TouchTracker.track("noshow", sceneData);

        String sceneName = String.valueOf(scene.getScene());
        String o = url;
        AppLog.logInfo("ConfigDataService", "onNoShow:" + sceneName + JSON.toJSONString(o));

        if (back != null) {
            ShowUIEvent event = new ShowUIEvent();

            event.setContainer(this.snackBar.toString());
            event.setType(ShowUIEvent.TOUCH);
            event.setUrl(o);
            event.setEventType(ShowUIEvent.UIEVENT_CLOSE);

            HashMap<String, String> params = new HashMap<>();
            params.put("type", "noshow");
            event.setParams(params);

            back.onClose(event);
        }
    }

    @Override
    public void onProtocolEvent(CTBaseSnackBar snackBar, String event, String url) {
        String sceneName = String.valueOf(scene.getScene());
        String o = this.url;
        AppLog.logInfo("ConfigDataService", "onError:" + sceneName + JSON.toJSONString(o));
        TouchTracker.track("error", sceneData);

        if (back != null) {
            ShowUIEvent event1 = new ShowUIEvent();
            event1.setContainer(this.snackBar.toString());
            event1.setType(ShowUIEvent.TOUCH);
            event1.setUrl(o);
            event1.setEventType(ShowUIEvent.UIEVENT_CLOSE);

            HashMap<String, String> params = new HashMap<>();
            params.put("type", "error");
            event1.setParams(params);

            back.onClose(event1);
        }
    }
}
