/*
 * Captures microphone PCM on a background thread and passes it, one frame per read, to the mux
 * encoder obtained from the TaoMediaRecorder. startRecord builds the AudioRecord from the
 * recorder's profile when none exists, sets the flags and starts the thread. stopRecord only
 * clears isRecording; the thread then leaves its loop, stops and releases the AudioRecord and
 * marks encoding finished. A new start is refused until that finish flag is set again.
 */
package com.taobao.av.logic.media;

import android.media.AudioRecord;

import com.taobao.media.MediaEncoderMgr;

/***
 * 音频录制线程
 * 负责音频录制及编码
 */

public class TaoAudioRecoder {
    private AudioRecord audioRecord;
    private volatile boolean isRecording = false;
    private TaoMediaRecorder mTaoMediaRecorder = null;
    private int bufferSizeInBytes = 0;
    private int channelCount = 1;
    /**
     * Stays false from startRecord until the recording thread returns, so only one reading thread
     * runs at a time.
     */
    private boolean _isAudioEncodeFinish = true;

    private boolean hasAudioData = false;

    public TaoAudioRecoder(TaoMediaRecorder pRec) {
        mTaoMediaRecorder = pRec;
    }

    public boolean isAudioEncodeFinish(){
        return _isAudioEncodeFinish;
    }

    public boolean isHasAudioData(){
        return hasAudioData;
    }

    public synchronized void startRecord() {
        if(!_isAudioEncodeFinish)
            return;
        if (audioRecord == null) {

            TaoMediaProfile mDefaultProfile = mTaoMediaRecorder.getTaoMediaProfile();
            // The buffer is the platform minimum for the profile's rate, channel mask and
            // encoding; the profile defaults are 44100 Hz, mono and 16-bit.
            bufferSizeInBytes = AudioRecord.getMinBufferSize(
                    mDefaultProfile.audioSampleRate,
                    mDefaultProfile.audioChannels,
                    mDefaultProfile.audioFormat);
            audioRecord = new AudioRecord(
                    mDefaultProfile.audioSource,
                    mDefaultProfile.audioSampleRate,
                    mDefaultProfile.audioChannels,
                    mDefaultProfile.audioFormat,
                    bufferSizeInBytes);
            channelCount = audioRecord.getChannelCount();

            // If recording cannot start, the method returns before setting any flag, so no thread
            // runs; the AudioRecord is released so a later call builds a new one.
            try {
                audioRecord.startRecording();
            } catch (Exception e) {
                e.printStackTrace();
                audioRecord.release();
                audioRecord = null;
                return;
            }
        }
        // Reset here and set true after the first successful read, so it reports true only once
        // this session has captured data.
        hasAudioData = false;
        isRecording = true;
        _isAudioEncodeFinish = false;
        new Thread(new AudioRecordThread()).start();
    }

    public synchronized void stopRecord() {
        isRecording = false;
    }


    class AudioRecordThread implements Runnable {
        @Override
        public void run() {
            writeDateTOFile();
           
        }
    }


    private void writeDateTOFile() {
        int bit = 16;
        // frameSize:一帧数据需要采集数据的字节数,采样大小为16，因此需要2个字节
        int frameSize = MediaEncoderMgr.InputSamples() * bit / 8;
        byte[] audiodata = new byte[frameSize];
        // Java arrays start zeroed, so temp is a silent frame of the same length as a real one.
        byte[] temp = new byte[frameSize];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = 0;
        }
        long iFrameCount = 0;
        while (isRecording) {
            if (audioRecord == null) {
                isRecording = false;
                break;
            }
            // A zero or negative count from read ends the loop as if stopRecord had been called.
            int iInputBufferSize = audioRecord.read(audiodata, 0, audiodata.length);
            if(iInputBufferSize <= 0){
                isRecording = false;
                break;
            }
            hasAudioData = true;


            if (iFrameCount < 5) {
                //前5帧编码静音数据
                if(mTaoMediaRecorder.getTaoMuxEncoder() != null && temp.length>0)
                    mTaoMediaRecorder.getTaoMuxEncoder().encodeAudioFrame(temp,iInputBufferSize/2,System.currentTimeMillis());
            } else {
                // The sample count is bytes read divided by 2 for 16-bit PCM, e.g. 2048 bytes
                // gives 1024 samples; each frame is stamped with wall-clock milliseconds.
                if(mTaoMediaRecorder.getTaoMuxEncoder() != null && audiodata.length>0)
                    mTaoMediaRecorder.getTaoMuxEncoder().encodeAudioFrame(audiodata,iInputBufferSize/2,System.currentTimeMillis());
            }
            ++ iFrameCount;

        }
        if (audioRecord != null) {
            // After the loop isRecording is false, so any existing AudioRecord is stopped and
            // released and the next startRecord creates a new one.
            if(!isRecording){
                try {
                    audioRecord.stop();
                    audioRecord.release();
                }catch (Exception e){
                    e.printStackTrace();
                }
                audioRecord = null;
            }
        }
        hasAudioData = false;
        // Set last, so startRecord can run again only after the AudioRecord has been released.
        _isAudioEncodeFinish = true;
    }

   
}
