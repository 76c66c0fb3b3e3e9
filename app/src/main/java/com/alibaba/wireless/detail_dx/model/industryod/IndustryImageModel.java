package com.alibaba.wireless.detail_dx.model.industryod;

import java.io.Serializable;

/**
 * One image of the industry offer's image list, held by the banner model; the page reads none of
 * its fields.
 */
public class IndustryImageModel implements Serializable {
}
