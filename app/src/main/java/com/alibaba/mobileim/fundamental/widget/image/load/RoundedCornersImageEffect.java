/*
 * Carries a target width, a target height and a corner radius as an image effect for a loader's
 * effect list. It only holds these values and does no drawing itself.
 */
package com.alibaba.mobileim.fundamental.widget.image.load;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class RoundedCornersImageEffect implements IImageEffect {

    public int mRadius;

    public int mTargetWidth;

    public int mTargetHeight;

    static {
        ReportUtil.addClassCallTime(-1427951521);
        ReportUtil.addClassCallTime(-1118349185);
    }

    public RoundedCornersImageEffect(int targetWidth, int targetHeight, int radius) {
        mTargetWidth = targetWidth;
        mTargetHeight = targetHeight;
        mRadius = radius;
    }
}
