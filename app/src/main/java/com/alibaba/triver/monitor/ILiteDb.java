/*
 * Contract for a simple store of strings that can be inserted, read and cleared.
 */
package com.alibaba.triver.monitor;

import java.util.List;

public interface ILiteDb {

    void insert(String content);

    List<String> select();

    void delete();
}
