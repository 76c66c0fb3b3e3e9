package com.alibaba.wireless.detail_dx.model.industryod;

import java.io.Serializable;

/**
 * One navigation entry of the industry offer's banner, held by the banner model; the banner reads
 * its component and name.
 */
public class Navigation implements Serializable {
    /** The navigation entry's component: "industryVideo", "offerImgList" or "videoUrl". */
    public String copm;
    /** The tab title shown for it. */
    public String name;
}
