/*
 * Keeps a bounded set of key-value pairs and evicts a least frequently read one when a new key
 * arrives at capacity. Entries sit in per-count buckets, which are doubly linked lists of
 * DataNode, and the buckets form a list ordered by ascending count. countNodeMap finds a bucket by
 * its count, and cacheData finds an entry by its key. A get moves the entry from its count bucket
 * to the head of the next one, so eviction takes the tail of the lowest non-empty bucket, the
 * oldest arrival among the least-used entries. Public methods are synchronized, and exceptions
 * inside them are logged and swallowed.
 */
package com.alibaba.triver.kit.api.cache;

import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A Cache for storing data based on Least Frequently Used.
 */

public class LFUCache<K, V> implements Serializable {

    /**
     * Eviction triggers once size reaches this value; the no-arg constructor uses 100.
     */
    private int capacity;

    /**
     * Incremented by addDataNodeToCountNode and decremented by removeDataNodeFromCountNode, so it
     * follows cacheData's entry count, including the brief drop while get moves a node.
     */
    private int size;

    private Map<K, DataNode<K, V>> cacheData;

    /**
     * Buckets can stay here with an empty list after their last entry leaves. They are reused when
     * an entry reaches that count again, or dropped when eviction walks past them.
     */
    private Map<Integer, CountNode<K, V>> countNodeMap;

    private CountNodeList<K, V> nodeList;

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    public LFUCache(int capacity) {
        this.capacity = capacity;
        size = 0;
        cacheData = new HashMap<>();
        countNodeMap = new HashMap<>();
        nodeList = new CountNodeList<>();
    }

    public LFUCache() {
        this(100);
    }

    /**
     * A key previously read once has count 2. This call unlinks it from bucket 2, raises its count
     * to 3 and pushes it onto the head of bucket 3, creating and ordering that bucket if needed. A
     * missing key returns null without touching any counts.
     */
    public synchronized V get(K key) {
        V data = null;
        try {
            DataNode<K, V> dataNode = cacheData.get(key);
            if (dataNode == null) {
                return null;
            }
            // 1.旧countNode中删除
            removeDataNodeFromCountNode(dataNode);
            // 2.新countNode中插入
            dataNode.count++;
            addDataNodeToCountNode(dataNode, dataNode.count);
            data = dataNode.data;
        } catch (Exception ex) {
            RVLogger.w(Log.getStackTraceString(ex));
        }
        return data;
    }

    /**
     * Eviction runs only when the cache is full and the key is not already present, so
     * replacing a value drops no entry.
     */
    public synchronized void put(K key, V data) {
        // Updating an existing key only replaces its value and leaves its count unchanged, so
        // writes do not count as uses; new keys start at count 1 in bucket 1.
        try {
            if (size >= capacity && !cacheData.containsKey(key)) {
                removeLittleDataNode();
            }
            DataNode<K, V> node = cacheData.get(key);
            if (node == null) {
                // 说明没有需要创建
                DataNode<K, V> dataNode = new DataNode<>();
                dataNode.count = 1;
                dataNode.data = data;
                dataNode.key = key;
                addDataNodeToCountNode(dataNode, dataNode.count);
            } else {
                node.data = data;
            }
        } catch (Exception ex) {
            RVLogger.w(Log.getStackTraceString(ex));
        }
    }

    /**
     * Unlinks the entry and drops it from cacheData; its bucket stays in the list even if it is
     * now empty.
     */
    public synchronized void remove(K key) {
        try {
            DataNode<K, V> dataNode = cacheData.get(key);
            if (dataNode == null) {
                return;
            }
            removeDataNodeFromCountNode(dataNode);
        } catch (Exception ex) {
            RVLogger.w(Log.getStackTraceString(ex));
        }
    }

    public synchronized int getCapacity() {
        return capacity;
    }

    public synchronized int getSize() {
        return size;
    }

