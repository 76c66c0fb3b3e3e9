package com.alibaba.wireless.common.modules.shortvideo.model;

import java.util.HashMap;

/**
 * The attributes of the offer a short video belongs to (a video detail's offerAttrMap), kept by
 * name as the server sends them.
 */
public class OfferDetailModel extends HashMap<String, Object> {
}
