/*
 * Holds the registration name for the text quote menu item and an empty event type.
 */
package com.taobao.message.groupchat.api.component.quoteinput;

public class TextQuoteMenuContract {

    public static final String NAME = "component.message.menuitem.textquote";

    public static class Event {

    }
}
