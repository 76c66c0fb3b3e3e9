/*
 * Draws the indicator used for both header and footer: an inflated layout whose image fades,
 * scales and rotates with the pull, spins while refreshing, and gives way to a ripple text showing
 * the result. The result text set before completion decides, through needShowResult, whether
 * completion pauses for RESULT_SHOW_TIME before delayCompleteTask resumes the frame's hook;
 * resetView clears that text and restores the image for the next pull.
 */
package com.taobao.qui.component.refresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.QUI;
import com.taobao.qui.cell.CeRippleTextView;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

class DefaultView extends AbsRefreshView {
    /**
     * Milliseconds the result stays up before completion resumes; setResultDuration replaces it
     * only with positive values.
     */
    private long RESULT_SHOW_TIME = 600L;
    private int NORMAL_HEIGHT;
    private int RESULT_HEIGHT;

    ImageView refreshImageView;
    CeRippleTextView resultTextView;
    Animation refreshAnimation;
    String resultInfo;

    static {
        ReportUtil.addClassCallTime(919145859);
    }

    /**
     * Posted on the result text view so completion resumes after the result has been shown;
     * removed when the view is detached.
     */
    private Runnable delayCompleteTask = new Runnable() {
        @Override
        public void run() {
            completeHandler.resume();
        }
    };

    public DefaultView(Context context, CoPullToRefreshView pullToRefreshView) {
        super(context, pullToRefreshView);
        // Both heights start at 38 dp and change only through positive values given to the
        // setters.
        NORMAL_HEIGHT = QUI.dp2px(context,38f);
        RESULT_HEIGHT = QUI.dp2px(context,38f);
    }

    public void setResultInfo(String resultInfo){
        this.resultInfo = resultInfo;
    }

    public void setRefreshDrawable(Drawable dra){
        if(dra != null){
            refreshImageView.setImageDrawable(dra);
        }
    }

    /**
     * Non-positive heights, such as the -1 default from XML, leave the image's height and
     * NORMAL_HEIGHT unchanged.
     */
    public void setRefreshHeight(int height){
        if (height > 0){
            ViewGroup.LayoutParams lp = refreshImageView.getLayoutParams();
            lp.height = height;
            NORMAL_HEIGHT = height;
            refreshImageView.setLayoutParams(lp);
        }
    }

    public void setResultHeight(int height){
        if (height > 0){
            RESULT_HEIGHT = height;
        }
    }

    public void setResultBgColor(int color){
        resultTextView.setRippleColor(color);
    }

    public void setResultDuration(int duration){
        if (duration > 0){
            RESULT_SHOW_TIME = duration;
        }
    }

    @Override
    void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.qui_refresh_header, null);
        addView(view);
        refreshImageView = (ImageView) view.findViewById(R.id.image_refresh);
        resultTextView = (CeRippleTextView)view.findViewById(R.id.ripple_text);
    }

    @Override
    void performRefresh() {
        // Built once and reused for every refresh.
        if (refreshAnimation == null){
            Animation rotateAnim = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF,  0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setInterpolator(new LinearInterpolator());
            // A repeat count of -1 repeats forever; with 1000 ms and linear interpolation the
            // image turns a steady 360 degrees per second until cancelled.
            rotateAnim.setRepeatCount(-1);
            rotateAnim.setFillAfter(true);
            rotateAnim.setDuration(1000);
            refreshAnimation = rotateAnim;
        }
        refreshImageView.startAnimation(refreshAnimation);
    }

    @Override
    boolean performShowResult() {
        refreshImageView.setVisibility(GONE);
        resultTextView.setVisibility(VISIBLE);
        resultTextView.startRipple();
        //show result text
        resultTextView.setText(resultInfo);

        // Completion stays paused until delayCompleteTask runs, for example 600 ms later with the
        // default duration.
        resultTextView.postDelayed(delayCompleteTask, RESULT_SHOW_TIME);

        // Always true, so the hook never resumes directly for this view.
        return true;
    }

    @Override
    void resetView() {
        // Clearing the text means an old result isn't shown at the end of the next refresh unless
        // it is set again.
        resultInfo = null;
        refreshImageView.setVisibility(VISIBLE);
        resultTextView.setVisibility(GONE);
        if (refreshAnimation != null) {
            refreshAnimation.cancel();
        }
        refreshImageView.clearAnimation();
    }

    @Override
    boolean needShowResult() {
        return !TextUtils.isEmpty(resultInfo);
    }

    @Override
    public void onRefreshComplete() {
        if (refreshAnimation != null) {
            refreshAnimation.cancel();
        }
        if (needShowResult()){
            refreshImageView.setVisibility(GONE);
            resultTextView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onPositionChange(int status, PtrIndicator ptrIndicator) {
        //设置图片透明
        float curPer = Math.min(1f, ptrIndicator.getCurrentPercent());
        // The pull percent is capped at 1, so half the refresh distance gives alpha 127 of 255 and
        // half scale, while any further pull keeps full size.
        refreshImageView.setAlpha((int) (255f * curPer));
        refreshImageView.setScaleX(curPer);
        refreshImageView.setScaleY(curPer);

        // The offset in pixels is divided by the pixel size of 1 dp, then turned 1.5 degrees
        // backward per dp, so 20 dp of pull rotates the image by -30 degrees.
        float curY = ptrIndicator.getCurrentPosY() / QUI.dp2px(getContext(), 1f);
        refreshImageView.setRotation(curY * -1.5f);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (refreshAnimation != null) {
            refreshAnimation.cancel();
        }
        refreshImageView.clearAnimation();
        resultTextView.removeCallbacks(delayCompleteTask);
    }
}
