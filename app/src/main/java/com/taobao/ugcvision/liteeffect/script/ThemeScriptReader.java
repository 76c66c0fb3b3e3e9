/*
 * Builds an AeComposition from a theme JSON string plus launch parameters read from the hosting
 * Activity's intent. The theme's repeat rule assigns a segment template to each media slice. Each
 * slice becomes a video placeholder layer, and these are laid end to end on a frame timeline. SRT
 * subtitle text layers can be overlaid, and a background music audio layer is appended.
 * Transitions between segments are collected and handed to the DataManager. A static field carries
 * the total frame count from layer parsing back to parse, so parse resets it before parsing layers
 * and reads it afterwards.
 */
package com.taobao.ugcvision.liteeffect.script;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.gpuviewx.view.trans.Transition;
import com.taobao.ugcvision.core.script.models.TextModel;
import com.taobao.ugcvision.liteeffect.DataManager;
import com.taobao.ugcvision.liteeffect.script.ae.AeComposition;
import com.taobao.ugcvision.liteeffect.script.ae.DocumentData;
import com.taobao.ugcvision.liteeffect.script.ae.Font;
import com.taobao.ugcvision.liteeffect.script.ae.FontCharacter;
import com.taobao.ugcvision.liteeffect.script.ae.Keyframe;
import com.taobao.ugcvision.liteeffect.script.ae.Marker;
import com.taobao.ugcvision.liteeffect.script.ae.ResourceAsset;
import com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatablePointValue;
import com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableTextFrame;
import com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableTransform;
import com.taobao.ugcvision.liteeffect.script.ae.layer.Layer;
import com.taobao.ugcvision.liteeffect.util.SrtUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThemeScriptReader extends LayerScriptReader {


    /**
     * Delegates to the static parser and passes the inherited data manager, which receives the
     * transition list collected while the layers are built.
     */
    @Override
    protected AeComposition parseComposition(Context context, String themeJson, float viewWidth) {
        return ThemeCompositionParser.parse(context, themeJson, viewWidth, mDataManager);
    }

    public static class ThemeCompositionParser {
        /**
         * Set by parseLayers to the frame cursor after the last segment, then read by parse as the
         * composition's out frame.
         */
        private static float sTotalFrame;

        private ThemeCompositionParser() {
        }

        /**
         * Reads the canvas size, fps and background color from the theme, derives a scale from the
         * view width, builds the layers, and initialises the composition with scaled bounds and
         * the frame range 0 to sTotalFrame.
         */
        public static AeComposition parse(Context context, String themeJson, float viewWidth, DataManager dataManager) {
            JSONObject jsonObject = JSON.parseObject(themeJson);

            // Reset before parsing so that a value left over from an earlier call never becomes
            // this composition's out frame.
            sTotalFrame = 0;
            LongSparseArray<Layer> layerMap = new LongSparseArray<>();
            List<Layer> layers = new ArrayList<>();
            HashMap<String, List<Layer>> precomps = new HashMap<>();
            HashMap<String, ResourceAsset> assets = new HashMap<>();
            HashMap<String, Font> fonts = new HashMap<>();
            ArrayList<Marker> markers = new ArrayList<>();
            SparseArrayCompat<FontCharacter> fontCharacters = new SparseArrayCompat<>();

            int fps = jsonObject.getInteger("fps");
            int width = jsonObject.getInteger("width");
            float scale = 1.0f;
            // Example: viewWidth 1080 and theme width 720 give scale 1.5. A zero or negative width
            // leaves scale at 1 and avoids a division by zero.
            if (width > 0) {
                scale = viewWidth / width;
            }
            int height = jsonObject.getInteger("height");
            // Color.parseColor throws IllegalArgumentException when bgColor is missing or not a
            // recognised color string.
            int backgroundColor = Color.parseColor(jsonObject.getString("bgColor"));

            String version = jsonObject.getString("version");
            AeComposition composition = new AeComposition();

            layers.clear();
            List<Layer> rawLayers = parseLayers(context, jsonObject, composition, scale, dataManager);
            if (rawLayers != null) {
                layers.addAll(rawLayers);
            }
            // Must be read after parseLayers, because only that call sets sTotalFrame for this
            // theme.
            float outFrame = sTotalFrame;

            // Bounds are scaled and truncated to int: 720x1280 at scale 1.5 gives 1080x1920.
            // Precomps, assets, fonts, characters and markers are passed empty.
            composition.init(version, new Rect(0, 0, (int) (width * scale), (int) (height * scale)), 0, outFrame,
                    fps, backgroundColor, layers, layerMap, precomps, assets, fontCharacters, fonts, markers);

            return composition;
        }

        /**
         * The context must be an Activity, or the cast throws. Reads a string extra from its
         * intent and falls back to the intent's data Uri query parameter of the same name when the
         * extra is null or empty. Returns null if neither holds a value.
         */
        private static String getStringExtraParam(Context context, String name) {
            String ret;
            Activity activity = (Activity) context;
            ret = activity.getIntent().getStringExtra(name);
            if (TextUtils.isEmpty(ret)) {
                Uri uri = activity.getIntent().getData();
                if (uri != null) {
                    ret = uri.getQueryParameter(name);
                }
            }
            return ret;
        }

        /**
         * Turns the launch slices into media models, pairs them with theme segments through the
         * repeat rule, and emits video, text and audio layers with frame ranges. It also records
         * the total frame count and the transitions as side effects.
         */
        private static List<Layer> parseLayers(Context context, JSONObject jsonObject, AeComposition composition, float scale, DataManager dataManager) {
            int fps = jsonObject.getInteger("fps");
            // The le_temp_info parameter must be a JSON object with a slices array, or the
            // following calls fail on null.
            String tempInfo = getStringExtraParam(context, "le_temp_info");
            JSONObject tempObj = JSON.parseObject(tempInfo);
            JSONArray slices = tempObj.getJSONArray("slices");
            List<MediaModel> mediaModels = new ArrayList<>();
            for (int i = 0; i < slices.size(); i++) {
                JSONObject slice = slices.getJSONObject(i);
                if (slice != null) {
                    MediaModel mediaModel = new MediaModel();
                    // The index is the slice's position in the array, so a null slice leaves a gap
                    // in the numbering and also drives the clip-range parameter name below.
                    mediaModel.index = i;
                    mediaModel.isVideo = true;
                    String clipTimeRange = getStringExtraParam(context, "le_temp_clipTimeRange_" + mediaModel.index);
                    // A per-slice override must be exactly "start,end" in milliseconds. Otherwise
                    // the slice's times, given in seconds, are converted: startTime 1.5 and
                    // endTime 4.25 give "1500,4250".
                    if (TextUtils.isEmpty(clipTimeRange) || (clipTimeRange.split(",").length != 2)) {
                        mediaModel.clipTimeRange = (int) (slice.getFloatValue("startTime") * 1000) + "," + (int) (slice.getFloatValue("endTime") * 1000);
                        mediaModel.startTime = (long) (slice.getFloatValue("startTime") * 1000);
                        mediaModel.endTime = (long) (slice.getFloatValue("endTime") * 1000);
                    } else {
                        mediaModel.clipTimeRange = clipTimeRange;
                        mediaModel.startTime = Long.parseLong(clipTimeRange.split(",")[0]);
                        mediaModel.endTime = Long.parseLong(clipTimeRange.split(",")[1]);
                    }
                    mediaModel.totalDuration = mediaModel.endTime - mediaModel.startTime;
                    mediaModels.add(mediaModel);
                }
            }

            List<Layer> layers = new ArrayList<Layer>();
            List<Segment> rawSegments = JSON.parseArray(jsonObject.getString("segments"), Segment.class);
            List<Segment.Transition> transitions = JSON.parseArray(jsonObject.getString("transitions"), Segment.Transition.class);
            JSONObject rulesObj = jsonObject.getJSONObject("rules");
            JSONArray repeatRule = rulesObj.getJSONArray("repeat");
            int repeatRuleSize = repeatRule.size();
            List<Segment> segments = new ArrayList<Segment>();
            // j cycles through the repeat rule for at most mediaCount times ruleSize steps, while
            // i advances only on valid indices. Example: rule [2,-1,0] with three segments and two
            // media gives media 0 segment 2, skips -1, then gives media 1 segment 0. Slices left
            // when j runs out get no segment, and an empty rule produces none.
            for (int i = 0, j = 0; i < mediaModels.size() && j < mediaModels.size() * repeatRuleSize; j++) {
                int index = repeatRule.getInteger(j % repeatRuleSize);
                if (index >= 0 && index < rawSegments.size()) {
                    // The copy starts with no transition and no media model, so each slice owns
                    // its own segment object even when the rule repeats a template.
                    Segment segment = Segment.copy(rawSegments.get(index));
                    segment.initTransitions(transitions);
                    segment.mediaModel = mediaModels.get(i);
                    segments.add(segment);
                    i++;
                }
            }

            JSONObject subTitle = jsonObject.getJSONObject("subTitle");
            JSONArray position = subTitle.getJSONArray("position");
            String fontName = subTitle.getString("fontName");
            int fontSize = subTitle.getInteger("size");
            int lineHeight = subTitle.getInteger("lineHeight");
            int fillColor = Color.parseColor(subTitle.getString("color"));
            int strokeColor = 0;
            // Stroke color and width stay 0 when the theme omits them.
            if (subTitle.containsKey("strokeColor")) strokeColor = Color.parseColor(subTitle.getString("strokeColor"));
            int strokeWidth = 0;
            if (subTitle.containsKey("strokeWidth")) strokeWidth = subTitle.getInteger("strokeWidth");
            int maxTextLength = subTitle.getIntValue("maxTextLength");
            if (maxTextLength <= 0)
                maxTextLength = 12;//默认显示12个汉字
            List<Keyframe<PointF>> positionFrames = new ArrayList<Keyframe<PointF>>();
            // A single keyframe gives every subtitle one fixed position, scaled like the canvas.
            // The transform built from it is shared by all text layers.
            positionFrames.add(new Keyframe<>(composition, new PointF(position.getLong(0) * scale, position.getLong(1) * scale)));
            AnimatablePointValue animatablePointValue = new AnimatablePointValue(positionFrames);
            AnimatableTransform transform = new AnimatableTransform(null, animatablePointValue, null, null, null, null, null, null, null);

            List<Transition> transitionList = new ArrayList<>();
            int contentBeginTime;
            int contentDuration;
            int originWidth, originHeight;
            // Video layers use the unscaled theme size, unlike the scaled composition bounds.
            originWidth = jsonObject.getInteger("width");
            originHeight = jsonObject.getInteger("height");
            String resPath = getStringExtraParam(context, "le_temp_srt");
            // Subtitles are read only when le_srt_show is exactly "true". Otherwise subTitles
            // stays null and no text layers are made.
            boolean isShowSRT = "true".equals(getStringExtraParam(context, "le_srt_show"));
            List<SrtUtil.Subtitle> subTitles = null;
            if (isShowSRT) {
                subTitles = SrtUtil.readSrtFile(resPath);
            }
            int r1 = 0;
            float frameCursor = 0;
            for (int i = 0; i < segments.size(); i++) {
                Segment segment = segments.get(i);
                Segment.Transition mTransition = segment.transition;
                if (mTransition != null) {
                    // No transition is added while the cursor is 0, which skips the first segment.
                    // Its start is cursor*1000/fps ms: a cursor of 90 at 30 fps gives 3000 ms.
                    if (frameCursor != 0)
                        transitionList.add(new Transition(mTransition.glsl, (long) (frameCursor * 1000 / fps), mTransition.duration));
                }

                // Example: a clip from 1500 to 4500 ms at 30 fps spans 90 frames, so outFrame is
                // cursor+90. startFrame becomes -45, the clip start expressed in frames.
                long duration = segment.mediaModel.endTime - segment.mediaModel.startTime;
                float outFrame = frameCursor + duration * fps / 1000.0f;
                segment.mediaModel.inFrame = frameCursor;
                float startFrame = -segment.mediaModel.startTime * fps / 1000.0f;
                Layer videoLayer = new Layer.Builder().setComposition(composition).setBindDataName("medias_" + i).setStartFrame(startFrame).
                        setInFrame(frameCursor).setOutFrame(outFrame).setLayerType(Layer.LayerType.PHOLDER_VIDEO)
                        .setWidth(originWidth).setHeight(originHeight).setMuted(segment.muted).setScaleType(segment.scaleType).build();
                // Inserting at index 0 puts later layers ahead of earlier ones in the list.
                layers.add(0, videoLayer);
                frameCursor = outFrame;

                if (subTitles != null && subTitles.size() > 0) {
                    for (int k = 0; k < subTitles.size(); k++) {
                        SrtUtil.Subtitle subtitle = subTitles.get(k);
                        // A subtitle belongs to a segment when its start lies inside the clip's
                        // millisecond bounds, both ends inclusive, so one starting exactly on a
                        // shared boundary can match two segments.
                        if (subtitle.start >= segment.mediaModel.startTime && subtitle.start <= segment.mediaModel.endTime) {
                            List<Keyframe<DocumentData>> documents = new ArrayList<Keyframe<DocumentData>>();
                            DocumentData data = new DocumentData(subtitle.context, fontName, fontSize * scale, TextModel.Justification.CENTER, 0, lineHeight * scale, 0, fillColor, strokeColor, strokeWidth, true, false, null, null);
                            Keyframe<DocumentData> frame = new Keyframe<>(composition, data);
                            documents.add(frame);
                            AnimatableTextFrame text = new AnimatableTextFrame(documents);
                            // Maps source time to composition time. A subtitle at 2000 ms, at 30
                            // fps, with segment inFrame 90 and startFrame -45, gives 60+90-45=105,
                            // i.e. 15 frames after the segment begins, matching 500 ms into its
                            // clip.
                            float inFrame = subtitle.start * fps / 1000.0f + segment.mediaModel.inFrame + startFrame;
                            float outFrame1 = subtitle.end * fps / 1000.0f + segment.mediaModel.inFrame + startFrame;
                            Layer textLayer = new Layer.Builder().setComposition(composition).setText(text).setTransform(transform).
                                    setInFrame(inFrame).setOutFrame(outFrame1).setLayerType(Layer.LayerType.TEXT).setMaxTextLength(maxTextLength)
                                    .setBindDataName("titles_" + r1).build();
                            layers.add(0, textLayer);
                            r1++;
                        }
                    }
                }
            }
            sTotalFrame = frameCursor;

            // The data manager receives the list even when it is empty.
            dataManager.setTransitionList(transitionList);

            JSONObject bgMusic = jsonObject.getJSONObject("bgMusic");
            contentBeginTime = 0;
            contentDuration = 0;
            // contentBeginTime and contentDuration are milliseconds and default to 0 when absent.
            if (bgMusic.containsKey("contentBeginTime")) contentBeginTime = bgMusic.getInteger("contentBeginTime");
            if (bgMusic.containsKey("contentDuration")) contentDuration = bgMusic.getInteger("contentDuration");
            float bgMusicOutFrame = frameCursor;
            // Without a content duration, the music lasts until the end of the last video segment.
            // With one, it ends at that duration converted to frames, e.g. 10000 ms at 30 fps
            // gives 300.
            if (contentDuration != 0) bgMusicOutFrame = contentDuration * fps / 1000.0f;
            Layer audioLayer = new Layer.Builder().setComposition(composition).setBindDataName("bgMusic").setResourceId("bgMusic").setStartFrame(-contentBeginTime * fps / 1000.0f)
                    .setInFrame(0).setOutFrame(bgMusicOutFrame).setLayerType(Layer.LayerType.AUDIO).build();
            // Appended rather than inserted at the front, so the audio layer is always last in the
            // returned list.
            layers.add(audioLayer);
            return layers;
        }

        /**
         * Theme segment template whose public fields are filled by fastjson. The transition and
         * media model are attached later per use.
         */
        static class Segment {
            public int id;
            public String desc;
            public boolean muted;
            public String scaleType;
            public Transition transition;
            public MediaModel mediaModel;

            /**
             * Copies only the four template fields and leaves transition and mediaModel null.
             */
            public static Segment copy(Segment sg) {
                Segment segment = new Segment();
                segment.id = sg.id;
                segment.desc = sg.desc;
                segment.muted = sg.muted;
                segment.scaleType = sg.scaleType;
                return segment;
            }

            /**
             * Picks the first transition whose index equals this segment's id. A null or empty
             * list, or no match, leaves transition unchanged.
             */
            void initTransitions(List<Transition> transitions) {
                if (transitions == null || transitions.size() == 0)
                    return;
                for (Transition transition : transitions) {
                    if (transition.index == this.id) {
                        this.transition = transition;
                        break;
                    }
                }
            }

            static class Transition {
                public int index;
                public String glsl;
                public int duration;
            }
        }

        /**
         * Ordered by slice index, which is compared by subtraction.
         */
        public static class MediaModel implements Serializable, Comparable<MediaModel> {
            public int index;
            public long startTime;
            public long endTime;
            public long totalDuration;
            public float inFrame;
            public int width;
            public int height;
            public boolean isVideo;
            public String path;
            public String clipTimeRange;

            @Override
            public int compareTo(MediaModel o) {
                return (this.index - o.index);
            }
        }
    }
}
