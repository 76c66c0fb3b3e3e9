/*
 * Gives one Editor a typed API for editing a timeline project. It covers global canvas settings,
 * tracks, clips, text and text-template widgets, masks, crops, lookups, transitions, audio
 * processing, resources and layouts. Most methods make one property read or write on the Editor.
 * Each such call names an owner id (a clip, track or resource id, or the empty string for global
 * values), a group, a key and, for reads, a default returned when the value is absent. Edits that
 * write several properties go through doInTransact, so they commit or cancel together. Many
 * methods that return an id or a value, not a status, store the Editor's status code in
 * lastStepRetCode, which getErrorCode exposes.
 */
package com.alibaba.marvel;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.marvel.java.Alignment;
import com.alibaba.marvel.java.BackgroundBlurType;
import com.alibaba.marvel.java.IAction;
import com.alibaba.marvel.java.JDouble;
import com.alibaba.marvel.java.JLong;
import com.alibaba.marvel.java.JString;
import com.alibaba.marvel.java.ResourceInspector;
import com.alibaba.marvel.java.ScaleType;
import com.alibaba.marvel.java.SourceType;
import com.alibaba.marvel.java.TextType;

import java.util.List;
import java.util.Map;

public class MeEditor {
    /**
     * Status of the latest call that records one. It starts at 0 and each recording call
     * overwrites it. Getters, add methods and create methods that return an id or a value set it.
     * Setters that return their code directly leave it unchanged, so getErrorCode can report a
     * status from an earlier call.
     */
    private int lastStepRetCode = 0;
    private App app;
    private Editor editor;

    /**
     * Builds its own Editor from the App, so every method below acts on that one Editor instance.
     */
    public MeEditor(App app) {
        this.app = app;
        editor = new Editor(app);
    }

    /**
     * Wraps an Editor the caller already has. The app field stays null on this path.
     */
    MeEditor(Editor ed) {
        editor = ed;
    }

    /**
     * Returns the wrapped instance itself. Edits made through it land in the same transaction and
     * undo history as edits made through this wrapper.
     */
    public Editor getCoreEditor() {
        return editor;
    }

    /**
     * Opening a transaction here makes the compound setters below see isTransact as true. Their
     * writes then join this transaction, and the caller must commit or cancel it.
     */
    public int transact() {
        return editor.transact();
    }

    public int commit() {
        return editor.commit();
    }

    public int cancel() {
        return editor.cancel();
    }

    public int undo() {
        return editor.undo();
    }

    public int redo() {
        return editor.redo();
    }

    public int getUndoStackSize() {
        return editor.getUndoStackSize();
    }

    public int getRedoStackSize() {
        return editor.getRedoStackSize();
    }

    /**
     * Only meaningful right after a method that sets lastStepRetCode. See the field's comment for
     * which calls record a status.
     */
    public int getErrorCode() {
        return lastStepRetCode;
    }

    public String getProjectName() {
        // The empty owner id addresses project-wide properties. The same convention is used for
        // width, height, scaleType and the resource-loading settings.
        JString zjstring = new JString();
        int zret = editor.cGetGlobalStrProperty("", "name", zjstring);
        // The string result carries no failure signal, so callers check getErrorCode to tell an
        // empty name from a failed read.
        lastStepRetCode = zret;
        return zjstring.toString();
    }

    public int setProjectName(String name) {
        return editor.cSetGlobalStrProperty("", "name", name);
    }

    /**
     * Fills the caller's list rather than returning a new one. The int result is only the status.
     */
    public int getTrackIdList(String trackType, List<String> trackIdList) {
        return editor.cGetTrackIdList(trackType, trackIdList);
    }

    public int setTrackVisibility(String trackId, int visibility) {
        // The visibility int is widened to a long before the write.
        int ret =  editor.cSetTrackI64Property(trackId, "visibility", (long)visibility);
        // A change notification is sent after the write whether the write succeeded or not, unless
        // notifications are forbidden. setTrackLayer and setTrackIndex follow the same pattern.
        if (!isNotifyForbid()) {
            editor.cNotify();
        }
        return ret;
    }

    public int getTrackVisibility(String trackId) {
        // A track with no stored visibility reads as 1, and the long is narrowed to int.
        return (int) editor.getTrackProperty(trackId, "visibility", 1);
    }

    public int moveTrack(String trackId, int index) {
        return editor.cMoveTrack(trackId, index);
    }

    /**
     * Affects the three track setters here that check isNotifyForbid before calling cNotify.
     * Calling forbidNotify(true) before a batch of those calls suppresses the per-call
     * notifications.
     */
    public void forbidNotify(boolean forbid) {
        editor.cForbidNotify(forbid);
    }

    public boolean isNotifyForbid() {
        return editor.cIsNotifyForbid();
    }

    public int getClipIdList(String trackId, List<String> clipIdList) {
        return editor.cGetClipIdList(trackId, clipIdList);
    }

    public int setCanvasSize(final int width, final int height) {
        // Width and height go in one transaction, so undo reverts both together.
        return doInTransact(new IAction() {
            @Override
            public int exec() {
                editor.cSetGlobalI64Property("", "width", (long)width);
                // Only the height write's status decides commit or cancel in doInTransact. The
                // width write's status is not checked.
                return editor.cSetGlobalI64Property("", "height", (long)height);
            }
        });
    }

    public int setCanvasScaleType(ScaleType type) {
        // Stores the enum's value() as a 64-bit global property.
        return editor.cSetGlobalI64Property("", "scaleType", type.value());
    }

    public ScaleType getCanvasScaleType() {
        JLong pvalue = new JLong(0);
        int idef = editor.cGetGlobalI64Property("", "scaleType", pvalue);
        lastStepRetCode = idef;
        // The stored number is used directly as an index into ScaleType.values(). The round trip
        // with setCanvasScaleType holds only while each constant's value() equals its position in
        // that array.
        return ScaleType.values()[(int) pvalue.getValue()];
    }

    /**
     * canvas background set
     * @param color color value int format 0xff0000ff
     * @return return code, 0 = OK
     */
    public int setCanvasBackground(String scaleType, int color) {
        // Masking with 0xFFFFFFFFL reads the int color as unsigned. For example, 0xff0000ff is
        // -16776961 as an int, becomes 4278190335, and is stored as "color_4278190335" instead of
        // a negative number.
        String value = "color_" + (0xFFFFFFFFL & color);
        return editor.cSetCanvasBackground(scaleType, value);
    }

    /**
     * canvas background set
     */
    public int setCanvasBackground(String scaleType, String imagePath) {
        // The path is appended unchanged. getCanvasBackground splits only on the first underscore,
        // so underscores inside the path survive the round trip.
        String value = "path_" + imagePath;
        return editor.cSetCanvasBackground(scaleType, value);
    }

