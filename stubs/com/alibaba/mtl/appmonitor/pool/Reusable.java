// Stand-in for the analytics SDK interface com.alibaba.mtl.appmonitor.pool.Reusable: an object that a pool hands out
// again, cleaned when it goes back and filled when it is taken.
package com.alibaba.mtl.appmonitor.pool;

public interface Reusable {
    void clean();

    void fill(Object... args);
}
