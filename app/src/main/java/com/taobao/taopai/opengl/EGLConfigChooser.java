/*
 * Selects an EGLConfig by scoring every config the display reports against a list of rules added
 * through chained builder calls. A rule returns an int score, or Integer.MIN_VALUE to reject the
 * config outright. The surviving configs are sorted so that the first rule added dominates and
 * later rules only break ties, and the best one is returned. One small int buffer is shared by the
 * config query and the attribute reads, so the config count is read before any rule runs.
 */
package com.taobao.taopai.opengl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;

import com.taobao.tixel.logging.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class EGLConfigChooser {
    public static interface Rule {
        /**
         * Higher scores are preferred; returning Integer.MIN_VALUE drops the config from
         * consideration.
         */
        int score(EGLDisplay display, EGLConfig EGLConfig);
    }

    final static private String TAG = "EGLConfigChooser";
    /**
     * Parallel to ATTRIB_ID_LIST, entry for entry; the two lists are used only to log each
     * candidate config.
     */
    final static private String[] ATTRIB_NAME_LIST =
        {
            "NATIVE_VISUAL_TYPE", "CONFIG_ID",
            "CONFIG_CAVEAT",
            "SAMPLES", "BUFFER_SIZE", "COLOR_BUFFER_TYPE",
            "RED_SIZE", "GREEN_SIZE", "BLUE_SIZE",
            "RECORDABLE_ANDROID",
        };
    final static private int[] ATTRIB_ID_LIST =
        {
            EGL14.EGL_NATIVE_VISUAL_TYPE, EGL14.EGL_CONFIG_ID, EGL14.EGL_CONFIG_CAVEAT, EGL14.EGL_SAMPLES,
            EGL14.EGL_BUFFER_SIZE, EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RED_SIZE, EGL14.EGL_GREEN_SIZE,
            EGL14.EGL_BLUE_SIZE, EGLExt.EGL_RECORDABLE_ANDROID,
        };

    final private ArrayList<Rule> rules = new ArrayList<Rule>();
    /**
     * Scratch output buffer for EGL queries; each new query overwrites it, so a value must be
     * copied out before the next call.
     */
    final private int[] tempIntegers = new int[1];

    /**
     * Throws if the configs cannot be listed or if every config is rejected; only the first 128
     * configs the display reports are considered.
     */
    public EGLConfig choose(final EGLDisplay display) throws Exception {
        // 1. get a list of EGLConfigs
        final int MaxEGLConfigCount = 128;
        final EGLConfig[] EGLConfigs = new EGLConfig[MaxEGLConfigCount];

        if (!EGL14.eglGetConfigs(display, EGLConfigs, 0, EGLConfigs.length, tempIntegers, 0)) {
            throw new EGLException();
        }

        // Read now, because every rule below calls eglGetConfigAttribi, which overwrites
        // tempIntegers[0].
        final int EGLConfigCount = tempIntegers[0];

        // 2. apply rules on each of them and get an array of scores
        final ArrayList<int[]> scoreBoard = new ArrayList<>();
        final int ruleCount = rules.size();
        for (int i = 0; i < EGLConfigCount; ++i) {
            final int[] scores = new int[ruleCount + 1];
            // The extra last slot carries the config's index through the sort; the comparator
            // stops before it, so it never affects the ranking.
            scores[ruleCount] = i; // for sorting

            boolean approved = true;
            for (int j = 0; j < ruleCount; ++j) {
                final int s = rules.get(j).score(display, EGLConfigs[i]);
                if (Integer.MIN_VALUE != s) {
                    scores[j] = s;
                } else {
                    Log.v(TAG, "config " + i + " rejected because of rule " + j);
                    approved = false;
                    break;
                }
            }

            if (approved) {
                scoreBoard.add(scores);
            }
        }

        if (scoreBoard.isEmpty()) {
            throw new Exception("no matching config found");
        }

        // 3. sort the scoreboard
        Collections.sort(scoreBoard, new Comparator<int[]>() {
            @Override
            public int compare(int[] lhs, int[] rhs) {
                // Compares rule scores in the order the rules were added and sorts higher scores
                // first; for example, scores {0, 1} rank ahead of {0, 0}. Collections.sort is
                // stable, so configs with equal scores keep the order the display reported them
                // in.
                for (int j = 0; j < lhs.length - 1; ++j) {
                    if (lhs[j] != rhs[j]) {
                        return rhs[j] - lhs[j];
                    }
                }

                return 0;
            }
        });

        // 4. choose the highest grade one
        Log.d(TAG, "available config count: " + scoreBoard.size());
        for (int[] scores : scoreBoard) {
            final int configIndex = scores[scores.length - 1];
            Log.v(TAG, "config " + configIndex);

            dumpConfig(display, EGLConfigs[configIndex]);
        }

        final int[] scores = scoreBoard.get(0);
        final int configIndex = scores[scores.length - 1];
        Log.d(TAG, "using config " + configIndex);

        return EGLConfigs[configIndex];
    }

    /**
     * Rejects configs whose attribute is below the threshold and favours the closest value at or
     * above it. With threshold 8, an actual 8 scores 0, an actual 10 scores -2, and an actual 6 is
     * rejected.
     */
    public EGLConfigChooser least(final int attr, final int threshold, final int defValue) {
        rules.add(new Rule() {
            @Override
            public int score(final EGLDisplay display, final EGLConfig EGLConfig) {
                final int actual = eglGetConfigAttribi(display, EGLConfig, attr, defValue);
                if (actual >= threshold) {
                    return threshold - actual;
                }

                Log.fv(TAG, "attr=%d threshold=%d actual=%d", attr, threshold, actual);

                return Integer.MIN_VALUE;
            }
        });
        return this;
    }

    /**
     * Scores 1 when every bit of value is set in the attribute, and 0 otherwise; no config is ever
     * rejected by this rule.
     */
    public EGLConfigChooser preferBitmask(final int attr, final int value, final int defValue) {
        rules.add(new Rule() {
            @Override
            public int score(final EGLDisplay display, final EGLConfig EGLConfig) {
                final int actual = eglGetConfigAttribi(display, EGLConfig, attr, defValue);

                return (actual & value) == value ? 1 : 0;
            }
        });
        return this;
    }

    /**
     * Negates the attribute, so smaller values rank higher; a failed read counts as 0 and ranks as
     * the best possible.
     */
    public EGLConfigChooser smaller(final int attr) {
        rules.add(new Rule() {
            @Override
            public int score(final EGLDisplay display, final EGLConfig EGLConfig) {
                return -eglGetConfigAttribi(display, EGLConfig, attr, 0);
            }
        });
        return this;
    }

    /**
     * Scores 1 on an exact match and 0 otherwise, so it favours the match without rejecting other
     * configs.
     */
    public EGLConfigChooser prefer(final int attr, final int value, final int defValue) {
        rules.add(new Rule() {
            @Override
            public int score(final EGLDisplay display, final EGLConfig EGLConfig) {
                final int actual = eglGetConfigAttribi(display, EGLConfig, attr, defValue);
                return actual == value ? 1 : 0;
            }
        });
        return this;
    }

    /**
     * A failed read is logged and replaced by defValue, so a single unreadable attribute does not
     * make the whole choice fail.
     */
    private int eglGetConfigAttribi(final EGLDisplay display, final EGLConfig config, final int attrib, final int defValue) {
        if (EGL14.eglGetConfigAttrib(display, config, attrib, tempIntegers, 0)) {
            return tempIntegers[0];
        } else {
            Log.w(TAG, "failed to get config attribute: " + config + ": error=" + EGL14.eglGetError());
            return defValue;
        }
    }

    private void dumpConfig(final EGLDisplay display, final EGLConfig config) {
        for (int i = 0; i < ATTRIB_ID_LIST.length; ++i) {
            final int value = eglGetConfigAttribi(display, config, ATTRIB_ID_LIST[i], 0);
            Log.v(TAG, "config attrib " + ATTRIB_NAME_LIST[i] + "=" + value);
        }
    }
}
