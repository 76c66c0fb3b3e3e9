/*
 * Shares one JavaCanvasThreadWrap per session id among holders identified by tokens, all under one
 * lock in a process-wide singleton. attach creates and starts the thread the first time a session
 * is seen and records the token. detach removes the token and, once none remain, drops the entry
 * and quits the thread. dispose quits every thread whatever tokens remain.
 */
package com.alipay.antgraphic.thread;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JavaCanvasThreadWrapManager {

    /**
     * Pairs a session's thread with the distinct tokens attached to it; the thread field is nulled
     * once it has been quit.
     */
    static class CanvasThreadRecord {
        JavaCanvasThreadWrap canvasThread;
        List<String> tokens;

        static {
            Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
        }
    }

    private static JavaCanvasThreadWrapManager instance;
    private final Object lock = new Object();
    private Map<String, CanvasThreadRecord> canvasThreadMap = new HashMap<>();

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    private JavaCanvasThreadWrapManager() {
    }

    /**
     * The class monitor makes concurrent first calls create a single manager.
     */
    public static synchronized JavaCanvasThreadWrapManager getInstance() {
        if (instance == null) {
            instance = new JavaCanvasThreadWrapManager();
        }
        return instance;
    }

    public JavaCanvasThreadWrap attachCanvasThread(final String sessionId, String token) {
        return attachCanvasThread(sessionId, token, null);
    }

    /**
     * Example: attach(s1, a) then attach(s1, b) return the same started thread with tokens [a, b];
     * attaching a again adds nothing. An empty session id returns null and creates nothing.
     */
    public JavaCanvasThreadWrap attachCanvasThread(final String sessionId, String token, @Nullable String threadName) {
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }
        synchronized (lock) {
            CanvasThreadRecord canvasThreadRecord = canvasThreadMap.get(sessionId);
            JavaCanvasThreadWrap canvasThread;
            if (canvasThreadRecord == null) {
                if (TextUtils.isEmpty(threadName)) {
                    canvasThread = new JavaCanvasThreadWrap();
                } else {
                    canvasThread = new JavaCanvasThreadWrap(threadName);
                }
                canvasThread.setSessionId(sessionId);
                canvasThreadRecord = new CanvasThreadRecord();
                canvasThreadRecord.canvasThread = canvasThread;
                canvasThreadRecord.tokens = new ArrayList<>();
                canvasThreadMap.put(sessionId, canvasThreadRecord);

                // Started inside the lock, so a concurrent attach for the same session never
                // receives a thread that has not been started.
                canvasThread.start();
            } else {
                canvasThread = canvasThreadRecord.canvasThread;
            }
            if (!canvasThreadRecord.tokens.contains(token)) {
                canvasThreadRecord.tokens.add(token);
            }
            return canvasThread;
        }
    }

    public void detachCanvasThread(String sessionId, String token) {
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(token)) {
            return;
        }
        synchronized (lock) {
            CanvasThreadRecord canvasThreadRecord = canvasThreadMap.get(sessionId);
            if (canvasThreadRecord == null) {
                return;
            }
            List<String> tokens = canvasThreadRecord.tokens;
            // Matches are collected first and removed afterwards, because removing from the list
            // inside the for-each loop would throw ConcurrentModificationException.
            List<String> removeList = new ArrayList<>();
            for (String tk : tokens) {
                if (TextUtils.equals(tk, token)) {
                    removeList.add(tk);
                }
            }
            tokens.removeAll(removeList);
            // Continuing the example, detach(s1, a) leaves [b] and keeps the thread; detach(s1, b)
            // empties the list, so the entry is removed and the thread quit, and a later attach
            // for s1 starts a new thread.
            if (tokens.size() <= 0) {
                canvasThreadMap.remove(sessionId);
                canvasThreadRecord.canvasThread.quit();
                canvasThreadRecord.canvasThread = null;
            }
        }
    }

    public void dispose() {
        synchronized (lock) {
            // Quits every running thread, then drops the entries.
            for (CanvasThreadRecord canvasThreadRecord : canvasThreadMap.values()) {
                canvasThreadRecord.canvasThread.quit();
                canvasThreadRecord.canvasThread = null;
            }
            canvasThreadMap.clear();
        }
    }

}
