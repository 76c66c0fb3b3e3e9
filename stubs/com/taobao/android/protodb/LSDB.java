// Stand-in for the outside class LSDB (com.taobao.android.protodb, not served): the protodb key-value store; kept in memory here (values live as long as the process).
package com.taobao.android.protodb;

public class LSDB {
    public LSDB() {
    }

    private final java.util.Map<Key, Object> values = new java.util.concurrent.ConcurrentHashMap<>();

    public void close() {
        values.clear();
    }

    public boolean delete(Key a0) {
        return values.remove(a0) != null;
    }

    public int getDataSize(Key a0) {
        Object v = values.get(a0);
        if (v == null) {
            return 0;
        }
        if (v instanceof byte[]) {
            return ((byte[]) v).length;
        }
        return v instanceof Long ? 8 : String.valueOf(v).length();
    }

    public boolean insertLong(Key a0, long a1) {
        values.put(a0, a1);
        return true;
    }

    public static LSDB open(String a0, Config a1) {
        return new LSDB();
    }
}
