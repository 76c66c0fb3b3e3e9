// Stand-in for the UT A/B-test SDK interface EventListener: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest.event;

public interface EventListener<T> {
    // Not every implementer has this one.
    default void onEvent(Event<T> event) throws Exception  {
    }

    public static class Conversation {
    }

    public static class NtfConversationDelete {
    }

    public static class NtfConversationUpdate {
    }

    public static class NtfDeleteConversationMessage {
    }

    public static class NtfMessageUpdate {
    }

    public static class SendMessageProgress {
    }
}
