/*
 * Bundles one unit of work as public fields: input video, audio and text data, raw RGBA frame
 * bytes, a callback type, and one result slot per algorithm. Every field starts null and is filled
 * by whoever holds the object.
 */
package com.taobao.mira.core.model;

import com.taobao.android.security.scctl.alinnkit.net.SecModelResult;
import com.taobao.mira.core.IMiraCallback;
import com.taobao.mira.core.algorithm.animationimage.ImageScoreResult;
import com.taobao.mira.core.algorithm.asr.NLSResult;
import com.taobao.mira.core.algorithm.itemrecognizer.ItemRecognizerResult;
import com.taobao.mira.core.algorithm.opsin.OpSinResult;

public class MediaIO {

    public VideoData videoData;
    public AudioData audioData;
    public TextData textData;
    public IMiraCallback.Type type;
    public byte[] rgbaVideoData;
    //算法返回对象
    public NLSResult nlsResult;
    public SecModelResult secModelResult;
    public ItemRecognizerResult itemRecognizerResult;
    public ImageScoreResult animationImageResult;
    public OpSinResult opSinResult;
}
