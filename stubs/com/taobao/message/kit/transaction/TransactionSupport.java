// Stand-in for the message SDK interface com.taobao.message.kit.transaction.TransactionSupport (outside code, not in the tree):
// only the members that the app's files use, in the form they use them (TransactionSupportImpl implements it).
package com.taobao.message.kit.transaction;

public interface TransactionSupport {
    void beginTransaction(BeginTransactionRunnable p0, Object p1);
    boolean endTransaction(String p0, EndTransactionRunnable p1);
}
