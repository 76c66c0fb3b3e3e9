// Stand-in for the outside interface IPool (com.alibaba.appmonitor.pool, not served): a pool of Reusable objects, the members that ReusableObjectPool implements.
package com.alibaba.appmonitor.pool;

public interface IPool {
    <T extends Reusable> void offer(T t);

    <T extends Reusable> T poll(Class<T> cls, Object... objArr);
}
