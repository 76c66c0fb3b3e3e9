/*
 * Describes a publish call to the mtopsdk API named in API_NAME at version 1.0, needing ecode and
 * session, carrying cover image, file id, title, duration and offer ids.
 */
package com.alibaba.wireless.video.publish.mtop;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PublishVideoRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.wireless.origin.shortvideo.tbPublish";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

    /**
     * These fields start as empty strings, zero and an empty list, so reading them before
     * assignment never yields null.
     */
    public String coverImage = "";
    public String videoFileId = "";
    public String videoTitle = "";
    public int duration = 0;
    public List<Long> offerIdList = new ArrayList<>();
}
