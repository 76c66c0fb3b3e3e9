/*
 * Plain ComponentData holder with offer, seller and category ids, a version, a business scene and
 * a link URL.
 */
package com.alibaba.wireless.cht.component.recommend;

import com.alibaba.wireless.roc.data.ComponentData;

public class ChtRecommendVM implements ComponentData {
    public String offerId;
    public String sellerId;
    public String categoryId;
    public String version;
    public String bizScene;
    public String linkUrl;
}
