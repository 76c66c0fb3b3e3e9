/*
 * Wraps a native editing engine behind a Java object. Each public method forwards its arguments to
 * a matching native method and mostly returns the native int result code unchanged. Typed getters
 * seed a JString, JDouble or JLong holder with the caller's default, and they return that default
 * whenever the native call yields a nonzero code. Text operations that take a ResourceInspector
 * keep it in a field for the length of the native call, where nativeCallbackInspect reads it.
 * Native lifetime ends in destroy, reached directly or from finalize, which runs cDestroy only
 * while the editor id is nonzero.
 */
package com.alibaba.marvel;

import com.alibaba.marvel.java.JDouble;
import com.alibaba.marvel.java.JLong;
import com.alibaba.marvel.java.JString;
import com.alibaba.marvel.java.ResourceInspector;
import com.alibaba.marvel.java.TextType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is interface to edit the composition.
 * Besides,a edit-transaction is supported to avoid unexpected operation
 * Normally, you can use a intuitive way,to modify the composition as you want by this way
 * <li> transact before edit operation and commit the data when you done.</li>
 * <li> cancel to drop the operations, such as when the user gives them up.</li>
 */
public class Editor {

    /**
     * This id is main track
     */
    public static final int TRACK_MAIN = 1;
    /**
     * This id is PIP track
     */
    public static final int TRACK_PIP = 2;
    /**
     * This id is sticker track
     */
    public static final int TRACK_STICKER = 3;
    /**
     * This id is effect track
     */
    public static final int TRACK_EFFECT = 4;
    /**
     *  This id is music track
     */
    public static final int TRACK_MUSIC = 5;
    /**
     * Application object of the composition
     */
    private App app;
    /**
     * Project attached to the current Editor
     */
    private Project project;
    /**
     * Resource inspector called back from the native side while a text operation runs
     */
    private ResourceInspector resourceInspector;

    private String currentSelectClipId;
    /**
     * App id in native side.0 is null
     */
    private long nativeAppId = 0L;
    /**
     * Project id in native side.0 is null
     */
    private long nativeProjectId = 0L;
    /**
     * Editor id in native side.0 is null
     */
    private long nativeEditorId = 0L;
    private long globalObjCache = 0;
    private Map<String, String> nativeStrMap = new HashMap<>();
    private List<String> cacheRetList;

    /**
     * Constructor.
     *
     * @param projectId Project id in native side.
     */
    Editor(long projectId) {
        // The native project id is stored before cInit, so the field already holds it while
        // initialization runs; on this path app stays null and nativeAppId stays 0.
        nativeProjectId = projectId;
        cInit();
    }

    /**
     * Constructor.
     *
     * @param app Application object of the composition.
     */
    public Editor(App app) {
        // Both the App reference and its native id are recorded before cInit runs; nativeProjectId
        // stays 0 on this path, since setProject never assigns it.
        this.app = app;
        this.nativeAppId = app.getNativeId();
        cInit();
    }

    /**
     * Operate on which project
     *
     * @param project
     */
    public void setProject(Project project) {
        // The Java reference is kept here, but the native side receives only the project's native
        // id, and the int result of cSetProject is discarded.
        this.project = project;
        cSetProject(project.getNativeId());
    }

    public int transact() {
        return cTransact();
    }

    /**
     * Reports the native transaction state, which is opened by transact and ended by commit or
     * cancel.
     */
    public boolean isTransact() {
        return cIsTransact();
    }

    public int commit() {
        return cCommit();
    }

    public int cancel() {
        return cCancel();
    }

    @Deprecated
    public int getPanelInfo(Map<String, String> attrs, List<String> ids) {
        // Only ids is filled, through the track-id query with an empty type string; attrs is not
        // passed on.
        return cGetTrackIdList("", ids);
    }

    @Deprecated
    public int getTrackInfo(String trackId, StringBuilder trackNum, List<String> result) {
        StringBuilder sb = new StringBuilder();
        int ret = cGetClipIdList(trackId, result);

        if (trackNum != null) {
            trackNum.append(sb);
        }
        return ret;
    }

