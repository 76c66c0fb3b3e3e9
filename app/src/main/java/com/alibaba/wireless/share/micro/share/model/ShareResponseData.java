/*
 * MTOP response holding an activity URL and a chance count.
 */
package com.alibaba.wireless.share.micro.share.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShareResponseData implements IMTOPDataObject{

    public String activityUrl;
    public int chanceCount;
}
