/*
 * Builds the timeline model from effect layers. Media layers with bound data become VideoMaterial
 * spans, and gaps between them are filled with placeholder spans. VideoFrameTask turns each span
 * into frames, and these replace the shared frame array only once the last frame of the last span
 * arrives. Text layers bound to "titles" become FlowerText spans with overlaps trimmed. Goods are
 * kept in insertion order plus a sorted copy that is rebuilt lazily. Media thumbnails cached by
 * path are reused, and the presenter supplies frame width and total time and is told when new
 * frames are ready.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.timeline;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;

import com.taobao.android.ugcvision.template.modules.templateeditor.template.DataContext;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model.FlowerText;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model.GoodsInfo;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model.VideoFrame;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model.VideoMaterial;
import com.taobao.android.ugcvision.template.util.FileUtil;
import com.taobao.ugcvision.liteeffect.LiteEffectController;
import com.taobao.ugcvision.liteeffect.facade.LayerObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * description 时间轴相关数据结构
 */
public class TimeLineData {
    //时间轴显示帧数据
    private SparseArray<VideoFrame> mVideoFrameSparseArray = new SparseArray<>();
    //时间轴素材数据
    private SparseArray<VideoMaterial> mVideoMaterials;
    //花字数据
    private List<FlowerText> mFlowerTexts;
    //商品数据，有序，按照添加顺序排列
    private List<GoodsInfo> mGoodsItems;
    //按照时间排列商品数据
    private List<GoodsInfo> mSortGoodsItems;
    //媒体的缩略帧
    private HashMap<String, Bitmap> mMediaThumbnailBitmaps = new HashMap<>();
    //空白图片占位
    private Bitmap mPlaceHolder;
    //时间轴presenter
    private TimeLinePresenter mTimeLinePresenter;


    /**
     * The presenter must be set before any other method, because most of them read frame width,
     * total time or change callbacks from it.
     */
    public TimeLineData(TimeLinePresenter timeLinePresenter) {
        mTimeLinePresenter = timeLinePresenter;
    }

    /**
     * Returns the live array, the same object that is cleared and refilled when frames complete,
     * so a holder such as the adapter sees the new frames without being handed a new array.
     */
    public SparseArray<VideoFrame> getVideoFrameSparseArray() {
        return mVideoFrameSparseArray;
    }

    public void setFlowerTexts(List<FlowerText> flowerTexts) {
        mFlowerTexts = flowerTexts;
    }

    /**
     * Created lazily, so callers always get a non-null list that they can add to directly.
     */
    public List<FlowerText> getFlowerTexts() {
        if (mFlowerTexts == null) {
            mFlowerTexts = new ArrayList<>();
        }
        return mFlowerTexts;
    }

    public SparseArray<VideoMaterial> getVideoMaterials() {
        if (mVideoMaterials == null) {
            mVideoMaterials = new SparseArray<>();
        }
        return mVideoMaterials;
    }

    public List<GoodsInfo> getGoodsInfoByAddTime() {
        if (mGoodsItems == null) {
            mGoodsItems = new ArrayList<>();
        }
        return mGoodsItems;
    }

