/*
 * Handles a template click event by building a de-duplicated list of image URLs from the first
 * argument and opening a preview of it at the clicked URL, which comes from the second argument.
 * The clicked URL is always in the list that is passed on; if it is absent, it is put first.
 * Before their own logic, both handleEvent and prepareBindEventWithArgs offer the call to the
 * $surgeonFlag hook.
 */
package com.alibaba.wireless.melvitro.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.photopicker.util.PhotoPickLauncher;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.ArrayList;

/**
 * PelriTo event handler that opens a full-screen preview of an image list, starting at the
 * clicked image.
 */
public class DXAiClicklargerImageEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_AICLICKLARGERIMAGE = -7937953424485719774L;

    private static transient ISurgeon $surgeonFlag;

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {

        ISurgeon surgeon = $surgeonFlag;

        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, event, args, context});
            return;
        }

        // Both the URL list and the clicked URL are needed, so a null array or fewer than two
        // arguments does nothing.
        if (args == null || args.length <= 1) {
            return;
        }

        ArrayList<String> dataList = null;
        String imgUrl = "";

        try {
            // If args[0] is not a JSONArray, the cast throws and the catch swallows it, leaving
            // dataList null, so the preview later shows only the clicked URL.
            JSONArray jsonArray = (JSONArray) args[0];
            if (jsonArray != null && jsonArray.size() > 0) {
                int size = jsonArray.size();
                dataList = new ArrayList<>(size);

                // 去重后作为预览列表
                for (int i = 0; i < size; i++) {
                    String url = jsonArray.getString(i);
                    // contains is a linear scan that keeps first-seen order, so [a, b, a] becomes
                    // [a, b].
                    if (!dataList.contains(url)) {
                        dataList.add(url);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        imgUrl = (String) args[1];

        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        if (dataList == null) {
            dataList = new ArrayList<String>();
        }

        // Example: with list [a, b] and a click on c, indexOf gives -1, so c is inserted to make
        // [c, a, b] with index 0. A click on b keeps the list and gives index 1.
        int index = dataList.indexOf(imgUrl);

        // 当前图片不在列表中时插到首位
        if (index < 0) {
            dataList.add(0, imgUrl);
            index = 0;
        }
        PhotoPickLauncher.showPreview(context.getContext(), dataList, index, 5);
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        ISurgeon surgeon = $surgeonFlag;

        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, args, context});
            return;
        }

        super.prepareBindEventWithArgs(args, context);
    }
}
