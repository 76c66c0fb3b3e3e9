package com.alibaba.wireless.privatedomain.distribute.model;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A share page tab. extraInfo is raw JSON whose keys depend on the tab type.
 */
public class ShareTabModel implements IMTOPDataObject {
    public String type;
    public String tabName;
    public String pageUrl;
    public JSONObject extraInfo;
}
