/*
 * Names the group time menu component and the event it bubbles when message times are shown.
 */
package com.taobao.message.chat.component.group.feature.menu;

public class GroupTimeMenuContract {

  public static final String NAME = "component.group.menuitem.time";

  public static class Event {
    public static final String EVENT_MENU_SHOW_TIME = "event.group.message.chat.menuShowTime";
  }
}
