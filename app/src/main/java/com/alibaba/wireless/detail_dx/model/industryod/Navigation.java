package com.alibaba.wireless.detail_dx.model.industryod;

import java.io.Serializable;

/**
 * One navigation entry of the industry offer's banner, held by the banner model; the page reads
 * none of its fields.
 */
public class Navigation implements Serializable {
}
