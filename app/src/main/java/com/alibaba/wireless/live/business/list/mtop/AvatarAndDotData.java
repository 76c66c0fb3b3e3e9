/*
 * MTOP payload carrying a user image URL and a total unread count.
 */
package com.alibaba.wireless.live.business.list.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AvatarAndDotData implements IMTOPDataObject {
    public String userImageUrl;
    public int totalUnreadCount;
}
