/*
 * Matchers that test a char array at a start index and return how many chars they consume there,
 * with 0 meaning no match. Each subclass checks one thing: a single char, a literal string, a
 * sorted set of chars, any char at or below 0x20, or nothing at all. of builds a matcher from a
 * string. Every matchAt and of first asks InstrumentAPI whether its id is supported, and if so
 * returns the dispatcher's result instead of running its own logic.
 */
package com.alibaba.wireless.nav.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Arrays;

/**
 * Callers read the result as a length: 1 for the one-char matchers, the string length for
 * StringMatcher. Of the shown subclasses, only StringMatcher reads limit, and none reads end.
 */
public abstract class CharMatcher {

    //------------------------------------------------------------------------
    // Abstract Characters
    //------------------------------------------------------------------------

    public abstract int matchAt (char[] text, int start, int end, int limit);

    //------------------------------------------------------------------------
    // Static Members
    //------------------------------------------------------------------------

    public final static NeverMatcher none;

    static 
    {
        new SingleCharMatcher  (',');
        new SingleCharMatcher  ('\t');
        new SingleCharMatcher  (' ');
        new CharSetMatcher     (" \t\n\r\f".toCharArray());
        new WhitespaceMatcher  ();
        new SingleCharMatcher  ('\'');
        new SingleCharMatcher  ('\"');
        new CharSetMatcher     ("'\"".toCharArray());

        // Shared never-matching instance, also what of returns for blank input.
        none         = new NeverMatcher       ();
    }
    
    public static CharMatcher of (String matchers) 
    {
		// Uses the class-level flag at the bottom of the outer class, not a nested class's own
		// flag.
		if (InstrumentAPI.support($surgeonFlag, "13")) {
			return (CharMatcher)$surgeonFlag.surgeon$dispatch("13", new Object[] { matchers });
		}
        // A null argument throws; a blank or all-whitespace string gives the never-matching
        // instance.
        if (matchers.trim ().equals ("")) 
        {
            return none;
        } 
        else 
        {
            // A non-blank string is kept whole, spaces included, and matched as a literal.
            return new StringMatcher (matchers);
        }
    }

    //------------------------------------------------------------------------
    // Internal Matcher 
    //------------------------------------------------------------------------

    public static final class SingleCharMatcher extends CharMatcher 
    {
        private static transient ISurgeon $surgeonFlag;

        public final char ch;

        public SingleCharMatcher (char ch) { this.ch = ch; }

        @Override
        public final int matchAt (char[] text, int start, int end, int limit) 
        {
    		// Each nested class has its own flag and passes the instance first, so id "1" means a
    		// different method per class.
    		if (InstrumentAPI.support($surgeonFlag, "1")) {
    			return (Integer)$surgeonFlag.surgeon$dispatch("1", new Object[] { this, text, start, end, limit });
    		}
            // Reads text[start] with no bounds check, so the caller must keep start inside the
            // array.
            return (ch != text [start]) ? 0 : 1;
        }
    }

    public static final class StringMatcher extends CharMatcher 
    {
        private static transient ISurgeon $surgeonFlag;

        public final char[] chars;

        public StringMatcher (String string)
        {
            this.chars = string.toCharArray ();
        }

        @Override
        public final int matchAt (char[] text, int start, int end, int limit) 
        {
    		if (InstrumentAPI.support($surgeonFlag, "1")) {
    			return (Integer)$surgeonFlag.surgeon$dispatch("1", new Object[] { this, text, start, end, limit });
    		}
            char[] chars = this.chars;
            int len = chars.length;
            // Bounded by limit, not end. Example: "ab" at start 3 with limit 4 needs 3 + 2 > 4
            // chars, so it returns 0.
            if (start + len > limit) {
                return 0;
            }
            else {
                // start moves with i so text[start] lines up with chars[i]. The limit check keeps
                // start + len within limit, but not within the array, so limit must not pass
                // text.length. Example: "ab" at start 1 in "xab" compares 'a' then 'b' and returns
                // 2.
                for (int i = 0; i < chars.length; i++, start++) {
                    if (chars[i] != text[start]) {
                        return 0;
                    }
                }
                // An empty chars array returns 0 here, the same as a miss.
                return len;
            }
        }
    }

    public static final class CharSetMatcher extends CharMatcher 
    {
        private static transient ISurgeon $surgeonFlag;

        public final char[] chars;

        public CharSetMatcher (char[] ca) 
        {
            // Copied before sorting so the caller's array is not reordered; binarySearch needs the
            // sorted copy.
            chars = ca.clone ();
            Arrays.sort (chars);
        }

        @Override
        public final int matchAt (char[] text, int start, int end, int limit) 
        {
    		if (InstrumentAPI.support($surgeonFlag, "1")) {
    			return (Integer)$surgeonFlag.surgeon$dispatch("1", new Object[] { this, text, start, end, limit });
    		}
            // binarySearch gives a negative index when the char is absent. Example: for the set "
            // \t\n\r\f", 'x' gives a negative index and 0, and '\n' gives 1.
            return (Arrays.binarySearch (chars, text [start]) < 0) ? 0 : 1;
        }
    }

    public static final class WhitespaceMatcher extends CharMatcher 
    {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final int matchAt (char[] text, int start, int end, int limit) 
        {
    		if (InstrumentAPI.support($surgeonFlag, "1")) {
    			return (Integer)$surgeonFlag.surgeon$dispatch("1", new Object[] { this, text, start, end, limit });
    		}
            // Every char at or below 0x20 counts, including NUL and other control chars, not only
            // the usual blanks.
            return (text [start] > 0x20) ? 0 : 1;
        }
    }

    public static final class NeverMatcher extends CharMatcher 
    {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final int matchAt (char[] text, int start, int end, int limit) 
        {
    		if (InstrumentAPI.support($surgeonFlag, "1")) {
    			return (Integer)$surgeonFlag.surgeon$dispatch("1", new Object[] { this, text, start, end, limit });
    		}
            // Never reads text, so any start value is accepted here.
            return 0;
        }
    }

	/**
	 * Flag that of checks before building a matcher.
	 */
	private static transient ISurgeon $surgeonFlag;
}
