/*
 * Configures the parent recorder for this module. It sets the clip length limits, turns on the
 * recording guide with its own prompt texts, and asks for that guide on every entry.
 */
package com.alibaba.wireless.common.modules.shortvideo.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.fragment.VideoRecordFragment;

public class ShortVideoRecordFragment extends VideoRecordFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both limits are in milliseconds, so clips run from 6,000 to 15,000 ms. They are assigned
        // before super.onCreateView runs.
        _maxDuration = 15 * 1000;
        _minDuration = 6 * 1000;
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        mTaoRecorderGuideController.setShowGuide(true);
        String[] GuideString = {
                "想全方位的展示新品，按住拍摄键开始拍摄吧",
                "",
                "做的很好，现在可以松手了，换个角度继续拍摄吧",
                "",
                "点击回删，可以删除不满意片段",
                "",
                ""
        };
        mTaoRecorderGuideController.setGuideString(GuideString);
        return ret;
    }

    @Override
    protected boolean isShowGuideEveryTime() {
        return true;
    }
}
