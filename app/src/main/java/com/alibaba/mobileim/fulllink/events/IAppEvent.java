/*
 * Extends IEvent with accessors for a user nick and an app version, both strings.
 */
package com.alibaba.mobileim.fulllink.events;

public interface IAppEvent extends IEvent {

    String getUserNick();

    String getAppVersion();
}
