/*
 * Contract for a UTLog store: count, insert, fetch up to a limit, delete and clear.
 */
package com.ut.store;

import java.util.List;

public interface IUTLogStore {
    int count();
    boolean insert(List<UTLog> logs);
    List<UTLog> get(int limit);
    boolean delete(List<UTLog> logs);
    void clear();
}
