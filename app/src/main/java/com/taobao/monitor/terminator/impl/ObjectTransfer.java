/*
 * Converts one object of type O into a value of type T.
 */
package com.taobao.monitor.terminator.impl;

public interface ObjectTransfer<O, T> {

    T transfer(O origin);

}
