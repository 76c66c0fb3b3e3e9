/*
 * Picks one EGL configuration for a display by scoring every config the display reports against an
 * ordered list of rules. Each Rule reads one attribute through eglGetConfigAttrib and returns a
 * score. A negative score rejects the config, zero marks a missed preference, and larger values
 * rank higher. choose builds one score array per config through GetScoreList and keeps only
 * configs with no rejection. It then sorts them so the score on the first rule decides, uses later
 * rules only to break ties, and returns the winner. Rules accumulate across addRule calls until
 * clear empties the list.
 */
package com.duanqu.egl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

import junit.framework.Assert;

public
class ConfigChooser
{

    /**
     * Pairs a config with one score per rule, in rule order; its natural ordering puts higher
     * scores first.
     */
    private static final class Score implements Comparable
    {

        public Score(final EGLConfig config, final int scores)
        {
            _Config = config;
            _ScoreList = new int[scores];
        }

        public final EGLConfig _Config;
        public final int[]     _ScoreList;

        @Override
        public int compareTo(final Object another)
        {
            return compareTo((Score)another);
        }

        /**
         * Compares rule by rule, and the first differing score decides; negating the difference
         * sorts descending, so after Collections.sort the best config sits at index 0. Only
         * configs whose scores are all non-negative reach this, so the subtraction cannot
         * overflow. Example: {MAX, 0} against {MAX, MAX} differs at index 1, delta is -MAX, the
         * result is positive, and the second entry sorts first.
         */
        public int compareTo(final Score another)
        {
            for (int i = 0; i < _ScoreList.length; i++)
            {
                final int delta = _ScoreList[i] - another._ScoreList[i];
                if (delta != 0)
                {
                    return -delta;
                }
            }

            return 0;
        }

    }

    /**
     * Scores one config: a negative result rejects it, otherwise a larger result is better.
     */
    public interface Rule
    {

        public int getScore(final EGL10 egl,
                            final EGLDisplay display,
                            final EGLConfig config);

    }

    /**
     * Holds the attribute key to query and the value the subclass compares the attribute with.
     */
    public static abstract
    class ARule implements Rule
    {

        public ARule(final int key, final int value)
        {
            _Key = key;
            _Value = value;
        }

        protected final int _Key;
        protected final int _Value;

    }


    /** Must match exactly, otherwise rejected */
    public static final
    class Exactly extends ARule
    {

        public Exactly(final int key, final int value)
        {
            super(key, value);
        }

        @Override
        public int getScore(final EGL10 egl,
                            final EGLDisplay display,
                            final EGLConfig config)
        {
            final int[] value = new int[1];
            final boolean succ = egl.eglGetConfigAttrib(display, config, _Key, value);
            // Every passing config gets the same MAX_VALUE, so this rule only filters and never
            // ranks; a failed attribute query also rejects.
            return succ && value[0] == _Value ? Integer.MAX_VALUE
                    : Integer.MIN_VALUE;
        }
    }

    /** Must contain all the value bits, otherwise rejected */
    public static final
    class RequireBit extends ARule
    {

        public RequireBit(final int key, final int value)
        {
            super(key, value);
        }

        @Override
        public int getScore(final EGL10 egl,
                            final EGLDisplay display,
                            final EGLConfig config)
        {
            final int[] value = new int[1];
            final boolean succ = egl.eglGetConfigAttrib(display, config, _Key, value);
            // Example: with _Value 0x4, an attribute of 0x5 passes because 0x5 & 0x4 == 0x4, while
            // 0x1 is rejected.
            return succ && (value[0] & _Value) == _Value ? Integer.MAX_VALUE
                    : Integer.MIN_VALUE;
        }
    }

    /** Prefer all the value bits but the failure is allowed */
    public static final
    class PreferBit extends ARule
    {

        public PreferBit(final int key, final int value)
        {
            super(key, value);
        }

        @Override
        public int getScore(final EGL10 egl,
                            final EGLDisplay display,
                            final EGLConfig config)
        {
            final int[] value = new int[1];
            final boolean succ = egl.eglGetConfigAttrib(display, config, _Key, value);
            // Returning zero instead of a negative score keeps the config but ranks it below any
            // config that has all the bits.
            return succ && (value[0] & _Value) == _Value ? Integer.MAX_VALUE
                    : 0;
        }
    }

    /** Must be at least the threshold, otherwise rejected */
    public static final
    class AtLeast extends ARule
    {

        public AtLeast(final int key, final int value)
        {
            super(key, value);
        }

