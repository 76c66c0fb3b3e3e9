/*
 * Builds display items for the entries under type key "1", after sorting them into the order that
 * DWTimelineObject defines. A white list from the context filters the sorted entries by source
 * name. Each kept entry becomes an item with times, component info for three screen modes,
 * tracking params and its source, and its infos go to save. The source names of kept entries are
 * collected in loop order and handed to the context's component callback after the loop.
 * getComponentClass picks the H5 class, or one of two native classes chosen by source.
 */
package com.taobao.avplayer.interactivelifecycle.display.timeline;

import android.text.TextUtils;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IctWXCmpUtilsCallback;
import com.taobao.avplayer.core.component.DWComponent;
import com.taobao.avplayer.core.component.DWComponentRegistry;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;
import com.taobao.avplayer.core.protocol.DWTimelineObject;
import com.taobao.avplayer.interactivelifecycle.display.DWInteractiveController;
import com.taobao.avplayer.interactivelifecycle.display.DWInteractiveItem;
import com.taobao.avplayer.interactivelifecycle.display.DWInteractiveView;
import com.taobao.avplayer.interactivelifecycle.display.DWSourceTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Timeline容器, 支持H5, Native(小贴纸)的展示
 */
public class DWTimelineController extends DWInteractiveController {

    private DWTimelineObject[] mOrderedTimelineObjs;

    @Override
    public String type() {
        return "1";
    }

    public DWTimelineController(DWContext dwContext, DWInteractiveView componentView) {
        super(dwContext, componentView);
    }

    /**
     * There is no once-only guard here, so each call rebuilds both the ordered array and the item
     * list from the current data.
     */
    @Override
    public void render() {
        JSONArray jsonArray = mDWInteractiveVideoObject.getInteractive(type());
        if (jsonArray == null) {return;}
        int len = jsonArray.length();
        mOrderedTimelineObjs = new DWTimelineObject[len];
        mInteractiveComponents = new ArrayList<>(len);

        DWTimelineObject dwTimelineObject;
        for (int i = 0; i < len; i++) {
            dwTimelineObject = new DWTimelineObject(jsonArray.optJSONObject(i));
            mOrderedTimelineObjs[i] = dwTimelineObject;
        }

        // Sorting happens before filtering, so the item list and the reported names follow the
        // sorted order, not the JSON order.
        Arrays.sort(mOrderedTimelineObjs);

        Map<String, Boolean> whiteWeexCmpList = mDWContext.getWhiteWeexCmpList();
        List<String> cmpNames = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            DWTimelineObject timelineObject = mOrderedTimelineObjs[i];
            try {
                if (timelineObject != null){
                    // An empty white list turns filtering off and keeps every entry.
                    if (whiteWeexCmpList.size() > 0) {
                        // An entry with an empty source skips the white-list check and is kept.
                        // Example: with the list {"a": true, "b": false}, source "a" is kept, "b"
                        // and "c" are skipped, and "" is kept.
                        if (!TextUtils.isEmpty(timelineObject.getSource())) {
                            Boolean cmpExists = whiteWeexCmpList.get(timelineObject.getSource());
                            if (cmpExists == null){
                                continue;
                            }
                            else if (!cmpExists){
                                continue;
                            }
                        }
                    }
                }
            } catch (Throwable e){

            }
            // Names are added for every kept entry, before the duplicate check on items, so the
            // list can hold repeats.
            cmpNames.add(timelineObject.getSource());
            DWInteractiveItem dwInteractiveItem = new DWInteractiveItem();
            dwInteractiveItem.startTime = timelineObject.getStartTime();
            dwInteractiveItem.endTime = timelineObject.getEndTime();

            dwInteractiveItem.normalInfo = createDWComponentInfo(timelineObject, DWVideoScreenType.NORMAL);
            dwInteractiveItem.portraitInfo = createDWComponentInfo(timelineObject, DWVideoScreenType.PORTRAIT_FULL_SCREEN);
            dwInteractiveItem.landscapeInfo = createDWComponentInfo(timelineObject, DWVideoScreenType.LANDSCAPE_FULL_SCREEN);

            dwInteractiveItem.utParams = timelineObject.getUtParams();
            dwInteractiveItem.source = timelineObject.getSource();

            // Duplicates are detected through DWInteractiveItem's equals. A matching item is not
            // added again, but save below still runs for it.
            if (!mInteractiveComponents.contains(dwInteractiveItem)) {
                mInteractiveComponents.add(dwInteractiveItem);
            }
            save(dwInteractiveItem.normalInfo, dwInteractiveItem.portraitInfo, dwInteractiveItem.landscapeInfo);
        }

        // Reported once, after all entries are processed, with the full list of kept source names.
        IctWXCmpUtilsCallback ictWXCmpUtilsCallback = mDWContext.getWXCmpUtilsCallback();
        if (ictWXCmpUtilsCallback != null) {
            ictWXCmpUtilsCallback.onWXCmpExist(cmpNames);
        }
    }

    @Override
    public Class<? extends DWComponent> getComponentClass(DWInteractiveObject interactiveObject) {
        if (interactiveObject == null) {return null;}
        String type = interactiveObject.getType();
        String source = interactiveObject.mSource;
        if (type.equalsIgnoreCase("WEEX")) {
        } else if (type.equalsIgnoreCase("H5")) {
            return (Class) DWComponentRegistry.componentClasses.get("H5");
        } else if (type.equalsIgnoreCase("NATIVE") && DWSourceTypeEnum.CONTENTTAGTRACE.getValue().equalsIgnoreCase(source)) {
            return (Class) DWComponentRegistry.componentClasses.get("tracker_native");
        } else if (type.equalsIgnoreCase("NATIVE") && DWSourceTypeEnum.CONTENTTAG.getValue().equalsIgnoreCase(source)) {
            return (Class) DWComponentRegistry.componentClasses.get("contenttag_native");
        }
        return null;
    }

}