    /**
     * canvas background set
     */
    public int setCanvasBackground(String scaleType, BackgroundBlurType type) {
        // Stores the blur type's value() after the "blur_" prefix, the third encoding
        // getCanvasBackground decodes.
        String value = "blur_" + type.value();
        return editor.cSetCanvasBackground(scaleType, value);
    }

    /**
     * canvas background get
     * @return Pair<String type, String value>
     *          type::  color->unsigned color value
     *                 path->String path
     *                 blur->blur type value
     */
    public Pair<String, String> getCanvasBackground(String scaleType) {
        // color: color_{value}
        // path:  path_{xxxx/xxx}
        // blur:  blur_{type}
        String bg = editor.getProperty(scaleType, "canvas", "background", "color_0");
        // A limit of 2 splits only at the first underscore. "path_a_b/c.png" gives ("path",
        // "a_b/c.png"), and the default "color_0" gives ("color", "0").
        String[] array = bg.split("_", 2);
        return new Pair<>(array[0], array[1]);
    }

    public int getCanvasWidth() {
        // The JLong is seeded with 0, and that seed is returned if the read does not fill it. The
        // 64-bit value is narrowed to int.
        JLong pvalue = new JLong(0);
        int idef = editor.cGetGlobalI64Property("", "width", pvalue);
        lastStepRetCode = idef;
        return (int) pvalue.getValue();
    }

    public int getCanvasHeight() {
        JLong pvalue = new JLong(0);
        int idef = editor.cGetGlobalI64Property("", "height", pvalue);
        lastStepRetCode = idef;
        return (int) pvalue.getValue();
    }

    public int setText(String clipId, String text) {
        // Text content lives in the "text" group of the clip, separate from the "clip" group that
        // holds timing and resource data.
        return editor.setProperty(clipId, "text", "Content", text);
    }

    public int setTextColor(String clipId, int textColor) {
        // The same unsigned masking as the canvas color, so getTextColor returns the color as a
        // non-negative long.
        return editor.setProperty(clipId, "text", "TextColor", 0xFFFFFFFFL & textColor);
    }

    public int setTextFont(String clipId, String fontPath) {
        // Resource creation and the two writes share one transaction, so a failed creation cancels
        // everything when this method opened the transaction.
        return doInTransact(new IAction() {
            @Override
            public int exec() {
                JString zresId = new JString();
                // Creates or reuses a resource for the font file. A non-zero status returns early,
                // before the clip is pointed at any resource.
                int iret = editor.createResIfNeeded(fontPath, "resExtra", zresId);
                if (iret != 0) {
                    return iret;
                }
                // The new resource id is written twice: as the clip's resId and under the text
                // group's font key. Only the second write's status is returned.
                editor.setProperty(clipId, "clip", "resId", zresId.getValue());
                return editor.setProperty(clipId, "text", C.ResIdKey("FontFile"), zresId.getValue());
            }
        });
    }

    public int setTextShadowColor(String clipId, int shadowColor) {
        return editor.setProperty(clipId, "text", "ShadowColor", 0xFFFFFFFFL & shadowColor);
    }

    public int setTextShadowEnable(String clipId, boolean enable) {
        return editor.setProperty(clipId, "text", "ShadowEnable", enable);
    }

    public int setTextShadowOffsetX(String clipId, float offsetX) {
        return editor.setProperty(clipId, "text", "ShadowOffsetX", offsetX);
    }

    public int setTextShadowOffsetY(String clipId, float offsetY) {
        return editor.setProperty(clipId, "text", "ShadowOffsetY", offsetY);
    }

    public int setTextAlignment(String clipId, final Alignment v, final Alignment h) {
        // Both axes are written in one transaction. Only the horizontal write's status decides
        // commit or cancel.
        return doInTransact(new IAction() {
            @Override
            public int exec() {
                editor.setProperty(clipId, "text", "AlignmentV", v.value());
                return editor.setProperty(clipId, "text", "AlignmentH", h.value());
            }
        });
    }

    public int setTextOutlineColor(String clipId, int color) {
        return editor.setProperty(clipId, "text", "OutlineColor", 0xFFFFFFFFL & color);
    }

    public int setTextOutlineSize(String clipId, float size) {
        return editor.setProperty(clipId, "text", "OutlineSize", size);
    }

    public int setTextOutlineEnable(String clipId, boolean enable) {
        return editor.setProperty(clipId, "text", "OutlineEnable", enable);
    }
    public int setTextUnderline(String clipId, boolean enable) {
        return editor.setProperty(clipId, "text", "Underline", enable);
    }
    public int setTextBold(String clipId, boolean enable) {
        return editor.setProperty(clipId, "text", "Bold", enable);
    }
    public int setTextItalics(String clipId, boolean enable) {
        return editor.setProperty(clipId, "text", "Italics", enable);
    }
    public int setTextWorldSpace(String clipId, float spaceRatio) {
        return editor.setProperty(clipId, "text", "worldSpace", spaceRatio);
    }
    public int setTextColorfulConfig(String clipId, String path) {
        // An empty or null path clears the setting by writing an empty resource id, and no
        // resource is created.
        if (TextUtils.isEmpty(path)) {
            return editor.setProperty(clipId, "text", C.ResIdKey("ColorfulConfig"), "");
        }
        JString resId = new JString();
        // The creation status is kept separately because it is what gets returned when no id was
        // produced.
        int iRet = editor.createResIfNeeded(path, "resExtra", resId);
        // The property is written only when creation produced a non-empty id. Otherwise the method
        // returns the creation status and leaves the old setting in place.
        if (!TextUtils.isEmpty(resId.toString())) {
            return editor.setProperty(clipId, "text", C.ResIdKey("ColorfulConfig"), resId.toString());
        }
        return iRet;
    }

    public String getText(String clipId) {
        // An absent content reads as the empty string.
        return editor.getProperty(clipId, "text", "Content", "");
    }

    public String getExtraClipId(String clipId) {
        return editor.getProperty(clipId, "clip", "extraClipId", "");
    }

    public float getContentWidth(String clipId) {
        // Content size is read as a double, defaulting to 0.0, and narrowed to float.
        return (float) editor.getProperty(clipId, "canvas", C.kContentWidth, 0.0);
    }

    public float getContentHeight(String clipId) {
        return (float) editor.getProperty(clipId, "canvas", C.kContentHeight, 0.0);
    }

    public float getPositionX(String clipId) {
        return (float) editor.getProperty(clipId, "canvas", "xOffset", 0.0);
    }

    public float getPositionY(String clipId) {
        return (float) editor.getProperty(clipId, "canvas", "yOffset", 0.0);
    }

    public float getRotate(String clipId) {
        return (float) editor.getProperty(clipId, "canvas", "rotate", 0.0);
    }

    public float getScale(String clipId) {
        // Returns only the x scale. After setScale on a horizontally flipped clip, the result is
        // negative.
        return (float) editor.getProperty(clipId, "canvas", "xScale", 1.0);
    }