        @Override
        public int getScore(final EGL10 egl,
                            final EGLDisplay display,
                            final EGLConfig config)
        {
            final int[] value = new int[1];
            final boolean succ = egl.eglGetConfigAttrib(display, config, _Key, value);
            // An attribute above the threshold gains nothing over one exactly at it, because all
            // passing configs tie here.
            return succ && value[0] >= _Value ? Integer.MAX_VALUE
                    : Integer.MIN_VALUE;
        }
    }

    /** Prefer exact match but the failure is allowed */
    public static final
    class Prefer extends ARule
    {

        public Prefer(final int key, final int value)
        {
            super(key, value);
        }

        @Override
        public int getScore(final EGL10 egl,
                            final EGLDisplay display,
                            final EGLConfig config)
        {
            final int[] value = new int[1];
            final boolean succ = egl.eglGetConfigAttrib(display, config, _Key, value);
            // A mismatch scores 0, so the config stays eligible but sorts after exact matches.
            return succ && value[0] == _Value ? Integer.MAX_VALUE
                    : 0;
        }
    }

    /**
     * Prefers the smallest value, rejected if the attribute can't be obtained.
     */
    public static final
    class Smallest extends ARule
    {

        public Smallest(final int key)
        {
            // The value field plays no part in this rule's score, so zero is passed.
            super(key, 0);
        }

        @Override
        public int getScore(final EGL10 egl,
                            final EGLDisplay display,
                            final EGLConfig config)
        {
            final int[] value = new int[1];
            final boolean succ = egl.eglGetConfigAttrib(display, config, _Key, value);
            // Subtracting from MAX_VALUE turns smaller attributes into larger scores, so 16 scores
            // MAX_VALUE - 16 and beats 24. A negative attribute overflows to a negative score and
            // is rejected.
            return !succ ? Integer.MIN_VALUE
                    : Integer.MAX_VALUE - value[0];
        }
    }

    /**
     * Rules in the order they were added; this order sets their priority when scores are compared.
     */
    private final ArrayList<Rule> _RuleList = new ArrayList<Rule>();

    public ConfigChooser addRule(final Collection<Rule> rules)
    {
        _RuleList.addAll(rules);
        return this;
    }

    public ConfigChooser addRule(final Rule ... rules)
    {
        _RuleList.addAll(Arrays.asList(rules));
        return this;
    }

    public ConfigChooser()
    {

    }

    public EGLConfig choose(final EGL10 egl,
                            final EGLDisplay display)
    {
        /* Assumes that eglInitialize has already been called */
        final int[] config_count = new int[1];
        // The first call passes a null array and only asks for the number of configs; if it fails,
        // no config is chosen.
        boolean succ = egl.eglGetConfigs(display, null, 0, config_count);
        if ( ! succ)
        {
            return null;
        }
        final EGLConfig[] config_list = new EGLConfig[config_count[0]];
        final int[] config_count_ = new int[1];
        // The second call fills the array sized from the first; the assertions throw if the count
        // changed or the call failed.
        succ = egl.eglGetConfigs(display, config_list, config_count[0], config_count_);
        Assert.assertEquals(config_count[0], config_count_[0]);
        Assert.assertTrue(succ);

        final int rule_count = _RuleList.size();
        final ArrayList<Score> score_entry_list = new ArrayList<Score>();

        for (int j = 0; j < config_count[0]; j++)
        {
            final EGLConfig config = config_list[j];
            final Score score = new Score(config, rule_count);
            // A config joins the candidates only if no rule rejected it; with an empty rule list
            // every config is kept.
            if (GetScoreList(egl, display, config, rule_count, _RuleList, score._ScoreList))
            {
                score_entry_list.add(score);
            }
        }
        if (score_entry_list.isEmpty())
        {
            return null;
        }

        // The sort is stable, so configs with identical scores keep the order eglGetConfigs
        // returned them in; with no rules, the first reported config wins.
        Collections.sort(score_entry_list);

        return score_entry_list.get(0)._Config;
    }

    /**
     * Fills score_list in rule order and stops at the first negative score, leaving the later
     * slots at zero. Returns true only when all count rules were scored without a rejection.
     */
    private static boolean GetScoreList(final EGL10 egl, final EGLDisplay display, final EGLConfig config,
                                        final int count, final ArrayList<Rule> rule_list, final int[] score_list)
    {
        int i = 0;

        for (; i < count; i++)
        {
            final Rule rule = rule_list.get(i);
            score_list[i] = rule.getScore(egl, display, config);
            if (score_list[i] < 0)
            {
                break;
            }
        }

        return i == count;
    }

    public void clear()
    {
        _RuleList.clear();
    }

}
