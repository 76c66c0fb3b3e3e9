// Stand-in for the IM SDK class Cache (com.alibaba.mobileim.utility.Cache): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.utility;

public class Cache {
    public static class Entry {
        /** The cached bytes. */
        public byte[] data;
        /** Time (ms since epoch) after which the entry has expired. */
        public long ttl;
        /** Time (ms since epoch) after which the entry should be refreshed. */
        public long softTtl;
    }
}