    @Deprecated
    public int getClipInfo(String clipId, String attr, Map<String, String> result) {
        return cGetClipInfo(clipId, attr, result);
    }

    @Deprecated
    public int getResourceInfoById(String id, Map<String, String> result) {
        // Resource info can be looked up by id or by file path, and both fill the caller's result
        // map through native code.
        return cGetResourceInfoById(id, result);
    }

    @Deprecated
    public int getResourceInfoByPath(String path, Map<String, String> result) {
        return cGetResourceInfoByPath(path, result);
    }

    /**
     * Turns an int result code returned by the other methods into a message string supplied by the
     * native side.
     */
    public String getErrorMessage(int errorCode) {
        return cGetErrorMessage(errorCode);
    }

    public int createResIfNeeded(String resPath, String type, JString resId) {
        // resId is an output holder filled by the native call; the method returns only the result
        // code.
        return cCreateResIfNeeded(resPath, type, resId);
    }

    public int setDefaultFontFile(String filePath) {
        return cSetDefaultFontFile(filePath);
    }

    public int setProperty(final String id, String parent, String name, String value) {
        // The setProperty overloads pick the native setter from the value's Java type: String,
        // double, long, and boolean (stored as a 64-bit integer).
        return cSetStrProperty(id, parent, name, value);
    }

    public int setProperty(final String id, String parent, String name, double value) {
        return cSetDblProperty(id, parent, name, value);
    }

    public int setProperty(final String id, String parent, String name, long value) {
        return cSetI64Property(id, parent, name, value);
    }

    public int setTrackProperty(final String id, String name, long value) {
        // Track properties use their own native setter and getter, addressed by track id and name
        // with no parent argument.
        return cSetTrackI64Property(id, name, value);
    }

    public long getTrackProperty(String id, String name, long defVal) {
        // Follows the default-on-failure pattern of the other getters. For example,
        // getTrackProperty(id, name, 5) returns 5 whenever cGetTrackI64Property returns a nonzero
        // code.
        JLong nativeRes = new JLong(defVal);
        int ret = cGetTrackI64Property(id, name, nativeRes);
        if (ret != 0) {
            return defVal;
        }
        return nativeRes.getValue();
    }

    public int setProperty(final String id, String parent, String name, boolean value) {
        // Booleans are stored as integers, true as 1 and false as 0, so they read back through the
        // long getProperty overload; there is no boolean getter.
        long _value = value?1:0;
        return cSetI64Property(id, parent, name, _value);
    }

    public String getProperty(final String id, String parent, String name, String defVal) {
        // The holder starts at defVal. A nonzero code returns defVal directly, while 0 returns
        // whatever the holder holds after the call, which is still defVal if the native side wrote
        // nothing.
        JString nativeRes = new JString(defVal);
        int ret = cGetStrProperty(id, parent, name, nativeRes);
        if (ret != 0) {
            return defVal;
        }
        return nativeRes.getValue();
    }

    public double getProperty(final String id, String parent, String name, double defVal) {
        JDouble nativeRes = new JDouble(defVal);
        int ret = cGetDblProperty(id, parent, name, nativeRes);
        if (ret != 0) {
            return defVal;
        }
        return nativeRes.getValue();
    }

    public long getProperty(final String id, String parent, String name, long defVal) {
        JLong nativeRes = new JLong(defVal);
        int ret = cGetI64Property(id, parent, name, nativeRes);
        if (ret != 0) {
            return defVal;
        }
        return nativeRes.getValue();
    }

    public long getGlobalProperty(String key, String subKey, long defVal) {
        // Reads a global integer keyed by key and subKey instead of an object id; failures fall
        // back to defVal exactly as in the per-object getters.
        JLong nativeRes = new JLong(defVal);
        int ret = cGetGlobalI64Property(key, subKey, nativeRes);
        if (ret != 0) {
            return defVal;
        }
        return nativeRes.getValue();
    }

    public int removeProperty(final String id, String parent, String name) {
        // Removes the named property from the object identified by id and parent; no value type is
        // involved, so one method serves all types.
        return cRemoveProperty(id, parent, name);
    }

