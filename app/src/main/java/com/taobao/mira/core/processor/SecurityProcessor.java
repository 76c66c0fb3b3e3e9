/*
 * Runs live-content security detection on media frames. Audio chunks go to the detection service
 * on every call, while video frames are sampled, converted to RGBA and detected, and their
 * non-empty results are batched. Any result is attached to the passing MediaIO with a
 * SECURITY_AUDIO or SECURITY_VIDEO type. The constructor decides once whether detection is
 * enabled; when it leaves mInit false, processInner returns each MediaIO untouched.
 */
package com.taobao.mira.core.processor;

import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.alibaba.security.lrc.service.LrcContentService;
import com.alibaba.security.lrc.service.LrcContext;
import com.taobao.android.alinnkit.help.NetPrepareTask;
import com.taobao.android.security.scctl.alinnkit.net.SecModelResult;
import com.taobao.mira.core.IMiraCallback;
import com.taobao.mira.core.adapter.TMiraAdapter;
import com.taobao.mira.core.context.MiraContext;
import com.taobao.mira.core.model.MediaIO;
import com.taobao.mira.core.utils.TrackUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SecurityProcessor extends Processor
{
    private final static String TAG = "SecurityProcessor";
    /**
     * Reset at the start of each processInner call and set true only when that call handled audio
     * or a sampled video frame.
     */
    private volatile boolean mRunning;
    private boolean mInit;
    /**
     * mVideoFrameIndex counts video frames toward the next sampled one; mProcessNum counts
     * non-empty video results toward the next batch.
     */
    private long mVideoFrameIndex = 0, mProcessNum = 0;
    private ArrayList<String> mVideoDetectResult = new ArrayList<>();
    /**
     * These defaults apply only when no config adapter exists or parsing fails; otherwise the
     * config lookups supply 9 and 900 when the keys are unset.
     */
    private int mVideoDetectInterval = 3;
    private int mAudioCacheLength = 96000;


    public SecurityProcessor(MiraContext context)
    {
        super(context);
        try
        {
            // A deviceLevel of 2, or any failure reading it, ends the constructor with mInit
            // false, so detection never runs on such devices.
            if (AliHAHardware.getInstance().getOutlineInfo().deviceLevel == 2)
            {
                return;
            }
        }catch (Exception e){
            return;
        }

        if (TMiraAdapter.getInstance().getConfigAdapter() != null)
        {
            try
            {

                // If the first parse throws, the second is skipped and both fields keep their
                // defaults.
                mVideoDetectInterval = Integer.parseInt(TMiraAdapter.getInstance().getConfigAdapter().getString("mira", "videoSendInterval", "9"));
                mAudioCacheLength = Integer.parseInt(TMiraAdapter.getInstance().getConfigAdapter().getString("mira", "audioCacheLength", "900"));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        LrcContext.init(mMiraContext.getContext());
        LrcContext.setLogEnable(true);
        //检查lrc模型是否已就绪
        String audioModelPath = NetPrepareTask.getNetModelPath(mMiraContext.getContext(), "securityLive", "sl_00065_2");
        // Without the prepared audio model, detection stays disabled.
        if (audioModelPath == null)
        {
            return;
        }

        // A null, non-numeric or zero liveId leaves mInit false. For example, liveId "12345"
        // initializes the service with that id and the audio cache length.
        String liveId = context.getLiveRoomInfo().liveId;
        Long savedLiveIdLong = 0l;
        try
        {
            savedLiveIdLong = Long.parseLong(liveId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (savedLiveIdLong == 0l)
        {
            mInit = false;
        }
        else
        {
            LrcContentService.init(new LrcContentService.Config.Builder().setAudioDetectCache(mAudioCacheLength).setLiveId(savedLiveIdLong).setSdkUploadData(true).build());
            mInit = true;
        }
    }


    @Override
    protected MediaIO processInner(MediaIO mediaIO)
    {
        mRunning = false;
        if (mediaIO != null && mInit)
        {
            if (mediaIO.audioData != null)
            {
                // Copies only the first audioDataLen bytes of data, the same length passed to the
                // detector.
                byte[] audioData = new byte[mediaIO.audioData.audioDataLen];
                System.arraycopy(mediaIO.audioData.data, 0, audioData, 0, mediaIO.audioData.audioDataLen);

                String liveResult = LrcContentService.detectWithAudio(audioData, mediaIO.audioData.audioDataLen, mediaIO.audioData.timestamp);
                if (!TextUtils.isEmpty(liveResult))
                {

                    SecModelResult result = new SecModelResult();
                    result.algoCode = "live_hangup_voice_algo";
                    ArrayList<String> list = new ArrayList<>();
                    list.add(liveResult);
                    result.algoResult = list;
                    result.sdkVersion = LrcContext.version();
                    // Marks the frame as carrying an audio result. If the video branch below also
                    // emits a batch in this call, it overwrites type and secModelResult.
                    mediaIO.type = IMiraCallback.Type.SECURITY_AUDIO;
                    mediaIO.secModelResult = result;
                }
                mRunning = true;
            }

            // The counter is incremented inside the condition, so only every 20th frame is
            // detected: frames 1 to 19 are skipped, and frame 20 resets the count to 0.
            if (mediaIO.videoData != null && (mVideoFrameIndex = (mVideoFrameIndex + 1)) % 20 == 0)
            {
                mVideoFrameIndex = 0;
                long startTime = System.currentTimeMillis();
                byte[] imageData2d = videoDataToRgba(mediaIO);
                if (imageData2d != null)
                {
                    String liveResult = LrcContentService.detectWithImage(imageData2d, mediaIO.videoData.previewImgW, mediaIO.videoData.previewImgH,
                            mediaIO.videoData.rotation, mediaIO.videoData.timestamp);
                    long costTime = System.currentTimeMillis() - startTime;
                    track("security_video", costTime);
                    if (!TextUtils.isEmpty(liveResult))
                    {
                        mVideoDetectResult.add(liveResult);
                        // Emits a batch once mVideoDetectInterval non-empty results have
                        // collected; with the config default of 9 that takes at least 180 video
                        // frames. The interval must be positive, since zero makes this modulo
                        // throw ArithmeticException.
                        if ((mProcessNum = (mProcessNum + 1)) % mVideoDetectInterval == 0)
                        {

                            ArrayList<String> list = new ArrayList<>();
                            // The batch is copied before mVideoDetectResult is cleared, so the
                            // emitted list keeps its contents.
                            list.addAll(mVideoDetectResult);
                            SecModelResult result = new SecModelResult();
                            result.algoCode = "live_hangup_image_algo";
                            result.algoResult = list;
                            result.sdkVersion = LrcContext.version();
                            mediaIO.type = IMiraCallback.Type.SECURITY_VIDEO;
                            mediaIO.secModelResult = result;
                            mVideoDetectResult.clear();
                            mProcessNum = 0;
                        }
                    }
                }
                mRunning = true;
            }
        }

        return mediaIO;
    }

    /**
     * Reports the measured time, which includes RGBA conversion, under the Security_Normal
     * performance event.
     */
    private void track(String model, long costTime)
    {
        Map<String, String> track = new HashMap<>();
        track.put("algorithmName", "Security");
        track.put("alwaysRun", "true");
        track.put("inferenceTime", Long.toString(costTime));
        TrackUtils.trackForPerformance("Security_Normal", track, mMiraContext);
    }

    @Override
    public boolean isRunning()
    {
        return mRunning;
    }

    @Override
    public void destroy()
    {
        super.destroy();
        LrcContentService.release();
    }
}