    /**
     * Swaps in the new materials at once, then collects incoming frames in a per-call temporary
     * array. The published frame array stays untouched until the set is complete.
     */
    public synchronized void setVideoMaterials(SparseArray<VideoMaterial> videoMaterials, boolean isAfterThumbnail) {
        mVideoMaterials = videoMaterials;
        final SparseArray<VideoFrame> tempVideoFrameSparseArray = new SparseArray<>();
        //转化VideoMaterial为VideoFrame
        new VideoFrameTask(mVideoMaterials, isAfterThumbnail, mTimeLinePresenter.getFrameWidth(), new VideoFrameTask.IFrameListener() {
            @Override
            public void onFrameSuccess(VideoFrame videoFrame) {
                // Identity check: if a later call has replaced mVideoMaterials, frames from this
                // older task are dropped so they cannot overwrite newer data.
                if (videoMaterials != mVideoMaterials) {
                    return;
                }
                tempVideoFrameSparseArray.put(videoFrame.frameIndex, videoFrame);
                int videoMaterialSize = mVideoMaterials.size();
                int lastVideoMaterialIndex = videoMaterialSize - 1;
                // innerIndex 0 is a material's first frame. A cached thumbnail for the material's
                // path is preferred, and the frame's own thumbnail is used only when none is
                // cached.
                if (videoFrame.innerIndex == 0) {
                    //取每一个素材的第一帧作为缩略帧
                    VideoMaterial videoMaterial = mVideoMaterials.get(videoFrame.videoMaterialIndex);
                    videoMaterial.thumbnail = mMediaThumbnailBitmaps.get(videoMaterial.videoPath);
                    if (videoMaterial.thumbnail == null) {
                        //没有缓存的缩略帧时，使用素材的第一帧作为缩略帧
                        videoMaterial.thumbnail = videoFrame.thumbnail;
                    }
                }
                // Completion is detected by the final frame index. For example, with materials
                // lasting 3 and 2 seconds, this fires when a frame arrives with material index 1
                // and innerIndex 1.
                if (videoFrame.videoMaterialIndex == lastVideoMaterialIndex
                        && videoFrame.innerIndex == mVideoMaterials.get(lastVideoMaterialIndex).videoDuration - 1) {
                    //最后一个素材的最后一帧返回后，刷新时间轴显示帧数据
                    mVideoFrameSparseArray.clear();
                    // Keys are rewritten by position to 0..size-1, which the adapter needs because
                    // it reads frame position - 1.
                    for (int i = 0; i < tempVideoFrameSparseArray.size(); i++) {
                        mVideoFrameSparseArray.put(i, tempVideoFrameSparseArray.get(i));
                    }
                    mTimeLinePresenter.onTimeLineDataChange();
                    // Runs a second pass over the same materials with the flag false. The second
                    // pass cannot repeat because its flag is false.
                    if (isAfterThumbnail) {
                        setVideoMaterials(videoMaterials, false);
                    }
                }
            }
        }).execute();
    }

    public Bitmap getPlaceHolder() {
        if (mPlaceHolder == null) {
            // Created once and shared by every placeholder material. The size is frame width by
            // width * 8 / 6; for example, width 120 gives 120 x 160.
            mPlaceHolder = Bitmap.createBitmap(mTimeLinePresenter.getFrameWidth(),
                    mTimeLinePresenter.getFrameWidth() * 8 / 6, Bitmap.Config.ARGB_8888);
        }
        return mPlaceHolder;
    }

    /**
     * Null input returns without changing anything. Materials are keyed by layer index, and only
     * layers whose content has non-null data are kept.
     */
    public synchronized void setMediaObjects(List<LayerObject> mediaObjects, boolean isAfterThumbnail) {
        if (mediaObjects == null) {
            return;
        }
        SparseArray<VideoMaterial> videoMaterials = new SparseArray<>();
        for (int i = 0; i < mediaObjects.size(); i++) {
            LayerObject mediaObject = mediaObjects.get(i);
            boolean isAdd = false;
            // Only the layer directly before is checked. If layer i - 1 was skipped, or i is 0,
            // this is null and no overlap trimming happens.
            VideoMaterial preVideoMaterial = videoMaterials.get(i - 1);
            LiteEffectController.BindData bindData = mediaObject.getContent();
            //筛选出有绑定数据的媒体
            if (bindData != null && bindData.mData != null) {
                isAdd = true;
            }
            if (isAdd) {
                VideoMaterial videoMaterial = new VideoMaterial();
                videoMaterial.videoIndex = i;
                videoMaterial.startTime = mediaObject.getBeginTime();
                if (preVideoMaterial != null
                        && mediaObject.getBeginTime() < preVideoMaterial.endTime) {
                    //素材重叠时，上一个素材的结束时间截断为当前素材开始时间
                    preVideoMaterial.endTime = mediaObject.getBeginTime();
                    // Duration is measured in whole seconds covered by the span. For example, 1500
                    // to 4200 ms gives ceil(4.2) - floor(1.5) = 5 - 1 = 4.
                    preVideoMaterial.videoDuration = (int) Math.ceil((float) preVideoMaterial.endTime / 1000)
                            - (int) Math.floor((float) preVideoMaterial.startTime / 1000);
                }
                videoMaterial.endTime = mediaObject.getBeginTime() + mediaObject.getDuration();
                videoMaterial.videoDuration = (int) Math.ceil((float) videoMaterial.endTime / 1000)
                        - (int) Math.floor((float) videoMaterial.startTime / 1000);
                videoMaterial.mediaObject = mediaObject;
                if (mediaObject.getContent() != null) {
                    bindData = mediaObject.getContent();
                    videoMaterial.videoPath = bindData.mData;
                    // Image layers load a bitmap at frame width by width * 8 / 6. Video layers
                    // take the cached thumbnail for their path, or the shared placeholder if none
                    // is cached.
                    if (LiteEffectController.BindDataType.IMAGE == bindData.mType) {
                        videoMaterial.bitmap = FileUtil.getBitmapFromFile(new File(bindData.mData),
                                mTimeLinePresenter.getFrameWidth(),
                                (int) (mTimeLinePresenter.getFrameWidth() * 8f / 6f),
                                1);
                    } else if (LiteEffectController.BindDataType.VIDEO == bindData.mType) {
                        videoMaterial.thumbnail = mMediaThumbnailBitmaps.get(videoMaterial.videoPath);
                        if (videoMaterial.thumbnail == null) {
                            videoMaterial.thumbnail = getPlaceHolder();
                        }
                    }
                }
                // A material with neither a path nor a bitmap falls back to the placeholder so it
                // still has something to draw.
                if (TextUtils.isEmpty(videoMaterial.videoPath) && videoMaterial.bitmap == null) {
                    videoMaterial.bitmap = getPlaceHolder();
                }
                videoMaterials.put(i, videoMaterial);
            }
        }
        videoMaterials = fillTimeLineWithEmptyMaterials(videoMaterials, getPlaceHolder());
        setVideoMaterials(videoMaterials, isAfterThumbnail);
    }

