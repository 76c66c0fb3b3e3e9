/*
 * Wrapper level whose single data field holds the AvatarAndDotData payload.
 */
package com.alibaba.wireless.live.business.list.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AvatarAndDotDataOne implements IMTOPDataObject {
    public AvatarAndDotData data;
}
