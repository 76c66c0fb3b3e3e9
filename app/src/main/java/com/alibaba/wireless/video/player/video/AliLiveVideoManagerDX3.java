/*
 * Holds the live video view, its image view and a cover view currently in use, in a lazily created
 * process-wide singleton. Separate code can register these views and later look them up.
 * registerVideoView and setCurrentVideoCover store references and the getters return them. destroy
 * releases the video view and clears all three. Each method first lets $surgeonFlag take the call
 * when InstrumentAPI reports it supports that method id.
 */
package com.alibaba.wireless.video.player.video;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

public class AliLiveVideoManagerDX3 {
    private static transient ISurgeon $surgeonFlag;

    private static AliLiveVideoManagerDX3 sInstance;

    private TaoLiveVideoView currentVideoView;

    private PhenixImageView currentImageView;

    private AliLiveVideoManagerDX3() {
    }
    private View mVideoCover;

    public static AliLiveVideoManagerDX3 getInstance() {
        if(InstrumentAPI.support($surgeonFlag,"1")){
            return (AliLiveVideoManagerDX3) $surgeonFlag.surgeon$dispatch("1",new Object[0]);
        }
        // The unsynchronized check skips the lock once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (AliLiveVideoManagerDX3.class) {
                if (sInstance == null) {
                    sInstance = new AliLiveVideoManagerDX3();
                }
            }
        }
        return sInstance;
    }

    public void destroy() {
        if(InstrumentAPI.support($surgeonFlag,"2")){
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
            return;
        }
        // Only the video view is released; the image and cover views are just dropped. Afterwards
        // every getter returns null until new views are stored.
        if (currentVideoView != null) {
            currentVideoView.release();
        }
        currentVideoView = null;
        currentImageView = null;
        mVideoCover = null;
    }

    public TaoLiveVideoView getVideoView() {
        if(InstrumentAPI.support($surgeonFlag,"3")){
            return (TaoLiveVideoView) $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
        }
        return currentVideoView;
    }

    public PhenixImageView getCurrentImageView() {
        if(InstrumentAPI.support($surgeonFlag,"4")){
            return (PhenixImageView) $surgeonFlag.surgeon$dispatch("4",new Object[]{this});
        }
        return currentImageView;
    }

    public void registerVideoView(TaoLiveVideoView videoView, PhenixImageView videoImageView) {
        if(InstrumentAPI.support($surgeonFlag,"5")){
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this,videoView, videoImageView});
            return;
        }
        // The previous pair is replaced without releasing the old video view; only destroy calls
        // release.
        currentVideoView = videoView;
        currentImageView = videoImageView;
    }

    public void setCurrentVideoCover(View videoCover) {
        if(InstrumentAPI.support($surgeonFlag,"6")){
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this,videoCover});
            return;
        }
        // The cover is stored apart from registerVideoView, but destroy clears it along with the
        // other views.
        mVideoCover = videoCover;
    }

    public View getCurrentVideoCover() {
        if(InstrumentAPI.support($surgeonFlag,"7")){
            return (View) $surgeonFlag.surgeon$dispatch("7",new Object[]{this});
        }
        return mVideoCover;
    }
}
