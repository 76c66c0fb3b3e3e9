/*
 * Holds the publish result payload: error message, success flag and message text.
 */
package com.alibaba.wireless.video.publish.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PublishVideoResponseData implements IMTOPDataObject {
    public String errorMsg;
    public boolean success;
    public String message;
}
