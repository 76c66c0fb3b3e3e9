/*
 * Handles ANR callbacks from DelayANRChecker for one crash file path. When the app's own ANR is
 * reported, the file is either sent through the catcher manager or moved aside. For other ANRs,
 * the file is deleted. Inner users, flagged in the DiagnoseSP preferences, always have their file
 * sent; otherwise an optional sampling switch decides.
 */
package com.alibaba.motu.crashreporter2;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Random;

class DelayCheckerCallback implements DelayANRChecker.Callback {

    private static final String TAG = "DelayChecker";

    private final Context mContext;
    private final CatcherManager mCatcherManager;
    private final String mCrashFile;

    public DelayCheckerCallback(final Context context, final CatcherManager mgr, final String crashFile) {
        this.mContext = context;
        this.mCatcherManager = mgr;
        this.mCrashFile = crashFile;
    }

    /**
     * Any failure reading the preference counts as not an inner user.
     */
    private boolean isInnerUser() {
        boolean ret = false;
        try {
            SharedPreferences sp = mContext.getSharedPreferences("DiagnoseSP", Context.MODE_PRIVATE);
            ret = sp.getBoolean("is_inner_user", false);
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Moves the crash file to keep_anr.log in the app files directory, deleting any earlier copy
     * first so only the latest unsent file is kept; errors are swallowed and the file may stay
     * where it was.
     */
    private void keepAnrFile() {
        try {
            File source = new File(this.mContext.getFilesDir(), "keep_anr.log");
            if (source.exists()) {
                source.delete();
            }
            File from = new File(this.mCrashFile);
            from.renameTo(source);
        } catch (Exception e) {
        }
    }

    @Override
    public void onMyANRHappened() {
        TLogAdapter.log("anr", mCrashFile);
        // This path returns early, so clearIdle is not reached for inner users.
        if (isInnerUser()) {
            sendAnrFile();
            return;
        }

        String sampleOnSend = SwitcherUtils.valueOf(mContext, "sampleOnSend", "false");
        if ("true".equals(sampleOnSend)) {
            String sampleRate = SwitcherUtils.valueOf(mContext, "ANRPercent", "1");
            try {
                // For example, ANRPercent "0.3" sends when the random float in [0,1) falls below
                // 0.3, about 30% of the time, and the default "1" always sends; an unparsable
                // value skips both sending and keeping.
                float fSampleRate = Float.valueOf(sampleRate).floatValue();
                float fRand = new Random().nextFloat();
                if (fRand < fSampleRate) {
                    sendAnrFile();
                } else {
                    keepAnrFile();
                }
            } catch (Exception e) {
            }
        } else {
            sendAnrFile();
        }

        LastAnrStatusManager.instance().clearIdle();
    }

    @Override
    public void onOtherANRHappened() {
        try {
            new File(mCrashFile).delete();
            LastAnrStatusManager.instance().clearIdle();
        } catch (Exception e) {
        }
    }

    private void sendAnrFile() {
        mCatcherManager.sendAnr(mCrashFile);
    }
}
