/*
 * Describes one cached key: total size, bytes written so far, status, and an ordered list of
 * fragments that split up the byte range. getFragment finds the fragment whose [start, limit)
 * holds an offset and hands it to splitFragment. splitFragment replaces that fragment in the list
 * with smaller pieces, so that writing can begin near the offset. toFragmentString writes start
 * and end pairs in the form parseMeta reads back.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

import android.util.Log;

import java.util.LinkedList;

public final class SpanMeta {
    public String key;
    public LinkedList<SpanFragment> fragments = new LinkedList<>();
    public int size;
    public int version = 1;
    public SpanMetaStatus status;
    public int validSize;

    /**
     * Empty when there are no fragments; fragments [0,100] and [500,800] give "0,100,500,800".
     * Limits are left out.
     */
    public final String toFragmentString() {
        if (this.fragments.size() == 0) return "";
        StringBuilder fragmentStr = new StringBuilder();
        SpanFragment fl = this.fragments.get(0);
        fragmentStr.append(new StringBuffer().append(fl.start).append(",").append(fl.end).toString());
        for (int i = 1; i < this.fragments.size(); ++i) {
            fragmentStr.append(",");
            SpanFragment line = this.fragments.get(i);
            fragmentStr.append(new StringBuffer().append(line.start).append(",").append(line.end).toString());
        }
        return fragmentStr.toString();
    }

    /**
     * Scans in list order and splits the first fragment with start <= offset < limit. Returns null
     * if no fragment covers the offset or if splitting throws.
     */
    public final SpanFragment getFragment(int offset) {
        SpanFragment fragment = null;
        try {
            if (this.fragments.size() == 0) {
                this.fragments = new LinkedList<>();
                SpanFragment item = new SpanFragment();
                this.fragments.add(item);
                fragment = this.splitFragment(this.fragments.get(0), offset);
                return fragment;
            }
            for (int i = 0; i < this.fragments.size(); ++i) {
                SpanFragment candidate = this.fragments.get(i);
                if (offset < candidate.start || offset >= candidate.limit) {
                    continue;
                }
                fragment = this.splitFragment(candidate, offset);
                break;
            }
        } catch (Exception e) {
            Log.e("AVSDK", "SpanMeta getFragment " + e);
        }
        return fragment;
    }

    /**
     * 64 MiB (64*1024*1024). Offsets closer than this past a fragment's end take the near path in
     * splitFragment.
     */
    public static int maxSizePerFragment = 67108864;

    /**
     * Returns null when offset lies outside [start, limit). The near path may return the fragment
     * itself unchanged. The far path always replaces the fragment and returns a new empty one
     * starting at offset.
     */
    public final SpanFragment splitFragment(SpanFragment fragment, int offset) {
        SpanFragment fragment2;
        SpanFragment item;
        SpanFragment item3;
        SpanFragment item4;
        int min;

        if (offset < fragment.start || offset >= fragment.limit) {
            return null;
        }

        SpanFragment result = fragment;

        // 偏移离已写入位置不远时，只对尾部做切分
        boolean firstFragment = (offset < fragment.end + maxSizePerFragment);
        // Near case: with more than 3 MiB free past the later of end and offset, the fragment is
        // cut 2 MiB past that point and the rest
        // becomes a new empty fragment. With end 0 and limit 10 MiB: [0,0,2 MiB] and [2 MiB,2
        // MiB,10 MiB].
        if (firstFragment) {
            int index = this.fragments.indexOf(fragment);
            try {

                // When 3 MiB or less remains, the fragment is returned unchanged and writing
                // continues at its end.
                boolean gtMinSize = (fragment.limit - Math.max(fragment.end, offset) > 3 * 1024 * 1024); //大于3M才做分段

                if (gtMinSize) {
                    item = new SpanFragment();
                    item.start = fragment.start;
                    item.end = fragment.end;
                    item.limit = Math.max(item.end, offset) + 2 * 1024 * 1024;
                    item3 = new SpanFragment();
                    item3.start = item.limit;
                    item3.end = item.limit;
                    item3.limit = fragment.limit;

                    // Both pieces are inserted at the same index in reverse, which leaves head
                    // then tail in order just ahead of the old fragment; the old fragment is then
                    // removed.
                    this.fragments.add(index, item3);
                    this.fragments.add(index, item);
                    this.fragments.remove(fragment);
                    result = item;
                }
            } catch (Exception e) {
                Log.e("AVSDK", "SpanMeta splitFragmentReverseHead " + e);
                result = null;
            }
            return result;
        }
        // Far path: start 0, end 1 MiB, limit 200 MiB and offset 100 MiB give [0, 1 MiB, 100 MiB],
        // [100 MiB, 100 MiB, 102 MiB] and [102 MiB, 102 MiB, 200 MiB], and the middle one is
        // returned.
        int index = this.fragments.indexOf(fragment);
        item3 = new SpanFragment();
        item3.start = fragment.start;
        fragment2 = item3;
        // The head keeps its written bytes and now ends at offset.
        fragment2.end = min = Math.min(fragment.end, offset);
        fragment2.limit = offset;
        SpanFragment item5 = new SpanFragment();
        item5.start = item5.end = offset;
        if (fragment.limit - offset > 2 * 1024 * 1024) {
            item5.limit = offset + 2 * 1024 * 1024;
            item4 = new SpanFragment();
            item4.start = item5.limit;
            item4.end = item4.start;
            item4.limit = fragment.limit;
            this.fragments.add(index, item4);
        } else {
            // With 2 MiB or less past offset, the new fragment reaches the old limit and no tail
            // is created.
            item5.limit = fragment.limit;
        }
        result = item5;

        // Inserting middle and then head at the same index, after any tail, yields head, middle,
        // tail in order before the old fragment is removed.
        this.fragments.add(index, item5);
        this.fragments.add(index, item3);
        this.fragments.remove(fragment);
        return result;
    }
}
