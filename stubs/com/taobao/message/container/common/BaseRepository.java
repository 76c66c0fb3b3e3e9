// Stand-in for the message SDK interface com.taobao.message.container.common.BaseRepository (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common;

public interface BaseRepository {
    // The dependency registered for the class; a repository that holds none answers null.
    default <T> T getRepository(Class<T> service) { return null; }
    // Registers the dependency for the class: 1 when none was there before, -1 when one was replaced.
    default int registerRepository(Class service, Object data) { return -1; }
}
