/*
 * Holds the generation result payload: error message, success flag and message text.
 */
package com.alibaba.wireless.video.publish.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PublishAutoVideoData implements IMTOPDataObject {
    public String errorMsg;
    public boolean success;
    public String message;
}
