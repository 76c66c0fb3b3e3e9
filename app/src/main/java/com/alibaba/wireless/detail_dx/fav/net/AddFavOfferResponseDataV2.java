package com.alibaba.wireless.detail_dx.fav.net;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 添加收藏V2接口的返回数据
 */
public class AddFavOfferResponseDataV2 implements IMTOPDataObject {

    /**
     * 标签列表
     */
    public List<JSONObject> tagList;
}
