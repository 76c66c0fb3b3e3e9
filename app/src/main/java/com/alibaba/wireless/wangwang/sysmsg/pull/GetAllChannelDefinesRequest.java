/*
 * Request object, with no parameters, for the mtop API that returns all channel definitions.
 */
package com.alibaba.wireless.wangwang.sysmsg.pull;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetAllChannelDefinesRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.ali.Channel.getAllChannelDefines";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
}
