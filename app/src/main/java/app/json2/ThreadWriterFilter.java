/*
 * Abstract fastjson2 filter with a run() hook for subclasses and its own static per-thread
 * JSONWriter slot, null until a thread sets it.
 */
package app.json2;

import com.alibaba.fastjson2.JSONWriter;
import com.alibaba.fastjson2.filter.Filter;

public abstract class ThreadWriterFilter implements Filter {
    public static final ThreadLocal<JSONWriter> writer = new ThreadLocal<>();

    public abstract void run();
}
