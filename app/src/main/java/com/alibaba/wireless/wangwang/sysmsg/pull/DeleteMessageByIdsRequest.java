/*
 * Request object for the mtop API that removes a receiver's messages by id. ids holds a JSON array
 * of the ids as strings.
 */
package com.alibaba.wireless.wangwang.sysmsg.pull;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DeleteMessageByIdsRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.ali.message.removeMsgByIds";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String receiver;
    public String ids;
}
