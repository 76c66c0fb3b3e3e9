/*
 * One replay tab entry: a resource id and a display name.
 */
package com.alibaba.wireless.live.business.list.mtop.replay;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveReplayTabItem implements IMTOPDataObject {
    public String resourceId;
    public String name;
}
