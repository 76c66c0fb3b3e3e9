/*
 * A plain record of one account's id, nick, suspend status and two online flags.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

public class StatusAccount {
    public String accountId;

    // 客户端挂起状态
    public int clientSuspendStatus;

    // 是否手机在线
    public boolean mobileOnline;

    public String nick;

    // 是否pc在线
    public boolean pcOnline;
}
