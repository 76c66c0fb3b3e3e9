package com.ali.money.shield.mssdk.dao;

/**
 * One batch of writes that AppVirusDBHelper runs inside a single database transaction; execute
 * gets the helper, and an exception from it rolls the whole batch back.
 */
interface DbTransaction {
    void execute(Object helper);
}
