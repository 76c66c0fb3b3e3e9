/*
 * A message body that passes the raw map unchanged to BaseMsgBody.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class ExtendMsgBody extends BaseMsgBody {

    public ExtendMsgBody(Map<String, Object> originData) {
        super(originData);
    }
}
