/*
 * Names the group delete menu component and the event it bubbles after requesting a delete.
 */
package com.taobao.message.chat.component.group.feature.menu;

public class GroupDeleteMenuContract {

  public static final String NAME = "component.group.menuitem.delete";

  public static class Event {
    public static final String EVENT_MENU_DELETE = "event.message.chat.menuDelete";
  }

}