    /**
     * Walks the materials in ascending key order and rebuilds them with consecutive videoIndex
     * values starting at 0. It inserts a placeholder span wherever a gap exceeds 100 ms.
     */
    private SparseArray<VideoMaterial> fillTimeLineWithEmptyMaterials(SparseArray<VideoMaterial> videoMaterials, Bitmap placeHolder) {
        SparseArray<VideoMaterial> newSparseArray = new SparseArray<>();
        int index = 0;
        // Iterates one past the end so the gap after the last material up to the total video time
        // can be filled; materials are read by position, so keys may have gaps.
        for (int i = 0; i <= videoMaterials.size(); i++) {
            VideoMaterial previous = i > 0 ? videoMaterials.valueAt(i - 1) : null;
            VideoMaterial current = i < videoMaterials.size() ? videoMaterials.valueAt(i) : null;
            if (previous == null) {
                previous = new VideoMaterial();
                previous.endTime = 0;
            }
            if (current == null) {
                current = new VideoMaterial();
                // The synthetic end marker starts at the total video time, so the tail after the
                // last material is measured against it.
                current.startTime = mTimeLinePresenter.getTotalVideoTime();
            }
            //素材间隔超过100ms时插入空白占位素材
            if (current.startTime - previous.endTime > 100) {
                VideoMaterial newEmptyVideo = new VideoMaterial();
                newEmptyVideo.videoIndex = index;
                newEmptyVideo.startTime = previous.endTime;
                newEmptyVideo.endTime = current.startTime;
                newEmptyVideo.videoDuration = (int) Math.ceil((float) newEmptyVideo.endTime / 1000)
                        - (int) Math.floor((float) newEmptyVideo.startTime / 1000);
                newEmptyVideo.videoPath = null;
                newEmptyVideo.bitmap = placeHolder;
                newSparseArray.put(index, newEmptyVideo);
                index++;
            }
            // Materials whose endTime is 0 are not copied, which keeps the synthetic end marker
            // out of the result.
            if (current.endTime != 0) {
                current.videoIndex = index;
                newSparseArray.put(index, current);
                index++;
            }
        }
        return newSparseArray;
    }

    /**
     * Null input leaves the current texts unchanged. Only layers bound to "titles" are kept, and
     * their index is the layer's position in the full list.
     */
    public void setTextObjects(List<LayerObject> textObjects) {
        if (textObjects == null) {
            return;
        }
        List<FlowerText> flowerTexts = new ArrayList<>();
        FlowerText preFlowerText = null;
        for (int i = 0; i < textObjects.size(); i++) {
            LayerObject textObject = textObjects.get(i);
            //筛选出花字
            if (TextUtils.equals(textObject.getBindDataName(), "titles")) {
                FlowerText flowerText = new FlowerText();
                flowerText.index = i;
                flowerText.startTime = textObject.getBeginTime();
                flowerText.endTime = textObject.getBeginTime() + textObject.getDuration();
                // Only the immediately preceding title is trimmed, by cutting its end to this
                // title's start.
                if (preFlowerText != null
                        && preFlowerText.endTime > flowerText.startTime) {
                    //解决花字时间有重叠的问题
                    preFlowerText.endTime = flowerText.startTime;
                }
                // This assumes every titles layer has content, since mData is read without a
                // check.
                flowerText.text = textObject.getContent().mData;
                flowerTexts.add(flowerText);
                preFlowerText = flowerText;
            }
        }
        // Replaces the whole list. Earlier FlowerText objects are no longer held here.
        setFlowerTexts(flowerTexts);
    }

