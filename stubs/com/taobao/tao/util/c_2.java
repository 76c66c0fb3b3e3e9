// Stand-in for the outside class c_2 (com.taobao.tao.util, not served): the OSS image url lists (b: the OSS
// CDN domains, c: the fuzzy exclude paths) under their lock (d); one instance, lists kept as set.
package com.taobao.tao.util;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public c_2() {
    }

    public String[] b;

    public String[] c;

    public final ReentrantReadWriteLock d = new ReentrantReadWriteLock();

    public static com.taobao.tao.util.c_2 a() {
        return INSTANCE;
    }
}