    public int setScale(final String clipId, final float value) {
        return doInTransact(new IAction() {
            @Override
            public int exec() {
                // keep the current flip direction of each axis
                double xScale = editor.getProperty(clipId, "canvas", "xScale", 1.0);
                // The current y scale is read only for its sign, like the x scale read just above
                // it.
                double yScale = editor.getProperty(clipId, "canvas", "yScale", 1.0);
                // A current value of exactly 0 is not above zero, so it takes the negated value.
                // For example, x at -2 and y at 3 with value 1.5 become x -1.5 and y 1.5.
                editor.setProperty(clipId, "canvas", "xScale", xScale > 0 ? value : -value);
                return editor.setProperty(clipId, "canvas", "yScale", yScale > 0 ? value : -value);
            }
        });
    }

    public int setScaleX(String clipId, float xScale) {
        return editor.setProperty(clipId, "canvas", "xScale", xScale);
    }

    public int setScaleY(String clipId, float yScale) {
        return editor.setProperty(clipId, "canvas", "yScale", yScale);
    }

    public int setMaskScaleX(String clipId, float xScale) {
        // Mask properties use the "mask" group of the same clip. Its x and y scale, offsets and
        // rotation mirror the canvas keys.
        return editor.setProperty(clipId, "mask", "xScale", xScale);
    }
    public int setMaskScaleY(String clipId, float yScale) {
        return editor.setProperty(clipId, "mask", "yScale", yScale);
    }
    public int setMaskRotate(String clipId, float rotate) {
        return editor.setProperty(clipId, "mask", "rotate", rotate);
    }
    public int setMaskPosition(final String clipId, final float x, final float y) {
        // Both mask offsets change in one transaction. The y write's status decides the result.
        return doInTransact(new IAction() {
            @Override
            public int exec() {
                editor.setProperty(clipId, "mask", "xOffset", x);
                return editor.setProperty(clipId, "mask", "yOffset", y);
            }
        });
    }
    public int setMaskRevertFlag(String clipId, boolean flag) {
        // The flag is stored as the long 1 or 0, not as a boolean.
        return editor.setProperty(clipId, "mask", "revert", flag ? 1L : 0L);
    }

    public int setTrackLayer(String trackId, int layer) {
        // Same notify-unless-forbidden step as setTrackVisibility, applied to the layer property.
        int ret = editor.setTrackProperty(trackId, "layer", (long)layer);
        if (!isNotifyForbid()) {
            editor.cNotify();
        }
        return ret;
    }


    public int setTrackIndex(String trackId, int index) {
        // Writes the track's "index" property directly. moveTrack goes through cMoveTrack instead.
        int ret = editor.setTrackProperty(trackId, "index", (long)index);
        if (!isNotifyForbid()) {
            editor.cNotify();
        }
        return ret;
    }

    public int getTrackIndex(String trackId) {
        return editor.cGetTrackIndex(trackId);
    }

    public int mergeRedundantTracks(String trackType, boolean position) {
        return editor.cMergeRedundantTracks(trackType, position);
    }

    public double getMaskWidth(String clipId) {
        // The mask's content width, defaulting to 1.0, is multiplied by the clip's canvas content
        // width, also defaulting to 1.0. A mask factor of 0.5 on a canvas width of 800 gives 400.
        return  editor.getProperty(clipId, "mask", C.kContentWidth, 1.0)
                * editor.getProperty(clipId, "canvas", C.kContentWidth, 1.0);
    }

    public double getMaskHeight(String clipId) {
        // Same product as getMaskWidth, using the content-height keys.
        return editor.getProperty(clipId, "mask", C.kContentHeight, 1.0)
                * editor.getProperty(clipId, "canvas", C.kContentHeight, 1.0);
    }

    public double getMaskScaleX(String clipId) {
        // Mask getters return doubles without narrowing to float, unlike the canvas position
        // getters.
        return editor.getProperty(clipId, "mask", "xScale", 1.0);
    }
    public double getMaskScaleY(String clipId) {
        return  editor.getProperty(clipId, "mask", "yScale", 1.0);
    }

    public double getMaskPositionX(String clipId) {
        return  editor.getProperty(clipId, "mask", "xOffset", 0.0);
    }
    public double getMaskPositionY(String clipId) {
        return  editor.getProperty(clipId, "mask", "yOffset", 0.0);
    }
    public double getMaskRotate(String clipId) {
        return  editor.getProperty(clipId, "mask", "rotate", 0.0);
    }

    public int setPosition(final String clipId, final float x, final float y) {
        // Both offsets are applied in one transaction, so an undo step restores the old position
        // as a whole.
        return doInTransact(new IAction() {
            @Override
            public int exec() {
                editor.setProperty(clipId, "canvas", "xOffset", x);
                return editor.setProperty(clipId, "canvas", "yOffset", y);
            }
        });
    }

    public int setAnchor(String clipId, float xAnchor, float yAnchor) {
        // Unlike setPosition, these two writes are not wrapped in doInTransact. The x write's
        // status is not checked, and the y write's status is returned.
        editor.setProperty(clipId, "canvas", "xAnchor", xAnchor);
        return editor.setProperty(clipId, "canvas", "yAnchor", yAnchor);
    }

    public int setRotate(String clipId, float rotate) {
        return editor.setProperty(clipId, "canvas", "rotate", rotate);
    }

    public int setClipStartTimeUs(String clipId, long timeus) {
        // Timeline and source times are microsecond longs in the "clip" group. The matching
        // getters return -1 when unset.
        return editor.setProperty(clipId, "clip", "clipStartTime", timeus);
    }

    public int setClipEndTimeUs(String clipId, long timeus) {
        return editor.setProperty(clipId, "clip", "clipEndTime", timeus);
    }

    public int setSourceStartTimeUs(String clipId, long timeus) {
        return editor.setProperty(clipId, "clip", "sourceStartTime", timeus);
    }

    public int setSourceEndTimeUs(String clipId, long timeus) {
        return editor.setProperty(clipId, "clip", "sourceEndTime", timeus);
    }

    public int setClipSpeed(String clipId, float speed) {
        // Speed is stored in the "clip" group. getClipSpeed reads it back with a default of 1.0.
        return editor.setProperty(clipId, "clip", "speed", speed);
    }

    public int setClipVolume(String clipId, float volume) {
        return editor.setProperty(clipId, "clip", "volume", volume);
    }
    public int setClipDenoiseInterFrames(String clipId, int frames) {
        // Each audio-processing setter writes the value twice: first to the "clip" group, then to
        // the "audio_process" group.
        int iret = editor.setProperty(clipId, "clip", "denoise_inter_frames", (long)frames);
        // Only a negative status stops the method before the second write. A positive status from
        // the first write is ignored, and the second write's status is returned.
        if (iret < 0) {
            return iret;
        }
        return editor.setProperty(clipId, "audio_process", "denoiseInterFrames", (long)frames);
    }

