/*
 * Abstract body for custom conversations, exposing an identity string, an integer subtype and
 * three extra-data strings. Per the comments, the two numbered extra fields reflect stored
 * database content.
 */
package com.alibaba.mobileim.conversation;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 自定义会话
 *
 */
public abstract class YWCustomConversationBody extends YWConversationBody{

    static {
        ReportUtil.addClassCallTime(1918324856);
    }

	public abstract String getExtraData();
    
    public abstract String getIdentity();

    public abstract int getSubType();

    /**会话单参数
	 * @return 注意:数据库内容
     */
    public abstract String getExtraData1();

    /**会话双参数
	 * @return 注意:数据库内容
     */
    public abstract String getExtraData2();
}
