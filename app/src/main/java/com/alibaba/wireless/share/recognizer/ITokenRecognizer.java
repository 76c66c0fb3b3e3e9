package com.alibaba.wireless.share.recognizer;

import android.content.Context;

import io.reactivex.Observable;

/**
 * Contract for recognizers: one check that takes only a context, and one reactive check over given
 * input.
 */
public interface ITokenRecognizer {

    boolean recognize(Context context);

    Observable<Boolean> recognizeRx(Context context, String input);
}
