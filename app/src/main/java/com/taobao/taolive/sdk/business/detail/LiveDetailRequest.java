/*
 * Request for the live detail API, whose private fields hold the API name, version and encoding
 * and session flags, while the public fields carry the query values.
 */
package com.taobao.taolive.sdk.business.detail;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveDetailRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.mediaplatform.live.livedetail";
    private String VERSION = "4.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    public String liveId;
    public String creatorId;
    public String extendJson;
    public String timeMovingItemId;
    public String sjsdItemId;
    public String type;
    /**
     * Defaults to the string "false" unless a caller changes it.
     */
    public String ignoreH265 = "false";
}
