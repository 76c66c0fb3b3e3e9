/*
 * Request for the theme fetch API, naming the API and its version, with public encoding and
 * session flags and the topic and anchor parameters.
 */
package com.taobao.taolive.sdk.business.skin;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkinUpdateRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.iliad.theme.fetch";
    private String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public String topic;
    public String anchorId;
}
