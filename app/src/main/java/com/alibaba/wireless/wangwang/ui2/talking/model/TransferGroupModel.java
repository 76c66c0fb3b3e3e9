/*
 * A public-field record of a group: its ids, name, status, online count and list of StatusAccount
 * entries.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

import java.util.List;

public class TransferGroupModel {
    public List<StatusAccount> accountStatusList;

    public String groupName;

    public String id;

    public int onlineUserNumbersInGroup;

    public int status;

    public String userId;
}