    public String getResProperty(String id, String name, String defVal) {
        // Resource properties are addressed by resource id and name only, with no parent, and fall
        // back to defVal on any nonzero code.
        JString nativeRes = new JString(defVal);
        int ret = cGetResStrProperty(id, name, nativeRes);
        if (ret != 0) {
            return defVal;
        }
        return nativeRes.getValue();
    }

    public double getResProperty(String id, String name, double defVal) {
        JDouble nativeRes = new JDouble(defVal);
        int ret = cGetResDblProperty(id, name, nativeRes);
        if (ret != 0) {
            return defVal;
        }
        return nativeRes.getValue();
    }

    public long getResProperty(String id, String name, long defVal) {
        JLong nativeRes = new JLong(defVal);
        int ret = cGetResI64Property(id, name, nativeRes);
        if (ret != 0) {
            return defVal;
        }
        return nativeRes.getValue();
    }

    public int setClipCurvePropertyAnchorValue(String clipId, String name, String id, long anchorUs, double value) {
        // The clip curve methods address a curve by clip id, property name and id, and each anchor
        // by its anchorUs position; every method returns the native code as is.
        return cSetClipCurvePropertyAnchorValue(clipId, name, id, anchorUs, value);
    }

    public int removeClipCurvePropertyAnchor(String clipId, String name, String id, long anchorUs) {
        return cRemoveClipCurvePropertyAnchor(clipId, name, id, anchorUs);
    }

    public int getClipCurvePropertyAnchorList(String clipId, String name, String id, List<Long> anchorListUs) {
        // The native call writes the anchor positions into the caller's anchorListUs list.
        return cGetClipCurvePropertyAnchorList(clipId, name, id, anchorListUs);
    }

    public int getClipCurvePropertyValue(String clipId, String name, String id, long anchorUs, @Output JDouble value) {
        // value is an output holder written by the native call; unlike the property getters, no
        // default is substituted when the code is nonzero.
        return cGetClipCurvePropertyValue(clipId, name, id, anchorUs, value);
    }

    public int setClipCurvePropertyAnchorAttribute(String clipId, String name, String id, long anchorUs, double temperature, double humidity) {
        return cSetClipCurvePropertyAnchorAttribute(clipId, name, id, anchorUs, temperature, humidity);
    }

    public int getClipCurvePropertyAnchorAttribute(String clipId, String name, String id, long anchorUs, @Output JDouble temperature, @Output JDouble humidity) {
        // temperature and humidity are both output holders for the anchor's two attribute values,
        // the counterpart of the setter above.
        return cGetClipCurvePropertyAnchorAttribute(clipId, name, id, anchorUs, temperature, humidity);
    }

    public int removeClipCurveProperty(String clipId, String name, String id) {
        return cRemoveClipCurveProperty(clipId, name, id);
    }

    public int getUndoStackSize() {
        // Undo and redo state lives entirely on the native side; these methods keep no Java copy
        // of the stacks.
        return cGetUndoStackSize();
    }

    public int getRedoStackSize() {
        return cGetRedoStackSize();
    }

    public int undo() {
        return cUndo();
    }

    public int redo() {
        return cRedo();
    }

    public int setTextPropertiesByJson(String id, TextType type, String properties, ResourceInspector inspector) {
        // The inspector is visible to nativeCallbackInspect only between these two assignments, so
        // inspections during cSetTextPropertiesByJson reach it while inspections at any other time
        // get Pass; the TextType crosses as its int value.
        resourceInspector = inspector;
        int ret = cSetTextPropertiesByJson(id, type.value(), properties);
        resourceInspector = null;
        return ret;
    }

    public int addTextTemplateClip(String trackId,
                               String resId,
                               long start,
                               long duration,
                               ResourceInspector inspector,
                               JString clipId){
        // Uses the same inspector scoping as setTextPropertiesByJson, and clipId is the output
        // holder for the new clip's id.
        resourceInspector = inspector;
        int ret = cAddTextTemplateClip(trackId, resId, start, duration, clipId);
        resourceInspector = null;
        return ret;
    }

