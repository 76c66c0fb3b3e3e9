/*
 * Abstract request base whose protected fields default to an empty API name, version "1.0" and
 * both flags false.
 */
package com.alibaba.wireless.v5.wingnative.common.mtop.protocol;

import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class IWNMtopRequest implements IMTOPDataObject {

    protected String API_NAME = "";
    protected String VERSION = "1.0";
    protected boolean NEED_ECODE = false;
    protected boolean NEED_SESSION = false;
}
