/*
 * Maps producer uids to resolved producers and remembers array slots that still hold unresolved
 * union records. Producer resolution registers elements and queues slots while it walks the
 * document. resolve() then re-resolves the queued slots pass after pass until all are filled. It
 * fails when a full pass fills none.
 */
package com.taobao.taopai.business.template.fastjson;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.template.mlt.MLTProducer;

import java.util.ArrayList;
import java.util.HashMap;

public class ReferenceResolver {
    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    /**
     * Points at one array slot, so a replacement is written straight into the parent's children
     * array.
     */
    static class ListItem {
        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }

        public final MLTProducer[] list;
        public final int index;

        ListItem(MLTProducer[] item, int idx) {
            list = item;
            index = idx;
        }

        public MLTProducer get() {
            return list[index];
        }

        public void set(MLTProducer item) {
            list[index] = item;
        }
    }

    private final HashMap<String, MLTProducer> registry = new HashMap<>();
    private final ArrayList<ListItem> listItemList = new ArrayList<>();

    /**
     * Uid of the most recent failed lookup, reported when resolution stalls.
     */
    private String lastMissing;

    public void register(MLTProducer item) {
        // A repeated uid replaces the earlier entry.
        registry.put(item.uid, item);
    }

    public void addUnresolved(MLTProducer[] item, int idx) {
        listItemList.add(new ListItem(item, idx));
    }

    public MLTProducer find(String id) {
        final MLTProducer item = registry.get(id);
        if (null == item) {
            lastMissing = id;
        }
        return item;
    }

    public void resolve() throws Exception {
        // Queued slots only hold track or entry unions, whose re-resolution queues nothing new, so
        // this size stays valid.
        final int limit = listItemList.size();
        // Example: entry E is queued before track T, which names an already registered producer.
        // Pass one fails E and fills T, which registers itself, so the count goes from 2 to 1.
        // Pass two fills E, and the count reaches 0.
        for (int prevUnresolvedCount = limit; prevUnresolvedCount > 0;) {
            int unresolvedCount = prevUnresolvedCount;
            for (int i = 0; i < limit; ++i) {
                ListItem item = listItemList.get(i);
                // Null marks a slot already filled in an earlier pass.
                if (null == item) {
                    continue;
                }
                final MLTProducerUnion ref = (MLTProducerUnion) item.get();
                final MLTProducer obj = ref.resolve(this);
                if (obj != ref) {
                    // Writes the resolved element into the parent array, replacing the union.
                    listItemList.get(i).list[listItemList.get(i).index] = obj;
                    listItemList.set(i, null);
                    unresolvedCount -= 1;
                }
            }
            // no progress in a full pass means a reference can never be satisfied
            if (prevUnresolvedCount == unresolvedCount) {
                throw new IllegalArgumentException("unresolved producer: " + lastMissing);
            }
            prevUnresolvedCount = unresolvedCount;
        }
    }
}