    public int setClipDenoiseLimitDb(String clipId, int limitDb) {
        int iret = editor.setProperty(clipId, "clip", "denoise_limit_db", (long)limitDb);
        if (iret < 0) {
            return iret;
        }
        return editor.setProperty(clipId, "audio_process", "denoiseLimitDb", (long)limitDb);
    }


    public int setClipAudioFadeInEnable(String clipId, boolean fadeInEnable) {
        // The fade-in flag is stored as the long 1 or 0 in both groups, with the same
        // negative-status early return as the denoise setters.
        int iret = editor.setProperty(clipId, "clip", "clipAudioEnableFadeIn", fadeInEnable ? 1L : 0L);
        if (iret < 0) {
            return iret;
        }
        return editor.setProperty(clipId, "audio_process", "audioEnableFadein", fadeInEnable ? 1L : 0L);
    }
    public int setClipAudioFadeOutEnable(String clipId, boolean fadeOutEnable) {
        int iret = editor.setProperty(clipId, "clip", "clipAudioEnableFadeOut", fadeOutEnable ? 1L : 0L);
        if (iret < 0) {
            return iret;
        }
        return editor.setProperty(clipId, "audio_process", "audioEnableFadeOut", fadeOutEnable ? 1L : 0L);
    }
    public int setClipAudioFadeInStartRatio(String clipId, double startRadio) {
        // The ratio is passed as a double to both groups, and the method stops after the first
        // write only on a negative status.
        int iret = editor.setProperty(clipId, "clip", "clipAudioFadeInStartRatio", startRadio);
        if (iret < 0) {
            return iret;
        }
        return editor.setProperty(clipId, "audio_process", "audioFadeInStartRatio", startRadio);
    }
    public int setClipAudioFadeOutEndRatio(String clipId, double endRadio) {
        int iret = editor.setProperty(clipId, "clip", "clipAudioFadeOutEndRatio", endRadio);
        if (iret < 0) {
            return iret;
        }
        return editor.setProperty(clipId, "audio_process", "audioFadeOutEndRatio", endRadio);
    }
    public int setClipAudioFadeInDuration(String clipId, long duration) {
        // The duration goes as a long to both groups, under a different key name in each.
        int iret = editor.setProperty(clipId, "clip", "clipAudioFadeInDuration", duration);
        if (iret < 0) {
            return iret;
        }
        return editor.setProperty(clipId, "audio_process", "audioFadeInDuration", duration);
    }
    public int setClipAudioFadeOutDuration(String clipId, long duration) {
        int iret = editor.setProperty(clipId, "clip", "clipAudioFadeOutDuration", duration);
        if (iret < 0) {
            return iret;
        }
        return editor.setProperty(clipId, "audio_process", "audioFadeOutDuration", duration);
    }

    public int setClipPhasevocoderMode(String clipId, Const.PhasevocoderMode phasevocoderMode) {
        // The enum's getValue() is what gets stored in both groups.
        int iret = editor.setProperty(clipId, "clip", "phasevocoder_mode", phasevocoderMode.getValue());
        if (iret < 0) {
            return iret;
        }
        return editor.setProperty(clipId, "audio_process", "phasevocoderMode", phasevocoderMode.getValue());
    }
    public int setClipPhasevocoderShiftPitch(String clipId, float shiftPitch) {
        // The float pitch is widened to double before both writes.
        int iret = editor.setProperty(clipId, "clip", "phasevocoder_shift_pitch", (double)shiftPitch);
        if (iret < 0) {
            return iret;
        }
        return editor.setProperty(clipId, "audio_process", "phasevocoderShiftPitch", (double)shiftPitch);
    }
    public int setLookupPath(final String clipId, final String lookupPath) {
        // Creates or checks the clip's lookup material first. Nothing else happens unless that
        // returns 0, and its status is returned otherwise.
        int ret = editor.cCheckToAddMtl(clipId, "lookup");
        if (ret == 0) {
            JString resId = new JString();
            // The creation status is not kept. Whether a resource id was produced is the only
            // thing checked.
            editor.createResIfNeeded(lookupPath, "resLookup", resId);
            if (!TextUtils.isEmpty(resId.toString())) {
                // The resource id is stored only when one was produced. The raw path is written in
                // the next step either way.
                editor.setProperty(clipId, "lookup", "resourceId", resId.toString());
            }
            // The path write's status is the method's result whenever the lookup material was
            // available.
            ret = editor.setProperty(clipId, "lookup", "path", lookupPath);
        }
        return ret;
    }

    public int setLookupIntensity(String clipId, float intensity) {
        return editor.setProperty(clipId, "lookup", "intensity", intensity);
    }

    public int setExtraClipId(String clipId, String extraClipId) {
        return editor.setProperty(clipId, "clip", "extraClipId", extraClipId);
    }

    /***
     * @param audioTimbre
     *      type: String
     *      default:""
     */
    public int setAudioTimbre(String clipId, String audioTimbre) {
        return editor.setProperty(clipId, "clip", "timbre", audioTimbre);
    }

    /**
     * @return type: String
     */
    public String getAudioTimbre(String clipId) {
        return editor.getProperty(clipId, "clip", "timbre", "");
    }

    public int removeLookup(String clipId) {
        // Deletes the whole lookup material from the clip, which clears both its path and its
        // intensity.
        return editor.cDeleteMtl(clipId, "lookup");
    }

    public String createResourceIfNeeded(String filePathName, String resType) {
        JString zjstring = new JString();

        // Also used internally by setClipMask, addEffectToClip and setResourceMappingByPath.
        // Calling those therefore updates getErrorCode too.
        int zret = editor.cCreateResIfNeeded(filePathName, resType, zjstring);
        lastStepRetCode = zret;
        return zjstring.toString();
    }

    public int setTransitionEffect(String clipId, String type, String path) {
        return editor.cSetTransitionEffect(clipId, type, path);
    }
    public int getTransitionEffectInfo(String clipId, Map<String, String> info) {
        // Returns -1 for an empty clip id or a null map. The map is filled only on success.
        if (TextUtils.isEmpty(clipId) || info == null) {
            return -1;
        }
        String parentId = editor.getProperty(clipId, "clip", "parentId", "");
        // Returns -2 when the clip has no parentId, because the transition data is stored on the
        // parent.
        if (parentId.isEmpty()) {
            return -2;
        }
        // The group name is "transition" joined with the clip id. Clip "c7" under parent "p1" is
        // read from p1's group "transitionc7".
        info.put("path", editor.getProperty(parentId, "transition" + clipId, "path", ""));
        info.put("mode", editor.getProperty(parentId, "transition" + clipId, "mode", ""));
        return 0;
    }

    public int setTransitionDurationUs(String clipId, long durationUs) {
        return editor.cSetTransitionDurationUs(clipId, durationUs);
    }

