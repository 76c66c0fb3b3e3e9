/*
 * Keeps the most recent PublishInfoData in a singleton so analytics code can attach the streamer
 * type without passing the data around. setPublishInfoData must run first; until then, or after it
 * is set to null, getArgs returns an empty map.
 */
package com.alibaba.wireless.anchor.util;

import com.alibaba.wireless.anchor.mtop.publish.PublishInfoData;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;

public final class AnchorWorkBeanchUTLogHelper {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    private AnchorWorkBeanchUTLogHelper() {

    }

    private PublishInfoData publishInfoData;

    public static AnchorWorkBeanchUTLogHelper getInstance() {
        return AnchorWorkBeanchUTLogHelperHolder.INSTANCE;
    }

    public void setPublishInfoData(PublishInfoData publishInfoData) {
        this.publishInfoData = publishInfoData;
    }

    public HashMap<String, String> getArgs() {
        HashMap<String, String> args = new HashMap<String, String>();
        if (publishInfoData != null) {
            // Concatenation with "" turns the streamer type into its text form, whatever its type.
            args.put("streamerType", publishInfoData.streamerType + "");
        }
        return args;
    }

    public static class AnchorWorkBeanchUTLogHelperHolder {
        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }

        public static AnchorWorkBeanchUTLogHelper INSTANCE = new AnchorWorkBeanchUTLogHelper();
    }
}
