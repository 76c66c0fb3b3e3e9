/*
 * Payload of the add-favourite response: a list of tags, each kept as a raw fastjson object.
 */
package com.alibaba.wireless.detail.netdata.fav;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AddFavOfferResponseDataV2 implements IMTOPDataObject {
    public List<JSONObject> tagList;
}
