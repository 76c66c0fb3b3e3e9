/*
 * Bottom bar with a hint label on the left and a next-step button on the right, both built in code
 * and added to this FrameLayout. updateStatus makes the button orange and clickable only when the
 * selected count reaches mMinSize, and gray and unclickable otherwise. setBestCount can lower that
 * threshold and sets the hint text.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick.segment;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;
import com.alibaba.wireless.video.tool.practice.common.ui.UIHelper;

public class MediaPickSegmentInfoView extends FrameLayout {
    private TextView mHintText;
    private TextView mSureButton;
    /**
     * Selection count needed to enable the button; it starts at 2, and setBestCount never sets it
     * above 2.
     */
    private int mMinSize = 2;

    public MediaPickSegmentInfoView(Context context, IMediaPickSegmentInfoViewCallBack callBack) {
        super(context);
        // The hint view is created here so that setBestCount can set its text.
        initHintView();
        initCompleteButton(callBack);
        // Runs after the click listener is attached, since attaching a listener makes a view
        // clickable, so the button starts disabled with nothing selected.
        updateStatus(0);
    }

    void updateStatus(int size) {
        mSureButton.setText("下一步");
        mSureButton.setClickable(size >= mMinSize);
        mSureButton.setBackground(UIHelper.getFullRectBg(getContext().getResources().getColor(size >= mMinSize ? R.color.taopai_orange_tao : R.color.taopai_gray), UIConst.dp3));
    }

    void setBestCount(int count) {
        // Example: a count of 1 gives a threshold of 1, and a count of 5 gives 2. The button is
        // not refreshed here, so the new threshold applies at the next updateStatus.
        mMinSize = Math.min(count, 2);
        mHintText.setText(getResources().getString(R.string.best_select_count));
    }

    private void initHintView() {
        mHintText = new TextView(getContext());
        mHintText.setTextSize(14);
        mHintText.setTextColor(0xFFFFFFFF);
        LayoutParams mHintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mHintParams.gravity = Gravity.CENTER_VERTICAL;
        mHintParams.leftMargin = UIConst.dp12;
        addView(mHintText, mHintParams);
    }

    private void initCompleteButton(IMediaPickSegmentInfoViewCallBack callBack) {
        mSureButton = new TextView(getContext());
        mSureButton.setBackground(UIHelper.getFullRectBg(getContext().getResources().getColor(R.color.taopai_orange_tao), UIConst.dp3));
        mSureButton.setText("下一步");
        mSureButton.setTextSize(13);
        mSureButton.setTextColor(0xFFFFFFFF);
        mSureButton.setGravity(Gravity.CENTER);
        // Clicks reach the callback only while the button is clickable, which updateStatus
        // controls.
        mSureButton.setOnClickListener(v -> callBack.onNextClick());
        LayoutParams mSureParams = new LayoutParams(UIConst.dp80, UIConst.dp32);
        mSureParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        mSureParams.rightMargin = UIConst.dp12;
        addView(mSureButton, mSureParams);
    }

    interface IMediaPickSegmentInfoViewCallBack {
        void onNextClick();
    }
}
