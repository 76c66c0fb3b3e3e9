// Stand-in for the outside interface Reusable (com.alibaba.appmonitor.pool, not served): the members that the app calls, with plain default answers.
package com.alibaba.appmonitor.pool;

public interface Reusable {
    void clean();

    void fill(Object[] a0);
}
