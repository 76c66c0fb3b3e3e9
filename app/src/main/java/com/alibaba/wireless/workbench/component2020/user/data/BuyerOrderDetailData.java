/*
 * MTOP data object holding a model whose groupEntriesMap stays an untyped fastjson JSONObject,
 * plus bizExtMap, whose timeout arrives as a string rather than a number.
 */
package com.alibaba.wireless.workbench.component2020.user.data;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BuyerOrderDetailData implements IMTOPDataObject {
    public Model model;
    public ExtMap bizExtMap;

    public class Model {
        public JSONObject groupEntriesMap;
    }

    public class DetailData {
        //商品封面图
        public String imageUrl;
    }

    public class ExtMap {
        //倒计时时间
        public String timeout;
    }
}