    public int addTextWidgetByJson(String clipId, String json, ResourceInspector inspector, StringBuffer widgetId) {
        // The caller's buffer is emptied first so that it ends up holding only what this call
        // produces; a buffer holding an older id loses it before the native call.
        if (widgetId.length() > 0) {
            widgetId.delete(0, widgetId.length());
        }
        JString id = new JString("");
        resourceInspector = inspector;
        int ret = cAddTextWidgetByJson(clipId, json, id);
        // The holder's value is appended whatever ret is, so check ret to tell a returned id from
        // the holder's initial value.
        widgetId.append(id.getValue());
        // Cleared after the append, while the other two text methods clear it right after the
        // native call; either way the inspector is gone before the method returns.
        resourceInspector = null;
        return ret;
    }

    public int removeTextWidget(String clipId, String widgetId) {
        return cRemoveTextWidget(clipId, widgetId);
    }
    
    public int setTextWidgetProperty(String clipId, String widgetId, String key, double val) {
        // The setTextWidgetProperty overloads choose the native setter from the value's Java type,
        // and the getTextWidgetProperty overloads below mirror them.
        return cSetTextWidgetDblParam(clipId, widgetId, key, val);
    }

    public int setTextWidgetProperty(String clipId, String widgetId, String key, long val) {
        return cSetTextWidgetI64Param(clipId, widgetId, key, val);
    }

    public int setTextWidgetProperty(String clipId, String widgetId, String key, String val) {
        return cSetTextWidgetStrParam(clipId, widgetId, key, val);
    }

    public double getTextWidgetProperty(String clipId, String widgetId, String key, double defVal) {
        JDouble ref = new JDouble(defVal);
        // A zero code returns the holder's value, and any other code returns defVal, which matches
        // the property getters with the test inverted.
        if (cGetTextWidgetDblParam(clipId, widgetId, key, ref) == 0) {
            return ref.getValue();
        }
        return defVal;
    }

    public long getTextWidgetProperty(String clipId, String widgetId, String key, long defVal) {
        JLong ref = new JLong(defVal);
        if (cGetTextWidgetI64Param(clipId, widgetId, key, ref) == 0) {
            return ref.getValue();
        }
        return defVal;
    }

    public String getTextWidgetProperty(String clipId, String widgetId, String key, String defVal) {
        JString ref = new JString(defVal);
        if (cGetTextWidgetStrParam(clipId, widgetId, key, ref) == 0) {
            return ref.getValue();
        }
        return defVal;
    }

    @Override
    protected void finalize() throws Throwable {
        // The superclass finalizer runs first, then destroy releases the native editor if its id
        // is still nonzero, which makes this step a no-op after an explicit destroy.
        super.finalize();
        destroy();
    }

    private void nativeSetStringList(String... ids) {
        // Does nothing when no list is set. Otherwise the list's contents are replaced by the
        // given ids in order, with Arrays.asList wrapping the varargs array.
        if(cacheRetList != null){
            cacheRetList.clear();
            cacheRetList.addAll(Arrays.asList(ids));
        }
    }

    private int nativeCallbackInspect(Map<String, String> resultMap) {
        // Returns the inspector's verdict as an int, or Pass's value whenever no text operation
        // has an inspector installed at that moment.
        if (resourceInspector != null) {
            return resourceInspector.onResourceInspect(resultMap).val();
        }
        return ResourceInspector.Ret.Pass.val();
    }

    public synchronized void destroy() {
        // The method is synchronized, so two callers, including a finalizer, cannot both pass the
        // nonzero check; zeroing the id after cDestroy turns later calls into no-ops.
        if (nativeEditorId != 0) {
            cDestroy();
            nativeEditorId = 0;
        }
    }

    /**
     * Called by both constructors after their id fields are set.
     */
    private native void cInit();

    private native int cSetProject(long projectId);

    private native int cTransact();

    private native boolean cIsTransact();

    private native int cCommit();

    private native int cCancel();

    private native int cSetDefaultFontFile(String file);

    private native int cGetPanelInfo(Map<String, String> attrs, List<String> trackIds);

