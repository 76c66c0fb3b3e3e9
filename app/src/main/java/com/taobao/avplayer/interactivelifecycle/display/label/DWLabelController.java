/*
 * Turns the interactive entries stored under this controller's type key into display items, once
 * per controller. render reads the JSON array from the video object and wraps each entry in a
 * timeline object, keeping the array order. For each entry it builds one item holding its start
 * and end times, component info for the normal, portrait full-screen and landscape full-screen
 * modes, and tracking params. It adds the item to the inherited component list and passes the
 * three infos to save. getComponentClass resolves only H5 objects to a registered component class.
 */
package com.taobao.avplayer.interactivelifecycle.display.label;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.component.DWComponent;
import com.taobao.avplayer.core.component.DWComponentRegistry;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;
import com.taobao.avplayer.core.protocol.DWTimelineObject;
import com.taobao.avplayer.interactivelifecycle.display.DWInteractiveController;
import com.taobao.avplayer.interactivelifecycle.display.DWInteractiveItem;
import com.taobao.avplayer.interactivelifecycle.display.DWInteractiveView;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 贴纸容器
 */
public class DWLabelController extends DWInteractiveController {

    /**
     * Set before the data check, so after the first call render returns at once, even if that
     * first call found no entries.
     */
    private boolean mInit;
    /**
     * Holds the entries in JSON order; unlike the timeline controller, this controller never sorts
     * them.
     */
    private DWTimelineObject[] mOrderedTimelineObjs;

    @Override
    public String type() {
        // Key passed to getInteractive to pick this controller's entries out of the video object.
        return "4";
    }

    public DWLabelController(DWContext dwContext, DWInteractiveView dwInteractiveComponentView) {
        super(dwContext, dwInteractiveComponentView);
    }

    @Override
    public void render() {
        if (mInit) {return;}
        mInit = true;

        JSONArray jsonArray = mDWInteractiveVideoObject.getInteractive(type());
        if (jsonArray == null) {return;}
        int len = jsonArray.length();
        mInteractiveComponents = new ArrayList<>(len);
        mOrderedTimelineObjs = new DWTimelineObject[len];
        DWTimelineObject dwTimelineObject;
        // The first pass wraps every entry; the second builds the items from the array it filled.
        for (int i = 0; i < len; i++) {
            dwTimelineObject = new DWTimelineObject(jsonArray.optJSONObject(i));
            mOrderedTimelineObjs[i] = dwTimelineObject;
        }
        for (int j = 0; j < len; j++) {
            DWTimelineObject dwTimelineObject0 = mOrderedTimelineObjs[j];
            DWInteractiveItem dwInteractiveItem = new DWInteractiveItem();
            dwInteractiveItem.startTime = dwTimelineObject0.getStartTime();
            dwInteractiveItem.endTime = dwTimelineObject0.getEndTime();

            dwInteractiveItem.normalInfo = createDWComponentInfo(dwTimelineObject0, DWVideoScreenType.NORMAL);
            dwInteractiveItem.portraitInfo = createDWComponentInfo(dwTimelineObject0, DWVideoScreenType.PORTRAIT_FULL_SCREEN);
            dwInteractiveItem.landscapeInfo = createDWComponentInfo(dwTimelineObject0, DWVideoScreenType.LANDSCAPE_FULL_SCREEN);

            dwInteractiveItem.utParams = dwTimelineObject0.getUtParams();
            // Adding at index j keeps each item at the same position as its JSON entry.
            mInteractiveComponents.add(j, dwInteractiveItem);
            save(dwInteractiveItem.normalInfo, dwInteractiveItem.portraitInfo, dwInteractiveItem.landscapeInfo);
        }
    }

    @Override
    public Class<? extends DWComponent> getComponentClass(DWInteractiveObject interactiveObject) {
        if (interactiveObject == null) {return null;}
        String type = interactiveObject.getType();
        // Types are compared ignoring case; a WEEX object and any type other than H5 fall through
        // to null.
        if (type.equalsIgnoreCase("WEEX")) {
        } else if (type.equalsIgnoreCase("H5")) {
            return (Class) DWComponentRegistry.componentClasses.get("H5");
        }
        return null;
    }


}
