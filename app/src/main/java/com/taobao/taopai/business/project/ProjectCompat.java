package com.taobao.taopai.business.project;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.math.MathUtils;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.json.Metadata1;
import com.taobao.taopai.business.project.json.PublishOptions1;
import com.taobao.taopai.business.project.json.TrackMetadata1;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.template.ParameterizedVideo;
import com.taobao.taopai.business.template.RecordStickerHelper;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.android.MediaMetadataSupport;
import com.taobao.taopai.orange.LabOrangeHelper;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai.workspace.DirectoryLayout;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.fx.SideBlurEffectElement;
import com.taobao.tixel.dom.nle.Track;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.FaceShaperTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.SkinBeautifierTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TimeEdit;
import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class ProjectCompat
{
    private static final String TAG = "ProjectCompat";

    public static final int SHARD_BIT_RECORDER_ONLY = 1 << 17;
    public static final int SHARD_BIT_TEXT = 1 << 16;

    public static final int SHARD_BIT_EFFECT = 1 << 18;
    public static final int SHARD_BIT_PENDING_EFFECT = 1 << 19;
    public static final int SHARD_BIT_SIDE_BLUR = 1 << 20;

    public static final int SHARD_MASK_RECORDER_FILTER = 0
        | SHARD_BIT_RECORDER_ONLY
        ;

    public static final int SHARD_MASK_RECORDER_STICKER = 0
        | SHARD_BIT_RECORDER_ONLY
        ;

    public static final int SHARD_MASK_FACE_SHAPER = 0
        | SHARD_BIT_RECORDER_ONLY
        ;

    public static final int SHARD_MASK_SKIN_BEAUTIFIER = 0
        | SHARD_BIT_RECORDER_ONLY
        ;

    public static final int SHARD_MASK_TEXT = 0
        | SHARD_BIT_TEXT
        ;

    public static final int SHARD_MASK_EFFECT = 0
        | SHARD_BIT_EFFECT
        ;

    public static final int SHARD_MASK_PENDING_EFFECT = 0
        | SHARD_BIT_PENDING_EFFECT
        ;

    public static final int SHARD_MASK_EDITOR_SIDE_BLUR = 0
        | SHARD_BIT_SIDE_BLUR
        ;

    public static final String VIDEO_TRACK_GROUP_NAME = "video-group";
    public static final String TEXT_TRACK_GROUP_NAME = "text-group";
    public static final String IMAGE_TRACK_GROUP_NAME = "image-group";
    public static final String STICKER_TRACK_GROUP_NAME = "sticker-group";
    public static final String ANIMATION_TRACK_GROUP_NAME = "animation-group";
    public static final String BACKGROUND_IMAGE_NAME = "background-image";
    public static final String EFFECT_TRACK_GROUP_NAME = "effect-group";
    public static final String EFFECT_HISTORY_TRACK_GROUP_NAME = "effect-history-group";
    public static final String EFFECT_OVERLAY_TRACK_GROUP_NAME = "effect-overlay-group";
    public static final String RECORDER_FILTER_TRACK_NAME = "recorder-filter";
    public static final String EDITOR_FILTER_TRACK_NAME = "editor-filter";

    /**
     * The player modes are masks of enabled shard bits. Edit mode excludes recorder-only and text
     * tracks, edit-effect mode also excludes effect tracks, and the other modes exclude only
     * recorder-only tracks.
     */
    public static final int PLAYER_MODE_EDIT = ~(SHARD_BIT_RECORDER_ONLY | SHARD_BIT_TEXT);
    public static final int PLAYER_MODE_EDIT_EFFECT = ~(SHARD_BIT_RECORDER_ONLY | SHARD_BIT_TEXT | SHARD_BIT_EFFECT);

    public static final int PLAYER_MODE_IMAGE_EDIT = ~SHARD_BIT_RECORDER_ONLY;
    public static final int PLAYER_MODE_EXPORT = ~SHARD_BIT_RECORDER_ONLY;
    public static final int PLAYER_MODE_PREVIEW = ~SHARD_BIT_RECORDER_ONLY;

    private static final String IMAGE_SUFFIX_APNG = ".apng";
    private static final String IMAGE_SUFFIX_JPEG = ".jpg";

    public static void setVideoSize(Project project, int width, int height) {
        project.getDocument().setCanvasSize(width, height);
    }

    public static Pair<Integer, Integer> getVideoAspect(Project project) {
        // 视频宽高
        final TixelDocument document = project.getDocument();
        return new Pair<Integer, Integer>(document.getWidth(), document.getHeight());
    }

    public static Bitmap getPosterImage(final TixelDocument document) {
        final TrackGroup videoTrackList = getVideoTrackGroup(document);

        // An empty video group has no frame to sample, so the method returns null.
        if (!videoTrackList.hasChildNodes()) {
            return null;
        }

        final VideoTrack videoTrack = (VideoTrack)videoTrackList.getFirstChild();
        // The poster frame is taken at the first clip's source offset in seconds and converted to
        // milliseconds. Example: in point 5.0 and start time 3.0 give 2000 ms.
        final int timeMs = (int)((videoTrack.getInPoint() - videoTrack.getStartTime()) * 1000);

        return MediaUtil.getKeyFrame(videoTrack.getPath(), timeMs, -1);
    }

    public static FilterRes1 getFilter(Project project) {
        final FilterTrack filterTrack = getEditorFilter(project);
        final TrackMetadata1 metadata = getMetadata(filterTrack);

        final FilterRes1 res = new FilterRes1();
        res.filterIndex = metadata.index;
        res.tid = getTrackTid(filterTrack);
        res.name = metadata.name;
        res.logo = metadata.coverURL;
        res.dir = metadata.dir;

        res.dirPath = metadata.dirPath;
        res.position = metadata.position;

        return res;
    }

    public static FilterRes1 getRecordFilter(Project project) {
        final FilterTrack filterTrack = getRecorderFilter(project);
        final TrackMetadata1 metadata = getMetadata(filterTrack);

        final FilterRes1 res = new FilterRes1();
        res.filterIndex = metadata.index;
        res.tid = getTrackTid(filterTrack);
        res.name = metadata.name;
        res.logo = metadata.coverURL;
        res.dir = metadata.dir;

        res.dirPath = metadata.dirPath;

        return res;
    }

    public static void setFilter(Project project, FilterRes1 res) {
        final FilterTrack editorFilterTrack = getEditorFilter(project);
        set(editorFilterTrack, res);
    }


    public static void setFilter(Project project, FilterRes1 res,  float strength) {
        final FilterTrack editorFilterTrack = getEditorFilter(project);
        editorFilterTrack.setWeight(strength);
        set(editorFilterTrack, res);
    }

    private static FilterTrack getEditorFilter(Project project) {
        return getEditorFilter(project.getDocument());
    }

    static FilterTrack getEditorFilter(TixelDocument document) {
        final TrackGroup documentElement = document.getDocumentElement();
        FilterTrack ret = (FilterTrack) getChildTrackByName(documentElement, EDITOR_FILTER_TRACK_NAME);

        if (ret == null) {
            ret = document.createNode(FilterTrack.class);
            setNamedChild(documentElement, EDITOR_FILTER_TRACK_NAME, ret);
        }
        return ret;
    }

    public static int getEditorFilterIndex(Project project) {
        return getMetadata(getEditorFilter(project.getDocument())).index;
    }

    public static String getEditorFilterName(Project project) {
        return getMetadata(getEditorFilter(project.getDocument())).name;
    }

    public static void setRecorderFilter(Project project, FilterRes1 res) {
        set(getRecorderFilter(project), res);
    }

    public static FilterTrack getRecorderFilter(Project project) {
        return getRecorderFilter(project.getDocument());
    }

    private static FilterTrack getRecorderFilter(TixelDocument document) {
        final TrackGroup documentElement = document.getDocumentElement();
        FilterTrack ret = (FilterTrack)getChildTrackByName(documentElement, RECORDER_FILTER_TRACK_NAME);

        if (ret == null) {
            ret = document.createNode(FilterTrack.class);
            // 录制时滤镜
            ret.setShardMask(SHARD_MASK_RECORDER_FILTER);
            setNamedChild(documentElement, RECORDER_FILTER_TRACK_NAME, ret);
        }

        return ret;
    }

    public static int getRecorderFilterIndex(Project project) {
        return getMetadata(getRecorderFilter(project.getDocument())).index;
    }

    private static void set(FilterTrack track, FilterRes1 res) {
        if (null == res) {
            reset(track);
        } else {
            final TrackMetadata1 metadata = getMetadata(track);

            metadata.index = res.filterIndex;
            metadata.name = res.name;
            metadata.coverURL = res.logo;
            metadata.dir = res.dir;
            metadata.dirPath = res.dirPath;
            metadata.position = res.position;

            track.setContentDir(res.dir);
        }
    }

    /**
     * Disables the filter on {@link Track}
     *
     * @param track
     */
    private static void reset(FilterTrack track) {
        // The weight is set to 1.00
        track.setColorPalettePath(null);
        track.setWeight(1.00f);
        final TrackMetadata1 metadata = getMetadata(track);
        metadata.index = 0;
        metadata.dir = null;
        metadata.dirPath = null;
    }

    /**
     * determine whether the given filter is empty
     *
     * @param track
     * @return
     */
    private static boolean isEmpty(FilterTrack track) {
        if (null == track) {
            return true;
        }

        return TextUtils.isEmpty(track.getColorPalettePath());
    }

    /**
     * returns the (possible) pre-existing {@link AudioTrack}
     *
     * @param project
     * @return
     */
    public static AudioTrack getAudioTrack(Project project) {
        return getAudioTrack(project.getDocument());
    }

    public static AudioTrack getAudioTrack(TixelDocument document) {
        final TrackGroup documentElement = document.getDocumentElement();
        AudioTrack ret = getDirectChildTrackByType(documentElement, AudioTrack.class);

        if (null == ret) {
            ret = document.createNode(AudioTrack.class);
            documentElement.appendChild(ret);
        }

        return ret;
    }

    private static void setAudioTrackVerbatim(Project project, AudioTrack track) {
        final TrackGroup documentElement = project.getDocument().getDocumentElement();
        setDirectChildTrackByType(documentElement, AudioTrack.class, track);
    }

    public static void setAudioTrack(Project project, String path, long pos, String guid) {
        final AudioTrack track = createAudioTrack(project);
        final AudioTrack oldTrack = getAudioTrack(project);
        setAudioType(track, ProjectCompat.SIMPLE_MUSIC);
        setPath(track, path);
        setTrackTid(track, guid);
        // The volume is carried over from the current audio track before that track is replaced.
        track.setVolume(oldTrack.getVolume());

        // pos is in milliseconds. The range end is the content duration read from the file.
        setContentDurationMillis(track, MediaMetadataSupport.getDurationMillis(path, 0L));
        float inPoint = pos / 1000.0f;
        float outPoint = ProjectCompat.getContentDuration(track);

        setAudioTimeRange(track, inPoint, outPoint);

        setAudioTrackVerbatim(project, track);
    }

    public static void setAudioTrack(Project project, MusicInfo musicInfo) {
        setAudioTrack(project, musicInfo, 0);
    }

    public static void setAudioTrack(Project project, MusicInfo musicInfo, float start) {
        setAudioTrack(project, musicInfo, start, 0, 0);
    }

    public static void setAudioTrack(Project project, MusicInfo musicInfo, float start, float end, float scrolls) {
        if (musicInfo == null) {
            clearAudioTrack(project);
            return;
        }

        final AudioTrack track = createAudioTrack(project);
        // A fresh track replaces the old one, and its volume is reset to 0.5.
        track.setVolume(0.5f);

        setAudioType(track, ProjectCompat.SIMPLE_MUSIC);
        setPath(track, musicInfo.filePath);
        setAudioTimeRange(track, start, end);

        final TrackMetadata1 metadata = getMetadata(track);
        metadata.name = musicInfo.name;
        metadata.tid = musicInfo.musicId;
        metadata.duration = musicInfo.duration / 1000.0f;
        metadata.scrolls = scrolls;
        setAudioTrackVerbatim(project, track);
    }

    public static void setAudioTimeRange(AudioTrack inputTrack, float in, float out)
    {
        // A range with in not less than out, including 0 and 0 from the shorter overloads, means
        // no trim. The whole content is used.
        if (in >= out)
        {
            inputTrack.setTimeEdit(null);
            return;
        }

        final TimeRangeTimeEdit edit = Sessions.newInstance(TimeRangeTimeEdit.class);
        edit.setRangeStart(in);
        edit.setRangeEnd(out);
        inputTrack.setTimeEdit(edit);
    }

    public static void setAudioTimeRangeMillis(AudioTrack inputTrack, float in, float out)
    {
        setAudioTimeRange(inputTrack, in / 1e3f, out / 1e3f);
    }

    public static void setAudioTrack(Project project, AudioTrack track) {
        doClearAudioTrack(project);

        track.setVolume(0.5f);
        setAudioTrackVerbatim(project, track);
    }

    public static void setAudioTrack(IAudioCapture raceProvider, Project project, AudioTrack track)
    {
        doClearAudioTrack(project);

        track.setVolume(0.5f);
        setAudioTrackVerbatim(project, track);

        if (null != raceProvider)
        {
            setRenderSoundVolume(raceProvider, 0);
        }
    }

    private static TrackGroup getStickerTrackGroup(TixelDocument document) {
        final TrackGroup documentElement = document.getDocumentElement();
        TrackGroup ret = (TrackGroup)getChildTrackByName(documentElement, STICKER_TRACK_GROUP_NAME);

        if (ret == null) {
            ret = document.createNode(TrackGroup.class);
            setNamedChild(documentElement, STICKER_TRACK_GROUP_NAME, ret);
        }

        return ret;
    }

    public static StickerTrack getStickerTrack(Project project) {
        return getStickerTrack(project.getDocument());
    }

    private static StickerTrack getStickerTrack(TixelDocument document) {
        return findByType(document.getDocumentElement(), StickerTrack.class);
    }

    public static void clearSticker(IAudioCapture raceProvider, Project project)
    {
        setNodeChildByType(project.getDocument().getDocumentElement(), StickerTrack.class, null);
        RecordStickerHelper.resetRecordSound(raceProvider);
    }

    public static void setRecorderSticker(IAudioCapture raceProvider, Project project, File path, String id, String name)
    {
        setRecorderSticker(project, path, id, name);
        RecordStickerHelper.setStickerRecordSound(raceProvider, path.getAbsolutePath());
    }

    public static boolean isStickerNeedTouchEvent(String id)
    {
        return RecordStickerHelper.isTouchEventNeed(id);
    }

    public static void setRecorderSticker(Project project, File path, String id, String name) {
        final TixelDocument document = project.getDocument();
        StickerTrack stickerTrack;

        if (path != null) {
            stickerTrack = document.createNode(StickerTrack.class);
            stickerTrack.setTid(id);
            stickerTrack.setPath(path);
            stickerTrack.setShardMask(SHARD_MASK_RECORDER_STICKER);

            final TrackMetadata1 metadata = getMetadata(stickerTrack);
            metadata.tid = id;
            metadata.name = name;
        } else {
            stickerTrack = null;
        }

        setNodeChildByType(document.getDocumentElement(), StickerTrack.class, stickerTrack);
    }

    public static File getVideoCoverPath(Context context, Project project, boolean isApng) {
        File cover = DirectoryLayout.getProcessCacheDirByType(context, "poster");
        cover.mkdirs();

        final String defaultImageSuffix = isApng ? IMAGE_SUFFIX_APNG : IMAGE_SUFFIX_JPEG;
        cover = new File(cover, project.hashCode() + defaultImageSuffix);

        return cover;
    }

    private static TrackGroup getAnimationTrackGroup(TixelDocument document) {
        return (TrackGroup)getChildTrackByName(document.getDocumentElement(), ANIMATION_TRACK_GROUP_NAME);
    }

    private static void setAnimationTrackGroup(TixelDocument document, TrackGroup animationTrack) {
        setNamedChild(document.getDocumentElement(), ANIMATION_TRACK_GROUP_NAME, animationTrack);
    }

    /**
     * Sets the canvas size, replaces the video clips with the given paths and
     * sets the template tags and the animation track group.
     *
     * @param project
     *            the project
     *
     * @param paths
     */
    public static void setUpVideoPreview(Project project, String[] paths, int width, int height,
        ArrayList<VideoTagInfo> templateVideoTags, TrackGroup animationTrack) {
        final TixelDocument document = project.getDocument();
        document.setCanvasSize(width, height);

        clearVideoTrackList(project);
        for (String p : paths) {
            addClip(project, p);
        }

        getMetadata(project).templateVideoTags = templateVideoTags;
        ProjectCompat.setAnimationTrackGroup(document, animationTrack);
    }

    /**
     * Sets the project up to cut one video of a template: the canvas takes the video's size and
     * the video becomes the only clip.
     */
    public static void setUpVideoCut(Project project, ParameterizedVideo video) {
        project.getDocument().setCanvasSize(video.getWidth(), video.getHeight());
        clearVideoTrackList(project);
        addClip(project, video.getPath());
    }

    private static Metadata1 getMetadata(Project project) {
        return getMetadata(project.getDocument());
    }

    private static Metadata1 getMetadata(TixelDocument document) {
        final Metadata metadata = document.getMetadata();

        if (metadata instanceof Metadata1) {
            return (Metadata1)metadata;
        } else {
            Metadata1 replacement = new Metadata1();
            document.setMetadata(replacement);
            return replacement;
        }
    }

    private static void addClip(Project project, String path) {
        final VideoTrack track = addVideoTrack(project);

        // The path has to be set before appending because appendVideoTrack reads the content
        // duration that setPath stores.
        setPath(track, path);    // 需要先设置path再append
        appendVideoTrack(project, track);
        // This runs after the append, so the index is the new count minus one, matching the
        // 0-based indices that setClipList assigns.
        setRawIndex(track, getVideoTrackCount(project) - 1);
    }

    /**
     * Appends a given clip to the list. The content duration of the clip should
     * be set before this api is called
     *
     * @param project
     *            the handle of the project
     * @param track
     *            the clip to append to the list
     */
    public static void appendVideoTrack(Project project, VideoTrack track) {
        final TixelDocument document = project.getDocument();
        // The clip is placed at the current end of the document and extended by its content
        // duration. This is why the content duration has to be set first; with a duration of 0 the
        // clip has zero length.
        final float segDuration = getContentDuration(track);
        final float contentDuration = document.getDuration();
        final float outPoint = segDuration + contentDuration;    // recompute outPoint
        track.setInPoint(contentDuration);
        track.setOutPoint(outPoint);
        // A start time equal to the in point means the clip plays its source from time zero.
        track.setStartTime(contentDuration);        // 原片时刻
        // The document duration always tracks the end of the last appended clip. Example: a
        // document of 4.0 s plus a 3.0 s clip becomes 7.0 s long.
        document.setDuration(outPoint);
    }

    /**
     * Reset video list of taopai project {@link TPVideoBean},
     *
     * @param project
     *            the handle of the project
     * @param list
     *            video list
     */
    public static void setClipList(Project project, List<TPVideoBean> list) {
        clearVideoTrackList(project);

        int index = 0;
        for (TPVideoBean v : list) {
            final VideoTrack t = addVideoTrack(project);
            setPath(t, v.videoFile, TimeUnit.MILLISECONDS.toMicros(v.videoTimes));
            appendVideoTrack(project, t);
            setRawIndex(t, index++);
        }
    }

    /**
     * Appends a Tixel {@link VideoTrack} to project with the given raw index
     *
     * @param project
     * @param atIndex
     * @param path
     *            full path of the video to add
     * @param timeRange
     *            duration of the video in microseconds
     */
    public static void addClip(Project project, int atIndex, String path, long timeRange) {
        final TixelDocument document = project.getDocument();

        int w = document.getWidth();
        int h = document.getHeight();

        final VideoTrack track = addVideoTrack(project);

        setContentSize(track, w, h);
        setPath(track, path, timeRange);
        appendVideoTrack(project, track);
        setRawIndex(track, atIndex);
    }

    @Deprecated
    public static void removeMontageClips(Project project, List<TPVideoBean> drops) {
        final TixelDocument document = project.getDocument();
        final TrackGroup trackGroup = getVideoTrackGroup(document);

        for (TPVideoBean drop : drops) {
            final String content = drop.videoFile;

            for (Node node : trackGroup.getChildNodes()) {
                final VideoTrack track = (VideoTrack)node;
                if (TextUtils.equals(track.getPath(), content)) {
                    trackGroup.removeChild(track);
                    break;
                }
            }
        }

        sequenceVideoTrackList(document, trackGroup);
    }

    public static PublishOptions1 getPublishOptions(Project project) {
        return getMetadata(project).publishOptions;
    }

    public static void setPublishOptions(Project project, PublishOptions1 options) {
        getMetadata(project).publishOptions = options;
    }

    public static boolean getFromLocalToPublish(Project project) {
        return getMetadata(project).fromLocalToPublish;
    }

    @Deprecated
    public static int getAspectRatioMode(Project project) {
        return getMetadata(project).ration;
    }

    public static void setRatio(Project project, int ration) {
        getMetadata(project).ration = ration;
    }

    public static void setFromLocalToPublish(Project project,
        boolean fromLocalToPublish) {
        getMetadata(project).fromLocalToPublish = fromLocalToPublish;
    }

    public static boolean isSaveEnabled(Project project) {
        final PublishOptions1 publishOptions = getMetadata(project).publishOptions;

        return publishOptions != null ? publishOptions.saveToDCIM : true;
    }

    public static void setFaceInfo(Project project, SimpleFaceInfo mSimpleFaceInfo)
    {
        final FaceShaperTrack faceShaperTrack = getFaceShaperTrack(project.getDocument());
        final TrackMetadata1 metadata1 = getMetadata(faceShaperTrack);
        metadata1.tid = mSimpleFaceInfo.templateID;
        metadata1.name = mSimpleFaceInfo.name;
        getMetadata(project).faceInfo = mSimpleFaceInfo;
    }

    public static SimpleFaceInfo getFaceInfo(Project project) {
        return getMetadata(project).faceInfo;
    }

    public static ArrayList<VideoTagInfo> getTemplateVideoTags(Project project) {
        return getMetadata(project).templateVideoTags;
    }

    public static boolean getCutDelete(Project project) {
        return getMetadata(project).cutDelete;
    }

    @Deprecated
    public static void setCutDelete(Project project, boolean cutDelete) {
        getMetadata(project).cutDelete = cutDelete;
    }

    @Deprecated
    public static void setBeautyData(Project project, BeautyData beautyData)
    {
        if (beautyData == null)
        {
            return;
        }

        setBeautyData("", project, beautyData, null);
    }

    public static void enableHdrNet(Compositor compositor, Project project, boolean enable)
    {
        // beauty type 11: HDR net
        enableBeautyType(compositor, project, 11, enable);
    }

    public static void enableBeautyType(Compositor compositor, Project project, int type, boolean enable)
    {
        if (null != project)
        {
            // The skin beautifier mask is forced on whenever a beauty type is toggled, even when
            // enable is false.
            setSkinBeautifierEnable(project, true);
            final SkinBeautifierTrack track = getSkinBeautifierTrack(project.getDocument());
            track.setBeautyTypeEnable(type, enable);

            setSkinBeautifierEnable(project, true);
            // Content change notification is only sent once a composition exists.
            if (null != compositor.getComposition())
            {
                compositor.getComposition().notifyContentChanged(project, 2);
            }
        }
    }

    public static void setBeautyData(String scene, Project project, BeautyData beautyData, float[] parameters)
    {

        SkinBeautifierTrack track = getSkinBeautifierTrack(project.getDocument());
        if (parameters != null)
        {
            track.setParameterSet(parameters);
        }
        else
        {
            final Map<Integer, Float> beautyMap = LabOrangeHelper.getDefaultBeautyMap(scene);
            if (null != beautyMap)
            {
                float[] params = convertToFloatArray(track, beautyMap);
                track.setParameterSet(params);
            }
            else
            {
                // attribute 1: skin smoothing, attribute 0: skin whitening
                track.setAttribute(1, beautyData.getSmoothSkin() / 100f);
                track.setAttribute(0, beautyData.getSkinWhitening() / 100f);
            }
        }
    }

    private static float[] convertToFloatArray(SkinBeautifierTrack track, Map<Integer, Float> map)
    {
        float[] ret = track.getParameterSet();
        // Map keys outside the parameter array are ignored. The array returned by getParameterSet
        // is written in place and then set back.
        for (int id : map.keySet())
        {
            float value = map.get(id);
            if (id >= 0 && id < ret.length)
            {
                ret[id] = value;
            }

        }

        return ret;
    }

    public static void setBeautyDataOld(Project project, BeautyData beautyData)
    {
        if (beautyData == null)
        {
            return;
        }

        final SkinBeautifierTrack track = getSkinBeautifierTrack(project.getDocument());
        track.setAttribute(1, beautyData.getSmoothSkin() / 100f);
        track.setAttribute(0, beautyData.getSkinWhitening() / 100f);
    }

    public static BeautyData getBeautyData(Project project) {
        final SkinBeautifierTrack track = getSkinBeautifierTrack(project.getDocument());

        if (track == null) {
            return null;
        }

        final BeautyData ret = new BeautyData();
        // Attribute 1 is stored as value index 0 and attribute 0 as index 15, scaled from the 0–1
        // range back to 0–100.
        ret.setValueByIndex(track.getAttribute(1) * 100f, 0);
        ret.setValueByIndex(track.getAttribute(0) * 100f, 15);

        return ret;
    }

    public static void setSkinBeautifierEnable(Project project, boolean enable) {
        final SkinBeautifierTrack track = getSkinBeautifierTrack(project.getDocument());
        track.setShardMask(enable ? SHARD_MASK_SKIN_BEAUTIFIER : 0);
    }

    public static boolean isSkinBeautifierEnable(Project project) {
        // This is an exact comparison, so a track whose mask has any other bits reads as disabled.
        return SHARD_MASK_SKIN_BEAUTIFIER == getSkinBeautifierTrack(project.getDocument()).getShardMask();
    }

    public static void setShapeData(Project project, ShapeData shapeData)
    {
        if (shapeData == null)
        {
            return;
        }

        final FaceShaperTrack track = getFaceShaperTrack(project.getDocument());

        if ((shapeData.getParameterSet()) != null)
        {
            track.setShapeData(shapeData.getParameterSet());
        }
    }

    public static ShapeData getShapeData(Project project)
    {
        final FaceShaperTrack track = getDirectChildTrackByType(project.getDocument().getDocumentElement(), FaceShaperTrack.class);

        if (track == null)
        {
            return null;
        }

        final ShapeData ret = new ShapeData();
        ret.setParameterSet(track.getShapeData());

        return ret;
    }

    public static void setFaceShaperEnable(Project project, boolean enable) {
        getFaceShaperTrack(project.getDocument()).setShardMask(enable ? SHARD_MASK_FACE_SHAPER : 0);
    }

    public static boolean isFaceShaperEnable(Project project) {
        return SHARD_MASK_FACE_SHAPER == getFaceShaperTrack(project.getDocument()).getShardMask();
    }

    public static boolean isEmpty(AudioTrack audioTrack) {
        return null == audioTrack || TextUtils.isEmpty(audioTrack.getPath());
    }

    public static boolean isSimpleMusic(AudioTrack track) {
        return !isEmpty(track) && SIMPLE_MUSIC == getAudioType(track);
    }

    public static boolean hasAudioTrack(Project project) {
        return !isEmpty(getAudioTrack(project));
    }

    public static boolean hasEditableAudioTrack(Project project) {
        return isSimpleMusic(getAudioTrack(project));
    }

    public static float getPrimaryTrackAudioVolume(Project project) {
        return getVideoTrackGroup(project).getVolume();
    }

    public static void setPrimaryTrackAudioVolume(Project project, float value) {
        getVideoTrackGroup(project).setVolume(value);
    }

    public static float getMusicTrackAudioVolume(Project project) {
        return getAudioTrack(project).getVolume();
    }

    public static void setMusicTrackAudioVolume(Project project, float value) {
        getAudioTrack(project).setVolume(value);
    }

    public static boolean isPrimaryTrackAudioMute(Project project) {
        return getVideoTrackGroup(project).isMute();
    }

    public static void setPrimaryTrackAudioMute(Project project, boolean value) {
        getVideoTrackGroup(project).setMute(value);
    }

    /**
     * @deprecated use {@link #isPrimaryTrackAudioMute(Project)}
     * @param project
     * @return
     */
    @Deprecated
    public static boolean getNeedAudio(Project project) {
        return !isPrimaryTrackAudioMute(project);
    }

    /**
     * @deprecated use {@link #setPrimaryTrackAudioMute(Project, boolean)}
     * @param project
     */
    @Deprecated
    public static void setNeedAudio(Project project, boolean audio) {
        setPrimaryTrackAudioMute(project, !audio);
    }

    public static void setOrgVideoPath(Project project, String path) {
        getMetadata(project).orgVideoPath = path;
    }

    public static void setMergeByOriginalVideo(Project project, boolean isMergeByOriginalVideo )
    {
        getMetadata(project).isMergeByOriginalVideo = isMergeByOriginalVideo;
    }

    public static String getOrgVideoPath(Project project) {
        return getMetadata(project).orgVideoPath;
    }

    public static boolean isMergeByOriginalVideo(Project project) {
        return getMetadata(project).isMergeByOriginalVideo;
    }

    public static boolean isImportVideoEdited(Project project) {
        return getMetadata(project).isImportVideoEdited;
    }

    public static void setImportVideoEdited(Project project, boolean importVideoEdited) {
        getMetadata(project).isImportVideoEdited = importVideoEdited;
    }

    public static void setOrgVideoId(Project project, long vid) {
        getMetadata(project).videoId = vid;
    }

    public static long getOrgVideoId(Project project) {
        return getMetadata(project).videoId;
    }

    public static boolean getDefaultNeedAudio(Project project) {
        return !hasAudioTrack(project);
    }

    /**
     * A trivial project is one unedited clip whose file is at most maxSize bytes: it can be
     * uploaded as it is, without export.
     */
    public static boolean isTrivial(Project project, long maxSize) {
        String path = getTrivialPath(project);
        return path != null && isNotEdited(project) && new File(path).length() <= maxSize;
    }

    /**
     * The file of the only clip, or null when the project has no clip or more than one.
     */
    public static String getTrivialPath(Project project) {
        if (getVideoTrackCount(project) != 1) {
            return null;
        }
        return getVideoTrackByIndex(project, 0).getPath();
    }

    /**
     * Returns true if the project was not edited.
     *
     * @param project
     * @return
     */
    public static boolean isNotEdited(Project project) {

        final TixelDocument document = project.getDocument();
        final TrackGroup primaryTrack = ProjectCompat.getVideoTrackGroup(document);

        // More than one clip always counts as edited.
        if (1 < primaryTrack.getChildNodes().getLength()) {
            return false;
        }

        final VideoTrack videoTrack = (VideoTrack)primaryTrack.getFirstChild();
        if (null != videoTrack) {
            // Splits the video
            if (getMetadata(videoTrack).clipped) {
                return false;
            }

            // if the start time is not 0 sec
            if (0 != getVideoStartTimeUs(videoTrack)) {
                return false;
            }
        }

        // Whether the origin audio is muted or not?
        if (isPrimaryTrackAudioMute(project)) {
            return false;
        }

        // Whether the music is selected or not?
        if (!isEmpty(getAudioTrack(document))) {
            return false;
        }

        // Whether the sticker is selected or not?
        if (null != getStickerTrack(document)) {
            return false;
        }

        // Whether the template is selected or not?
        if (null != getAnimationTrackGroup(document)) {
            return false;
        }

        // Whether the effectGroup is empty or not?
        final TrackGroup effectTrack = getEffectTrack(document);
        if (null != effectTrack && effectTrack.hasChildNodes()) {
            return false;
        }

        // Whether the text is edited or not?
        if (getTextTrackGroup(document).hasChildNodes()) {
            return false;
        }

        // Whether the post filter is selected or not?
        if (!isEmpty(getEditorFilter(document))) {
            return false;
        }

        return true;
    }

    public static boolean isDirectExport(Project project, long maxSize) {

        final long fileSize = FileUtil.getFileSize(getOrgVideoPath(project));
        // A size of 0 or less is treated as a missing file.
        if (fileSize <= 0) {
            // 文件不存在
            return false;
        }

        if (fileSize >= maxSize) {
            return false;
        }

        // 是否添加了音乐？
        final AudioTrack audioTrack = getAudioTrack(project);
        if (!isEmpty(audioTrack)) {
            return false;
        }

        return isNotEdited(project);
    }

    @Deprecated
    public static int getAudioTimeRangeStartMillis(Project project)
    {
        final AudioTrack track = getAudioTrack(project);
        if (isEmpty(track))
        {
            return 0;
        }

        return getAudioTimeRangeStartMillis(track);
    }

    public static boolean isAudioTrackReadOnly(Project project)
    {
        final AudioTrack audio = getAudioTrack(project);
        if (null != audio && EFFECT_MUSIC == getAudioType(audio))
        {
            return true;
        }

        return false;
    }

    public static File newCaptureFilePath(Project project) {
        return new File(project.getProjectDir(),
            TPFileUtils.getOutputFileName("temp", ".mp4"));
    }

    public static void reset(Project project) {
        for (Node videoTrackNode : getVideoTrackGroup(project.getDocument()).getChildNodes())
        {
            final VideoTrack videoTrack = (VideoTrack)videoTrackNode;
            // The clip source files are deleted from disk before the list is cleared.
            new File(videoTrack.getPath()).delete();
        }

        clearVideoTrackList(project);

        File projectDir = project.getProjectDir();

        if (null != projectDir) {
            TPFileUtils.clearTempFiles(projectDir);
        }

        File projectCacheDir = project.getProjectCacheDir();

        if (null != projectCacheDir) {
            TPFileUtils.deleteRecursive(projectCacheDir);
        }
    }

    /**
     * make a video encoding output file
     *
     * @param context
     * @param project
     * @return
     */
    public static File createVideoOutputPath(Context context, Project project) {
        File output = DirectoryLayout.getProcessCacheDirByType(context, "video");
        output.mkdirs();

        String name = "tp_merge_" + System.currentTimeMillis() + "-v1.mp4";
        output = new File(output, name);
        return output;
    }

    // music

    public static void set(AudioTrack track, MusicInfo musicInfo) {
        getMetadata(track).name = musicInfo.name;
        setPath(track, musicInfo.filePath);
        setContentDurationMillis(track,
            MediaMetadataSupport.getDurationMillis(musicInfo.filePath, 0L));
        setAudioType(track, SIMPLE_MUSIC);
        setAudioTypeId(track, musicInfo.type);
        setTrackTid(track, musicInfo.musicId);

        TrackMetadata1 metadata1 = getMetadata(track);
        metadata1.coverURL = musicInfo.logo;
    }

    /**
     * @param audioTrack
     * @return
     */
    public static MusicInfo toMusicInfo(AudioTrack audioTrack) {

        MusicInfo info = new MusicInfo();
        info.filePath = audioTrack.getPath();
        info.musicId = getTrackTid(audioTrack);
        info.name = getMetadata(audioTrack).name;
        info.logo = getMetadata(audioTrack).coverURL;
        info.type = ProjectCompat.getAudioType(audioTrack);

        // A stored duration of 0 means it was never recorded, so the duration is read from the
        // file instead.
        if (getMetadata(audioTrack).duration == 0) {
            info.duration = MediaMetadataSupport.getDurationMillis(audioTrack.getPath(), 0);
        } else {
            info.duration = ProjectCompat.getContentDurationMillis(audioTrack);
        }

        info.musicAttr = new MusicInfo.MusicAttr();
        info.musicAttr.scroll = getScrollMillis(audioTrack);
        info.musicAttr.in = getAudioTimeRangeStartMillis(audioTrack);
        info.musicAttr.out = getAudioTimeRangeEndMillis(audioTrack);

        return info;
    }

    /**
     * @deprecated
     * @return
     */
    @Deprecated
    public static AudioTrack createAudioTrack() {
        return Sessions.newDocument().createNode(AudioTrack.class);
    }

    /**
     * Create audio track according to given {@link MusicInfo}
     *
     * @param musicInfo
     * @deprecated
     * @return
     */
    @Deprecated
    public static AudioTrack toAudioTrack(MusicInfo musicInfo) {
        final AudioTrack track = createAudioTrack();
        setPath(track, musicInfo.filePath);
        TrackMetadata1 metadata1 = getMetadata(track);
        metadata1.name = musicInfo.name;
        metadata1.tid = musicInfo.musicId;

        return track;
    }

    public static void setScrollMillis(AudioTrack track, float scrolls) {
        // scrolls is in milliseconds and is stored in seconds.
        setScroll(track, scrolls / 1000);
    }

    public static int getScrollMillis(AudioTrack track) {
        return (int)(getScroll(track) * 1000);
    }

    /**
     * Sets the overlay {@link TrackGroup} for effects. The current effect track
     * is disabled while an overlay is set.
     */
    public static void setEffectTrackOverlay(Project project, TrackGroup overlayList)
    {
        final TixelDocument document = project.getDocument();

        final TrackGroup documentElement = document.getDocumentElement();
        final TrackGroup track = getEffectTrack(document);
        if (null != track)
        {
            // disable shard mask to exclude it from evaluation of combined data
            track.setShardMask(overlayList != null ? 0 : SHARD_BIT_EFFECT);
        }

        setNamedChild(documentElement, EFFECT_OVERLAY_TRACK_GROUP_NAME, overlayList);
    }

    private static TrackGroup getEffectTrackHistory(TixelDocument document)
    {
        final TrackGroup documentElement = document.getDocumentElement();
        TrackGroup ret = (TrackGroup)getChildTrackByName(documentElement, EFFECT_HISTORY_TRACK_GROUP_NAME);

        if (ret == null)
        {
            ret = document.createNode(TrackGroup.class);
            // A history group with mask 0 keeps the stored effects out of evaluation.
            ret.setShardMask(0);
            setNamedChild(documentElement, EFFECT_HISTORY_TRACK_GROUP_NAME, ret);
        }

        return ret;
    }

    /**
     * Adds the specified effect at the top of existing ones.
     * This transfers any existing {@link TrackGroup} to the track group for the
     * history
     *
     * @param project
     * @param effectTrack
     */
    public static void pushEffectTrack(Project project, TrackGroup effectTrack) {
        final TixelDocument document = project.getDocument();
        final TrackGroup documentElement = document.getDocumentElement();

        final TrackGroup historyTrackGroup = getEffectTrackHistory(document);
        TrackGroup previousEffectTrack = (TrackGroup)getChildTrackByName(documentElement,
            EFFECT_TRACK_GROUP_NAME);
        // The previous effect group is moved into the history group before the new one is named,
        // because setNamedChild would otherwise remove it from the document for good.
        if (previousEffectTrack != null) {
            historyTrackGroup.appendChild(previousEffectTrack);
        }

        effectTrack.setShardMask(SHARD_MASK_EFFECT);
        setNamedChild(documentElement, EFFECT_TRACK_GROUP_NAME, effectTrack);
    }

    public static void popEffectTrack(Project project)
    {
        final TixelDocument document = project.getDocument();
        final TrackGroup documentElement = document.getDocumentElement();

        final TrackGroup historyTrackGroup = getEffectTrackHistory(document);
        // The last history entry is restored but is not removed from history; appendChild may move
        // it out of the history group. An empty history clears the effect group.
        TrackGroup nextEffectTrack =
            historyTrackGroup.hasChildNodes() ? (TrackGroup)historyTrackGroup.getLastChild() : null;
        if (nextEffectTrack != null)
        {
            // re-enable the restored effect track
            nextEffectTrack.setShardMask(SHARD_MASK_EFFECT);
        }

        setNamedChild(documentElement, EFFECT_TRACK_GROUP_NAME, nextEffectTrack);
    }


    /**
     * Any existing child with this name is removed first, so at most one child per name exists.
     * Passing null only removes it. The replacement goes to the end of the children, not to the
     * old position.
     */
    private static void setNamedChild(TrackGroup documentElement, String name, Track track)
    {
        Track ret = getChildTrackByName(documentElement, name);

        if (null != ret)
        {
            documentElement.removeChild(ret);
        }

        if (null != track)
        {
            track.setName(name);
            documentElement.appendChild(track);
        }
    }

    public static TrackGroup getEffectTrack(Project project)
    {
        return getEffectTrack(project.getDocument());
    }

    private static TrackGroup getEffectTrack(TixelDocument document)
    {
        final TrackGroup documentElement = document.getDocumentElement();
        return (TrackGroup)getChildTrackByName(documentElement, EFFECT_TRACK_GROUP_NAME);
    }

    /**
     * Sets the {@link AudioTrack}
     *
     * @param track
     * @param path
     *            the media file associated with {@link AudioTrack}
     */
    public static void setPath(AudioTrack track, String path) {
        track.setPath(path);

        try {
            // The file size is only metadata, so a failure is logged and the path is still set.
            getMetadata(track).fileSize = new File(path).length();
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    public static void setPath(VideoTrack track, String path) {
        // Despite the name, this value is in milliseconds. It is converted to microseconds in the
        // next call.
        final long microDuration = MediaMetadataSupport.getDurationMillis(path, 0);
        setPath(track, path, TimeUnit.MILLISECONDS.toMicros(microDuration));
    }

    /**
     * sets the video resource path.
     *
     * @param track
     * @param path
     *            the media file associated with {@link VideoTrack}
     * @param microDuration
     *            the duration of the media associated with {@link VideoTrack}
     */
    public static void setPath(VideoTrack track, String path, long microDuration) {
        track.setPath(path);
        setContentDurationUs(track, microDuration);

        final TrackMetadata1 metadata = getMetadata(track);
        metadata.width = MediaMetadataSupport.getWidth(path, 0);
        metadata.height = MediaMetadataSupport.getHeight(path, 0);
        metadata.duration = (float)microDuration/1e6f;

        try {
            metadata.fileSize = new File(path).length();
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    /** track id */
    public static String getTrackTid(Track track)
    {
        if (null == track)
        {
            return null;
        }

        return getMetadata(track).tid;
    }

    public static void setTrackTid(Track track, String tid)
    {
        getMetadata(track).tid = tid;
    }



    /**
     * @param track
     * @return the track metadata
     */
    public static TrackMetadata1 getMetadata(Track track)
    {
        final Metadata metadata = track.getMetadata();

        if (metadata instanceof TrackMetadata1)
        {
            return (TrackMetadata1)metadata;
        } else
        {
            TrackMetadata1 replacement = new TrackMetadata1();
            track.setMetadata(replacement);
            return replacement;
        }
    }

    /**
     * @param track
     * @return the audio type id, 0 if the track is null
     */
    public static int getAudioTypeId(AudioTrack track) {
        // A null track returns SIMPLE_MUSIC, which is 0.
        if (null == track) {
            return SIMPLE_MUSIC;
        }

        final TrackMetadata1 metadata = getMetadata(track);
        return metadata.audioTypeId;
    }

    public static void setAudioTypeId(AudioTrack track, int typeId) {
        getMetadata(track).audioTypeId = typeId;
    }

    /**
     * @param track
     * @return the audio type, {@link #NONE_MUSIC} if the track is null
     */

    private static int getAudioType(AudioTrack track) {
        if (null == track) {
            return NONE_MUSIC;
        }

        final TrackMetadata1 metadata = getMetadata(track);
        return metadata.audioType;
    }

    /**
     * Sets the audio type of the track.
     *
     * @param track
     * @param audioType
     */
    public static void setAudioType(AudioTrack track, int audioType) {
        getMetadata(track).audioType = audioType;
    }


    /**
     * @param track
     * @return the duration of media file in seconds
     */
    public static float getContentDuration(Track track)
    {
        return getMetadata(track).duration;
    }

    /**
     * @param track
     * @return the duration of media file in microseconds
     */
    public static long getContentDurationUs(Track track)
    {
        return (long)(getContentDuration(track) * 1e6f);
    }

    /**
     * @param track
     * @return the duration of the media file in milliseconds
     */
    public static int getContentDurationMillis(Track track)
    {
        return (int)(getContentDuration(track) * 1e3f);
    }

    /**
     * sets the duration of the media file to tke track
     *
     * @param track
     * @param duration
     *            with microsecond unit
     */
    public static void setContentDurationUs(Track track, long duration)
    {
        setContentDuration(track, duration / 1e6f);
    }

    public static void setContentDurationMillis(Track track, long duration)
    {
        setContentDuration(track, duration / 1e3f);
    }

    /**
     * Marks whether the video track has been clipped.
     *
     * @param track
     * @param clip
     */
    public static void setVideoClipped(VideoTrack track, boolean clip)
    {
        getMetadata(track).clipped = clip;
    }

    /**
     * Sets the duration to the track
     *
     * @param track
     * @param seconds
     *            in seconds
     */
    public static void setContentDuration(Track track, float seconds)
    {
        getMetadata(track).duration = seconds;
    }

    /**
     * @param track
     * @return The duration of the track in seconds
     */
    public static float getDuration(Track track)
    {
        return track.getOutPoint() - track.getInPoint();
    }

    /**
     * @param track
     * @return The duration of the track in microseconds
     */
    public static long getDurationUs(VideoTrack track)
    {
        final float seconds = getDuration(track);
        return (long)(seconds * 1e6f);
    }

    /**
     *
     * @param track
     * @return The duration of the track in milliseconds
     */
    public static int getDurationMillis(VideoTrack track)
    {
        final float seconds = getDuration(track);
        return (int)(seconds * 1e3f);
    }

    /**
     * sets the index of the track, it is used for associating the side data
     * with a {@link VideoTrack}
     *
     * @param track
     * @param index
     */
    public static void setRawIndex(Track track, int index)
    {
        getMetadata(track).rawIndex = index;
    }

    /**
     * @param track
     * @return the index of the {@link VideoTrack}
     */
    public static int getRawIndex(Track track)
    {
        return getMetadata(track).rawIndex;
    }

    /**
     * @param project
     * @return the rounded duration in seconds, at least 1
     */
    public static long getDurationS(Project project)
    {
        // The duration is rounded to whole seconds with a floor of 1. Example: 0.4 s gives 1 and
        // 2.5 s gives 3.
        return Math.max(Math.round(project.getDocument().getDuration()), 1);
    }

    /**
     * @param track
     * @return the in point of the given {@link Track}
     */
    public static int getInPointMillis(Track track)
    {
        return (int)(track.getInPoint() * 1000);
    }

    /**
     * Sets the in point of {@link Track}
     *
     * @param track
     * @param millisecond
     */
    public static void setInPointMillis(Track track, int millisecond)
    {
        track.setInPoint(millisecond / 1000F);
    }

    /**
     * @param track
     * @return the out point of the given {@link Track}
     */
    public static int getOutPointMillis(Track track)
    {
        return (int)(track.getOutPoint() * 1000);
    }

    /**
     *
     * @param track
     * @return the out point of the given {@link Track}
     */
    public static long getOutPointUs(Track track)
    {
        return (long)(track.getOutPoint() * 1e6f);
    }

    /**
     * Sets the out point of {@link Track}
     *
     * @param track
     * @param millisecond
     */
    public static void setOutPointMillis(Track track, int millisecond)
    {
        track.setOutPoint(millisecond / 1e3f);
    }

    /**
     * returns the in point relative to the first video track
     *
     * @param track
     * @return in point in seconds
     */
    public static float getReferenceInPoint(Track track)
    {
        return getMetadata(track).refInPoint;
    }

    /**
     *
     * @param track
     * @param in
     *            reference in point in seconds
     */
    public static void setReferenceInPoint(Track track, float in)
    {
        getMetadata(track).refInPoint = in;
    }

    /**
     * Returns the out point relative to the first video track
     *
     * @param track
     * @return out point in seconds
     */
    public static float getReferenceOutPoint(Track track)
    {
        return getMetadata(track).refOutPoint;
    }

    /**
     *
     * @param track
     * @param out
     *            reference out point in seconds
     */

    public static void setReferenceOutPoint(Track track, float out)
    {
        getMetadata(track).refOutPoint = out;
    }

    /**
     * Reset audio track with no-audio track.
     *
     * @param project
     *            the handle of the project
     */
    public static void clearAudioTrack(Project project)
    {
        doClearAudioTrack(project);
    }

    public static void clearAudioTrack(IAudioCapture raceProvider, Project project)
    {
        if (null != raceProvider)
        {
            setRenderSoundVolume(raceProvider, 100);
        }

        doClearAudioTrack(project);
    }

    private static void doClearAudioTrack(Project project)
    {
        final AudioTrack track = createAudioTrack(project);
        setAudioTrackVerbatim(project, track);
    }

    public static float getScroll(Track track)
    {
        return getMetadata(track).scrolls;
    }

    /**
     * @param track
     * @param scroll
     *            in the unit of second
     */
    public static void setScroll(Track track, float scroll)
    {
        getMetadata(track).scrolls = scroll;
    }

    public static float getVideoStartTime(VideoTrack track)
    {
        return track.getInPoint() - track.getStartTime();
    }

    public static long getVideoStartTimeUs(VideoTrack track)
    {
        return (long)(getVideoStartTime(track) * 1e6f);
    }

    public static float getAudioTimeRangeStart(AudioTrack inputTrack)
    {
        float ret = 0.0f;
        final TimeEdit timeEdit = inputTrack.getTimeEdit();
        if (timeEdit instanceof TimeRangeTimeEdit)
        {
            ret = ((TimeRangeTimeEdit)timeEdit).getRangeStart();
        }

        return ret;
    }

    public static int getAudioTimeRangeStartMillis(AudioTrack inputTrack)
    {
        return (int)(getAudioTimeRangeStart(inputTrack) * 1e3f);
    }

    public static float getAudioTimeRangeEnd(AudioTrack inputTrack)
    {
        // Without a range edit, the range ends at the content duration.
        float ret = getContentDuration(inputTrack);
        final TimeEdit timeEdit = inputTrack.getTimeEdit();
        if (timeEdit instanceof TimeRangeTimeEdit)
        {
            ret = ((TimeRangeTimeEdit)timeEdit).getRangeEnd();
        }

        return ret;
    }

    public static int getAudioTimeRangeEndMillis(AudioTrack inputTrack)
    {
        return (int)(getAudioTimeRangeEnd(inputTrack) * 1e3f);
    }

    /**
     * Sets time range in microseconds of a {@link VideoTrack} belonging to the
     * specified {@link TrackGroup}
     *
     * @param trackGroup
     * @param offset
     *            index of the {@link VideoTrack}
     * @param start
     *            start time in microseconds
     * @param end
     *            end time on microseconds
     */
    public static void setVideoTimeRangeUs(TixelDocument document, TrackGroup trackGroup, int offset, long start, long end) {
        float from = start / 1e6f;
        float to = end / 1e6f;
        setVideoTimeRange(document, trackGroup, offset, from, to);
    }

    /**
     * Sets the time range of a {@link VideoTrack} belonging to the specified
     * {@link TrackGroup}
     *
     * @param trackGroup
     * @param offset
     *            index of the {@link VideoTrack}
     * @param start
     *            start time in seconds
     * @param end
     *            end time in seconds
     */
    public static void setVideoTimeRange(TixelDocument document, TrackGroup trackGroup, int offset, float start, float end) {

        // Get the element at offset
        final VideoTrack track = (VideoTrack)trackGroup.getChildNodes().item(offset);

        final float startTime = track.getInPoint();
        final float length = end - start;
        final float outPoint = length + startTime;    // get the out position ont
                                                      // the master timeline
        track.setOutPoint(outPoint);

        // The start time is where source time zero falls on the master timeline. Setting it to in
        // point minus range start makes source time "start" play at the clip's in point. Example:
        // in 10, start 2 and end 5 give out 13 and start time 8.
        final float offsetTime = startTime - start;
        track.setStartTime(offsetTime);

        sequenceVideoTrackList(document, trackGroup, track);
    }

    public static void sequenceVideoTrackList(TrackGroup trackGroup, VideoTrack lastTrack) {
        float startTime;
        if (null != lastTrack) {
            startTime = lastTrack.getOutPoint();
        } else {
            startTime = 0;
        }

        final Node sibling;
        if (null == lastTrack) {
            sibling = trackGroup.getFirstChild();
        } else {
            sibling = lastTrack.getNextSibling();
        }

        for (Node node = sibling; node != null; node = node.getNextSibling()) {
            final VideoTrack nextTrack = (VideoTrack)node;
            final float nextInPoint = nextTrack.getInPoint();
            final float nextOutPoint = nextTrack.getOutPoint();
            final float nextStartTime = nextTrack.getStartTime();

            // Shift the following tracks so they start where the previous one ends
            nextTrack.setInPoint(startTime);

            final float timeDelta = startTime - nextInPoint;

            startTime = nextOutPoint + timeDelta;
            nextTrack.setOutPoint(startTime);
            nextTrack.setStartTime(nextStartTime + timeDelta);
        }
    }

    private static void sequenceVideoTrackList(TixelDocument document, TrackGroup trackGroup, VideoTrack lastTrack) {
        sequenceVideoTrackList(trackGroup, lastTrack);
        final Track trackEnd = (Track)trackGroup.getLastChild();
        document.setDuration(null != trackEnd ? trackEnd.getOutPoint() : 0);
    }

    private static void sequenceVideoTrackList(TixelDocument document, TrackGroup trackGroup) {
        sequenceVideoTrackList(document, trackGroup, null);
    }

    /*
     * Reset the time range of VideoTrack object in video list
     */
    /* package */ static void setVideoTimeRange(TixelDocument document, TrackGroup trackGroup, float rangeStart, float rangeDuration) {

        float track_start = 0;

        for (Node node : trackGroup.getChildNodes())
        {
            final VideoTrack track = (VideoTrack)node;

            // Retrieve content and timeline durations
            final float contentDuration = getContentDuration(track);
            final float timelineDuration = contentDuration;

            // Make the time range start relative to the track
            final float relativeStart = track_start - rangeStart;

            // Update track's in/out points and start time
            track.setInPoint(MathUtils.clamp(relativeStart, 0f, rangeDuration));
            track.setStartTime(relativeStart);

            // Advance the start time
            track_start += timelineDuration;
            track.setOutPoint(MathUtils.clamp(track_start - rangeStart, 0f, rangeDuration));
            setVideoClipped(track, true);
        }

        // This re-packs the clamped clips end to end and sets the document duration from the last
        // out point, which closes any zero-length gaps.
        sequenceVideoTrackList(document, trackGroup);
    }

    /**
     * Resets the time range of VideoTrack object in video list
     *
     * @param trackGroup
     *            the track containing the Video Tracks
     * @param startPtUs
     *            the start point in microseconds
     * @param endPtUs
     *            the endpoint in microseconds
     */
    public static void setVideoTimeRangeUs(TixelDocument document, TrackGroup trackGroup, long startPtUs, long endPtUs) {
        setVideoTimeRange(document, trackGroup, startPtUs / 1e6f, (endPtUs - startPtUs) / 1e6f);
    }

    /**
     * Resets the time range of VideoTrack object in video list
     *
     * @param trackGroup
     *            the track group to reset the time range VideoTrack object
     *            in video list
     * @param startPtMs
     *            the start point in milliseconds
     * @param endPtMs
     *            the endpoint in milliseconds
     */
    public static void setVideoTimeRangeMillis(TixelDocument document, TrackGroup trackGroup, long startPtMs, long endPtMs)
    {
        setVideoTimeRange(document, trackGroup, startPtMs / 1e3f, (endPtMs - startPtMs) / 1e3f);
    }

    /**
     * Splits the video at a given time duration. The time duration in
     * microseconds is relative to the duration of the {@link VideoTrack}
     *
     * @param project
     *            the handle of {@link Project}
     * @param trackGroup
     *            the track group containing the VideoTracks
     * @param offset
     *            position of the VideoTrack in the {@link TrackGroup}
     * @param splitPosUs
     *            position of the split in microseconds
     */
    public static void splitUs(Project project, TrackGroup trackGroup, int offset, long splitPosUs) {
        final float splitPos = splitPosUs / 1e6f;
        split(project, trackGroup, offset, splitPos);
    }

    /**
     * split the video clip at a given time duration. The time duration is
     * relative to the duration of the {@link VideoTrack}
     *
     * @param project
     *            the handle of {@link Project}
     * @param trackGroup
     *            the track group containing the VideoTracks
     * @param offset
     *            position of the video-track group in the list
     * @param splitPoint
     *            position of the split in seconds relative to the duration of
     *            the track
     */
    public static void split(Project project, TrackGroup trackGroup, int offset,
        float splitPoint) {

        // Get the element at offset
        final VideoTrack track = (VideoTrack)trackGroup.getChildNodes().item(offset);

        final float videoStartTime = track.getStartTime();
        final float inPoint = track.getInPoint();
        final float outPoint = track.getOutPoint();
        // splitPoint is in source seconds, so adding the start time converts it to master timeline
        // seconds. Example: start time 3 and split point 2 give a cut at 5, which is accepted only
        // when it lies strictly between the in and out points.
        final float newOutPoint = splitPoint + videoStartTime;

        // return if split point is incorrect
        if (newOutPoint <= inPoint || outPoint <= newOutPoint)
        {
            Log.fe(TAG, "split content time %.3f is not in range (%.3f, %.3f) startTime=%.3f", splitPoint,
                inPoint, outPoint, videoStartTime);

            return;
        }

        // The deep clone becomes the first half and the original becomes the second half. Both
        // keep the same start time, so each still maps to the same source frames.
        final VideoTrack nextTrack = (VideoTrack)track.cloneNode(true);

        // Move markers to respective tracks
        track.setInPoint(newOutPoint); // Update the marker's in point

        // set the out point for new track
        nextTrack.setOutPoint(newOutPoint);

        final Node refChild = track;
        // The first half goes before the original, so the group keeps timeline order without any
        // resequencing. The document duration is unchanged because the two halves cover exactly
        // the original range.
        trackGroup.insertBefore(nextTrack, refChild);
    }

    public static void writeRelativeTimeRange(TextTrack inputTrack, TrackGroup trackGroup)
    {
        final float in = inputTrack.getInPoint();
        final float out = inputTrack.getOutPoint();

        float currentDuration = 0.0f;
        for (final Node node : trackGroup.getChildNodes())
        {
            final VideoTrack videoTrack = (VideoTrack)node;

            final float clipInPoint = videoTrack.getInPoint();
            final float clipOutPoint = videoTrack.getOutPoint();

            // The in point falls inside this clip's half-open range [in, out). It is converted to
            // an offset on the concatenated content-duration axis, where each clip's source is
            // laid out from zero, and that offset is stored so it survives re-timing of the clips.
            if (clipInPoint <= in && in < clipOutPoint)
            {
                // clip start mapped to zero.
                // tracks timeline starts start time, use it as reference value
                final float rin = currentDuration + in - videoTrack.getStartTime();
                setReferenceInPoint(inputTrack, rin);
            }

            if (clipInPoint <= out && out < clipOutPoint)
            {
                // clip start mapped to zero.
                // tracks timeline starts start time, use it as reference value
                final float rout = currentDuration + out - videoTrack.getStartTime();
                setReferenceOutPoint(inputTrack, rout);
            }

            // The reference axis advances by the full content duration, not by the trimmed
            // on-timeline length, so the reference points stay stable when clips are trimmed. If a
            // point matches no clip, its stored reference is left as it was.
            currentDuration += getContentDuration(videoTrack);
        }
    }

    public static void readRelativeTimeRange(TextTrack inputTrack, TrackGroup tgroup)
    {
        final float rin = getReferenceInPoint(inputTrack);
        final float rout = getReferenceOutPoint(inputTrack);

        float clipStartAt = 0.0f;
        float clipEndAt = 0.0f;

        for (Node node : tgroup.getChildNodes())
        {
            final VideoTrack videoTrack = (VideoTrack)node;

            // This is the inverse of writeRelativeTimeRange. It maps the reference offsets back to
            // timeline time through each clip's start time. A reference that falls past the last
            // clip leaves the corresponding point unchanged.
            clipEndAt = clipStartAt + getContentDuration(videoTrack);

            if (clipStartAt <= rin && rin < clipEndAt)
            {
                final float in = videoTrack.getStartTime() + (rin - clipStartAt);
                inputTrack.setInPoint(in);
            }

            if (clipStartAt <= rout && rout < clipEndAt)
            {
                final float out = videoTrack.getStartTime() + (rout - clipStartAt);
                inputTrack.setOutPoint(out);
            }

            clipStartAt = clipEndAt;
        }
    }

    public static TrackGroup getVideoTrackGroup(Project project) {
        return getVideoTrackGroup(project.getDocument());
    }

    /**
     * Adds a VideoTrack with given path to {@link Project}, starting at the
     * given time and lasting for the content duration.
     */
    public static VideoTrack addVideoTrack(Project project, String path, float duration)
    {
        final TixelDocument document = project.getDocument();
        final TrackGroup trackGroup = getVideoTrackGroup(project);
        final VideoTrack ret = document.createNode(VideoTrack.class);

        setPath(ret, path);
        final float contentDuration = getContentDuration(ret);

        ret.setStartTime(duration);
        ret.setInPoint(duration);
        ret.setOutPoint(duration + contentDuration);

        trackGroup.appendChild(ret);

        return ret;
    }

    public static String getTemplateId(Project project) {
        return getMetadata(project).templateId;
    }

    public static String getDraftKey(TixelDocument document) {
        return getMetadata(document).draftKey;
    }

    public static void setDraftKey(TixelDocument document, String draftKey) {
        getMetadata(document).draftKey = draftKey;
    }

    public static void clear(TrackGroup trackGroup) {

        // The first child is removed repeatedly instead of iterating, which avoids iterating a
        // list while it shrinks.
        Node node = trackGroup.hasChildNodes() ? trackGroup.getFirstChild() : null;

        while (null != node) {
            trackGroup.removeChild(node);
            node = trackGroup.hasChildNodes() ? trackGroup.getFirstChild() : null;
        }
    }

    public static TrackGroup getVideoTrackGroup(TixelDocument document)
    {
        final TrackGroup documentElement = document.getDocumentElement();
        // This lazily creates the named video group. The name is also set by setNamedChild.
        TrackGroup trackGroup = (TrackGroup)getChildTrackByName(documentElement, VIDEO_TRACK_GROUP_NAME);

        if (trackGroup == null)
        {
            trackGroup = document.createNode(TrackGroup.class);
            trackGroup.setName(VIDEO_TRACK_GROUP_NAME);

            setNamedChild(documentElement, VIDEO_TRACK_GROUP_NAME, trackGroup);
        }

        return trackGroup;
    }

    public static void removeVideoTrackByIndex(Project project, int index)
    {
        final TixelDocument document = project.getDocument();
        removeVideoTrackByIndex(document, index);
    }

    public static boolean removeVideoTrackByIndex(TixelDocument document, int index)
    {
        final TrackGroup trackGroup = getVideoTrackGroup(document);
        // An index out of range returns null, and then the method returns false without changing
        // anything.
        final Node node = trackGroup.getChildNodes().item(index);
        if (node != null)
        {
            trackGroup.removeChild(node);
            sequenceVideoTrackList(document, trackGroup);
        }

        return node != null;
    }

    /**
     * Add an empty video track to the end of the primary track group.
     * In and out points are not set.
     *
     * @param project
     *            the handle of the project
     * @return the handle of the video track
     */
    public static VideoTrack addVideoTrack(Project project)
    {
        final TixelDocument document = project.getDocument();
        final VideoTrack track = document.createNode(VideoTrack.class);

        getVideoTrackGroup(document).appendChild(track);

        return track;
    }

    /**
     *
     * @param project
     *            the handle of the project
     * @return number of track in primary track group
     */
    public static int getVideoTrackCount(Project project)
    {
        return getVideoTrackGroup(project.getDocument()).getChildNodes().getLength();
    }

    /**
     * Returns true if video clip list is empty.
     */
    public static boolean isEmpty(Project project)
    {
        return !getVideoTrackGroup(project.getDocument()).hasChildNodes();
    }

    /**
     * Clear video track group, primary clip list.
     *
     * @param project
     *            the handle of the project
     */
    public static void clearVideoTrackList(Project project)
    {

        final TixelDocument document = project.getDocument();
        clear(getVideoTrackGroup(document));
        document.setDuration(0);
    }

    /**
     * @param project
     * @param index
     * @return the video track at the given index.
     */
    public static VideoTrack getVideoTrackByIndex(Project project, int index)
    {
        return (VideoTrack)getVideoTrackGroup(project).getChildNodes().item(index);
    }

    /**
     * @param project
     * @return the primary duration in milliseconds
     */
    public static int getDurationMillis(Project project)
    {
        return (int)(project.getDocument().getDuration() * 1e3f);
    }

    /**
     * @param project
     * @return the primary duration in seconds
     */
    public static float getDuration(Project project)
    {
        return project.getDocument().getDuration();
    }

    public static Track findTrackByName(Document document, String name)
    {
        for (final Node node : document.getDocumentElement().getChildNodes())
        {
            if (node instanceof Track && Objects.equals(name, ((Track) node).getName()))
            {
                return (Track) node;
            }
        }

        return null;
    }

    public static Track getChildTrackByName(Track track, String name)
    {
        for (final Node node : track.getChildNodes())
        {
            final Track childTrack = (Track)node;

            if (Objects.equals(name, childTrack.getName()))
            {
                return childTrack;
            }
        }

        return null;
    }

    /**
     * @param track
     * @param type
     *            is Nonnull
     * @return matching child track, or null if the matching track could not be
     *         found
     */
    private static <T extends Track> T getDirectChildTrackByType(Track track,
        Class<T> type) {
        for (final Node node : track.getChildNodes()) {
            if (type.isInstance(node)) {
                return type.cast(node);
            }
        }

        return null;
    }

    /**
     * update old object with new one, delete old one if update param is null.
     * <p>
     * if matching sibling of type T was not found in the list, it appends to the
     * list when update is not null, nothing otherwise
     *
     * @param parent
     * @param type
     * @param update
     */
    private static <T extends Track> void setDirectChildTrackByType(Track parent,
        Class<T> type, T update) {
        T found = getDirectChildTrackByType(parent, type);

        if (null == found) {
            if (null != update) {
                parent.appendChild(update);
            }

            return;
        }

        if (null != update) {
            parent.replaceChild(update, found);
        } else {
            parent.removeChild(found);
        }
    }

    /**
     * make a cloned list from document child list.
     *
     * @param trackGroup
     * @return a list of clones of the given document
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] toArrayCloned(TrackGroup trackGroup, T[] array) {
        NodeList<? extends Node> list = trackGroup.getChildNodes();
        // Arrays.copyOf keeps the array's component type, so the cast to T[] holds.
        Object[] ret = Arrays.copyOf(array, list.getLength());
        int index = 0;

        for (Node node : list) {
            ret[index++] = node.cloneNode(true);
        }

        return (T[])ret;
    }


    /**
     * Replaces the last child of the given type, removes it if update is null,
     * or appends update when no such child exists.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Node> void setNodeChildByType(Node parent, Class<T> type,
        T update) {
        // The last match is kept, which differs from getDirectChildTrackByType where the first
        // match wins.
        Node found = null;
        for (Node node = parent.getFirstChild(); null != node; node = node
                .getNextSibling()) {
            if (type.isInstance(node))
                found = node;
        }

        if (null != found) {
            if (null != update)
                parent.replaceChild(update, found);
            else
                parent.removeChild(found);
        } else if (null != update)
            parent.appendChild(update);
    }

    public static float getAspectRatio(Project project) {
        final TixelDocument tixelDocument = project.getDocument();

        // A height of 0 gives an infinite or NaN ratio.
        return tixelDocument.getWidth() / (float)tixelDocument.getHeight();
    }

    public static void setVideoSpeedLevel(Project project,
        int speedLevel) {
        getMetadata(project).speedLevel = speedLevel;
    }

    public static int getVideoSpeedLevel(Project project) {
        return getMetadata(project).speedLevel;
    }

    // text track


    public static TrackGroup getTextTrackGroup(Project project) {
        return getTextTrackGroup(project.getDocument());
    }

    public static TrackGroup getTextTrackGroup(TixelDocument document) {
        final TrackGroup documentElement = document.getDocumentElement();
        TrackGroup ret = (TrackGroup)getChildTrackByName(documentElement, TEXT_TRACK_GROUP_NAME);
        if (null == ret) {
            ret = document.createNode(TrackGroup.class);
            setNamedChild(documentElement, TEXT_TRACK_GROUP_NAME, ret);
        }

        return ret;
    }

    public static void addTextTrack(Project project, TextTrack dst) {
        getTextTrackGroup(project).appendChild(dst);
    }

    public static void removeTextTrack(Project project, TextTrack text) {
        getTextTrackGroup(project).removeChild(text);
    }

    public static void clearTextTrackGroup(Project project) {
        clear(getTextTrackGroup(project));
    }

    public static TextTrack createTextTrack(Project project) {
        final TixelDocument document = project.getDocument();
        final TextTrack ret = document.createNode(TextTrack.class);
        ret.setShardMask(SHARD_MASK_TEXT);
        return ret;
    }

    public static AudioTrack createAudioTrack(Project project) {
        final TixelDocument document = project.getDocument();
        return document.createNode(AudioTrack.class);
    }

    public static FaceShaperTrack getFaceShaperTrack(TixelDocument document)
    {

        final TrackGroup documentElement = document.getDocumentElement();
        FaceShaperTrack track = getDirectChildTrackByType(documentElement, FaceShaperTrack.class);
        if (track == null)
        {
            track = document.createNode(FaceShaperTrack.class);
            // 拍摄
            track.setShardMask(SHARD_MASK_FACE_SHAPER);
            documentElement.appendChild(track);
        }

        return track;
    }

    public static SkinBeautifierTrack getSkinBeautifierTrack(TixelDocument document)
    {
        final TrackGroup documentElement = document.getDocumentElement();
        SkinBeautifierTrack track = getDirectChildTrackByType(documentElement, SkinBeautifierTrack.class);
        if (track == null)
        {
            track = document.createNode(SkinBeautifierTrack.class);
            // 拍摄
            track.setShardMask(SHARD_MASK_SKIN_BEAUTIFIER);
            documentElement.appendChild(track);
        }

        return track;
    }

    public static Document createDocument() {
        return Sessions.newDocument();
    }

    // image track

    private static TrackGroup getImageTrackGroup(TixelDocument document)
    {
        final TrackGroup documentElement = document.getDocumentElement();
        TrackGroup ret = (TrackGroup)getChildTrackByName(documentElement, IMAGE_TRACK_GROUP_NAME);
        if (null == ret) {
            ret = document.createNode(TrackGroup.class);
            setNamedChild(documentElement, IMAGE_TRACK_GROUP_NAME, ret);
        }

        return ret;
    }

    public static TrackGroup getImageTrackGroup(Project project) {
        return getImageTrackGroup(project.getDocument());
    }

    public static void addImageTrack(Project project, ImageTrack track) {
        final TixelDocument document = project.getDocument();
        getImageTrackGroup(document).appendChild(document.adoptNode(track));
    }

    public static void removeImageTrack(Project project, ImageTrack imageTrack) {
        getImageTrackGroup(project.getDocument()).removeChild(imageTrack);
    }

    public static void clearImageTrackGroup(Project project) {
        clear(getImageTrackGroup(project.getDocument()));
    }

    public static void setLeftUNorm(TextTrack textTrack, float value) {
        textTrack.setLeft(value, 2);
    }

    public static void setRightUNorm(TextTrack textTrack, float value) {
        textTrack.setRight(value, 2);
    }

    public static void setTopUNorm(TextTrack textTrack, float value) {
        textTrack.setTop(value, 2);
    }

    public static void setBottomUNorm(TextTrack textTrack, float value) {
        textTrack.setBottom(value, 2);
    }

    /*
     * set background image path
     *
     * @param project
     * @param path image path
     */
    public static void setBackgroundImage(Project project, String path)
    {
        final Document document = project.getDocument();
        final Element documentElement = document.getDocumentElement();
        ImageTrack imageTrack = (ImageTrack) getChildTrackByName((Track) documentElement, BACKGROUND_IMAGE_NAME);
        if (null == imageTrack) {
            imageTrack = document.createNode(ImageTrack.class);
            imageTrack.setName(BACKGROUND_IMAGE_NAME);
            imageTrack.setShardMask(0);
            // The background image goes first so it sits beneath the other children, and mask 0
            // excludes it from the mode masks.
            prependChild(documentElement, imageTrack);
        }
        imageTrack.setPath(path);
    }

    /**
     * 通过遍历的方式查找Document中的节点
     *
     * @param parent
     * @param type
     * @return 查找到第一个匹配类型的节点
     */
    public static <T extends Track> T findByType(Node parent, Class<T> type) {
        // This is a depth-first, pre-order search, so a matching direct child wins before its
        // descendants are searched.
        for (Node node : parent.getChildNodes()) {
            if (type.isInstance(node)) {
                return type.cast(node);
            } else {
                T matchedNode = findByType(node, type);

                if (null != matchedNode) {
                    return matchedNode;
                }
            }
        }

        return null;
    }

    /**
     * 添加节点到指定父节点的第一个子节点位置
     *
     * @param parentNode
     *            修改的父节点
     * @param childNode
     *            要添加的节点
     */
    public static void prependChild(Node parentNode, Node childNode) {
        Node matchedFirstNode = parentNode.getFirstChild();

        if (null != matchedFirstNode) {
            parentNode.insertBefore(childNode, matchedFirstNode);
        } else {
            parentNode.appendChild(childNode);
        }
    }

    /**
     * 获取第一个{@link SideBlurEffectElement}
     * 或在document底部创建一个{@link SideBlurEffectElement}
     *
     * @param document
     * @return
     */
    public static SideBlurEffectElement getOrCreateSideBlurEffect(Document document) {
        final SideBlurEffectElement sideBlurEffectElement = findByType(document.getDocumentElement(), SideBlurEffectElement.class);

        if (null != sideBlurEffectElement) {
            return sideBlurEffectElement;
        }

        final SideBlurEffectElement sideBlurEffect = document.createNode(SideBlurEffectElement.class);
        document.getDocumentElement().appendChild(sideBlurEffect);

        return sideBlurEffect;
    }

    public static void setContentSize(VideoTrack track, int width, int height) {
        // integer properties 39 and 40 hold the content width and height
        track.setIntegerProperty(39, width);
        track.setIntegerProperty(40, height);
    }

    public static void setRenderSoundVolume(IAudioCapture raceProvider, int volume)
    {
        // The volume is only applied when the remote switch enables it.
        if (!LabOrangeHelper.isOpenRenderSoundVolume())
        {
            return;
        }

        if (null != raceProvider)
        {
            raceProvider.setRaceVolume(volume);
        }
    }

    public static boolean isMusicPaster(Project project) {
        return project == null;
    }

    /**
     * Audio track types
     */
    public static final int SIMPLE_MUSIC = 0;
    public static final int EFFECT_MUSIC = 1;
    public static final int NONE_MUSIC = -1;

}