    /**
     * Removes the first element equal to the argument. The sorted copy is rebuilt only when
     * something was actually removed.
     */
    public void removeGoodsInfo(GoodsInfo goodsInfo) {
        if (mGoodsItems != null
                && mGoodsItems.remove(goodsInfo)) {
            mSortGoodsItems = getGoodsInfoByTimeLine(true);
        }
    }

    public List<GoodsInfo> getGoodsInfoByTimeLine() {
        return getGoodsInfoByTimeLine(false);
    }

    /**
     * The sorted copy is rebuilt only when it is missing, when removeGoodsInfo runs, or when
     * forced. After adding to the insertion-order list directly, callers must pass true to see the
     * new item. Sorting uses GoodsInfo's natural ordering and leaves the insertion-order list
     * untouched.
     */
    public List<GoodsInfo> getGoodsInfoByTimeLine(boolean isForceRefresh) {
        if (mSortGoodsItems == null || isForceRefresh) {
            mSortGoodsItems = new ArrayList<>();
            if (mGoodsItems != null) {
                mSortGoodsItems.addAll(mGoodsItems);
                Collections.sort(mSortGoodsItems);
            }
        }
        return mSortGoodsItems;
    }

    /**
     * Maps a position in the sorted list back to its insertion index by matching startTime. For
     * example, goods added at 5000 then 1000 sort to [1000, 5000], so timeIndex 0 returns 1. The
     * result is -1 when out of range, and goods sharing a startTime all map to the first one
     * added.
     */
    public int getGoodsAddIndexByTimeIndex(int timeIndex) {
        List<GoodsInfo> goodsItemsAddTime = getGoodsInfoByAddTime();
        //按照时间排序
        List<GoodsInfo> goodsItemsTimeLine = getGoodsInfoByTimeLine();
        if (timeIndex >= 0 && timeIndex < goodsItemsTimeLine.size()) {
            GoodsInfo goodsInfo = goodsItemsTimeLine.get(timeIndex);
            for (int i = 0; i < goodsItemsAddTime.size(); i++) {
                //遍历用户添加顺序，返回对应index
                GoodsInfo temp = goodsItemsAddTime.get(i);
                //通过startTime比较
                if (goodsInfo.startTime == temp.startTime) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 通过模板数据获取对应时间轴数据
     */
    public GoodsInfo getTimeLineGoodInfo(DataContext.Good good) {
        // Matches on both start and end time and returns the first match, or null if no entry has
        // the same span.
        List<GoodsInfo> goodsInfos = this.getGoodsInfoByTimeLine();
        for (GoodsInfo tempGoodsInfo : goodsInfos) {
            //目前通过时间判断是否为同一个数据
            if (tempGoodsInfo.startTime == good.startTime
                    && tempGoodsInfo.endTime == good.endTime) {
                return tempGoodsInfo;
            }
        }
        return null;
    }

    /**
     * Adds one per unit of goodNum, so zero or negative counts contribute nothing. The result is
     * the sum of the positive counts.
     */
    public int getTotalGoodsNum() {
        int num = 0;
        for (GoodsInfo goodsInfo : getGoodsInfoByTimeLine()) {
            for (int i = 0; i < goodsInfo.goodNum; i++) {
                num++;
            }
        }
        return num;
    }

    /**
     * The cache is keyed by media path and read when materials are built and when each material's
     * first frame arrives.
     */
    public void putMediaThumbnail(String mediaPath, Bitmap bitmap) {
        mMediaThumbnailBitmaps.put(mediaPath, bitmap);
    }

    /**
     * Clearing the cache does not reset thumbnails already assigned to existing materials.
     */
    public void clearMediaThumbnail() {
        mMediaThumbnailBitmaps.clear();
    }
}
