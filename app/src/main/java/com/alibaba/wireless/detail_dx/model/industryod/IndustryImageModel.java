package com.alibaba.wireless.detail_dx.model.industryod;

import java.io.Serializable;

/**
 * One image of the industry offer's image list, held by the banner model; the banner reads its
 * image URL.
 */
public class IndustryImageModel implements Serializable {
    public String imgUrl;
}
