/*
 * Data holder for a recorded clip linked to a live session, whose duration string is shown in the
 * UI as whole seconds.
 */
package com.alibaba.wireless.anchor.my;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.util.UIField;

public class MyVideoOfferPOJO {
    public String id;
    public String liveId;
    public String userId;
    public String replayLiveId;
    @UIField
    public String coverImg;
    public String title;
    public String duration;
    public String recordUrl;
    public String offerIdArray;
    public String createTime;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * Keeps only the text before the first dot, so "12.5" gives "12秒" and "12" gives "12秒"; a null
     * or empty duration gives an empty string.
     */
    @UIField(bindKey = "duration")
    public CharSequence duration(){
        if(TextUtils.isEmpty(duration)){
            return "";
        }
        try {
            String[] split = duration.split("\\.");
            if(split != null && split.length > 0){
                return split[0] + "秒";
            }
        }catch (Exception e){

        }
        return "";
    }
}
