// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.media.audio.AudioWrapper: one audio
// source of a template timeline (its file, where it sits on the timeline in ms, where it starts in its file, where it comes
// from, its bound data key, its volume) and, once decoded, its PCM file, stream and format. Written from the callers in
// AudioWorker, AudioComposer and AudioHelper.
package com.taobao.ugcvision.liteeffect.media.audio;

import android.media.AudioFormat;
import android.media.MediaFormat;

import com.taobao.ugcvision.core.script.models.AudioModel;
import com.taobao.ugcvision.core.script.models.VideoModel;
import com.taobao.ugcvision.liteeffect.Utils;

import java.io.FileInputStream;

public class AudioWrapper {

    public enum AudioMode {
        FROM_AUDIO,
        FROM_VIDEO,
        FROM_MIXER
    }

    public long from;
    public long to;
    public String src;
    public long seekTime;
    public AudioMode audioMode;
    public String bindDataName;
    public String resourceId;
    public long fadeOutTimeBeforeEnd;
    public float volume = 1.0f;
    public boolean isPending;

    public String pcmPath;
    public FileInputStream pcmFis;
    private int pcmChannelCount = 2;
    private int pcmEncoding = AudioFormat.ENCODING_PCM_16BIT;

    public AudioWrapper(long from, long to, String src, long seekTime, AudioMode audioMode,
                        String bindDataName, String resourceId, long fadeOutTimeBeforeEnd) {
        this.from = from;
        this.to = to;
        this.src = src;
        this.seekTime = seekTime;
        this.audioMode = audioMode;
        this.bindDataName = bindDataName;
        this.resourceId = resourceId;
        this.fadeOutTimeBeforeEnd = fadeOutTimeBeforeEnd;
    }

    public static AudioWrapper createFromAudio(AudioModel model) {
        return new AudioWrapper(model.from, model.to, model.src, model.seekTime, AudioMode.FROM_AUDIO,
                model.bindDataName, model.resourceId, 0);
    }

    public static AudioWrapper createFromVideo(VideoModel model) {
        return new AudioWrapper(model.from, model.to, model.src, model.seekTime, AudioMode.FROM_VIDEO,
                model.bindDataName, model.resourceId, model.fadeOutTimeBeforeEnd);
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setPending(boolean pending) {
        this.isPending = pending;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setPcmPath(String pcmPath) {
        this.pcmPath = pcmPath;
    }

    public void setPcmFis(FileInputStream pcmFis) {
        this.pcmFis = pcmFis;
    }

    /** Keeps the channel count and sample width of the decoded PCM, as far as the format tells them. */
    public void setPcmFormat(MediaFormat format) {
        if (format == null) {
            return;
        }
        if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
            pcmChannelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        }
        if (format.containsKey("pcm-encoding")) {
            pcmEncoding = format.getInteger("pcm-encoding");
        }
    }

    public int getPcmChannelCount() {
        return pcmChannelCount;
    }

    public boolean is16Bit() {
        return pcmEncoding != AudioFormat.ENCODING_PCM_8BIT;
    }

    /** Closes the PCM stream and deletes the PCM file; the source itself is left alone. */
    public void clear() {
        Utils.close(pcmFis);
        pcmFis = null;
        if (Utils.isFileValid(pcmPath)) {
            Utils.deleteFiles(pcmPath);
        }
        pcmPath = null;
        isPending = false;
    }
}
