/*
 * Result of a channel read-status update: success flag and channel id.
 */
package com.alibaba.wireless.msg.messagev2.businessmodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UpdateChannelReadStatusModel implements IMTOPDataObject {
    public boolean success;
    public String channelId;
}
