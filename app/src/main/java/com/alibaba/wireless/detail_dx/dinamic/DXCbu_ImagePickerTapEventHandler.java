/*
 * Handles a DinamicX tap event by opening the photo preview screen over a list of image URLs,
 * starting at a chosen index. The list comes as the first event argument, and the optional start
 * index comes as the second, either as a string or as an integer.
 */
package com.alibaba.wireless.detail_dx.dinamic;

import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览
 */
public class DXCbu_ImagePickerTapEventHandler extends DXAbsEventHandler {

    // Event CBU_ImagePickerTap 默认事件的id
    public static final long DX_EVENT_CBU_IMAGEPICKERTAP = 1761366918350656785L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        if (args != null && args.length > 0) {
            List<String> temp = (List<String>) args[0];
            // Copies the incoming list into an ArrayList, the type that is handed to the preview
            // call.
            ArrayList<String> arrayList = new ArrayList<String>(temp);
            int i = 0;
            if (args.length > 1 && args[1] instanceof String) {
                try {
                    // A string that does not parse leaves the index at 0.
                    i = Integer.parseInt((String) args[1]);
                } catch (Exception e) {
                }
            } else if (args.length > 1 && args[1] instanceof Integer) {
                i = (Integer) args[1];
            }

            // An index past the end falls back to the first image; for example, index 5 with three
            // images opens image 0.
            if (i >= arrayList.size()) {
                i = 0;
            }
            // An empty list opens nothing.
            if (arrayList.size() > 0) {
                PhotoNav.goPhotoPreViewActivity(AppUtil.getApplication(), arrayList, null, i, 5);
            }
        }
    }

}