    private native int cGetTrackInfo(String trackId, StringBuilder trackNum, List<String> clipIds);

    private native int cGetClipInfo(String clipId, String start, @Output Map<String, String> attrs);

    private native int cGetResourceInfoById(String resName, @Output Map<String, String> attrs);

    private native int cGetResourceInfoByPath(String resPath, @Output Map<String, String> attrs);

    private native String cGetErrorMessage(int err);

    native int cCreateResIfNeeded(String resPath, String type, @Output JString resId);

    private native void cDestroy();

    native int cSetStrProperty(String id, String parent, String name, String value);

    native int cSetDblProperty(String id, String parent, String name, double value);

    native int cSetI64Property(String id, String parent, String name, long value);

    native int cSetTrackI64Property(String id, String name, long value);

    native int cGetTrackI64Property(String id, String name, @Output JLong value);

    native int cGetStrProperty(String id, String parent, String name, @Output JString defVal);

    native int cGetDblProperty(String id, String parent, String name, @Output JDouble defVal);

    native int cGetI64Property(String id, String parent, String name, @Output JLong defVal);

    native int cGetGlobalI64Property(String key, String subKey, @Output JLong defVal);

    native int cGetGlobalDblProperty(String key, String subKey, @Output JDouble defVal);

    native int cGetGlobalStrProperty(String key, String subKey, @Output JString defVal);

    native int cRemoveProperty(String id, String parent, String name);

    native int cGetResStrProperty(String id, String name,@Output JString defVal);

    native int cGetResDblProperty(String id, String name,@Output JDouble defVal);

    native int cGetResI64Property(String id, String name,@Output JLong defVal);

    native int cSetClipCurvePropertyAnchorValue(String clipId, String name, String id, long anchorUs, double value);

    native int cRemoveClipCurvePropertyAnchor(String clipId, String name, String id, long anchorUs);

    native int cGetClipCurvePropertyAnchorList(String clipId, String name, String id, List<Long> anchorListUs);

    native int cGetClipCurvePropertyValue(String clipId, String name, String id, long anchorUs, @Output JDouble value);

    native int cSetClipCurvePropertyAnchorAttribute(String clipId, String name, String id, long anchorUs, double temperature, double humidity);

    native int cGetClipCurvePropertyAnchorAttribute(String clipId, String name, String id, long anchorUs, @Output JDouble temperature, @Output JDouble humidity);

    native int cRemoveClipCurveProperty(String clipId, String name, String id);

    private native int cGetUndoStackSize();

    private native int cGetRedoStackSize();

    private native int cUndo();

    private native int cRedo();

    //procedure of adding something
    native int cAddTextClip(String trackId, String text, long start, long duration, JString clipId);

    native int cAddColorfulTextLayer(String colorfulTextResId, JString layoutId);

    native int cRemoveColorfulTextLayer(String layoutId, String clipId);

    native int cAddMusicClip(String trackId, String resId, long start, long duration, long offset, JString clipId);

    native int cAddStickerClip(String trackId, String resId, long start, long duration, JString clipId);

    native int cAddPipClip(String trackId, String resId, long start, long duration, long offset, JString clipId);

    /**
     * Main clips take in and out positions and a resource id, with no track id, unlike the other
     * add methods, which take a start and a duration.
     */
    native int cAddMainClip(String resId, long in, long out, JString clipId);

    native int cChangeClipRes(String clipId, String resId, long offset, long duration);

    native int cChangeClipEffect(String clipId, String resId, String param);

    native int cSetTransitionDurationUs(String clipId, long duration);

    native int cRemoveTransition(String clipId);

    native int cCopyClip(String clipId, String trackId, long start, JString newClipId);

    native int cAddTrack(String trackType, JString trackId);

    native int cDeleteClip(String clipId);

    native int cDeleteMtl(String clipId, String resId);

    native int cChangeClipRes2(String clipId,
                               String resId,
                               Map<String,String> options);

    native int cAddSubProjectClip(String trackId,
                               String resId,
                               long start,
                               long duration,
                               long offset,
                               JString clipId);

    native int cAddExtensionEffectForClip(String clipId,
                               String effectId,
                               String effectName,
                               long start);

