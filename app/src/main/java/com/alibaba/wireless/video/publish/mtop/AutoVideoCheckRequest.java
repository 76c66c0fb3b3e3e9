/*
 * Describes a call to the mtopsdk API named in API_NAME at version 1.0, needing ecode and session,
 * with no extra parameters.
 */
package com.alibaba.wireless.video.publish.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AutoVideoCheckRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.wireless.live.aliwood.user.checkUserInterest";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

}
