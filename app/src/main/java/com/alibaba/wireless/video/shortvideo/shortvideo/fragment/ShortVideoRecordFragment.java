/*
 * Sets up the base recording fragment for short clips: a 15-second maximum and a 6-second minimum,
 * then turns the recording guide on with its own seven prompt texts and asks for the guide on
 * every visit.
 */
package com.alibaba.wireless.video.shortvideo.shortvideo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.fragment.VideoRecordFragment;

public class ShortVideoRecordFragment extends VideoRecordFragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Durations are in milliseconds and are assigned before the super call builds the view.
        _maxDuration = 15 * 1000;
        _minDuration = 6 * 1000;
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mTaoRecorderGuideController.setShowGuide(true);
        String[] strings = new String[7];
        strings[0] = "想全方位的展示新品，按住拍摄键开始拍摄吧";
        strings[1] = "";
        strings[2] = "做的很好，现在可以松手了，换个角度继续拍摄吧";
        strings[3] = "";
        strings[4] = "点击回删，可以删除不满意片段";
        strings[5] = "";
        strings[6] = "";
        mTaoRecorderGuideController.setGuideString(strings);
        return view;
    }

    @Override
    protected boolean isShowGuideEveryTime() {
        return true;
    }

}
