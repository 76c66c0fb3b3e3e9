/*
 * Keeps the most recent log strings in arrival order, up to a fixed limit, and renders them as a
 * JSON array of strings.
 */
package com.alibaba.wireless.image.fresco.monitor;

import com.alibaba.fastjson.JSONArray;

import java.util.Iterator;
import java.util.LinkedList;

public class ImageLogQueue {
    private LinkedList<String> queue;
    private int limit;

    public ImageLogQueue(int limit) {
        queue = new LinkedList<>();
        this.limit = limit;
    }

    public void offer(String log) {
        // When the queue is full, the oldest entry is dropped before the new one is added, so with
        // a limit of 3 a fourth offer evicts the first. A limit of 0 or less still keeps one
        // entry.
        if (queue.size() >= limit) {
            queue.poll();
        }
        queue.offer(log);
    }

    public String get(int index) {
        return queue.get(index);
    }

    public String getLast() {
        return queue.getLast();
    }

    public String getFirst() {
        return queue.getFirst();
    }

    public int getLimit() {
        return limit;
    }

    public int size() {
        return queue.size();
    }

    public void clear() {
        queue.clear();
    }

    @Override
    public String toString() {
        String result = "";
        // An empty queue gives an empty string rather than "[]"; otherwise entries appear oldest
        // first.
        if (queue.size() == 0) {
            return result;
        }

        JSONArray jsonArray = new JSONArray();
        Iterator<String> iterator = queue.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            jsonArray.add(next);
        }
        result = jsonArray.toJSONString();
        return result;
    }
}