    public double getTransitionDurationUs(String clipId) {
        String parentId = editor.getProperty(clipId, "clip", "parentId", "");
        if (parentId.isEmpty()) {
            // Uses -2 as a sentinel for a missing parent, matching getTransitionEffectInfo.
            return -2;
        }
        // Reads from the same per-clip group on the parent. An unset duration reads as 500000.0
        // microseconds, half a second.
        return editor.getProperty(parentId, "transition" + clipId, "durationUs", 500000.0);
    }

    /***
     * @param clipId 片段ID
     * @param filePathName 蒙版图片地址
     * @param isSDF  是否是SDF
     */
    public int setClipMask(String clipId, String filePathName, boolean isSDF) {
        // The image resource is created before the mask material is touched. An empty id returns
        // -1, and the clip is left without a new mask.
        String resource = createResourceIfNeeded(filePathName, "resImage");
        if (TextUtils.isEmpty(resource)) {
            return -1;
        }
        // A non-zero status from adding the mask material is returned as is. The sdf flag and
        // resource are written only after this succeeds.
        int iret = editor.cCheckToAddMtl(clipId, "mask");
        if (iret != 0) {
            return iret;
        }
        // The SDF choice is stored as the long 1 or 0. The write statuses here are not inspected,
        // and the method returns 0.
        editor.setProperty(clipId,"mask", "sdf", isSDF ? 1L : 0L);
        editor.setProperty(clipId, "mask", "resourceId", resource);
        return 0;
    }

    public int addEffectToClip(String clipId, String path) {
        // The resource is created before the extension material is checked. Its creation status
        // ends up only in lastStepRetCode.
        String resource = createResourceIfNeeded(path, "resExtra");
        int iret = editor.cCheckToAddMtl(clipId, "extension");
        if (iret != 0) {
            return iret;
        }
        editor.setProperty(clipId, "extension", "resourceId", resource);
        // The same resource id is written under both "resourceId" and "resId" in the extension
        // group.
        editor.setProperty(clipId, "extension", "resId", resource);
        return 0;
    }

    public int setClipCrop(String clipId, final float x, final float y,
                           final float width, final float height, final float rotate, boolean rotateFlag) {
        // The transaction is opened directly rather than through doInTransact. If one is already
        // open, the writes join it and committing or cancelling stays the caller's job.
        boolean transact = !editor.isTransact();
        if (transact) {
            editor.transact();
        }
        // The crop material must exist or be creatable. On failure, a transaction opened by this
        // method is cancelled and the status is returned.
        int iret = editor.cCheckToAddMtl(clipId, "crop");
        if (iret != 0) {
            if (transact) {
                editor.cancel();
            }
            return iret;
        }
        // The seven crop writes are not checked one by one. The method returns 0 once the crop
        // material is in place.
        editor.setProperty(clipId, "crop", "xOffset", x);
        editor.setProperty(clipId, "crop", "yOffset", y);
        editor.setProperty(clipId, "crop", "width", width);
        editor.setProperty(clipId, "crop", "height", height);
        editor.setProperty(clipId, "crop", "rotate", rotate);
        // isNormalize is always written as true, with no parameter to change it.
        editor.setProperty(clipId, "crop", "isNormalize", true);
        editor.setProperty(clipId, "crop", "rotateFlag", rotateFlag);
        if (transact) {
            editor.commit();
        }
        return 0;
    }

    public int setResourceRemoteId(String resId, String remoteId) {
        // Resource setters address the resource id as owner, not a clip id. String and 64-bit
        // values go through separate calls.
        return editor.cSetResStrProperty(resId, "remoteId", remoteId);
    }
    public int setResourceName(String resId, String name) {
        return editor.cSetResStrProperty(resId, "name", name);
    }
    public int setResourceVersion(String resId, int version) {
        return editor.cSetResI64Property(resId, "version", (long)version);
    }
    public int setResourceType(String resId, String extraType) {
        return editor.cSetResStrProperty(resId, "extraType", extraType);
    }
    public int setResourceFullKeyFrame(String resId, boolean fullKeyFrame) {
        // The boolean is stored as the long 1 or 0, like the other flags in this file.
        return editor.cSetResI64Property(resId, "resFullKeyFrame", fullKeyFrame ? 1L : 0L);
    }
    public int setResourceMappingByPath(String resId, String extraResPath) {
        // Creates or reuses an extra resource for the path and stores its id as this resource's
        // mapping. The creation status is left in lastStepRetCode.
        String mappingResId = createResourceIfNeeded(extraResPath, "resExtra");
        return editor.cSetResStrProperty(resId, "mapping", mappingResId);
    }
    public int setResourceReversePath(String resId, String reversePath) {
        return editor.cSetResStrProperty(resId, "reversePath", reversePath);
    }
    public int setResourceOriginPath(String resId, String originPath) {
        return editor.cSetResStrProperty(resId, "originPath", originPath);
    }

    public int removeTransition(String clipId) {
        return editor.cRemoveTransition(clipId);
    }
    public int removeMask(String clipId) {
        return editor.cDeleteMtl(clipId, "mask");
    }

    public String getClipParentId(String clipId) {
        // Returns an empty string when the clip has no parent. The transition methods treat that
        // as their -2 case.
        return editor.getProperty(clipId, "clip", "parentId", "");
    }

    public long getClipStartTimeUs(String clipId) {
        // -1 is returned when the start time is absent, so callers can tell unset from 0.
        return editor.getProperty(clipId, "clip", "clipStartTime", -1L);
    }

    public long getClipEndTimeUs(String clipId) {
        return editor.getProperty(clipId, "clip", "clipEndTime", -1L);
    }

    public long getClipSourceStartTimeUs(String clipId) {
        return editor.getProperty(clipId, "clip", "sourceStartTime", -1L);
    }

    public long getClipSourceEndTimeUs(String clipId) {
        return editor.getProperty(clipId, "clip", "sourceEndTime", -1L);
    }

    public String getClipResId(String clipId) {
        return editor.getProperty(clipId, "clip", "resId", "");
    }

    public String getClipType(String clipId) {
        return editor.getProperty(clipId, "clip", "type", "");
    }

    public double getClipVolume(String clipId) {
        return editor.getProperty(clipId, "clip", "volume", 1.0);
    }

    public String getClipExtra(String clipId, String key) {
        // Unlike the other string getters, this returns null, not an empty string, for a missing
        // key.
        return editor.getProperty(clipId, "clip", key, null);
    }

    public void setClipExtra(String clipId, String key, String value) {
        // Writes any caller-chosen key into the "clip" group and discards the status.
        editor.setProperty(clipId, "clip", key, value);
    }

    public void setClipRevert(String clipId, boolean revert) {
        editor.setProperty(clipId, "clip", "revert", revert ? 1L : 0L);
    }

    public void setClipLoopType(String clipId, Const.ClipLoopType loopType) {
        // Stores the enum's getValue(). getClipLoopType returns the raw long, defaulting to 0,
        // rather than the enum.
        editor.setProperty(clipId, "clip", "loopType", loopType.getValue());
    }

