/*
 * Holds the state of a video template whose replaceable clip slots ("parameterized videos") the
 * user fills in, and turns that state into a project preview. Subclasses supply the slots through
 * loadData, the count/get/set methods and an optional animation track group. This class only reads
 * slots by index. The expected order is setTemplateInfo (which sets the path loadData reads), then
 * loadData, then setParameterizedVideo and tags per slot, then one of the before… checks or
 * commit. Each check validates the slots and, only on success, calls preparePreview to hand paths,
 * the first slot's size, a tag timeline and animations to the Project.
 */
package com.taobao.taopai.business.template;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.template.animation.AnimationParameter;
import com.taobao.tixel.dom.nle.AnimationTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class VideoTemplateModel implements Serializable {
    /**
     * 最大时长，秒
     */
    public static final float MAX_DURATION_SECONDS = 60.f;

    /**
     * Result codes returned by commit, the before… checks and beforeCutSlice, and passed to
     * Client.onLoadFinish, so the values must stay distinct.
     */
    public static final int ERROR_NONE = 0;
    public static final int ERROR_NOT_FOUND = 1;
    public static final int ERROR_MISSING_VIDEO = 2;
    public static final int ERROR_MISSING_TAG = 3;
    public static final int ERROR_MAX_DURATION_EXCEEDED = 4;

    private static final String TAG = "VideoTemplateModel";

    protected final Client client;
    /**
     * 用于加载Asset
     */
    protected final Context context;
    private final Project project;
    public String categoryId;
    /**
     * When category is null, hasMissingVideoTag skips the tag requirement entirely.
     */
    private String category = null;
    /**
     * Built lazily by getCateMap on first use.
     */
    private HashMap<String, String> cateMap;
    private String templatePath;
    private String tid;
    private static final AnimationTrack[] EMPTY_ANIMATION_TRACK_ARRAY;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
        EMPTY_ANIMATION_TRACK_ARRAY = new AnimationTrack[0];
    }

    public VideoTemplateModel(Context context, Client client, Project project) {
        this.context = context;
        this.client = client;
        this.project = project;
    }

    /**
     * True if either a category name or an id is set. The id may have come from the name lookup in
     * setTemplateInfo or from the public field.
     */
    public boolean isCateGoryTemplate() {
        if (this.category != null || this.categoryId != null) {
            return true;
        }
        return false;
    }

    /**
     * 模板类目
     */
    public final String getCategory() {
        return category;
    }

    /**
     * 模板名称
     */
    public String getTemplateName() {
        // Returns the same field as getCategory, since no separate name is stored.
        return category;
    }

    /**
     * 模板数据路径
     */
    protected final String getDataPath() {
        return templatePath;
    }

    public abstract void loadData();

    public final String getTemplateId() {
        return tid;
    }

    /**
     * Must run before loadData, because subclasses read the path through getDataPath. A null or
     * empty categoryId is looked up from the category name in getCateMap, so ("男装", "") gives
     * "30". A name absent from the map leaves categoryId null.
     */
    public final void setTemplateInfo(String templatePath, String tid, String category, String categoryId) {
        this.templatePath = templatePath;
        this.tid = tid;
        this.category = category;
        if(TextUtils.isEmpty(categoryId)){
            this.categoryId = getCateMap().get(category);
        } else {
            this.categoryId = categoryId;
        }
    }

    public abstract int getParameterizedVideoCount();

    @Nullable
    public abstract ParameterizedVideo getParameterizedVideo(int index);

    /**
     * @param thumbPath 截取视频的首帧，该首帧将作为视频的封面使用。
     */
    public abstract void setParameterizedVideo(int index, String uri, int width, int height, long duration, String thumbPath);

    /**
     * 设置视频标签。如果为null，代表此视频没有标签
     */
    public abstract void setParameterizedVideoTag(int index, @Nullable String tag);

    /**
     * 数据加载完成后的回调。
     */
    public interface Client {
        void onLoadFinish(VideoTemplateModel model, int error);
    }

    /**
     * 是否已有视频被替换
     */
    public final boolean isModified() {
        // Returns true as soon as one slot has a path. This relies on getParameterizedVideo
        // returning non-null for every index below the count.
        int count = getParameterizedVideoCount();
        for (int i = 0; i < count; ++i) {
            ParameterizedVideo video = getParameterizedVideo(i);
            if (video.getPath() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 模板视频替换的下一步，处理音乐选择
     *
     * @see #ERROR_NONE
     * @see #ERROR_NOT_FOUND
     * @see #ERROR_MISSING_VIDEO
     */
    public final int beforeModifyBackgroundMusic() {
        // An empty template is reported as ERROR_NOT_FOUND before any missing-clip check runs.
        if (!hasParameterizedVideo()) {
            return ERROR_NOT_FOUND;
        } else if (hasMissingUserVideo()) {
            return ERROR_MISSING_VIDEO;
        }
        // Any state other than "preview" skips the tag timeline, so this preview carries no tag
        // info.
        preparePreview("music");
        return ERROR_NONE;
    }

    /**
     * 模板视频替换的下一步，处理滤镜选择
     *
     * @see #ERROR_NONE
     * @see #ERROR_NOT_FOUND
     * @see #ERROR_MISSING_VIDEO
     */
    public final int beforeModifyVideoFilter() {
        if (!hasParameterizedVideo()) {
            return ERROR_NOT_FOUND;
        } else if (hasMissingUserVideo()) {
            return ERROR_MISSING_VIDEO;
        }
        preparePreview("filter");
        return ERROR_NONE;
    }

    private boolean hasParameterizedVideo() {
        return 0 < getParameterizedVideoCount();
    }

    private boolean hasMissingUserVideo() {
        int count = getParameterizedVideoCount();
        for (int i = 0; i < count; ++i) {
            ParameterizedVideo video = getParameterizedVideo(i);
            // A null path means the user has not replaced this slot yet.
            if (video.getPath() == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tags are enforced only for templates with a category name, and then any single null tag
     * fails. Empty-string tags pass here but are treated as missing later in preparePreview.
     */
    private boolean hasMissingVideoTag() {
        String category = getCategory();
        if(category == null){
            return false;
        }
        int count = getParameterizedVideoCount();
        for (int i = 0; i < count; ++i) {
            ParameterizedVideo video = getParameterizedVideo(i);
            if(video.getTag() == null){
                return true;
            }
        }
        return false;
    }

    /**
     * Checks run in order and the first failure is returned. Example: three replaced clips of 25 s
     * total 75 s, which is above 60 and gives ERROR_MAX_DURATION_EXCEEDED. Exactly 60 s passes
     * because the comparison is strict.
     */
    public final int commit() {
        if (!hasParameterizedVideo()) {
            return ERROR_NOT_FOUND;
        } else if (hasMissingUserVideo()) {
            return ERROR_MISSING_VIDEO;
        } else if (hasMissingVideoTag()) {
            return ERROR_MISSING_TAG;
        }
        else if (MAX_DURATION_SECONDS < getTotalDuration()) {
            return ERROR_MAX_DURATION_EXCEEDED;
        }

        preparePreview("preview");
        return ERROR_NONE;
    }

    /**
     * After this runs, commit on a category template returns ERROR_MISSING_TAG until every tag is
     * set again.
     */
    protected final void clearTags() {
        int count = getParameterizedVideoCount();
        for (int i = 0; i < count; ++i) {
            setParameterizedVideoTag(i, null);
        }
    }

    /**
     * @return 所有已替换视频的总时长
     */
    public final float getTotalDuration() {
        // Only replaced slots count toward the total, and durations are in seconds, matching
        // MAX_DURATION_SECONDS.
        float total = 0;
        int count = getParameterizedVideoCount();
        for (int i = 0; i < count; ++i) {
            ParameterizedVideo video = getParameterizedVideo(i);
            if (video.getPath() != null) {
                total += video.getDuration();
            }
        }
        return total;
    }

    /**
     * 第{@code videoIndex}个视频是否在其第{@code animationIndex}个动画开始之前结束。
     */
    public boolean targetEndsBefore(int videoIndex, int animationIndex) {
        AnimationTrack set = getAnimationParameterSet(videoIndex, animationIndex);
        ParameterizedVideo video = getParameterizedVideo(videoIndex);
        // Equality counts as ending before. A 3 s clip with an animation starting at 3 s returns
        // true, the same rule VideoTemplateModel2 uses to drop animations.
        return video.getDuration() <= set.getInPoint();
    }

    /**
     * Returns null for a slot the subclass does not have. animationIndex is passed to the child
     * list without a range check.
     */
    public AnimationTrack getAnimationParameterSet(int videoIndex, int animationIndex) {
        ParameterizedVideo video = getParameterizedVideo(videoIndex);
        if (null == video) {
            return null;
        }
        TrackGroup list = video.getAnimationParameterSetList();
        return (AnimationTrack) list.getChildNodes().item(animationIndex);
    }

    public String getTextParameter(int videoIndex, int animationIndex, int itemIndex) {
        AnimationTrack set = getAnimationParameterSet(videoIndex, animationIndex);
        return (String) set.getParameter(itemIndex);
    }

    /**
     * Silently does nothing if the slot is missing, the animation index is past the template's
     * animation list, the parameter is absent, or the parameter is not a String. Only then is the
     * text written into the track at the same index, which assumes the parameter-set list is
     * ordered like the animation list.
     */
    public void setTextParameter(int videoIndex, int animationIndex, int itemIndex, String text) {
        ParameterizedVideo video = getParameterizedVideo(videoIndex);
        if (null == video) {
            return;
        }
        AnimationTemplateModel[] animationList = video.getAnimationList();
        if (animationList.length <= animationIndex) {
            return;
        }
        AnimationTemplateModel animation = animationList[animationIndex];
        AnimationParameter parameter = animation.getParameter(itemIndex);
        if (null == parameter) {
            return;
        }
        if (AnimationParameter.Type.String != parameter.type) {
            return;
        }
        TrackGroup list = video.getAnimationParameterSetList();
        AnimationTrack set = (AnimationTrack) list.getChildNodes().item(animationIndex);
        set.setParameter(itemIndex, text);
    }

    /**
     * True only if the slot exists and has been given a path.
     */
    public boolean isParameterizedVideoModified(int videoIndex) {
        ParameterizedVideo video = getParameterizedVideo(videoIndex);
        if (null == video) {
            return false;
        }
        return video.getPath() != null;
    }

    protected void setUpVideoPreview(String[] pathList, int videoWidth, int videoHeight, ArrayList<VideoTagInfo> tagInfoList, TrackGroup animationModels) {
        ProjectCompat.setUpVideoPreview(project, pathList, videoWidth, videoHeight, tagInfoList, animationModels);
    }

    /**
     * Maps category display names to ids. setTemplateInfo uses it as the fallback when no id is
     * given.
     */
    public HashMap<String, String> getCateMap() {
        if (cateMap == null) {
            cateMap = new HashMap<>();
            cateMap.put("女装/女士精品", "16");
            cateMap.put("男装", "30");
            cateMap.put("童装/婴儿装/亲子装", "50008165");
            cateMap.put("女鞋", "50006843");
            cateMap.put("女士内衣/男士内衣/家居服", "1625");
            cateMap.put("彩妆/香水/美妆工具", "50010788");
            cateMap.put("美容护肤/美体/精油", "1801");
            cateMap.put("箱包皮具/热销女包/男包", "50006842");
            cateMap.put("零食/坚果/特产", "50002766");
            cateMap.put("宠物/宠物食品及用品", "29");
            cateMap.put("厨房/烹饪用具", "50016349");
            cateMap.put("饰品/流行首饰/时尚饰品新", "50013864");
            cateMap.put("汽车/用品/配件/改装", "26");
            cateMap.put("厨房电器", "50012082");
            cateMap.put("玩具/童车/益智/积木/模型", "25");
            cateMap.put("家庭/个人清洁工具", "50016348");
            cateMap.put("餐饮具", "122952001");
            cateMap.put("住宅家具", "50008164");
            cateMap.put("3C数码配件", "50008090");
        }
        return cateMap;
    }

    /**
     * The callers in this class reach this only after confirming every slot has a path. The output
     * width and height come from slot 0 alone.
     */
    protected void preparePreview(String processState) {
        int videoCount = getParameterizedVideoCount();
        if (0 == videoCount) {
            return;
        }
        String[] orderedPathList = new String[videoCount];
        for (int i = 0; i < videoCount; ++i) {
            ParameterizedVideo video = getParameterizedVideo(i);
            orderedPathList[i] = video.getPath();
        }
        // 用户视频
        ParameterizedVideo firstVideo = getParameterizedVideo(0);
        ArrayList<VideoTagInfo> tagInfoList = null;
        // Only the "preview" state, which commit passes, builds a tag timeline.
        if (TextUtils.equals("preview", processState)) {
            boolean missingVideoTag = false;
            tagInfoList = new ArrayList<>(videoCount);
            for (int i = 0; i < videoCount; i++) {
                ParameterizedVideo video = getParameterizedVideo(i);
                String tag = video.getTag();
                if (TextUtils.isEmpty(tag)) {
                    missingVideoTag = true;
                    break;
                }
                VideoTagInfo tagData = new VideoTagInfo();
                tagData.tag = tag;
                tagData.mainCateId = this.categoryId;
                // 时长换算为毫秒，四舍五入
                int duration = Math.round(1000.0f * video.getDuration());
                // Clips are laid back to back. Durations of 2.5 s and 1.2 s give ranges of 0–2500
                // ms and 2500–3700 ms.
                if (i == 0) {
                    tagData.startTime = 0;
                    tagData.endTime = duration;
                } else {
                    tagData.startTime = tagInfoList.get(i - 1).endTime;
                    tagData.endTime = tagData.startTime + duration;
                }
                tagInfoList.add(tagData);
            }
            // One empty tag discards the whole timeline and clears every stored tag, so the
            // preview is set up with no tags rather than a partial list.
            if (missingVideoTag) {
                clearTags();
                tagInfoList = null;
            }
        }

        // The base implementation returns null. VideoTemplateModel2 overrides it to build real
        // tracks.
        TrackGroup animationModels = getAnimationList();
        setUpVideoPreview(orderedPathList, firstVideo.getWidth(), firstVideo.getHeight(), tagInfoList, animationModels);
    }

    @Nullable
    protected TrackGroup getAnimationList() {
        return null;
    }

    /**
     * A null filter is ignored, leaving the project's filter unchanged.
     */
    public final void updateVideoFilter(FilterRes1 res) {
        if (res != null) {
            ProjectCompat.setFilter(project, res);
        }
    }

    /**
     * Does not require the slot to have been replaced. Only a missing slot yields ERROR_NOT_FOUND.
     */
    public final int beforeCutSlice(int videoIndex) {
        ParameterizedVideo video = getParameterizedVideo(videoIndex);
        if (null == video) {
            return ERROR_NOT_FOUND;
        }
        ProjectCompat.setUpVideoCut(project, video);
        return ERROR_NONE;
    }

    /**
     * Turns a local file path into a file: URI string, as used for thumbnail URLs.
     */
    protected static String toURL(String path) {
        return Uri.fromFile(new File(path)).toString();
    }
}
