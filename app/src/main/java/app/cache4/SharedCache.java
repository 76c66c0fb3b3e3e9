/*
 * Exposes one static raw ConcurrentHashMap, initial capacity 2, shared process-wide.
 */
package app.cache4;

import java.util.concurrent.ConcurrentHashMap;

public final class SharedCache
{
    //这里给一个最基础的cache容器
    public static final ConcurrentHashMap cache = new ConcurrentHashMap(2);
}
