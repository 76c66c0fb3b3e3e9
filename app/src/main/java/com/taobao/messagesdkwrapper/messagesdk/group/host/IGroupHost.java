package com.taobao.messagesdkwrapper.messagesdk.group.host;

import androidx.annotation.Keep;

/**
 * Supplies group open points and limits to the SDK.
 */
@Keep
public interface IGroupHost {

    /**
     * the group open point
     * @return the instance for IGroupOpenPoint
     */
    IGroupOpenPoint getGroupOpenPoint();
    /**
     * the group message open point
     * @return the instance for IGroupMessageOpenPoint
     */
    IGroupMessageOpenPoint getGroupMessageOpenPoint();

    /**
     * get max group count on GroupService.listAllGroup
     * @return count
     */
    int getMaxSizeOnListAllGroup();
}
