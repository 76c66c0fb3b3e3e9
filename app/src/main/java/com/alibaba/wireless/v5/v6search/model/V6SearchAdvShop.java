/*
 * Public-field MTOP data object for a shop ad creative, its company and landing links, plus a list
 * of promoted item entries.
 */
package com.alibaba.wireless.v5.v6search.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V6SearchAdvShop implements IMTOPDataObject{

    public String company;
    public String creativeHtml;
    public String creativeId;
    public String creativeJs;
    public String creativeMainImage;
    public String creativeName;
    public String description;
    public String eurl;
    /**
     * Null unless populated; each entry holds one item's title and links.
     */
    public List<V6SearchAdvShopItemInfo> itemInfo;
    public String landingUrl;
    public String logo;
    public String sessionId;

}
