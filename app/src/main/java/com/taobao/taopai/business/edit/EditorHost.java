/*
 * Host contract with a cut-finished callback and a FrameLayout layer for text editing.
 */
package com.taobao.taopai.business.edit;

import android.widget.FrameLayout;

public interface EditorHost {

    void onCutFinish();

    FrameLayout getTextEditorLayer();
}
