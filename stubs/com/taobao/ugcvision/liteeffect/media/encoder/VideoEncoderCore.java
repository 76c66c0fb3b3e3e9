// Stand-in for the UGC-vision lite-effect SDK class com.taobao.ugcvision.liteeffect.media.encoder.VideoEncoderCore:
// an H.264 encoder writing to an MP4 file, fed through its input surface. There is no video encoder device here:
// making one fails with "no video encoder device", so an export ends as failed.
package com.taobao.ugcvision.liteeffect.media.encoder;

public class VideoEncoderCore {
    private final int mWidth;
    private final int mHeight;
    private final int mBitRate;
    private final int mFrameRate;
    private final int mIFrameInterval;
    private final java.io.File mOutputFile;
    private AudioEncoderCore mAudioEncoder;

    public VideoEncoderCore(int width, int height, int bitRate, int frameRate, int iFrameInterval, java.io.File outputFile)
            throws java.io.IOException {
        this.mWidth = width;
        this.mHeight = height;
        this.mBitRate = bitRate;
        this.mFrameRate = frameRate;
        this.mIFrameInterval = iFrameInterval;
        this.mOutputFile = outputFile;
        throw new java.io.IOException("no video encoder device for " + width + "x" + height + " -> " + outputFile);
    }

    public int getWidth() { return mWidth; }
    public int getHeight() { return mHeight; }
    public int getBitRate() { return mBitRate; }
    public int getFrameRate() { return mFrameRate; }
    public int getIFrameInterval() { return mIFrameInterval; }
    public java.io.File getOutputFile() { return mOutputFile; }

    public void setAudioEncoder(AudioEncoderCore audioEncoder) { this.mAudioEncoder = audioEncoder; }

    public AudioEncoderCore getAudioEncoder() { return mAudioEncoder; }

    /** Never reached with a working encoder here: there is no input surface. */
    public android.view.Surface getInputSurface() { return null; }
}
