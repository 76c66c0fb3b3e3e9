/*
 * Copies a time window of a media file's audio track into a new file beside it, without decoding
 * the audio. extract checks the path and the track, seeks the extractor and picks an output name.
 * doExtract then streams compressed samples from MediaExtractor into a MediaMuxer until the window
 * ends, and it releases the extractor on every path. checkAudio separately sorts a path by its
 * file extension.
 */
package com.taobao.ugcvision.liteeffect.media.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.text.TextUtils;

import com.taobao.ugcvision.liteeffect.TLogUtil;
import com.taobao.ugcvision.liteeffect.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Audio Extractor.
 *
 */

public class AudioExtractor {

    private static final String TAG = "AudioExtractor";

    public static final int MP3_TYPE = 0;
    public static final int AAC_TYPE = 1;
    public static final int M4A_TYPE = 2;
    /**
     * Returned by checkAudio for a null path, a missing path, a path that is not a regular file,
     * or an unlisted extension.
     */
    public static int NOT_SUPPORT_TYPE = 4;

    private String mMediaPath;
    private long mSeekTime;
    private long mDuration;

    /**
     * seekTime and duration are given in milliseconds and stored in microseconds, the unit
     * MediaExtractor uses. For example, 2000 and 5000 become 2,000,000 and 5,000,000.
     */
    public AudioExtractor(String filePath, long seekTime, long duration) {
        this.mMediaPath = filePath;
        this.mSeekTime = seekTime * 1000;
        this.mDuration = duration * 1000;
    }

    public String extract() {
        if (TextUtils.isEmpty(mMediaPath)) {
            TLogUtil.commitError(TAG, "extract", "invalid media file path");
            return null;
        }

        MediaExtractor audioMediaExtractor = new MediaExtractor();
        MediaFormat audioFormat = Utils.getMediaFormat(audioMediaExtractor, "audio/", mMediaPath);
        // A track whose reported duration does not exceed the seek point has nothing to copy, so
        // it is rejected the same way as a missing track.
        if (audioFormat == null || !audioFormat.containsKey(MediaFormat.KEY_DURATION)
                || audioFormat.getLong(MediaFormat.KEY_DURATION) <= mSeekTime) {
            TLogUtil.commitError(TAG, "extract", "select file " + mMediaPath + " has no audio track");
            audioMediaExtractor.release();
            return null;
        }
        // SEEK_TO_PREVIOUS_SYNC lands on or before mSeekTime, so the copy may start slightly
        // earlier than asked.
        audioMediaExtractor.seekTo(mSeekTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

        String outputFilePath = generateOutputFilePath(audioFormat);
        // Any non-AAC track gets a null output path, which makes doExtract release the extractor
        // and fail, so extract returns null.
        return doExtract(audioMediaExtractor, audioFormat, outputFilePath) ? outputFilePath : null;
    }

    private String generateOutputFilePath(MediaFormat audioFormat) {
        String outputFilePath = null;
        // Only AAC tracks get a path. The file is named by the current time in milliseconds plus
        // .aac and placed in the source file's directory.
        if (MediaFormat.MIMETYPE_AUDIO_AAC.equals(audioFormat.getString(MediaFormat.KEY_MIME))) {
            File mediaFile = new File(mMediaPath);
            outputFilePath = new File(mediaFile.getParent(), System.currentTimeMillis() + ".aac").getAbsolutePath();
        }
        return outputFilePath;
    }

    private boolean doExtract(MediaExtractor audioMediaExtractor, MediaFormat audioFormat, String outputFilePath) {
        if (TextUtils.isEmpty(outputFilePath)) {
            audioMediaExtractor.release();
            return false;
        }
        MediaMuxer outputMuxer = null;
        try {
            int maxBufSize = audioFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
            outputFilePath = new File(outputFilePath).getAbsolutePath();
            // The file is written in the MPEG-4 container format, whatever name was chosen for it.
            outputMuxer = new MediaMuxer(outputFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int dstAudioTrack = outputMuxer.addTrack(audioFormat);
            ByteBuffer audioByteBuffer = ByteBuffer.allocate(maxBufSize);
            MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();
            outputMuxer.start();

            while (true) {
                int size = audioMediaExtractor.readSampleData(audioByteBuffer, 0);
                if (size < 0) {
                    break;
                }
                audioBufferInfo.size = size;
                audioBufferInfo.flags = audioMediaExtractor.getSampleFlags();
                audioBufferInfo.offset = 0;
                // Timestamps are copied unchanged and are not shifted by the seek point.
                audioBufferInfo.presentationTimeUs = audioMediaExtractor.getSampleTime();
                outputMuxer.writeSampleData(dstAudioTrack, audioByteBuffer, audioBufferInfo);
                // The check follows the write, so the first sample past the window end is kept.
                // With the example above, the loop stops after writing the first sample later than
                // 7,000,000 µs.
                if (audioBufferInfo.presentationTimeUs > mSeekTime + mDuration) {
                    break;
                }
                audioMediaExtractor.advance();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (outputMuxer != null) {
                outputMuxer.stop();
                outputMuxer.release();
            }
            audioMediaExtractor.release();
        }
        return true;
    }

    public static int checkAudio(String audioPath) {
        if (audioPath != null) {
            File file = new File(audioPath);
            // Matching is on the exact lowercase extension, so a name ending in .MP3 gets
            // NOT_SUPPORT_TYPE.
            if (file.exists() && file.isFile()) {
                if (audioPath.endsWith(".mp3")) {
                    return MP3_TYPE;
                }
                if (audioPath.endsWith(".aac")) {
                    return AAC_TYPE;
                }
                if (audioPath.endsWith(".m4a")) {
                    return M4A_TYPE;
                }
            }
        }
        return NOT_SUPPORT_TYPE;
    }

}
