/*
 * Data object for an MTOP response carrying a description, a feed id and an image list.
 */
package com.alibaba.wireless.share.micro.share.model;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShareImgResponseData implements IMTOPDataObject{

    public String description;
    public String feedId;
    public ArrayList<String> imgList;
}
