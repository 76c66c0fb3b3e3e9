/*
 * Remembers, for each template group, which template was rendered last, so a caller can choose
 * that one to pre-render next time. A put maps the given template id through MEMORIZED_TPL_CONFIG
 * to its group key, records group -> id in memorizedTpl, and writes the whole map to shared
 * preferences as JSON. A get looks the id up as a group key and falls back to the id itself. The
 * singleton's constructor reads a degrade switch and reloads the saved map once; when degraded,
 * both calls pass straight through without reading or writing.
 */
package com.alipay.android.msp.ui.base;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.msp.framework.drm.DrmManager;
import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.framework.storage.PrefUtils;
import com.alipay.android.msp.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 记住之前的渲染模板，下次好选择性预渲染
 */
public class PreRendMemorizer {

    /**
     * volatile so that other threads see a fully constructed instance after the unlocked null
     * check in getInstance.
     */
    private volatile static PreRendMemorizer instance;

    private PreRendMemorizer() {
        initializeMemorizedLastRenderTpl();
    }

    /**
     * The first call builds the instance, which reads the degrade switch and the saved map; later
     * calls return it without taking the lock.
     */
    public static PreRendMemorizer getInstance() {
        if (instance == null) {
            synchronized (PreRendMemorizer.class) {
                if (instance == null) {
                    instance = new PreRendMemorizer();
                }
            }
        }
        return instance;
    }

    static final String SHARED_PREF_FILE_PRE_REND_MANAGER = "prerend_mgr";
    static final String SHARED_PREF_KEY_MEMORIZED_TPLS    = "memorized_tpls";

    /**
     * Maps a rendered template id to the group key it is memorized under; put ignores any id not
     * listed here.
     */
    static      HashMap<String, String> MEMORIZED_TPL_CONFIG = new HashMap<String, String>();
    /**
     * Group key -> last rendered id; it starts empty and is replaced as a whole by the map loaded
     * from preferences.
     */
    static HashMap<String/*current*/, String/*last*/> memorizedTpl = new HashMap<String, String>();

    static {
        Dog.watch(311, "com.alipay.android.app:minipaysdk");
        MEMORIZED_TPL_CONFIG.put("QUICKPAY@cashier-pay-confirm-flex", "QUICKPAY@cashier-pay-confirm-flex");
        MEMORIZED_TPL_CONFIG.put("QUICKPAY@cashier-pay-confirm-v2-flex", "QUICKPAY@cashier-pay-confirm-flex");
    }

    /**
     * Set only in the constructor; when true, get returns its argument unchanged and put does
     * nothing.
     */
    private boolean isMemorizedTplIdDegraded = false;

    /**
     * 根据标记来返回要预渲染的模板
     */
    public String getMemorizedLastRenderTpl(String tplId) {
        if (isMemorizedTplIdDegraded) {
            LogUtil.record(1, "PreRendMemorizer:getMemorizedLastRenderTpl", "跳过");
            return tplId;
        }

        try {
            // Example: after put("QUICKPAY@cashier-pay-confirm-v2-flex"), looking up
            // "QUICKPAY@cashier-pay-confirm-flex" here yields the v2 id.
            String temp = memorizedTpl.get(tplId);
            if (temp != null) {
                LogUtil.record(1, "PreRendMemorizer:getMemorizedLastRenderTpl", "找到 " + tplId + " -> " + temp);
                return temp;
            }
            LogUtil.record(1, "PreRendMemorizer:getMemorizedLastRenderTpl", "没找到 " + tplId);
        } catch (Exception e) {
            LogUtil.record(8, "PreRendMemorizer:getMemorizedLastRenderTpl", "异常");
            LogUtil.printExceptionStackTrace(e);
        }

        // Ids with no entry, and any exception, fall back to the requested id itself.
        return tplId;
    }

    /**
     * 记录可以预渲染的模板
     */
    public void putMemorizedLastRenderTpl(String tplId) {
        if (isMemorizedTplIdDegraded) {
            LogUtil.record(1, "PreRendMemorizer:putMemorizedLastRenderTpl", "跳过");
            return;
        }

        try {
            String current = MEMORIZED_TPL_CONFIG.get(tplId);
            if (current == null) {
                LogUtil.record(1, "PreRendMemorizer:putMemorizedLastRenderTpl", "找不到 x ->" + tplId);
                return;
            }
            // Both config ids share one group key, so rendering either overwrites that group's
            // entry and the later render wins.
            memorizedTpl.put(current, tplId);

            // The entire map is rewritten on each put, so the stored JSON matches the in-memory
            // map after every successful put.
            PrefUtils.putString(SHARED_PREF_FILE_PRE_REND_MANAGER, SHARED_PREF_KEY_MEMORIZED_TPLS, new JSONObject(memorizedTpl).toString());

            LogUtil.record(1, "PreRendMemorizer:putMemorizedLastRenderTpl", "创建 " + current + " -> " + tplId);

        } catch (Exception e) {
            LogUtil.record(8, "PreRendMemorizer:putMemorizedLastRenderTpl", "异常");
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /**
     * 初始化应用上一个页面模板
     * degrade_tpl_prerender_predict
     */
    private void initializeMemorizedLastRenderTpl() {
        Context cxt = GlobalHelper.getInstance().getContext();
        // Read only here, so a change to the switch takes effect only when the instance is
        // created.
        isMemorizedTplIdDegraded = DrmManager.getInstance(cxt).isDegrade("degrade_tpl_prerender_predict", false, cxt);
        if (isMemorizedTplIdDegraded) {
            LogUtil.record(1, "PreRendMemorizer:initializeMemorizedLastRenderTpl", "跳过");
            return;
        }

        try {
            LogUtil.record(1, "PreRendMemorizer:initializeMemorizedLastRenderTpl", "初始化");

            // The empty default means nothing has been saved yet, and memorizedTpl then stays
            // empty.
            String prefValue = PrefUtils.getString(SHARED_PREF_FILE_PRE_REND_MANAGER, SHARED_PREF_KEY_MEMORIZED_TPLS, "");

            LogUtil.record(1, "PreRendMemorizer:initializeMemorizedLastRenderTpl", "读出 " + prefValue);

            if (!TextUtils.isEmpty(prefValue)) {
                HashMap<String, String> map = new HashMap<String, String>();

                JSONObject json = new JSONObject(prefValue);

                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = json.optString(key);
                    // Entries whose value reads as empty are dropped.
                    if (!TextUtils.isEmpty(value)) {
                        map.put(key, value);
                    }
                }

                // Assigned only after the whole JSON has been read, so malformed data leaves the
                // previous map in place rather than a partial one.
                memorizedTpl = map;
            }

            LogUtil.record(1, "PreRendMemorizer:initializeMemorizedLastRenderTpl", "初始化完成, " + memorizedTpl);
        } catch (Exception e) {
            LogUtil.record(8, "PreRendMemorizer:initializeMemorizedLastRenderTpl", "异常");
            LogUtil.printExceptionStackTrace(e);
        }
    }

}
