// Stand-in for the UGC-vision template SDK class com.taobao.android.ugcvision.template.modules.templateeditor.timeline.VideoFrameTask: turns the timeline's materials into one frame a second, off the main thread, and hands each frame to the listener on the main thread in timeline order.
package com.taobao.android.ugcvision.template.modules.templateeditor.timeline;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;

import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model.VideoFrame;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model.VideoMaterial;

public class VideoFrameTask extends AsyncTask<Void, VideoFrame, Void> {

    public interface IFrameListener {
        void onFrameSuccess(VideoFrame videoFrame);
    }

    private final SparseArray<VideoMaterial> mVideoMaterials;
    private final boolean mIsAfterThumbnail;
    private final int mFrameWidth;
    private final IFrameListener mListener;

    public VideoFrameTask(SparseArray<VideoMaterial> videoMaterials, boolean isAfterThumbnail, int frameWidth,
                          IFrameListener listener) {
        mVideoMaterials = videoMaterials;
        mIsAfterThumbnail = isAfterThumbnail;
        mFrameWidth = frameWidth;
        mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (mVideoMaterials == null) {
            return null;
        }
        int frameHeight = mFrameWidth * 8 / 6;
        int frameIndex = 0;
        for (int m = 0; m < mVideoMaterials.size(); m++) {
            VideoMaterial material = mVideoMaterials.valueAt(m);
            int materialIndex = mVideoMaterials.keyAt(m);
            MediaMetadataRetriever retriever = null;
            // An image or an empty slot shows its own bitmap in every frame; a video is decoded one
            // frame a second, except in the quick pass, which shows its thumbnail.
            if (material.bitmap == null && !mIsAfterThumbnail && !TextUtils.isEmpty(material.videoPath)) {
                try {
                    retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(material.videoPath);
                } catch (RuntimeException e) {
                    retriever = null;
                }
            }
            for (int i = 0; i < material.videoDuration; i++) {
                VideoFrame frame = new VideoFrame();
                frame.frameIndex = frameIndex++;
                frame.innerIndex = i;
                frame.videoMaterialIndex = materialIndex;
                Bitmap bitmap = material.bitmap;
                if (bitmap == null && retriever != null) {
                    Bitmap decoded = retriever.getFrameAtTime(i * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (decoded != null && mFrameWidth > 0) {
                        bitmap = Bitmap.createScaledBitmap(decoded, mFrameWidth, frameHeight, true);
                    } else {
                        bitmap = decoded;
                    }
                }
                if (bitmap == null) {
                    bitmap = material.thumbnail;
                }
                frame.frameBitmap = bitmap;
                frame.thumbnail = bitmap;
                publishProgress(frame);
            }
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (java.io.IOException | RuntimeException ignored) {
                }
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(VideoFrame... frames) {
        if (mListener == null) {
            return;
        }
        for (VideoFrame frame : frames) {
            mListener.onFrameSuccess(frame);
        }
    }
}
