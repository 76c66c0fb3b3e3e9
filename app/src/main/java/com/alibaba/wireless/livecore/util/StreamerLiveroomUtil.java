/*
 * Fetches the streamer live-room configuration through LiveCoreBusiness and unpacks four values
 * from the response data: the rocket text, the comment-highlight duration and level, and the
 * isExhibition flag, which is passed on as showGiftTab. Parsing and delivery both run in a task
 * posted through Handler_. Nothing is cached, so each call makes one request and produces at most
 * one listener callback. Only the data object itself must be present; each key inside it may be
 * missing.
 */
package com.alibaba.wireless.livecore.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;

public class StreamerLiveroomUtil {
    public static void getStreamerLiveroomConf(final DataListener dataListener) {
        LiveCoreBusiness.getStreamerLiveroomConf(new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // The listener is called only on success with non-null data; otherwise nothing is
                // reported back.
                if (netResult != null && netResult.isSuccess()) {
                    if (netResult.isApiSuccess()) {
                        // The cast relies on the net layer returning a POJOResponse for this
                        // request.
                        final POJOResponse pojoResponse = (POJOResponse) netResult.getData();
                        if (pojoResponse.getData() != null) {
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // All fields are read inside the posted task, after the
                                    // network callback returns.
                                    String rocketText = pojoResponse.getData().getString("rocketText");

                                    // Highlight values stay empty strings when commentHighlight is
                                    // absent.
                                    String commentHighLightTime = "";
                                    String commentHighLightLevel = "";
                                    // A missing "commentHighlight" key gives null here, which is
                                    // the case that keeps the empty-string defaults.
                                    JSONObject commentHighLightjson = pojoResponse.getData().getJSONObject("commentHighlight");
                                    if (commentHighLightjson != null) {
                                        // If the nested object exists but lacks "duration" or
                                        // "level", getString returns null and replaces the
                                        // empty-string default, so the listener can still receive
                                        // null. The same holds for rocketText when its key is
                                        // absent.
                                        commentHighLightTime = commentHighLightjson.getString("duration");
                                        commentHighLightLevel = commentHighLightjson.getString("level");
                                    }

                                    // isExhibition is read as a primitive and is false when the key
                                    // is absent from the response.
                                    boolean showGiftTab = pojoResponse.getData().getBooleanValue("isExhibition");
                                    // With a null listener the response is parsed and then
                                    // discarded.
                                    if (dataListener != null) {
                                        dataListener.onDataArrive(rocketText, commentHighLightTime, commentHighLightLevel, showGiftTab);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * The highlight duration and level arrive as the raw strings from the response, not parsed
     * into numbers.
     */
    public interface DataListener {
        void onDataArrive(String rocketText, String commentHighLightTime, String commentHighLightLevel, boolean showGiftTab);
    }
}