    /**
     * Pushes the node onto the head of the bucket for count, creating and ordering a new bucket if
     * none is mapped, then registers the key and increments size. The caller must already have
     * unlinked the node from any previous bucket.
     */
    private void addDataNodeToCountNode(DataNode<K, V> dataNode, int count) {
        CountNode<K, V> countNode = countNodeMap.get(count);
        if (countNode == null) {
            // 说明没有需要创建
            countNode = new CountNode<>();
            countNode.count = count;
            countNode.head = dataNode;
            countNode.tail = dataNode;
            // add
            addCountNodeInNodeList(countNode);
        } else {
            // An existing bucket with a null head is one emptied earlier by get or remove; it is
            // refilled in place instead of being reinserted into the ordered list.
            if (countNode.head != null) {
                countNode.head.pre = dataNode;
                dataNode.next = countNode.head;
                countNode.head = dataNode;
                dataNode.pre = null;
            } else {
                countNode.head = dataNode;
                countNode.tail = dataNode;
            }
        }
        cacheData.put(dataNode.key, dataNode);
        size++;
    }

    /**
     * Walks the bucket list from the lowest count, dropping empty buckets until it finds one with
     * an entry, then removes that bucket's tail and drops the bucket if it is now empty. Example:
     * bucket 1 is empty and bucket 2 holds [b, a], with a the oldest. Bucket 1 is dropped, a is
     * evicted, and bucket 2 keeps b.
     */
    private void removeLittleDataNode() {
        if (nodeList.head == null) {
            return;
        }
        boolean remove = false;
        //get min dataNode
        CountNode<K, V> node = nodeList.head;
        while (!remove) {
            if (node == null) {
                return;
            }
            CountNode<K, V> nextNode = node.next;
            DataNode<K, V> dataNode = node.tail;
            if (dataNode == null) {
                removeCountNodeInNodeList(node);
            } else {
                removeDataNodeFromCountNode(dataNode);
                remove = true;
                if (node.head == null) {
                    removeCountNodeInNodeList(node);
                }
            }
            node = nextNode;
        }
    }

    private void removeDataNodeFromCountNode(DataNode<K, V> dataNode) {
        if (dataNode == null) {
            return;
        }
        // Finds the bucket by the node's current count, so count must not change before this call;
        // get increments it only afterwards.
        CountNode<K, V> cn = countNodeMap.get(dataNode.count);
        if (cn != null) {
            // Unlinking covers four cases: sole entry, first entry, last entry and middle entry.
            // The bucket's head and tail are patched so that an emptied bucket ends with both
            // null.
            if (dataNode.pre == null) {
                cn.head = dataNode.next;
                if (dataNode.next == null) {
                    cn.tail = null;
                } else {
                    dataNode.next.pre = null;
                }
            } else {
                if (dataNode.next == null) {
                    dataNode.pre.next = null;
                    cn.tail = dataNode.pre;
                } else {
                    dataNode.pre.next = dataNode.next;
                    dataNode.next.pre = dataNode.pre;
                }
            }
            dataNode.pre = null;
            dataNode.next = null;

            cacheData.remove(dataNode.key);
            size--;
        }
    }

    /**
     * Unlinks a bucket from the ordered list and removes its count mapping; the bucket must
     * currently be linked in the list.
     */
    private void removeCountNodeInNodeList(CountNode<K, V> node) {
        if (node == null) {
            return;
        }
        if (nodeList.head == node && nodeList.tail == node) {
            nodeList.head = null;
            nodeList.tail = null;
        } else {
            if (nodeList.head == node) {
                // 要删除的是head结点
                nodeList.head = node.next;
                node.next.pre = null;
                node.next = null;
            } else if (nodeList.tail == node) {
                // 要删除的是tail结点
                nodeList.tail = node.pre;
                node.pre.next = null;
                node.pre = null;
            } else {
                // 要删除的是中间的结点
                node.pre.next = node.next;
                node.next.pre = node.pre;
                node.next = null;
                node.pre = null;
            }
        }
        countNodeMap.remove(node.count);
    }

