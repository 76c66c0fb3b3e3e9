/*
 * Broadcaster account id, name and avatar; TrackUtils tags events with accountId.
 */
package com.taobao.mira.core.context.modle;

public class BroadCasterInfo {
    public String accountId;//主播id
    public String accountName;//主播名字
    public String headImg;//主播头像

}
