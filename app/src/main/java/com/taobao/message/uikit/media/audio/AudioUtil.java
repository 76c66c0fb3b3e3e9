package com.taobao.message.uikit.media.audio;

/**
 * Converts a recorder amplitude into a coarse level: 10 * log10(amplitude / 600),
 * with the amplitude capped at 32767 and divided as an integer.
 */

public class AudioUtil {

    public static int getRate(int num) {
        if (num > 0x7fff) {
            num = 0x7fff;
        }
        // Integer division runs first: amplitudes under 600 give log10(0), which is negative
        // infinity and casts to Integer.MIN_VALUE; 32767 gives 10*log10(54), so 17.
        return (int) (10 * Math.log10(num / 600));
    }

}
