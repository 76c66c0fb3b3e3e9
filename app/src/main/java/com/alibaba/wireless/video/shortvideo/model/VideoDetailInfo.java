/*
 * Describes one video item as a plain set of public fields filled from a response, and lets one
 * instance take over another's values through copy. The collection list reads title, saleAmount,
 * minPrice, maxPrice, imageUrl, feedId and trackInfo when binding a row. Like the other methods in
 * these files, copy first asks the instrumentation hook whether it supports the method's key and,
 * if so, hands the call to the hook and skips its own body.
 */
package com.alibaba.wireless.video.shortvideo.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VideoDetailInfo implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    public String collectionType;
    public String coverImg;
    public String ctFrameUrl;
    public String feedId;
    public int height;
    public String id;
    public String imageUrl;
    public int isLive;
    public String liveUrl;
    public String marketingURL;
    /**
     * The list row shows maxPrice only when it is strictly greater than minPrice.
     */
    public double maxPrice;
    public double minPrice;
    public String saleAmount;
    public boolean scaleAspectFill;
    public String sellerId;
    public String sellerLoginId;
    public String sellerUserUrl;
    public String spm;
    public String tbLiveId;
    public String title;
    public TrackInfoDo trackInfo;
    public String type;
    public String videoId;
    public String videoUrl;
    public boolean webViewDisplay;

    public int width;

    /**
     * Assigns every field of the argument to this instance, so both then describe the same video;
     * trackInfo is assigned by reference, so both share one TrackInfoDo object. A null argument
     * fails with a NullPointerException at the first read.
     */
    public void copy(VideoDetailInfo videoDetailInfo) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, videoDetailInfo});
            return;
        }
        this.videoId = videoDetailInfo.videoId;
        this.feedId = videoDetailInfo.feedId;
        this.coverImg = videoDetailInfo.coverImg;
        this.videoUrl = videoDetailInfo.videoUrl;
        this.type = videoDetailInfo.type;
        this.id = videoDetailInfo.id;
        this.height = videoDetailInfo.height;
        this.width = videoDetailInfo.width;
        this.ctFrameUrl = videoDetailInfo.ctFrameUrl;
        this.marketingURL = videoDetailInfo.marketingURL;
        this.trackInfo = videoDetailInfo.trackInfo;
        this.scaleAspectFill = videoDetailInfo.scaleAspectFill;
        this.isLive = videoDetailInfo.isLive;
        this.liveUrl = videoDetailInfo.liveUrl;
        this.webViewDisplay = videoDetailInfo.webViewDisplay;
        this.sellerLoginId = videoDetailInfo.sellerLoginId;
        this.title = videoDetailInfo.title;
        this.collectionType = videoDetailInfo.collectionType;
        this.imageUrl = videoDetailInfo.imageUrl;
        this.minPrice = videoDetailInfo.minPrice;
        this.maxPrice = videoDetailInfo.maxPrice;
        this.saleAmount = videoDetailInfo.saleAmount;
        this.sellerUserUrl = videoDetailInfo.sellerUserUrl;
        this.spm = videoDetailInfo.spm;
        this.tbLiveId = videoDetailInfo.tbLiveId;
        this.sellerId = videoDetailInfo.sellerId;
    }
}
