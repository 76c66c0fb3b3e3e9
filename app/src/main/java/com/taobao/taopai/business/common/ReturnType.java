/*
 * Maps a return-type string to the page a flow opens next, pairing each label with an activity
 * class. parse turns incoming strings into constants and falls back to a caller-supplied default.
 */
package com.taobao.taopai.business.common;

import android.app.Activity;

import com.taobao.taopai.business.TPEditVideoActivity;
import com.taobao.taopai.business.TPMergeVideoActivity;
import com.taobao.taopai.business.record.videopicker.ClipLocalVideoActivity;

public enum ReturnType {
    // merge这里决定了从原子处理后进入哪一个页面。

    /**
     * 剪辑页面
     */
    CLIP(Value.CLIP, ClipLocalVideoActivity.class),

    /**
     * 编辑页面
     */
    EDIT(Value.EDIT, TPMergeVideoActivity.class),
    /**
     * EDIT and PUBLISH share the same activity and differ only in their desc; this constant opens
     * the edit page directly.
     */
    EDIT_NO_MERGE(Value.EDIT_NO_MERGE, TPEditVideoActivity.class),
    /**
     * 发布页面
     */
    PUBLISH(Value.PUBLISH, TPMergeVideoActivity.class);

    public final String desc;
    public final Class<? extends Activity> activityClass;

    ReturnType(String desc, Class<? extends Activity> activityClass) {
        this.desc = desc;

        this.activityClass = activityClass;
    }

    /**
     * Matching is exact and case-sensitive. For example, "Edit" or null returns the default, while
     * "edit" returns EDIT.
     */
    public static ReturnType parse(String returnType, ReturnType defaultReturnType) {
        if (null == returnType) {
            return defaultReturnType;
        }

        switch (returnType) {
            case Value.CLIP:
                return CLIP;
            case Value.EDIT:
                return EDIT;

            case Value.EDIT_NO_MERGE:
                return EDIT_NO_MERGE;

            case Value.PUBLISH:
                return PUBLISH;

            default:
                return defaultReturnType;
        }
    }

    public static final class Value {
        public static final String CLIP = "clip";
        /**
         * No enum constant uses this value, so parse returns the default for "draft".
         */
        public static final String DRAFT = "draft";
        public static final String EDIT = "edit";
        public static final String EDIT_NO_MERGE = "edit_no_merge";
        /**
         * 发布页面
         */
        public static final String PUBLISH = "publish";

    }
}