    native int cRemoveExtensionEffectFromClip(String clipId,
                               String effectName);

    native int cSetTransitionEffect(String clipId,
                               String effectId,
                               String effectName);

    /**
     * The layout natives work on a tree addressed by string ids: root list, parent lookup,
     * children list, and a two-way link between a layout and a clip.
     */
    native int cGetRootLayoutList(List<String> ids);
    native int cGetParentLayout(String id,@Output JString pid);
    native int cGetChildrenLayoutList(String id,List<String> ids);
    native int cAddLayout(String pid,String _type,@Output JString id);
    native int cDeleteLayout(String id);
    native int cGetClipByLayout(String id,@Output JString clipId);
    native int cGetLayoutByClip(String clipId,@Output JString id);
    native int cSetClipToLayout(String layoutId,String clipId);
    native int cSetLayoutStrProperty(String id,String name,String value);
    native int cSetLayoutDblProperty(String id,String name,double value);
    native int cSetLayoutI64Property(String id,String name,long value);
    native int cGetLayoutStrProperty(String id,String name,@Output JString value);
    native int cGetLayoutDblProperty(String id,String name,@Output JDouble value);
    native int cGetLayoutI64Property(String id,String name,@Output JLong value);
    native int cCheckToAddMtl(String clipId,String type);
    native int cGetExtensionEffectNamesFromClip(String clipId,List<String> infos);
    native int cMoveClip(String clipId,long start,String layoutId);
    native int cSetTrackAudioCallback(String trackId,AudioCallback cb);
    native int cGetTrackIdList(String type, List<String> ids);
    native int cSelectProject(String projectId);
    native int cSetCanvasBackground(String id,String color);
    native void cForbidNotify(boolean forbid);
    native boolean cIsNotifyForbid();
    native int cNotify();
    native int cGetClipIdList(String trackId, List<String> clipIds);
    native int cMoveTrack(String trackId, int moveTo);
    native int cGetTrackIndex(String trackId);
    native int cSplitClip2(String clipId,long offset, JString right);
    native int cSetGlobalDblProperty(String key, String subKey, double value);
    native int cSetGlobalStrProperty(String key, String subKey, String value);
    native int cSetGlobalI64Property(String key, String subKey, long value);
    /**
     * cCanUndo and cCanRedo are private and return booleans, unlike the int stack-size queries
     * declared above.
     */
    private native boolean cCanUndo();
    private native boolean cCanRedo();
    native int cGetTrackStrProperty(String id, String name, @Output JString value);
    native int cAddExtensionClip(String resId, String type, long start, long duration, String version, String sourceType, long clipDuration, JString clipId);
    native int cSetResStrProperty(String id, String name, String value);
    native int cSetResDblProperty(String id, String name, double value);
    native int cSetResI64Property(String id, String name, long value);
    native int cAddLookupClip(String clipId, String resId, float intensity, long start, long duration, JString lookUpId);
    native int cAddFreezeClip(String clipId, String resId, long start, JString newClipId, JString freezeId);
    native int cAddTextWidgetByJson(String clipId, String json, JString widgetId);
    native int cRemoveTextWidget(String clipId, String widgetId);
    native int cSetTextWidgetDblParam(String clipId, String widgetId, String key, double value);
    native int cSetTextWidgetI64Param(String clipId, String widgetId, String key, long value);
    native int cSetTextWidgetStrParam(String clipId, String widgetId, String key, String value);
    native int cGetTextWidgetDblParam(String clipId, String widgetId, String key, @Output JDouble value);
    native int cGetTextWidgetI64Param(String clipId, String widgetId, String key, @Output JLong value);
    native int cGetTextWidgetStrParam(String clipId, String widgetId, String key, @Output JString value);
    native int cGetTextWidgetList(String clipId, List<String> ids);
    native int cMergeRedundantTracks(String clipId, boolean force);
    native int cSetTextPropertiesByJson(String id, int type, String properties);
    native int cAddTextTemplateClip(String trackId,
                               String resId,
                               long start,
                               long duration,
                               JString clipId);
}
