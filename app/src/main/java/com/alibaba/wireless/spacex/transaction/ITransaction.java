/*
 * Declares a transaction contract for implementers; only commit returns a result, as a boolean.
 */
package com.alibaba.wireless.spacex.transaction;

/**
 * 事物
 */
public interface ITransaction {

    void beginTransaction();

    boolean commitTransaction();

    void successTransaction();

    void failTransaction();

    void endTransaction();
}
