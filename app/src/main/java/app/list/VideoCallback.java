/*
 * Player callback for one video that records its start and stop times in index 0 of arrays
 * supplied by its creator, and updates the VideoAutoPlayer's lastPlayedPosition. On start it
 * stores the constructor's int there and commits the start time for the video id. On stop it sets
 * lastPlayedPosition back to -1 and records the stop time without committing anything.
 */
package app.list;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.video.player.video.IAliLiveVideoCallback;

public final class VideoCallback implements IAliLiveVideoCallback {
    private static transient ISurgeon $surgeonFlag;
    public final int state;
    /**
     * Single-slot holders kept by reference, so anyone holding the same arrays sees the times
     * written here; each array needs at least one element.
     */
    public final long[] startTimes;
    public final long videoId;
    public final VideoAutoPlayer tracker;
    public final long[] stopTimes;

    @Override
    public final void onVideoRequestAccept() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }

    @Override
    public final void onVideoStart() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        int i = this.state;
        VideoAutoPlayer videoAutoPlayer = this.tracker;
        videoAutoPlayer.lastPlayedPosition = i;
        long currentTimeMillis = System.currentTimeMillis();
        this.startTimes[0] = currentTimeMillis;
        VideoAutoPlayer.commitPlayTime(videoAutoPlayer, this.videoId, currentTimeMillis);
    }

    @Override
    public final void onVideoStop() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // -1 is written whenever the video stops, so lastPlayedPosition keeps the stored value
        // only between a start and its stop.
        this.tracker.lastPlayedPosition = -1;
        this.stopTimes[0] = System.currentTimeMillis();
    }

    public VideoCallback(VideoAutoPlayer videoAutoPlayer, int i, long[] jArr, long j, long[] jArr2) {
        this.tracker = videoAutoPlayer;
        this.state = i;
        this.startTimes = jArr;
        this.videoId = j;
        this.stopTimes = jArr2;
    }
}
