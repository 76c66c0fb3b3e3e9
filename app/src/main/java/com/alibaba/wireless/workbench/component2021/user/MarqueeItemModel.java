/*
 * Plain holder for one marquee order: its id, state text, image address and remaining-time JSON.
 */
package com.alibaba.wireless.workbench.component2021.user;

import com.alibaba.fastjson.JSONObject;

public class MarqueeItemModel {
    public String id;
    public String state;
    public String imageUrl;
    public JSONObject timeJson;
}
