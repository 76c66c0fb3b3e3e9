/*
 * Records the home page's load steps as custom tracking events through DataTrack, one public
 * static method per step (fragment init, request send and receive, bind, render). Every method
 * builds its payload with buildArgs, which always holds the shared uniqueTag and the device utdid;
 * the two failure methods add their own error fields before sending. uniqueTag is fixed once, when
 * the class is first loaded, so every event sent after that load carries the same tag. Each method
 * can instead be handed to an installed surgeon hook.
 */
package com.alibaba.wireless.home.utils;


import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.ut.device.UTDevice;

import java.util.HashMap;

public class HomeTraceLogger {
    /**
     * When this holds a hook for which InstrumentAPI.support accepts a method's id string, that
     * method passes its arguments to surgeon$dispatch and returns without running its own body;
     * each method below checks this first under its own id, from "1" to "9".
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String HOME_FRAGMENT_INIT = "homeV9FragmentInit";
    public static final String HOME_V9_BIND_DATA = "homeV9BindData";
    public static final String HOME_V9_RENDER_FAIL = "homeV9RequestRenderFail";
    public static final String HOME_V9_RENDER_SUCCESS = "homeV9RequestRenderSuccess";
    public static final String HOME_V9_REQUEST_RECEIVE = "homeV9RequestReceive";
    public static final String HOME_V9_REQUEST_RECEIVE_FAIL = "homeV9RequestReceiveFail";
    public static final String HOME_V9_REQUEST_RECEIVE_SUCCESS = "homeV9RequestReceiveSuccess";
    public static final String HOME_V9_REQUEST_SEND = "homeV9RequestSend";
    /**
     * Set only by the static block below, so it stays the same for as long as this class stays
     * loaded.
     */
    public static final String uniqueTag;

    static {
        // The device id is followed directly by the load time in milliseconds, with no separator;
        // if getUtdid returned null, StringBuilder would append the text "null".
        StringBuilder sb = new StringBuilder();
        sb.append(UTDevice.getUtdid(AppUtil.getApplication()));
        sb.append(System.currentTimeMillis());
        uniqueTag = sb.toString();
    }

    /**
     * Returns a new map on each call, so a caller can add keys such as errCode without touching
     * another event's payload; the utdid is read again on every call rather than cached.
     */
    private static HashMap<String, String> buildArgs() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (HashMap) surgeon.surgeon$dispatch("9", new Object[0]);
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uniqueTag", uniqueTag);
        hashMap.put("utdid", UTDevice.getUtdid(AppUtil.getApplication()));
        return hashMap;
    }

    public static void homeFragmentInit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
        HashMap<String, String> buildArgs = buildArgs();
        DataTrack.getInstance().customEvent("", HOME_FRAGMENT_INIT, buildArgs);
    }

    public static void homeV9BindData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[0]);
            return;
        }
        HashMap<String, String> buildArgs = buildArgs();
        DataTrack.getInstance().customEvent("", HOME_V9_BIND_DATA, buildArgs);
    }

    /**
     * The payload ends up with four keys: the two from buildArgs plus errCode and msg; a null
     * argument is stored as a null value under its key.
     */
    public static void homeV9RenderFail(String errorCode, String errMsg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{errorCode, errMsg});
            return;
        }
        HashMap<String, String> buildArgs = buildArgs();
        buildArgs.put("errCode", errorCode);
        buildArgs.put("msg", errMsg);
        DataTrack.getInstance().customEvent("", HOME_V9_RENDER_FAIL, buildArgs);
    }

    public static void homeV9RenderSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[0]);
            return;
        }
        HashMap<String, String> buildArgs = buildArgs();
        DataTrack.getInstance().customEvent("", HOME_V9_RENDER_SUCCESS, buildArgs);
    }

    public static void homeV9RequestReceive() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[0]);
            return;
        }
        HashMap<String, String> buildArgs = buildArgs();
        DataTrack.getInstance().customEvent("", HOME_V9_REQUEST_RECEIVE, buildArgs);
    }

    /**
     * Like homeV9RenderFail, except the extra keys are errorComponent and errorResponse, which
     * hold the failing component name and the raw response text.
     */
    public static void homeV9RequestReceiveFail(String failedComponent, String responseText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{failedComponent, responseText});
            return;
        }
        HashMap<String, String> buildArgs = buildArgs();
        buildArgs.put("errorComponent", failedComponent);
        buildArgs.put("errorResponse", responseText);
        DataTrack.getInstance().customEvent("", HOME_V9_REQUEST_RECEIVE_FAIL, buildArgs);
    }

    public static void homeV9RequestReceiveSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[0]);
            return;
        }
        HashMap<String, String> buildArgs = buildArgs();
        DataTrack.getInstance().customEvent("", HOME_V9_REQUEST_RECEIVE_SUCCESS, buildArgs);
    }

    public static void homeV9RequestSend() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[0]);
            return;
        }
        HashMap<String, String> buildArgs = buildArgs();
        DataTrack.getInstance().customEvent("", "homeV9RequestSend", buildArgs);
    }
}
