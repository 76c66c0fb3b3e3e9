/*
 * Reads a template's meta JSON into media tags and a list of selected placeholder ids, then
 * derives from them which tags to crop, whether cloud composition is needed and how bind data
 * lines up with those tags. Callers first run parseResourceType to fill a SparseArray and
 * LinkedList they own; the later helpers only read those two collections. releaseRelatedClip
 * reorders bind data that is kept in step, position by position, with one tag list to match
 * another. Apart from the tag work, one helper builds a one-clip transcoding task as an RxJava
 * Single, and another probes a path with BitmapFactory.
 */
package com.alibaba.wireless.video.tool.practice.business.marvel;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.video.tool.practice.business.base.data.VideoBean;
import com.alibaba.wireless.video.tool.practice.common.utils.FileUtils;
import com.alibaba.wireless.video.tool.practice.common.utils.ValueUtils;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.api.media.task.MediaClipCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinTaskBuilder;
import com.taobao.ugcvision.liteeffect.LiteEffectController;

import io.reactivex.Single;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MarvelHelper {


    /**
     * 解析描述文件 获取文件资源类型、 获取文件媒体tag、获取文件媒体占位符
     *
     * @param metaFile           meta文件路径
     * @param mediaTags          媒体TAG集合
     * @param selectorMediaTags  媒体占位符
     * @return 返回资源类型
     */
    public static int parseResourceType(String metaFile,
                                        SparseArray<MediaTag> mediaTags,
                                        LinkedList<Integer> selectorMediaTags) {
        //根据资源文件解析TAG及占位符
        String metaContent = FileUtils.readStringFromFile(metaFile);
        // Returns -1 both for an empty meta file and, below, for one without a tag.items array; a
        // file that parses but has no mediaType yields 0 from getIntValue instead.
        if (TextUtils.isEmpty(metaContent)) {
            return -1;
        }
        JSONObject jsonObject = JSON.parseObject(metaContent);
        JSONArray jsonArray = ValueUtils.getArray(jsonObject, "tag", "items");
        if (jsonArray == null) {
            return -1;
        }
        int mediaType = jsonObject.getIntValue("mediaType");
        // 获取所有的媒体tag
        for (int i = 0; i < jsonArray.size(); i++) {
            Object object = jsonArray.get(i);
            // Only objects whose type equals mediasPlaceHolder, ignoring case, become tags;
            // strings, numbers and other item types are passed over.
            if (object instanceof JSONObject && "mediasPlaceHolder".equalsIgnoreCase(((JSONObject) object).getString("type"))) {
                try {
                    // getInteger gives null when id is absent, and unboxing that throws, so such
                    // items fall to the catch and are skipped, as is any item whose MediaTag
                    // constructor throws.
                    int id = ((JSONObject) object).getInteger("id");
                    MediaTag mediaTag = new MediaTag((JSONObject) object);
                    if (!TextUtils.isEmpty(mediaTag.mTargetClip)) {
                        // Tags without a target clip are dropped, and a later item with the same
                        // id replaces an earlier one in the SparseArray.
                        mediaTags.put(id, mediaTag);
                    }
                } catch (Exception e) {
                    // malformed items are skipped
                }

            }
        }
        // 获取占位符。替换占位符的显示内容
        JSONArray selectorsArray = ValueUtils.getArray(jsonObject, "tag", "selectors", "mediasPlaceHolders", "tags");
        if (selectorsArray != null) {
            for (int i = 0; i < selectorsArray.size(); i++) {
                Object object = selectorsArray.get(i);
                // Non-Integer selector entries are ignored; order and duplicates are kept, and
                // entries go after whatever the caller's list already holds.
                if (object instanceof Integer) {
                    selectorMediaTags.addLast((Integer) object);
                }
            }
        }
        return mediaType;
    }


    /**
     * 获取需要裁剪的媒体tag根据selectorMediaTags过滤重复替换媒体标签.
     *
     * @param selectorMediaTags 媒体占位符
     * @param mediaTags         媒体TAG集合
     * @return 需要裁剪的媒体tag根据selectorMediaTags过滤重复替换媒体标签
     */
    public static List<MediaTag> mergeRelatedClip(LinkedList<Integer> selectorMediaTags, SparseArray<MediaTag> mediaTags) {
        // Example: selectors [1,2,3], where tag 1 has group A and duration 2, tag 2 has group A
        // and duration 5, and tag 3 has no group. Tag 1 is added, tag 2 finds it at index 0 and
        // replaces it because 2 < 5, and tag 3 gets -1 and is appended, giving [tag2, tag3].
        List<MediaTag> releaseTags = new ArrayList<>();
        for (Integer integer : selectorMediaTags) {
            MediaTag media = mediaTags.get(integer);
            if (null != media) {
                int findIndex = findMediaTagIndexByRelatedClip(releaseTags, media);
                // A tag with an empty group always gets -1, so it is appended every time, even
                // when the same id is selected twice.
                if(findIndex==-1){
                    releaseTags.add(media);
                } else {
                    // 相同的占位符使用领域的最大区域进行裁剪
                    if (releaseTags.get(findIndex).mDurationL < media.mDurationL) {
                        releaseTags.set(findIndex, media);
                    }
                }
            }
        }
        return releaseTags;
    }

    /**
     * 获取占位符对应的媒体TAG集合
     *
     * @param selectorMediaTags 媒体占位符
     * @param mediaTags         媒体TAG集合
     * @return 占位符对应的媒体TAG集合
     */
    public static List<MediaTag> filterSelectorMediaTag(LinkedList<Integer> selectorMediaTags, SparseArray<MediaTag> mediaTags) {
        List<MediaTag> releaseTags = new ArrayList<>();
        // Unlike the merge, this keeps every resolvable selector in order, duplicates included,
        // and drops only ids missing from mediaTags.
        for (Integer integer : selectorMediaTags) {
            MediaTag media = mediaTags.get(integer);
            if (null != media) {
                releaseTags.add(media);
            }
        }
        return releaseTags;
    }

    /**
     * Entry i of bindDataLists is treated as belonging to entry i of compressMediaTags. The result
     * holds one entry per releaseRelatedClip tag, plus any bind data beyond the length of
     * compressMediaTags.
     */
    public static List<LiteEffectController.BindData> releaseRelatedClip(List<LiteEffectController.BindData> bindDataLists, List<MediaTag> compressMediaTags, List<MediaTag> releaseRelatedClip) {
        if (bindDataLists == null || compressMediaTags == null || releaseRelatedClip == null) {
            return new ArrayList<>();
        }
        // 资源数量和需要裁剪的数量相同，不进行裁剪。
        if (bindDataLists.size() == releaseRelatedClip.size()) {
            return bindDataLists;
        }
        // Example: bind data [b0,b1,b2], compress tags [t0 group A target X, t1 group B], release
        // tags [r0 group B, r1 group C target X]. r0 matches t1 and takes b1, r1 misses by group
        // but matches t0 by target and takes b0, and b2 is then appended, giving [b1,b0,b2].
        List<LiteEffectController.BindData> resultList = new ArrayList<>(releaseRelatedClip.size());
        for (int i = 0; i < releaseRelatedClip.size(); i++) {
            // 需要裁剪的媒体tag
            MediaTag releaseTag = releaseRelatedClip.get(i);
            // 映射之前的媒体tag
            int index = findMediaTagIndexByRelatedClip(compressMediaTags, releaseTag);
            if (index >= 0 && index < bindDataLists.size()) {
                // 找到了与之关联的裁剪标签。
                resultList.add(bindDataLists.get(index));
            } else {
                // Reached only when no related group matches; if the target name also misses, the
                // tag takes bind entry i modulo the bind count, so with two entries the tag at i =
                // 3 takes entry 1.
                index = findMediaTagIndexByTarget(compressMediaTags, releaseTag);
                if (index >= 0 && index < bindDataLists.size()) {
                    // 找到了TAG名字相同的dataBinds
                    resultList.add(bindDataLists.get(index));
                } else {
                    // 裁剪资源数量 和需要剪切的映射位置相同
                    resultList.add(bindDataLists.get(i % bindDataLists.size()));
                }
            }
        }
        // 资源多余的部分需要添加。
        if (bindDataLists.size() > compressMediaTags.size()) {
            // Trailing bind data with no counterpart in compressMediaTags is kept at the end, even
            // if the same entries were already picked above by group, target or modulo.
            for (int i = compressMediaTags.size(); i < bindDataLists.size(); i++) {
                resultList.add(bindDataLists.get(i));
            }
        }
        return resultList;
    }


    /**
     * Returns the first index whose group equals the tag's group, or -1; a tag with an empty group
     * never matches, not even other empty groups.
     */
    private static int findMediaTagIndexByRelatedClip(List<MediaTag> compressMediaTags, MediaTag tag) {
        int findIndex = -1;
        // 返回第一个相同关联组的位置
        for (int i = 0; i < compressMediaTags.size(); i++) {
            if (!TextUtils.isEmpty(tag.mRelatedClipGroup) && TextUtils.equals(tag.mRelatedClipGroup, compressMediaTags.get(i).mRelatedClipGroup)) {
                findIndex = i;
                break;
            }
        }
        return findIndex;
    }

    /**
     * Same search keyed on the target clip name, with the same -1 for an empty name.
     */
    private static int findMediaTagIndexByTarget(List<MediaTag> compressMediaTags, MediaTag tag) {
        int findIndex = -1;
        // 返回第一个相同目标片段的位置
        for (int i = 0; i < compressMediaTags.size(); i++) {
            if (!TextUtils.isEmpty(tag.mTargetClip) && TextUtils.equals(tag.mTargetClip, compressMediaTags.get(i).mTargetClip)) {
                findIndex = i;
                break;
            }
        }
        return findIndex;
    }

    /**
     * 检查视频是否需要转码
     *
     * @param path 圖片或視頻路徑
     * @return 是否需要转码
     */
    public static boolean isNeedReEncodeFile(String path) {
        // An empty path returns false without touching the file system.
        if (TextUtils.isEmpty(path)) return false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile reads only the header and fills outMimeType without
        // allocating pixels, so the result is true when BitmapFactory recognizes the file as an
        // image and false when it cannot decode it, as with a video or a missing file.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return !TextUtils.isEmpty(options.outMimeType);
    }

    /**
     * 是否需要上云合成
     *
     * @param seletorTags 占位符
     * @param mediaTags   媒体资源Tag
     * @return 是否需要上云合成
     */
    public static boolean isNeedCloudCompose(LinkedList<Integer> seletorTags, SparseArray<MediaTag> mediaTags) {
        // Null or empty selectors, or no parsed tags, mean no cloud composition.
        if (seletorTags == null || seletorTags.isEmpty() || mediaTags.size() == 0) {
            return false;
        }
        // Returns true at the first selected tag with a non-empty algorithm; selector ids without
        // a tag are skipped.
        for (Integer integer : seletorTags) {
            MediaTag media = mediaTags.get(integer);
            if (null != media && !TextUtils.isEmpty(media.mAlgorithm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the temporary clip file cannot be created or the task cannot be built, so
     * callers must check for null before subscribing; progress reports are discarded.
     */
    public static Single<MediaJoinCreateInfo> transCodeNormal(Activity context, VideoBean mInput, String cutOutputPath,long startMs,long endMs){
        File cutOutputFile = new File(cutOutputPath);
        final SessionBootstrap  sessionBootstrap = Sessions.bootstrap(context, null);
        MediaJoinTaskBuilder taskBuilder = sessionBootstrap.createMediaTranscoder(sessionBootstrap.createSessionClient()).setContext(context);
        taskBuilder.setOutputPath(cutOutputFile);

        // The clip spans startMs to endMs of the input and is the only clip, hence index 0; its
        // source size and rotation come from the bean, and its output size from the bean's display
        // width and height.
        MediaClipCreateInfo clipInfo = new MediaClipCreateInfo(Uri.fromFile(new File(mInput.path)), startMs, endMs);
        clipInfo.index = 0;
        clipInfo.videoWidth = mInput.width;
        clipInfo.videoHeight = mInput.height;
        clipInfo.rotation = mInput.rotate;
        clipInfo.destWidth = mInput.getDisplayWidth();
        clipInfo.destHeight = mInput.getDisplayHeight();
        try {
            // The intermediate clip is a new temp file in the final output's parent directory.
            clipInfo.outputPath = File.createTempFile("temp_clip_", ".mp4", cutOutputFile.getParentFile());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        taskBuilder.add(clipInfo);
        try {
            return taskBuilder.toSingle(new OnProgressCallback<Object>() {
                @Override
                public void onProgress(Object o, int i, float v) {
                    // 进度暂不处理
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

}
