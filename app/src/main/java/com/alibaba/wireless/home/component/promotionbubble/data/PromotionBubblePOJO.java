/*
 * Component data with public image and link URL strings, each null until assigned.
 */
package com.alibaba.wireless.home.component.promotionbubble.data;

import com.alibaba.wireless.roc.data.ComponentData;

public class PromotionBubblePOJO implements ComponentData {

    public String imageUrl;
    public String linkUrl;
}
