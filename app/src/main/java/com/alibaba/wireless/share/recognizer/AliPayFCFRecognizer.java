/*
 * Recognizes input that exactly matches one of a fixed set of phrases. On a match it starts token
 * parsing through ShareTokenApi with a ShareTokenViewCallback. Only recognizeRx does this;
 * recognize returns false unless rerouted. The phrase set is an instance field, so each recognizer
 * holds its own set.
 */
package com.alibaba.wireless.share.recognizer;

import android.content.Context;

import app.telmelin.TelmeLin;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.Set;

import share.token.ShareTokenApi;

public final class AliPayFCFRecognizer implements ITokenRecognizer {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Eleven phrases, held in a HashSet subclass that an instance initializer fills. The set is
     * public and mutable, so adding a phrase here or at runtime widens what recognizeRx accepts.
     */
    public final Set<String> keywords = new HashSet<String>() {
        {
            add("一马当先");
            add("六六大顺");
            add("八面威风");
            add("八方来财");
            add("祝君好运");
            add("大吉大利");
            add("家大业大");
            add("春风得意");
            add("节节高升");
            add("快意人生");
            add("乐在其中");
        }
    };

    @Override
    public final boolean recognize(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, context});
        }
        // This path does not read the clipboard.
        return false;
    }

    @Override
    public final Observable<Boolean> recognizeRx(final Context context, String input) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Observable<Boolean>) surgeon.surgeon$dispatch("2", new Object[]{this, context, input});
        }
        // input must not be null, because Observable.just rejects null in RxJava 2. Matching uses
        // HashSet.contains, so only an exact whole-string match counts: a phrase with surrounding
        // spaces or extra text gives false. The map runs on an io thread because observeOn comes
        // before it.
        return Observable.just(input)
                .observeOn(Schedulers.io())
                .map(new Function<String, Boolean>() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public Boolean apply(String token) throws Exception {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, token});
                        }
                        // A hit reports to TelmeLin, posts a cache clear, starts token parsing
                        // and then emits true. A miss emits false with no side effects. A null
                        // token is simply not found in the set.
                        if (keywords.contains(token)) {
                            TelmeLin.getInstance().reportShareRequestStart("FCFToken", token);
                            // The cache clear is posted to the Handler_ handler instead of running
                            // on the io thread that executes this map.
                            Handler_.getHandler().post(new ClearCacheRunnable(context));
                            ShareTokenApi.parseSharetoken(token, new ShareTokenViewCallback(context));
                            return true;
                        } else {
                            return false;
                        }
                    }
                });

    }
}
