/*
 * Limits a title to 60 width units, counting ASCII characters as one and all others as two. It
 * first measures the text that is kept, then admits only as much of the typed text as still fits.
 */
package com.alibaba.wireless.share.micro.share.marketing.filter;

import android.text.Spanned;
import android.text.method.DigitsKeyListener;

import com.alibaba.wireless.util.ToastUtil;

public class TitleInputFilter extends DigitsKeyListener {

    public static final int MAX_LEN = 60;

    @Override
    public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
        int dindex = 0;
        int count = 0;

        while (count <= MAX_LEN && dindex < dest.length()) {
            char c = dest.charAt(dindex++);
            // dindex has already moved past this character, so this skips indices dstart to
            // dend-1, the range being replaced.
            if (dindex > dstart && dindex <= dend) {
                continue;
            }
            if (c < 128) {
                count = count + 1;
            } else {
                count = count + 2;
            }
        }

        if (count > MAX_LEN) {
            return dest.subSequence(0, dindex - 1);
        }

        int sindex = 0;
        while (count <= MAX_LEN && sindex < src.length()) {
            char c = src.charAt(sindex++);
            if (c < 128) {
                count = count + 1;
            } else {
                count = count + 2;
            }
        }
        // Example: with 58 units kept, typing "ab中" reaches 62 on 中, so sindex drops back to 2 and
        // "ab" is returned; the toast's 30 matches 60 units of two-unit characters.
        if (count > MAX_LEN) {
            ToastUtil.showToast("最多只能输入30个字哦~");
            sindex--;
        }
        return src.subSequence(0, sindex);
    }
}
