/*
 * Base class for bridge plugins that start activities and later route each result back to a named
 * callback method. saveRequest picks a random request code and records the callback name under it
 * in a per-instance cache and in a static cache shared by all plugins. The final onActivityResult
 * looks the name up by code, removing it, and passes it to the overridable five-argument
 * onActivityResult. isAlive follows the lifecycle calls: false after onPause or onDestroy, true
 * after onResume.
 */
package com.alibaba.wireless.plugin.bridge;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.plugin.container.IWXPageContext;

import java.util.Random;

public abstract class ApiPlugin {
    private transient static com.alibaba.surgeon.bridge.ISurgeon $surgeonFlag;

    protected Context mContext;
    protected IWXPageContext mPageContext;
    /**
     * Static, so entries outlive the plugin instance; recover mode reads only from here. Holds at
     * most 100 entries and evicts the least recently used.
     */
    private static LruCache<String, String> sResultHandlerSparseArray = new LruCache<String, String>(100);
    private static final Random sRequestCodeRandom = new Random();
    /**
     * Per-instance cache; both caches key entries by the request code as a decimal string.
     */
    private LruCache<String, String> resultHandlerSparseArray = new LruCache<String, String>(100);
    protected boolean isAlive = true;
    /**
     * Last code produced by saveRequest, handed out once through getCacheRequestCode.
     */
    private int cacheRequestCode;

    public void initialize(Context context, IWXPageContext pageContext) {
        com.alibaba.surgeon.bridge.ISurgeon tmpSurgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(tmpSurgeonFlag, "1")) {
            tmpSurgeonFlag.surgeon$dispatch("1", new Object[]{this, context, pageContext});
            return;
        }
        this.mPageContext = pageContext;
        this.mContext = context;
    }


    final public void onActivityResult(CallbackContext ctx, int requestCode, int resultCode, Intent data) {
        com.alibaba.surgeon.bridge.ISurgeon tmpSurgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(tmpSurgeonFlag, "2")) {
            tmpSurgeonFlag.surgeon$dispatch("2", new Object[]{this, ctx, requestCode, resultCode, data});
            return;
        }
        String callbackMethod = null;
        // In recover mode only the static cache is consulted; otherwise the instance cache is used
        // and, when it had an entry, the matching static entry is removed too so both caches drop
        // the code.
        if (ctx.getRecoverMode()) {
            callbackMethod = sResultHandlerSparseArray.remove(wrapRequestId(requestCode));
        } else {
            callbackMethod = resultHandlerSparseArray.remove(wrapRequestId(requestCode));
            if (!TextUtils.isEmpty(callbackMethod)) {
                sResultHandlerSparseArray.remove(wrapRequestId(requestCode));
            }
        }
        // callbackMethod is null when the code was never saved, was already consumed, or was
        // evicted from the cache.
        onActivityResult(ctx, callbackMethod, requestCode, resultCode, data);
    }

    /**
     * @param callbackMethod 通过saveRequest保存的回调方法名
     */
    public void onActivityResult(CallbackContext ctx, String callbackMethod, int requestCode, int resultCode, Intent data) {
        // The default body does nothing beyond the hook check; subclasses supply the handling.
        com.alibaba.surgeon.bridge.ISurgeon tmpSurgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(tmpSurgeonFlag, "3")) {
            tmpSurgeonFlag.surgeon$dispatch("3", new Object[]{this, ctx, callbackMethod, requestCode, resultCode, data});
            return;
        }
    }

    public void onDestroy() {
        com.alibaba.surgeon.bridge.ISurgeon tmpSurgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(tmpSurgeonFlag, "4")) {
            tmpSurgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        isAlive = false;
    }

    public void onPause() {
        com.alibaba.surgeon.bridge.ISurgeon tmpSurgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(tmpSurgeonFlag, "5")) {
            tmpSurgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        isAlive = false;
    }

    public void onResume() {
        com.alibaba.surgeon.bridge.ISurgeon tmpSurgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(tmpSurgeonFlag, "6")) {
            tmpSurgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        isAlive = true;
    }

    /**
     * 保存请求，返回生成的请求码
     */
    public int saveRequest(String callbackMethod) {
        com.alibaba.surgeon.bridge.ISurgeon tmpSurgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(tmpSurgeonFlag, "7")) {
            return (Integer) tmpSurgeonFlag.surgeon$dispatch("7", new Object[]{this, callbackMethod});
        }
        // nextInt gives 0..59999; "% 59001" folds 59001..59999 onto 0..998, and +1000 makes the
        // range 1000..60000. For example, 59500 becomes 499 + 1000 = 1499. One shared generator is
        // used, so calls in the same millisecond do not start from the same seed.
        int requestCode = sRequestCodeRandom.nextInt(60000) % 59001 + 1000;
        cacheRequestCode = requestCode;
        // The same code goes into both caches; if it collides with a still pending code, the older
        // callback name is overwritten in both.
        resultHandlerSparseArray.put(wrapRequestId(requestCode), callbackMethod);
        sResultHandlerSparseArray.put(wrapRequestId(requestCode), callbackMethod);
        return requestCode;
    }

    protected final int getCacheRequestCode() {
        com.alibaba.surgeon.bridge.ISurgeon tmpSurgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(tmpSurgeonFlag, "8")) {
            return (Integer) tmpSurgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        // Returns the last saved code and resets it to -1, so a second call with no new
        // saveRequest in between returns -1.
        int tmp = cacheRequestCode;
        cacheRequestCode = -1;
        return tmp;
    }

    private String wrapRequestId(int requestId) {
        com.alibaba.surgeon.bridge.ISurgeon tmpSurgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(tmpSurgeonFlag, "9")) {
            return (String) tmpSurgeonFlag.surgeon$dispatch("9", new Object[]{this, requestId});
        }
        // Example: request code 1499 becomes the key "1499".
        return requestId + "";
    }
}
