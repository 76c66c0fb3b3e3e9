/*
 * Data model for the live-stream popup on the offer detail page. fastjson fills it in
 * LivePopUpAsyncTask from the response's data object, matching JSON keys to the public field
 * names. Nested classes split the popup content, the offer summary and the common icon and link.
 * LivePopView reads liveUrl and coverImg from popUpData to start the preview.
 */
package com.alibaba.wireless.live;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LivePopModel implements IMTOPDataObject {
    public boolean living;
    /**
     * popUpData must be present for the popup to appear, because LivePopUpAsyncTask drops models
     * where it is null.
     */
    public PopUpData popUpData;
    public CommonData commonData;

    static {
        Dog.watch(559, "com.alibaba.wireless:cbu_offerdetail");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }

    public static class PopUpData implements IMTOPDataObject {
        /**
         * liveUrl becomes the video play URL and coverImg the cover image in LivePopView.init.
         */
        public String liveUrl;
        public String coverImg;
        public String liveIcon;
        public String couponMoney;
        public String couponImg;
        public String linkUrl;
        public Offer offer;

        static {
            Dog.watch(559, "com.alibaba.wireless:cbu_offerdetail");
            Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
        }
    }

    public static class Offer implements IMTOPDataObject {
        public String title;
        public String mainPic;
        public String price;
        /**
         * curIndex and allNum are kept as strings, exactly as they arrive in the JSON.
         */
        public String curIndex;
        public String allNum;

        static {
            Dog.watch(559, "com.alibaba.wireless:cbu_offerdetail");
            Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
        }
    }

    public static class CommonData implements IMTOPDataObject {
        public String icon;
        public String linkUrl;

        static {
            Dog.watch(559, "com.alibaba.wireless:cbu_offerdetail");
            Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
        }
    }

}
