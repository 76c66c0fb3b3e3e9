/*
 * Data object implementing IMTOPDataObject that groups a house number, category name, icon, a list
 * of cover images with their click rates, candidate titles and the previous live record into one
 * value.
 */
package com.alibaba.wireless.anchor.createlive.support.bean;

import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class StreamerBaseInfo implements IMTOPDataObject {
    /**
     * Starts at -1 rather than 0, so an instance whose value was never assigned can be told apart
     * from a real zero.
     */
    public int houseNo = -1;
    public String categoryName;
    public String iconImage;
    public ArrayList<CoverImage> coverImageList;
    public String[] titleList;
    public LastLiveRecord lastLiveRecord;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }

    /**
     * Non-static inner class, so by Java rules each instance needs an enclosing StreamerBaseInfo
     * instance.
     */
    public class CoverImage {
        public String coverImage;

        public float clickRate;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

    /**
     * Also a non-static inner class, with the same need for an enclosing instance as CoverImage.
     */
    public class LastLiveRecord {
        public String title;
        public int feedAttribute;
        public String coverImage;
        public String tags;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

}
