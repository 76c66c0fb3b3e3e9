// Stand-in for the class UnreadTextFormatter (com.ali.user.mobile.login.tasks, outside code): the text of an unread
// count followed by its suffix, e.g. 3 and "人未读" give "3人未读".
package com.ali.user.mobile.login.tasks;

public class UnreadTextFormatter {

    public static String format(int count, String suffix) {
        return count + (suffix == null ? "" : suffix);
    }
}
