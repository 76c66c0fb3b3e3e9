package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.util;

import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.Map;

/**
 * User-track events of the pop layers: each goes out as an event of the pop-layer page, with the
 * layer's url, uuid and view type (webview or cyberT) as its arguments.
 */
public class AliPopLayerUTLog {

    private static final String PAGE_NAME = "AliPopLayer";

    public static void customEvent(String eventName, String key, String value) {
        Map<String, String> args = new HashMap<>();
        args.put(key, value);
        customEvent(eventName, args);
    }

    public static void customEvent(String eventName, Map<String, String> args) {
        DataTrack.getInstance().customEvent(PAGE_NAME, eventName, args);
    }

    public static void onPop(String url, String uuid, String viewType, String eventName) {
        customEvent(eventName, layerArgs(url, uuid, viewType));
    }

    public static void display(String url, String uuid, String viewType, String eventName) {
        customEvent(eventName, layerArgs(url, uuid, viewType));
    }

    public static void close(String url, String uuid, String viewType, String eventName) {
        customEvent(eventName, layerArgs(url, uuid, viewType));
    }

    public static void loadUrl(String url, String uuid, String viewType, String eventName) {
        customEvent(eventName, layerArgs(url, uuid, viewType));
    }

    public static void initSuccess(String url, String uuid, String viewType, String eventName) {
        customEvent(eventName, layerArgs(url, uuid, viewType));
    }

    public static void loadFail(String url, String uuid, String viewType, String eventName, String errorCode, String errorMsg) {
        Map<String, String> args = layerArgs(url, uuid, viewType);
        args.put("errorCode", errorCode);
        args.put("errorMsg", errorMsg);
        customEvent(eventName, args);
    }

    /** The layer navigated away to the url. */
    public static void navToUrl(String url, String uuid, String viewType) {
        customEvent("navToUrl", layerArgs(url, uuid, viewType));
    }

    /** The layers of the page were cleared. */
    public static void pageClean(String page) {
        customEvent("pageClean", "page", page);
    }

    /** An exposure of the layer's content, named arg1, with one tracking argument. */
    public static void viewExposeWithString(String arg1, String key, String value) {
        Map<String, String> args = new HashMap<>();
        args.put(key, value);
        DataTrack.getInstance().viewExpose(PAGE_NAME, arg1, 0L, args);
    }

    /** A click in the layer's content, named arg1, with one tracking argument. */
    public static void clickEventWithString(String arg1, String key, String value) {
        Map<String, String> args = new HashMap<>();
        args.put(key, value);
        DataTrack.getInstance().viewClick(PAGE_NAME, arg1, args);
    }

    private static Map<String, String> layerArgs(String url, String uuid, String viewType) {
        Map<String, String> args = new HashMap<>();
        args.put("url", url);
        args.put("uuid", uuid);
        args.put("viewType", viewType);
        return args;
    }
}
