// Stand-in for the message SDK interface com.taobao.message.container.common.BaseRepository (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common;

public interface BaseRepository {
}
