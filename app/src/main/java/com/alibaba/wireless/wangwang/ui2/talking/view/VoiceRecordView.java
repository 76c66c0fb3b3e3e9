/*
 * A fixed-size overlay that shows the state of a voice recording. Its state methods are called
 * through IVoiceRecordView: a microphone with a progress bar while recording, a countdown in the
 * notice text, a too-short warning and a release-to-cancel prompt, with errors shown as toasts.
 * Each state method sets the image, notice text, notice background and progress-bar visibility it
 * relies on, so the states can follow one another in any order. showInitRecordView makes the
 * overlay visible and dismissView hides it.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.widget.VerticalProgressBar;

public class VoiceRecordView extends RelativeLayout implements IVoiceRecordView {
    private final String TAG = "VoiceRecordView";

    private TextView mNoticeView;
    private ImageView mVoiceImageView;
    private VerticalProgressBar mProgressBar;

    public VoiceRecordView(Context context) {
        super(context);
        initView();
    }

    public VoiceRecordView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView();
    }

    public VoiceRecordView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VoiceRecordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        setBackgroundResource(R.drawable.wave_yuyin_bg);
        // Inflating with this view as the parent attaches the layout's children directly, so the
        // findViewById calls below find them.
        View.inflate(getContext(), R.layout.wave_voice_view, this);
        mNoticeView = (TextView) findViewById(R.id.notice_text);
        mVoiceImageView = (ImageView) findViewById(R.id.voice_img);
        mProgressBar = (VerticalProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the sizes the parent offers and always measures as a 150dp by 150dp square.
        super.onMeasure(MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(150), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(150), MeasureSpec.EXACTLY));
    }

    @Override
    public void showInitRecordView() {
        setVisibility(VISIBLE);
        showMicrophone();
    }

    private void showMicrophone() {
        mVoiceImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.wave_icon_yuyin_1));
        mProgressBar.setVisibility(VISIBLE);
        mNoticeView.setText(getContext().getString(R.string.finger_up_to_cancle));
        // Clears the cancel background that showCanCancleView may have set.
        mNoticeView.setBackgroundDrawable(null);
        mProgressBar.setVisibility(VISIBLE);
    }

    @Override
    public void showRecordingProgressView(int progress) {
        // Restores the microphone state on every progress tick, so moving back from the cancel
        // prompt while still recording brings back the normal view.
        showMicrophone();
        Log.v(TAG, "progree = " + progress);
        mProgressBar.setProgress(progress);
    }

    @Override
    public void showRecordingCountDownView(int countnum) {
        String format = getResources().getString(R.string.record_time);
        // Remaining seconds out of 60, clamped at zero. For example, countnum 52 gives 8, and
        // countnum 65 gives 0 rather than a negative number.
        int temp = 60 - countnum;
        if (temp < 0) {
            temp = 0;
        }
        String newStr = String.format(format,temp);
        mNoticeView.setText(newStr);
    }

    @Override
    public void showTooShortWarnView() {
        mNoticeView.setBackgroundDrawable(null);
        mNoticeView.setText(getContext().getString(R.string.record_voice_time_too_short));
        mVoiceImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.wave_icon_yuyin_taiduan));
        // Uses INVISIBLE, not GONE, so the progress bar keeps its place in the layout and the
        // image and text do not shift.
        mProgressBar.setVisibility(INVISIBLE);
    }

    @Override
    public void showCanCancleView() {
        mVoiceImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.wave_icon_yuyin_chexiao));
        mNoticeView.setText(getContext().getString(R.string.finger_release_to_cancle));
        mNoticeView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.wave_yuyin_chexiao_bg));
        mProgressBar.setVisibility(INVISIBLE);
    }

    @Override
    public void dismissView() {
        // Only hides the overlay and leaves the last state on screen; showInitRecordView resets it
        // to the microphone state when the overlay is shown again.
        setVisibility(GONE);
    }

    @Override
    public void showErrorView(String str) {
        // Errors appear as toasts and leave the overlay's current state as it was.
        ToastUtil.showToast(str);
    }
}
