/*
 * Sends click tracking events through DataTrack, each tagged with the current call's session
 * fields read from VideoEngine. The public constants are event ids for callers to pass in. The
 * event* methods wrap viewClick with fixed ids and add one state or duration argument to the
 * common fields.
 */
package com.alibaba.wireless.imvideo.utils;

import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.Map;

public class UTLogHelper {
    public static final String SELLER_AUTO_ANSWER = "seller_auto_answer";

    public static final String SHOW_FAC_INFO = "show_fac_info";
    public static final String SHOW_SELLER_INFO = "show_seller_info";
    public static final String SHOW_SELLER_HISTORY_INFO = "show_buyer_info_history_info";


    public static final String BUYER_FOCUS_FACTORY = "buyer_focus_factory";
    public static final String BUYER_CLICK_OFFER = "buyer_click_offer";
    public static final String BUYER_ACCEPT_CHANGE_CARD = "buyer_accept_change_card";
    public static final String BUYER_CHATTED_OFFER = "buyer_chatted_offer";


    public static final String SELLER_CHANGE_CARD = "seller_change_card";
    public static final String SELLER_PUSH_OFFER = "seller_push_offer";
    public static final String SELLER_CHATTED_OFFER = "seller_chatted_offer";



    public static final String START_CHAT_ROOM = "start_chat_room";
    public static final String VIDEO_CHAT_CALL = "video_chat_call";
    public static final String SWITCH_BACKGROUND = "switch_background";



    public static final String ARTC_EVENT_CAMERA_UNAVAILABLE = "artc_event_camera_unavailable";


    /**
     * Builds a new map on each call from the engine's channel id, chat type, remote user id,
     * unique id, call id and open type, so each event carries the values current when it fires; a
     * null from a getter is stored as a null value.
     */
    public static Map<String, String> getCommonArgs(){
        Map<String, String> arg = new HashMap<>();
        arg.put("channelId",VideoEngine.getInstance().getChannelId());
        arg.put("chatType",VideoEngine.getInstance().getChatType());
        arg.put("userId",VideoEngine.getInstance().getRemoteUserId());
        arg.put("uniqueId",VideoEngine.getInstance().getUniqueId());
        arg.put("callId",VideoEngine.getInstance().getCallId());
        arg.put("openType",VideoEngine.getInstance().getOpenType());
        return arg;
    }


    /**
     * Passes an empty string as DataTrack's first argument and only the common session fields as
     * arguments.
     */
    public static void viewClick(String eventId){
        Map<String, String> arg = getCommonArgs();
        DataTrack.getInstance().viewClick("",eventId,arg);
    }

    /**
     * Caller arguments are merged after the common ones, so a caller key such as "openType"
     * replaces the engine value; args must not be null, since putAll would throw
     * NullPointerException.
     */
    public static void viewClick(String eventId,HashMap<String, String> args){
        Map<String, String> commonArgs = getCommonArgs();
        commonArgs.putAll(args);
        DataTrack.getInstance().viewClick("",eventId,commonArgs);
    }


    public static void eventCall(){
        viewClick(VIDEO_CHAT_CALL);
    }

    public static void eventAnswerAccept(){
        viewClick("video_chat_accept");
    }

    public static void eventAnswerDeny(){
        viewClick("video_chat_reject");
    }

    public static void eventAnswerDenyBusy(){
        viewClick("video_chat_busy");
    }

    /**
     * Sends the duration as the decimal text of the given long, in whatever unit the caller
     * measured.
     */
    public static void eventCallCancel(long time){
        HashMap<String, String> args = new HashMap<>();
        args.put("duration",String.valueOf(time));
        viewClick("video_chat_cancel",args);
    }

    public static void eventHangUp(long time){
        HashMap<String, String> args = new HashMap<>();
        args.put("duration",String.valueOf(time));
        viewClick("video_chat_stop",args);
    }

    /**
     * Sends the state text as given under the "state" key; the toggle events below use the same
     * shape and differ only in event id.
     */
    public static void eventCamera(String arg){
        HashMap<String, String> args = new HashMap<>();
        args.put("state",arg);
        viewClick("video_chat_camera",args);
    }

    public static void eventHandsFree(String arg) {
        HashMap<String, String> args = new HashMap<>();
        args.put("state",arg);
        viewClick("video_chat_hands_free",args);
    }

    public static void eventMicrophone(String arg){
        HashMap<String, String> args = new HashMap<>();
        args.put("state",arg);
        viewClick("video_chat_microphone",args);
    }

    public static void eventSwitchFloatView(String arg){
        HashMap<String, String> args = new HashMap<>();
        args.put("state",arg);
        viewClick("video_chat_switch_float_view",args);
    }

    public static void eventSwitchScreen(String arg){
        HashMap<String, String> args = new HashMap<>();
        args.put("state",arg);
        viewClick("video_chat_switch_screen",args);
    }

    public static void eventSwitchCamera(String arg){
        HashMap<String, String> args = new HashMap<>();
        args.put("state",arg);
        viewClick("video_chat_switch_camera",args);
    }

    public static void eventTimeOut(){
        viewClick("video_chat_timeout");
    }

}