    public long getClipLoopType(String clipId) {
        return editor.getProperty(clipId, "clip", "loopType", 0L);
    }

    public long getTextColor(String clipId) {
        return editor.getProperty(clipId, "text", "TextColor", 0L);
    }

    public int getTextOutlineEnable(String clipId) {
        // The long flag is narrowed to int. An absent value reads as 0.
        return (int) editor.getProperty(clipId, "text", "OutlineEnable", 0L);
    }

    public int getTextOutlineSize(String clipId) {
        // The stored double is truncated toward zero, so 2.7 reads as 2. An absent size reads as
        // -1.
        return (int) editor.getProperty(clipId, "text", "OutlineSize", -1.0);
    }

    public long getTextOutlineColor(String clipId) {
        return editor.getProperty(clipId, "text", "OutlineColor", 0L);
    }

    public int getTextShadowEnable(String clipId) {
        return (int) editor.getProperty(clipId, "text", "ShadowEnable", 0L);
    }

    public long getTextShadowColor(String clipId) {
        return editor.getProperty(clipId, "text", "ShadowColor", 0L);
    }

    public String getTextAudio(String clipId) {
        return editor.getProperty(clipId, "text", "textAudio", "");
    }

    public boolean isTextBold(String clipId) {
        long t = editor.getProperty(clipId, "text", "Bold", 0L);
        // Only a stored value of exactly 1 counts as bold. 0, an absent value or any other number
        // gives false.
        return t == 1;
    }

    public boolean isTextItalics(String clipId) {
        long t =  editor.getProperty(clipId, "text", "Italics", 0L);
        // The same exact-1 rule as isTextBold.
        return t == 1;
    }

    public String getResPath(String resId) {
        return editor.getResProperty(resId, "path", "");
    }

    public int getResWidth(String resId) {
        // Resource width and height default to 0 and are narrowed from long to int.
        return (int) editor.getResProperty(resId, "width", 0L);
    }

    public int getResHeight(String resId) {
        return (int) editor.getResProperty(resId, "height", 0L);
    }

    public long getResDurationUs(String resId) {
        // An unknown duration reads as -1.
        return editor.getResProperty(resId, "durationUs", -1L);
    }

    public double getClipSpeed(String clipId) {
        return editor.getProperty(clipId, "clip", "speed", 1.0);
    }

    public String addMainClip(String filePathName, long startUs, long durationUs) {
        JString zjstring = new JString();

        // Returns the new clip's id. The result gives no failure signal, so the status must be
        // read from getErrorCode.
        int zret = editor.cAddMainClip(filePathName, startUs, durationUs, zjstring);
        lastStepRetCode = zret;
        return zjstring.toString();
    }
    public String addPipClip(String filePathName, String supportClipId, long startUs, long durationUs, long clipInUs) {
        JString zjstring = new JString();

        // The same id-out, status-in-lastStepRetCode pattern as addMainClip, with a clip to attach
        // to and a source in-point.
        int zret = editor.cAddPipClip(filePathName, supportClipId, startUs, durationUs, clipInUs, zjstring);
        lastStepRetCode = zret;
        return zjstring.toString();
    }

    public String addSubProjectClip(String filePathName, String supportClipId, long startUs, long durationUs, long clipInUs) {
        JString zjstring = new JString();

        int zret = editor.cAddSubProjectClip(filePathName, supportClipId, startUs, durationUs, clipInUs, zjstring);
        lastStepRetCode = zret;
        return zjstring.toString();
    }

    public int selectProject(String supportProjectId) {
        return editor.cSelectProject(supportProjectId);
    }

    public String addMusicClip(String filePathName, String supportClipId, long startUs, long durationUs, long clipInUs) {
        JString zjstring = new JString();

        int zret = editor.cAddMusicClip(filePathName, supportClipId, startUs, durationUs, clipInUs, zjstring);
        lastStepRetCode = zret;
        return zjstring.toString();
    }
    public String addLookupClip(String filePathName, String supportClipId, long startUs, long durationUs) {
        JString zjstring = new JString();

        // Returns the new lookup clip's id and records the status, like the other add methods.
        int zret = editor.cAddLookupClip(filePathName, supportClipId, 1f, startUs, durationUs, zjstring);
        lastStepRetCode = zret;
        return zjstring.toString();
    }

    public String addTextClip(String supportClipId, String content, long startUs, long duration) {
        JString zjstring = new JString();

        int zret = editor.cAddTextClip(supportClipId, content, startUs, duration, zjstring);
        lastStepRetCode = zret;
        return zjstring.toString();
    }

    public String addColorfulTextLayer(String clipId) {
        JString layer = new JString();
        // Returns the new layer id. The status stays available through getErrorCode.
        lastStepRetCode = editor.cAddColorfulTextLayer(clipId, layer);
        return layer.toString();
    }

    public int removeColorfulTextLayer(String clipId, String layer) {
        // Stores the status and also returns it, so both ways of checking agree.
        lastStepRetCode = editor.cRemoveColorfulTextLayer(clipId, layer);
        return lastStepRetCode;
    }

    public String addTextTemplateClip(String supportClipId, String content, long startUs, long duration, ResourceInspector inspector) {
        JString zjstring = new JString();

        // The ResourceInspector is passed through unchanged with the template's content, start
        // time and duration.
        int zret = editor.addTextTemplateClip(supportClipId, content, startUs, duration, inspector, zjstring);
        lastStepRetCode = zret;
        return zjstring.toString();
    }

    public long getTextTemplateTextCount(String textTemplateClipId) {
        // The text count sits under an inner key in the "textTemplate" group and defaults to 0.
        return editor.getProperty(textTemplateClipId, "textTemplate", C.InnerKey("text_count"), 0L);
    }

    public String getTextTemplateContent(String textTemplateClipId, int index) {
        // The entry key is "text_" followed by the index, so index 2 uses "text_2" before
        // C.InnerKey is applied.
        return editor.getProperty(textTemplateClipId, "textTemplate", C.InnerKey("text_" + index), "");
    }

    public int setTextTemplateContent(String textTemplateClipId, int index, String value) {
        return editor.setProperty(textTemplateClipId, "textTemplate", C.InnerKey("text_" + index), value);
    }

    public int setTextTemplateExtParam(String textTemplateClipId, int index, String key, String value) {
        // The key combines index and name: index 1 with key "font" becomes "extParam_1_font"
        // before C.InnerKey.
        return editor.setProperty(textTemplateClipId, "textTemplate", C.InnerKey("extParam_" + index + "_" + key), value);
    }

    public int setTextPropertiesByJson(String templateClipId, TextType templateTextType, String json, ResourceInspector inspector) {
        lastStepRetCode = editor.setTextPropertiesByJson(templateClipId, templateTextType, json, inspector);
        return lastStepRetCode;
    }

