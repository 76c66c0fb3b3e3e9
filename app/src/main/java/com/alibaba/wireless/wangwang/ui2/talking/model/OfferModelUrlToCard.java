package com.alibaba.wireless.wangwang.ui2.talking.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The offer behind a link sent in a chat, as a card shows it: its name, picture and price.
 */
public class OfferModelUrlToCard implements IMTOPDataObject {
    public String name;
    public String picUrl;
    public String price;
}
