/*
 * Opens the photo preview screen for a list of images passed as DinamicX event arguments, starting
 * at an optional index.
 */
package com.alibaba.wireless.detail_dx.dxui;

import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.ArrayList;
import java.util.List;

public class DXCbu_ImagePickerTapEventHandler extends DXAbsEventHandler {

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }

    public static final long DX_EVENT_CBU_IMAGEPICKERTAP = 1761366918350656785L;
    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        if (objects != null && objects.length > 0) {
            // The first argument must be a List of strings; it is copied into an ArrayList for the
            // preview call.
            List<String> imageResList = (List<String>) objects[0];
            ArrayList<String> copy = new ArrayList<String>(imageResList);
            int curIndex = 0;
            Object obj = objects.length > 1 ? objects[1] : null;
            // The second argument may be a numeric String or an Integer; anything that cannot be
            // parsed leaves the index at 0.
            try {
                if (obj instanceof String) curIndex = Integer.parseInt((String) obj);
                else if (obj instanceof Integer) curIndex = (Integer) obj;
            } catch (Exception e){
            }
            // An index past the end falls back to the first image, e.g. index 5 with three images
            // becomes 0; an empty list opens nothing.
            if (curIndex >= copy.size()) curIndex = 0;
            if (copy.size() > 0) {
                 PhotoNav.goPhotoPreViewActivity(AppUtil.getApplication(), copy, null, curIndex, 5);
            }

        }
    }


}
