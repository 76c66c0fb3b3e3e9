/*
 * Wraps a Project and its video track group to edit the video timeline. Slice deletion, splitting
 * and time-range changes go through ProjectCompat, and then cutVideo runs. cutVideo reports the
 * start and finish to the caller's ICutInterface, marks the project as cut, asks the
 * CompositorContext to re-cut and notifies data-binding observers. Canvas size and side blur are
 * written straight into the project's TixelDocument, while the ratio and record-clip calls are
 * passed on to the CompositorContext. Each thumbnail request builds a new TimelineThumbnailer from
 * the session bootstrap and forwards every non-null frame to an IFrameInterface.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import android.graphics.Bitmap;

import androidx.databinding.BaseObservable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.dom.fx.SideBlurEffectElement;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;

public class VideoEditor extends BaseObservable implements IMediaEditor {

    /**
     * Captured once in the constructor and never reassigned. splitSlice, updateSlice and
     * updateVideo edit this group, and cutVideo checks it for remaining slices.
     */
    private final TrackGroup videos;
    private Project                 project;
    private CompositorContext       mCompositor;
    private SessionClient           mSessionClient;
    /**
     * Overwritten by every slice edit before cutVideo runs, so it always holds the latest edit's
     * callback, which may be null.
     */
    private ICutInterface           iCutInterface;

    public VideoEditor(SessionClient sessionClient,Project project, CompositorContext compositorContext) {
        this.project = project;
        mCompositor = compositorContext;
        mSessionClient = sessionClient;
        this.videos = ProjectCompat.getVideoTrackGroup(project);
    }

    public TrackGroup getSlices() {
        return videos;
    }
    public long getDurationMs(){
        return ProjectCompat.getDurationMillis(project);
    }

    public TimelineThumbnailer createTimelineThumbnailer(){
        return mSessionClient.getBootstrap().createTimelineThumbnailer(mSessionClient);
    }

    public Thumbnailer createThumbnailer(){
        return mSessionClient.getBootstrap().createThumbnailer(mSessionClient);
    }

    /**
     * 获取设置视频的宽
     * @return 视频的宽
     */
    public int getVideoWidth(){
      // Returns 0 instead of throwing when the editor was built without a project.
      return project == null ? 0 : project.getWidth();
    }

    /**
     * 获取设置视频的高
     * @return 视频的高
     */
    public int getVideoHeight(){
        return project == null ? 0 : project.getHeight();
    }
    /**
     * 设置视频尺寸大小(ndk画布引擎后支持)
     * @param w 画布的宽
     * @param h 画布的高
     */
    public void setVideoSize(int w,int h){
        // A draw engine type of 0 counts as the old engine, and the resize is skipped for it.
        if(isOldDrawEngine()){
            //旧引擎不支持
            return;
        }
        if(project != null){
            TixelDocument document = project.getDocument();
            // An unchanged size returns early, so a request for 720x1280 on a 720x1280 document
            // never reaches setCanvasSize.
            if(document.getWidth() == w && document.getHeight() == h){
                //宽高没变，不用重新设置、不用重新渲染
                return;
            }
            document.setCanvasSize(w,h);
        }
    }
    private boolean isOldDrawEngine(){
        return mSessionClient.getBootstrap().getDrawEngineType() == 0;
    }

    /***
     * 设置视频的边缘小工具（模糊效果）
     * @param isOpen 是否开启
     */
    public void setSideBlurEffect(boolean isOpen){
        if(project != null){
            TixelDocument document = project.getDocument();
            TrackGroup group= document.getDocumentElement();
            // When opening, the effect is fetched or created; when closing, it is only looked up,
            // so closing never adds an effect element that was not already there.
            SideBlurEffectElement sideBlurEffect = isOpen ? ProjectCompat.getOrCreateSideBlurEffect(document) : ProjectCompat.findByType(group, SideBlurEffectElement.class);
            if(sideBlurEffect != null){
                // The constant mask turns the effect on and 0 turns it off; if closing finds no
                // effect, nothing is changed.
                sideBlurEffect.setShardMask(isOpen ? 0x100000 : 0);
            }
        }
    }

    /**
     * 删除一个分镜头
     */
    public void deleteSlice(int index, ICutInterface interfaces){
        iCutInterface = interfaces;
        // Removal works on the project by index rather than on the cached group, and then the cut
        // flow runs.
        ProjectCompat.removeVideoTrackByIndex(project, index);
        cutVideo();
    }

    public void splitSlice(int index, long splitPosUs, ICutInterface interfaces){
        iCutInterface = interfaces;
        // The split uses the session client's project instead of the field, together with the
        // cached group.
        ProjectCompat.splitUs(mSessionClient.getProject(), videos, index, splitPosUs);
        cutVideo();
    }

    /**
     * 更新一个分镜头的时间范围
     * @param index 分镜头序号
     * @param startTimeUs 开始时间（微秒）
     * @param durationUs 时长（微秒）
     * @param interfaces 剪辑回调
     */
    public void updateSlice(int index, long startTimeUs, long durationUs, ICutInterface interfaces){
        iCutInterface = interfaces;
        // Times are in microseconds, so index 1, start 2000000 and duration 3000000 make slice 1
        // start at 2 s and last 3 s.
        ProjectCompat.setVideoTimeRangeUs(project.getDocument(), videos, index, startTimeUs, durationUs);
        cutVideo();
    }

    public void updateVideo(long startTimeUs, long durationUs, ICutInterface interfaces){
        iCutInterface = interfaces;
        // The callback is already stored when this early return happens, but no cut callback
        // fires.
        if(videos == null){
            return;
        }
        // This is the same range update as updateSlice, but it takes no slice index.
        ProjectCompat.setVideoTimeRangeUs(project.getDocument(), videos, startTimeUs, durationUs);
        cutVideo();
    }
    /**
     * 删除分镜头之后需要重新合并
     */
    private void cutVideo() {
        // With no slices left, neither onStartCut nor onFinishCut is called, so callers get no
        // finish call after deleting the last slice.
        if (!videos.hasChildNodes()) {
            //没有可用的分镜头了
            return;
        }
        if (iCutInterface != null) {
            iCutInterface.onStartCut();
        }
        // The cut flag is set before the compositor re-cuts; the compositor call is skipped when
        // the editor was built with a null CompositorContext.
        ProjectCompat.setCutDelete(project, true);
        if (mCompositor != null) {
            mCompositor.videoCut();
        }
        // Notifies data-binding listeners with property id 8 once the cut is done.
        notifyPropertyChanged(8);
        if (iCutInterface != null) {
            // Success is always reported as true, because this method has no failure path.
            iCutInterface.onFinishCut(true);
        }
    }

    /**
     * 视频某一时间段内的帧数据
     * @param videoIndex 视频序号
     * @param dataStart 开始时间
     * @param dataEnd 结束时间
     * @param num 图片尺寸
     * @param thumbnailer 帧回调
     */
    public void getFrames(int videoIndex, long dataStart, long dataEnd,int num, IFrameInterface thumbnailer) {
        // A fresh thumbnailer is created and started on every call, and the caller never gets a
        // handle to it.
        TimelineThumbnailer timelineThumbnailer = mSessionClient.getBootstrap().createTimelineThumbnailer(mSessionClient);
        timelineThumbnailer.setTimeRange(dataStart,dataEnd,videoIndex);
        timelineThumbnailer.setImageSize(num);
        // Frames with a null bitmap are dropped, so the listener can get fewer calls than
        // requested; a null listener ignores every frame.
        timelineThumbnailer.setOnProgressCallback((source, position, bitmap) -> {
            if(bitmap != null){
                if(thumbnailer != null){
                    thumbnailer.onFrameSuccess(position,bitmap);
                }
            }
        });
        timelineThumbnailer.start();
    }

    public void getFrames(long[] timeList,int size, IFrameInterface thumbnailer) {
        //拿到Thumbnailer实例
        TimelineThumbnailer timelineThumbnailer = mSessionClient.getBootstrap().createTimelineThumbnailer(mSessionClient);
        //设置时间
        timelineThumbnailer.setTimeList(timeList);
        timelineThumbnailer.setImageSize(size);
        //设置进度回调
        timelineThumbnailer.setOnProgressCallback((source, position, bitmap) -> {
            if(bitmap != null){
                if(thumbnailer != null){
                    thumbnailer.onFrameSuccess(position,bitmap);
                }
            }
        });
        //开始任务
        timelineThumbnailer.start();
    }


    /**
     * 设置视频比例，此方法会修改视频的宽高
     * @param ratio 比例
     */
    public void setVideoRatio(int ratio){
        // The ratio and record-clip methods below require a non-null CompositorContext; cutVideo
        // is the only place that checks it.
        mCompositor.setVideoRatio(ratio);
    }

    /**
     * 获取下一个支持的视频比例
     * @return 比例
     */
    public Integer getNextRatio(){
        return mCompositor.getNextRatio();
    }

    /**
     * 获取当前缩放的视频比例
     * @return 比例
     */
    public Integer getCurrentRatio(){
        return mCompositor.getCurrentRatio();
    }

    /**
     * 设置支持的比例，由用户手动切换
     * @param ratios 选中的支持的比列
     */
    public void setSupportRatios(ArrayList<Integer> ratios){
        mCompositor.setSupportRatios(ratios);
    }

    /**
     * 判断画幅比例模式是否加锁
     * @return true为加锁，false则不加锁
     */
    public boolean isAspectRatioModeLocked(){
        return mCompositor.isAspectRatioModeLocked();
    }

    /**
     * 回删一个已经添加的图片素材（慎用）
     */
    public void deleteLastRecordClip(){
        mCompositor.deleteLastRecordClip();
    }

    /**
     * 删除所有的图片素材
     */
    public void deleteAllRecordClip(){
        mCompositor.deleteAllRecordClip();
    }

    /**
     * 添加图片作为视频的一部分内容
     * @param path 图片路径
     */
    public void addRecordClip(String path){
        mCompositor.addRecordClip(path);
    }

    /**
     * 获取已经添加了多少张图片
     * @return 数量
     */
    public int getRecordClipCount(){
        return mCompositor.getRecordClipCount();
    }

    @Override
    public String getType() {
        // The type key is the fully qualified class name.
        return VideoEditor.class.getName();
    }

    @Override
    public void commit() {
    }

    /**
     * 删除分镜头回调
     */
    public interface ICutInterface{
        void onStartCut();
        void onFinishCut(boolean success);
    }

    /**
     * The progress callbacks of the two getFrames: a frame that came back goes to the listener.
     */
    static void forwardFrameA(IFrameInterface thumbnailer, TimelineThumbnailer source, int position, Bitmap bitmap) {
        // Drops the frame when either the bitmap or the listener is null, which is the same check
        // the getFrames lambdas make inline.
        if (bitmap != null && thumbnailer != null) {
            thumbnailer.onFrameSuccess(position, bitmap);
        }
    }

    static void forwardFrameB(IFrameInterface thumbnailer, TimelineThumbnailer source, int position, Bitmap bitmap) {
        // Delegates unchanged to forwardFrameA; neither method reads the source argument.
        forwardFrameA(thumbnailer, source, position, bitmap);
    }

    public interface IFrameInterface{
         /**
          * Called once for each delivered frame, with the position reported by the thumbnailer
          * passed as time.
          */
         void onFrameSuccess(int time, Bitmap bitmap);
    }
}
