// Stand-in for the message SDK interface com.taobao.message.kit.transaction.BeginTransactionRunnable (outside code, not in the tree):
// only the members that the app's files use, in the form they use them (run gets the transaction's token).
package com.taobao.message.kit.transaction;

public interface BeginTransactionRunnable {
    void run(String p0);
}
