/*
 * Opens an image viewer when a template click event arrives, using the clicked url and an optional
 * list of images to page through. handleEvent resolves a Context and reads argument 0 as the
 * clicked url and argument 1 as the image list. parseImageListArg turns that list into plain urls
 * whether it arrives as a JSON array, a collection, an object array, a JSON object with imgList,
 * or a JSON string. appendJSONArray and appendIfValid skip blanks and duplicates, and the clicked
 * url goes in front when it is missing. Each method first checks InstrumentAPI.support for its key
 * on $surgeonFlag and, when that succeeds, forwards the receiver and arguments to surgeon$dispatch
 * instead of running its own body.
 */
package com.alibaba.wireless.detail_ng.event.dxevent;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext;
import com.alibaba.wireless.detail_ng.commonlightoff.h5detail.H5DetailDialog;
import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.application.common.ApmFacade;

import lightoff.DialogArgs;

import java.util.ArrayList;
import java.util.Collection;

public class DXOdCommomLightOffClickImageEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_ODCOMMOMLIGHTOFFCLICKIMAGE = -4252551949889523151L;
    private static transient ISurgeon $surgeonFlag;

    /**
     * Adds the url only when it is non-empty and not already present, so the list keeps first-seen
     * order without repeats; adding "a", "b", "a" gives [a, b].
     */
    private void appendIfValid(ArrayList<String> imageList, String imageUrl) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, imageList, imageUrl});
        } else if (!TextUtils.isEmpty(imageUrl) && !imageList.contains(imageUrl)) {
            imageList.add(imageUrl);
        }
    }

    /**
     * A null array adds nothing, which covers a JSONObject whose imgList is missing or not an
     * array.
     */
    private void appendJSONArray(ArrayList<String> imageList, JSONArray jsonArray) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, imageList, jsonArray});
        } else if (jsonArray != null) {
            // Object elements contribute their "href"; other non-string elements go through
            // getString, so they are added as their string form rather than dropped.
            for (int index = 0; index < jsonArray.size(); index++) {
                Object item = jsonArray.get(index);
                appendIfValid(imageList, item instanceof JSONObject ? parseStringArg(item) : jsonArray.getString(index));
            }
        }
    }

    /**
     * Returns null instead of throwing when args is null or too short, so handleEvent can ask for
     * arguments 0 and 1 whatever the template passes.
     */
    private Object getArg(Object[] args, int index) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return iSurgeon.surgeon$dispatch("4", new Object[]{this, args, Integer.valueOf(index)});
        } else if (args == null || index >= args.length) {
            return null;
        } else {
            return args[index];
        }
    }

    /**
     * Always returns a new list, which is empty for a null or unrecognised argument, so
     * handleEvent can call isEmpty and contains on it without a null check.
     */
    private ArrayList<String> parseImageListArg(Object arg) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (ArrayList) iSurgeon.surgeon$dispatch("6", new Object[]{this, arg});
        }
        ArrayList<String> imageList = new ArrayList<>();
        if (arg instanceof JSONArray) {
            appendJSONArray(imageList, (JSONArray) arg);
        } else if (arg instanceof Collection) {
            for (Object item : (Collection) arg) {
                appendIfValid(imageList, parseStringArg(item));
            }
        } else if (arg instanceof Object[]) {
            for (Object item2 : (Object[]) arg) {
                appendIfValid(imageList, parseStringArg(item2));
            }
        } else if (arg instanceof JSONObject) {
            appendJSONArray(imageList, ((JSONObject) arg).getJSONArray("imgList"));
        } else if (arg instanceof String) {
            String raw = (String) arg;
            // When parseArray throws, the catch keeps the whole string as one url; "[\"a\",\"b\"]"
            // yields [a, b].
            try {
                appendJSONArray(imageList, JSON.parseArray(raw));
            } catch (Exception ignored) {
                // Not a JSON array: treat the string as a single image url
                appendIfValid(imageList, raw);
            }
        }
        return imageList;
    }

    /**
     * Strings pass through unchanged, JSON objects yield their href field, and every other value,
     * null included, gives null, which appendIfValid and handleEvent treat as absent.
     */
    private String parseStringArg(Object arg) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this, arg});
        } else if (arg instanceof String) {
            return (String) arg;
        } else {
            if (arg instanceof JSONObject) {
                return ((JSONObject) arg).getString("href");
            }
            return null;
        }
    }

    /**
     * Prefers the Context held by a CyberDXUserContext and falls back to
     * ApmFacade.getTopActivity() when the runtime context is null, holds another user context
     * type, or yields a null Context.
     */
    private Context resolveContext(DXRuntimeContext dxContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (Context) iSurgeon.surgeon$dispatch("3", new Object[]{this, dxContext});
        }
        Context context = null;
        if (dxContext != null && (dxContext.getUserContext() instanceof CyberDXUserContext)) {
            context = ((CyberDXUserContext) dxContext.getUserContext()).getContext();
        }
        if (context == null) {
            return ApmFacade.getTopActivity();
        }
        return context;
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, dxEvent, args, dxRuntimeContext});
            return;
        }
        Context context = resolveContext(dxRuntimeContext);
        // Nothing is shown without a Context or, below, without a non-empty clicked url.
        if (context != null) {
            String clickedUrl = parseStringArg(getArg(args, 0));
            ArrayList<String> imageList = parseImageListArg(getArg(args, 1));
            if (!TextUtils.isEmpty(clickedUrl)) {
                // Makes sure the clicked url is in the list: clicked "c" with [a, b] gives [c, a,
                // b], clicked "b" with [a, b] leaves it unchanged, and an empty list becomes
                // [clicked].
                if (imageList.isEmpty()) {
                    imageList.add(clickedUrl);
                } else if (!imageList.contains(clickedUrl)) {
                    imageList.add(0, clickedUrl);
                }
                ArrayList<PageItem> pageItems = new ArrayList<>();
                for (String imageUrl : imageList) {
                    if (!TextUtils.isEmpty(imageUrl)) {
                        pageItems.add(new PageItem(imageUrl, false, ""));
                    }
                }
                if (!pageItems.isEmpty()) {
                    DialogArgs dialogArgs = new DialogArgs();
                    dialogArgs.context = context;
                    dialogArgs.mediaList = pageItems;
                    // indexOf gives the clicked url's position; Math.max keeps the index at 0 if
                    // it came back as -1. For clicked "b" in [a, b] the viewer opens at index 1.
                    dialogArgs.defaultIndex = Math.max(imageList.indexOf(clickedUrl), 0);
                    H5DetailDialog.showLightOff(dialogArgs);
                }
            }
        }
    }

    /**
     * Adds nothing to the base class binding unless key "1" is supported, in which case the call
     * is forwarded.
     */
    @Override
    public void prepareBindEventWithArgs(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, objArr, dXRuntimeContext});
        } else {
            super.prepareBindEventWithArgs(objArr, dXRuntimeContext);
        }
    }
}
