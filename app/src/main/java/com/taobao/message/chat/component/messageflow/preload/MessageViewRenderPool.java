/*
 * Pools views inflated in advance for each registered name and message side, so a list can take a
 * ready view instead of inflating one. register gives a name a number and stores a layout id under
 * the combined key. preRender starts asynchronous inflates whose results go into that key's queue,
 * and acquire polls the queue and starts a refill when it finds it empty. Each public method
 * throws unless it is called on the main looper.
 */
package com.taobao.message.chat.component.messageflow.preload;

import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.util.MsgAsyncLayoutInflater;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

@UiThread
public class MessageViewRenderPool implements ViewRenderPool<MessageViewRenderType> {
    private static final String TAG = "MessageViewRenderPool";
    private Map<String, Integer> nameToTypeMap = new HashMap<>();
    private SparseArray<ConcurrentLinkedQueue<View>> viewPool = new SparseArray<>();
    /**
     * 存储layoutId, 当需要push view进入缓存池时，需要layoutId
     */
    private SparseIntArray layoutIdPool = new SparseIntArray();
    private MsgAsyncLayoutInflater asyncLayoutInflater = new MsgAsyncLayoutInflater(Env.getApplication());
    /**
     * Static, so numbering continues across pool instances, and release does not reset it.
     */
    private static int initType = 1;

    /**
     * 一次最多缓存8个
     */
    private static final int LIMIT = 8;


    public MessageViewRenderPool() {
        if (Env.isDebug() && Env.getApplication() == null) {
            throw new NullPointerException("Env.getApplication is null");
        }
    }

    @Override
    public void release() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("Only support called in ui thread");
        }
        this.nameToTypeMap.clear();
        this.viewPool.clear();
        this.layoutIdPool.clear();
    }


    /**
     * 获取缓存的view
     */
    @Override
    public View acquire(String name, MessageViewRenderType type) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("Only support called in ui thread");
        }
        Integer typeValue = this.nameToTypeMap.get(name);
        if (typeValue == null) {
            MessageLog.e(TAG, "Not register for name: " + name + ", Please call register(name, viewType, layoutId) first!");
            return null;
        }
        int key = keyOf(name, type.getValue());

        ConcurrentLinkedQueue<View> views = viewPool.get(key);
        View v = null;
        if (views != null && !views.isEmpty()) {
            v = views.poll();
        }
        // 1. 若取空之后，发出预渲染
        if (views == null || views.isEmpty()) {
            preRender(name, type, 4);
        }

        return v;
    }

    /**
     * 预渲染多个layout
     */
    @Override
    public void preRender(String name, MessageViewRenderType type, int count) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("Only support called in ui thread");
        }
        // The cap applies per call, not per queue: preRender(name, type, 20) starts 8 inflates,
        // and repeated calls can still grow a queue past 8.
        count = Math.min(count, LIMIT);
        Integer typeValue = this.nameToTypeMap.get(name);
        if (typeValue == null) {
            MessageLog.e(TAG, "Not register for name: " + name + ", Please call register(name, viewType, layoutId) first!");
            return;
        }

        // 1. 新建一个view队列
        // 2. 触发多次异步inflate
        int key = keyOf(name, type.getValue());

        ConcurrentLinkedQueue<View> views = viewPool.get(key);
        if (views == null) {
            views = new ConcurrentLinkedQueue<>();
            this.viewPool.put(key, views);
        }

        final ConcurrentLinkedQueue<View> capturedQueue = views;

        for (int i = 0; i < count; ++i) {
            asyncLayoutInflater.inflate(layoutIdPool.get(key), null, new MsgAsyncLayoutInflater.OnInflateFinishedListener() {
                @Override
                public void onInflateFinished(View view, int layoutId, ViewGroup parent) {
                    // A null inflate result is dropped, so a batch may add fewer views than it
                    // started.
                    if (view != null) {
                        capturedQueue.offer(view);
                    }
                }
            });
        }

    }

    @Override
    public void register(String name, MessageViewRenderType type, int layoutId) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("Only support called in ui thread");
        }
        // A name keeps its first number, so registering it again for another side only adds or
        // replaces that key's layout id.
        if (nameToTypeMap.get(name) == null) {
            nameToTypeMap.put(name, initType++);
        }

        int key = keyOf(name, type.getValue());
        this.layoutIdPool.put(key, layoutId);
    }

    /**
     * 组合key
     */
    private int keyOf(String name, int viewType) {
        // The name's number goes in the high 16 bits and the side in the low bits: the first name
        // registered, with LEFT (2), gives 1 << 16 | 2 = 65538. An unregistered name unboxes null
        // here and throws.
        return nameToTypeMap.get(name) << 16 | viewType;
    }
}
