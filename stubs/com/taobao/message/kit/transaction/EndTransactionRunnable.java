// Stand-in for the message SDK interface com.taobao.message.kit.transaction.EndTransactionRunnable (outside code, not in the tree):
// only the members that the app's files use, in the form they use them (run once the transaction has ended).
package com.taobao.message.kit.transaction;

public interface EndTransactionRunnable {
    void run();
}