    // 新增最新的CountNode到CountNodeList中
    private void addCountNodeInNodeList(CountNode<K, V> countNode) {
        // Keeps the bucket list sorted by ascending count, so its head is where eviction starts.
        // Appending is the quick path for a count above the current tail's, which is what get
        // produces when it promotes an entry past every existing bucket.
        if (nodeList.head == null) {
            // 说明没有，直接添加
            nodeList.head = countNode;
            nodeList.tail = countNode;
            countNodeMap.put(countNode.count, countNode);
            return;
        }

        if (countNode.count > nodeList.tail.count) {
            // 说明要最新插入的count大于existsCountNode
            countNode.pre = nodeList.tail;
            nodeList.tail.next = countNode;
            nodeList.tail = countNode;
            countNodeMap.put(countNode.count, countNode);
            return;
        }

        CountNode<K, V> existsNode = nodeList.head;
        // Stops at the first bucket whose count is not below the new one, or at the last bucket.
        // With buckets 1 and 3, inserting 2 stops at 3 and links 2 between them.
        while (existsNode != null && countNode.count > existsNode.count && existsNode.next != null) {
            existsNode = existsNode.next;
        }
        // 需要从小到大排列
        if (countNode.count < existsNode.count) {
            // 说明要插入的count小于existsNode，插入到existsNode前面
            if (existsNode.pre == null) {
                // 插入到头结点
                countNode.next = existsNode;
                existsNode.pre = countNode;
                nodeList.head = countNode;
            } else {
                // 插入到中间结点
                countNode.next = existsNode;
                countNode.pre = existsNode.pre;
                existsNode.pre.next = countNode;
                existsNode.pre = countNode;
            }
        } else {
            // 说明要插入的count大于existsNode，插入到existsNode后面
            if (existsNode.pre == null) {
                if (existsNode.next == null) {
                    // 有且仅有一个node存在
                    countNode.next = null;
                    countNode.pre = existsNode;
                    nodeList.tail = countNode;
                    existsNode.next = countNode;
                } else {
                    // 插入到头结点
                    countNode.next = existsNode.next;
                    countNode.next.pre = countNode;
                    countNode.pre = existsNode;
                    existsNode.next = countNode;
                }
            } else {
                if (existsNode.next == null) {
                    // 插入到尾结点
                    countNode.next = null;
                    existsNode.next = countNode;
                    countNode.pre = existsNode;
                    nodeList.tail = countNode;
                } else {
                    // 插入到中间结点
                    countNode.next = existsNode.next;
                    countNode.next.pre = countNode;
                    countNode.pre = existsNode;
                    existsNode.next = countNode;
                }
            }
        }
        countNodeMap.put(countNode.count, countNode);
    }


    /**
     * A frequency bucket: count is the use count its entries share, next and pre link buckets in
     * count order, and head and tail bound its entries, with the newest at head.
     */
    private static class CountNode<K, V> implements Serializable {
        int count;
        CountNode<K, V> next;
        CountNode<K, V> pre;
        DataNode<K, V> head;
        DataNode<K, V> tail;

        static {
            Dog.watch(3, "com.taobao.android:triver_kit_api");
        }
    }

    /**
     * Carries its key so eviction can remove it from cacheData, and its current count so its
     * bucket can be found.
     */
    private static class DataNode<K, V> implements Serializable {

        int count;
        K key;
        V data;
        DataNode next;
        DataNode pre;

        static {
            Dog.watch(3, "com.taobao.android:triver_kit_api");
        }

        @Override
        public String toString() {
            return "DataNode{" +
                    "count=" + count +
                    ", key=" + key +
                    ", data=" + data +
                    ", next=" + next +
                    ", pre=" + pre +
                    '}';
        }
    }

    private static class CountNodeList<K, V> implements Serializable {
        CountNode<K, V> head;
        CountNode<K, V> tail;

        static {
            Dog.watch(3, "com.taobao.android:triver_kit_api");
        }
    }
}
