package com.taobao.message.ui.biz.map;

/**
 * Keys shared by the map launch URI's query and the returned result intent.
 */
public interface MapConstant {

    String LATITUDE = "latitude";
    String LONGITUDE = "longitude";
    String ADDRESS = "address";
    String PIC_URL = "pic_url";
}
