/*
 * Shows a centered lottery popup that counts down from 5, pulses its submit button and flips a
 * start card over to a win or lose card. Pressing submit starts one background lottery request for
 * the model given to setData, and the request is kept in future. When the five-second timer
 * finishes, getLotteryResult reads that future without waiting, and flipCard animates to the
 * matching card. show restarts the countdown and clears future. dismiss stops the timer and the
 * pulse, flips back through reset and clears future, so each showing allows one new request.
 */
package com.alibaba.wireless.livecore.view.popwindow;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.livecore.common.LiveRoomApiConst;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.mtop.LiveLotteryResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class LotteryPopupWindow extends BasePopupWindow {
    private CountDownTimer countDownTimer;
    private ObjectAnimator btnAnim;
    private TextView submit;
    private TextView countDownView;
    private AnimatorSet mOut;
    private AnimatorSet mIn;
    private RelativeLayout startView;
    private RelativeLayout successView;
    private RelativeLayout failView;
    /**
     * Pending lottery request for the current showing; null means none has been started, and only
     * then can startLottery submit one.
     */
    private Future<Boolean> future = null;
    private MessageProviderExtend.LotteryModel lotteryModel = null;

    public LotteryPopupWindow(Context context) {
        super(context);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateContentView() {
        View contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.live_pop_lottery, null);

        ImageView close = (ImageView) contentView.findViewById(R.id.live_lottery_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        submit = (TextView) contentView.findViewById(R.id.live_lottery_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLottery();
            }
        });
        // Pulses the submit button's alpha between 1 and 0.7 in 200 ms steps, reversing forever
        // until dismiss ends it.
        btnAnim = ObjectAnimator.ofFloat(submit, "alpha", 1f, 0.7f);
        btnAnim.setRepeatCount(ObjectAnimator.INFINITE);
        btnAnim.setRepeatMode(ObjectAnimator.REVERSE);
        btnAnim.setDuration(200);

        countDownView = (TextView) contentView.findViewById(R.id.live_lottery_count_down);
        // Runs for 5 s with a tick every 500 ms; the shown digit is whole seconds left plus one,
        // so 2400 ms left gives 2 + 1 = 3.
        countDownTimer = new CountDownTimer(5000, 500) {
            @Override
            public void onTick(long l) {
                final int time = (int) (l / 1000) + 1;
                countDownView.setText(String.valueOf(time));
            }

            @Override
            public void onFinish() {
                countDownView.setText("0");
                // Decides from whatever has finished by now; an unfinished or missing request
                // counts as a loss.
                boolean result = getLotteryResult();
                flipCard(result);
            }
        };

        startView = (RelativeLayout) contentView.findViewById(R.id.live_lottery_start);
        successView = (RelativeLayout) contentView.findViewById(R.id.live_lottery_success);
        failView = (RelativeLayout) contentView.findViewById(R.id.live_lottery_fail);
        setAnimators();
        setCameraDistance();
        return contentView;
    }

    @Override
    public void layoutParams(Context context, WindowManager.LayoutParams localLayoutParams, boolean bPopFromRight) {
        localLayoutParams.gravity = Gravity.CENTER;
    }

    public void setData(MessageProviderExtend.LotteryModel data) {
        lotteryModel = data;
    }

    @Override
    public void show() {
        super.show();
        if (countDownTimer != null) {
            // Sets the starting digit up front so the "0" left from a previous showing is not seen
            // before the first tick.
            countDownView.setText("5");
            countDownTimer.start();
        }
        if (btnAnim != null) {
            btnAnim.start();
        }
        // Cleared so that submit can start a fresh request in this showing.
        future = null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling the timer keeps onFinish from flipping a card after the popup is closed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        reset();
        if (btnAnim != null) {
            btnAnim.end();
        }
        future = null;
    }

    /**
     * Returns true only if a request exists, is already done and reported a win; it never waits
     * for a request that is still running. Any exception from get cancels the future and leaves
     * the result false.
     */
    private boolean getLotteryResult() {
        boolean isSuccess = false;
        if (future != null) {
            try {
                if (future.isDone()) {
                    isSuccess = future.get(1, TimeUnit.SECONDS).booleanValue();
                }
            } catch (Exception e) {
                if (future != null) {
                    future.cancel(true);
                }
            }
        }
        return isSuccess;
    }

    private void startLottery() {
        // Needs setData to have been called first; once future is set, further taps send no second
        // request.
        if (future == null && lotteryModel != null) {
            future = AliThreadPool.runNow(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_LOTTERY, true, true);
                    api.put("userId", lotteryModel.userId);
                    api.put("lotteryDrawId", lotteryModel.lotteryDrawId);
                    NetResult result = ((NetService)ServiceManager.get(NetService.class)).syncConnect(new NetRequest(api, LiveLotteryResponse.class));
                    // A failed API call counts as a loss; on success, the isWin flag of the
                    // response data is the result.
                    if (result.isApiSuccess()) {
                        return ((LiveLotteryResponse) result.getData()).getData().isWin;
                    }
                    return false;
                }
            });
        }
    }

    private void setAnimators() {
        mOut = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_out);
        mIn = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_in);
    }

    private void setCameraDistance() {
        // Multiplied by screen density, so density 2.0 gives 32000; this keeps the flip
        // perspective similar across screens.
        int distance = 16000;
        float scale = getContext().getResources().getDisplayMetrics().density * distance;
        startView.setCameraDistance(scale);
        successView.setCameraDistance(scale);
        failView.setCameraDistance(scale);
    }

    /**
     * The result card is made visible before the animators are retargeted; both then start
     * together, mOut on the start card and mIn on the chosen card.
     */
    private void flipCard(boolean isSuccess) {
        if (isSuccess) {
            successView.setVisibility(View.VISIBLE);
            mOut.setTarget(startView);
            mIn.setTarget(successView);
            mOut.start();
            mIn.start();
        } else {
            failView.setVisibility(View.VISIBLE);
            mOut.setTarget(startView);
            mIn.setTarget(failView);
            mOut.start();
            mIn.start();
        }
    }

    // Hides the shown result card and flips back to the start card
    private void reset() {
        // If the success card is not visible the fail card is used, which includes the case where
        // no card was flipped.
        View visibleList = successView.getVisibility() == View.VISIBLE ? successView : failView;
        visibleList.setVisibility(View.GONE);
        mIn.setTarget(startView);
        mOut.setTarget(visibleList);
        mOut.start();
        mIn.start();
    }
}
