/*
 * Names the group revoke menu component and the event it bubbles after requesting a revoke.
 */
package com.taobao.message.chat.component.group.feature.menu;

public class GroupRevokeMenuContract {

  public static final String NAME = "component.group.menuitem.revoke";

  public static class Event {
    public static final String EVENT_MENU_REVOKE = "event.message.chat.menuRevoke";
  }

}
