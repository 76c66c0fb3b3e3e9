/*
 * Request parameters-free payload for the bottom reminder: link, main picture, two titles and a
 * show time.
 */
package com.alibaba.wireless.live.business.list.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BottomRemindData implements IMTOPDataObject {
    public String linkUrl;
    public String mainPic;
    public String mainTitle;
    public int showTime;
    public String subTitle;
}
