/*
 * Reports draft restore and draft save button clicks on Page_ImageEdit through TPUTUtil, tagging
 * each event with the business type and scene taken from the given params.
 */
package com.taobao.taopai.business.ut;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.TPUTUtil;

import java.util.Map;

/**
 * 在这里上报玻璃灯组织的业务数据结构
 */

public class BotangDataTracker {

    public static final String KEY_BIZ_SCENE = "biz_scene";
    public static final String KEY_BIZ_TYPE = "biz_type";

    public static void draftRestore(TaopaiParams params) {
        // Both methods build the same two-key map, and a null params throws NullPointerException
        // before anything is committed.
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        TPUTUtil.commit("Page_ImageEdit", "Button", "DraftRestore", args);
    }

    public static void draftSave(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        TPUTUtil.commit("Page_ImageEdit", "Button", "DraftSave", args);
    }
}
