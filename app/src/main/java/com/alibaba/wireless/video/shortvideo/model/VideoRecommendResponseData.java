/*
 * One page of recommended videos: the items plus a name and two offset strings used for paging.
 */
package com.alibaba.wireless.video.shortvideo.model;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VideoRecommendResponseData implements IMTOPDataObject {
    public ArrayList<VideoDetailInfo> list;
    public String name;
    public String offset;
    public String preOffset;
}
