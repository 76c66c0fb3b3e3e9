// Stand-in for the IM SDK interface IProfileAccountSetting (com.alibaba.mobileim.channel.account.IProfileAccountSetting): the account's settings as the server sends them (friend verification, alarms, and any other key of the settings JSON); the members are those that ProfileSetting implements.
package com.alibaba.mobileim.channel.account;

public interface IProfileAccountSetting {
    int getFriendVerifyFlag();

    int getLogisticsAlarmFlag();

    int getIntValue(String key);

    String getStringValue(String key);

    long getLongValue(String key);

    int getHotBuyAlarmFlag();
}
