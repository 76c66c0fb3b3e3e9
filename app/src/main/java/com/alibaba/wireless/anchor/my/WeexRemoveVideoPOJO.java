/*
 * Message shape that pairs an event name with parameters: a post-live id and the list of short
 * video ids it covers.
 */
package com.alibaba.wireless.anchor.my;

import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

public class WeexRemoveVideoPOJO {
    public String event;
    public Param param;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
    
    public static class Param{
        public String postLiveId;
        public List<String> shortVideoIds;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }
}
