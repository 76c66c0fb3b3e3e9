/*
 * Reply payload with a public message string and a list of fastjson JSONObject tags, with no
 * accessors.
 */
package com.alibaba.wireless.detail_ng.utils.fav;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AddFavOfferResponseDataV2 implements IMTOPDataObject {
    public String message;
    public List<JSONObject> tagList;
}
