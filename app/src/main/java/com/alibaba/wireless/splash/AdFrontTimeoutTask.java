/*
 * Waits on a timer thread for the ad-front result that SplashFatigue.adPlanChecking stores under
 * requestKey, then posts it to resultCallback at the front of Handler_'s queue. The task polls the
 * shared map in 10 ms steps for at most adFrontSocketOverTime milliseconds. It posts at most one
 * of three outcomes: a TRUE result, any other stored value, or a timeout. It then cancels the
 * owning Timer when the loop ends.
 */
package com.alibaba.wireless.splash;

import android.os.Handler;


import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;

import java.util.Timer;
import java.util.TimerTask;

import callbacks.CallbackAction;
import co.AppLogger;
import app.webview2.DeferredUiAction;

public final class AdFrontTimeoutTask extends TimerTask {
    private static transient ISurgeon $surgeonFlag;
    public final SplashFatigue fatigue;
    public final AdFrontResultCallback resultCallback;
    public final String requestKey;
    public final Timer timer;

    public AdFrontTimeoutTask(SplashFatigue splashFatigue, AdFrontResultCallback resultCallback, String requestKey2, Timer timer2) {
        this.fatigue = splashFatigue;
        this.resultCallback = resultCallback;
        this.requestKey = requestKey2;
        this.timer = timer2;
    }

    @Override
    public final void run() {
        // When InstrumentAPI.support accepts id "1", the call is handed to
        // $surgeonFlag.surgeon$dispatch and no polling happens.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Polls every 10 ms until the request result arrives or the timeout runs out
        int i = this.fatigue.adFrontSocketOverTime / 10;
        while (true) {
            AdFrontResultCallback resultCallback2 = this.resultCallback;
            if (i >= 0) {
                // The zero check runs before the map lookup, so a result stored during the last
                // sleep is still reported as a timeout.
                if (i == 0) {
                    Handler handler = Handler_.getHandler();
                    handler.postAtFrontOfQueue(new CallbackAction(3, resultCallback2));
                    AppLogger.log(SplashService.TAG, "ad front request timeout");
                    break;
                } else if (!this.fatigue.adPlanChecking.containsKey(this.requestKey)) {
                    try {
                        Thread.sleep(10);
                        i--;
                    } catch (InterruptedException e) {
                        // An interrupt ends the task with a RuntimeException, so the
                        // timer.cancel() below is not reached.
                        throw new RuntimeException(e);
                    }
                } else {
                    if (Boolean.TRUE.equals(this.fatigue.adPlanChecking.get(this.requestKey))) {
                        Handler handler2 = Handler_.getHandler();
                        handler2.postAtFrontOfQueue(resultCallback2::onSuccess);
                        AppLogger.log(SplashService.TAG, "ad front request success");
                    } else {
                        Handler handler3 = Handler_.getHandler();
                        handler3.postAtFrontOfQueue(new DeferredUiAction(3, resultCallback2));
                        AppLogger.log(SplashService.TAG, "ad front request fail");
                    }
                    break;
                }
            } else {
                break;
            }
        }
        // Every break leads here, so the Timer that scheduled this task stops once the outcome is
        // settled.
        this.timer.cancel();
    }
}
