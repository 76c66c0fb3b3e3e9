package com.alipay.mobile.verifyidentity.ui.emotion;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.alipay.android.hackbyte.ClassVerifier;

public interface OnParseEmotionListener {

     /**
      * Always String.class, because Boolean.TRUE is true. As an interface field it is implicitly
      * static and final.
      */
     Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;
    /**
     * 解析表情
     * @param context          上下文
     * @param ssb              将要拼接的SpannableStringBuilder
     * @param text             将要被处理的总文本
     * @param startPosition    将要加载的起始位置
     */
    boolean parser(Context context, SpannableStringBuilder ssb, CharSequence text, int startPosition);
}
