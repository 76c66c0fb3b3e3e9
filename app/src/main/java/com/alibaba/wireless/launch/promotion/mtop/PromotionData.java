/*
 * Holds a promotion payload made of a time window and lists of timed images and links, and answers
 * which image or jump URL applies at a given moment. isValid checks only the window. getImageUrl
 * and getJumpUrl scan their list in list order and return the first usable URL from an entry whose
 * time is later than the queried time, so list order decides which entry wins.
 */
package com.alibaba.wireless.launch.promotion.mtop;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PromotionData implements IMTOPDataObject{

    public Data data;

    static {
        Dog.watch(477, "com.alibaba.wireless:divine_launch");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }

    public static class Data implements IMTOPDataObject{
        public long startTime;  //开始时间
        public long endTime;    //结束时间

        public List<PromotionImageData> images;

        public List<PromotionLinkData> links;

        static {
            Dog.watch(477, "com.alibaba.wireless:divine_launch");
            Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
        }
    }

    public static class PromotionImageData implements IMTOPDataObject{
        public String imgClick;
        public String img;
        public long time;

        static {
            Dog.watch(477, "com.alibaba.wireless:divine_launch");
            Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
        }
    }

    public static class PromotionLinkData implements IMTOPDataObject{
        public String url;
        public long time;

        static {
            Dog.watch(477, "com.alibaba.wireless:divine_launch");
            Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
        }
    }

    /**
     * The window excludes its start and includes its end: with startTime 100 and endTime 200, time
     * 100 gives false and time 200 gives true.
     */
    public boolean isValid(long time){
        if(data == null){
            return false;
        }

        return time > data.startTime && time <= data.endTime;
    }


    /**
     * 获取图片，未点击时优先使用imgClick，否则使用img
     * @param time
     * @param clicked
     * @return
     */
    public String getImageUrl(long time, boolean clicked){
        if(data == null){
            return null;
        }

        if(data.images != null){
            for(PromotionImageData d : data.images){
                // An entry counts only while its time is later than the query. With entry times 50
                // then 300 and a query of 100, the first entry is skipped and the second is used.
                if(d.time > time){
                    if(!clicked && !TextUtils.isEmpty(d.imgClick)) {
                        return d.imgClick;
                    }
                    // Reached when clicked is true or imgClick is empty; if img is also empty, the
                    // loop moves on to the next entry.
                    if(!TextUtils.isEmpty(d.img)){
                        return d.img;
                    }
                }
            }
        }

        return null;
    }


    public String getJumpUrl(long time){
        if(data == null){
            return null;
        }

        if(data.links != null){
            for(PromotionLinkData d : data.links){
                // The links use the same rule as the images: entries without a later time or
                // without a URL are skipped.
                if(d.time > time){
                    if(!TextUtils.isEmpty(d.url)){
                        return d.url;
                    }
                }
            }
        }

        return null;
    }


}
