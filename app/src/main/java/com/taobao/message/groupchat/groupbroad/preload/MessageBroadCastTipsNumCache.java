/*
 * Process-wide singleton that counts message ids already marked for broadcast tips and can persist
 * them in shared preferences under KEY_SP_NUM. init reads the stored string on a background thread
 * and, if it parses, replaces the in-memory map, so persisted ids count toward the processor's
 * limit. store serializes the map back on a background thread. getSize, put and hasStored are what
 * the processor uses to decide whether to mark more messages or to persist. Because init is
 * asynchronous, sizes read before it completes reflect only the in-memory map.
 */
package com.taobao.message.groupchat.groupbroad.preload;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * 预览阶段，缓存群播message消息队列tips数目，避免多次插入数据库，避免刚打开就几条群播消息插入数据库，影响消息拉取
 *
 */

public class MessageBroadCastTipsNumCache {

    private static final String TAG = "MessageBroadCastTipsNumCache>>>>>>>";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static MessageBroadCastTipsNumCache instance = new MessageBroadCastTipsNumCache();

    /**
     * Keys are message ids, and the processor stores "1" as each value; init may swap the whole
     * map for the parsed one.
     */
    private ConcurrentHashMap messageBroadCastTipsNumCache;

    private boolean open = true;
    /**
     * Raw preference string; only init assigns it, so store does not change what hasStored or the
     * guard in store see.
     */
    private String cache;

    private MessageBroadCastTipsNumCache() {
        messageBroadCastTipsNumCache = new ConcurrentHashMap();
    }

    public static MessageBroadCastTipsNumCache getInstance() {
        return instance;
    }

    public void open(boolean open) {
        this.open = open;
    }

    public void put(String messageId, String name) {
        messageBroadCastTipsNumCache.put(messageId, name);
    }

    public Object get(String key) {
        return messageBroadCastTipsNumCache.get(key);
    }

    /**
     * Counts distinct ids; putting an existing id again leaves it unchanged.
     */
    public int getSize() {
        return messageBroadCastTipsNumCache.size();
    }

    public void init() {

        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                cache = SharedPreferencesUtil.getStringSharedPreference(BroadCastMessageTypeSupportTipsProcessor.KEY_SP_NUM);
                MessageLog.d("BaseRunnable", "injectDependencies====>>>>>>cache==" + cache);
                if (!TextUtils.isEmpty(cache)) {
                    try {
                        // A parse failure is logged and leaves the current map in place.
                        messageBroadCastTipsNumCache = JSON.parseObject(cache, ConcurrentHashMap.class);
                    } catch (Exception e) {
                        MessageLog.e("BaseRunnable", MessageLog.getStackTrace(e));
                    }
                }
            }
        });

    }

    /**
     *
     *
     * @return true, has ;false, not
     */
    public synchronized boolean hasStored() {
        // True only after init has read a non-empty preference string.
        return !TextUtils.isEmpty(cache);
    }

    public void store() {

        // A non-empty string loaded by init means a set already exists in preferences, so nothing
        // is written.
        if (!TextUtils.isEmpty(cache)) {
            MessageLog.e(TAG, "store cancle cause cache is \n" + cache);
            return;
        }
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {

                // An empty map is never written, so an existing empty state does not become a
                // stored "{}".
                if (messageBroadCastTipsNumCache == null || messageBroadCastTipsNumCache.isEmpty()) {
                    return;
                }

                // Written as a JSON object of id to value, the same shape init parses back into a
                // ConcurrentHashMap.
                String put = JSON.toJSONString(messageBroadCastTipsNumCache);
                SharedPreferencesUtil.addStringSharedPreference(BroadCastMessageTypeSupportTipsProcessor.KEY_SP_NUM, put);
                MessageLog.d("BaseRunnable", "KEY_SP_NUM stored!!>>>>>>>>" + put);
            }
        });
    }

    public void put(String messageId) {
    }
}
