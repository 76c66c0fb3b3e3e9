/*
 * Broadcast action names and parameter keys for deleting drafts, signalling draft completion, and
 * passing draft results.
 */
package com.taobao.taopai.business.draft;

public class DraftUniContants {
    // 删除草稿广播
    public static final String ACTION_DRAFT_DELETE = "com.taobao.taopai.service.delete.draft";
    // 完成草稿生成广播, 内部使用
    public static final String ACTION_DRAFT_COMPLETE = "action_darft_complete";

    // draft result
    public static final String PARAM_DRAFT_RESULT = "param_draft_result";

    // param biz scene
    public static final String BIZ_SCENE = "biz_scene";

    /**
     * Key string under which the draft parameter itself is passed.
     */
    public static final String DRAFT_PARAM = "draft_param";
}
