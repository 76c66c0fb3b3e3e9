/*
 * Payload for image sharing: feed text, title, description, image and video lists, a link, a
 * price, offer details and tabs, each bound by field name.
 */
package com.alibaba.wireless.privatedomain.distribute.model;

import com.alibaba.wireless.privatedomain.distributev2.bean.OfferInfosBean;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShareImgResponseData implements IMTOPDataObject {
    public String feedContent;
    public String title;
    public String description;
    public ArrayList<String> imgList;
    public String linkUrl;

    /**
     * Price held as a whole number of cents in a long.
     */
    public long priceCent;
    public boolean self;
    public ShareOfferResponseData customForwardInfo;
    public List<OfferInfosBean> offerInfos;
    public List<VideoBean> videoList;

    public List<ShareTabModel> tabs;


    public static class VideoBean implements IMTOPDataObject {

        public String coverUrl;
        public String videoUrl;
    }
}
