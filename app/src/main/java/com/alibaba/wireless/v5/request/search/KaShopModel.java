/*
 * Flat holder for one shop entry: public string fields plus an int index, all starting null or 0
 * and read and written directly, with no accessors.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class KaShopModel implements IMTOPDataObject{

    public String memberId;

    public String company;
    public String windowIcon;
    public String offerPic;
    public String link;
    public String listIcon;
    public String promotionText;
    public int index;
    public String background;

    public String memberText;

    public String expoData;

    public String spm;


}
