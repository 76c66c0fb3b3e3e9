/*
 * A static facade over native media routines. Each public method either flattens a parameter
 * object into a string map or passes its raw arguments straight to the matching private native
 * method. Frame and audio jobs report back through callbacks. Bitrate, interlace checks and the
 * byte-array waveform return their values directly. No state is kept between calls, and the native
 * library must be loaded before any call, or the JVM throws UnsatisfiedLinkError when a native
 * method is first invoked.
 */
package com.alibaba.marvel.toolbox;

import com.alibaba.marvel.java.OnFrameCallback;
import com.alibaba.marvel.java.OnNativeDataCallback;
import com.alibaba.marvel.java.OnRevertCallback;

import java.util.Map;

public class ToolBox {
    /**
     * Default lower and upper bounds that the three-argument getRecommendBitrate overload forwards
     * to the five-argument one.
     */
    private static final int MinBitrate = 3500;
    private static final int MaxBitrate = 8000;

    public static void generateVideoFrame(FrameParam param, OnFrameCallback callback) {
        Map<String, String> map = param.toMap();
        cGenerateVideoFrame(map, callback);
    }

    public static void generateProjectFrame(FrameParam param, OnFrameCallback callback) {
        Map<String, String> map = param.toMap();
        cGenerateProjectFrame(map, callback);
    }

    /**
     * The caller's map object itself, not a copy, is handed to native code, so native code works
     * on that same instance.
     */
    public static void getResourceInfo(String path, Map<String, String> map) {
        cGetResourceInfo(path, map);
    }

    public static int getRecommendBitrate(int width, int height, int fps) {
        return getRecommendBitrate(width, height, fps, MinBitrate, MaxBitrate);
    }

    public static int getRecommendBitrate(int width, int height, int fps, int minBitrate, int maxBitrate) {
        return cGetRecommendBitrate(width, height, fps, minBitrate, maxBitrate);
    }

    public static void separateAudio(SeparateParam param, OnNativeDataCallback callback) {
        cSeparateAudio(param.toMap(), callback);
    }

    public static void generateAudioWaveform(AudioWaveformParam param, OnNativeDataCallback callback) {
        Map<String, String> map = param.toMap();
        cGenerateAudioWaveform(map, callback);
    }

    /**
     * A synchronous overload: the raw bytes and their layout values go straight to native code,
     * and the float array it returns is passed back unchanged.
     */
    public static float[] generateAudioWaveform(byte[] waveformData, int channel, int sampleRate, int sampleCount, int bytePerSample) {
        return cGenerateAudioWaveformSync(waveformData, channel, sampleRate, sampleCount, bytePerSample);
    }

    /**
     * Unlike generateRevert, this takes no callback, so the Java signature gives the caller no
     * completion signal.
     */
    public static void generateReverseVideo(String inputPath, String outPath) {
        cGenerateReverseVideo(inputPath, outPath);
    }

    public static void generateRevert(String inputPath, String outPath, OnRevertCallback callback) {
        cGenerateRevert(inputPath, outPath, callback);
    }

    public static int isVideoInterlaced(String path) {
        return cIsVideoInterlaced(path);
    }

    private native static void cGenerateVideoFrame(Map<String, String> map, OnFrameCallback callback);

    private native static void cGenerateProjectFrame(Map<String, String> map, OnFrameCallback callback);

    private native static void cGetResourceInfo(String path, Map<String, String> map);

    private native static int cGetRecommendBitrate(int width, int height, int fps, int min, int max);

    private native static void cSeparateAudio(Map<String, String> map, OnNativeDataCallback callback);

    private native static void cGenerateAudioWaveform(Map<String, String> map, OnNativeDataCallback callback);

    private native static float[] cGenerateAudioWaveformSync(byte[] waveformData, int channel, int sampleRate, int sampleCount, int bytePerSample);

    private native static void cGenerateReverseVideo(String inputPath, String outputPath);

    private native static void cGenerateRevert(String inputPath, String outputPath, OnRevertCallback callback);

    private native static int cIsVideoInterlaced(String path);

}
