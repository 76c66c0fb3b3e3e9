package com.alibaba.wireless.launch.ma.net;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * @desc 招商机--以图搜图 MTOP响应数据
 */

public class ZhaoShangJiImageResponseData implements IMTOPDataObject {

    // 商品结果集合
    public List<Object> result;

}
