package com.alibaba.wireless.library.widget.crossui;

import android.view.View;

/**
 * A page rendered by a cross-platform render engine: its view, a data refresh, the host
 * activity's lifecycle handed on to the engine, and the engine itself.
 */
public interface RenderResult {

    View getView();

    /** Renders the page's data again; renderForce renders even when the data did not change. */
    void refreshData(boolean renderForce);

    void onActivityCreate();

    void onActivityStart();

    void onActivityPause();

    void onActivityResume();

    void onActivityStop();

    void onActivityDestroy();

    /** True when the page handled the back key itself. */
    boolean onActivityBack();

    /** Releases the render engine; the result is not used afterwards. */
    void destoryRenderEngine();

    Object getRenderEngine();
}
