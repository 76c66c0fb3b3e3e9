// Stand-in for the message SDK interface com.taobao.message.kit.threadpool.IThreadPoolExecutorProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.threadpool;

public interface IThreadPoolExecutorProvider {
}