    public String addTextWidgetByJson(String templateClipId, String json, ResourceInspector inspector){
        StringBuffer widgetStringBuffer = new StringBuffer();
        // The widget id comes back through a StringBuffer rather than a JString. The status goes
        // to lastStepRetCode.
        lastStepRetCode = editor.addTextWidgetByJson(templateClipId, json, inspector, widgetStringBuffer);
        return widgetStringBuffer.toString();
    }

    public int removeTextWidget(String templateClipId, String textWidgetId){
        lastStepRetCode = editor.removeTextWidget(templateClipId, textWidgetId);
        return lastStepRetCode;
    }

    public int getTextWidgetList(String clipId, List<String> textWidgetList) {
        lastStepRetCode = editor.cGetTextWidgetList(clipId, textWidgetList);
        return lastStepRetCode;
    }

    public int setTextWidgetPath(String templateClipId, String textWidgetId, String path) {
        lastStepRetCode = editor.setTextWidgetProperty(templateClipId, textWidgetId, "WidgetPath", path);
        return lastStepRetCode;
    }

    public int setTextWidgetSize(final String templateClipId, final String textWidgetId, final float width, final float height) {
        return doInTransact(new IAction() {
            @Override
            public int exec() {
                // The width status is stored in lastStepRetCode. Height is written only if width
                // succeeded, and the height status is returned but not stored, so getErrorCode
                // reflects the width step.
                lastStepRetCode = editor.setTextWidgetProperty(templateClipId, textWidgetId, "WidgetWidth", width);
                if (lastStepRetCode == 0) {
                    return editor.setTextWidgetProperty(templateClipId, textWidgetId, "WidgetHeight", height);
                }
                return lastStepRetCode;
            }
        });
    }

    public int setTextWidgetAnchor(final String templateClipId, final String textWidgetId, final float anchorX, final float anchorY){
        return doInTransact(new IAction() {
            @Override
            public int exec() {
                // Same rule as setTextWidgetSize: X first, Y only when X returned 0, and any
                // non-zero result cancels a transaction this call opened.
                lastStepRetCode = editor.setTextWidgetProperty(templateClipId, textWidgetId, "WidgetAnchorX", anchorX);
                if (lastStepRetCode == 0) {
                    return editor.setTextWidgetProperty(templateClipId, textWidgetId, "WidgetAnchorY", anchorY);
                }
                return lastStepRetCode;
            }
        });
    }

    public int setTextWidgetPosition(final String templateClipId, final String textWidgetId, final float positionX, final float positionY){
        return doInTransact(new IAction() {
            @Override
            public int exec() {
                // Same two-step pattern for the widget position, with X stored in lastStepRetCode
                // and Y's status returned.
                lastStepRetCode = editor.setTextWidgetProperty(templateClipId, textWidgetId, "WidgetPositionX", positionX);
                if (lastStepRetCode == 0) {
                    return editor.setTextWidgetProperty(templateClipId, textWidgetId, "WidgetPositionY", positionY);
                }
                return lastStepRetCode;
            }
        });
    }

    public int setTextWidgetRotation(String templateClipId, String textWidgetId, float rotation){
        // A single write needs no transaction. Its status is both stored and returned.
        lastStepRetCode = editor.setTextWidgetProperty(templateClipId, textWidgetId, "WidgetRotation", rotation);
        return lastStepRetCode;
    }

    public String getTextWidgetPath(String templateClipId, String textWidgetId) {
        return editor.getTextWidgetProperty(templateClipId, textWidgetId, "WidgetPath", "");
    }

    public float[] getTextWidgetSize(String templateClipId, String textWidgetId) {
        // Index 0 holds the width and index 1 the height. Each defaults to 0.0 and is narrowed to
        // float.
        return new float[] {
                (float) editor.getTextWidgetProperty(templateClipId, textWidgetId, "WidgetWidth", 0.0),
                (float) editor.getTextWidgetProperty(templateClipId, textWidgetId, "WidgetHeight", 0.0),
        };
    }

    public float[] getTextWidgetAnchor(String templateClipId, String textWidgetId) {
        // Index 0 is the X anchor and index 1 the Y anchor, read separately with 0.0 defaults.
        return new float[] {
                (float) editor.getTextWidgetProperty(templateClipId, textWidgetId, "WidgetAnchorX", 0.0),
                (float) editor.getTextWidgetProperty(templateClipId, textWidgetId, "WidgetAnchorY", 0.0),
        };
    }

    public float[] getTextWidgetPosition(String templateClipId, String textWidgetId) {
        // The same [X, Y] layout as getTextWidgetAnchor, read from the position keys.
        return new float[] {
                (float) editor.getTextWidgetProperty(templateClipId, textWidgetId, "WidgetPositionX", 0.0),
                (float) editor.getTextWidgetProperty(templateClipId, textWidgetId, "WidgetPositionY", 0.0),
        };
    }

    public float getTextWidgetRotation(String templateClipId, String textWidgetId) {
        return (float) editor.getTextWidgetProperty(templateClipId, textWidgetId, "WidgetRotation", 0.0);
    }

    public String addStickerClip(String supportClipId, String filePathName, long startUs, long duration) {
        JString zjstring = new JString();

        // Returns the new sticker clip id and records the status.
        int zret = editor.cAddStickerClip(supportClipId, filePathName, startUs, duration, zjstring);
        lastStepRetCode = zret;
        return zjstring.toString();
    }

    public String addExtensionClip(String supportClipId, String filePathName, long startUs, long duration, String resId, SourceType sourceType, long clipInUs) {
        JString outId = new JString();
        // The SourceType is passed as its value(), and the new id comes back through outId.
        lastStepRetCode = editor.cAddExtensionClip(
                supportClipId, filePathName, startUs,
                duration, resId, sourceType.value(), clipInUs, outId);
        return outId.toString();
    }

    public int getTrackStrProperty(String trackId, String key, JString value) {
        return editor.cGetTrackStrProperty(trackId, key, value);
    }
    public int changeClipRes(String clipId, String filePathName, long sourceInUs, long sourceDurationUs) {
        // This overload points the clip at a new file with a source window. The other overload
        // takes an existing resource id plus extra data.
        return editor.cChangeClipRes(clipId, filePathName, sourceInUs, sourceDurationUs);
    }

    public int changeClipRes(String clipId, String resId, Map<String, String> resourceExtra) {
        return editor.cChangeClipRes2(clipId, resId, resourceExtra);
    }
    public int addFreezeClip(String clipId, long durationUs, StringBuffer outClipId, StringBuffer outResId) {
        // Delegates with an empty freeze path to the overload below.
        return addFreezeClip(clipId, "", durationUs, outClipId, outResId);
    }

