/*
 * Drives a template video-preview screen: it loads a project from a template directory, puts the
 * user's media into the template's clips, plays the result on the view's surface, and exports and
 * uploads it. The constructor runs initProject, which builds the project, the exporter, the
 * segment presenter and the VideoEditView, and then initViewer, which binds playback to that
 * view's surface and starts preparing. This order is required because the viewer attaches to a
 * surface that the view creates. The slot lists (paths, types, ids and durations in milliseconds)
 * share one index, and a zero duration marks an empty slot. Export composes the video, saves a
 * thumbnail and uploads the file, and one progress dialog stays up across all of these steps until
 * the upload ends.
 */
package com.alibaba.wireless.video.tool.practice.business.edit.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.alibaba.marvel.Const;
import com.alibaba.marvel.Marvel;
import com.alibaba.marvel.MeEditor;
import com.alibaba.marvel.Project;
import com.alibaba.marvel.java.OnProgressListener;
import com.alibaba.marvel.java.ScaleType;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.video.publish.impl.TaopaiCenter;
import com.alibaba.wireless.video.publish.impl.VideoUplpadLister;
import com.alibaba.wireless.video.publish.model.VideoModel;
import com.taobao.taopai.base.BasePresenter;
import com.alibaba.wireless.video.tool.practice.business.complete.UploadCompleteActivity;
import com.alibaba.wireless.video.tool.practice.business.main.MainActivity;
import com.alibaba.wireless.video.tool.practice.business.marvel.IExportListener;
import com.alibaba.wireless.video.tool.practice.business.marvel.MarvelHelper;
import com.alibaba.wireless.video.tool.practice.business.marvel.MarvelTemplateExporter;
import com.alibaba.wireless.video.tool.practice.business.marvel.MediaTag;
import com.alibaba.wireless.video.tool.practice.business.mediapick.segment.MediaPickSegmentPresenter;
import com.alibaba.wireless.video.tool.practice.business.mediapick.title.ShortVideoMediaTabView;
import com.alibaba.wireless.video.tool.practice.business.offer.OfferStore;
import com.alibaba.wireless.video.tool.practice.common.PathConfig;
import com.alibaba.wireless.video.tool.practice.common.navigate.NavigateHelper;
import com.alibaba.wireless.video.tool.practice.common.utils.ActivityManager;
import com.alibaba.wireless.video.tool.practice.common.utils.BitmapUtil;
import com.taobao.android.mediapick.media.ImageMedia;
import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.android.mediapick.media.VideoMedia;
import com.taobao.taopai.business.image.edit.view.ProgressDialog;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.thread.UIPoster;
import com.taobao.ugcvision.liteeffect.LiteEffectController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class VideoEditPresenter extends BasePresenter implements
        MediaPickSegmentPresenter.IMediaPickSegmentPresenterCallBack, ShortVideoMediaTabView.OnShortVideoTabChangeListener {
    private static final String TAG = "VideoEditPresenter";
    private VideoEditView mVideoPreviewView;
    private ProgressDialog mProgressDialog;
    private MediaPickSegmentPresenter mSegmentPresenter;
    private MarvelTemplateExporter mTemplateExporter;
    /**
     * The per-slot lists passed in by the caller replace these empty defaults; addMedia writes the
     * path list and the duration array in place.
     */
    private List<Integer> mediaIdList = new ArrayList<>();
    private List<String> mediaPathList = new ArrayList<>();
    private Project mProject;
    /**
     * Per-slot durations in milliseconds; a zero entry is an empty slot, which onLocalMediaClick
     * and addMedia skip when they map a clip index to a slot.
     */
    private long[] mediadurationList;
    /**
     * Total of all slot durations in milliseconds; it sets the seek bar range, the end-time label,
     * the progress mapping and the export length check.
     */
    private long duration;
    /**
     * Tag keys in the order parsed from meta.json; entry k is the key for slot k, so this order
     * must match the slot lists.
     */
    private LinkedList<Integer> mSelectorMediaTags = new LinkedList<>();
    /**
     * Tags keyed by those same keys; a missing key yields null, and that slot's clip is then left
     * unchanged.
     */
    private SparseArray<MediaTag> mMediaTags = new SparseArray<MediaTag>();

    /**
     * The lists and the array are stored as given rather than copied here, so later writes by
     * addMedia go to the caller's objects.
     */
    public VideoEditPresenter(Context context, String path, final List<String> mediaPathList, List<Integer> mediaTypeList,
                              List<Integer> mediaIdList, long[] mediadurationList) {
        super(context);
        this.mediaIdList = mediaIdList;
        this.mediadurationList = mediadurationList;
        this.mediaPathList = mediaPathList;
        // Example: durations {3000, 0, 12000} give a total of 15000 ms.
        for (long mediaDuration : mediadurationList) {
            duration += mediaDuration;
        }

        initProject(path, mediaPathList, mediaTypeList, mediadurationList);
        initViewer();
        // Must follow initProject, because the segment presenter is created there.
        mSegmentPresenter.setEditorMode(true);
    }

    /**
     * Loads the template, fills its clips with the caller's media, then builds the segment strip
     * and the preview view; each later step needs mTemplateExporter and mSegmentPresenter, so the
     * steps run in this order.
     */
    private void initProject(String path, final List<String> mediaPathList, List<Integer> mediaTypeList, long[] mediadurationList) {
        mProject = Marvel.createProject();
        mProject.load(path + "/marvel.json", null);
        mTemplateExporter = new MarvelTemplateExporter((Activity) mContext);
        mTemplateExporter.setResource(path);


        // Fills both tag collections from meta.json; the code treats -1 as a failure and then
        // leaves the template clips untouched.
        int mediaCount = MarvelHelper.parseResourceType(path + "/meta.json", mMediaTags, mSelectorMediaTags);
        if (mediaCount!=-1) {
            MeEditor meEditor = mProject.getMeEditor();


            // j is the slot position and advances for every tag key, even one with no tag, so slot
            // k stays paired with the k-th key.
            int j = 0;

            for (Integer i : mSelectorMediaTags) {
                MediaTag mediaTag =  mMediaTags.get(i);
                if (mediaTag != null){
                    long duration = mediadurationList[j];
                    // The clip spans 0 to duration*1000, the same scale the viewer's seek calls
                    // use; the modulo reuses paths in turn when there are more keys than paths,
                    // e.g. with 3 paths, j=4 uses path 1.
                    meEditor.changeClipRes(mediaTag.mTargetClip, mediaPathList.get(j % mediaPathList.size()), 0, duration * 1000);
                    // Muted tags get volume 0; all others get full volume 1.
                    meEditor.setClipVolume(mediaTag.mTargetClip,mediaTag.mIsMute ? 0f : 1f);
                }
                j++;
            }
        }

        mSegmentPresenter = new MediaPickSegmentPresenter(mContext, "main", null, null, "", this, this, true);
        List<MediaTag> mediaList = mTemplateExporter.getUserSelectMediaList();
        // When the exporter reports user-selectable media, the strip limits selection to that many
        // slots and is seeded with them.
        if (mediaList != null && mediaList.size() > 0) {
            mSegmentPresenter.setMaxSelectCount(mediaList.size());
            mSegmentPresenter.setSelectList(mediaList);
        }
        // media type: -1 empty slot, 1 image, 3 video
        for (int i = 0; i < mediaTypeList.size(); i++) {
            // Empty slots are added with null media, so the strip keeps a placeholder at that
            // position.
            if (mediaTypeList.get(i) == -1) {
                mSegmentPresenter.addMedia(i, null, true);
            }
            if (mediaTypeList.get(i) == 1) {
                ImageMedia localMedia = new ImageMedia();
                localMedia.mediaType = mediaTypeList.get(i);
                localMedia.path = mediaPathList.get(i);
                localMedia.id = mediaIdList.get(i);
                mSegmentPresenter.addMedia(i, localMedia, true);
            }

            // Only video entries carry a duration; image entries are built without one.
            if (mediaTypeList.get(i) == 3) {
                VideoMedia localMedia = new VideoMedia();
                localMedia.mediaType = mediaTypeList.get(i);
                localMedia.path = mediaPathList.get(i);
                localMedia.id = mediaIdList.get(i);
                localMedia.duration = mediadurationList[i];
                mSegmentPresenter.addMedia(i, localMedia, true);
            }
        }

        mVideoPreviewView = new VideoEditView(mContext, mSegmentPresenter, new VideoEditView.OnClickExportListener() {
            @Override
            public void onExport() {
                // Bounds are in milliseconds, 15000 to 301000 inclusive; outside them only a toast
                // appears and nothing is exported.
                if (duration >= 15000 && duration <= 301000) {
                    export(mediaPathList, mediaTypeList);
                    DataTrack.getInstance().viewClick("ShortVideoTool", "videotemplate_VideoPreview_next");
                } else {
                    ToastUtil.toastShow(mContext, "看点时长必须在15s～300s");
                }
            }

            @Override
            public void play() {
                mProject.getViewer().start();
            }

            @Override
            public void pause() {
                mProject.getViewer().pause();
            }

            @Override
            public void seek(int position) {
                // position is in milliseconds, on the same scale as the seek bar range.
                mVideoPreviewView.setSeek(position);
                // Example: position 65000 formats as 01:05.
                String time = new SimpleDateFormat("mm:ss").format(position - TimeZone.getDefault().getRawOffset());
                mVideoPreviewView.setStartTime(time);
                // Scaled by 1000, computed as a long, to the viewer's time unit.
                mProject.getViewer().seekTo(position * 1000L, Const.SeekFlag.SeekGoing);
            }
        });

        // subtracting the raw offset makes the local-time formatter show the plain elapsed time
        String time = new SimpleDateFormat("mm:ss").format(duration - TimeZone.getDefault().getRawOffset());
        // The start label resets to zero, while the end label and the seek range come from the
        // total, so seek bar units are milliseconds.
        mVideoPreviewView.setStartTime("00:00");
        mVideoPreviewView.setEndTime(time);
        mVideoPreviewView.setSeekMax((int) duration);
    }

    /**
     * Binds the viewer to the view's surface, wires its listeners, then calls prepare; it must run
     * after initProject has created mVideoPreviewView.
     */
    private void initViewer() {

        mProject.getViewer().attachTo(mVideoPreviewView.getSurfaceView());
        mProject.getViewer().setScaleType(ScaleType.kCenterCrop);

        // Once preparing finishes, playback starts on the UI thread; this also happens after
        // addMedia prepares again.
        mProject.getViewer().setOnPrepareListener(() -> UIPoster.post(new Runnable() {
            @Override
            public void run() {
                mProject.getViewer().start();
            }
        }));

        // On completion playback rewinds to 0 and restarts, so the preview loops.
        mProject.getViewer().setOnCompleteListener(() -> UIPoster.post(new Runnable() {
            @Override
            public void run() {
                mProject.getViewer().seekTo(0, Const.SeekFlag.SeekEnd);
                mProject.getViewer().start();
            }
        }));


        // Progress arrives as a fraction of the whole and is posted to the main handler before
        // views are touched; e.g. 0.5 with a 30000 ms total sets the seek bar to 15000 and the
        // label to 00:15.
        mProject.getViewer().setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(final float aFloat) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mVideoPreviewView.setSeek((int) (aFloat * duration));
                        String time = new SimpleDateFormat("mm:ss").format(aFloat * duration - TimeZone.getDefault().getRawOffset());
                        mVideoPreviewView.setStartTime(time);
                    }
                });
            }
        });
        mProject.getViewer().prepare();
    }

    @Override
    public void performCreate() {
        super.performCreate();
        mSegmentPresenter.performCreate();
    }

    @Override
    public void performEnterScope() {
        super.performEnterScope();
        mSegmentPresenter.performEnterScope();
        // Playback resumes when the screen enters scope; performExitScope pauses it.
        mProject.getViewer().start();
        DataTrack.getInstance().viewExpose("ShortVideoTool", "videotemplate_VideoPreview_show");
    }

    @Override
    public void performExitScope() {
        super.performExitScope();
        mSegmentPresenter.performExitScope();
        mProject.getViewer().pause();
    }

    @Override
    public void performDestroy() {
        super.performDestroy();
        mSegmentPresenter.performDestroy();
        // The exporter is released before the project; no viewer call may follow this.
        mTemplateExporter.destroy();
        mProject.destroy();
    }

    /**
     * Builds bind data only for non-empty slots, in slot order, with type 1 as image and any other
     * type as video, then starts the export and shows a non-cancelable dialog that stays up
     * through export and upload.
     */
    private void export(final List<String> mediaPathList, List<Integer> mediaTypeList) {
        List<LiteEffectController.BindData> bindDataList = new ArrayList<>();
        for (int i = 0; i < mediaPathList.size(); i++) {
            if (mediaTypeList.get(i) != -1) {
                LiteEffectController.BindData bindData = new LiteEffectController.BindData(
                        mediaTypeList.get(i) == 1 ? LiteEffectController.BindDataType.IMAGE : LiteEffectController.BindDataType.VIDEO, mediaPathList.get(i));
                bindDataList.add(bindData);
            }
        }

        // The full duration array, empty slots included, is passed along with the filtered bind
        // list.
        mTemplateExporter.exportVideo(bindDataList, mediadurationList, new IExportListener() {
            @Override
            public void onProgress(final float progress) {
                // Progress from 0.0 to 1.0 becomes a whole percent, e.g. 0.456 becomes 45.
                int progressValue = (int) (progress * 100);
                mProgressDialog.setMessage("合成中" + progressValue + "%");
                Log.e(TAG, "Video export progress " + progressValue);
            }

            @Override
            public void onSuccess(final String localFilePath) {
                VideoModel videoModel = new VideoModel();
                videoModel.duration = (int) duration;
                // A 720 by 1280 thumbnail of the exported file is saved at quality 90 and used as
                // the local cover.
                Bitmap bitmap = BitmapUtil.getVideoThumbnail(localFilePath, 720, 1280, 2);
                String path = PathConfig.getImageOutputPath();
                BitmapUtil.saveBitmap(bitmap, path, 90);
                videoModel.localCoverImageUrl = path;
                // Kept in a field because the upload completion callback reads it for the result
                // it passes on.
                mLocalFilePath = localFilePath;
                videoModel.localFilePath = mLocalFilePath;
                // 上传到淘拍
                TaopaiCenter.upload(videoModel, mVideoUplpadLister);
            }

            @Override
            public void onError(final String error) {
                // An export failure ends the flow here, and no upload starts.
                mProgressDialog.dismiss();
                ToastUtil.toastShow(mContext, "视频导出失败，请重试~");
                Log.e(TAG, "Video export fail " + error);
            }
        });

        // The dialog is created after exportVideo returns; every callback above uses this field.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    @Override
    public View getView() {
        return mVideoPreviewView;
    }

    /**
     * Seeks to the start of the position-th non-empty clip: empty slots are dropped first, then
     * the durations before position are summed and scaled by 1000. Example: {3000, 0, 5000} with
     * position 2 compacts to {3000, 5000} and seeks to 8000000; position 0 seeks to 0.
     */
    @Override
    public void onLocalMediaClick(int position) {
        int billSum = 0;

        // empty slots have zero duration and are skipped
        for (int i = 0; i < mediadurationList.length; i++) {
            if (mediadurationList[i] == 0) {
                billSum++;
            }
        }
        long[] handleLong = new long[mediadurationList.length - billSum];

        int location = 0;
        for (int i = 0; i < mediadurationList.length; i++) {
            if (mediadurationList[i] != 0) {
                handleLong[location] = mediadurationList[i];
                location++;
            }
        }

        long time = 0;
        for (int index = 0; index < position; index++) {
            long duration = handleLong[index] * 1000;
            time += duration;
        }
        // Playback restarts from that point.
        mProject.getViewer().seekTo(time, Const.SeekFlag.SeekGoing);
        mProject.getViewer().start();
    }

    @Override
    public void onCurrentIndex(int position) {

    }

    @Override
    public void onSelectChange(int count) {

    }

    @Override
    public void onNextButtonClick() {

    }

    /**
     * Type 1 opens the image editor; every other type opens the video editor.
     */
    @Override
    public void onEditor(int index, LocalMedia localMedia) {
        if (localMedia.mediaType == 1) {
            NavigateHelper.toEditImageActivity(mContext, index, localMedia);
        } else {
            NavigateHelper.toEditVideoActivity(mContext, index, localMedia);
        }
        DataTrack.getInstance().viewClick("ShortVideoTool", "videotemplate_VideoPreview_edit");
    }

    @Override
    public void onCamera(int index) {
        NavigateHelper.toNewShootActivity(mContext, index);
    }

    @Override
    public void onUnpickFromSegment(LocalMedia data) {

    }

    @Override
    public void onShortVideoTabChange(int tab) {

    }

    public LocalMedia getCurrentMedia(int index) {
        return mSegmentPresenter.getCurrentMedia(index);
    }

    /**
     * Replaces the media of the index-th non-empty slot, counting from 0, then updates the
     * template clip, the labels and playback to match.
     */
    public void addMedia(int index, LocalMedia localMedia) {
        // find the slot of the index-th non-empty entry, falling back to 0
        int position = 0;
        int filledCount = 0;
        // Example: with durations {3000, 0, 5000} and index 1, filledCount reaches 2 at i=2, so
        // position is 2; if the count never reaches index+1, position ends at 0.
        for (int i = 0; i < mediadurationList.length; i++) {
            if (mediadurationList[i] != 0) {
                filledCount++;
            }
            position = i;

            if (filledCount == index + 1) {
                break;
            }
            position = 0;
        }


        mSegmentPresenter.addMedia(position, localMedia, true);
        // A video can shorten a slot but never lengthen it: a 9000 ms video in a 5000 ms slot
        // keeps 5000.
        if (localMedia.mediaType == 3) {
            long duration = ((VideoMedia) localMedia).duration;
            mediadurationList[position] = Math.min(duration, this.mediadurationList[position]);
        }

        mediaPathList.set(position, localMedia.path);


        MeEditor editor = mProject.getMeEditor();

        // The slot position picks the tag through the ordered key list; a null tag leaves the
        // template clip as it was.
        Integer i = mSelectorMediaTags.get(position);
        MediaTag mediaTag = mMediaTags.get(i);
        if (mediaTag != null) {
            long duration = mediadurationList[position];
            editor.changeClipRes(mediaTag.mTargetClip, mediaPathList.get(position),0 ,  duration * 1000);
        }

        // The total is recomputed from the updated array, so the end label and the seek range
        // follow a shortened clip.
        duration = 0;
        for (long mediaDuration : mediadurationList) {
            duration += mediaDuration;
        }

        String time = new SimpleDateFormat("mm:ss").format(duration - TimeZone.getDefault().getRawOffset());

        mVideoPreviewView.setEndTime(time);
        mVideoPreviewView.setSeekMax((int) duration);
        // index is passed rather than position, because onLocalMediaClick counts only non-empty
        // slots.
        onLocalMediaClick(index);
        // Preparing again fires the prepare listener, which starts playback.
        mProject.getViewer().prepare();
    }

    /**
     * Written when export succeeds and read when the upload finishes.
     */
    private String mLocalFilePath;
    private VideoUplpadLister mVideoUplpadLister = new VideoUplpadLister() {
        @Override
        public void onProgress(int progress) {
            // Upload progress reuses the export dialog.
            mProgressDialog.setMessage("上传中" + progress + "%");
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError() {
            ToastUtil.toastShow(mContext, "视频上传失败");
            mProgressDialog.dismiss();
        }

        @Override
        public void onComplete(final ShareVideoInfo data) {
            mProgressDialog.dismiss();

            final HashMap<String, Object> videoInfo = new HashMap<>();
            videoInfo.put("fileId", data.fileId);
            videoInfo.put("fileUrl", data.fileUrl);
            videoInfo.put("coverUrl", data.coverUrl);
            videoInfo.put("duration", data.mDuration);
            videoInfo.put("localFilePath", mLocalFilePath);
            ToastUtil.toastShow(mContext, "视频上传成功");
            // When offer info exists, the upload result goes to UploadCompleteActivity and this
            // activity finishes.
            if (OfferStore.getInstance() != null && OfferStore.getInstance().getOfferInfo() != null) {
                Intent intent = new Intent();
                intent.setClass(mContext, UploadCompleteActivity.class);
                intent.putExtra("video_info", videoInfo);
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            } else {
                // Otherwise, if the first tracked activity is MainActivity, the result goes to it
                // directly as request code 101 with RESULT_OK and every tracked activity is
                // finished; in any other case only this activity finishes.
                if (ActivityManager.getInstance().getFirstActivity() instanceof MainActivity) {
                    Intent intent = new Intent();
                    intent.putExtra("coverImage", data.coverUrl);
                    intent.putExtra("videoURL", mLocalFilePath);
                    intent.putExtra("fileURL", data.fileUrl);
                    intent.putExtra("fileId", data.fileId);
                    intent.putExtra("duration", data.mDuration);
                    intent.setPackage(((Activity) mContext).getPackageName());
                    ((MainActivity) ActivityManager.getInstance().getFirstActivity()).onActivityResult(
                            101, Activity.RESULT_OK, intent);
                    ActivityManager.getInstance().finishAllActivity();
                } else {
                    ((Activity) mContext).finish();
                }
            }
        }
    };
}
