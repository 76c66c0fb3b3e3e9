// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.flares.video.VideoCollectInfo: what is
// collected about the video being made (record or import, paths, durations and start in ms) and its cut. A cut is
// given as its left and right times (update) and taken into the cut on applyInfo: the start moves by the left time
// (so repeated cuts add up) and the duration becomes right minus left.
package com.taobao.taopai.business.flares.video;

public class VideoCollectInfo {
    public String mType;
    public String mPath;
    public float mDuration;
    public String mOriginPath;
    public float mOriginDuration;
    public float mOriginStart;
    public final CutInfo mCutInfo = new CutInfo();

    public void reset() {
        mType = null;
        mPath = null;
        mDuration = 0;
        mOriginPath = null;
        mOriginDuration = 0;
        mOriginStart = 0;
        mCutInfo.reset();
    }

    public static class CutInfo {
        public float mStartTime;
        public float mDuration;
        private long mLeftTime;
        private long mRightTime;

        public void update(long leftTime, long rightTime) {
            this.mLeftTime = leftTime;
            this.mRightTime = rightTime;
        }

        public void applyInfo() {
            mStartTime += mLeftTime;
            mDuration = Math.max(0, mRightTime - mLeftTime);
        }

        void reset() {
            mStartTime = 0;
            mDuration = 0;
            mLeftTime = 0;
            mRightTime = 0;
        }
    }
}
