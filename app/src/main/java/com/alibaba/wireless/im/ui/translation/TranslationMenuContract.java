/*
 * Holds the name the translation menu plugin registers under and the name of its translation
 * event.
 */
package com.alibaba.wireless.im.ui.translation;

public class TranslationMenuContract {
    /**
     * Component name
     */
    public static final String NAME = "component.message.menuitem.translation";

    /**
     * Event names
     */
    public static class Event{
        public static final String EVENT_MENU_TRANSLATION = "event.message.chat.translation";

    }

}
