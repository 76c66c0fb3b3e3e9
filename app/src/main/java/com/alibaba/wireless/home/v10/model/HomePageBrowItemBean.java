/*
 * Copies seven string fields out of one JSON object and leaves them all null when the object is
 * null.
 */
package com.alibaba.wireless.home.v10.model;

import com.alibaba.fastjson.JSONObject;

public class HomePageBrowItemBean {
    public String imageUrl;
    public String linkUrl;
    public String spmc;
    public String lottieUrl;
    public String eventLottieUrl;
    public String topText;
    public String newImgUrl;

    public HomePageBrowItemBean(JSONObject jsonObject) {
        if(jsonObject != null  ){
            this.imageUrl = jsonObject.getString("imageUrl");
            this.lottieUrl = jsonObject.getString("lottieUrl");
            this.linkUrl = jsonObject.getString("linkUrl");
            // Three fields take keys with other names: spmc reads "spm", topText reads
            // "dynamicIconText" and newImgUrl reads "dynamicIconUrl".
            this.spmc = jsonObject.getString("spm");
            this.eventLottieUrl = jsonObject.getString("eventLottieUrl");
            this.topText = jsonObject.getString("dynamicIconText");
            this.newImgUrl = jsonObject.getString("dynamicIconUrl");

        }
    }
}
