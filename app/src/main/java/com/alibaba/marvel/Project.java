/*
 * Owns a native project handle and the Viewer, Editor and MeEditor bound to it. The
 * package-private constructor creates a private App, runs cInit, then builds the viewer and
 * editors from the resulting nativeProjectId. The App-taking constructor only runs cInit, so its
 * viewer, editor and meEditor stay null. destroy tears everything down in order, and finalize
 * calls it as a fallback.
 */
package com.alibaba.marvel;

import com.alibaba.marvel.java.OnFirstFrameListener;
import com.alibaba.marvel.java.ResourceInspector;

import java.util.HashMap;
import java.util.Map;

public class Project {

    private Viewer viewer;
    private Editor editor;
    private MeEditor meEditor;
    private App app;
    private boolean isPrivateApp = false;
    private ResourceInspector inspector;

    private long nativeAppId = 0l;
    private long nativeProjectId = 0l;
    private long globalObjCache = 0l;

    private Map<String, String> nativeStrMap = new HashMap<>();
    private Map<String, String> nativeStatMap = new HashMap<>();

    Project() {
        this.app = new App();
        this.isPrivateApp = true;
        this.nativeAppId = app.getNativeId();
        // cInit must run before the Viewer and Editor are built, since they take nativeProjectId
        // as it stands at that point.
        this.cInit();
        this.viewer = new Viewer(nativeProjectId);
        this.editor = new Editor(nativeProjectId);
        this.meEditor = new MeEditor(editor);
    }

    public Project(App app) {
        this.app = app;
        this.nativeAppId = app.getNativeId();
        this.cInit();
    }

    /**
     * The inspector is held only while cLoad runs, so resource checks from native code apply to
     * this load alone and are cleared once cLoad returns.
     */
    public boolean load(String project, ResourceInspector resourceInspector) {
        this.inspector = resourceInspector;
        boolean ret = cLoad(project);
        this.inspector = null;
        return ret;
    }

    public void destroy() {
        // A zero handle marks an already destroyed project, which makes repeated calls, including
        // the one from finalize, do nothing.
        if (nativeProjectId == 0) {
            return;
        }
        if (editor != null) {
            editor.destroy();
        }
        if (viewer != null) {
            viewer.stop();
            viewer.destroy();
        }
        cDestroy();
        nativeProjectId = 0;
        globalObjCache = 0;
        // The App is destroyed only when this project created it; a shared App passed to the
        // public constructor is left to its owner.
        if (isPrivateApp && app != null) {
            app.destroy();
            app = null;
        }
    }

    public Viewer getViewer() {
        return viewer;
    }

    public Editor getEditor() {
        return editor;
    }

    public MeEditor getMeEditor() {
        return meEditor;
    }

    public int getOption(String key, StringBuilder val) {
        return cGetStrParam(key, val);
    }

    public int setOption(String key, String value) {
        return cSetStrParam(key, value);
    }

    public int export(Exporter exporter) {
        if (nativeProjectId == 0l) {
            return -1;
        }
        return exporter.export(nativeProjectId);
    }

    public void setOnFirstFrameListener(OnFirstFrameListener listener) {
        viewer.setOnFirstFrameListener(listener);
    }

    public App getApp() {
        return app;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        destroy();
    }

    /**
     * Returns the inspector's verdict code, or Pass when no load is in progress.
     */
    private int nativeCallbackInspect(Map<String, String> info) {
        if (inspector != null) {
            return inspector.onResourceInspect(info).val();
        } else {
            return ResourceInspector.Ret.Pass.val();
        }
    }

    private native void cInit();
    private native boolean cLoad(String path);
    private native void cDestroy();
    private native int cSetStrParam(String key, String value);
    private native int cSetI64Param(String key, long value);
    private native int cSetDblParam(String key, double value);
    private native int cGetStrParam(String key, StringBuilder value);

    long getNativeId() {
        return nativeProjectId;
    }
}
