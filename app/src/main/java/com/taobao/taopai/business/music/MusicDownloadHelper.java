/*
 * Fetches a music resource for a MusicInfo through MaterialCenter and reports the outcome to one
 * callback given at construction. download builds a listener that, on a non-null resource, copies
 * the wave path, file path and refrain start and end times into the same MusicInfo before calling
 * onDownloadSuccess. A null resource or a request failure both end in onDownloadFail with the
 * unchanged MusicInfo. The MaterialCenter is created on first use and reused by later downloads
 * from the same helper.
 */
package com.taobao.taopai.business.music;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.material.MaterialCenter;
import com.taobao.taopai.material.listener.IMaterialRequestListener;
import com.taobao.taopai2.material.business.res.MusicResource;

public class MusicDownloadHelper {

    private IMusicDownloadCallback mCallback;
    private MaterialCenter mMaterialCenter;

    public MusicDownloadHelper(IMusicDownloadCallback callback) {
        mCallback = callback;
    }

    public void download(final MusicInfo musicInfo) {
        //网络下载
        if (mMaterialCenter == null) {
            mMaterialCenter = new MaterialCenter();
        }

        // The listener captures musicInfo, so the object the caller passed in is filled in place
        // and handed back to the callback, not a copy.
        IMaterialRequestListener<MusicResource> listener = new IMaterialRequestListener<MusicResource>() {
            @Override
            public void onSuccess(MusicResource musicResource) {
                if (musicResource != null) {
                    musicInfo.wavePath = musicResource.musicWavePath;
                    musicInfo.filePath = musicResource.musicPath;
                    musicInfo.refrainStartTime = musicResource.refrainStartTime;
                    musicInfo.refrainEndTime = musicResource.refrainEndTime;
                    mCallback.onDownloadSuccess(musicInfo);
                } else {
                    // A success call that carries no resource is reported the same way as a failed
                    // request.
                    mCallback.onDownloadFail(musicInfo);
                }
            }

            @Override
            public void onFail(String s, String s1) {
                // The failure code and message are dropped; the callback only learns which
                // MusicInfo failed.
                mCallback.onDownloadFail(musicInfo);
            }
        };
        // The request is keyed by the music id and vendor type, so both must be set before
        // download is called.
        mMaterialCenter.getMusicRes(musicInfo.musicId, musicInfo.vendorType, listener);
    }

    public interface IMusicDownloadCallback {
        void onDownloadSuccess(MusicInfo musicInfo);
        void onDownloadFail(MusicInfo musicInfo);
    }
}
