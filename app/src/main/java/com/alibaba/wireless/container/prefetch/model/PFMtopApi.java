/*
 * A HashMap that also carries call settings as public fields: an empty API name, version "1.0",
 * and both flags false.
 */
package com.alibaba.wireless.container.prefetch.model;

import java.util.HashMap;

public class PFMtopApi extends HashMap{
    private static final long serialVersionUID = 8256804264470868932L;

    public String API_NAME = "";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
}
