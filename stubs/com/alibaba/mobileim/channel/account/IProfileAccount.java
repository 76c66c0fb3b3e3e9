// Stand-in for the IM SDK interface IProfileAccount (com.alibaba.mobileim.channel.account.IProfileAccount): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.channel.account;

public interface IProfileAccount {
    default int getIsAliEmployee() {
        return 0;
    }
}
