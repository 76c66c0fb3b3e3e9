/*
 * Base for one editing module: it holds the session and parameters that the manager injects
 * through chained setters before use, offers commit and rollback hooks that do nothing by default,
 * and routes package-level destroy to the overridable onDestroy.
 */
package com.taobao.taopai.container.edit.module;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.container.edit.MediaEditorSession;

import org.json.JSONObject;

public abstract class EditorModule {
    private MediaEditorSession mMediaEditorSession;
    private TaopaiParams mTaopaiParams;

    public EditorModule(JSONObject configs) {
    }

    public final EditorModule setEditSession(MediaEditorSession session) {
        this.mMediaEditorSession = session;
        return this;
    }

    public final EditorModule setTaopaiParameters(TaopaiParams taopaiParams) {
        this.mTaopaiParams = taopaiParams;
        return this;
    }

    /**
     * 获取编辑会话
     */
    public final MediaEditorSession getEditorSession() {
        return mMediaEditorSession;
    }

    public final TaopaiParams getTaopaiParameters() {
        return mTaopaiParams;
    }

    /**
     * 执行提交操作，上层控制提交的逻辑
     */
    public void commit() {

    }

    /**
     * 执行回滚操作，上层执行rollback的逻辑
     */
    public void rollback() {

    }

    /**
     * Package-private so that only the owning group tears modules down; subclasses release their
     * resources in onDestroy.
     */
    void destroy() {
        onDestroy();
    }

    protected void onDestroy() {
    }
}