    public int addFreezeClip(String clipId, String freezePath, long durationUs, StringBuffer outClipId, StringBuffer outResId) {
        JString oClipId = new JString();
        JString oResId = new JString();
        // Both output ids come from one call. Each is copied only into the buffers that are not
        // null.
        int iret = editor.cAddFreezeClip(clipId, freezePath, durationUs, oClipId, oResId);
        if (outClipId != null) {
            // append adds to what the buffer already holds, so callers pass empty buffers to get
            // just the id.
            outClipId.append(oClipId.toString());
        }
        if (outResId != null) {
            outResId.append(oResId.toString());
        }
        return iret;
    }

    public String splitClip(String clipId, long timeUs) {
        JString jString = new JString();
        // Returns the id produced by the split, with the status in lastStepRetCode.
        lastStepRetCode = editor.cSplitClip2(clipId, timeUs, jString);
        return jString.toString();
    }

    public int addExtentionEffectForClip(String clipId, String name, String resId, long clipInUs)
    {
        return editor.cAddExtensionEffectForClip(clipId, name, resId, clipInUs);
    }
    public int removeExtensionEffectFromClip(String clipId, String extensionName)
    {
        return editor.cRemoveExtensionEffectFromClip(clipId, extensionName);
    }
    public int getExtensionEffectNamesFromClip(String clipId, List<String> names)
    {
        return editor.cGetExtensionEffectNamesFromClip(clipId, names);
    }
    public int changeClipEffect(String clipId, final String newClipId, final String effectId){
        return editor.cChangeClipEffect(clipId, newClipId, effectId);
    }
    public int moveClip(String clipId, long startUs, final String newLayoutClipId){
        return editor.cMoveClip(clipId, startUs, newLayoutClipId);
    }
    public int copyClip(String clipId, String trackId, long timelineInUs, StringBuffer newClipId) {
        JString jString = new JString();
        // The copied clip id is appended to newClipId if it is not null. The int result carries
        // the status.
        int iRet = editor.cCopyClip(clipId, trackId, timelineInUs, jString);
        if (newClipId != null) {
            newClipId.append(jString.toString());
        }
        return iRet;
    }

    public String addTrack(String trackType) {
        JString jString = new JString();
        // Returns the new track id. A failure shows up only through getErrorCode.
        lastStepRetCode = editor.cAddTrack(trackType, jString);
        return jString.toString();
    }

    public int deleteClip(String clipId) {
        return editor.cDeleteClip(clipId);
    }

    public String addLayout(String layoutType, String filePathName) {
        JString jString = new JString();
        // Returns the new layout clip id and records the status, like addTrack.
        lastStepRetCode = editor.cAddLayout(layoutType, filePathName, jString);
        return jString.toString();
    }

    public int deleteLayout(String layoutClipId) {
        return editor.cDeleteLayout(layoutClipId);
    }

    public int getRootLayoutList(List<String> layoutClipId) {
        return editor.cGetRootLayoutList(layoutClipId);
    }

    public int getChildrenLayoutList(String layoutId, List<String> childrenClipId) {
        return editor.cGetChildrenLayoutList(layoutId, childrenClipId);
    }

    public String getParentLayout(String layoutClipId) {
        JString parentId = new JString();
        // Returns the parent layout id. The status is recorded, so an empty result can be checked
        // with getErrorCode.
        lastStepRetCode = editor.cGetParentLayout(layoutClipId, parentId);
        return parentId.toString();
    }

    public int setLayoutStrProperty(String clipId, String key, String value) {
        return editor.cSetLayoutStrProperty(clipId, key, value);
    }

    public int setLayoutDblProperty(String clipId, String key, double value) {
        return editor.cSetLayoutDblProperty(clipId, key, value);
    }

    public int setLayoutI64Property(String clipId, String key, long value) {
        return editor.cSetLayoutI64Property(clipId, key, value);
    }

    public int setClipToLayout(String layoutClipId, String subClipId) {
        return editor.cSetClipToLayout(layoutClipId, subClipId);
    }

    public String getClipByLayout(String layoutClipId) {
        JString jString = new JString();
        // The clip-to-layout and layout-to-clip lookups both return ids and record their status.
        lastStepRetCode = editor.cGetClipByLayout(layoutClipId, jString);
        return jString.toString();
    }

    public String getLayoutByClip(String clipId) {
        JString jString = new JString();
        lastStepRetCode = editor.cGetLayoutByClip(clipId, jString);
        return jString.toString();
    }

    public String getLayoutStrProperty(String clipId, String key, String defaultValue) {
        JString jString = new JString();
        lastStepRetCode = editor.cGetLayoutStrProperty(clipId, key, jString);
        // Any non-zero status returns the caller's default instead of whatever the JString holds.
        // The status stays in lastStepRetCode.
        if (lastStepRetCode != 0) {
            return defaultValue;
        }
        return jString.toString();
    }

    public double getLayoutDblProperty(String clipId, String key, double defaultValue) {
        // The JDouble is seeded with the default, and the default is returned explicitly on any
        // non-zero status as well.
        JDouble jDouble = new JDouble(defaultValue);
        lastStepRetCode = editor.cGetLayoutDblProperty(clipId, key, jDouble);
        if (lastStepRetCode != 0) {
            return defaultValue;
        }
        return jDouble.getValue();
    }

    public long getLayoutI64Property(String clipId, String key, long defaultValue) {
        // The same seeded-default and non-zero-status rule, applied to 64-bit values.
        JLong jLong = new JLong(defaultValue);
        lastStepRetCode = editor.cGetLayoutI64Property(clipId, key, jLong);
        if (lastStepRetCode != 0) {
            return defaultValue;
        }
        return jLong.getValue();
    }

    public int setTrackAudioCallback(String trackId, AudioCallback cb) {
        // Passes the callback for the given track straight to the Editor and returns its status.
        return editor.cSetTrackAudioCallback(trackId, cb);
    }

    public int setResLoadingConfig(String preloadTrackType, int syncLoadNum, int asyncLoadNum) {
        // Three global writes. Only the async-count write's status is returned, and the ints are
        // widened to long for the last two.
        editor.cSetGlobalStrProperty("", "preloadTrackType", preloadTrackType);
        editor.cSetGlobalI64Property("", "syncLoadCount", syncLoadNum);
        return editor.cSetGlobalI64Property("", "asyncLoadCount", asyncLoadNum);
    }

    // Runs the action in its own transaction unless one is already open.
    private int doInTransact(IAction action) {
        // Starts a transaction only when none is open. A call nested inside another transaction
        // never commits or cancels it.
        boolean transact = !editor.isTransact();
        if (transact) {
            editor.transact();
        }
        // Any non-zero result counts as failure, positive or negative, unlike the audio setters
        // that stop only on negative values.
        int ret = action.exec();
        if (ret != 0) {
            // Cancels only a transaction this call opened. With an outer transaction, the partial
            // writes remain and its owner must decide.
            if (transact) {
                editor.cancel();
            }
            return ret;
        }
        // Commits only its own transaction and returns 0 on success.
        if (transact) {
            editor.commit();
        }
        return  0;
    }
}
