/*
 * Detects long stalls on the Android main thread by installing a Printer as the main Looper's
 * message logger, which records when each message dispatch starts and clears the time when it
 * finishes. The class is itself a watchdog thread whose run loop polls that timestamp about every
 * half interval. It calls the MainLooperListener once per dispatch that has run for at least
 * intervalTime. samplingCal, called at the start of run, decides through _isStopMonitor whether
 * polling happens at all, and the ApplicationIdleMonitor's idle status lengthens the sleeps.
 */
package com.alibaba.motu.crashreporter.handler.stuck;

import android.content.Context;
import android.os.Looper;
import android.util.Printer;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.logger.MotuLogger;

public class MainLooperMonitor extends Thread {
    private static final int DEFAULT_ANR_TIMEOUT = 5000;

    private static final MainLooperListener DEFAULT_ANR_LISTENER = new MainLooperListener() {
        @Override
        public void onAppNotResponding(String _namePrefix) {
        }

        @Override
        public void onAppMonitorStat(String measureName, int value) {
        }
    };

    private static final InterruptionListener DEFAULT_INTERRUPTION_LISTENER = new
            InterruptionListener() {
                @Override
                public void onInterrupted(InterruptedException exception) {
                    MotuLogger.w("MainLooperListener", "Interrupted: " + exception.getMessage());
                }
            };

    private MainLooperListener _mainLooperListener = DEFAULT_ANR_LISTENER;

    private InterruptionListener _interruptionListener = DEFAULT_INTERRUPTION_LISTENER;

    private String _namePrefix = "";
    public long _baseInterval;
    private long _loopTimeStamp = 0;
    public long intervalTime;
    private ApplicationIdleMonitor applicationIdleMonitor = null;

    public boolean _isStopMonitor = false;
    public boolean _isCloseSampling = false;
    public boolean _isBetaVersion = false;


    /**
     * Written from the main thread and read by the monitor thread through _loopTimeStamp; zero
     * means no dispatch is in progress.
     */
    final Printer printer = new Printer() {

        @Override
        public void println(String x) {
            if (x.startsWith(">>>>> Dispatching to")) {
                _loopTimeStamp = System.currentTimeMillis();
            } else if (x.startsWith("<<<<< Finished to")) {
                _loopTimeStamp = 0;
            }
        }
    };

    public MainLooperMonitor(long interval, Context context) {
        _baseInterval = interval;
        intervalTime = _baseInterval;
        // Replaces any message logger already set on the main Looper, so monitoring starts as soon
        // as the object is built, even before start().
        Looper.getMainLooper().setMessageLogging(printer);
        applicationIdleMonitor = new ApplicationIdleMonitor(context, this);
    }

    public MainLooperMonitor(Context context) {
        this(DEFAULT_ANR_TIMEOUT, context);
    }

    public MainLooperMonitor setMainLooperListener(MainLooperListener listener) {
        if (listener == null) {
            _mainLooperListener = DEFAULT_ANR_LISTENER;
        } else {
            _mainLooperListener = listener;
        }
        return this;
    }

    public MainLooperMonitor setInterruptionListener(InterruptionListener listener) {
        if (listener == null) {
            _interruptionListener = DEFAULT_INTERRUPTION_LISTENER;
        } else {
            _interruptionListener = listener;
        }
        return this;
    }

    public MainLooperMonitor setReportThreadNamePrefix(String prefix) {

        _namePrefix = (prefix == null) ? "" : prefix;
        return this;
    }

    /**
     * A null prefix is passed unchanged to onAppNotResponding, which tells the listener apart from
     * the empty default.
     */
    public MainLooperMonitor setReportMainThreadOnly() {
        _namePrefix = null;
        return this;
    }

    public void setiSStopMonitor(boolean isStop) {
        _isStopMonitor = isStop;
    }

    @Override
    public void run() {
        setName("MainLooper_Monitor");

        samplingCal();

        while (!isInterrupted() && !MotuCrashReporter.getInstance().getConfigure()
                .closeMainLooperMonitor) {
            try {
                if (!_isStopMonitor) {
                    // Copied once so the age is computed from a single read while the main thread
                    // may change the field.
                    long startTimeStamp = _loopTimeStamp;
                    long currentTimeStamp = System.currentTimeMillis();
                    long interval = Math.abs(currentTimeStamp - startTimeStamp);

                    // Re-reads the field, so a dispatch that finished in between is not reported;
                    // resetting it to zero gives one report per stalled dispatch instead of one
                    // per poll.
                    if ((_loopTimeStamp > 0) && (interval >= intervalTime)) {
                        _loopTimeStamp = 0;
                        _mainLooperListener.onAppNotResponding(_namePrefix);
                    }

                    // While idle, add a random extra sleep
                    if (applicationIdleMonitor.isIdleStatus()) {
                        long sleepTime;
                        if (intervalTime < DEFAULT_ANR_TIMEOUT) {
                            sleepTime = getRandomNumber((int) intervalTime, DEFAULT_ANR_TIMEOUT);
                        } else {
                            sleepTime = getRandomNumber(DEFAULT_ANR_TIMEOUT, (int) intervalTime);
                        }
                        if (sleepTime > intervalTime / 2) {
                            sleep(sleepTime - intervalTime / 2);
                        }
                    }
                }
                // Half the interval, so a stall is noticed at most about half an interval after it
                // passes the threshold.
                sleep(intervalTime / 2);
            } catch (InterruptedException e) {
                // The interrupt status is cleared when sleep throws, so the loop goes on unless
                // the configuration flag closes it.
                _interruptionListener.onInterrupted(e);
            }
        }
        MotuLogger.w("stuck is close");
    }

    /**
     * Beta builds with a base interval of at least 1000 ms, or a closed sampling switch, always
     * monitor; any other run is enabled about ten times in 10001.
     */
    public void samplingCal() {
        try {
            if (!_isCloseSampling) {
                if (_isBetaVersion && _baseInterval >= 1000) {
                    _isStopMonitor = false;
                } else {
                    //万分之十采样
                    int samplingNum = getRandomNumber(1, 10001);
                    if (samplingNum > 0 && samplingNum <= 10) {
                        _isStopMonitor = false;
                    } else {
                        _isStopMonitor = true;
                    }

                }
            } else {
                _isStopMonitor = false;
            }
        } catch (Exception e) {
            MotuLogger.e("sampling cal err", e);
        }
    }

    public interface MainLooperListener {
        void onAppNotResponding(String _namePrefix);

        void onAppMonitorStat(final String measureName, final int value);
    }

    public interface InterruptionListener {
        void onInterrupted(InterruptedException exception);
    }

    /**
     * 自定义获取随机数
     *
     * @param from 开始
     * @param to   结束
     */
    private int getRandomNumber(int from, int to) {
        int tem = 0;
        try {
            // Bounds are inclusive: for from 1, to 10001 the product lies in [0, 10001), which
            // truncates to 0..10000, plus 1 gives 1..10001.
            tem = (int) (Math.random() * (to - from + 1)) + from;
        } catch (Exception e) {
            MotuLogger.e("get random number err", e);
        }
        return tem;
    }

}
