// Stand-in for the DinamicX template preview tool's activity: only the hook interface the app implements.
package com.taobao.android.preview;

public class DXTemplatePreviewActivity extends android.app.Activity {

    /** Told when the preview tool's engine is ready, so the app can register its own widgets and handlers on it. */
    public interface DXPreviewInterface {
        void previewEngineDidInitialized(com.taobao.android.dinamicx.PelriToEngineRouter engine);
    }
}
